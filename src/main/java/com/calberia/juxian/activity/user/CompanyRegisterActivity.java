/*
 * Company registration page. It reuses BaseRegisterActivity for the title, the phone check and the
 * send-code countdown, and adds company name, code and password fields. register() checks the
 * fields in order and posts them. The server's message is always shown, and the page closes on
 * status 200.
 */
package com.calberia.juxian.activity.user;

import android.os.Bundle;
import android.widget.EditText;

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
 * 企业注册（入驻）：企业名称、管理员手机号、验证码和登录密码
 */
public class CompanyRegisterActivity extends BaseRegisterActivity {

    private EditText companyEdit;
    private EditText passwordEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_company_register);
        initViews(LoginUtils.getUserCompanyRegisterName(activity), "企业用户注册",
                R.id.company_register_phone_et, R.id.company_register_send_code_tv, R.id.company_register_now_tv);
        companyEdit = (EditText) findViewById(R.id.company_register_company_et);
        codeEdit = (EditText) findViewById(R.id.company_register_code_et);
        passwordEdit = (EditText) findViewById(R.id.company_register_password_et);
    }

    @Override
    protected void onSendCode() {
        // The company code request carries only the phone number, with no token.
        sendCode(Constants.URL_COMPANY_CODE, null);
    }

    //提交入驻申请，手机号即企业管理员账号
    @Override
    protected void register() {
        String company = companyEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Fields are checked in the order company, phone, code, password. Only the first failure
        // is reported, and each failure returns before any request.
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
        x.http().post(params, new DialogRequestCallback(activity, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "请求地址:" + Constants.URL_COMPANY_REGISTER + "\n请求结果:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The message is shown for success and for failure alike. A reply without a
                    // message field throws before the status check, so the page stays open.
                    ToastUtils.displayToast(activity, jsonObject.getString("message"));
                    if (jsonObject.optInt("status") == 200) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
