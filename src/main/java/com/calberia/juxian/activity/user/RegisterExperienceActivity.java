/*
 * Runs the sign-up screen for a trial account: the user enters a phone number, requests an SMS
 * code, then submits the phone number, code and password. Clicks go through onClick to sendCode or
 * register. Each of these first validates the inputs into the shared phone/password/code fields,
 * then posts with xUtils while a progress dialog is shown. A successful code request disables the
 * send button and starts SendCodeTimer, which counts down on the button and re-enables it at the
 * end. A successful registration saves the returned account data and login state to the default
 * SharedPreferences, opens the profile screen and closes this one.
 */
package com.calberia.juxian.activity.user;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 注册体验账户
 */
public class RegisterExperienceActivity extends BaseFragmentActivity implements View.OnClickListener{

    private String tag = "RegisterExperienceActivity";
    /**
     * Self reference used as the Context inside the anonymous callbacks, where this would mean the
     * callback object.
     */
    private RegisterExperienceActivity activity = this;

    private TextView titleView;
    private TextView backView;//标题栏返回
    private EditText phoneEdit;//注册手机号码
    private EditText codeEdit;//验证码
    private EditText passwordEdit;//密码
    private EditText confirmPasswordEdit;//密码重新输入
    private TextView sendCodeView;//发送验证码
    private TextView registerView;//立即注册
    private CheckBox agreementCheck;//同意《聚现用户协议》

    /**
     * Filled from the trimmed field text by checkPhone or checkRegisterInput; sendCode and
     * register read them afterwards, so validation must run before each request is built.
     */
    private String phone,password,confirmPassword,code;//请求参数

    /**
     * Assigned only after a successful registration.
     */
    private SharedPreferences preferences;

