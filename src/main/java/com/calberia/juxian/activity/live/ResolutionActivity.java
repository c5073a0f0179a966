/*
 * Lets the user pick one of four stream qualities and returns the choice to the screen that
 * started it for a result. The incoming resid pre-checks one box. Tapping a row's layout makes
 * that row's box the only checked one. Saving reads whichever box is checked into a resolution id,
 * an encoder resolution and a bitrate, then returns them with result code 4. The back button
 * finishes without setting a result.
 */
package com.calberia.juxian.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.IconfontUtils;

import java.util.ArrayList;
import java.util.List;

public class ResolutionActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ResolutionActivity activity = this;
	private TextView backButton;
	private TextView titleView;
	private TextView saveButton;
	private CheckBox checkBox360;
	private CheckBox checkBox480;
	private CheckBox checkBox540;
	private CheckBox checkBox720;
	private RelativeLayout layout360;
	private RelativeLayout layout480;
	private RelativeLayout layout540;
	private RelativeLayout layout720;
	/**
	 * Holds all four boxes so each row click can uncheck and recolor every one of them before
	 * checking the tapped box.
	 */
	private List<CheckBox> checkBoxes;
	@SuppressWarnings("unused")
	private TextView clarityLabel;
	/**
	 * Quality code 1 to 4 for 360P, 480P, 540P and 720P, returned to the caller under the resid
	 * key.
	 */
	private int resolutionId;
	/** 视频分辨率 */
	private int resultVideoResolution;
	/** 视频码率 */
	private int resultVideoBitrate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_resolution);
		initViews();
		setListeners();
	}

	private void initViews() {
		Intent intent = getIntent();
		checkBox360 = (CheckBox) findViewById(R.id.live_clarity_rb360);
		checkBox480 = (CheckBox) findViewById(R.id.live_clarity_rb480);
		checkBox540 = (CheckBox) findViewById(R.id.live_clarity_rb540);
		checkBox720 = (CheckBox) findViewById(R.id.live_clarity_rb720);
		checkBox360.setTypeface(IconfontUtils.getTypeface(activity));
		checkBox480.setTypeface(IconfontUtils.getTypeface(activity));
		checkBox540.setTypeface(IconfontUtils.getTypeface(activity));
		checkBox720.setTypeface(IconfontUtils.getTypeface(activity));
		layout360 = (RelativeLayout) findViewById(R.id.rl_live_clarity_rb360);
		layout480 = (RelativeLayout) findViewById(R.id.rl_live_clarity_rb480);
		layout540 = (RelativeLayout) findViewById(R.id.rl_live_clarity_rb540);
		layout720 = (RelativeLayout) findViewById(R.id.rl_live_clarity_rb720);
		backButton = (TextView) findViewById(R.id.my_top_back);
		backButton.setTypeface(IconfontUtils.getTypeface(activity));
		saveButton = (TextView) findViewById(R.id.my_top_store);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("完成");
		titleView = (TextView) findViewById(R.id.my_top_title);
		titleView.setText("清晰度");
		checkBoxes =new ArrayList<>();
		checkBoxes.add(checkBox360);
		checkBoxes.add(checkBox480);
		checkBoxes.add(checkBox540);
		checkBoxes.add(checkBox720);
		// A missing extra, or any value outside 1 to 4, pre-checks 540P.
		switch (intent.getIntExtra("resid", 3)) {
		case 1:
			checkBox360.setChecked(true);
			break;
		case 2:
			checkBox480.setChecked(true);
			break;
		case 3:
			checkBox540.setChecked(true);
			break;
		case 4:
			checkBox720.setChecked(true);
			break;
		default:
			checkBox540.setChecked(true);
			break;
		}
		// Fills the result fields from the pre-checked box and colors that box with the theme
		// color, so it stands out before any tap.
		updateSelectedResolution();
		
	
	}
	
	private void setListeners(){
		layout360.setOnClickListener(this);
		layout480.setOnClickListener(this);
		layout540.setOnClickListener(this);
		layout720.setOnClickListener(this);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.my_top_back) {
			// Finishing without setResult gives the caller null data, which LiveParameterActivity
			// treats as no change.
			finish();
		} else if (viewId == R.id.my_top_store) {
			// Row taps only change the boxes, so the fields are recomputed from them here before
			// they are returned.
			updateSelectedResolution();
			returnResult();
		} else if (viewId == R.id.rl_live_clarity_rb360) {
			// Clears every box to unchecked with the app background text color, then checks and
			// highlights the tapped one, so exactly one box is checked after any row tap.
			for(CheckBox checkBox:checkBoxes){
				checkBox.setChecked(false);
				checkBox.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
			}
			checkBox360.setChecked(true);
			checkBox360.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else if (viewId == R.id.rl_live_clarity_rb480) {
			for(CheckBox checkBox:checkBoxes){
				checkBox.setChecked(false);
				checkBox.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
			}
			checkBox480.setChecked(true);
			checkBox480.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else if (viewId == R.id.rl_live_clarity_rb540) {
			for(CheckBox checkBox:checkBoxes){
				checkBox.setChecked(false);
				checkBox.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
			}
			checkBox540.setChecked(true);
			checkBox540.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else if (viewId == R.id.rl_live_clarity_rb720) {
			for(CheckBox checkBox:checkBoxes){
				checkBox.setChecked(false);
				checkBox.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_app_bg));
			}
			checkBox720.setChecked(true);
			checkBox720.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		}
	}
	
	/**
	 * 更新当前选择的分辨率
	 */
	private void updateSelectedResolution() {
		// Checks the boxes in the order 360, 480, 540, and the first checked one wins. For
		// example, 480 checked gives resolution 1, bitrate 800 and id 2. If none of the first
		// three is checked, the 720 values are used whether or not that box is checked.
		if(checkBox360.isChecked()) {
			resultVideoResolution = 0;
			resultVideoBitrate = 500;
			resolutionId = 1;
			checkBox360.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else if (checkBox480.isChecked()) {
			resultVideoResolution = 1;
			resultVideoBitrate = 800;
			resolutionId = 2;
			checkBox480.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else if(checkBox540.isChecked()) {
			resultVideoResolution = 2;
			resultVideoBitrate = 1000;
			resolutionId = 3;
			checkBox540.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		} else {
			resultVideoResolution = 3;
			resultVideoBitrate = 1200;
			resolutionId = 4;
			checkBox720.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
		}
	}
	
	/**
	 * 返回选择结果
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("video_resolution", resultVideoResolution);
		intent.putExtra("video_bitrate", resultVideoBitrate);
		intent.putExtra("resid", resolutionId);
		// The caller reads the extras without checking this result code.
		setResult(4, intent);
		finish();
	}
}
