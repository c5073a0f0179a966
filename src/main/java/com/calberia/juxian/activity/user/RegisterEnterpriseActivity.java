/*
 * Personal registration under the current company. The company token from LoginUtils goes with
 * both the code request and the registration. checkRegisterInput checks the input and stores phone
 * and password. On status 200 the host's listener gets onRegisterSuccess with those values and the
 * page closes; on other statuses the listener gets onRegisterFailure.
 */
package com.calberia.juxian.activity.user;

import android.os.Bundle;
import android.widget.EditText;

import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogRequestCallback;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人注册：注册为当前企业（企业码）的成员，成功后回调宿主并回到登录页
 */
public class RegisterEnterpriseActivity extends BaseRegisterActivity {

    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    /**
     * Set in checkRegisterInput and used both in the request and in the success callback, so the
     * host receives the same password that was sent.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_register_enterprise);
        initViews(LoginUtils.getUserPersonalRegisterName(activity), "个人注册",
                R.id.register_phone_et, R.id.register_send_code_tv, R.id.register_now_tv);
        codeEdit = (EditText) findViewById(R.id.register_code_et);
        passwordEdit = (EditText) findViewById(R.id.register_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.register_confirm_password_et);
    }

    @Override
    protected void onSendCode() {
        sendCode(Constants.URL_GET_CODE, LoginUtils.getUserCompanyToken(activity));
    }

    //注册
    @Override
    protected void register() {
        if (!checkRegisterInput()) {
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在注册...", true);
        RequestParams params = new RequestParams(Constants.URL_REGISTER_NOW);
        // The checked phone number is sent as the username.
        params.addBodyParameter("username", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("type", "1");//1:企业成员
        params.addBodyParameter("code", codeEdit.getText().toString().trim());
        params.addBodyParameter("token", LoginUtils.getUserCompanyToken(activity));
        x.http().post(params, new DialogRequestCallback(activity, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "请求地址:" + Constants.URL_REGISTER_NOW);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtils.displayToast(activity, "注册成功!");
                        // The listener is static on JxEntryManager and may be null when the host
                        // has not set one, so each callback is guarded.
                        if (JxEntryManager.mJxListener != null) {
                            // The third argument is always an empty string here.
                            JxEntryManager.mJxListener.onRegisterSuccess(phone, password, "");
                        }
                        finish();
                    } else {
                        ToastUtils.displayToast(activity, jsonObject.getString("message"));
                        if (JxEntryManager.mJxListener != null) {
                            JxEntryManager.mJxListener.onRegisterFailure();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检查注册输入的信息
    private boolean checkRegisterInput() {
        // Runs the phone check first so phone is filled. Its own toast covers the failure, so this
        // method shows nothing extra.
        if (!checkPhone()) {
            return false;
        }
        password = passwordEdit.getText().toString().trim();
        if (CommonUtils.isNull(codeEdit.getText().toString().trim())) {
            ToastUtils.displayToast(activity, "验证码不能为空");
        } else if (CommonUtils.isNull(password)) {
            ToastUtils.displayToast(activity, "请您输入密码");
        } else if (!password.equals(confirmPasswordEdit.getText().toString().trim())) {
            ToastUtils.displayToast(activity, "两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }
}