    /**
     * Created once in initViews and reused for every send; started only when the server accepts a
     * code request.
     */
    private SendCodeTimer countDownTimer;//发送验证码计时器
    /**
     * Replaced on each request; dismissProgressDialog checks for null and visibility, so calling
     * it more than once is harmless.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_register_experience);
        initViews();
        initListeners();
    }

    //初始化视图
    private void initViews(){

        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(R.string.juxian_register_experience);
        backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        phoneEdit = (EditText) findViewById(R.id.experience_register_phone_et);
        codeEdit = (EditText) findViewById(R.id.experience_register_code_et);
        passwordEdit = (EditText) findViewById(R.id.experience_register_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.experience_confirm_password_et);
        sendCodeView = (TextView) findViewById(R.id.experience_register_send_code_tv);
        registerView = (TextView) findViewById(R.id.experience_register_now_tv);
        agreementCheck= (CheckBox) findViewById(R.id.register_experience_cb);

        // 61 seconds with one-second ticks; onTick subtracts one from the seconds left, so the
        // label shows one second less than the time remaining.
        countDownTimer = new SendCodeTimer(61*1000,1000);
    }

    //初始化监听器
    private void initListeners(){

        backView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    //重写点击事件方法
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {//标题栏返回
            finish();
        } else if (id == R.id.experience_register_send_code_tv) {//发送验证码
            sendCode();
        } else if (id == R.id.experience_register_now_tv) {//立即注册
            register();
        }
    }

    //发送验证码
    private void sendCode() {

        // checkPhone also stores the trimmed number in phone, which the request body then uses.
        if(checkPhone()){
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity,"发送中...", true);
            RequestParams params = new RequestParams(Constants.URL_GET_CODE);
            params.addBodyParameter("phone",phone);
            // The company token is sent only when one is stored; otherwise the body carries the
            // phone alone.
            if(!CommonUtils.isNull(LoginUtils.getUserCompanyToken(activity))){
                params.addBodyParameter("token",LoginUtils.getUserCompanyToken(activity));
            }
            x.http().post(params, new Callback.CommonCallback<String>() {
                private String message;
                // Starts at -1, and optInt yields 0 for a missing key, so only an explicit 200
                // from the server counts as success.
                private int status = -1;

                @Override
                public void onSuccess(String result) {
                    handleCodeResponse(result);
                }

                public void handleCodeResponse(String result){
                    LogUtils.i(tag,"获取验证码返回的json" +result);
                    if(result == null){
                        ToastUtils.displayToast(activity,"获取验证码失败，请重试");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // getString throws JSONException when message is absent, and so does a
                            // body that is not JSON; the catch only prints the trace, so the user
                            // then sees no toast.
                            message = jsonObject.getString("message");
                            status = jsonObject.optInt("status");
                            if(status == 200){//获取验证码成功
                                // The button stays disabled until SendCodeTimer.onFinish, which
                                // blocks repeat requests for the length of the countdown.
                                sendCodeView.setEnabled(false);
                                countDownTimer.start();//开始计时
                            }else{
                                ToastUtils.displayToast(activity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // onFinished still runs after an error, so the progress dialog is closed there
                    // rather than here.
                    Toast.makeText(x.app(),"网络连接不可用，请稍后重试",Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the dialog closes on every outcome.
                    dismissProgressDialog();
                }
            });
        }
    }

    //注册
    private void register(){

        // Validation fills phone, password and code; an invalid form sends nothing and leaves no
        // dialog open.
        if(checkRegisterInput()){
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity,"正在注册...", true);
            RequestParams params = new RequestParams(Constants.URL_REGISTER_NOW);
            params.addBodyParameter("username",phone);
            params.addBodyParameter("password",password);
            params.addBodyParameter("type","0");
            params.addBodyParameter("code",code);
            // Logged before sending, with the password value masked.
            logRequestParams(params);
            x.http().post(params, new Callback.CommonCallback<String>() {
                private String message;
                private int status = -1;

                @Override
                public void onSuccess(String result) {
                    handleRegisterResponse(result);

                }

                public void handleRegisterResponse(String result) {
                    // Dismissed early because the success path finishes the activity; the later
                    // call from onFinished does nothing once the dialog is no longer showing.
                    dismissProgressDialog();
                    LogUtils.i(tag, "请求地址:"+Constants.URL_REGISTER_NOW+"\n请求结果:"+result);
                    if(result == null){
                        ToastUtils.displayToast(activity, "提交失败，请重试");
                    }else{
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            message = jsonObject.getString("message");
                            status = jsonObject.optInt("status");
                            if(status == 200){//注册成功
                                ToastUtils.displayToast(activity, "注册成功!");
                                // Any missing key in result raises JSONException, which skips both
                                // saving and navigation.
                                JSONObject temp = jsonObject.getJSONObject("result");//获取result下的对象
                                String id = temp.getString("id");//用户id
                                String username = temp.getString("username");//用户名
                                String token = temp.getString("token");//token
                                // This local shadows the phone field, so the stored phone is the
                                // server's value, while the stored password is the one typed into
                                // the form.
                                String phone = temp.getString("phone");//电话号码
                                String session_id = temp.getString("sessionid");//session id

                                preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("login_state", true);//登录状态
                                editor.putString("id", id);//id
                                editor.putString("username", username);
                                editor.putString("token", token);
                                editor.putString("session_id", session_id);
                                editor.putString("phone",phone);
                                editor.putString("password",password);
                                // commit writes synchronously, so the values are in place before
                                // the next screen starts.
                                editor.commit();//提交修改

                                JumpManager.jumpToMySetInformation(RegisterExperienceActivity.this);
                                // Finishing here removes the sign-up screen, so going back from
                                // the profile screen does not return to it.
                                finish();
                            }else{
                                ToastUtils.displayToast(activity, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(x.app(),"网络连接不可用，请稍后重试",Toast.LENGTH_LONG).show();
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

    }

    //检查手机号码是否合法
    private boolean checkPhone(){

        // Trimmed so that surrounding spaces neither fail the format check nor reach the server.
        phone = phoneEdit.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "手机号码不能为空");
            phoneEdit.requestFocus();
            return false;
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
            phoneEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检查注册输入的信息
     * @return
     */
    private boolean checkRegisterInput() {

        // Checks run in a fixed order and stop at the first failure with one toast. For example,
        // with password "abc" and confirmation "abd" the mismatch branch fires and focus moves to
        // the password field. Values are trimmed first, so " abc" and "abc" count as equal.
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "手机号码不能为空");
            phoneEdit.requestFocus();
            return false;
        } else if (!CommonUtils.isMobileNO(phone)) {
            ToastUtils.displayToast(activity, "手机号码格式不正确");
            phoneEdit.requestFocus();
            return false;
        }else if(CommonUtils.isNull(code)){
            ToastUtils.displayToast(activity, "验证码不能为空");
            return false;
        }else if (CommonUtils.isNull(password)) {
            ToastUtils.displayToast(activity, "请您输入密码");
            passwordEdit.requestFocus();
            return false;
        } else if (CommonUtils.isNull(confirmPassword)) {
            ToastUtils.displayToast(activity, "请您再次输入密码");
            confirmPasswordEdit.requestFocus();
            return false;
        } else if (!confirmPassword.equals(password)) {
            ToastUtils.displayToast(activity, "两次输入的密码不一致");
            passwordEdit.requestFocus();
            return false;
        }else if(!agreementCheck.isChecked()){
            ToastUtils.displayToast(activity, "您尚未同意聚现用户协议");
            return false;
        }

        return true;
    }

    //发送验证码计时器
    private class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button that was disabled after a successful
            // code request.
            sendCodeView.setText("获取验证码");
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division, and integer division
            // drops the fraction: 45500 ms left gives 45 - 1 = 44 seconds shown.
            sendCodeView.setText((int)millisUntilFinished/1000-1+"秒后重新获取");
        }
    }

    private void dismissProgressDialog(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Builds key=value pairs joined by &, with the password value replaced by asterisks, and logs
     * the result.
     */
    private void logRequestParams(RequestParams params){

        List<KeyValue> params_list = params.getStringParams();
        StringBuffer params_buffer = new StringBuffer();
        for (KeyValue keyValue: params_list){
            params_buffer.append(keyValue.key);
            params_buffer.append("=");
            //不记录密码明文
            params_buffer.append("password".equals(keyValue.key) ? "***" : keyValue.getValueStr());
            params_buffer.append("&");
        }
        String result = params_buffer.toString();
        // Drops the trailing &. This needs at least one parameter, which register always supplies;
        // an empty buffer would give substring an end of -1.
        result = result.substring(0,result.length()-1);
        LogUtils.i(tag,"请求参数"+result);
    }

}
