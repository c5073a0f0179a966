/*
 * Application entry point that publishes itself as a static singleton and measures the screen
 * width once. It then initializes the image and HTTP libraries and requests the app configuration.
 * The configuration response is copied into shared preferences; if the request fails or a key is
 * absent, the previously stored values stay in place.
 */
package tide.juyun.com.app;

import android.app.Activity;
import android.app.Application;

import com.lzy.okgo.OkGo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class MyApplication extends Application {
    /**
     * Assigned first in onCreate, so getInstance returns null only before the application has been
     * created.
     */
    private static MyApplication instance;
    // 打开的 Activity
    private List<Activity> activityList = new LinkedList<>();
    // 屏幕宽度（像素）
    public int width;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read once at startup, so it is not updated after rotation or a display change.
        width = getResources().getDisplayMetrics().widthPixels;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        OkGo.getInstance();
        x.Ext.init(this);
        getAppConfig();
    }

    public void registerActivity(Activity activity) {
        // Duplicate registrations are ignored, and removing an activity that was never registered
        // does nothing.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void unregisterActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 应用配置：第三方登录/分享与社区的显示（"0" 显示）、个人页背景图、顶部样式
     */
    private void getAppConfig() {
        Utils.OkhttpGet().url(NetApi.APP_CONFIG).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    JSONObject config = new JSONObject(s);
                    String[] keys = {"is_qq_relative_show", "is_wechat_relative_show", "is_sina_relative_show",
                            "is_community_relative_show", "appconfig_photo"};
                    for (String key : keys) {
                        // Keys absent from the response are skipped, so their earlier saved values
                        // are kept.
                        if (config.has(key)) {
                            SharePreUtil.saveString(MyApplication.this, key, config.getString(key));
                        }
                    }
                    // 与其他开关一样，"0" 表示开启（白色顶部）
                    if (config.has("is_top_style_white")) {
                        // Unlike the other keys, this one is saved as a boolean:
                        // {"is_top_style_white":"0"} saves true, and any other value saves false.
                        SharePreUtil.saveBoolean(MyApplication.this, "is_top_style_white", "0".equals(config.getString("is_top_style_white")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
