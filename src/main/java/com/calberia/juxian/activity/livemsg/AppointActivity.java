/*
 * Shows a two-option screen that turns the appointment feature on or off, and stores the choice
 * under the "isopen" key through PreCreateLiveUtil. initViews reads the stored value once to set
 * isOpen and to colour the two icon check boxes. Clicks on the two rows in onClick change isOpen
 * and the colours in memory only. Only the complete button calls saveState before finishing, so
 * backing out discards any change.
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

/**
 * Lets the user turn the appointment feature on or off.
 */
public class AppointActivity extends BaseFragmentActivity implements View.OnClickListener{
    AppointActivity activity=this;
    private TextView backView;
    private TextView storeView;
    private TextView titleView;
    private CheckBox openCheckBox,closeCheckBox;
    private RelativeLayout closeLayout,openLayout;
    /**
     * Selection held in memory until saved; the check box that has the theme colour shows it, not
     * the boxes' checked state.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_appoint);
        initViews();
        bindListeners();
    }

    private void initViews() {
        backView=(TextView)findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        titleView=(TextView)findViewById(R.id.my_top_title);
        storeView=(TextView)findViewById(R.id.my_top_store);
        storeView.setVisibility(View.VISIBLE);
        storeView.setText(R.string.juxian_complete);
        titleView.setText("显示预约功能");
        openCheckBox=(CheckBox)findViewById(R.id.live_open_cb);
        // The open box's checked flag is flipped once here and never changed afterwards; the
        // chosen option is shown only by the text colours set below.
        openCheckBox.toggle();
        openCheckBox.setTypeface(IconfontUtils.getTypeface(activity));
        closeCheckBox=(CheckBox)findViewById(R.id.live_close_cb);
        closeCheckBox.setTypeface(IconfontUtils.getTypeface(activity));
        closeLayout=(RelativeLayout)findViewById(R.id.rl_close);
        openLayout=(RelativeLayout)findViewById(R.id.rl_open);
        // The empty default makes a first visit fall through to the last branch, so the screen
        // starts in the off state, the same as a stored "关闭".
        String state=PreCreateLiveUtil.getString(activity, "isopen","");
        if (state.equals("开启")){
            isOpen=true;
            openCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            closeCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        }else if (state.equals("关闭")){
            isOpen=false;
            closeCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            openCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        }else {
            isOpen=false;
            closeCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            openCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(activity);
        storeView.setOnClickListener(activity);
        openLayout.setOnClickListener(activity);
        closeLayout.setOnClickListener(activity);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes without writing anything, so row clicks made on this screen are lost.
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            saveState();
            finish();
        } else if (id == R.id.rl_open) {
            openCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            closeCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
            isOpen=true;
        } else if (id == R.id.rl_close) {
            closeCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            openCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
            isOpen=false;
        }
    }

    /**
     * Writes one of two fixed strings that initViews compares against on the next visit; any other
     * stored value reads back as off.
     */
    private void saveState(){
        if (isOpen) {
            PreCreateLiveUtil.setString(activity,"isopen", "开启");
        } else if (!isOpen) {
            PreCreateLiveUtil.setString(activity,"isopen", "关闭");
        }
    }
}
