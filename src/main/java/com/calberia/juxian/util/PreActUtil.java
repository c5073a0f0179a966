/*
 * Stores int values under caller-chosen keys in the private "juxian_pre_act" preferences file.
 * setInt commits synchronously, and getInt returns the caller's default when the key is absent.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前直播活动（id、分辨率、机位）
 */
public class PreActUtil {

    private static final String FILE_NAME = "juxian_pre_act";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
