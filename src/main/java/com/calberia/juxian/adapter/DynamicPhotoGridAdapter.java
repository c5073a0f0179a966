/*
 * Backs a grid of up to nine photo thumbnails, loading each cell's image through the shared
 * Universal Image Loader. One placeholder covers empty, loading and failed images. Unlike
 * CirclePhotoGridAdapter it has no click handling and no tag check, so every bind starts a fresh
 * display call.
 */
package com.calberia.juxian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.util.LoginUtils;

import java.util.List;

/**
 * 九宫格图片适配器
 */
public class DynamicPhotoGridAdapter extends BaseAdapter {

    private static final String TAG = CirclePhotoGridAdapter.class.getSimpleName();
    /**
     * The caller's list, kept by reference; null makes the grid empty.
     */
    private final List<String> mThumbPhotos;
    private Context mContext;
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    private final String userToken;
    private final String session;
    private ImageLoader mImageLoader;



    public DynamicPhotoGridAdapter(Context context, List<String> thumbPhotos) {
        mThumbPhotos = thumbPhotos;
        this.mContext = context;

        userToken = LoginUtils.getUserToken(mContext);
        session = LoginUtils.getUserSession(mContext);

        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        // Images are disk-cached, rotated by EXIF and decoded as RGB_565, with no fade-in.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic)
                .showImageOnFail(R.mipmap.juxian_nor_pic)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public int getCount() {
        if (mThumbPhotos == null) {
            return 0;
        }

        // Limits the grid to nine cells, so 10 or more photos still show 9.
        int m = mThumbPhotos.size();
        if (m>9){
            m=9;
        }
        return m;
    }

    @Override
    public Object getItem(int position) {
        return mThumbPhotos == null ? null : mThumbPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns no view for a null or empty list or for a position past its end.
        if (mThumbPhotos == null || mThumbPhotos.size() <= 0 || mThumbPhotos.size() <= position) {
            return null;
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.juxian_dynamic_photos_grid_item, null);
            holder.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = mThumbPhotos.get(position);
        if (!url.startsWith("http")) {
            url = "file://" + url;
        }
        // Called on every bind, even when a recycled cell already shows the same URI.
        mImageLoader.displayImage(url, holder.photoImg, mOptions);

        return convertView;
    }

    private class ViewHolder {
        ImageView photoImg;
    }

}
