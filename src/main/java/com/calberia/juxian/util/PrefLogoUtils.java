/*
 * Read-only getters over the private "juxian_pref_logo" preferences file; each returns the value
 * stored under the caller's key, or the caller's default when the key is missing.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 直播水印设置
 */
public class PrefLogoUtils {

    private static final String FILE_NAME = "juxian_pref_logo";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // As with any SharedPreferences read, a key stored under another type throws
        // ClassCastException instead of returning the default.
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
}
