/*
 * ViewPager that can advance itself every five seconds, wrapping to the first page after the last,
 * and that cancels the pending step when the user touches it. Touches also set the static
 * isMyViewPager flag while a finger is down. Each intercepted ACTION_DOWN sends a local
 * "ismyviewpager" broadcast. setCurrentItem wraps indexes modulo the adapter's page count.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tide.juyun.com.utils.LogUtil;

public class MyViewPager extends ViewPager {
	/**
	 * Static, so all instances share it: true from ACTION_DOWN or ACTION_MOVE until ACTION_UP.
	 */
	public static boolean isMyViewPager = false;
	OnSingleTouchListener onSingleTouchListener;
	PointF downP = new PointF();
	PointF curP = new PointF();
	public boolean autoShow = true;
	Handler handler = new Handler();

	/**
	 * Each run moves one page forward and reschedules itself through startAutoShow(); e.g. with 3
	 * pages on page 2 the index becomes 3 and wraps to 0. Without an adapter it stops
	 * rescheduling.
	 */
	private Runnable taskAutoShow = new Runnable() {
		@Override
		public void run() {
			if (autoShow) {
				int currentImgIndex = getCurrentItem();
				currentImgIndex++;

				if (getAdapter() == null) {
					System.out.println("getAdapter() == null");
				}else {
					if (currentImgIndex >= getAdapter().getCount()) {
						currentImgIndex = 0;
					}
					// 切换到下一页
					setCurrentItem(currentImgIndex);
					// 重新开启定时器
					startAutoShow();
				}
			}

		}
	};
	
	private Context mContext;

	public MyViewPager(Context context) {
		super(context);
		mContext=context;
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public void startAutoShow() {
		// Removing the pending task first keeps at most one step scheduled, so repeated calls do
		// not speed up the cycle.
		handler.removeCallbacks(taskAutoShow);
		autoShow = true;
		handler.postDelayed(taskAutoShow, 5000);
	}

	public void destory() {
		// Only clears the flag; a step already posted still fires, sees autoShow false and does
		// not reschedule.
		autoShow = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction()==MotionEvent.ACTION_DOWN) {
			// Sent on every ACTION_DOWN that passes through interception, before the pager decides
			// whether to take the gesture.
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ismyviewpager"));
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	float dowX = 0f;
	float dowY = 0f;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curP.x = event.getX();
		curP.y = event.getY();
		float dow1X=0f;
		float dow1Y=0f;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			LogUtil.e("myviewpager","ACTION_DOWN");
			dow1X = event.getX();
			dow1Y = event.getY();
			isMyViewPager = true;
			// A touch cancels the next automatic step, and the cycle resumes only when
			// startAutoShow() is called again.
			handler.removeCallbacks(taskAutoShow);
			downP.x = event.getX();
			downP.y = event.getY();
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			isMyViewPager = true;
			handler.removeCallbacks(taskAutoShow);
			if (Math.abs(event.getX()-dow1X)>Math.abs(event.getY()-dow1Y)) {
				if (getCurrentIndex() == 0) {
					
				}
			}
			
			
			float x = event.getX();
			float y = event.getY();
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isMyViewPager = false;
		}
		return super.onTouchEvent(event);
	}

	public int getCurrentIndex() {
		return getCurrentItem();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter == null) {
		} else {
			// A non-empty adapter starts on the first page.
			if (adapter.getCount() > 0) {
				setCurrentItem(0);
			}
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// Indexes wrap modulo the page count, e.g. item 7 with 5 pages selects 2; with 0 pages the
		// index passes through unchanged. An adapter must be set before this is called.
		int count = getAdapter().getCount();
		super.setCurrentItem(count == 0 ? item : item % getAdapter().getCount());
	}

	public void onSingleTouch(View v) {
		// Forwards to the registered listener; nothing happens when none is set.
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}
}
