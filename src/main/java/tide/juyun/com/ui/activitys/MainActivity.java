/*
 * Runs the app's main screen: a bottom bar whose tabs swap fragments in one container, with the
 * tabs and their labels driven by a channel list fetched from the server. init() runs the startup
 * chain: status bar style, network receiver, permission request, Baidu stats and EventBus
 * registration, then three requests for channels, the version check and user data. The channel
 * response fills newsList and relabels the bar, and only then wires the bar and opens tab 0, so
 * switchFrafmentByPos sees the fetched channels; on failure the tabs use default URLs. Fragments
 * are tagged with their tab index, and the Umeng auth listener relies on that tag to reach the
 * user tab. onDestroy undoes the registrations made in init().
 */
package tide.juyun.com.ui.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.SystemConfig;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.receiver.NetWorkChangReceiver;
import tide.juyun.com.ui.fragment.CompanyHomeFragment;
import tide.juyun.com.ui.fragment.NewsFragmentIndicator;
import tide.juyun.com.ui.fragment.NewsFragmentIndicatorOther;
import tide.juyun.com.ui.fragment.UserMainFragment;
import tide.juyun.com.ui.view.MainBottomBar;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.NetworkDetector;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.SystemBarTintManager;
import tide.juyun.com.utils.Utils;

public class MainActivity extends BaseActivity {

    public static final String SAMPLE_USER_NAME = "sampleUser";
    private static final String TAG = "MainActivity";

    @BindView(R.id.bottomBar)
    MainBottomBar mMainBottomBar;
    @BindView(R.id.msgNumID)
    TextView msgNumID;
    @BindView(R.id.msgNumMe)
    TextView msgNumMe;
    @BindView(R.id.msgNumOrder)
    TextView msgNumOrder;
    /**
     * Channels from the main channel request, in server order; entry i labels bottom-bar slot i
     * and picks the fragment for tab i. It starts empty, and while it is empty every tab falls
     * back to its default channel URL.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    /**
     * Time of the previous back press in ms; 0 means none yet, so the first press always shows the
     * exit toast.
     */
    private long mLastSystime;
    /**
     * Created and registered in registerNetworkStateReceiver, unregistered in onDestroy; the null
     * check there covers a destroy before registration happened.
     */
    private NetWorkChangReceiver netWorkChangReceiver;
    public boolean isChannelOpen = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Bottom-bar labels, looked up in init() before the channel request starts, so they are set by
     * the time initFragmentData writes their text.
     */
    private TextView btn_home;
    private TextView btn_goods;
    private TextView btn_service;
    private TextView btn_order;
    private TextView btn_user;
    private TextView btn_media;
    /**
     * Both are set from the version response in startService; showUpdateDialog puts versioncode in
     * its title and downloadApk reads downLoadUrl, so neither holds a value before that response.
     */
    private String versioncode;
    private String downLoadUrl;
    /**
     * Hidden when the download ends, whether it succeeds or fails; tv_progress shows the
     * percentage while it runs.
     */
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    /**
     * The non-cancelable "updating" dialog opened by the update button; the download callbacks
     * dismiss it.
     */
    AlertDialog dialog_updating;
    @BindView(R.id.rl_home_four)
    RelativeLayout rl_home_four;
    @BindView(R.id.rl_home_five)
    RelativeLayout rl_home_five;
    private boolean isSuccessLogin;
    /**
     * Second category from the last NewsBean event; it reaches NewsFragmentIndicatorOther only
     * when a tab's fragment is first created, so a tab that already exists keeps the value it was
     * built with.
     */
    private String mSecondcategory = "";
    /**
     * Read from preferences in init (true when unset); each tab switch uses it to choose between
     * Utils' text-colour styling and a solid main_blue status bar.
     */
    private boolean is_topstyle_white=true;

