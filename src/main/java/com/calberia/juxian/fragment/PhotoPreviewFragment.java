/*
 * Shows one page of a photo viewer: the photo at a given index in a shared list, its caption and a
 * current/total counter. The caller must call both setters before the view is created, because
 * onCreateView reads them once and nothing updates the page afterwards.
 */
package com.calberia.juxian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.util.ImageUtil;

import java.util.List;

/**
 * 图片查看的一页：一张大图和它的配文
 */
public class PhotoPreviewFragment extends Fragment {

    /**
     * Zero-based index into photoList; the counter shows it plus one.
     */
    private int position;
    private List<PhotoBean> photoList;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPhotoList(List<PhotoBean> photoList) {
        this.photoList = photoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.juxian_fragment_photo_preview, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.preview_photo_iv);
        TextView contentView = (TextView) view.findViewById(R.id.preview_content_tv);
        TextView indexView = (TextView) view.findViewById(R.id.preview_index_tv);
        // A missing list or an index past the end leaves the inflated views empty instead of
        // throwing. Example: position 2 in a list of 5 shows "3/5".
        if (photoList != null && position < photoList.size()) {
            PhotoBean photo = photoList.get(position);
            ImageLoader.getInstance().displayImage(photo.getSource(), photoView, ImageUtil.getNormalImageOptions());
            contentView.setText(photo.getContent());
            indexView.setText((position + 1) + "/" + photoList.size());
        }
        return view;
    }
}
