/*
 * Turns the Intent returned by the gallery picker into a local file path. A file URI gives its
 * path directly; otherwise the path comes from the image's data column, read through the
 * ContentResolver.
 */
package com.calberia.juxian.photoalbum.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册选图的结果处理
 */
public class PhotoUtil {

    // 打开相册的请求码
    public static final int PHOTO_PICKED_GALLERY_CODE = 3021;

    private final Activity activity;

    public PhotoUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 相册返回的图片路径
     */
    public String getCameraPath(Intent data) {
        // An intent that is null or carries no URI gives null.
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Content URIs are resolved by querying the DATA column. A null cursor or an empty result
        // leaves the path null, and the cursor is closed once it has been read.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
