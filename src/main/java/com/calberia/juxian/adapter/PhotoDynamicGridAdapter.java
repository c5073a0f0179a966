/*
 * Feeds a grid of picked media items for a picture-text post, followed by an add tile that opens
 * the activity's picture dialog. Photos are displayed from local files through ImageLoader using
 * options built once in the constructor. Videos get a small thumbnail made on the spot, plus a
 * flag overlay. Deletions, from the tile's delete icon or when a photo file is found missing, are
 * reported through PathListener; the adapter never edits the list itself, so the caller must
 * update it and refresh.
 */
package com.calberia.juxian.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemanager.PicTextActivity;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.util.LogUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PhotoDynamicGridAdapter extends BaseAdapter {

	private static final String TAG = "PhotoGridAdapter";
	private PicTextActivity mActivity;
	private ArrayList<UploadEntity> mPhotoList;
	private PathListener mListener;
	/**
	 * Screen width in pixels; each tile is a square a third of this wide.
	 */
	private int mScreenWidth;
	private BitmapFactory.Options mDecodingOptions;
	private LayoutInflater mInflater;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	public PhotoDynamicGridAdapter(PicTextActivity activity, ArrayList<UploadEntity> paths) {
		mActivity = activity;
		mPhotoList = paths;
		mScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
		mDecodingOptions = new BitmapFactory.Options();
		// The decoding options handed to the loader get outWidth set to a third of the screen
		// width.
		mDecodingOptions.outWidth = mScreenWidth / 3;
		mInflater = LayoutInflater.from(mActivity);
		// Shared display options: one placeholder for loading, empty and failed images, memory and
		// disk caching, EXIF orientation, and RGB_565 bitmaps to halve memory.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.juxian_nor_pic)
				.showImageForEmptyUri(R.mipmap.juxian_nor_pic)
				.showImageOnFail(R.mipmap.juxian_nor_pic)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.decodingOptions(mDecodingOptions)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// An empty or null list still shows the add tile alone.
		if (mPhotoList == null || mPhotoList.size() == 0) {
			return 1;
		} else {
			// Items plus one add tile, capped at 3: 2 items give 3 tiles, 3 items give 3 tiles
			// with no add slot, 4 items give 5.
			return mPhotoList.size() == 3 ? 3 : mPhotoList.size() + 1;
		}
	}

	@Override
	public UploadEntity getItem(int position) {
		return (mPhotoList == null) ? null : mPhotoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 如果有图片
		if (mPhotoList != null && position < mPhotoList.size()) {
			if (mActivity == null) {
				convertView = null;
			} else {
				ViewHolder holder = null;
				// Add tiles are inflated without a holder tag, so a recycled add tile fails this
				// check and a fresh photo tile is inflated in its place.
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
					holder = new ViewHolder();
					convertView = mInflater
							.inflate(R.layout.juxian_dynamic_photo_grid_item, parent, false);
					holder.photoImg = (ImageView) convertView
							.findViewById(R.id.photo_img);
					holder.deleteImg = (ImageView) convertView
							.findViewById(R.id.delete_img);
					holder.videoFlagImg = (ImageView) convertView
							.findViewById(R.id.video_flag_img);

					holder.photoImg.setMaxWidth(mScreenWidth / 3);
					holder.photoImg.setMaxHeight(mScreenWidth / 3);
					// Fixing the layout params makes the image a square a third of the screen wide
					// regardless of the bitmap's size.
					holder.photoImg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth / 3, mScreenWidth / 3));
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				final UploadEntity path = mPhotoList.get(position);
				// path可能为视频路径也可能为图片路径，我要展示图片，所以单个path不是一个完整的地址
				holder.photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (path.isVideo()) {
					// 视频
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
					holder.photoImg.setImageBitmap(bitmap);
					holder.videoFlagImg.setVisibility(View.VISIBLE);
				} else {
					// 图片
					mImageLoader.displayImage("file://" + path.getPath(), holder.photoImg,
							mOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {
									LogUtils.e("图片加载失败的原因---------->", String.valueOf(failReason.getCause()));
									// Only a missing file reports a deletion; other failures are
									// logged and leave the failure placeholder showing.
									if (failReason.getCause() instanceof FileNotFoundException) {
										// 图片被删除，则删除本地的地址缓存
										if (mListener != null) {
											mListener.onPathDeleted(path);
										}
									}
								}

								@Override
								public void onLoadingComplete(String imageUri,
															  View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
															   View view) {

								}
							});
					// A recycled tile may have shown a video before, so the flag is hidden
					// explicitly for photos.
					holder.videoFlagImg.setVisibility(View.GONE);
				}
				holder.deleteImg.setVisibility(View.VISIBLE);
				// A new listener captures this position's entity, replacing the one left from the
				// tile's previous binding.
				holder.deleteImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onPathDeleted(path);
						}
					}
				});
			}
		} else { // 添加页面
			// The add tile is inflated fresh on every call rather than reusing convertView.
			convertView = mInflater.inflate(
					R.layout.juxian_dynamic_add_item, parent, false);
			ImageView addPhotoView = (ImageView) convertView
					.findViewById(R.id.publish_add_photo_iv);
			// Hides the add button once the list holds three items.
			if (mPhotoList != null && mPhotoList.size() == 3) {
				addPhotoView.setVisibility(View.GONE);
			}
			addPhotoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping add calls the activity directly rather than going through
					// PathListener.
					mActivity.showPictureDialog();
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView photoImg;
		ImageView deleteImg;
		ImageView videoFlagImg;
	}

	public interface PathListener {
		void onPathDeleted(UploadEntity path);

		void onAddPath();
	}

	/**
	 * Until a listener is set, delete taps and missing-file failures are ignored.
	 */
	public void setOnPathListener(PathListener listener) {
		mListener = listener;
	}
}
