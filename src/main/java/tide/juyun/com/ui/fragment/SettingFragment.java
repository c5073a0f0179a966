/*
 * Builds a settings screen: it reads the saved login fields to show or hide the logout button,
 * shows the app version name, and routes taps on the update, help, cache, protocol, about-us and
 * logout rows through one ButterKnife click handler. Logout asks for confirmation, sends the
 * stored session to the logout endpoint, clears the saved user fields and broadcasts a login
 * change. The update check fetches the server version and keeps its version and download link in
 * fields. On a newer version it offers a dialog that downloads the APK with OkGo and hands the
 * file to the package installer. Cache clearing asks first, clears, then posts a delayed message
 * to a Handler that shows a completion toast.
 */
package tide.juyun.com.ui.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.mellatro.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.SimpleNewsDetailActivity;
import tide.juyun.com.ui.view.DialogClearCache;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.NetworkDetector;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class SettingFragment  extends BaseFragment {

    @BindView(R.id.logout_btn)
    Button logout_btn;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.tv_versionname)
    TextView tv_versionname;


    /**
     * Shared by the logout and cache-clearing confirmations; each call replaces it, and the button
     * listeners dismiss whatever it holds when clicked.
     */
    private Dialog dialog;
    private JSONObject jsonObject;
    /**
     * Set from the update response's linkurl and read later by downloadApk, so it holds the link
     * from the latest successful check.
     */
    private String downLoadUrl;
    private DialogClearCache dialogClearCache;
    private SharedPreferences prefs;
    private boolean login_state = false; // 当前会话是否是登录状态
    private String username = "";
    private String session_id = "";
    private String versioncode;//服务端版本号
    /**
     * Progress dialog shown while the APK downloads; both download callbacks dismiss it if it is
     * set.
     */
    private AlertDialog updatingDialog;
    private static final String TAG = "SettingFragment";


    @Override
    public int setLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void init() {
        dialogClearCache = new DialogClearCache(getActivity());

        // Below 10, in whatever unit Utils.getCacheSize returns, the label is forced to 0M;
        // otherwise the layout's own text stays.
        if (Utils.getCacheSize() < 10) {
            tv_cache_size.setText("0M");
        }
    }

    @Override
    public void initView() {
        // The login fields are read afresh on every call, which is why the logout callback can
        // call this method again to refresh the button.
        prefs = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        login_state = prefs.getBoolean("login_state", false);
        username = prefs.getString("username", "");
        session_id = prefs.getString("session_id", "");


        //退出按钮隐藏与否
        if (login_state || !TextUtils.isEmpty(session_id) || !TextUtils.isEmpty(username)) {
            logout_btn.setEnabled(true);
            logout_btn.setText("退出当前账号");
        } else {
            logout_btn.setEnabled(false);
            logout_btn.setText("已退出当前账号");
            logout_btn.setVisibility(View.GONE);
            logout_btn.setTextColor(mContext.getResources().getColor(R.color.main_title));
        }

        //得到版本号
        String current_version = "";
        // A failure to read the version name is logged and leaves the label empty.
        try {
            current_version = CommonUtils.getVersionName(mContext);
        } catch (Exception e) {
            LogUtil.e(TAG, "解析错误1.。。");
            e.printStackTrace();
        }
        if (tv_versionname != null) tv_versionname.setText(current_version);

    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * One handler serves all six rows; each id maps to its action and unknown ids do nothing.
     */
    @OnClick({R.id.rl_update, R.id.rl_helpuser, R.id.rl_clearcache, R.id.rl_protocal, R.id.rl_aboutus, R.id.logout_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_update:
                updateVersion();
                break;
            case R.id.rl_helpuser:
                jumpToHelp(view.getId());
                break;
            case R.id.rl_clearcache:
                showDialog(1);
                break;
            case R.id.rl_protocal:
                // The user protocol opens in the generic web activity, with the page address
                // passed as the url extra.
                Intent gradeIntent = new Intent(mContext, CommonWebActivity.class);
                gradeIntent.putExtra("url", NetApi.USER_REGISTER_PROTOCAL);
                startActivity(gradeIntent);
                break;
            case R.id.rl_aboutus:
                jumpToAboutUs(view.getId());
                break;
            case R.id.logout_btn:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 关于我们页面
     */
    private void jumpToAboutUs(int id) {
        // Builds a NewsBean carrying only a content address and title and passes it whole as the
        // newsBean extra, so the detail activity renders the about page like an article.
        NewsBean newsBean = new NewsBean();
        newsBean.setContentUrl(NetApi.ABOUT_US);
        newsBean.setTitle("关于我们");
        Intent helpIntent = new Intent(mContext, SimpleNewsDetailActivity.class);
        helpIntent.putExtra("newsBean", newsBean);
        mContext.startActivity(helpIntent);
    }

    /**
     * 帮助中心
     */
    private void jumpToHelp(int id) {
        // Same pattern as the about page, with the help address and title.
        NewsBean newsBean = new NewsBean();
        newsBean.setContentUrl(NetApi.HELP);
        newsBean.setTitle("帮助中心");
        Intent helpIntent = new Intent(mContext, SimpleNewsDetailActivity.class);
        helpIntent.putExtra("newsBean", newsBean);
        mContext.startActivity(helpIntent);
    }

    private void showExitDialog() {
        // Reuses the cache-clearing confirmation layout and only rewrites its prompt text.
        dialog = new Dialog(getActivity(), R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);

        dialog.setContentView(view);
        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText("确认退出?");
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs before the dialog is dismissed; cancel only dismisses and leaves the
                // login untouched.
                netOutLogin();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void netOutLogin() {
        //先判断当前是否是登录状态
        if (login_state || !TextUtils.isEmpty(session_id) || !TextUtils.isEmpty(username)) {
            //退出登录通知服务器（须在清空 session_id 之前读取）
            CancleLoginService();
            // These writes are not inside the request callback, so the local logout happens
            // whatever the server replies.
            SharePreUtil.saveBoolean(mContext, "login_state", false);
            SharePreUtil.saveString(mContext, "userid", "");
            SharePreUtil.saveString(mContext, "username", "");
            SharePreUtil.saveString(mContext, "avatar", "");
            SharePreUtil.saveString(mContext, "session_id", "");
            // Other components can listen for this action to react to the login change.
            Intent intent = new Intent("login_change_action");
            getActivity().sendBroadcast(intent);
        }
    }

    //注销账号
    void CancleLoginService() {
        Map<String, String> params=new HashMap<>();
        // The session value comes from stored preferences, not from the session_id field, and is
        // read when the request is built.
        String session_id = SharePreUtil.getString(mContext, "session_id", "");
        Utils.OkhttpGet().url(NetApi.LOGOUT).addParams("session",session_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络错误，稍后再试");
            }

            @Override
            public void onResponse(Call call, String result) {
                try {

                    // The server message is toasted and the logout event is posted whenever the
                    // message is read without error; only an error code of 1 also refreshes the
                    // button state, and exceptions are swallowed.
                    showToast(Utils.getErrMsg(result));
                    EventBus.getDefault().post(new LoginEventBean("logout_success"));
                    if (Utils.getErrcode(result) == 1) {
                        initView();//刷新退出按钮状态
                    }
                } catch (Exception e) {
                }
            }
        });
    }
    //更新版本
    private void updateVersion() {
        //检测当前版本
        this.startService();
    }

    private void startService() {
        // Without a connection, the user gets a dialog offering the wireless settings instead of a
        // request; a failed request shows nothing.
        if (NetworkDetector.detect(mContext)) {
            Utils.OkhttpGet().url(NetApi.URL_UPDATE).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String result) {
                    LogUtil.e(TAG, "检测版本返回的数据:" + result);
                    String current_version = "";
                    try {
                        // An unreadable local version leaves current_version empty, which the
                        // check below treats as up to date.
                        current_version = CommonUtils.getVersionName(mContext);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "解析错误1.。。");
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // All four keys are required: a missing one makes getString throw, the
                        // catch logs it, and no dialog or toast appears. The version and link go
                        // into fields because showUpdateDialog and downloadApk read them later.
                        versioncode = jsonObject.getString("androidversion");
                        downLoadUrl = jsonObject.getString("linkurl");
                        String forceupdate = jsonObject.getString("forceupdate");
                        String message = jsonObject.getString("summary");
                        LogUtil.e(TAG, "versioncode==" + versioncode + "current_version==" + current_version);

                        if (current_version.equals("") || versioncode.equals("")) {
                            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only a positive comparison result opens the update dialog; zero or
                        // negative, e.g. for equal version strings, shows the up-to-date toast.
                        if (CommonUtils.compareVersion(versioncode, current_version) > 0) {
                            showUpdateDialog(message, forceupdate);
                        } else {
                            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(TAG, "解析错误2.。。");

                    }
                }
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("没有可用的网络");
            builder.setMessage("是否对网络进行设置?");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        String sdkVersion = Build.VERSION.SDK;
                        Intent intent = null;
                        // Build.VERSION.SDK is the API level as a string; above 10 the standard
                        // wireless settings action is used, while e.g. "9" targets the settings
                        // component directly. The host activity is finished after the launch.
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        startActivity(intent);
                        getActivity().finish();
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

    protected void showUpdateDialog(String message, final String forceupdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the user must pick a button; for a forced update only the update
        // button exists.
        builder.setCancelable(false);
        builder.setTitle("新版本" + versioncode);
        builder.setMessage(message);

        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Non-cancelable progress dialog, kept in updatingDialog so the download callbacks
                // can close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setView(R.layout.dialog_updating);
                updatingDialog = builder.show();
                downloadApk(); //开始下载安装包


            }
        });
        // Any forceupdate value other than exactly "1", including null or empty, adds the postpone
        // button.
        if (TextUtils.isEmpty(forceupdate) || !forceupdate.equals("1")) {//不是强制更新
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // 2 * 60 * 60 * 1000 = 7,200,000 ms, saved as a decimal string under the timer
                    // key.
                    Long invalidTime = System.currentTimeMillis() + 2 * 60 * 60 * 1000;// 当前系统时间加两小时 时间戳
                    SharePreUtil.saveString(mContext, "timer", invalidTime + "");//保存弹出的时间


                }
            });
        }
        builder.show();
    }

    private void downloadApk() {
        // Downloads the link from the last update check to a file; success closes the progress
        // dialog and starts installation, while failure closes it and shows a toast.
        OkGo.get(downLoadUrl)
                .execute(new FileCallback() {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {

                        if (updatingDialog != null) updatingDialog.dismiss();
                        showToast("下载成功");
                        LogUtil.e(TAG, file.getAbsolutePath());
                        intallApk(file.getAbsolutePath());

                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float
                            progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        // Integer percentage, e.g. 512 of 2048 bytes gives 25%.
                        String percent = (currentSize * 100 / totalSize) + "%";

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (updatingDialog != null) updatingDialog.dismiss();
                        showToast("下载失败");
                    }

                });
    }

    private void intallApk(String absolutePath) {
        try {
            Intent intent = new Intent();
            // Asks the system installer to open the downloaded file through a file URI; any launch
            // failure is only printed.
            intent.setAction("android.intent.action.INSTALL_PACKAGE");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("file://" + absolutePath));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog(int type) {// 显示清除缓存
        dialog = new Dialog(getActivity(), R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog.setContentView(view);
        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);

        // The prompt includes the current cache size formatted by Utils.getFormatSize, measured
        // when the dialog opens.
        tv_confirm_delete.setText("确认删除" + Utils.getFormatSize(Utils.getCacheSize()) + "缓存?");

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Utils.clearCache();
                // Clearing runs before the message is queued, so the completion toast appears one
                // second after the clear call returns.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Creates the fragment with no arguments; none are read.
     */
    public static SettingFragment getInstance() {
        SettingFragment fg = new SettingFragment();
        return fg;
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs the fragment; only message 0, the cache-clear signal, is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:


                    Toast.makeText(mContext, "清理完成", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };


    /**
     * Pairs with onResume to record the settings page's visible time in Baidu Mobile Stats under
     * the same page name.
     */
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "设置");
    }

    public void onResume() {
        super.onResume();
        StatService.onPageStart(getActivity(), "设置");
    }
}
