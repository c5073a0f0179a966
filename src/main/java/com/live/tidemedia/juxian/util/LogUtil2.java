/*
 * SDK logging is gated on a process-wide static flag that starts off, so calls made before
 * setDebugMode(true) are dropped.
 */
package com.live.tidemedia.juxian.util;

import android.util.Log;

/**
 * 直播SDK的日志，setDebugMode(true) 后才输出
 */
public class LogUtil2 {
    private static final String TAG = "JxLive";
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void debug(String msg) {
        if (debugMode)
            Log.d(TAG, msg);
    }

    /**
     * Same tag as debug, but written at info level.
     */
    public static void log(String msg) {
        if (debugMode)
            Log.i(TAG, msg);
    }
}
