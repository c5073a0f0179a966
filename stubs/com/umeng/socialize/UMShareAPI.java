/*
 * Stand-in for the umeng social SDK (com.umeng.socialize.UMShareAPI), not served by any registry.
 * A sign-in (getPlatformInfo) completes, on the main thread, with a stand-in identity for the chosen
 * platform (uid/openid derived from the platform name, a name, an icon url, an access token), so the
 * app's own third-party login goes on to its server.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** 获取用户资料的 action */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        String id = "standin_" + platform.name().toLowerCase();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("access_token", id + "_token");
        data.put("name", platform.name() + "用户");
        data.put("iconurl", "http://tide.cloudhost.example/avatar/" + id + ".png");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
