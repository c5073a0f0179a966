/*
 * Shows the picked videos as grid cells, each with a thumbnail built synchronously from the file
 * path on every bind. Each cell's delete icon passes its entity to the registered PathListener.
 * The add icon in every cell calls the owning VideoLoadActivity's showVideoDialog. The count
 * equals the list size, so an empty or null list shows no cells.
 */
package com.calberia.juxian.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.VideoLoadActivity;
import com.calberia.juxian.bean.UploadEntity;

import java.util.ArrayList;

public class VideoGridAdapter extends BaseAdapter {

	private static final String TAG = "VideoGridAdapter";
	private ArrayList<UploadEntity> mPhotoList; //上传图片的路径
	private VideoLoadActivity mActivity; //Activity对象
	private LayoutInflater mInflater; //布局
	private PathListener mListener;

	public VideoGridAdapter(
			VideoLoadActivity activity,
			ArrayList<UploadEntity> photoList
	) {
		mActivity = activity;
		mPhotoList = photoList;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return mPhotoList == null ? 0 : mPhotoList.size();
	}

	@Override
	public UploadEntity getItem(int i) {
		return mPhotoList == null ? null : mPhotoList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (mActivity == null) { //Activity为空时
			view = null;
		} else {
			ViewHolder holder = null;
			// All views come from one layout, so a non-null recycled view always carries a
			// ViewHolder tag.
			if (view == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.juxian_publish_video_grid_item,
						viewGroup, false);
				holder.videoLayout = (RelativeLayout) view.findViewById(R.id.my_video_display);
				holder.photoImg = (ImageView) view.findViewById(R.id.video_img);
				holder.deleteImg = (ImageView) view.findViewById(R.id.delete_img);
				holder.addImg = (ImageView) view.findViewById(R.id.publish_add_photo_iv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final UploadEntity path = mPhotoList.get(position);
			// Made visible on every bind, whatever state the recycled view was left in.
			holder.videoLayout.setVisibility(View.VISIBLE);
			// MICRO_KIND asks for the smallest thumbnail; it is decoded on the calling thread with
			// no caching, and a null result leaves the image view empty.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
          	holder.photoImg.setImageBitmap(bitmap);
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onPathDeleted(path);
					}
				}
			});
			
			// The add icon sits in every cell and goes straight to the activity's dialog, not
			// through the listener.
			holder.addImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.showVideoDialog();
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
		RelativeLayout videoLayout;
		ImageView addImg;
	}
}
