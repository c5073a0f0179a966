/*
 * Abstract xUtils string callback that leaves onSuccess to subclasses. It shows one fixed network
 * toast on any error, ignores cancellation, and dismisses the supplied progress dialog in
 * onFinished.
 */
package com.calberia.juxian.util;

import android.app.ProgressDialog;
import android.content.Context;

import org.xutils.common.Callback;

/**
 * 带进度框的请求回调：网络不可用时提示，结束时关闭进度框
 */
public abstract class DialogRequestCallback implements Callback.CommonCallback<String> {

    private final Context context;
    private final ProgressDialog progressDialog;

    public DialogRequestCallback(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Every error, including server or parsing failures, shows the same network-unavailable
        // message.
        ToastUtils.displayToast(context, "网络连接不可用，请稍后重试");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // A null dialog, or one that is no longer showing, is skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
