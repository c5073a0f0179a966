/*
 * Shows a static about screen with the title, the app version and a back button that closes the
 * activity. The version comes from CommonUtils.getVersionName and is shown with the "版本：V" prefix.
 * onCreate inflates the layout, and then initViews fills the views before bindListeners attaches
 * the single click handler.
 */
package com.calberia.juxian.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;

public class AboutUsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String TAG = "AboutUsActivity";
    private AboutUsActivity self = this;
    private TextView backView;
    private TextView titleView;
    private TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_about_us);

        initViews();
        bindListeners();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        titleView = (TextView) findViewById(R.id.my_top_title);
        versionView = (TextView) findViewById(R.id.about_version_name);
        // For example, a version name of 2.1 is displayed as "版本：V2.1".
        String versionName = CommonUtils.getVersionName(this);
        versionView.setText("版本：V" + versionName);

        titleView.setText(R.string.juxian_my_about_us);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back view has a listener, so this is the only click handled.
        if (id == R.id.my_top_back) {
            finish();
        }
    }
}
