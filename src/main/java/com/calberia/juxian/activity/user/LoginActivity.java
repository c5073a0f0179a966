/*
 * Drives the login screen for phone-and-password login and for a WeChat-style third-party login,
 * and both end the same way. initViews sets which register and forgot-password entries show, and
 * their labels, from values saved in LoginUtils. onClick sends taps to login, which runs
 * checkInput to fill phone and password and then posts them to Constants.URL_LOGIN. onCompleteWX
 * stores the third-party result in fields and then calls wxLogin, which posts to
 * Constants.URL_WX_LOGIN. On status 200 either path saves the returned user fields through
 * LoginUtils, opens the home screen and finishes. Both share progressDialog, which each request
 * closes in onFinished.
 */
package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.UserBean;
import com.calberia.juxian.listener.IThirdLoginListener;
import com.calberia.juxian.listener.OnLoginShowRegisterListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PackConfig;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 登陆界面
 */

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener ,
        IThirdLoginListener, OnLoginShowRegisterListener {
    private String TAG = "LoginActivity";
    /**
     * Alias of this instance that is passed as the Context to the LoginUtils, ToastUtils and
     * dialog helpers, including from inside the anonymous callbacks, where a bare this would mean
     * the callback object.
     */
    private LoginActivity activity = LoginActivity.this;
    /**
     * Shared by both login paths: login and wxLogin each assign a new dialog here, and each
     * request's onFinished closes whatever dialog this field holds at that moment.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Nothing in this class assigns location, latitude or longitude, so every request sends the
     * defaults; string concatenation turns the null location into the text null and the 0
     * coordinates into 0.0.
     */
    private String location = null;
    private double latitude = 0;
    private double longitude = 0;
    private TextView loginButton;//登陆
    private TextView registerEnterpriseTv;//个人注册
    private TextView registerCompanyTv;//企业注册
    private EditText phoneEdit,passwordEdit;
    /**
     * Filled by checkInput from the trimmed edit texts; login only reads them after checkInput has
     * returned true, and the success handlers save this password through LoginUtils.
     */
    private String phone,password;
    private ImageView wechatLoginIv;
    private int loginType;
    private TextView forgetPwdTv;//忘记密码
    /**
     * These four third-party fields are set by onCompleteWX just before wxLogin runs; wxLogin
     * sends only openid and platform.
     */
    private String openid;//微信字段
    private String platform;//第三方平台
    private String nickname;//第三方昵称
    private String thirdUrl;//第三方头像
    /**
     * These defaults are overwritten in initViews by the values read from LoginUtils.
     */
    private boolean isCompanyShow = true;//是否显示企业注册菜单
    private String companyRegisterName = "企业注册";//企业注册名称
    private boolean isPersonShow = true;//是否显示个人注册菜单
    private boolean isPwdShow = true;//是否显示忘记密码菜单
    private String personalRegisterName = "个人注册";//个人注册名称
    private String forgetPwdName = "忘记密码?";//忘记密码名称
    private TextView backTv;
    private TextView titleTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_login);
        initViews();
        bindListeners();

    }



    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        // The guard means the call does nothing when no dialog was ever created or the dialog is
        // already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Reads the menu flags and labels saved in LoginUtils, applies them to the views, and then
     * prefills the phone field, so it must run after setContentView.
     */
    private void initViews()
    {
        loginButton = (TextView) findViewById(R.id.login_tv);
        titleTv = (TextView)findViewById(R.id.my_top_title);
        titleTv.setText("登录");
        registerEnterpriseTv = (TextView) findViewById(R.id.login_enterprise_tv);
        registerCompanyTv = (TextView) findViewById(R.id.login_company_tv);
        forgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd_tv);
        final View view = findViewById(R.id.view);
        final View view2 = findViewById(R.id.view2);
        //企业注册
        isCompanyShow = LoginUtils.getUserCompanyIsShow(activity);
        companyRegisterName = LoginUtils.getUserCompanyRegisterName(activity);
        //是否显示忘记密码
        isPwdShow = LoginUtils.getUserPwdIsShow(activity);
        //是否显示个人
        isPersonShow = LoginUtils.getUserpersonIsShow(activity);
        //忘记密码字段
        forgetPwdName =  LoginUtils.getUserForgetPwdName(activity);
        //个人注册字段
        personalRegisterName = LoginUtils.getUserPersonalRegisterName(activity);
        // The divider view follows the company register entry and is shown or hidden together with
        // it.
        if(isCompanyShow){
            registerCompanyTv.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
            registerCompanyTv.setVisibility(View.GONE);
        }
        // An empty saved name falls back to a built-in label; the forgot-password and
        // personal-register labels below use the same fallback.
        if(CommonUtils.isNull(companyRegisterName)){
            registerCompanyTv.setText("企业用户注册");
        }else{
            registerCompanyTv.setText(companyRegisterName);
        }
        // view2 is set by this block and again by the next one, so the personal flag decides its
        // final state: with isPwdShow true and isPersonShow false, view2 ends GONE while the
        // forgot-password entry stays visible.
        if (isPwdShow){
            forgetPwdTv.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }else{
            forgetPwdTv.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        if (isPersonShow){
            registerEnterpriseTv.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }else{
            registerEnterpriseTv.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
        }
        if(CommonUtils.isNull(forgetPwdName)){
            forgetPwdTv.setText("忘记密码?");
        }else {
            forgetPwdTv.setText(forgetPwdName);
        }
        if(CommonUtils.isNull(personalRegisterName)){
            registerEnterpriseTv.setText("个人注册");
        }else{
            registerEnterpriseTv.setText(personalRegisterName);
        }
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        wechatLoginIv = (ImageView) findViewById(R.id.we_chat_login_iv);
        backTv = (TextView) findViewById(R.id.my_top_back);
        backTv.setTypeface(IconfontUtils.getTypeface(activity));
        backTv.setTextColor(IconfontUtils.getColor(activity,R.color.juxian_theme_color_back));
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefills the number last saved by LoginUtils.setUserPhone, which a successful login
        // writes from the server reply.
        phoneEdit.setText(LoginUtils.getUserPhone(activity));
        LogUtils.e(TAG,"电话号码是===========》"+LoginUtils.getUserPhone(activity));
    }
    /**
     * All five views share onClick, which tells them apart by id; the back arrow has its own
     * listener in initViews.
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        registerEnterpriseTv.setOnClickListener(this);
        registerCompanyTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        wechatLoginIv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_tv) {// 登录
            login();
        } else if (id == R.id.login_enterprise_tv) {//注册
            JumpManager.jumpToRegisterEnterprise(this);
        } else if (id == R.id.login_company_tv) {//企业注册
            JumpManager.jumpToRegisterCompany(this);
        } else if (id == R.id.login_forget_pwd_tv) {//忘记密码
            JumpManager.jumpToFindPwd(this);
        } else if (id == R.id.we_chat_login_iv) {//微信登陆
            checkWeChatInstalled();
        }
    }
    /**
     * Does nothing when checkInput rejects the form; otherwise it sends the login request and
     * hands the reply to the callback below.
     */
    private void login()
    {
        if(checkInput()){
            // The dialog is created only after validation passes, so a rejected form never shows
            // one. The body carries the phone, the enterprise code from PackConfig as token, and
            // md5 applied twice: the 32-character hex digest of the password is itself hashed to
            // another 32-character hex string.
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity,
                    "正在登录...", true);
            //地址
            RequestParams requestParams = new RequestParams(Constants.URL_LOGIN);
            //手机号
            requestParams.addBodyParameter("phone",phone);
            //企业码
            requestParams.addBodyParameter("token", PackConfig.getEnterpriseCode());
            //密码
            requestParams.addBodyParameter("password",md5(md5(password)));
            //定位
            requestParams.addBodyParameter("location", "" + location);
            //纬度
            requestParams.addBodyParameter("latitude", "" + latitude);
            //经度
            requestParams.addBodyParameter("longitude","" + longitude);
            //打印
            CommonUtils.getRequestParameters(requestParams,TAG+"聚现登录接口参数");
            // The post is asynchronous: login returns at once, and the result arrives later in
            // this callback.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                // Starts at -1 and is replaced by optInt, which gives 0 when the key is absent, so
                // a reply without a status goes to the message toast branch.
                private int status = -1;
                private String message;
                @Override
                public void onSuccess(String result) {
                    parseResult(result);
                }
                // A reply counts as success only when status equals 200; any other value shows the
                // server's message.
                public void parseResult(String result) {
                    LogUtils.i(TAG, "请求地址:" + Constants.URL_LOGIN + "\n请求结果:" + result);
                    if (result == null) {
                        ToastUtils.displayToast(activity, "登录失败");
                        LogUtils.i(TAG, "登录失败");
                    } else {
                        try {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(result);
                            // getString throws JSONException when message is missing, so such a
                            // reply ends in the catch block with no toast, even if its status is
                            // 200.
                            message = jsonObject.getString("message");
                            status = jsonObject.optInt("status");
                            if (status == 200) {
                                // The result object is mapped to a UserBean, and each of its
                                // fields is saved through LoginUtils, starting with the logged-in
                                // flag, before the screen is left.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                UserBean userBean = UserBean.objectFromData(jsonObject1.toString());
                                String userId = userBean.getUserid();
                                String nickName = userBean.getNickname();
                                String sessionId = userBean.getSessionid();
                                String phone = userBean.getPhone();
                                String token = userBean.getToken();
                                String avatar = userBean.getAvatar();
                                String company = userBean.getCompany();
                                int companyId = userBean.getCompanyid();
                                //设置登录
                                LoginUtils.setLogin(activity,true);
                                //设置userId
                                LoginUtils.setUserId(activity,userId);
                                //设置用户名
                                LoginUtils.setUsername(activity,nickName);
                                //设置用户Token
                                LoginUtils.setUserToken(activity,token);
                                //设置用户Session
                                LoginUtils.setUserSession(activity,sessionId);
                                //设置手机
                                LoginUtils.setUserPhone(activity,phone);
                                //设置头像
                                LoginUtils.setUserAvatar(activity,avatar);
                                //设置密码
                                LoginUtils.setUserPwd(activity,password);
                                //设置公司
                                LoginUtils.setUserCompany(activity,company);
                                //设置公司ID
                                LoginUtils.setUserCompanyId(activity,companyId);
                                //跳转首页
                                ToastUtils.displayCenterToast(activity,"登录成功!");
                                // Opening home and then finishing removes this screen, so going
                                // back from home does not return to login.
                                JumpManager.jumpToHome(activity);
                                finish();
                            } else {
                                ToastUtils.displayToast(activity,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every request failure shows the same network message; isOnCallback is not
                    // checked.
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                    LogUtils.i(TAG +"Login onError",ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the dialog whether the request succeeded, failed or was cancelled.
                    dismissProgressDialog();
                }
            });

        }

    }
    /**
     * 密码加密
     * @param text 原文
     * @return 小写十六进制的MD5摘要，空输入返回空串
     */
    public static String md5(String text) {
        // Null or empty text returns an empty string without hashing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // 字节数组转换为 十六进制 数
            byte[] passBytes=digest.digest(text.getBytes());
            // Each digest byte becomes two hex digits: b & 0xff maps a negative byte such as -1 to
            // 255, giving "ff", and 10 gives "a", which is padded to "0a". The 16 bytes give 32
            // characters.
            for (byte b : passBytes) {
                String str = Integer.toHexString(b & 0xff);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                result += str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, callers get an empty string instead of an exception.
            result = "";
        }
        return result;
    }


    /**
     * Returns true only when both trimmed fields are non-empty. The phone is checked first, so
     * only the first problem is reported, and focus moves to that field.
     */
    private boolean checkInput()
    {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        boolean checkResult = false;
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "请您输入手机号码");
            phoneEdit.requestFocus();
        }else if (CommonUtils.isNull(password)) {
            ToastUtils.displayToast(activity, "请您输入密码");
            passwordEdit.requestFocus();
        }else{
            checkResult = true;
        }
        return checkResult;
    }
    // 只检查是否安装微信，不做后续处理
    private void checkWeChatInstalled() {
        String packageName ="com.tencent.mm";
        if(!CommonUtils.isInstalledApp(this, packageName)){
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    public void onComplete(String id, String iconurl, String nick, String thirdFlag) {

    }

    /**
     * Stores the third-party result and starts wxLogin right away; id is only written to the log.
     */
    @Override
    public void onCompleteWX(String id, String openid, String thirdFlag, String nick, String iconurl) {
        /**
         * openid 微信的登录唯一标识
         * platform 平台
         * nickname 昵称
         * thirdUrl 头像地址
         */
        LogUtils.i(TAG,"thirdId,openid,thirdName,name,url->"+id+","+openid+","+
                thirdFlag+","+nick+","+iconurl);
        //微信登陆
        this.openid = openid;//openid
        this.thirdUrl = iconurl;//头像地址
        this.platform = thirdFlag;//平台
        this.nickname = nick;//昵称
        wxLogin();
    }

    /**
     * Follows the same flow as login but identifies the user by openid and platform, with no phone
     * or password in the body.
     */
    private void wxLogin() {
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity,
                "正在登录...", true);
        RequestParams requestParams = new RequestParams(Constants.URL_WX_LOGIN);
        requestParams.addBodyParameter("openid", openid);
        requestParams.addBodyParameter("platform", platform);
        requestParams.addBodyParameter("location", "" + location);
        requestParams.addBodyParameter("latitude", "" + latitude);
        requestParams.addBodyParameter("longitude", "" + longitude);
        CommonUtils.getRequestParameters(requestParams,TAG+"聚现微信登录接口参数");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            private JSONObject jsonObject;
            private String message;
            // Starts at -1 and then takes the optInt value, so a missing status becomes 0 and goes
            // to the message toast branch.
            private int status = -1;

            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_WX_LOGIN + "\n请求结果:" + result);
                if (result == null) {
                    ToastUtils.displayToast(activity, "登录失败");
                    LogUtils.i(TAG, "登录失败");
                } else {
                    try {
                        jsonObject = new JSONObject(result);
                        message = jsonObject.getString("message");
                        status = jsonObject.optInt("status");
                        // The success branch saves the same fields as login. The saved password is
                        // whatever checkInput last set, and it stays null if the form was never
                        // submitted.
                        if (status == 200) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            UserBean userBean = UserBean.objectFromData(jsonObject1.toString());
                            String userId = userBean.getUserid();
                            String nickName = userBean.getNickname();
                            String sessionId = userBean.getSessionid();
                            String phone = userBean.getPhone();
                            String token = userBean.getToken();
                            String avatar = userBean.getAvatar();
                            String company = userBean.getCompany();
                            int companyId = userBean.getCompanyid();
                            //设置登录
                            LoginUtils.setLogin(activity,true);
                            //设置userId
                            LoginUtils.setUserId(activity,userId);
                            //设置用户名
                            LoginUtils.setUsername(activity,nickName);
                            //设置用户Token
                            LoginUtils.setUserToken(activity,token);
                            //设置用户Session
                            LoginUtils.setUserSession(activity,sessionId);
                            //设置手机
                            LoginUtils.setUserPhone(activity,phone);
                            //设置头像
                            LoginUtils.setUserAvatar(activity,avatar);
                            //设置密码
                            LoginUtils.setUserPwd(activity,password);
                            //设置公司
                            LoginUtils.setUserCompany(activity,company);
                            //设置公司ID
                            LoginUtils.setUserCompanyId(activity,companyId);
                            //跳转首页
                            ToastUtils.displayCenterToast(activity,"登录成功!");
                            JumpManager.jumpToHome(activity);
                            finish();
                        } else if (status == 500) {
                            ToastUtils.displayToast(activity,message);
                        }else {
                            ToastUtils.displayToast(activity,message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_SHORT).show();
                LogUtils.i(TAG +"wx_Login onError--->",ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });

    }


    /**
     * Only stores the flag and name; the register entry is not updated here, because initViews
     * reads its own values from LoginUtils.
     */
    @Override
    public void showRegisterMsg(boolean isShow, String name) {
        this.companyRegisterName = name;
        this.isCompanyShow = isShow;

    }


}
