/*
 * A Dialog subclass assembled by its nested Builder, which collects a title, a message and two
 * optional buttons. create() then inflates the shared confirm layout with the transparent style. A
 * button left without text is removed from the layout. A button with text calls its
 * DialogInterface listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, or simply
 * dismisses the dialog when no listener was given.
 */
package com.calberia.juxian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.calberia.juxian.R;

/**
 * 退出确认对话框
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builder setters only store values and no view is touched until create() is called, so the
     * setters may run in any order.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public ExitDialog create() {
            final ExitDialog dialog = new ExitDialog(context, R.style.juxian_mTransparent);
            dialog.setContentView(R.layout.juxian_dialog_confirm);
            ((TextView) dialog.findViewById(R.id.juxian_dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.juxian_dialog_msg)).setText(message);
            // Each button is passed its matching DialogInterface constant, so one shared listener
            // can tell the two apart through its which argument.
            bindButton(dialog, R.id.juxian_dialog_positive, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.juxian_dialog_negative, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final ExitDialog dialog, int id, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // A null text hides the button with GONE; an empty string still shows it.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog is not dismissed here; the listener has
                    // to close it if it should go away.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
