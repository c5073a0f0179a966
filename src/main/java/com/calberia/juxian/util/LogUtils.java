/*
 * Wraps android.util.Log so that every message is written under the single tag "LogUtils", with
 * the caller's tag placed before it and joined by "-->". For example, d("Net", "ok") logs
 * "Net-->ok".
 */
package com.calberia.juxian.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	/**
	 * Compile-time switch: when set to false, every method here logs nothing.
	 */
	private static final boolean LOGGER = true;

	public static void v(String tag, String msg) {
		if (LOGGER)
			Log.v(TAG, tag + "-->" + msg);
	}

	public static void d(String tag, String msg) {
		if (LOGGER)
			Log.d(TAG, tag + "-->" + msg);
	}

	public static void i(String tag, String msg) {
		if (LOGGER)
			Log.i(TAG, tag + "-->" + msg);
	}

	public static void w(String tag, String msg) {
		if (LOGGER)
			Log.w(TAG, tag + "-->" + msg);
	}

	public static void e(String tag, String msg) {
		if (LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}
	public static void e(String tag, String msg ,Throwable e) {
		if (LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}

	public static void e(String msg) {
		if (LOGGER)
			Log.e(TAG, msg);
	}

}
