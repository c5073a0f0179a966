/*
 * Public holder pairing a text label and a bitmap with the click listener to run for them.
 */
package com.solritec;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
