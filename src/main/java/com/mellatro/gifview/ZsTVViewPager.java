/*
 * A RelativeLayout that hosts a ViewPager which rotates image slides, with a close button laid
 * over its right edge. SetDataList builds one ImageView per image source and adds it to the
 * imageViews list that the adapter reads. A bitmap returned at once by ImageDownLoader is used
 * directly; otherwise the listener's callback adds the view later. OnStart schedules a background
 * task that advances currentItem and posts to a main-thread Handler, which moves the pager. The
 * page-change listener writes swipes back into the same currentItem, and clicks open the URL at
 * that index. OnStop shuts down the executor that OnStart creates, so OnStart must run first.
 */
package com.mellatro.gifview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ZsTVViewPager extends RelativeLayout {

	private List<ImageView> imageViews;
	/**
	 * Field initializers run after the RelativeLayout constructor, so getContext() already returns
	 * this view's context here.
	 */
	private ViewPager viewPager = new ViewPager(this.getContext());
	/**
	 * Read and written by the scroll thread, the page listener and the click handlers; it also
	 * indexes Urls when a slide is opened.
	 */
	private int currentItem = 0;
	private ImageButton imgbtn_ad_cls;
	private ImageDownLoader ImgDownLoader;
	private String[] Imgs;
	private String[] Titles;
	private String[] Urls;

	private ScheduledExecutorService scheduledExecutorService;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	public ZsTVViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(viewPager, lp);

		imageViews = new ArrayList<ImageView>();

		ImgDownLoader = new ImageDownLoader(this.getContext());

		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		RelativeLayout rl = new RelativeLayout(this.getContext());

		RelativeLayout.LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RIGHT_OF, viewPager.getId());
		// The button is pinned to the right edge and centred vertically. It is added after the
		// pager, so it draws on top of it.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);

		imgbtn_ad_cls = new ImageButton(this.getContext());
		imgbtn_ad_cls.setBackgroundResource(R.drawable.close);
		imgbtn_ad_cls.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the whole widget and stops the auto-scroll task.
				ZsTVViewPager.this.setVisibility(View.GONE);
				ZsTVViewPager.this.OnStop();
			}
		});
		this.addView(imgbtn_ad_cls, rlp);
	}

	/**
	 * Opens Urls[currentItem] with ACTION_VIEW. It does nothing when Urls is null or has no entry
	 * at the current index.
	 */
	public void GoUrl() {
		if (Urls != null) {
			if (Urls.length > currentItem) {
				Uri uri = Uri.parse(Urls[currentItem]);
				Log.i("onclick", Urls[currentItem]);
				this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		}
	}

	/**
	 * Imgs and Urls are parallel arrays matched by position. Views are appended to imageViews, so
	 * calling this again adds to the existing slides.
	 */
	public void SetDataList(String[] Imgs, String[] Titles, String[] Urls) {
		this.Imgs = Imgs;
		this.Titles = Titles;
		this.Urls = Urls;

		if (Imgs != null && Imgs.length > 0) {
			for (int i = 0; i < Imgs.length; i++) {
				final ImageView imgview = new ImageView(this.getContext());
				imgview.setFitsSystemWindows(true);
				RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				imgview.setLayoutParams(lParams);
				imgview.setScaleType(ImageView.ScaleType.FIT_XY);
				// The listener adds its view only when a non-null bitmap arrives, so failed
				// downloads produce no slide.
				Bitmap bitmap = ImgDownLoader.downloadImage(Imgs[i], new ImageDownLoader.onImageLoaderListener() {

					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (bitmap != null) {
							imgview.setImageBitmap(bitmap);
							imageViews.add(imgview);
							viewPager.getAdapter().notifyDataSetChanged();
						}
					}
				});

				// A bitmap returned right away gets its click handler and joins the list now.
				if (bitmap != null) {
					imgview.setImageBitmap(bitmap);

					imgview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ZsTVViewPager.this.Urls != null) {
								// Requires a non-empty URL at the current index; for example, with
								// two URLs and currentItem 2, nothing opens.
								if (ZsTVViewPager.this.Urls.length > currentItem
										&& ZsTVViewPager.this.Urls[currentItem].length() > 0) {
									Uri uri = Uri.parse(ZsTVViewPager.this.Urls[currentItem]);
									Log.i("onclick", ZsTVViewPager.this.Urls[currentItem]);
									ZsTVViewPager.this.getContext()
											.startActivity(new Intent(Intent.ACTION_VIEW, uri));
								}
							}
						}
					});

					imageViews.add(imgview);
				}
			}
		}
		// Refreshes the adapter even when no image was given, so getCount is read again.
		viewPager.getAdapter().notifyDataSetChanged();
	}

	public void OnStart() {
		// Creates a new executor on every call; OnStop only shuts down the latest one.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

		// The first advance comes one second after the call, then one every five seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
	}

	public void OnStop() {
		scheduledExecutorService.shutdown();
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews == null ? 0 : imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its ImageView, as instantiateItem returns it.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);

		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes, so the next auto-advance continues
			// from the page the user chose.
			currentItem = position;
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	private class ScrollTask implements Runnable {

		public void run() {
			if (imageViews != null) {
				synchronized (viewPager) {
					System.out.println("currentItem: " + currentItem);
					if (imageViews.size() > 0) {
						// Wraps around: with 3 slides and currentItem 2, (2+1)%3 gives 0, the
						// first slide.
						currentItem = (currentItem + 1) % imageViews.size();
					} else {
						// No slides yet, so no message is posted.
						return;
					}
					handler.obtainMessage().sendToTarget();
				}
			}
		}

	}

}
