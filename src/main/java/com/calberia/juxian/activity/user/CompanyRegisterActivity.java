package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 企业注册（入驻）：企业名称、管理员手机号、验证码和登录密码
 */
public class CompanyRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String tag = "CompanyRegisterActivity";
    private CompanyRegisterActivity activity = this;
    private EditText companyEdit;
    private EditText passwordEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeView;
    private String phone;
    private SendCodeTimer countDownTimer;//发送验证码计时器
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_company_register);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        String registerName = LoginUtils.getUserCompanyRegisterName(activity);
        titleView.setText(CommonUtils.isNull(registerName) ? "企业用户注册" : registerName);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        companyEdit = (EditText) findViewById(R.id.company_register_company_et);
        phoneEdit = (EditText) findViewById(R.id.company_register_phone_et);
        codeEdit = (EditText) findViewById(R.id.company_register_code_et);
        passwordEdit = (EditText) findViewById(R.id.company_register_password_et);
        sendCodeView = (TextView) findViewById(R.id.company_register_send_code_tv);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.company_register_now_tv).setOnClickListener(this);
        countDownTimer = new SendCodeTimer(61 * 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.company_register_send_code_tv) {
            sendCode();
        } else if (id == R.id.company_register_now_tv) {
            register();
        }
    }

    //发送验证码
    private void sendCode() {
        if (!checkPhone()) {
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "发送中...", true);
        RequestParams params = new RequestParams(Constants.URL_COMPANY_CODE);
        params.addBodyParameter("phone", phone);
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

    //提交入驻申请，手机号即企业管理员账号
    private void register() {
        String company = companyEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (CommonUtils.isNull(company)) {
            ToastUtils.displayToast(activity, "企业名称不能为空");
            return;
        } else if (!checkPhone()) {
            return;
        } else if (CommonUtils.isNull(code)) {
            ToastUtils.displayToast(activity, "验证码不能为空");
            return;
        } else if (CommonUtils.isNull(password)) {
            ToastUtils.displayToast(activity, "请您输入密码");
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在提交...", true);
        RequestParams params = new RequestParams(Constants.URL_COMPANY_REGISTER);
        params.addBodyParameter("company", company);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        CommonUtils.getRequestParameters(params, tag + "企业注册参数");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "请求地址:" + Constants.URL_COMPANY_REGISTER + "\n请求结果:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtils.displayToast(activity, jsonObject.getString("message"));
                    if (jsonObject.optInt("status") == 200) {
                        finish();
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
