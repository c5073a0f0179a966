/*
 * Lets a logged-in user change their nickname from a screen with a back item and a save item.
 * Tapping save reads the trimmed text and does nothing when it is empty or equals the name
 * LoginUtils already stores. Otherwise it posts the session id and new nickname through xUtils
 * under a progress dialog. A reply with status 200 updates the stored username and closes the
 * screen; other statuses show the server's message.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.UserBean;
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
 * 修改昵称
 *
 */
public class ModifyNickActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView backView;//返回
	private TextView titleView;//标题
	private ImageView deleteView;//X
	private TextView storeView;//保存
	private EditText nickEdit;

	/**
	 * Used as the Context inside the anonymous callback, where this would refer to the callback.
	 */
	private ModifyNickActivity activity = this;
	private String tag = "ModifyNickActivity";
	/**
	 * Created anew on each submit and closed in onFinished.
	 */
	private ProgressDialog progressDialog=null;

	/**
	 * 销毁对话框
	 */
	private void dismissProgressDialog(){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_modify_nick);

		initViews();
		initListeners();
	}

	private void initViews() {

		backView = (TextView) findViewById(R.id.my_top_back);
		backView.setTypeface(IconfontUtils.getTypeface(activity));

		titleView = (TextView) findViewById(R.id.my_top_title);
		deleteView = (ImageView) findViewById(R.id.my_top_delete);
		storeView = (TextView) findViewById(R.id.my_top_store);
		nickEdit = (EditText) findViewById(R.id.change_nick_et);

		titleView.setText(R.string.juxian_set_change_nick);
		// The shared top bar hides its delete icon and shows the save item, which gets the only
		// listener besides back.
		deleteView.setVisibility(View.GONE);
		storeView.setVisibility(View.VISIBLE);
	}
	private void initListeners() {
		backView.setOnClickListener(this);
		storeView.setOnClickListener(this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.my_top_store) {
			submitNick();
		}
	}

	/**
	 * 提交昵称
	 */
	private void submitNick(){

		// When the user is not logged in oldNick is null, and equals against null is false, so any
		// non-empty nickname is sent.
		String oldNick = LoginUtils.isLogin(activity)?LoginUtils.getUsername(activity):null;
		// Declared final because the callback below reads it to store the new name.
		final String nick = nickEdit.getText().toString().trim();
		// Returning here shows no toast and creates no dialog, so a tap on unchanged text has no
		// visible effect.
		if(CommonUtils.isNull(nick)||nick.equals(oldNick)){
			return;
		}

		progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在修改...", true);
		RequestParams params = new RequestParams(Constants.URL_USERINFO_MODIFY);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
		params.addBodyParameter("nickname", nick);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private int status=-1;
			private String message;

			public void onSuccess(String result) {

				handleResponse(result);
			}

			public void handleResponse(String result) {
				LogUtils.i(tag,"请求地址:" + Constants.URL_USERINFO_MODIFY +"\n请求结果:"+result);
				if (result == null) {
					ToastUtils.displayToast(activity, "修改失败");
					LogUtils.i(tag,"修改失败");
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						message = jsonObject.getString("message");
						status = jsonObject.optInt("status");
						if(status==200){
							// getJSONObject throws when result is missing; the catch only prints
							// the trace, so the screen stays open without a toast.
							JSONObject userJson = jsonObject.getJSONObject("result");
							UserBean user = UserBean.objectFromData(userJson.toString());
							String nickname = user.getNickname();// 用户昵称
							// Stores the text the user typed, not the nickname parsed from the
							// reply, as the name used by later comparisons.
							LoginUtils.setUsername(activity, nick);
							ToastUtils.displayCenterToast(activity, "修改成功!");
							finish();
						}else{
							ToastUtils.displayToast(activity, message);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success, failure or cancel, closing the dialog in each case.
				dismissProgressDialog();// 销毁对话框
			}
		});
	}
}
