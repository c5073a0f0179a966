/*
 * Builds universal-image-loader options that show one placeholder while loading, for empty URIs
 * and on failure. Images are cached in memory and on disk and decoded as RGB_565, which uses two
 * bytes per pixel and has no alpha channel.
 */
package com.calberia.juxian.util;

import android.graphics.Bitmap;

import com.calberia.juxian.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {

    // 普通图片加载配置
    public static DisplayImageOptions getNormalImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.juxian_nor_pic)
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnFail(R.mipmap.juxian_nor_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
