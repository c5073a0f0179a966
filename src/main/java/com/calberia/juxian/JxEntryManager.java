/*
 * Entry point for a host app: it keeps display options and callbacks, then signs a user in with a
 * company code and a name. start saves its arguments into static fields, initialises xUtils with
 * the application, stores the company settings and calls checkPermission. checkPermission
 * validates the fields, builds a signed POST, and its callback either saves the returned profile
 * through LoginUtils and opens the home screen, or opens LoginActivity. setPwdRegisterMsg and
 * config only pass flags and texts to LoginUtils. The listener setters only fill static slots, so
 * none of these need to run in a fixed order relative to start.
 */
package com.calberia.juxian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.bean.UserBean;
import com.calberia.juxian.listener.OnJXRegisterMsgCallBack;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.listener.OnLoginShowRegisterListener;
import com.calberia.juxian.listener.OnPwdRegisterListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.util.Util;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 页面跳转管理类
 */
public class JxEntryManager {

    /**
     * Public static slots for callbacks registered by the host app; each holds one listener, and a
     * later setter call replaces the earlier one.
     */
    public static OnJXRegisterMsgCallBack mJxListener;//注册结果回调
    public static OnJXShareClickCallBack mJxShare;//分享点击回调
    public static OnPwdRegisterListener mJxPwdRegister;
    private static OnLoginShowRegisterListener mOnShowListener;//登录或注册回调接口
    /**
     * Set by start and read by checkPermission and its callback, so toasts and navigation always
     * use the activity passed to the latest start call.
     */
    private static Activity mActivity;
    private static String mSign;
    /**
     * The name and token start as empty strings and are overwritten by start before
     * checkPermission validates them.
     */
    private static String mUserName = "";
    private static String mUid = "";
    private static String mToken = "";

    /**
     * 设置是否展示注册
     *
     * @param mActivity    上下文
     * @param isShowMsg    是否展示注册消息
     * @param registerName 注册消息名称
     * @param isShowPwd    是否展示密码注册
     */
    public static void setPwdRegisterMsg(Activity mActivity, boolean isShowMsg, String registerName, boolean isShowPwd, String pwdMsg) {
        // Each argument goes straight to its own LoginUtils setter with the activity as context;
        // this class keeps none of them.
        LoginUtils.setUserPersonIsShow(mActivity, isShowMsg);
        LoginUtils.setUserPwdIsShow(mActivity, isShowPwd);
        LoginUtils.setUserPersonalRegisterName(mActivity, registerName);
        LoginUtils.setUserForgetPwdName(mActivity, pwdMsg);
    }

    /**
     * 配置菊厂参数
     *
     * @param context         上下文
     * @param isShowShare     是否展示分享回调
     * @param showShareMsg    分享消息
     * @param isOpentService  是否展示服务条款
     * @param openServiceName 服务条款内容
     */
    public static void config(Context context, boolean isShowShare, String showShareMsg, boolean isOpentService, String openServiceName) {
        // Like setPwdRegisterMsg, this only hands the four options to LoginUtils and starts no
        // request.
        LoginUtils.setIsOpenService(context, isOpentService);
        LoginUtils.setServiceContractName(context, openServiceName);
        LoginUtils.setIsShowCallBack(context, isShowShare);
        LoginUtils.setCallBackName(context, showShareMsg);
    }


    /**
     * juxName becomes the uname and companyToken the token sent to the server; both are stored
     * statically before any request is built.
     */
    public static void start(final Activity mActivity, boolean isCompanyShow, String companyRegisterName, String companyToken, String juxName) {
        JxEntryManager.mUserName = juxName;
        JxEntryManager.mToken = companyToken;
        JxEntryManager.mActivity = mActivity;
        // xUtils must be initialised with the application before x.http() is called in
        // checkPermission and before x.app() supplies the context for the error toast.
        x.Ext.init(mActivity.getApplication());

        LoginUtils.setUserCompanyRegisterName(mActivity, companyRegisterName);//修改企业端注册消息
        LoginUtils.setUserCompanyIsShow(mActivity, isCompanyShow);//修改企业中心是否展示
        LoginUtils.setUserCompanyToken(mActivity, companyToken);//保存企业码
        // Called last, so the company settings are stored even when validation then stops the
        // sign-in.
        checkPermission();
    }

