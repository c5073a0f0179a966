/*
 * Share callbacks: onShareOpen gets context, title, tTxt, bImg, shareUrl; onShareEnd gets nothing.
 */
package com.calberia.juxian.listener;

import android.content.Context;

public interface OnJXShareClickCallBack {
    public void onShareEnd();

    public void onShareOpen(Context context, String title, String tTxt, String bImg, String shareUrl);
}
