/*
 * Drives a password-recovery screen: the user enters a phone number, asks for a verification code,
 * then submits that code with a new password typed twice. requestVerifyCode and
 * submitPasswordReset each validate first, copying trimmed field text into the shared phone, code
 * and password fields. They then post a form through xUtils while a progress dialog held in
 * progressDialog is shown. A JSON status of 200 either starts the resend countdown, which keeps
 * the send button disabled until SendCodeTimer finishes, or closes the screen after a reset; any
 * other status shows the server's message.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 找回密码
 *
 */
public class FindPwdActivity extends BaseFragmentActivity implements View.OnClickListener{

	// TAG
	private String tag = "FindPwdActivity";
	/**
	 * Holds this activity so the anonymous callbacks and the timer can pass it as a Context
	 * without writing FindPwdActivity.this.
	 */
	private FindPwdActivity activity=this;

	// 控件
	private TextView titleView;
	private TextView backView,sendCodeView,commitView;
	private EditText phoneEdit,codeEdit,newPasswordEdit,confirmPasswordEdit;

	// 变量
	private String phone,code,newPassword,confirmPassword;
	/**
	 * Created once in initViews and started again on each code request that gets status 200; the
	 * send button stays disabled while it runs.
	 */
	private SendCodeTimer sendCodeTimer;
	/**
	 * Each request replaces this with a new dialog, so the callbacks' dismissProgressDialog only
	 * ever closes the most recent one.
	 */
	private ProgressDialog progressDialog=null;
	private SharedPreferences preferences;

	/**
	 * 销毁对话框
	 */
	private void dismissProgressDialog(){
		// The null check covers calls made before any request created a dialog, and isShowing lets
		// both handleResponse and onFinished call this for the same reset request.
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_find_pwd);

