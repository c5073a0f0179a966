/*
 * Signs a user in with either a username and password or a QQ, WeChat or Weibo authorization. On
 * success it stores the session and profile in shared preferences, sets the login flag, posts a
 * login event and closes. The password path runs validate, loginService, successLoginOperate and
 * then successLogin. The social path runs doAuth, the auth listener's onComplete and thirdLogin,
 * and ends in either successLogin or the binding page of PublicUseFirstActivity. The third-party
 * profile is kept in fields so the asynchronous response can hand it to that page, and
 * onActivityResult forwards results to UMShareAPI so authorization can finish.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.mellatro.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.theme.ColorTextView;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.name_edit)
    EditText name_edit;
    @BindView(R.id.password_edit)
    EditText password_edit;
    @BindView(R.id.title_name)
    ColorTextView title_name;
    /**
     * Created fresh by every loginService call and dismissed in both of its callbacks; it is
     * separate from dialog, which only covers third-party authorization.
     */
    private ProgressDialog progressdialog;
    @BindView(R.id.login_layout)
    LinearLayout login_layout;
    @BindView(R.id.unlogin_layout)
    LinearLayout unlogin_layout;
    @BindView(R.id.login_name_tv)
    TextView login_name_tv;

    /**
     * Filled by validate with the trimmed input; loginService reads the edit fields again rather
     * than these.
     */
    private String sUserName = "";
    private String sPassword = "";
    /**
     * Becomes true only after successLogin has stored the session and posted the event.
     */
    private boolean isSuccessLogin = false;
    private static final String TAG = "LoginActivity";

    /**
     * Created once in init. The auth listener shows it in onStart and closes it on complete, error
     * and cancel, and onActivityResult closes it as well.
     */
    private ProgressDialog dialog;
    private String avatar;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onRestart() {
        initView();
        super.onRestart();
    }

    @Override
    public void init() {
        MyApplication.getInstance().registerActivity(this);
        // Must be set here before any social button is clicked, because doAuth calls it without a
        // null check.
        umShareAPI = UMShareAPI.get(this);
        dialog = new ProgressDialog(mContext);
        title_name.setText("登录");
    }

    @Override
    public void initData() {


    }

    private UMShareAPI umShareAPI;

    @Override
    public void initListener() {

    }

    /**
     * One handler serves every clickable view. The Intent is built up front but started only for
     * register and find-password, which pass the clicked view's id under page_login.
     */
    @OnClick({R.id.login_btn, R.id.register_tv, R.id.findpass_tv,R.id.weixin_tv,R.id.qq_tv,R.id.weibo_tv, R.id.rl_back})
    public void onClick(View view) {
        Intent intent= new Intent(this, PublicUseFirstActivity.class);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.login_btn:
                // With an empty field validate shows a toast and returns false, so no request is
                // sent.
                if (validate()) {
                    loginService();
                }
                break;
            case R.id.register_tv:
            case R.id.findpass_tv:
                intent.putExtra("page_login", view.getId());
                startActivity(intent);
                break;
            /**微信**/
            case R.id.weixin_tv:
                doAuth(SHARE_MEDIA.WEIXIN);
                break;
            /**QQ*/
            case R.id.qq_tv:
                doAuth(SHARE_MEDIA.QQ);
                break;
            /**新浪微博*/
            case R.id.weibo_tv:
                doAuth(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }

    }

    /**
     * 输入验证
     */
    private boolean validate() {
        boolean bPass = false;
        sUserName = name_edit.getText().toString().trim();
        sPassword = password_edit.getText().toString().trim();

        if (("").equals(sUserName)) {
            Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (("").equals(sPassword)) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            bPass = true;
        }

        return bPass;
    }

    /**
     * Posts the trimmed username and password to NetApi.USER_LOGIN. The progress dialog is
     * dismissed on a network error and on any response. Every response body, including a
     * server-side rejection, goes to successLoginOperate.
     */
    public void loginService() {

        progressdialog = new ProgressDialog(this);
        progressdialog.show();
        Utils.OkhttpPost()
                .url(NetApi.USER_LOGIN)
                .addParams("username", name_edit.getText().toString().trim())
                .addParams("password", password_edit.getText().toString().trim())
                .build()
                .execute(new tide.juyun.com.okhttputils.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，登陆失败");
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // the body carries the session id, so only its size is logged
                        LogUtil.e(TAG, "登陆返回的数据长度:" + (s == null ? 0 : s.length()));
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        successLoginOperate(s);
                    }
                });
    }

    /**
     * Here an errcode of 1 means success; any other code shows the static Utils.errmsg as a toast.
     */
    private void successLoginOperate(String response) {
        if (Utils.getErrcode(response) == 1) {
            successLogin(response);
        } else {
            showToast(Utils.errmsg);
        }
    }

    /**
     * Shared by password and third-party login. It shows the server message, stores session_id,
     * login_state, userid, username and avatar, sets the push alias when a mobile number is
     * present, posts a LoginEventBean with the session id and finishes. If parsing or a field
     * access throws, the exception is only logged and the activity stays open.
     */
    private void successLogin(String response) {
        showToast(Utils.getErrMsg(response));
        try {
            LoginResponse loginEntry= Utils.fromJson(response, LoginResponse.class);
            // session_id is written before login_state, so a failure on a later line can leave the
            // session stored while the login flag stays unset.
            SharePreUtil.saveString(mContext, "session_id", loginEntry.getResult().getSessionid());
            SharePreUtil.saveBoolean(mContext, "login_state", true);
            Utils.setLoginStatus(true);
            SharePreUtil.saveString(mContext, "userid", loginEntry.getResult().getUserid());
            SharePreUtil.saveString(mContext, "username", loginEntry.getResult().getUsername());
            SharePreUtil.saveString(mContext, "avatar", loginEntry.getResult().getAvatar());
            // The push alias is set only for a non-empty mobile number; an empty or null one skips
            // it.
            if(!TextUtils.isEmpty(loginEntry.getResult().getMobile())){
                LogUtil.e(TAG,"手机号不为空了......");
                MiPushClient.setAlias(mContext, loginEntry.getResult().getMobile(), null);
            }

            isSuccessLogin = true;
            // Subscribers receive the tag login_success together with the session id before this
            // screen closes.
            EventBus.getDefault().post(new LoginEventBean("login_success",loginEntry.getResult().getSessionid()));
            finish();
        } catch (Exception e) {
            LogUtil.e(TAG, "设置别名成功 ");
            e.printStackTrace();
        }
    }
    /**
     * Copies of the third-party profile, set by thirdLogin before its request so the response can
     * forward them to the binding page.
     */
    private String openid, thirdusername, thirdavatar, fromplat;
    /**
     * Callback for getPlatformInfo; it shows dialog at the start and closes it on every outcome.
     */
    private UMAuthListener umAuthListenerUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);

            // If data is null, nothing happens after the dialog closes: no request and no toast.
            if (data != null) {
                // values may hold access tokens, so only the keys are logged
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    LogUtil.e(TAG, "授权获取获取用户信息成功key:" + entry.getKey());
                }
                String sOpenid = null, sNickName = null, sHeadIcon = null, sType = null;
                // The id key differs by platform: QQ and Weibo use uid and WeChat uses openid,
                // while name and iconurl are shared. For any other platform all four values stay
                // null and thirdLogin still sends them.
                if (platform == SHARE_MEDIA.QQ) {
                    sOpenid = data.get("uid");
                    sType = "QQ";
                    sNickName = data.get("name");
                    sHeadIcon = data.get("iconurl");

                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    sOpenid = data.get("openid");
                    sType = "wechat";
                    sNickName = data.get("name");
                    sHeadIcon = data.get("iconurl");

                } else if (platform == SHARE_MEDIA.SINA) {
                    sOpenid = data.get("uid");
                    sType = "weibo";
                    sNickName = data.get("name");
                    sHeadIcon = data.get("iconurl");

                }
                thirdLogin(sOpenid,sNickName,sHeadIcon,sType);
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
    private void doAuth(SHARE_MEDIA platform) {
        umShareAPI.getPlatformInfo(this, platform, umAuthListenerUserInfo);
    }
    /***
     * post 请求顺序是从上面结果(拿到用户资料后),掉接口查询当前用户是否绑定,进行相应跳转
     */
    private void thirdLogin(String openId, String strusername, String strPhotoUrl, String strfromplat) {
        // Form parameters for the bind check: openid, nickname, avatar URL, a platform tag of QQ,
        // wechat or weibo, and a fixed site value of "53".
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", openId);
        params.put("nick_name", strusername);
        params.put("photo", strPhotoUrl);
        params.put("platform", strfromplat);
        params.put("site", "53");
        // Saved before the request so the asynchronous response can put them on the binding
        // Intent.
        openid = openId;
        thirdusername = strusername;
        thirdavatar = strPhotoUrl;
        fromplat = strfromplat;
        LogUtil.e(TAG,"三方请求接口参数--+-"+ Constants.Third.URL+"--"+params.toString());
        Utils.OkhttpPost().url(Constants.Third.URL).params(params).build().execute(new tide.juyun.com.okhttputils.callback.StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                showToast("绑定失败");
            }

            @Override
            public void onResponse(Call call, String str) {
                // the body may carry the session id, so only its size is logged
                LogUtil.e(TAG, "三方登录返回的数据长度:" + (str == null ? 0 : str.length()));
                // If the message is "请绑定", the binding page opens with page_login 10 whatever the
                // code. A code of 0 with any other message does nothing. A non-zero code with any
                // other message is handled as a successful login.
                int iErrCode = Utils.getErrcode(str);
                String errmsg = Utils.getErrMsg(str);
                if (iErrCode == 0) {
                    if (errmsg.equals("请绑定")) {
                        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        Intent intent= new Intent(mContext, PublicUseFirstActivity.class);
                        intent.putExtra("page_login", 10);
                        intent.putExtra("openid", openid);
                        intent.putExtra("thirdusername", thirdusername);
                        intent.putExtra("thirdavatar", thirdavatar);
                        intent.putExtra("fromplat", fromplat);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    if (errmsg.equals("请绑定")) {
                        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                        Intent intent= new Intent(mContext, PublicUseFirstActivity.class);
                        intent.putExtra("page_login", 10);
                        intent.putExtra("openid", openid);
                        intent.putExtra("thirdusername", thirdusername);
                        intent.putExtra("thirdavatar", thirdavatar);
                        intent.putExtra("fromplat", fromplat);
                        startActivity(intent);
                        finish();
                    } else {
                        successLogin(str);

                    }
                }

            }
        });
    }
    /**
     * Closes the auth dialog, then passes the result to UMShareAPI so the platform's answer can
     * reach umAuthListenerUserInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocializeUtils.safeCloseDialog(dialog);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (password_edit != null) {
            password_edit.clearFocus();
        }
        if (name_edit != null) {
            name_edit.clearFocus();
        }
        // Pairs with registerActivity in init.
        MyApplication.getInstance().unregisterActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same name, "登录".
        StatService.onPageEnd(this, "登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on each resume and ended in onPause, so each visible stretch of the screen is
        // counted.
        StatService.onPageStart(this, "登录");
    }

}
