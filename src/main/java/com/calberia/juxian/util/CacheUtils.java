/*
 * Stores a JSON string in the private "juxian_cache" preferences file, keyed by request URL.
 * commit writes synchronously and replaces any earlier value for the same URL.
 */
package com.calberia.juxian.util;

import android.content.Context;

/**
 * 以URL为键缓存接口数据
 */
public class CacheUtils {

    private static final String FILE_NAME = "juxian_cache";

    public static void setCache(String url, String json, Context context) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(url, json).commit();
    }
}
