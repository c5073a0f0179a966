/*
 * Logs under one fixed tag and folds any caller tag into the message as "tag-->msg".
 */
package com.calberia.juxian.photoalbum.util;

import android.util.Log;

/**
 * 相册、裁剪模块的日志
 */
public class LogUtils {

    private static final String TAG = "photoalbum";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "-->" + msg);
    }
}
