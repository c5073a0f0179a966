/*
 * Runs a login screen with two switchable panels, phone plus SMS code and phone plus password,
 * plus optional third-party sign-in. Text watchers call validateChangeState to enable each login
 * button. A click runs validate, which also copies the inputs into sPhone, sCode and sPassword,
 * and loginService then posts those fields, so validate must run right before it. A successful
 * reply, from loginService or from the doAuth, umAuthListenerUserInfo, thirdLogin route, reaches
 * successLogin, which saves the session to shared preferences, posts a LoginEventBean and closes
 * the screen. The is_ll_phonecode_show flag, shared by clicks, back key, validation and request,
 * records which panel is visible.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.RegisterEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getSmsCode;

public class LoginNewActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    /**
     * ll_phonecode and ll_passwordlogin are the two login panels; the click and back-key handlers
     * always show one and hide the other, keeping is_ll_phonecode_show in step.
     */
    @BindView(R.id.ll_phonecode)
    LinearLayout ll_phonecode;
    @BindView(R.id.phonecode_phone_edit)
    EditText phonecode_phone_edit;
    @BindView(R.id.phonecode_code_edit)
    EditText phonecode_code_edit;
    @BindView(R.id.phonecode_code_tv)
    TextView phonecode_code_tv;
    @BindView(R.id.passwordlogin_btn)
    Button passwordlogin_btn;
    @BindView(R.id.ll_passwordlogin)
    LinearLayout ll_passwordlogin;
    @BindView(R.id.passwordlogin_phone_edit)
    EditText passwordlogin_phone_edit;
    @BindView(R.id.passwordlogin_password_edit)
    EditText passwordlogin_password_edit;
    /**
     * Agreement box checked only by validate, so a login button can become enabled while it is
     * unchecked and the click then stops with a toast.
     */
    @BindView(R.id.have_read_chk)
    CheckedTextView have_read_chk;
    /**
     * Container for the three third-party entries; init decides whether it and each entry are
     * shown.
     */
    @BindView(R.id.rl_third_login)
    RelativeLayout rl_third_login;
    @BindView(R.id.qq_tv)
    TextView qq_tv;
    @BindView(R.id.weixin_tv)
    TextView weixin_tv;
    @BindView(R.id.weibo_tv)
    TextView weibo_tv;
    @BindView(R.id.phonecode_login_btn)
    Button phonecode_login_btn;
    @BindView(R.id.tv_phonecode)
    TextView tv_phonecode;
    @BindView(R.id.ll_register_psswordlogin)
    LinearLayout ll_register_psswordlogin;

    /**
     * Copies of the inputs, overwritten by validate and validateChangeState on every keystroke and
     * click; loginService sends these fields instead of reading the views, and getCode sends
     * sPhone as set by checkPhone.
     */
    private String sPhone = "";
    private String sCode = "";
    private String sPassword = "";
    /**
     * Resend countdown for phonecode_code_tv, created once in init and restarted by getCode.
     */
    private TimeCount mTimer;
    /**
     * Created anew for each loginService call and dismissed in its callbacks.
     */
    private ProgressDialog progressdialog;
    /**
     * True while the SMS-code panel is visible; it picks which phone field is read and whether the
     * request carries "code" or "password".
     */
    private boolean is_ll_phonecode_show = true;
    private static final String TAG = "LoginNewActivity";
    private UMShareAPI umShareAPI;
    /**
     * Non-cancelable dialog shown during third-party authorization, closed by the listener
     * callbacks and by onActivityResult.
     */
    private ProgressDialog dialog;
    /**
     * Copies of thirdLogin's arguments, read in its response callback to fill the binding Intent.
     */
    private String openid,thirdusername,thirdavatar,fromplat;
    @Override
    public int setLayoutId() {
        return R.layout.activity_loginnew;
    }

    @Override
    public void init() {
        // Needed for onShowMessageEvent to receive RegisterEvent; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().registerActivity(this);
        // A flag of "0" means show and the default "1" hides, so an unset key hides its entry. The
        // container shows if at least one flag is "0": with only is_qq_relative_show set to "0",
        // the container and qq_tv show while weixin_tv and weibo_tv are gone; with all three
        // unset, the container is gone.
        if(SharePreUtil.getString(mContext, "is_qq_relative_show", "1").equals("0")||
                SharePreUtil.getString(mContext, "is_wechat_relative_show", "1").equals("0")||
                SharePreUtil.getString(mContext, "is_sina_relative_show", "1").equals("0")){
            rl_third_login.setVisibility(View.VISIBLE);
            if(SharePreUtil.getString(mContext, "is_qq_relative_show", "1").equals("0")){
                qq_tv.setVisibility(View.VISIBLE);
            }else{
                qq_tv.setVisibility(View.GONE);
            }
            if(SharePreUtil.getString(mContext, "is_wechat_relative_show", "1").equals("0")){
                weixin_tv.setVisibility(View.VISIBLE);
            }else{
                weixin_tv.setVisibility(View.GONE);
            }
            if(SharePreUtil.getString(mContext, "is_sina_relative_show", "1").equals("0")){
                weibo_tv.setVisibility(View.VISIBLE);
            }else{
                weibo_tv.setVisibility(View.GONE);
            }
        }else{
            rl_third_login.setVisibility(View.GONE);
        }
        umShareAPI = UMShareAPI.get(this);
        dialog=new ProgressDialog(mContext);
        dialog.setMessage("正在加载，请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // 61 seconds with one-second ticks; onTick subtracts one second for display, so the label
        // counts from about 59 or 60 down.
        mTimer=new TimeCount(61000, 1000);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both buttons start disabled and are enabled only by the text watchers once
        // validateChangeState passes.
        phonecode_login_btn.setEnabled(false);
        passwordlogin_btn.setEnabled(false);
    }

    @Override
    public void initListener() {
        // Each of the four watchers re-runs validateChangeState on every change and mirrors the
        // result into both enabled and selected state; the two code-panel fields drive
        // phonecode_login_btn with false, so a non-empty code is required.
        phonecode_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(false)) {
                    phonecode_login_btn.setEnabled(true);
                    phonecode_login_btn.setSelected(true);
                } else {
                    phonecode_login_btn.setEnabled(false);
                    phonecode_login_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        phonecode_code_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(false)) {
                    phonecode_login_btn.setEnabled(true);
                    phonecode_login_btn.setSelected(true);
                } else {
                    phonecode_login_btn.setEnabled(false);
                    phonecode_login_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The password-panel watchers pass true, so a non-empty password rather than a code is
        // required before passwordlogin_btn is enabled.
        passwordlogin_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(true)) {
                    passwordlogin_btn.setEnabled(true);
                    passwordlogin_btn.setSelected(true);
                } else {
                    passwordlogin_btn.setEnabled(false);
                    passwordlogin_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordlogin_password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (validateChangeState(true)) {
                    passwordlogin_btn.setEnabled(true);
                    passwordlogin_btn.setSelected(true);
                } else {
                    passwordlogin_btn.setEnabled(false);
                    passwordlogin_btn.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.iv_close, R.id.phonecode_code_tv, R.id.phonecode_login_btn, R.id.passwordlogin__findpassword,
            R.id.tv_register, R.id.passwordlogin_btn, R.id.role_tv, R.id.rl_back,
            R.id.tv_password_login, R.id.tv_phonecode, R.id.weixin_tv, R.id.qq_tv, R.id.weibo_tv})
    public void onClick(View view) {
        // Built on every click but used only by the find-password and register cases, which put
        // the clicked view's id under "page_login".
        Intent page_login_intent = new Intent(LoginNewActivity.this,
                PublicUseFirstActivity.class);
        switch (view.getId()) {
            // The flag is set before the panels swap so later validation reads
            // passwordlogin_phone_edit; button states are not recomputed here and keep whatever
            // the watchers last set.
            case R.id.tv_password_login:
                is_ll_phonecode_show = false;
                ll_phonecode.setVisibility(View.GONE);
                rl_back.setVisibility(View.VISIBLE);
                ll_passwordlogin.setVisibility(View.VISIBLE);
                tv_phonecode.setVisibility(View.VISIBLE);
                ll_register_psswordlogin.setVisibility(View.GONE);
                break;
            // tv_phonecode, rl_back and the back key in onKeyDown all restore the SMS-code panel
            // with the same steps.
            case R.id.tv_phonecode:
                is_ll_phonecode_show = true;
                rl_back.setVisibility(View.GONE);
                ll_phonecode.setVisibility(View.VISIBLE);
                ll_passwordlogin.setVisibility(View.GONE);
                tv_phonecode.setVisibility(View.GONE);
                ll_register_psswordlogin.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_back:
                is_ll_phonecode_show = true;
                rl_back.setVisibility(View.GONE);
                ll_phonecode.setVisibility(View.VISIBLE);
                ll_passwordlogin.setVisibility(View.GONE);
                tv_phonecode.setVisibility(View.GONE);
                ll_register_psswordlogin.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.phonecode_code_tv:
                // checkPhone returns null on failure, and TextUtils.isEmpty treats null as empty,
                // so no code request is sent.
                sPhone = checkPhone();
                if(!TextUtils.isEmpty(sPhone)){
                    getCode();
                }
                break;
            case R.id.phonecode_login_btn:
                // validate(false) requires a non-empty code and, as a side effect, fills the
                // fields loginService sends.
                if (validate(false)) {
                    loginService();
                }
                break;
            case R.id.passwordlogin__findpassword:
                page_login_intent.putExtra("page_login", view.getId());
                startActivity(page_login_intent);
                break;
            case R.id.passwordlogin_btn:
                if (validate(true)) {
                    loginService();
                }
                break;
            case R.id.role_tv:
                Intent gradeIntent = new Intent(mContext, CommonWebActivity.class);
                gradeIntent.putExtra("url", NetApi.USER_REGISTER_PROTOCAL);
                startActivity(gradeIntent);
                break;
            case R.id.tv_register:
                page_login_intent.putExtra("page_login", view.getId());
                startActivity(page_login_intent);
                break;
            case R.id.weixin_tv:
                // doAuth only starts authorization; the result arrives later in
                // umAuthListenerUserInfo.
                doAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_tv:
                doAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.weibo_tv:
                doAuth(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Drives the resend label: getCode disables phonecode_code_tv and starts it, each tick shows
     * the remaining seconds, and onFinish restores the label and re-enables the view.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (phonecode_code_tv != null) {
                phonecode_code_tv.setText( "获取验证码");
                phonecode_code_tv.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (phonecode_code_tv != null) {
                if(millisUntilFinished>=1000){
                    // The cast binds before the division, so 30500 ms left gives 30500 / 1000 - 1
                    // = 29 seconds shown.
                    phonecode_code_tv.setText(((int) millisUntilFinished / 1000 -1) + "秒后重新获取");
                }else{
                    phonecode_code_tv.setText("获取验证码");
                }

            }
        }
    }

    /**
     * Checks only that the trimmed code-panel phone is non-empty and exactly 11 characters, not
     * that it is digits; on failure it toasts and returns null.
     */
    private String checkPhone() {
        String phone = phonecode_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            phone = null;
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            phone = null;
        }
        return phone;
    }

    /**
     * Sends sPhone, as set by checkPhone, along with a token derived from it by
     * getSmsCode.getCode.
     */
    public void getCode() {
        String token = "";
        try {
            token = getSmsCode.getCode(sPhone);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Utils.OkhttpGet()
                .url(NetApi.URL_GET_CODE)
                .addParams("phone", sPhone)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，获取验证码失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e("LoginNewActivity", "获取验证码返回的数据:" + response);
                        int errcode = Utils.getErrcode(response);
                        // The server message is shown whatever the result; only a nonzero errcode
                        // disables the button and starts the countdown.
                        Toast.makeText(mContext, Utils.getErrMsg(response), Toast.LENGTH_SHORT).show();
                        if (errcode != 0) {
                            phonecode_code_tv.setEnabled(false);
                            mTimer.start();
                        }
                    }
                });
    }


    /**
     * Relies on validate having just filled sPhone, sCode and sPassword; the flag decides whether
     * the code or the password is sent, and the phone goes under "username" in both cases.
     */
    public void loginService() {

        progressdialog = new ProgressDialog(LoginNewActivity.this);
        progressdialog.show();
        Map<String, String> params = new HashMap<String, String>();
        if (is_ll_phonecode_show) {

            params.put("username", sPhone);
            params.put("code", sCode);
        } else {
            params.put("username", sPhone);
            params.put("password", sPassword);
        }
        Utils.OkhttpPost(params, mContext).url(NetApi.USER_LOGIN)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，登陆失败");
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e(TAG, "登陆返回的数据:" + response);
                        // The dialog is dismissed before the reply is handled, and onError
                        // dismisses it too, so it never outlives the request.
                        if (progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        successLoginOperate(response);
                    }
                });

    }

    /**
     * Checks in order: phone non-empty, phone 11 characters, then password or code non-empty by
     * mode, then the agreement box. The first failure toasts and returns false; e.g. "13800001111"
     * with a code but the box unchecked fails only at the last step.
     */
    private boolean validate(boolean is_phone_password_login) {
        boolean isTrue = false;
        if (is_ll_phonecode_show) {
            sPhone = phonecode_phone_edit.getText().toString().trim();
        } else {
            sPhone = passwordlogin_phone_edit.getText().toString().trim();
        }

        // Code and password are both read regardless of panel; only the one matching
        // is_phone_password_login is checked.
        sCode = phonecode_code_edit.getText().toString().trim();
        sPassword = passwordlogin_password_edit.getText().toString().trim();
        if ("".equals(sPhone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return isTrue;
        } else if (sPhone.length() != 11) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            phonecode_phone_edit.requestFocus();
            return isTrue;
        } else {
            if (is_phone_password_login) {
                if ("".equals(sPassword)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return isTrue;
                }
            } else {
                if ("".equals(sCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return isTrue;
                }
            }
        }
        if (!have_read_chk.isChecked()) {
            Toast.makeText(mContext, "请阅读并同意隐私协议", Toast.LENGTH_SHORT).show();
            return isTrue;
        } else {
            isTrue = true;
        }
        return isTrue;
    }


    /**
     * Same rules as validate but silent and without the agreement check, so it can run on every
     * keystroke; it also overwrites the shared input fields.
     */
    private boolean validateChangeState(boolean is_phone_password_login) {
        boolean isTrue = false;
        if (is_ll_phonecode_show) {
            sPhone = phonecode_phone_edit.getText().toString().trim();
        } else {
            sPhone = passwordlogin_phone_edit.getText().toString().trim();
        }
        sCode = phonecode_code_edit.getText().toString().trim();
        sPassword = passwordlogin_password_edit.getText().toString().trim();
        if ("".equals(sPhone)) {
            return isTrue;
        } else if (sPhone.length() != 11) {
            return isTrue;
        } else {
            if (is_phone_password_login) {
                if ("".equals(sPassword)) {
                    return isTrue;
                }
            } else {
                if ("".equals(sCode)) {
                    return isTrue;
                }
            }
        }
        isTrue = true;
        return isTrue;
    }


    private void successLoginOperate(String s) {
        // An errcode of 1 counts as success here; any other value shows the text held in
        // Utils.errmsg.
        if (Utils.getErrcode(s) == 1) {
            successLogin(s);
        } else {
            showToast(Utils.errmsg);
        }
    }

    /**
     * Shared success path for phone and third-party login: it parses the reply as LoginResponse,
     * stores session_id, login_state, userid, username and avatar, marks Utils as logged in, and
     * finishes.
     */
    private void successLogin(String s) {
        showToast(Utils.getErrMsg(s));
        try {
            LoginResponse loginEntry = Utils.fromJson(s, LoginResponse.class);
            SharePreUtil.saveString(mContext, "session_id", loginEntry.getResult().getSessionid());
            SharePreUtil.saveBoolean(mContext, "login_state", true);
            Utils.setLoginStatus(true);
            SharePreUtil.saveString(mContext, "userid", loginEntry.getResult().getUserid());
            SharePreUtil.saveString(mContext, "username", loginEntry.getResult().getUsername());
            SharePreUtil.saveString(mContext, "avatar", loginEntry.getResult().getAvatar());
            // The push alias is set only when the reply carries a non-empty mobile number.
            if (!TextUtils.isEmpty(loginEntry.getResult().getMobile())) {
                LogUtil.e(TAG, "手机号不为空了......");
                MiPushClient.setAlias(mContext, loginEntry.getResult().getMobile(), null);
            }
            // Subscribers receive the new session id before this screen closes.
            EventBus.getDefault().post(new LoginEventBean("login_success", loginEntry.getResult().getSessionid()));
            finish();
        }catch (Exception e){
            LogUtil.e(TAG, "设置别名成功 ");
            e.printStackTrace();
        }
    }

    /**
     * The platform hands its result back through onActivityResult, which must pass it on to
     * UMShareAPI for the listener to fire.
     */
    private void doAuth(SHARE_MEDIA plat) {
        umShareAPI.getPlatformInfo(this, plat, umAuthListenerUserInfo);
    }

    /**
     * Shows the auth dialog on start and closes it on every outcome; only onComplete with non-null
     * data continues to thirdLogin.
     */
    private UMAuthListener umAuthListenerUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String>
                data) {
            SocializeUtils.safeCloseDialog(dialog);
            if (data != null) {
                // only the keys are logged, the values hold access tokens
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    LogUtil.e(TAG, "授权获取获取用户信息成功key:" + entry.getKey());
                }
                // QQ and SINA give the id under "uid" and WEIXIN under "openid"; any other
                // platform leaves all four null, and thirdLogin is still called with them.
                String openid = null;
                String typePlat=null;
                String oauth_username=null;
                String oauth_picurl=null;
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
                thirdLogin(openid,oauth_username,oauth_picurl,typePlat);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "授权失败" , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Posts the third-party identity with a fixed "site" value and keeps copies of the arguments
     * in fields so the callback can forward them to the binding page.
     */
    private void thirdLogin(final String openid, final String oauth_username, final String oauth_picurl, final String platform) {
        HashMap<String,String> param=new HashMap<>();
        param.put("openid", openid);
        param.put("nick_name", oauth_username);
        param.put("photo", oauth_picurl);
        param.put("platform", platform);
        param.put("site", "53");
        this.openid=openid;
        this.thirdusername=oauth_username;
        this.thirdavatar=oauth_picurl;
        this.fromplat=platform;
        LogUtil.e(TAG, "三方请求接口参数--+-"+ Constants.Third.URL+"--"+param.toString());
        Utils.OkhttpPost()
                .url(Constants.Third.URL)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("绑定失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e(TAG, response);
                        // A message equal to the binding string opens PublicUseFirstActivity with
                        // page_login 10 and the stored identity in either status branch; status 0
                        // with any other message does nothing, and a nonzero status with any other
                        // message goes to successLogin.
                        int status = Utils.getErrcode(response);
                        String message = Utils.getErrMsg(response);
                        // an unbound third-party account is sent to the binding page
                        if (status==0){
                            if(message.equals("请绑定")){
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                Intent data=new Intent(mContext, PublicUseFirstActivity.class);
                                data.putExtra("page_login",10);
                                data.putExtra("openid",LoginNewActivity.this.openid);
                                data.putExtra("thirdusername",LoginNewActivity.this.thirdusername);
                                data.putExtra("thirdavatar",LoginNewActivity.this.thirdavatar);
                                data.putExtra("fromplat",LoginNewActivity.this.fromplat);
                                startActivity(data);
                                finish();
                            }
                        }else{
                            if(message.equals("请绑定")){
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                Intent data=new Intent(mContext, PublicUseFirstActivity.class);
                                data.putExtra("page_login",10);
                                data.putExtra("openid",LoginNewActivity.this.openid);
                                data.putExtra("thirdusername",LoginNewActivity.this.thirdusername);
                                data.putExtra("thirdavatar",LoginNewActivity.this.thirdavatar);
                                data.putExtra("fromplat",LoginNewActivity.this.fromplat);
                                startActivity(data);
                                finish();
                            }else{
                                successLogin(response);
                            }
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the auth dialog first, then forwards the result so UMShareAPI can call
        // umAuthListenerUserInfo.
        SocializeUtils.safeCloseDialog(dialog);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops further onTick and onFinish calls after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (phonecode_phone_edit != null) {
            phonecode_phone_edit.clearFocus();
        }

        if (phonecode_code_edit != null) {
            phonecode_code_edit.clearFocus();
        }
        // Pairs with registerActivity in init.
        MyApplication.getInstance().unregisterActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one in onResume so each start has its end.
        StatService.onPageEnd(this, "登录");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "登录");
    }

    /**
     * A RegisterEvent closes this screen; the isFinishing check skips a second finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(RegisterEvent loginEventBean) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back in the password panel returns to the SMS-code panel instead of leaving; back in the
        // code panel finishes. Either way the key is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!is_ll_phonecode_show) {
                is_ll_phonecode_show = true;
                rl_back.setVisibility(View.GONE);
                ll_phonecode.setVisibility(View.VISIBLE);
                ll_passwordlogin.setVisibility(View.GONE);
                tv_phonecode.setVisibility(View.GONE);
                ll_register_psswordlogin.setVisibility(View.VISIBLE);
            } else {
                is_ll_phonecode_show = false;
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
