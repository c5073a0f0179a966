/*
 * Shows a page with a top bar whose back text uses the icon font and whose back tap closes the
 * activity. The title view is looked up in initViews, which must run before setListeners because
 * the listener is attached to the button it finds.
 */
package com.calberia.juxian.activity.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.PublicActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LoginUtils;

public class PublicUseActivity extends BaseFragmentActivity {

	private TextView backButton;
	private TextView titleView;
	private ImageView icon;
	private String companyName;
	private PublicActivity publicActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_publicuse);
		initViews();
		setListeners();
	}
	
	private void initViews(){
		
		backButton = (TextView) findViewById(R.id.my_top_back);
		// The back label uses the icon font typeface, so its text renders as an icon glyph.
		backButton.setTypeface(IconfontUtils.getTypeface(this));
		titleView = (TextView) findViewById(R.id.my_top_title);
	}
	
	/**
	 * 判断是点击哪个页面跳转
	 */
	private void showCompanyName() {
		if(getIntent().getIntExtra("kump_id", -1) == (R.id.tv_location)) {
			companyName = LoginUtils.getUserCompany(publicActivity);
			titleView.setText(companyName);
		}
	}
	
	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PublicUseActivity.this.finish();
			}
		});
	}
}
