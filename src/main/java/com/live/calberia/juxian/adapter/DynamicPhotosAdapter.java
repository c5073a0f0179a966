/*
 * BaseAdapter that shows each photo of a post as a fixed-height, center-cropped image, loaded with
 * xUtils from its big URL. Tapping an image opens ImageViewPageActivity with the tapped position
 * and the whole list, which can travel in the Intent because the photo beans are Parcelable. The
 * protected constructor sets the row height in dp, so subclasses can use it for smaller grids.
 */
package com.live.calberia.juxian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live.calberia.juxian.R;
import com.live.calberia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 动态里的图片（两列），点击看大图
 */
public class DynamicPhotosAdapter extends BaseAdapter {
    private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> mData;
    private LibLiveActivity mActivity;
    private ImageOptions imageOptions;
    /**
     * Item height in pixels, converted once from dp.
     */
    private int mItemHeight;

    public DynamicPhotosAdapter(ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data, LibLiveActivity context) {
        this(data, context, 120);
    }

    protected DynamicPhotosAdapter(ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data, LibLiveActivity context, int itemHeightDp) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        mData = data == null ? new ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean>() : data;
        mActivity = context;
        mItemHeight = DensityUtil.dip2px(itemHeightDp);
        // Memory caching is on, and the default picture is shown while loading and after a
        // failure.
        imageOptions = new ImageOptions.Builder()
                .setUseMemCache(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.jx_nor_pic)
                .setFailureDrawableId(R.mipmap.jx_nor_pic).build();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This method only returns ImageViews, so a recycled view can be cast directly.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        x.image().bind(imageView, mData.get(position).getBig(), imageOptions);
        // The listener is rebound on every call because a recycled view may now show a different
        // position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iv = new Intent(mActivity, ImageViewPageActivity.class);
                iv.putExtra("position", position);
                iv.putParcelableArrayListExtra("image", mData);
                mActivity.startActivity(iv);
            }
        });
        return imageView;
    }
}
