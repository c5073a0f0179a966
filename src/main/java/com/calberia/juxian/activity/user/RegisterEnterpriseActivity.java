package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人注册：注册为当前企业（企业码）的成员，成功后回调宿主并回到登录页
 */
public class RegisterEnterpriseActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String tag = "RegisterEnterpriseActivity";
    private RegisterEnterpriseActivity activity = this;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private TextView sendCodeView;
    private String phone, password;
    private SendCodeTimer countDownTimer;//发送验证码计时器
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_register_enterprise);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        String registerName = LoginUtils.getUserPersonalRegisterName(activity);
        titleView.setText(CommonUtils.isNull(registerName) ? "个人注册" : registerName);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.register_phone_et);
        codeEdit = (EditText) findViewById(R.id.register_code_et);
        passwordEdit = (EditText) findViewById(R.id.register_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.register_confirm_password_et);
        sendCodeView = (TextView) findViewById(R.id.register_send_code_tv);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.register_now_tv).setOnClickListener(this);
        countDownTimer = new SendCodeTimer(61 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.register_send_code_tv) {
            sendCode();
        } else if (id == R.id.register_now_tv) {
            register();
        }
    }

    //发送验证码
    private void sendCode() {
        if (!checkPhone()) {
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "发送中...", true);
        RequestParams params = new RequestParams(Constants.URL_GET_CODE);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("token", LoginUtils.getUserCompanyToken(activity));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "获取验证码返回的json" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        sendCodeView.setEnabled(false);
                        countDownTimer.start();
                    } else {
                        ToastUtils.displayToast(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    //注册
    private void register() {
        if (!checkRegisterInput()) {
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在注册...", true);
        RequestParams params = new RequestParams(Constants.URL_REGISTER_NOW);
        params.addBodyParameter("username", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("type", "1");//1:企业成员
        params.addBodyParameter("code", codeEdit.getText().toString().trim());
        params.addBodyParameter("token", LoginUtils.getUserCompanyToken(activity));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "请求地址:" + Constants.URL_REGISTER_NOW);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        ToastUtils.displayToast(activity, "注册成功!");
                        if (JxEntryManager.mJxListener != null) {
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }

    //检查手机号码是否合法
    private boolean checkPhone() {
        phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "手机号码不能为空");
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
        } else {
            return true;
        }
        phoneEdit.requestFocus();
        return false;
    }

    //检查注册输入的信息
    private boolean checkRegisterInput() {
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

    //发送验证码计时器
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setText((int) millisUntilFinished / 1000 - 1 + "秒后重新获取");
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
