/*
 * Shows the photos and videos picked for upload as a grid of square cells, with one extra
 * add-button cell after the last item. Each cell is sized to a quarter of the screen width. Images
 * load asynchronously from their local file path, while a video gets a small thumbnail built on
 * the spot. Tapping a cell's delete icon passes that cell's entity to the registered PathListener.
 * Tapping the add cell asks the owning PictureLoadActivity to show its photo dialog.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.bean.UploadEntity;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private static final String TAG = "PhotoGridAdapter";
	private ImageLoader mImageLoader = ImageLoader.getInstance(); //图片异步加载工具
	private int mScreenWidth; //手机屏幕的宽度
	private ArrayList<UploadEntity> mPhotoList; //上传图片的路径
	private PictureLoadActivity mActivity; //Activity对象
	private BitmapFactory.Options mDecodingOptions; //解码属性
	private LayoutInflater mInflater; //布局
	private DisplayImageOptions mOptions;
	private PathListener mListener;

	public PhotoGridAdapter(
			PictureLoadActivity activity,
			ArrayList<UploadEntity> photoList
	) {
		mActivity = activity;
		mPhotoList = photoList;
		mScreenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		mDecodingOptions = new BitmapFactory.Options();
		// Matches the cell side set on each view; on a 1080 px wide screen this is 270.
		mDecodingOptions.outWidth = mScreenWidth / 4;
		mInflater = LayoutInflater.from(activity);
		// The default image stands in while loading, for an empty URI and on failure. Results are
		// cached in memory and on disk, EXIF orientation is applied, and RGB_565 stores 2 bytes
		// per pixel instead of 4.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.juxian_img_default)
				.showImageForEmptyUri(R.mipmap.juxian_img_default)
				.showImageOnFail(R.mipmap.juxian_img_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.decodingOptions(mDecodingOptions)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// One slot past the photos holds the add button, so three photos give a count of 4; a null
		// list gives 0, so no add button appears.
		return mPhotoList == null ? 0 : mPhotoList.size() + 1;
	}

	@Override
	public UploadEntity getItem(int i) {
		// Only indexes below the list size have an entity; the add-button slot has none behind it.
		return mPhotoList == null ? null : mPhotoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Positions below the list size are photo cells; the last position falls through to the
		// add-button branch.
		if (mPhotoList != null && position < mPhotoList.size()) { // 数据源后面添加一个加号按钮
			if (mActivity == null) { //Activity为空时
				view = null;
			} else {
				ViewHolder holder = null;
				// A recycled add-button view carries no ViewHolder tag, so it is replaced by a
				// fresh photo layout rather than cast.
				if (view == null || !(view.getTag() instanceof ViewHolder)) {
					holder = new ViewHolder();
					view = mInflater.inflate(R.layout.juxian_layout_item_pic_new,
							viewGroup, false);
					holder.photoImg = (ImageView) view.findViewById(R.id.image_pic_content);
					holder.deleteImg = (ImageView) view.findViewById(R.id.image_pic_delete);
					holder.editText = (EditText) view.findViewById(R.id.et_pic_content);
					// Each side is a quarter of the screen width, making four cells per screen
					// row.
					holder.photoImg.setMaxWidth(mScreenWidth / 4);
					holder.photoImg.setMaxHeight(mScreenWidth / 4);
					holder.photoImg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth / 4, mScreenWidth / 4));
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				// Final so the delete listener captures the entity bound in this call, not
				// whatever the recycled view shows later.
				final UploadEntity path = mPhotoList.get(position);
				holder.photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if(path.isVideo()){
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
		          	holder.photoImg.setImageBitmap(bitmap);
				}else{
					mImageLoader.displayImage("file://" + path.getPath(), holder.photoImg, mOptions);
				}
				holder.deleteImg.setVisibility(View.VISIBLE);
				// The listener is set again on each bind so a recycled view deletes its current
				// entity; with no PathListener registered, the tap does nothing.
				holder.deleteImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mListener != null) {
							mListener.onPathDeleted(path);
						}
					}
				});
			}
		} else { // 数据源最后一项添加一个加号按钮
			// The add cell is inflated anew on every call and never reuses the passed view.
			view = mInflater.inflate(R.layout.juxian_publish_add_item, viewGroup, false);
			View v = view.findViewById(R.id.publish_add_photo_iv);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.showPhotoDialog();
				}
			});
		}
		return view;
	}

	public void setOnPathListener(PathListener listener) {
		mListener = listener;
	}

	public interface PathListener {
		void onPathDeleted(UploadEntity path);

		void onAddPath();
	}

	private class ViewHolder {
		ImageView photoImg;
		ImageView deleteImg;
		EditText editText;
	}
}
