/*
 * Lets the user choose whether video clips are shown. The choice is kept in videoEnabled while the
 * screen is open and is written under the "isvideo" key through PreCreateLiveUtil only when the
 * complete button is tapped. initViews reads the stored value to set the starting choice and
 * highlight, and bindListeners routes the four clickable views to onClick. Each tap on an option
 * recolors the two icon check boxes so that the chosen one uses the theme color. Leaving with back
 * discards any change.
 */
package com.calberia.juxian.activity.livemsg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;

public class ShowVideoActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView backView;
    private TextView titleView;
    private TextView storeView;
    private RelativeLayout closeLayout;
    private TextView closeText;
    private RelativeLayout openLayout;
    private TextView openText;
    private CheckBox openCheckBox;
    private CheckBox closeCheckBox;
    /**
     * Starts false and stays false when no value has been stored yet, which matches the close
     * option that initViews highlights in that case.
     */
    private boolean videoEnabled;
    /**
     * Reference to this activity, used both as the Context for utilities and as the click
     * listener.
     */
    ShowVideoActivity self = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_show_video);

        initViews();
        bindListeners();
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("显示视频片段");
        storeView = (TextView) findViewById(R.id.my_top_store);
        storeView.setVisibility(View.VISIBLE);
        storeView.setText(R.string.juxian_complete);
        closeLayout = (RelativeLayout) findViewById(R.id.close);
        closeText = (TextView) findViewById(R.id.tv_close);
        openLayout = (RelativeLayout) findViewById(R.id.open);
        openText = (TextView) findViewById(R.id.tv_public_watch);
        openCheckBox = (CheckBox) findViewById(R.id.live_open_cb);
        openCheckBox.setTypeface(IconfontUtils.getTypeface(self));
        closeCheckBox = (CheckBox) findViewById(R.id.live_close_cb);
        closeCheckBox.setTypeface(IconfontUtils.getTypeface(self));
        // The empty default means an unset preference falls through to the last branch below.
        String string = PreCreateLiveUtil.getString(self, "isvideo", "");
        if ("开启".equals(string)) {
            videoEnabled = true;
            openCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            closeCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
        }else if ("关闭".equals(string)) {
            videoEnabled = false;
            openCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            closeCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
        }else {
            openCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            closeCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
        }

    }

    private void bindListeners() {
        backView.setOnClickListener(self);
        storeView.setOnClickListener(self);
        closeLayout.setOnClickListener(self);
        openLayout.setOnClickListener(self);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These checks are not chained with else, but the ids are distinct, so at most one branch
        // acts per click.
        if (id == R.id.my_top_back) {
            finish();
        }
        // Saves before finishing so the choice is persisted; the option taps below only change the
        // in-memory state and colors.
        if (id == R.id.my_top_store) {
            saveVideoSetting();
            finish();
        }else if(id == R.id.open){
            // The theme color marks the selected option and the app background color hides the
            // other; the check boxes' checked state is not used.
            openCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            closeCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            videoEnabled = true;
        }else if (id == R.id.close){
            openCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            closeCheckBox.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            videoEnabled = false;
        }
    }

    /**
     * Maps the boolean back to the same two strings that initViews compares against, so a saved
     * choice is restored on the next visit.
     */
    private void saveVideoSetting(){
        if (videoEnabled) {
            PreCreateLiveUtil.setString(self,"isvideo","开启");
        } else if (!videoEnabled) {
            PreCreateLiveUtil.setString(self,"isvideo","关闭");
        }
    }
}
