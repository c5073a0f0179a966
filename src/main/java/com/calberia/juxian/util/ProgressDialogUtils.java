/*
 * Creates and immediately shows an indeterminate progress dialog that touches outside can't
 * dismiss; the back key cancels it only if the flag allows. The caller owns the returned dialog
 * and must dismiss it, for example through DialogRequestCallback.onFinished.
 */
package com.calberia.juxian.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

    public static ProgressDialog creatProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    // 置顶、删除等更新操作
    public static ProgressDialog creatUpdateProgressDialog(Context context, boolean cancelable) {
        return creatProgressDialog(context, "正在更新...", cancelable);
    }
}