    private static void checkPermission() {
        // A token or name that CommonUtils.isNull rejects shows a centred toast and sends no
        // request; the token is checked first.
        if (CommonUtils.isNull(mToken)) {
            ToastUtils.displayCenterToast(mActivity, "请提供正确的企业码");
            return;
        }
        if (CommonUtils.isNull(mUserName)) {
            ToastUtils.displayCenterToast(mActivity, "请提供正确的用户手机号码");
            return;
        }
        // The timestamp is whole seconds cast to int; 12,345,678 ms becomes 12345.
        long currentTimeMillis = System.currentTimeMillis();
        int tempTime = (int) (currentTimeMillis / 1000);
        RequestParams params = new RequestParams(Constants.ENTRY_JUXIAN);
        params.addBodyParameter("uname", mUserName);
        params.addBodyParameter("token", mToken);
        params.addBodyParameter("timestamp", tempTime + "");
        // The signed text joins fixed keys with the same values sent as body parameters; with
        // token T, time 12345 and name N it reads juxiantokenTtimestamp12345unameN.
        String pwd = "juxiantoken" + mToken + "timestamp" + tempTime + "uname" + mUserName;
        // getSign returns an empty string if encoding or hashing throws, and the request is still
        // sent.
        params.addBodyParameter("sign", getSign(pwd) + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            private String message;
            // Fields of the anonymous callback: status starts at -1, and message is filled only
            // once the response parses.
            private int status = -1;

            @Override
            public void onSuccess(String result) {
                handleLoginResponse(result);
            }

            public void handleLoginResponse(String result) {
                // A null body counts as a failed login: a toast and a log line, and nothing is
                // saved.
                if (result == null) {
                    ToastUtils.displayToast(mActivity, "登录失败");//登陆失败
                    LogUtils.e("", "登录失败");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when message is missing, which skips both branches and only
                    // prints the stack trace; optInt yields 0 for a missing status, which takes
                    // the else branch.
                    message = jsonObject.getString("message");
                    status = jsonObject.optInt("status");
                    // Only status 200 is success; the result object is then required, and a
                    // missing one also ends in the catch block.
                    if (status == 200) {
                        JSONObject data = null;
                        data = jsonObject.getJSONObject("result");
                        UserBean userBean = UserBean.objectFromData(data.toString());//获取用户实体
                        String userid = userBean.getUserid();//获取用户ID
                        String nickname = userBean.getNickname();//获取用户昵称
                        String sessionid = userBean.getSessionid();//获取用户session
                        String phone = userBean.getPhone();//获取用户手机号
                        String token = userBean.getToken();//获取用户token
                        String avatar = userBean.getAvatar();//获取用户头像
                        String company = userBean.getCompany();//获取用户公司
                        int companyid = userBean.getCompanyid();//获取用户公司ID
                        // The login flag is written first, then each profile field through its own
                        // LoginUtils setter, before the toast and the jump to home.
                        LoginUtils.setLogin(mActivity, true);
                        LoginUtils.setUserId(mActivity, userid);//保存用户ID到本地
                        LoginUtils.setUsername(mActivity, nickname);
                        LoginUtils.setUserToken(mActivity, token);//保存用户Token到本地
                        LoginUtils.setUserSession(mActivity, sessionid);//保存session到本地
                        LoginUtils.setUserPhone(mActivity, phone);//保存用户手机号到本地
                        LoginUtils.setUserAvatar(mActivity, avatar);//保存用户头像到本地
                        LoginUtils.setUserCompany(mActivity, company);
                        LoginUtils.setUserCompanyId(mActivity, companyid);
                        ToastUtils.displayCenterToast(mActivity, "登录成功!");//登陆成功
                        JumpManager.jumpToHome(mActivity);//跳转到首页
                    } else {
                        // Any other status opens the regular login screen and shows the server's
                        // message as a toast.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                        ToastUtils.displayToast(mActivity, message);//打开LoginActivity 并提示信息
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures only toast through the application context from x.app() and
                // log; no screen is opened.
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                LogUtils.i("Login onError", ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @method 获取Sign
     */
    private static String getSign(String loginStr) {
        // Starts empty, so any exception during encoding or hashing yields an empty sign instead
        // of propagating.
        String sign = "";
        try {
            //1.先Base64编码
            String base64 = Util.base64(loginStr);
            //2.把"="替换成"|"
            if (base64.contains("=")) {
                base64 = base64.replaceAll("=", "|");
            }
            // 取出1-9的数字并去重，按这些位置翻转对应字母的大小写
            String desortString = Pattern.compile("[^1-9]").matcher(base64).replaceAll("").trim().replaceAll("(?s)(.)(?=.*\\1)", "");
            char[] base64CharaArr = base64.toCharArray();
            for (int i = 0; i < desortString.length(); i++) {
                int index = Integer.parseInt(String.valueOf(desortString.charAt(i)));
                // Digits are 1-based positions, so index-1 is the array slot; the length check
                // leaves positions past a short string untouched.
                if (base64CharaArr.length >= index) {
                    // A digit at the chosen slot is left alone. A lower-case letter (97-122) loses
                    // 32 to become upper case, and any other character gains 32, which turns an
                    // upper-case letter into lower case. For "aB3c1" the order is "31": slot 3
                    // holds '3' and is skipped, and slot 1 'a' becomes 'A'.
                    if (!Character.isDigit(base64CharaArr[index - 1])) {
                        if (base64CharaArr[index - 1] >= 97 && base64CharaArr[index - 1] <= 122) {
                            base64CharaArr[index - 1] -= 32;
                        } else {
                            base64CharaArr[index - 1] += 32;
                        }
                    }
                }
            }
            //3.二次MD5加密
            String encrypt = Util.getMD5(Util.getMD5(String.valueOf(base64CharaArr)));
            sign = encrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * @method 获取注册结果
     */
    public static void setOnRegisterReplyMsg(OnJXRegisterMsgCallBack onJXRegisterReplyListener) {
        // Stores the listener in its public static slot; passing null clears it.
        mJxListener = onJXRegisterReplyListener;
    }

    /**
     * @method 获取点击分享回调
     */
    public static void setOnShareClickReplyMsg(OnJXShareClickCallBack onJXShareClickReplyListener) {
        mJxShare = onJXShareClickReplyListener;
    }

    /**
     * Same single-slot pattern for the password-registration listener.
     */
    public static void setOnPwdRegisterListener(OnPwdRegisterListener onPwdRegisterListenerListener) {
        mJxPwdRegister = onPwdRegisterListenerListener;
    }
}
