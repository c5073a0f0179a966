/*
 * Lets the user choose who may watch a live stream being prepared: anyone, paying viewers, or
 * viewers with a passcode. The choice is stored through PreCreateLiveUtil. onCreate inflates the
 * layout, initViews restores the last saved choice, and bindClickListeners routes the header
 * buttons and the three option rows to onClick. A row click recolors the three check boxes, shows
 * only the matching amount or passcode field, and sets watchMode. Nothing about the mode is stored
 * until the complete button runs saveWatchSettings, which validates, stores and closes; back
 * closes without storing.
 */
package com.calberia.juxian.activity.livemsg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ToastUtils;

/**
 * 有关直播三种观看方式的界面
 * 公开，付费，口令
 */
public class LiveWatchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView backIcon, saveText;
    private TextView titleText;
    private CheckBox publicWatchCb;//公开观看
    private CheckBox payWatchCb;//付费观看
    private CheckBox commandWatchCb;//口令观看
    private RelativeLayout publicWatchLayout, payWatchLayout, commandWatchLayout;
    private LinearLayout payNumLayout, commandNumLayout;
    private EditText payNumEdit, commandNumEdit;
    /**
     * Hold the last loaded or entered amount and passcode; saveWatchSettings refreshes both from
     * the edit fields before using them.
     */
    String payMoney, commandCode;
    /**
     * Selected mode index, shared by initViews, onClick and saveWatchSettings: 0 public, 1 paid, 2
     * passcode. It is stored under "watchid".
     */
    int watchMode;

    /**
     * Activity reference used as Context and as the click listener for every bound view.
     */
    LiveWatchActivity self = LiveWatchActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_live_watch);
        initViews();
        bindClickListeners();
    }

    /**
     * Binds views, sets the icon font on the back icon and check boxes, then restores the stored
     * selection. The check boxes are never checked or unchecked; the selected mode is shown only
     * by coloring its box with the theme color and the others with the background color.
     */
    private void initViews() {
        backIcon = (TextView) findViewById(R.id.my_top_back);
        backIcon.setTypeface(IconfontUtils.getTypeface(self));
        titleText = (TextView) findViewById(R.id.my_top_title);
        titleText.setText("谁可以看");
        saveText = (TextView) findViewById(R.id.my_top_store);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(R.string.juxian_complete);
        publicWatchCb = (CheckBox) findViewById(R.id.live_public_watch_cb);
        publicWatchCb.setTypeface(IconfontUtils.getTypeface(self));
        payWatchCb = (CheckBox) findViewById(R.id.live_pay_watch_cb);
        payWatchCb.setTypeface(IconfontUtils.getTypeface(self));
        payNumEdit = (EditText) findViewById(R.id.et_pay_num);
        commandWatchCb = (CheckBox) findViewById(R.id.live_command_watch_cb);
        commandWatchCb.setTypeface(IconfontUtils.getTypeface(self));
        commandNumEdit = (EditText) findViewById(R.id.et_command_num);
        publicWatchLayout = (RelativeLayout) findViewById(R.id.watch_public);
        payWatchLayout = (RelativeLayout) findViewById(R.id.watch_pay);
        commandWatchLayout = (RelativeLayout) findViewById(R.id.watch_command);
        payNumLayout = (LinearLayout) findViewById(R.id.ll_pay_num);
        commandNumLayout = (LinearLayout) findViewById(R.id.ll_command_num);
        // The stored label decides which row is highlighted; "watchid" defaults to 0 when nothing
        // was saved.
        String watch = PreCreateLiveUtil.getString(self, "watch", "");
        watchMode = PreCreateLiveUtil.getInt(self, "watchid", 0);

        // Each known label sets the colors, shows at most one input row, reloads that row's saved
        // value into its field, and forces watchMode to match the label.
        switch (watch) {
            case "公开":
                publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
                payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                payNumLayout.setVisibility(View.GONE);
                commandNumLayout.setVisibility(View.GONE);
                watchMode = 0;
                break;
            case "付费":
                publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
                commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                payNumLayout.setVisibility(View.VISIBLE);
                commandNumLayout.setVisibility(View.GONE);
                payMoney = PreCreateLiveUtil.getString(self, "moneynum", "");
                payNumEdit.setText(payMoney);
                watchMode = 1;
                break;
            case "口令":
                publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
                commandNumLayout.setVisibility(View.VISIBLE);
                payNumLayout.setVisibility(View.GONE);
                commandCode = PreCreateLiveUtil.getString(self, "commandcodenum", "");
                commandNumEdit.setText(commandCode);
                watchMode = 2;
                break;
            // An empty or unknown label highlights the public row but leaves watchMode as read
            // from "watchid". For example, a stored id of 2 with no label shows public yet saves
            // as passcode unless a row is tapped.
            default:
                publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
                payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
                payNumLayout.setVisibility(View.GONE);
                commandNumLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the row layouts are clickable, not the check boxes themselves, so a tap anywhere on a
     * row selects that mode.
     */
    private void bindClickListeners() {
        saveText.setOnClickListener(self);
        backIcon.setOnClickListener(self);
        commandWatchLayout.setOnClickListener(self);
        publicWatchLayout.setOnClickListener(self);
        payWatchLayout.setOnClickListener(self);
    }

    /**
     * Dispatches on view id; the row branches repeat the same coloring and visibility pattern as
     * initViews but keep whatever text the fields already hold.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.my_top_back) {
            finish();
        } else if (resId == R.id.my_top_store) {
            saveWatchSettings();
        } else if (resId == R.id.watch_public) {//所有人可看
            publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            payNumLayout.setVisibility(View.GONE);
            commandNumLayout.setVisibility(View.GONE);
            watchMode = 0;
        } else if (resId == R.id.watch_pay) {//付费观看
            publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            payNumLayout.setVisibility(View.VISIBLE);
            commandNumLayout.setVisibility(View.GONE);
            watchMode = 1;
        } else if (resId == R.id.watch_command) {//口令观看
            publicWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            payWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_app_bg));
            commandWatchCb.setTextColor(IconfontUtils.getColor(self, R.color.juxian_theme_color));
            commandNumLayout.setVisibility(View.VISIBLE);
            payNumLayout.setVisibility(View.GONE);
            watchMode = 2;
        }
    }

    /**
     * 保存设置
     */
    private void saveWatchSettings() {
        // Trimmed so input made only of spaces counts as empty and surrounding spaces are not
        // stored.
        payMoney = payNumEdit.getText().toString().trim();
        commandCode = commandNumEdit.getText().toString().trim();
        // Both field values are stored before validation, so they persist even when a check below
        // returns early or the mode is public.
        PreCreateLiveUtil.setString(self, "moneynum", payMoney);
        PreCreateLiveUtil.setString(self, "commandcodenum", commandCode);

        // Each mode writes its label under "watch"; paid and passcode also write the value under
        // "pay" or "command". An early return skips storing watchid and keeps the screen open.
        switch (watchMode) {
            case 0:
                PreCreateLiveUtil.setString(self, "watch", "公开");
                break;
            case 1:
                // An empty amount shows a toast and moves focus to the amount field instead of
                // saving.
                if (CommonUtils.isNull(payMoney)) {
                    ToastUtils.displayToast(self, "请您输入费用金额");
                    payNumEdit.requestFocus();
                    return;
                } else {
                    PreCreateLiveUtil.setString(self, "watch", "付费");
                    PreCreateLiveUtil.setString(self, "pay", payMoney);
                }
                break;
            case 2:
                if (CommonUtils.isNull(commandCode)) {
                    ToastUtils.displayToast(self, "请您输入口令");
                    commandNumEdit.requestFocus();
                    return;
                } else if (commandCode.length() < 6 && commandCode.length() > 0) {
                    commandNumEdit.setError("请输入正确长度的口令");
                    return;
                } else if (commandCode.length() > 20) {
                    commandNumEdit.setError("请输入正确长度的口令");
                    return;
                } else if (commandCode.contains(" ")) {
                    commandNumEdit.setError("口令格式不正确");
                    return;
                } else {
                    PreCreateLiveUtil.setString(self, "watch", "口令");
                    PreCreateLiveUtil.setString(self, "command", commandCode);
                }
                break;
            default:
                PreCreateLiveUtil.setString(self, "watch", "公开");
                break;
        }
        // Reached only after a mode saved successfully, so the stored id and label agree when the
        // screen finishes.
        PreCreateLiveUtil.setInt(self, "watchid", watchMode);
        finish();
    }
}
