/*
 * Thin wrappers that show short toasts from a string or a string resource, either at the default
 * position or centered on screen.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void displayToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    // 居中显示
    public static void displayCenterToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void displayCenterToast(Context context, int resId) {
        // The resource id is resolved to text first so that the centered String overload applies
        // the gravity.
        displayCenterToast(context, context.getString(resId));
    }
}
