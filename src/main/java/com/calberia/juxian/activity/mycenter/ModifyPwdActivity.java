/*
 * Lets a signed-in user change their password: it reads old, new and confirmation fields, checks
 * them locally, then posts them with the session id to the password-change endpoint. Tapping the
 * save view runs checkChangeInput, which fills the shared password fields, and only if it passes
 * does submitPasswordChange hash those fields and send the request. The response callback closes
 * the progress dialog, shows the server message, and on status 200 saves the new password locally
 * and closes the screen.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改密码
 *
 */
public class ModifyPwdActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView backView;//返回
	private TextView titleView;//标题
	private ImageView deleteView;//X
	private TextView storeView;//保存
	private EditText oldPasswordEdit;//旧密码
	private EditText newPasswordEdit;//新密码
	private EditText confirmPasswordEdit;//确认新密码

	/**
	 * Kept so the anonymous HTTP callback can reach the activity, where plain this would mean the
	 * callback.
	 */
	private ModifyPwdActivity activity = this;
	private String tag = "ModifyPwdActivity";
	private ProgressDialog progressDialog=null;
	/**
	 * Filled by checkChangeInput and read later by submitPasswordChange and the response callback,
	 * so validation must run before the request is built.
	 */
	private String oldPassword, newPassword, confirmPassword;

	/**
	 * 销毁对话框
	 */
	private void dismissProgressDialog(){
		// The null check covers calls made before any submit has created a dialog, and isShowing
		// avoids dismissing twice.
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_modify_pwd);

		initViews();
		initListeners();
	}

	private void initViews() {

		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(activity));
		backView.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color_back));

		titleView = (TextView) findViewById(R.id.my_top_title);
		deleteView = (ImageView) findViewById(R.id.my_top_delete);
		storeView = (TextView) findViewById(R.id.my_top_store);
		oldPasswordEdit = (EditText) findViewById(R.id.change_old_et);
		newPasswordEdit = (EditText) findViewById(R.id.change_new_et);
		confirmPasswordEdit = (EditText) findViewById(R.id.change_confirm_et);

		titleView.setText(R.string.juxian_set_change_pwd);
		deleteView.setVisibility(View.GONE);
		storeView.setVisibility(View.VISIBLE);

	}

	private void initListeners() {

		backView.setOnClickListener(this);
		storeView.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		// Dispatches by view id; only the back and save views are registered in initListeners.
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.my_top_store) {
			submitPasswordChange();
		}
	}

	/**
	 * md5加密
	 * @param value
	 * @return
	 */
	public static String encryptMd5(String value) {
		// Null or empty input returns an empty string without hashing.
		if (TextUtils.isEmpty(value))
			return "";
		MessageDigest messageDigest = null;
		StringBuilder md5StrBuff = new StringBuilder("");
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.digest(value.getBytes());
			byte[] byteArray = messageDigest.digest(value.getBytes());
			for (int i = 0; i < byteArray.length; i++) {
				// Pads single-digit bytes so each byte gives two hex characters, e.g. 0x0A becomes
				// "0a" instead of "a", keeping the result 32 characters long.
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable the buffer is still empty, so the method returns "".
			e.printStackTrace();
		}

		return md5StrBuff.toString();
	}

	/**
	 * 提交修改
	 */
	private void submitPasswordChange() {

		// 验证
		if (!checkChangeInput()) {
			return;
		}
		// A new dialog replaces the field on each submit; dismissProgressDialog closes whichever
		// one is current.
		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在修改...", true);
		RequestParams params = new RequestParams(Constants.URL_USER_PWD_MODIFY);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
		// Each password is hashed twice: the 32-character hex digest of the raw text is itself
		// hashed, and that second hex string is sent.
		params.addBodyParameter("old", encryptMd5(encryptMd5(oldPassword)));
		params.addBodyParameter("new", encryptMd5(encryptMd5(newPassword)));
		params.addBodyParameter("confirm", encryptMd5(encryptMd5(confirmPassword)));

		x.http().post(params, new Callback.CommonCallback<String>() {

			// Starts at -1; optInt returns 0 when "status" is absent, so either way only an
			// explicit 200 counts as success.
			private int status=-1;
			private String message;

			public void onSuccess(String result) {
				handleResponse(result);
			}

			public void handleResponse(String result) {

				// Dismissed first so the dialog closes on every response path, including the null
				// and parse-error branches.
				dismissProgressDialog();

				LogUtils.i(tag,"请求地址:" + Constants.URL_USER_PWD_MODIFY +"\n请求结果:"+result);
				if (result == null) {
					ToastUtils.displayToast(activity, "修改失败");
					LogUtils.i(tag,"修改失败");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						// getString throws if "message" is missing; the catch below only prints
						// the trace, so the user sees no toast.
						message = jsonObject.getString("message");
						status = jsonObject.optInt("status");
						if(status==200){
							ToastUtils.displayCenterToast(activity, R.string.juxian_set_change_success);

							// The plain new password is stored locally only after the server
							// confirms the change.
							LoginUtils.setUserPwd(activity, newPassword);

							ModifyPwdActivity.this.finish();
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
				// On a network or server error the dialog is closed and a generic failure toast is
				// shown.
				dismissProgressDialog();
				ToastUtils.displayToast(activity, "修改失败");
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
	 * 验证
	 */
	private boolean checkChangeInput() {

		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();

		// Checks run in order and stop at the first failure, each showing its own toast, e.g. an
		// empty old password is reported even if the new ones mismatch.
		if (CommonUtils.isNull(oldPassword)) {
			ToastUtils.displayToast(this, R.string.juxian_put_old_password);
		} else if (CommonUtils.isNull(newPassword)) {
			ToastUtils.displayToast(this, R.string.juxian_put_new_password);
		} else if (CommonUtils.isNull(confirmPassword)) {
			ToastUtils.displayToast(this, R.string.juxian_put_confirm_password);
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtils.displayToast(this, R.string.juxian_error_put_password);
		}else if(!CommonUtils.isPasswordNo(newPassword)){
			ToastUtils.displayToast(activity, "密码是6-20位的字母和数字");
			// Focus moves to the new-password field so the user can correct the format right away.
			newPasswordEdit.requestFocus();
		}else {
			return true;
		}
		return false;
	}

}
