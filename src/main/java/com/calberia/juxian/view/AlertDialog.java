/*
 * Wraps a transparent-styled Dialog built from the shared confirm layout, with its title hidden,
 * and offers chained setters for the message and two buttons. builder() must run first, because it
 * creates the dialog and looks up the text views that setMsg, the button setters and show all use;
 * calling them earlier fails on null fields. Each button runs its listener, if any, and then
 * dismisses the dialog.
 */
package com.calberia.juxian.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calberia.juxian.R;

/**
 * 确认对话框：点击按钮执行回调并关闭
 */
public class AlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView msgView;
    private TextView positiveView;
    private TextView negativeView;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new Dialog(context, R.style.juxian_mTransparent);
        dialog.setContentView(R.layout.juxian_dialog_confirm);
        // This confirm dialog has no title; ExitDialog fills the same view instead.
        dialog.findViewById(R.id.juxian_dialog_title).setVisibility(View.GONE);
        msgView = (TextView) dialog.findViewById(R.id.juxian_dialog_msg);
        positiveView = (TextView) dialog.findViewById(R.id.juxian_dialog_positive);
        negativeView = (TextView) dialog.findViewById(R.id.juxian_dialog_negative);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveView, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeView, text, listener);
        return this;
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal follows the callback, so a null listener simply closes the dialog.
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
