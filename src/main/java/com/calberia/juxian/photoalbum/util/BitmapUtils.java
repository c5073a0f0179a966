/*
 * Decodes images with a power-of-two sample size so they stay near screen resolution, and writes
 * bitmaps as JPEG files into the picture directory from ConstantValues.
 */
package com.calberia.juxian.photoalbum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.calberia.juxian.util.ConstantValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按屏幕大小采样读取图片，避免大图占满内存；拍照、裁剪的图片存到拍照目录
 */
public class BitmapUtils {

    /**
     * Screen size in pixels at construction, the target that decodeFile samples toward.
     */
    private final int maxWidth;
    private final int maxHeight;

    public BitmapUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        maxWidth = metrics.widthPixels;
        maxHeight = metrics.heightPixels;
    }

    public Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while the next halving would still be at least screen size in
        // either direction. Example: a 4000x3000 photo on a 1080x1920 screen stops at 2 and
        // decodes at about 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 存成 JPEG（文件名 prefix + 时间），返回路径，失败返回 null
     */
    public static String saveJpeg(Bitmap bitmap, String prefix) {
        File dir = new File(ConstantValues.TAKE_PICTURE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp makes each save a new file unless two saves with the same
        // prefix happen within the same millisecond.
        File file = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 on the 0-100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.i("BitmapUtils", "保存图片失败:" + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
