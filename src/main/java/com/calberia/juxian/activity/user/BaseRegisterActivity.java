/*
 * Shared base for the registration pages. initViews wires the title bar, phone field, send-code
 * button and register button, and routes their clicks to onSendCode or register. sendCode checks
 * the phone number, posts it, and on status 200 disables the button and starts a 61-second
 * countdown that re-enables it. checkPhone stores the trimmed number in phone, which subclasses
 * then send.
 */
package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogRequestCallback;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册页共用：标题栏、手机号检查、发送验证码及倒计时
 */
public abstract class BaseRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Uses the runtime subclass's simple name, so logs show which registration page made the
     * request.
     */
    protected String tag = getClass().getSimpleName();
    protected BaseRegisterActivity activity = this;
    private EditText phoneEdit;
    private TextView sendCodeView;
    /**
     * Filled only by checkPhone. Subclasses must call checkPhone before using it.
     */
    protected String phone;
    /**
     * Created in initViews, so sendCode works only after initViews has run.
     */
    private SendCodeTimer countDownTimer;//发送验证码计时器
    protected ProgressDialog progressDialog = null;

    //标题栏（宿主没配名称时用默认标题）、手机号、发送验证码和注册按钮
    protected void initViews(String registerName, String defaultTitle, int phoneId, int sendCodeId, int registerId) {
        TextView titleView = (TextView) findViewById(R.id.top_title);
        // An empty configured name falls back to defaultTitle.
        titleView.setText(CommonUtils.isNull(registerName) ? defaultTitle : registerName);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(phoneId);
        sendCodeView = (TextView) findViewById(sendCodeId);
        sendCodeView.setOnClickListener(this);
        findViewById(registerId).setOnClickListener(this);
        // 61,000 ms ticking every 1,000 ms. Because onTick subtracts 1, the countdown starts at 59
        // or 60 seconds rather than 61.
        countDownTimer = new SendCodeTimer(61 * 1000, 1000);
    }

    //点发送验证码、注册时调用
    protected abstract void onSendCode();

    protected abstract void register();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_iv) {
            finish();
        } else if (v == sendCodeView) {
            onSendCode();
        } else {
            register();
        }
    }

    //发送验证码，token 为空时不传
    protected void sendCode(String url, String token) {
        if (!checkPhone()) {
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "发送中...", true);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", phone);
        // A null token leaves the field out. The company page passes null, and the personal page
        // passes the company token.
        if (token != null) {
            params.addBodyParameter("token", token);
        }
        x.http().post(params, new DialogRequestCallback(activity, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "获取验证码返回的json" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 200) {
                        // The button stays disabled until the timer's onFinish, which blocks
                        // repeat sends during the countdown. On any other status the button stays
                        // enabled.
                        sendCodeView.setEnabled(false);
                        countDownTimer.start();
                    } else {
                        ToastUtils.displayToast(activity, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //检查手机号码是否合法
    protected boolean checkPhone() {
        // The trimmed number is stored even when it fails the checks. A later success overwrites
        // it.
        phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "手机号码不能为空");
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
        } else {
            return true;
        }
        // Both failures return false and move focus to the phone field.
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
            // The cast applies to millisUntilFinished before dividing. For example, 60,500 ms left
            // gives 60 - 1, which shows "59秒后重新获取".
            sendCodeView.setText((int) millisUntilFinished / 1000 - 1 + "秒后重新获取");
        }
    }
}
