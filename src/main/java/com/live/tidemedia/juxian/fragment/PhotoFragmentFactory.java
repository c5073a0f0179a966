/*
 * Fragment that shows one image built as a plain ImageView in code. The image URL travels in the
 * arguments bundle, so a recreated fragment still finds it.
 */
package com.live.tidemedia.juxian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.tidemedia.juxian.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 大图浏览的一页：显示一张图片
 */
public class PhotoFragmentFactory extends Fragment {

    /**
     * The framework recreates fragments through the no-argument constructor and restores only
     * their arguments, so the URL must live in the bundle under the key "url".
     */
    public static PhotoFragmentFactory newInstance(String url) {
        PhotoFragmentFactory fragment = new PhotoFragmentFactory();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // One placeholder drawable covers both the loading state and failures, and the view and
        // the loaded image both scale with FIT_CENTER.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.jx_nor_pic)
                .setFailureDrawableId(R.mipmap.jx_nor_pic).build();
        x.image().bind(imageView, getArguments().getString("url"), options);
        return imageView;
    }
}
