/*
 * Fills a flat list with NewDynamic items, each row showing name, position and date text plus two
 * images fetched asynchronously through the shared ImageLoader. Rows are recycled through a
 * ViewHolder that also records the bean last bound to it. Each load callback draws its bitmap only
 * if the holder still points at that same bean, so late results do not land on a reused row.
 */
package com.calberia.juxian.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.bean.NewDynamic;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.view.RoundImageView;

import java.util.List;

/**
 * 新的动态列表 Adapter
 */
public class NewDynamicAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<NewDynamic> list;
	private ImageLoader imageLoader = null;

	public NewDynamicAdapter(List<NewDynamic> list, Activity mActivity) {
		super();
		this.list = list;
		this.mActivity = mActivity;
		// Uses the process-wide ImageLoader singleton, which has to be initialized before the
		// first getView.
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NewDynamic getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the item's hashCode, so they depend on NewDynamic's hashCode rather than
		// on the row position.
		return list.get(position).hashCode();
	}


	private class ViewHolder {
		TextView mTitle;
		TextView mPosition;
		TextView mDate;
		RoundImageView mAvatar;
		ImageView mPhoto; // 这里只有一张图片
		/**
		 * The bean most recently bound to this row, compared by identity in the load callbacks.
		 */
		NewDynamic mBean;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.juxian_view_list_new_dynamic_item, null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.live_new_name_tv);
			holder.mPosition = (TextView) convertView.findViewById(R.id.live_new_position_tv);
			holder.mDate = (TextView) convertView.findViewById(R.id.live_new_date_tv);
			holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.new_avatar_iv);
			holder.mPhoto = (ImageView) convertView.findViewById(R.id.new_photo_iv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewDynamic bean = list.get(position);
		// The bean is recorded before the loads start, so callbacks from an earlier binding of
		// this view can see they are stale.
		holder.mBean = bean;
		holder.mTitle.setText(bean.getName());
		holder.mPosition.setText(bean.getPosition());
		holder.mDate.setText(bean.getDate());

		final RoundImageView avatarImg = holder.mAvatar;
		// loadImage only fetches; the bitmap is set by hand in the callback instead of the loader
		// binding it to a view.
		imageLoader.loadImage(bean.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// If the row was rebound to another bean while loading, the bitmap is dropped.
				if (holder.mBean == bean) {
					avatarImg.setImageBitmap(loadedImage);
				}
			}
		});
		final ImageView photoImg = holder.mPhoto;
		imageLoader.loadImage(bean.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// Same identity check as for the avatar, so each image is applied only to the bean
				// it was requested for.
				if (holder.mBean == bean) {
					photoImg.setImageBitmap(loadedImage);
				}
			}
		});
		return convertView;
	}


}
