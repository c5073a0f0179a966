/*
 * Builds one selectable row for a capture list by inflating a layout with a title, a state label
 * and a check box; callers read and set the selection through isCheck and setCheck.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.bean.LiveBean;

/**
 *  视频采集列表
 *
 */
public class LiveItemView extends LinearLayout {

	private TextView mLiveTitle;
	private TextView mStateTv;
	private CheckBox mCheckBox;

	public LiveItemView(final Context context, LiveBean bean) {
		super(context);
		// Inflating into this view attaches the layout's children directly to it, so initView must
		// run after this call or its lookups find nothing.
		inflate(context, R.layout.juxian_view_live_item, this);
		initView();
		setData(bean);
	}

	public LiveItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.juxian_view_live_item, this);
		initView();
	}

	private void initView() {
		mLiveTitle = (TextView) findViewById(R.id.view_live_tv_title);
		mStateTv = (TextView) findViewById(R.id.view_live_state_tv);
		mCheckBox = (CheckBox) findViewById(R.id.view_live_cb);
	}

	private void setData(LiveBean bean) {}

	public boolean isCheck(){
		return mCheckBox.isChecked();
	}

	public void setCheck(boolean check){
		mCheckBox.setChecked(check);
	}

}
