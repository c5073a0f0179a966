/*
 * Stand-in for Transferee's Glide loader (com.hitomi.glideloader.GlideImageLoader), not served by any
 * registry: loads an image url into an ImageView with Glide 3 (placeholder while loading, error image).
 */
package com.hitomi.glideloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {

    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    public void showImage(String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
