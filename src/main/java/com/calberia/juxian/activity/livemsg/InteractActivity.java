/*
 * Shows up to three switchable interaction rows, chat, dynamic and reward, each held as a boolean
 * in memory and stored under the keys "chat", "dynamic" and "reward" through PreCreateLiveUtil.
 * initViews reads the stored flags, colours each icon check box to match, and adapts row texts and
 * visibility to the "inter" intent extra. Row clicks in onClick flip a flag and its colour. The
 * complete button runs saveSettings, which refuses to save when all three are off, and back closes
 * without saving.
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
import com.calberia.juxian.util.ToastUtils;

/**
 * Lets the user choose which interaction components to show.
 */
public class InteractActivity extends BaseFragmentActivity implements View.OnClickListener {
    InteractActivity activity=this;
    private TextView backView, storeView, titleView, chatLabel, dynamicLabel, rewardLabel;
    private CheckBox chatCheckBox, dynamicCheckBox, rewardCheckBox;
    private RelativeLayout chatLayout, dynamicLayout, rewardLayout;
    /**
     * The stored defaults differ: chat is on at a first visit, while dynamic and reward are off.
     * initViews replaces these initial values with the stored ones.
     */
    boolean chatEnabled=true, dynamicEnabled, rewardEnabled;
    private TextView rewardContent, chatContent;
    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_interact);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Selects the content variant below. Values 1, 2 and 3 are handled; any other value,
        // including the default 0, leaves the visibility and texts of the inflated layout as they
        // are.
        int type = getIntent().getIntExtra("inter", 0);
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("互动组件");
        storeView = (TextView) findViewById(R.id.my_top_store);
        storeView.setVisibility(View.VISIBLE);
        storeView.setText(R.string.juxian_complete);
        chatLabel = (TextView) findViewById(R.id.tv_chat);
        dynamicLabel = (TextView) findViewById(R.id.tv_dynamic);
        rewardLabel = (TextView) findViewById(R.id.tv_reward);
        chatCheckBox = (CheckBox) findViewById(R.id.live_chat_cb);
        chatCheckBox.setTypeface(IconfontUtils.getTypeface(activity));
        dynamicCheckBox = (CheckBox) findViewById(R.id.live_dynamic_cb);
        dynamicCheckBox.setTypeface(IconfontUtils.getTypeface(activity));
        rewardCheckBox = (CheckBox) findViewById(R.id.live_reward_cb);
        rewardCheckBox.setTypeface(IconfontUtils.getTypeface(activity));
        chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
        dynamicLayout = (RelativeLayout) findViewById(R.id.rl_dynamic);
        rewardLayout = (RelativeLayout) findViewById(R.id.rl_reward);
        rewardContent = (TextView) findViewById(R.id.tv_reward_content);
        chatContent=(TextView) findViewById(R.id.tv_chat_content);
        divider=findViewById(R.id.view1);
        // The theme colour marks an enabled row and the background colour a disabled one; onClick
        // uses the same pairing.
        chatEnabled=PreCreateLiveUtil.getBoolean(activity,"chat", true);
        if (chatEnabled) {
            chatCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
        } else if (!chatEnabled){
            chatCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        } else {
            chatCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
        }
        dynamicEnabled=PreCreateLiveUtil.getBoolean(activity,"dynamic", false);
        if (dynamicEnabled) {
            dynamicCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
        } else if (!dynamicEnabled){
            dynamicCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        } else {
            dynamicCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        }
        rewardEnabled=PreCreateLiveUtil.getBoolean(activity,"reward", false);
        if (rewardEnabled) {
            rewardCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
        } else if (!rewardEnabled){
            rewardCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        } else {
            rewardCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
        }
        // Types 1 and 3 hide the dynamic row and its divider, but dynamicEnabled keeps its stored
        // value and still counts in the at-least-one check in saveSettings.
        if (type == 1) {
            dynamicLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            chatContent.setText(getResources().getString(R.string.juxian_video_msg));
            rewardContent.setText(getResources().getString(R.string.juxian_reward_msg_video));
        } else if (type == 2) {
            dynamicLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            chatContent.setText(getResources().getString(R.string.juxian_chat_msg));
            rewardContent.setText(getResources().getString(R.string.juxian_reward_msg));
        } else if (type == 3) {
            // Type 3 relabels the chat row as comments.
            chatLabel.setText("评论");
            dynamicLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            chatContent.setText(getResources().getString(R.string.juxian_pic_msg));
            rewardContent.setText(getResources().getString(R.string.juxian_reward_msg_image));
        }
    }

    private void bindListeners() {
        storeView.setOnClickListener(activity);
        backView.setOnClickListener(activity);
        chatLayout.setOnClickListener(activity);
        dynamicLayout.setOnClickListener(activity);
        rewardLayout.setOnClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            // Stores the flags and finishes the screen only when at least one flag is on;
            // otherwise the screen stays open.
            saveSettings();
        } else if (id == R.id.rl_chat) {
            // Flipping here only changes memory; nothing is stored until the complete button is
            // pressed.
            chatEnabled=!chatEnabled;
            if (chatEnabled) {
                chatCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            } else {
                chatCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
            }
        } else if (id == R.id.rl_dynamic) {
            dynamicEnabled=!dynamicEnabled;
            if (dynamicEnabled) {
                dynamicCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            } else {
                dynamicCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
            }
        } else if (id == R.id.rl_reward) {
            rewardEnabled=!rewardEnabled;
            if (rewardEnabled) {
                rewardCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color));
            } else {
                rewardCheckBox.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_app_bg));
            }
        }

    }

    private void saveSettings(){
        // With all three off, a toast is shown and the method returns before any write, so the
        // stored flags keep their old values.
        if (!rewardEnabled&&!chatEnabled&&!dynamicEnabled) {
            ToastUtils.displayToast(activity,"至少选择一项");
            return;
        }
        // Each flag is written as its current value; for example chat on, dynamic off and reward
        // on stores true, false and true.
        if (chatEnabled) {
            PreCreateLiveUtil.setBoolean(activity, "chat", true);
        } else if (!chatEnabled){
            PreCreateLiveUtil.setBoolean(activity, "chat", false);
        } else {
            PreCreateLiveUtil.setBoolean(activity, "chat", true);
        }
        if (dynamicEnabled) {
            PreCreateLiveUtil.setBoolean(activity, "dynamic", true);
        } else if (!dynamicEnabled){
            PreCreateLiveUtil.setBoolean(activity, "dynamic", false);
        } else {
            PreCreateLiveUtil.setBoolean(activity, "dynamic", false);
        }
        if (rewardEnabled) {
            PreCreateLiveUtil.setBoolean(activity, "reward", true);
        } else if (!rewardEnabled){
            PreCreateLiveUtil.setBoolean(activity, "reward", false);
        } else {
            PreCreateLiveUtil.setBoolean(activity, "reward", false);
        }
        if (rewardEnabled||chatEnabled||dynamicEnabled) {
            finish();
        }else {
            ToastUtils.displayToast(activity,"至少选择一项");
        }
    }
}
