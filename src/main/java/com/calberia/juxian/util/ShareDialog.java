/*
 * Bottom-anchored, full-width dialog whose four buttons share one click handler. Three buttons
 * call the matching ShareListener method and the cancel button only closes the dialog. The
 * listener is read at click time, so it can be set before or after the dialog is shown.
 */
package com.calberia.juxian.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calberia.juxian.R;

/**
 * 分享对话框：微信好友、朋友圈、复制链接
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareListener shareListener;

    public ShareDialog(Context context) {
        super(context, R.style.juxian_dialog);
    }

    public interface ShareListener {
        void onShareWx();

        void onShareWxCircle();

        void onCopyLink();
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_dialog_share);
        Window window = getWindow();
        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet at the foot
        // of the screen, and WRAP_CONTENT height sizes it to the buttons.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.juxian_share_wx).setOnClickListener(this);
        findViewById(R.id.juxian_share_wx_circle).setOnClickListener(this);
        findViewById(R.id.juxian_share_copy_link).setOnClickListener(this);
        findViewById(R.id.juxian_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so every click closes the dialog even when no listener is set.
        // The cancel id matches none of the branches below, so cancel only dismisses.
        dismiss();
        int id = v.getId();
        if (shareListener == null) {
            return;
        }
        if (id == R.id.juxian_share_wx) {
            shareListener.onShareWx();
        } else if (id == R.id.juxian_share_wx_circle) {
            shareListener.onShareWxCircle();
        } else if (id == R.id.juxian_share_copy_link) {
            shareListener.onCopyLink();
        }
    }
}