		// initViews must run first because initListeners attaches to the views it looks up.
		initViews();
		initListeners();
	}

	private void initViews(){

		titleView = (TextView) findViewById(R.id.top_title);
		titleView.setText(R.string.juxian_find_pwd_name);

		backView = (TextView) findViewById(R.id.top_back_iv);
		backView.setTypeface(IconfontUtils.getTypeface(activity));
		backView.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color_back));

		phoneEdit = (EditText) findViewById(R.id.find_pwd_phone_et);
		codeEdit = (EditText) findViewById(R.id.find_pwd_code_et);
		newPasswordEdit = (EditText) findViewById(R.id.find_pwd_password_et);
		confirmPasswordEdit = (EditText) findViewById(R.id.find_pwd_confirm_password_et);

		sendCodeView = (TextView) findViewById(R.id.find_pwd_send_code_tv);
		commitView = (TextView) findViewById(R.id.find_pwd_commit_tv);

		// 61000 ms with 1000 ms ticks leaves room for the minus one in onTick, so the label starts
		// near 60 seconds rather than 61.
		sendCodeTimer = new SendCodeTimer(61000, 1000);

	}

	private void initListeners(){
		backView.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		commitView.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_back_iv) {
			finish();
		} else if (id == R.id.find_pwd_send_code_tv) {
			requestVerifyCode();
		} else if (id == R.id.find_pwd_commit_tv) {//修改密码
			submitPasswordReset();
		}
	}

	/**
	 * 发送获取验证码请求
	 */
	private void requestVerifyCode(){

		if(!checkPhoneInput()){
			return;
		}

		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "发送中...", true);
		RequestParams params = new RequestParams(Constants.URL_GET_CODE);
		params.addBodyParameter("phone", phone);// 设置参数
		// The company token is added only when LoginUtils holds a non-empty one; otherwise only
		// the phone number is posted.
		if(!CommonUtils.isNull(LoginUtils.getUserCompanyToken(activity))){
			params.addBodyParameter("token", LoginUtils.getUserCompanyToken(activity));
		}
		x.http().post(params, new Callback.CommonCallback<String>() {

			private int status = -1;
			private String message;

			public void onSuccess(String json) {

				handleResponse(json);
			}

			public void handleResponse(String json) {
				LogUtils.i(tag, "获取验证码返回的json" + json);
				if (json == null) {
					ToastUtils.displayToast(activity, "获取验证码失败，请重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(json.toString());
						message = jsonObject.getString("message");
						// optInt yields 0 when status is absent, so such a reply also takes the
						// failure branch and shows the message.
						status = jsonObject.optInt("status");
						if(status ==200){
							// Disabling before starting the timer stops a second tap from
							// requesting another code during the countdown; only onFinish enables
							// it again.
							sendCodeView.setEnabled(false);// 禁止点击
							sendCodeTimer.start();// 开始计时
						}else{
							ToastUtils.displayToast(activity, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onFinished() {
				// The dialog is closed here rather than in handleResponse, so it goes away whether
				// the request succeeds, fails or is cancelled.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * md5加密
	 * @param value
	 * @return
	 */
	public static String encryptMd5(String value) {
		// Null or empty input returns an empty string instead of a hash.
		if (TextUtils.isEmpty(value)){
			return "";
		}
		MessageDigest messageDigest = null;
		StringBuilder md5StrBuff = new StringBuilder("");
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.digest(value.getBytes());
			byte[] byteArray = messageDigest.digest(value.getBytes());
			// Each byte is masked with 0xFF to read it as unsigned and written as two lowercase
			// hex digits; a value such as 0x0a, whose toHexString is "a", gets a leading "0", so a
			// 16-byte digest becomes 32 characters.
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	/**
	 * 提交重置密码
	 */
	private void submitPasswordReset() {
		// 验证
		if (!checkResetInput()) {
			return;
		}

		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在修改...", true);
		RequestParams params = new RequestParams(Constants.URL_FIND_PWD);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		// The hex text from the first MD5 is itself hashed, so the server receives a 32-character
		// hex string of a hash of a hash, for both password fields.
		params.addBodyParameter("new", encryptMd5(encryptMd5(newPassword)));
		params.addBodyParameter("confirm", encryptMd5(encryptMd5(confirmPassword)));
		CommonUtils.getRequestParameters(params, tag);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private int status = -1;
			private String message;

			public void onSuccess(String json) {
				handleResponse(json);
			}

			public void handleResponse(String json) {
				dismissProgressDialog();
				LogUtils.i(tag, "请求地址:" + Constants.URL_FIND_PWD + "\n请求结果:"
						+ json.toString());
				if (json == null) {
					ToastUtils.displayToast(activity, "提交失败，请重试");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(json.toString());
						message = jsonObject.getString("message");
						status = jsonObject.optInt("status");
						if (status == 200) {
							ToastUtils.displayToast(activity, "修改成功!");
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
				// Only shows the toast; onFinished still runs afterwards and closes the dialog.
				ToastUtils.displayToast(activity, "提交失败，请重试");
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

	/**
	 * 验证手机号码输入
	 * @return
	 */
	private boolean checkPhoneInput(){
		// Also stores the trimmed number in phone, which requestVerifyCode reads straight after
		// this returns true.
		phone = phoneEdit.getText().toString().trim();
		if(CommonUtils.isNull(phone)){
			ToastUtils.displayToast(activity,"手机号码不能为空");
			phoneEdit.requestFocus();
			return false;
		}else if(!CommonUtils.isMobileNO(phone)){
			ToastUtils.displayToast(activity,"手机号码格式不正确");
			phoneEdit.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 验证用户输入
	 * @return
	 */
	private boolean checkResetInput(){

		// All four fields are re-read on each submit, so the request uses the current text even if
		// phone was set earlier by a code request.
		phone = phoneEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();

		if (CommonUtils.isNull(phone)) {
			ToastUtils.displayToast(activity, "手机号码不能为空");
			phoneEdit.requestFocus();
			return false;
		}else if(!CommonUtils.isMobileNO(phone)){
			ToastUtils.displayToast(activity,"手机号码格式不正确");
			phoneEdit.requestFocus();
			return false;
		}else if(!CommonUtils.isPasswordNo(newPassword)){
			ToastUtils.displayToast(activity, "密码是6-20位的字母和数字");
			newPasswordEdit.requestFocus();
			return false;
		}else if (CommonUtils.isNull(code)) {
			ToastUtils.displayToast(activity, "验证码不能为空");
			return false;
		}else if (CommonUtils.isNull(newPassword)) {
			ToastUtils.displayToast(activity, "请您输入密码");
			newPasswordEdit.requestFocus();
			return false;
		}else if (CommonUtils.isNull(confirmPassword)) {
			ToastUtils.displayToast(activity, "请您再次输入密码");
			confirmPasswordEdit.requestFocus();
			return false;
		} else if (!confirmPassword.equals(newPassword)) {
			ToastUtils.displayToast(activity, "两次输入的密码不一致");
			newPasswordEdit.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 发送验证码倒计时
	 *
	 */
	private class SendCodeTimer extends CountDownTimer {

		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies before the division, and integer division truncates: with 60999 ms
			// left the label reads 60 - 1 = 59, and with 1999 ms left it reads 1 - 1 = 0.
			sendCodeView.setText(((int) millisUntilFinished / 1000 - 1) + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// Restores the original label and re-enables the button so a new code can be
			// requested.
			sendCodeView.setText("获取验证码");
			sendCodeView.setEnabled(true);
		}

	}
}
