/*
 * Both typeface getters ignore the context and return Typeface.DEFAULT, so icon text renders in
 * the system font. getColor just wraps ContextCompat.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

/**
 * 图标字体：未随包提供字体文件，图标以文字显示
 */
public class IconfontUtils {

    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    // 首页图标
    public static Typeface getTypefaceHome(Context context) {
        return Typeface.DEFAULT;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
