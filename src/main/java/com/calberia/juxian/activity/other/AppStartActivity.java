/*
 * Splash screen shown full screen for three seconds, then routed to the home or login screen
 * depending on whether LoginUtils reports a logged-in user, after which it closes itself.
 */
package com.calberia.juxian.activity.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.calberia.juxian.R;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LoginUtils;

import java.io.Serializable;

public class AppStartActivity extends BaseFragmentActivity implements Serializable {
    private AppStartActivity activity = this;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏状态，隐藏手机自带状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.juxian_activity_app_start);
        JumpHandler mHandler = new JumpHandler();
        // The handler is created on the main thread here, so the jump runs there after 3000 ms.
        // The what value 1 is never checked, and any message triggers the jump.
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private class JumpHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (LoginUtils.isLogin(activity)) {
                JumpManager.jumpToHome(activity);
            } else {
                JumpManager.jumpToLogin(activity);
            }
            // Finishing right after the jump keeps the splash from staying behind the next screen.
            finish();
        }
    }
}
