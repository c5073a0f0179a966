/*
 * Restyles the QZone web share screen as a titleless dialog and puts the app's own string in its
 * title.
 */
package com.mellatro.activity;

import android.view.Window;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.mellatro.R;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {
@Override
public void onCreate() {
	// 设置弹窗样式
	getActivity().setTheme(android.R.style.Theme_Dialog);
	// Theme and window feature are set before super.onCreate, as Android requires them before a
	// content view exists.
	getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate();


	// 重新设置标题
	getTitleLayout().getTvTitle().setText(R.string.qzone_customer_share_style);
}
}
