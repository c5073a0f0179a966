/*
 * Settings page with a back button, a clear-cache action and a logout action, all routed through
 * one onClick. Clearing empties Universal Image Loader's memory and disk caches. Logout clears the
 * login flag, opens LoginActivity in a fresh task and closes this page.
 */
package com.calberia.juxian.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;

/**
 * 设置：清除缓存、退出登录
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Holds this activity so the code can pass it as a Context without qualifying this.
     */
    private SettingActivity self = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_setting);
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        // The back view is a TextView that draws its arrow from an icon font, so it needs the
        // font's typeface.
        backView.setTypeface(IconfontUtils.getTypeface(self));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(R.string.juxian_setting);
        findViewById(R.id.setting_clear_cache_tv).setOnClickListener(this);
        findViewById(R.id.setting_logout_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.setting_clear_cache_tv) {
            // Both caches are cleared, so images are fetched again from the network the next time
            // they are shown.
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            ToastUtils.displayToast(self, "缓存已清除");
        } else if (id == R.id.setting_logout_tv) {
            // The flag is cleared before navigating, so the login page sees the user as logged
            // out.
            LoginUtils.setLogin(self, false);
            Intent intent = new Intent(self, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so pressing
            // back on the login page cannot return to logged-in screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