    @Override
    public void setStatusBar() {
        // Keeps the base status bar handling and only adds a log of the system name.
        super.setStatusBar();
        LogUtil.e(TAG, "系统：" + DeviceInfoUtils.getSystem());

    }

    @Override
    public boolean needOtherstatusbarSet() {
        return true;
    }

    @Override
    public boolean needUserDefinedStatusBar() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // Set to true here and again in onDestroy, so each run of this screen starts with the flag
        // set.
        SharePreUtil.saveBoolean(mContext,"is_video_first_play",true);
        is_topstyle_white = SharePreUtil.getBoolean(mContext,"is_top_style_white",true);
        // True keeps the style from Utils.setStatusBar; false paints the status bar main_blue.
        if(is_topstyle_white){
        Utils.setStatusBar(this, false, false);
        }else{
            StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
        }
        // The receiver stays registered until onDestroy.
        registerNetworkStateReceiver();
        // Android 6.0  权限检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                    .READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // The request is made only when the helper returns true for this list; code 123 is the
            // one doNext checks.
            if (Utils.checkPermissionStrings(this, mPermissionList)) {
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
            }
        }

        // Sets the Baidu options that the onResume and onPause page tracking then reports under.
        initBaidu();

        MyApplication.getInstance().registerActivity(this);
        // Needed for onShowMessageEvent to receive NewsBean posts; balanced by the unregister call
        // in onDestroy.
        EventBus.getDefault().register(this);
        // The labels live inside the bottom bar view, so they are looked up on it rather than on
        // the activity.
        btn_home = (TextView) mMainBottomBar.findViewById(R.id.btn_home);
        btn_goods = (TextView) mMainBottomBar.findViewById(R.id.btn_goods);
        btn_service = (TextView) mMainBottomBar.findViewById(R.id.btn_service);
        btn_order = (TextView) mMainBottomBar.findViewById(R.id.btn_order);
        btn_user = (TextView) mMainBottomBar.findViewById(R.id.btn_user);
        btn_media = (TextView) mMainBottomBar.findViewById(R.id.btn_media);
        // Asynchronous: its callback wires the bottom bar and opens the first tab, so no fragment
        // shows until the channel request finishes or fails.
        getFirstClumnData();
        startService();
        getPersonerData();
        getScreenData();
    }

    /**
     * 网络连接状态广播监听接收器
     */
    private void registerNetworkStateReceiver() {
        // Listens for Wi-Fi state, Wi-Fi network state and connectivity broadcasts; the monitor
        // only logs when the receiver reports the network as up.
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, filter);
        netWorkChangReceiver.setStatusMonitor(new NetWorkChangReceiver.NetStatusMonitor() {
            @Override
            public void onNetChange(boolean netStatus) {
                if (netStatus) {
                    LogUtil.e(TAG, "收到receiver了");
                }
            }
        });

    }

    /**
     * 获取个人中心
     */
    private void getPersonerData() {
        // Sends the stored session (empty string if none) to the user-info endpoint; a non-empty
        // reply goes to successLoginOperate, which clears local login data when the server's
        // errcode is not 1. Errors are ignored and leave local state unchanged.
        Utils.OkhttpGet().url(NetApi.USER_IMFORMATION)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e(TAG, "个人界面数据:" + s);

                if (!TextUtils.isEmpty(s) && s != null) {
                    successLoginOperate(s);
                }
            }
        });
    }

    /**
     * 主页获取屏幕参数
     */
    public void getScreenData() {
        // Reads the default display size in pixels and the status bar height, and stores all three
        // through SystemConfig's setters.
        DisplayMetrics dm = new DisplayMetrics();
        //        获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        int screenHeigh = dm.heightPixels; // 屏幕高度（像素）
        int screenTop = SystemConfig.getStatusHeight(mContext);
        SystemConfig.setHight(screenHeigh);
        SystemConfig.setWidth(screenWidth);
        SystemConfig.setTop(screenTop);

    }


    /**
     * 设置通知栏样式
     */
    private void initStatusBar() {
        // 4.4及以上设置透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintResource(R.color.main_blue);

        // 设置状态栏白底黑字
        Class clazz = this.getWindow().getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
                    int.class);
            extraFlagField.invoke(this.getWindow(), darkModeFlag, darkModeFlag);

        } catch (Exception e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    private void startService() {
        // When a network is detected, fetches the update JSON and compares versions; otherwise
        // asks whether to open the wireless settings.
        if (NetworkDetector.detect(this)) {
            Utils.OkhttpGet().url(NetApi.URL_UPDATE)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    LogUtil.e(TAG, "检测版本返回的数据:" + s);
                    // Stays empty if the version name cannot be read, and the check below then
                    // shows no prompt.
                    String current_version = "";
                    try {
                        current_version = CommonUtils.getVersionName(MainActivity.this);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "解析错误1.。。");
                        e.printStackTrace();
                    }
                    try {

                        // getString throws JSONException when any of the four keys is missing, so
                        // a partial response skips the prompt.
                        JSONObject jsonObject = new JSONObject(s);
                        versioncode = jsonObject.getString("androidversion");
                        downLoadUrl = jsonObject.getString("linkurl");
                        String forceupdate = jsonObject.getString("forceupdate");
                        String Message = jsonObject.getString("summary");
                        LogUtil.e(TAG, "versioncode==" + versioncode + "current_version==" + current_version);
                        if (!current_version.equals("") && !versioncode.equals("")) {
                            // Only a positive compareVersion result, with the server version
                            // passed first and the installed name second, opens the dialog; zero
                            // or a negative result leaves the user alone.
                            int i = CommonUtils.compareVersion(versioncode, current_version);
                            if (i > 0) {
                                showUpdateDialog(Message, forceupdate);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "解析错误2.。。");
                    }

                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("没有可用的网络");
            builder.setMessage("是否对网络进行设置?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String sdkVersion = Build.VERSION.SDK;
                        Intent intent;
                        // Build.VERSION.SDK holds the API level as a string; above 10 the generic
                        // wireless settings action is used, otherwise the settings app's
                        // WirelessSettings screen is named directly.
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                        // Closes the main screen once settings has been opened.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * 版本更新提醒
     *
     * @param Message 更新内容
     */
    protected void showUpdateDialog(String Message, String forceupdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside taps cannot dismiss it; only its buttons
        // can.
        builder.setCancelable(false);
        builder.setTitle("新版本" + versioncode);
        builder.setMessage(Message);
        // The update button opens a second non-cancelable dialog and starts the download, whose
        // callbacks dismiss that dialog.
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder_updating = new AlertDialog.Builder(MainActivity.this);
                builder_updating.setCancelable(false);
                builder_updating.setView(R.layout.dialog_updating);
                dialog_updating = builder_updating.show();
                downloadApk();
            }
        });

        // The "later" button is added only when forceupdate is not "1": "1" leaves updating as the
        // only choice, while "0", empty or null adds the button.
        if (TextUtils.isEmpty(forceupdate) || !forceupdate.equals("1")) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores now plus 2 × 3,600,000 ms, i.e. two hours ahead, as a string under
                    // "timer".
                    Long invalidTime = System.currentTimeMillis() + 2 * 3600000L;
                    SharePreUtil.saveString(MainActivity.this, "timer", invalidTime + "");
                }
            });
        }
        builder.show();
    }

    /**
     * 下载新版本
     */
    private void downloadApk() {
        // A URL with no "http" anywhere in it is treated as relative and gets the home URL
        // prefixed; for example "apk/x.apk" becomes getHomeURL() + "apk/x.apk".
        if (!downLoadUrl.contains("http")) {
            downLoadUrl = NetApi.getHomeURL() + downLoadUrl;
        }
        OkGo
                .get(downLoadUrl)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // On success the updating dialog and progress area close before the
                        // install is launched.
                        showToast("下载成功");
                        if (dialog_updating != null) {
                            dialog_updating.dismiss();
                        }
                        rl_progress.setVisibility(View.GONE);
                        LogUtil.e(TAG, file.getAbsolutePath());
                        intallApk(file.getAbsolutePath());
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        // Integer percentage in long arithmetic: 512 of 2048 bytes gives
                        // 100*512/2048 = 25, shown as "25%". Multiplying first keeps small
                        // fractions from truncating to 0.
                        String text = 100 * currentSize / totalSize + "%";
                        tv_progress.setText(text);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failure shows a toast and closes the same UI as success does; the
                        // download is not retried.
                        showToast("下载失败");
                        if (dialog_updating != null) {
                            dialog_updating.dismiss();
                        }
                        rl_progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 安装apk
     */
    private void intallApk(String path) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("file://" + path));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传数据-接口
     */
    private void uploadData() {
        String serial = DeviceInfoUtils.getDeviceId(this);
        String os = "Android";
        String phone = DeviceInfoUtils.getDeviceInfo(this);
        String resolution = DeviceInfoUtils.getResolution(this);
        String ditch = DeviceInfoUtils.getChannelName(this, "UMENG_CHANNEL");
        String app_version = "V" + DeviceInfoUtils.getSoftVersion(this);
        String service_provider = DeviceInfoUtils.getProvidersName(this);
        String network = DeviceInfoUtils.getNetType(this);
        String area = "";
        String start = CommonUtils.convertToTime(System.currentTimeMillis());
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceid", serial);
        params.put("os", os);
        params.put("phone", phone);
        params.put("resolution", resolution);
        params.put("ditch", ditch);
        params.put("app_version", app_version);
        params.put("service_provider", service_provider);
        params.put("network", network);
        params.put("area", area);
        params.put("start", start);

        Utils.OkhttpPost().url("http://stats.example/tongji/app_statistics_tongji_login.php")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {

            }
        });

    }


    /**
     * 登录接口
     */
    public void loginService() {
        // Re-checks the stored username and session with the login endpoint; like getPersonerData,
        // it acts only by clearing local login data when the reply's errcode is not 1.
        HashMap<String, String> param = new HashMap<>();
        param.put("username", SharePreUtil.getString(this, "username", ""));
        param.put("session", SharePreUtil.getString(this, "session_id", ""));
        Utils.OkhttpPost().url(NetApi.USER_LOGIN)
                .params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                if (!TextUtils.isEmpty(s) && s != null) {
                    successLoginOperate(s);
                }
            }
        });
    }


    /**
     * 登录状态失效时清除本地登录信息
     */
    private void successLoginOperate(String s) {
        // Any errcode other than 1 counts as an invalid session: the session, login flag, user id,
        // name and avatar are reset, and Utils' login status becomes false. An errcode of 1
        // changes nothing, and an exception from parsing is printed and leaves state as it was.
        try {
            if (Utils.getErrcode(s) != 1) {
                SharePreUtil.saveString(Utils.getContext(), "session_id", "");
                SharePreUtil.saveBoolean(Utils.getContext(), "login_state", false);
                Utils.setLoginStatus(false);
                SharePreUtil.saveString(Utils.getContext(), "userid", "");
                SharePreUtil.saveString(Utils.getContext(), "username", "");
                SharePreUtil.saveString(Utils.getContext(), "avatar", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 成功的操作
     *
     * @param s
     */
    private void successLogin(String s) {
        try {

            LoginResponse loginEntry = Utils.fromJson(s, LoginResponse.class);
            SharePreUtil.saveString(Utils.getContext(), "session_id", loginEntry.getResult().getSessionid());
            SharePreUtil.saveBoolean(Utils.getContext(), "login_state", true);
            Utils.setLoginStatus(true);
            SharePreUtil.saveString(Utils.getContext(), "userid", loginEntry.getResult().getId());
            SharePreUtil.saveString(Utils.getContext(), "username", loginEntry.getResult().getUsername());
            SharePreUtil.saveString(Utils.getContext(), "avatar", loginEntry.getResult().getAvatar());
            isSuccessLogin = true;
            EventBus.getDefault().post(new LoginEventBean("login_success", loginEntry.getResult().getSessionid()));

            finish();

        } catch (Exception e) {
            LogUtil.e(TAG, "设置别名成功 ");
            e.printStackTrace();
        }
    }

    private void init(Bundle savedInstanceState) {
        // Sends every bottom-bar tap to switchFrafmentByPos with the tapped index.
        mMainBottomBar.setOnClickListener(new MainBottomBar.OnClickListener() {

            @Override
            public void onClick(View v, int position) {
                switchFrafmentByPos(position);
            }
        });

        // On a fresh start tab 0 opens through a simulated tap; when there is saved state, no tab
        // is clicked here.
        if (savedInstanceState == null) {
            mMainBottomBar.callOnClickAt(0);
        }
    }


    private void switchFrafmentByPos(int position) {
        // Stops late calls, such as a network callback that arrives after the activity has started
        // finishing.
        if (mContext == null || mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        // Each tab's fragment is tagged with its index as a string ("0" to "5"), so an existing
        // fragment is reused rather than rebuilt.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf
                (position));

        if (fragment == null) {
            // Tabs 0 to 4 follow one rule: if newsList has an entry at this position, a company
            // channel gets CompanyHomeFragment and any other channel a news fragment with that
            // channel's list URL; without an entry, a per-tab default NetApi URL is used. Tab 5 is
            // the user fragment.
            switch (position) {
                case 0:
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                    // Example: with 3 channels, position 0 uses newsList[0], while at position 3
                    // this check fails and the default list URL is used.
                    if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
                        if (newsList.get(position).isCompany()) {
                            fragment = CompanyHomeFragment.getInstance(position, newsList.get(position).getListUrl());
                        } else {
                            // Tab 0 alone uses NewsFragmentIndicator and is given the total
                            // channel count; the fallback passes index 0, the home channel URL and
                            // 4.
                            fragment = NewsFragmentIndicator.getInstance(position, newsList.get(position).getListUrl(), newsList.get(position).isCompany(),newsList.size());
                        }
                    } else {
                        fragment = NewsFragmentIndicator.getInstance(0, NetApi.HomeChannelList.url,false,4);
                    }
                    break;
                case 1:
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                    if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
                        if (newsList.get(position).isCompany()) {
                            fragment = CompanyHomeFragment.getInstance(position, newsList.get(position).getListUrl());
                        } else {
                            // The other news tabs get NewsFragmentIndicatorOther, with
                            // mSecondcategory as it stands when the fragment is created.
                            fragment = NewsFragmentIndicatorOther.getInstance
                                    (position, newsList.get(position).getListUrl(), newsList.get(position).isCompany(),mSecondcategory);
                        }
                    } else {
                        fragment = NewsFragmentIndicatorOther.getInstance(position, NetApi.AuditionChannellList.url, false,mSecondcategory);
                    }
                    break;
                case 2:
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                    if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
                        if (newsList.get(position).isCompany()) {
                            fragment = CompanyHomeFragment.getInstance(position, newsList.get(position).getListUrl());
                        } else {
                            fragment = NewsFragmentIndicatorOther.getInstance
                                    (position, newsList.get(position).getListUrl(), newsList.get(position).isCompany(),mSecondcategory);
                        }
                    } else {
                        fragment = NewsFragmentIndicatorOther.getInstance(2, NetApi.ServiceChannelList.url, false,mSecondcategory);
                    }
                    break;
                case 3:
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                    if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
                        if (newsList.get(position).isCompany()) {
                            fragment = CompanyHomeFragment.getInstance(position, newsList.get(position).getListUrl());
                        } else {
                            fragment = NewsFragmentIndicatorOther.getInstance
                                    (position, newsList.get(position).getListUrl(), newsList.get(position).isCompany(),mSecondcategory);
                        }
                    } else {
                        fragment = NewsFragmentIndicatorOther.getInstance(3, NetApi.LifeChannelList.url, false,mSecondcategory);
                    }
                    break;
                case 4:
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                    if (newsList != null && newsList.size() > 0 && position < newsList.size()) {
                        if (newsList.get(position).isCompany()) {
                            fragment = CompanyHomeFragment.getInstance(position, newsList.get(position).getListUrl());
                        } else {
                            fragment = NewsFragmentIndicatorOther.getInstance
                                    (position, newsList.get(position).getListUrl(), newsList.get(position).isCompany(),mSecondcategory);
                        }
                    } else {
                        fragment = NewsFragmentIndicatorOther.getInstance(position, NetApi.LifeChannelList.url, false,mSecondcategory);
                    }
                    break;
                case 5:
                    // The user tab passes false to setStatusTextColor, where the news tabs pass
                    // true.
                    fragment = UserMainFragment.newInstance();
                    if (is_topstyle_white) {
                        Utils.setStatusTextColor(false, MainActivity.this);
                    } else {
                        Utils.setStatusTextColor(false, true,MainActivity.this);
                    }

                    break;
            }
        } else {
            if ("3".equals("1")) {
                if (position == 5) {
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(false, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                } else {
                    if(is_topstyle_white){
                        Utils.setStatusTextColor(true, MainActivity.this);
                    }else{
                        StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                    }

                }
            } else {
                if(is_topstyle_white){
                    Utils.setStatusTextColor(true, MainActivity.this);
                }else{
                    StatusBarUtil.setColor(mContext, getResources().getColor(R.color.main_blue));
                }

            }
        }
        // Skips the transaction when the target is already visible, for example when the current
        // tab is tapped again.
        if (fragment != null && !fragment.isVisible() && !isDestroyed()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Hides each other visible fragment tagged 0 to 5, so only the chosen tab shows in
            // fl_content.
            for (int i = 0; i < 6; i++) {
                if (i != position) {
                    Fragment last = getSupportFragmentManager().findFragmentByTag(String
                            .valueOf(i));
                    if (last != null && last.isVisible()) {
                        ft.hide(last);
                    }
                }
            }
            // A new fragment is added under its index tag, which later lookups by tag depend on; a
            // fragment that is already added but hidden is just shown.
            if (!fragment.isAdded()) {
                ft.add(R.id.fl_content, fragment, String.valueOf(position));
            } else if (fragment.isHidden()) {
                ft.show(fragment);
            }

            // Commits even after the state has been saved, since this can run from network and
            // event callbacks; a change made then can be lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Below Android 6.0 the status bar is coloured main_title_word_color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以下设置状态栏颜色
            StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color));
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 3000 ms exit: a first press at t stores t; a press at t+2500
            // finishes, while a press at t+4000 shows the toast again and stores the new time.
            if (mLastSystime != 0 && (System.currentTimeMillis() - mLastSystime <= 3 * 1000)) {
                finish();
            } else {
                Utils.showToast(this, "再按一次退出程序");
                mLastSystime = System.currentTimeMillis();
            }
            // Back is always consumed here, so the base class never handles it.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    protected android.app.AlertDialog dialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("确定要退出吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ImageLoader imageLoader2 = ImageLoader.getInstance();
                imageLoader2.clearDiskCache();
                finish();
                System.exit(0);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        finishAlert = builder.create();
        return finishAlert;
    }

    private android.app.AlertDialog finishAlert;


    @Override
    protected void onDestroy() {
        // Undoes init's setup: resets the preference flag, unregisters from EventBus and the
        // application, unregisters the network receiver and clears the handler's what-0 messages.
        super.onDestroy();
        LogUtil.e(TAG, "ondestroy");
        SharePreUtil.saveBoolean(mContext,"is_video_first_play",true);
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }

        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    /**
     * 类（内容）界面传过来的数组，判断是否拥有跳转
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        // Runs on the main thread. frame is 1-based and must be a decimal integer, so "3" taps tab
        // index 2, and an empty frame does nothing. mSecondcategory is stored before the tap, so a
        // tab created by that tap receives it.
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------");
            if (!TextUtils.isEmpty(newsBean.getFrame())) {
                mSecondcategory = newsBean.getSecondcategory();
                mMainBottomBar.callOnClickAt(Integer.parseInt(newsBean.getFrame()) - 1);
            }
        }
    }

    /**
     * 获取主界面频道数据
     */
    public void getFirstClumnData() {
        // Each array element needs channelName, channelID, listUrl and company; a missing key
        // throws partway through the loop, keeping the entries added so far, and init then runs
        // with those.
        Utils.OkhttpGet().url(NetApi.MainChannelList.url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error the bar is wired while newsList is still empty, so the tabs
                // use default URLs and keep their layout labels.
                init(mSavedInstanceState);
            }

            @Override
            public void onResponse(Call call, String s) {

                try {
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        CategoryMore categoryMore = new CategoryMore();
                        categoryMore.setChannelName(temp.getString("channelName"));
                        categoryMore.setChannelID(temp.getString("channelID"));
                        categoryMore.setListUrl(temp.getString("listUrl"));
                        categoryMore.setCompany(temp.getBoolean("company"));
                        newsList.add(categoryMore);
                    }
                    // Relabels the bar and then calls init(mSavedInstanceState).
                    initFragmentData();


                } catch (JSONException e) {
                    init(mSavedInstanceState);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 给底部栏设置字体
     */
    private void initFragmentData() {
        // Slot i takes newsList[i]'s name, or the matching string resource when that name is
        // empty; slots beyond the list keep their current text.
        if (newsList != null && newsList.size() > 0) {
            btn_home.setText(!TextUtils.isEmpty(newsList.get(0).getChannelName()) ? newsList.get(0).getChannelName() : getResources().getString(R.string.main_bottom_bar_str_1));
        }
        if (newsList != null && newsList.size() > 1) {
            btn_goods.setText(!TextUtils.isEmpty(newsList.get(1).getChannelName()) ? newsList.get(1).getChannelName() : getResources().getString(R.string.main_bottom_bar_str_2));
        }
        if (newsList != null && newsList.size() > 2) {
            btn_service.setText(!TextUtils.isEmpty(newsList.get(2).getChannelName()) ? newsList.get(2).getChannelName() : getResources().getString(R.string.main_bottom_bar_str_3));
        }
        if (newsList != null && newsList.size() > 3) {
            btn_order.setText(!TextUtils.isEmpty(newsList.get(3).getChannelName()) ? newsList.get(3).getChannelName() : getResources().getString(R.string.main_bottom_bar_str_4));
        }
        if (("3"
                .equals("1") && newsList != null && newsList
                .size() > 4) || (newsList != null && newsList.size
                () > 4)) {
            // The media slot shows only with more than four channels and takes its label from
            // newsList[4].
            btn_media.setVisibility(View.VISIBLE);
            btn_media.setText(!TextUtils.isEmpty(newsList.get(4).getChannelName()) ? newsList.get(4).getChannelName() : getResources().getString(R.string.main_bottom_bar_str_6));

        } else {
            btn_media.setVisibility(View.GONE);
        }
        if ("3".equals("1")) {
            btn_user.setText("我的");
        }

        // With three or fewer channels the fourth slot is hidden: 3 entries hide it, 4 show it.
        if (newsList != null && newsList.size() <= 3) {
            rl_home_four.setVisibility(View.GONE);
        } else {
            rl_home_four.setVisibility(View.VISIBLE);
        }
        if ("3".equals("1") && (newsList == null || newsList.size() <= 4)) {
            rl_home_five.setVisibility(View.VISIBLE);
        } else {
            rl_home_five.setVisibility(View.GONE);
        }
        // Because the bar is wired last, the first tab opens with its final label and with
        // newsList fully loaded.
        init(mSavedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the auth progress dialog and passes the result to UMShareAPI, which is how the
        // Umeng request started by doAuth reaches umAuthListenerUserInfo.
        SocializeUtils.safeCloseDialog(dialog);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "分享了MainActivity");
    }

    private void initBaidu() {
        LogUtil.e(TAG, "走百度了。。。。。");

        // Sets the session timeout, a time-interval send strategy and no send delay, and turns
        // debug output off.
        StatService.setSessionTimeOut(30);

        StatService.setOn(this, 1);// 用户自定义接口参数

        StatService.setLogSenderDelayed(0);

        StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
        StatService.setDebugOn(false);//发布时设为false

    }

    @Override
    public void onPause() {
        LogUtil.e(TAG, "onPause");
        super.onPause();
        // onPageStart and onPageEnd use the same page name, so the two calls pair up for this
        // screen.
        StatService.onPageEnd(this, "主界面");
    }

    @Override
    public void onResume() {
        LogUtil.e(TAG, "onResume");
        super.onResume();
        StatService.onPageStart(this, "主界面");
    }

    public void refreshLogInfo() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 123 is the one used in init's permission request.
        doNext(requestCode, grantResults);
    }

    /**
     * android 6.0 权限检测结果
     *
     * @param requestCode
     * @param grantResults
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    @Override
    protected void onRestart() {
        LogUtil.e(TAG, "onRestart");
        super.onRestart();
    }


    private UMShareAPI umShareAPI;
    private ProgressDialog dialog;

    //注册用户信息数据回调状态-获取信息
    public UMAuthListener umAuthListenerUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            if (data != null) {
                Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> mapEntry = (Map.Entry<String, String>) iterator.next();

                    String key = (String) mapEntry.getKey();

                    // 只记录键名，避免令牌等敏感值写入日志
                    LogUtil.e(TAG, "授权获取获取用户信息成功key:" + key);

                }

                // QQ and Sina give the user id as "uid" and WeChat as "openid", while the name and
                // iconurl keys are shared. Any other platform leaves all four values null and
                // still reaches thirdLogin.
                String openid = null, oauth_username = null, oauth_picurl = null, typePlat = null;
                if (platform == SHARE_MEDIA.QQ) {

                    openid = data.get("uid");
                    typePlat = "QQ";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");

                } else if (platform == SHARE_MEDIA.WEIXIN) {

                    openid = data.get("openid");
                    typePlat = "wechat";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.SINA) {

                    openid = data.get("uid");
                    typePlat = "weibo";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");
                }

                // The user tab's fragment carries tag "5" from switchFrafmentByPos; if that tab
                // was never opened, no fragment is found and the data is dropped.
                UserMainFragment uf = (UserMainFragment) getSupportFragmentManager().findFragmentByTag("5");
                if (uf != null) {
                    //第三方登录
                    ((UserMainFragment) getSupportFragmentManager().findFragmentByTag("5")).thirdLogin(openid, oauth_username, oauth_picurl, typePlat);
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            // Authorisation errors only close the dialog and show a toast, with no retry.
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };


    /**
     * 获取用户信息
     *
     * @param platform
     */
    public void doAuth(SHARE_MEDIA platform) {

        // The listener's result arrives only after onActivityResult has passed the result on to
        // UMShareAPI.
        umShareAPI = UMShareAPI.get(mContext);
        umShareAPI.getPlatformInfo(mContext, platform, umAuthListenerUserInfo);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
