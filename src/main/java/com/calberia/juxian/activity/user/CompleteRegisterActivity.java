/*
 * Links a third-party account, whose open id, nickname and avatar URL arrive as intent extras, to
 * a phone number, SMS code and enterprise code typed on screen. The send-code button checks the
 * phone, posts it to the code endpoint and, on status 200, disables itself behind a countdown. The
 * submit button checks all three inputs and posts them together with the third-party data. On
 * status 200 it saves the returned user and session fields to the default SharedPreferences, opens
 * the home screen and finishes. Both requests share one progressDialog field, which their
 * callbacks hide when the request ends.
 */
package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.other.CommonWebActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompleteRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String logTag = "CompleteRegisterActivity";
    /**
     * Holds a reference to this activity so the anonymous callbacks and the timer can pass it as a
     * Context without writing the outer-class qualifier.
     */
    private CompleteRegisterActivity activity = this;
    private TextView backIcon;
    private TextView titleView;
    private TextView cancelView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText enterpriseCodeInput;
    private TextView sendCodeView;
    private TextView enterpriseCodeView;
    private TextView submitView;
    /**
     * phone, code and enterpriseCode are filled only by the validation methods and then read when
     * the request is built, so each request must follow a validation call.
     */
    private String phone;
    private String code;
    private String enterpriseCode;
    /**
     * These come from the launching intent and stay null when the extras are absent; they are sent
     * unchanged in the bind request.
     */
    private String headImgUrl;
    private String thirdNickname;
    private String openId;
    private LinearLayout codeLayout;
    private LinearLayout enterpriseCodeLayout;

    /**
     * Created once in initViews and started again after each successful code request.
     */
    private SendCodeTimer codeTimer;
    private SharedPreferences preferences;

    //等待提示框
    private ProgressDialog progressDialog = null;

    /**
     * Dismisses only a dialog that exists and is still showing, so the second call after
     * handleRegisterResponse and onFinished does nothing.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_complete_register);
        Intent intent = getIntent();
        // The extras are read before the views are set up, but nothing uses them until submit.
        if (intent != null) {
            headImgUrl = intent.getStringExtra("head_img_url");
            thirdNickname = intent.getStringExtra("third_nickname");
            openId = intent.getStringExtra("open_id");
        }
        initViews();
        bindListeners();
    }

    private void initViews() {
        backIcon = (TextView) findViewById(R.id.top_back_iv);
        backIcon.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("完成注册");
        cancelView = (TextView) findViewById(R.id.top_cancel);
        phoneInput = (EditText) findViewById(R.id.complete_register_phone_et);
        codeInput = (EditText) findViewById(R.id.complete_register_code_et);
        enterpriseCodeInput = (EditText) findViewById(R.id.complete_enterprise_code_et);
        sendCodeView = (TextView) findViewById(R.id.complete_register_send_code_tv);
        enterpriseCodeView = (TextView) findViewById(R.id.complete_enterprise_get_code_tv);
        submitView = (TextView) findViewById(R.id.complete_register_tv);
        codeLayout = (LinearLayout) findViewById(R.id.complete_register_code_layout);
        enterpriseCodeLayout = (LinearLayout) findViewById(R.id.complete_enterprise_code_layout);

        // The countdown runs 61000 ms with a tick every 1000 ms; the extra second offsets the
        // minus one in onTick, so the label starts near 59 instead of 60.
        codeTimer = new SendCodeTimer(61000, 1000);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        enterpriseCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on view id; a tap on any view without a matching branch is ignored.
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.complete_register_send_code_tv) {
            requestVerifyCode();
        } else if (id == R.id.complete_enterprise_get_code_tv) {
            // Opens a help page in the shared web screen, with a title and an address.
            CommonWebActivity.start(activity, "企业码获取指南", "http://app.example/h5/qiyema.html");
        } else if (id == R.id.complete_register_tv) {
            submitRegister();
        }
    }

    private void submitRegister() {
        // Nothing is sent when validation fails; validateRegisterForm has already shown the
        // reason.
        if (validateRegisterForm()) {
            // The dialog is shown before the POST starts and is hidden in the callback.
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在绑定...", true);
            RequestParams params = new RequestParams(Constants.URL_WX_REGISTER);
            params.addBodyParameter("openid", openId); // 第三方账号id
            params.addBodyParameter("nick_name", thirdNickname); // 第三方昵称
            params.addBodyParameter("photo", headImgUrl); // 第三方账号的头像
            params.addBodyParameter("platform", "weixin"); // 第三方账号标识,微信固定传weixin
            params.addBodyParameter("phone", phone); // 用户输入手机号
            params.addBodyParameter("code", code); // 短信验证码
            params.addBodyParameter("token", enterpriseCode); // 企业码
            x.http().post(params, new Callback.CommonCallback<String>() {
                // status starts at -1 and is overwritten by optInt, which returns 0 when the key
                // is missing, so a reply without status takes the failure branch.
                private int status = -1;
                private String message;

                @Override
                public void onSuccess(String result) {
                    handleRegisterResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Uses the application context, so the toast can still appear after this
                    // activity has finished.
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after onSuccess, onError or onCancelled, so the dialog is dismissed
                    // whatever the outcome.
                    hideProgressDialog();
                }

                public void handleRegisterResponse(String response) {
                    hideProgressDialog();
                    // 响应中含有 token 和 sessionid，不写入日志
                    LogUtils.i(logTag, "请求地址:" + Constants.URL_WX_REGISTER);
                    // A null body counts as a failed submission.
                    if (response == null) {
                        ToastUtils.displayToast(activity, "提交失败，请重试");
                    } else {
                        try {
                            JSONObject root = new JSONObject(response.toString());
                            // getString throws JSONException when "message" is missing; the catch
                            // below only prints the stack trace, so the user sees no toast and
                            // nothing is saved.
                            message = root.getString("message");
                            status = root.optInt("status");
                            if (status == 200) {
                                ToastUtils.displayCenterToast(activity, "绑定成功!");
                                // The success toast is already showing here. If any of the result
                                // keys below is missing, the JSONException skips the save and the
                                // navigation, and the user stays on this screen.
                                JSONObject result = root.getJSONObject("result");
                                String id = result.getString("id"); //用户id
                                String name = result.getString("username"); //用户名
                                String token = result.getString("token");
                                String phone = result.getString("phone");
                                String sessionId = result.getString("sessionid");
                                String companyName = result.getString("company");
                                // Saves the login flag and session fields under fixed keys. The
                                // phone stored is the one the server returns, which shadows the
                                // field of the same name.
                                preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putBoolean("login_state", true);
                                edit.putString("id", id);
                                edit.putString("username", name);
                                edit.putString("token", token);
                                edit.putString("session_id", sessionId);
                                edit.putString("company", companyName);
                                edit.putString("phone", phone);
                                // commit writes synchronously, so the values are stored before the
                                // home screen opens.
                                edit.commit();

                                JumpManager.jumpToHome(activity);
                                // Removes this screen so Back from the home screen does not return
                                // to the bind form.
                                finish();
                            } else {
                                ToastUtils.displayCenterToast(activity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false:
     * empty phone, badly formed phone, empty SMS code, then empty enterprise code.
     */
    private boolean validateRegisterForm() {
        boolean flag = false;
        // The trimmed values are stored in the fields even when validation fails; submitRegister
        // reads them only after a true result.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        enterpriseCode = enterpriseCodeInput.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "请您输入手机号码");
            phoneInput.requestFocus();
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
            phoneInput.requestFocus();
        } else if (CommonUtils.isNull(code)) {
            ToastUtils.displayToast(activity, "验证码不能为空");
        } else if (CommonUtils.isNull(enterpriseCode)) {
            ToastUtils.displayToast(activity, "企业码不能为空");
            enterpriseCodeInput.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Drives the resend label while the send button is disabled, and enables the button again when
     * the time runs out.
     */
    private class SendCodeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 倒计时信息显示规则
            int time = (int) millisUntilFinished / 1000;
            // The cast applies to millisUntilFinished before the division. For example, 45500 ms
            // becomes 45500 / 1000 = 45, and the label shows 44.
            int count = time - 1;
            sendCodeView.setText(count + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Puts back the original label and enables the button so a new code can be requested.
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        }

    }

    private void requestVerifyCode() {
        // Only the phone is checked here; the code and enterprise code are not needed to request
        // an SMS.
        if (validatePhone()) {
            // Shows a new dialog that the callback's onFinished hides; it overwrites any earlier
            // reference in progressDialog.
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "发送中...", true);
            RequestParams params = new RequestParams(Constants.URL_GET_CODE);
            params.addBodyParameter("phone", phone);
            x.http().post(params, new Callback.CommonCallback<String>() {

                // Same status and message handling as the register callback: optInt gives 0 for a
                // missing status, and getString throws for a missing message.
                private int status = -1;
                private String message;

                @Override
                public void onSuccess(String result) {
                    handleCodeResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    hideProgressDialog();
                }

                public void handleCodeResponse(String response) {
                    // Logs the whole response body under logTag.
                    LogUtils.i(logTag, "获取验证码返回的json" + response);
                    if (response == null) {
                        ToastUtils.displayToast(activity, "获取验证码失败，请重试");
                    } else {
                        try {
                            JSONObject root = new JSONObject(response.toString());
                            message = root.getString("message");
                            status = root.optInt("status");
                            if (status == 200) {
                                // The button is disabled before the timer starts, so repeated taps
                                // are ignored until onFinish enables it again.
                                sendCodeView.setEnabled(false);
                                codeTimer.start();
                            } else {
                                // For any status other than 200, shows the server's message as the
                                // reason.
                                ToastUtils.displayToast(activity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 校验号码
     */
    private boolean validatePhone() {
        // Applies the same two phone checks as validateRegisterForm and stores the trimmed number
        // in phone for the code request.
        boolean flag = false;
        phone = phoneInput.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "请您输入手机号码");
            phoneInput.requestFocus();
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
            phoneInput.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }
}
