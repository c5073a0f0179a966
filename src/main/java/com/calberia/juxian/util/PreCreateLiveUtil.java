/*
 * Typed get and set wrappers over the private "juxian_pre_create_live" preferences file, using
 * caller-supplied keys and defaults. Each setter commits synchronously, and clear removes every
 * key in this file only.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 创建直播时各选项页的选择
 */
public class PreCreateLiveUtil {

    private static final String FILE_NAME = "juxian_pre_create_live";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Reading a key stored as a different type throws ClassCastException, so each key must keep a
     * single type.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void clear(Context context) {
        // After clearing, every getter returns its default argument until new values are set.
        getPrefs(context).edit().clear().commit();
    }
}
