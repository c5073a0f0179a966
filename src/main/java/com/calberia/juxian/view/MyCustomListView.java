/*
 * Measures the list at the full height of all its rows, so it does not scroll on its own.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 个人中心ListView自定义
 * 
 */
public class MyCustomListView extends ListView {
	public MyCustomListView(Context context) {
		super(context);
	}
	public MyCustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyCustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
		// largest size that fits, and AT_MOST then sets no practical limit.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
