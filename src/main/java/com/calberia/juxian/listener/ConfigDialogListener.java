/*
 * Adds no methods; implementers only handle the dialog dismiss callback.
 */
package com.calberia.juxian.listener;

import android.content.DialogInterface;

public interface ConfigDialogListener extends DialogInterface.OnDismissListener {
}
