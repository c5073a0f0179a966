/*
 * Single callback receiving an event type code and an item position.
 */
package com.calberia.juxian.listener;

public interface DialogDismissListener {
	public void onDialogEvents(int eventType, int position);
}
