/*
 * Lets the user pick a new avatar and nickname, then saves them to the server. Tapping the avatar
 * opens a picture dialog that leads to the gallery or the camera, and the chosen image is shown as
 * a round bitmap while its file path is kept in imagePath. Tapping OK logs in again with the
 * stored phone and password. Once that request finishes, the activity compresses and uploads the
 * image if there is one, then submits the nickname and uploaded avatar URL, and returns to
 * HomeActivity. The fields imagePath, compressedPath, avatarUrl, nickname and progressDialog carry
 * state between these asynchronous steps in that order.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.UserBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.ActivitiesManager;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ConstantValues;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述：设置昵称头像
 */
public class MySetInformationActivity extends BaseFragmentActivity implements View.OnClickListener, DialogDismissListener {

	/**
	 * Both references point at this activity; callbacks and helpers use whichever field is at
	 * hand.
	 */
	private MySetInformationActivity activity = this;
	private Context context = this;
	private String logTag = "MySetInformationActivity-->";

	private TextView backView;
	private TextView titleView;
	private ImageView deleteView;

	private ImageView avatarView;
	private EditText nickEdit;
	private TextView okView;

	private ProgressDialog progressDialog = null;
	private String avatarUrl;
	private String nickname;
	/**
	 * Read from the launching intent's "info" extra and passed unchanged to HomeActivity when the
	 * flow ends.
	 */
	private int infoType = 0;

	/**
	 * Width and height bounds passed to the image compressor before upload.
	 */
	private int maxWidth = 480;
	private int maxHeight = 854;
	/**
	 * Filesystem path of the chosen or captured image; when it is null or empty, the save flow
	 * skips compression and upload.
	 */
	private String imagePath;
	/**
	 * Output path of the compressed image, filled in by CompressImageTask and read by uploadAvatar
	 * as the multipart file.
	 */
	private String compressedPath = "";

	/**
	 * Identifies the picture dialog in onDialogEvents, so other dialogs reporting through the same
	 * listener are ignored.
	 */
	private static final int DIALOG_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_my_set_information);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		infoType = intent.getIntExtra("info", 0);
		initViews();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		backView = (TextView) findViewById(R.id.my_top_back);
		Typeface iconfont = IconfontUtils.getTypeface(activity);
		backView.setTypeface(iconfont);
		titleView = (TextView) findViewById(R.id.my_top_title);
		deleteView = (ImageView) findViewById(R.id.my_top_delete);
		avatarView = (ImageView) findViewById(R.id.my_set_image);
		nickEdit = (EditText) findViewById(R.id.my_set_put_nick);
		okView = (TextView) findViewById(R.id.my_set_put_ok);
		// INVISIBLE rather than GONE keeps the back button's space in the title bar layout.
		backView.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.juxian_my_top_set_info);
	}

	/**
	 * 设置监听事件
	 */
	private void setListeners() {
		backView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		okView.setOnClickListener(this);
	}

	/**
	 * 点击事件处理
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back view is registered as a listener too, but only the avatar and OK ids lead to an
		// action here.
		if (id == R.id.my_set_image) {
			DialogUtils.showSinglePictureDialog(activity, activity, DIALOG_REQUEST_CODE);
		} else if (id == R.id.my_set_put_ok) {
			// Saving starts with a fresh login; the upload and profile submit follow from its
			// onFinished callback.
			login();
		}
	}

	/**
	 * 对话框点击事件回调方法
	 *
	 * @param requestCode
	 * @param resultCode
	 */
	@Override
	public void onDialogEvents(int requestCode, int resultCode) {
		switch (requestCode) {
			case DIALOG_REQUEST_CODE:
				handleDialogAction(resultCode);
				break;
		}
	}

	/**
	 * 处理对话框事件
	 *
	 * @param resultCode
	 */
	private void handleDialogAction(int resultCode) {
		// The dialog reports 1 for gallery and 2 for camera, the reverse of the activity request
		// codes used below (camera 1, gallery 2).
		switch (resultCode) {
			case 1:
				//相册
				openGallery();
				break;
			case 2:
				//拍摄照片
				openCamera();
				break;
		}
	}

	/**
	 * 打开系统相册
	 */
	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	/**
	 * 打开系统相机
	 */
	private void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera usually returns no intent, so nothing changes and imagePath
		// keeps its previous value.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			//相机
			case 1:
				handleCapturedImage(data);
				break;
			//相册
			case 2:
				handlePickedImage(data);
				break;
		}
	}

	/**
	 * 处理系统相册
	 *
	 * @param data
	 */
	private void handlePickedImage(Intent data) {
		try {
			// The content URI serves two purposes: a DATA column query turns it into a real file
			// path for later compression, and it is loaded directly as a bitmap for display.
			Uri selectedImage = data.getData();
			//通过Uri和selection来获取真实的图片路径
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			// 使用内容解析器
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(selectedImage, filePathColumn,
					null, null, null);
			//得到图片的路径
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			imagePath = cursor.getString(columnIndex);

			cursor.close();

			ContentResolver resolver = context.getContentResolver();
			Bitmap oldBitmap = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
			Bitmap roundBitmap = CommonUtils.toRoundBitmap(oldBitmap);
			avatarView.setImageBitmap(roundBitmap);
		} catch (Exception e) {
			// Any failure, such as a URI with no DATA path, ends here with a toast asking the user
			// to choose a local photo, and the preview is left unchanged.
			ToastUtils.displayToast(context, "请选择本地照片");
		}
	}

	private void handleCapturedImage(Intent data) {
		// sdCard是否存在 
		boolean isSdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSdCardExit) {
			DateFormat df = new DateFormat();
			// The file name comes from the current time down to the second, so two captures in the
			// same second map to the same file and the later one overwrites it.
			String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
			Bitmap bitmap = null;
			FileOutputStream b = null;
			/**
			 * 在data中包含一个拍摄的照片的缩略图
			 */
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Without an output URI, the camera returns only a small thumbnail in the "data"
				// extra, so this thumbnail is what gets saved and later uploaded.
				bitmap = (Bitmap) extras.get("data");
				// 创建一个新文件夹来存放拍取的图片
				File file = new File(ConstantValues.TAKE_PICTURE_PATH);
				if (!file.exists()) {
					file.mkdirs();
				}
				String mPath = ConstantValues.TAKE_PICTURE_PATH + name;
				// imagePath is set before the write, so it points at the new path even if opening
				// the stream fails.
				imagePath = mPath;
				try {
					b = new FileOutputStream(mPath);
					//把数据写入文件
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						// Flush and close run in finally so the JPEG is fully written before it is
						// read back below.
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				Intent intent = new Intent();
				Uri uri = Uri.fromFile(new File(mPath));
				intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				// Asks the media scanner to index the new file so it appears in the gallery.
				context.sendBroadcast(intent);

				Bitmap bm = null;
				try {
					// Reloads the saved JPEG from its file URI rather than reusing the thumbnail,
					// so the preview matches the stored file.
					bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bitmap roundBitmap = CommonUtils.toRoundBitmap(bm);
				avatarView.setImageBitmap(roundBitmap);
			}
		}
	}

	/**
	 * Compresses the image off the UI thread, then starts the upload on the UI thread. It is
	 * started with an empty String array and ignores its parameters, reading the imagePath field
	 * instead.
	 */
	private class CompressImageTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return compressImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			handleCompressed((Boolean) o);
		}

		/**
		 * Runs on the worker thread. It stores the compressor's output path in compressedPath for
		 * uploadAvatar and returns true in every case, so the upload always follows.
		 */
		protected Boolean compressImage(String... params) {
			String savePath = CommonUtils.onCompressImage(imagePath, maxWidth, maxHeight, 280);
			compressedPath = savePath;
			return true;
		}

		/**
		 * Called from onPostExecute on the UI thread, which is where the progress dialog and the
		 * network call in uploadAvatar must start.
		 */
		protected void handleCompressed(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				uploadAvatar();
			}
		}
	}

	private void uploadAvatar() {
		// This is the only place the progress dialog is created, so it stays up through both the
		// upload and the profile submit that follows.
		progressDialog = ProgressDialogUtils.creatProgressDialog(context, "正在上传...", true);
		RequestParams params = new RequestParams(Constants.URL_FILE_UPLOAD);
		params.setMultipart(true);
		// Sends the compressed file, not the original, as the multipart field "file".
		params.addBodyParameter("file", new File(compressedPath), null);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private String message;
			// Starts at -1 and is set to 200 only by a successful parse, so onFinished can tell
			// whether the upload worked even after an error or cancel.
			private int status = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			public void handleResponse(String result) {
				LogUtils.i(logTag, "上传头像 请求地址:" + Constants.URL_FILE_UPLOAD + "\n请求结果:" + result.toString());
				if (result != null) {
					JSONObject object = null;
					try {
						object = new JSONObject(result.toString());
						message = object.getString("message");
						status = object.optInt("status");
						if (status == 200) {
							LogUtils.i(logTag, "头像上传成功");
							JSONObject arg = object.getJSONObject("result");
							// The uploaded image's URL is kept in avatarUrl so submitUserInfo can
							// send it as the avatar parameter.
							avatarUrl = arg.getString("url");
						} else {
							ToastUtils.displayToast(context, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i(logTag, "上传错误！" + ex.getMessage());
			}

			@Override
			public void onCancelled(CancelledException cex) {
				//不需要在这处理该异常
			}

			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel. Only a 200 status moves on to
				// the profile submit, which keeps the dialog open until its own response; any
				// other outcome just closes the dialog.
				if (status == 200) {
					submitUserInfo();
				} else {
					dismissProgress();
				}
			}
		});
	}

	/**
	 * 提交个人资料
	 */
	private void submitUserInfo() {
		// Sends the session id, the nickname and, if an upload succeeded, the avatar URL. The
		// avatar parameter is omitted when avatarUrl is null, for example when only the nickname
		// changed.
		RequestParams params = new RequestParams(Constants.URL_USERINFO_MODIFY);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
		params.addBodyParameter("nickname", nickname + "");
		if (avatarUrl != null) {
			params.addBodyParameter("avatar", avatarUrl);
		}
		logRequestParams(params);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private String message;
			private int status = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			public void handleResponse(String result) {
				// The dialog is closed first, so it goes away whatever the response holds;
				// dismissProgress handles the case where no dialog was ever created.
				dismissProgress();
				LogUtils.i(logTag, "请求地址:" + Constants.URL_USERINFO_MODIFY + "\n请求结果:" + result);
				if (result == null) {
					ToastUtils.displayToast(context, "提交失败，请重试");
				} else {
					JSONObject object = null;
					try {
						object = new JSONObject(result.toString());
						message = object.getString("message");
						status = object.optInt("status");
						if (status == 200) {
							ToastUtils.displayToast(context, message);
							// HomeActivity is started before the activity stack is popped, so the
							// new screen survives the pop while this screen and the ones below it
							// are closed.
							Intent intent = new Intent(MySetInformationActivity.this, HomeActivity.class);
							intent.putExtra("info", infoType);
							startActivity(intent);
							LogUtils.i(logTag, "修改头像昵称成功");

							JSONObject arg = object.getJSONObject("result");

							UserBean userBean = UserBean.objectFromData(arg.toString());
							// The saved values come from the server's response rather than the
							// local input, so local storage matches what the server accepted.
							String nickname = userBean.getUsername();
							String avatar = userBean.getAvatar();
							LoginUtils.setUsername(context, nickname);
							LoginUtils.setUserAvatar(context, avatar);
							ActivitiesManager.getInstance().popAllActivities();
						} else {
							ToastUtils.displayToast(context, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dismissProgress();
				ToastUtils.displayToast(context, "提交失败，请重试");
			}

			@Override
			public void onCancelled(CancelledException cex) {
				//不需要在这处理该异常
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * The null check is needed because progressDialog exists only if uploadAvatar ran; a
	 * nickname-only save never creates it.
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// Refreshes the session using the stored session id and phone. Status 200 stores every
		// returned user field, and status 300 shows the message and sends the user to the login
		// screen.
		String session = LoginUtils.getUserSession(activity);
		String phone = LoginUtils.getUserPhone(activity);
		RequestParams params = new RequestParams(Constants.URL_AUTO_LOGIN);
		params.addBodyParameter("sessionid", session);
		params.addBodyParameter("phone", phone);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private String message;
			private int status = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			public void handleResponse(String result) {
				LogUtils.i(logTag, "请求地址:" + Constants.URL_AUTO_LOGIN + "\n请求结果:" + result);
				if (result == null) {
					LogUtils.i(logTag, "登录失败");
				} else {
					JSONObject object = null;
					try {
						object = new JSONObject(result);
						message = object.getString("message");
						status = object.optInt("status");
						if (status == 200) {
							JSONObject arg = object.getJSONObject("result");
							UserBean userBean = UserBean.objectFromData(arg.toString());
							String userid = userBean.getUserid();
							String nickname = userBean.getUsername();
							String sessionid = userBean.getSessionid();
							String phone = userBean.getPhone();
							String token = userBean.getToken();
							String avatar = userBean.getAvatar();
							String email = userBean.getEmail();
							String company = userBean.getCompany();
							LoginUtils.setLogin(activity, true);
							LoginUtils.setUserId(activity, userid);
							LoginUtils.setUsername(activity, nickname);
							LoginUtils.setUserToken(activity, token);
							LoginUtils.setUserSession(activity, sessionid);
							LoginUtils.setUserPhone(activity, phone);
							LoginUtils.setUserAvatar(activity, avatar);
							LoginUtils.setUserEmail(activity, email);
							LoginUtils.setUserCompany(activity, company);
							LogUtils.i(logTag, "自动登录成功!");
						} else if (status == 300) {
							ToastUtils.displayToast(activity, message);
							JumpManager.jumpToLogin(activity);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				//不需要在这处理该异常
			}

			@Override
			public void onCancelled(CancelledException cex) {
				//不需要在这处理该异常
			}

			@Override
			public void onFinished() {
				// Once the request ends, this runs the same save branching as login, except that
				// with nothing to change it goes home through JumpManager and finishes.
				nickname = nickEdit.getText().toString().trim();
				if (CommonUtils.isNull(imagePath) && CommonUtils.isNull(nickname)) {
					JumpManager.jumpToHome(activity);
					finish();
				} else {
					if (!CommonUtils.isNull(imagePath)) {
						new CompressImageTask().execute(new String[0]);
					} else {
						submitUserInfo();
					}
				}
			}
		});
	}

	/**
	 * 登录操作
	 */
	private void login() {
		// Logs in with the stored phone and password. The password is sent as the MD5 hex of the
		// MD5 hex of the stored value.
		RequestParams params = new RequestParams(Constants.URL_LOGIN);
		String phone = LoginUtils.getUserPhone(activity);
		String pwd = LoginUtils.getUserPwd(activity);
		LoginUtils.setUserPwd(activity, pwd);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", md5(md5(pwd)));
		// Logged with the password value masked, see logRequestParams.
		logRequestParams(params);
		x.http().post(params, new Callback.CommonCallback<String>() {

			private String message;
			private int status = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			public void handleResponse(String result) {
				LogUtils.i(logTag, "请求地址:" + Constants.URL_LOGIN + "\n请求结果:" + result);
				if (result == null) {
					LogUtils.i(logTag, "登录失败");
				} else {
					JSONObject object = null;
					try {
						object = new JSONObject(result);
						message = object.getString("message");
						status = object.optInt("status");
						if (status == 200) {
							JSONObject arg = object.getJSONObject("result");
							UserBean userBean = UserBean.objectFromData(arg.toString());
							String userid = userBean.getUserid();
							// Unlike autoLogin, which reads getUsername, this takes the display
							// name from getNickname.
							String nickname = userBean.getNickname();
							String sessionid = userBean.getSessionid();
							String phone = userBean.getPhone();
							String token = userBean.getToken();
							String avatar = userBean.getAvatar();
							LoginUtils.setLogin(activity, true);
							LoginUtils.setUserId(activity, userid);
							LoginUtils.setUsername(activity, nickname);
							LoginUtils.setUserToken(activity, token);
							LoginUtils.setUserSession(activity, sessionid);
							LoginUtils.setUserPhone(activity, phone);
							LoginUtils.setUserAvatar(activity, avatar);
						} else {
							ToastUtils.displayToast(activity, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				//不需要在这处理该异常
			}

			@Override
			public void onCancelled(CancelledException cex) {
				//不需要在这处理该异常
			}

			@Override
			public void onFinished() {
				// onFinished runs whether the login succeeded, failed or errored, so the save flow
				// always continues from here. The nickname is read and trimmed only at this point,
				// which means edits made while the request was in flight are included.
				nickname = nickEdit.getText().toString().trim();
				// With no image and an empty nickname there is nothing to save, so it returns to
				// HomeActivity with infoType and pops the stack without contacting the server
				// again.
				if (CommonUtils.isNull(imagePath) && CommonUtils.isNull(nickname)) {
					dismissProgress();
					Intent intent = new Intent(MySetInformationActivity.this, HomeActivity.class);
					intent.putExtra("info", infoType);
					startActivity(intent);
					ActivitiesManager.getInstance().popAllActivities();
				} else {
					// An image takes the compress, upload and submit path; otherwise only the
					// nickname is submitted.
					if (!CommonUtils.isNull(imagePath)) {
						new CompressImageTask().execute(new String[0]);
					} else {
						submitUserInfo();
					}
				}
			}
		});
	}

	/**
	 * 打印请求参数
	 *
	 * @param params
	 */
	private void logRequestParams(RequestParams params) {
		// Builds a "key=value&key=value" string. For example, phone and password give
		// "phone=138...&password=***" once the trailing "&" is cut.
		List<KeyValue> values = params.getStringParams();
		StringBuffer buffer = new StringBuffer();
		for (KeyValue keyValue : values) {
			buffer.append(keyValue.key);
			buffer.append("=");
			// 密码和会话不写入日志
			if ("password".equals(keyValue.key) || "sessionid".equals(keyValue.key)) {
				buffer.append("***");
			} else {
				buffer.append(keyValue.getValueStr());
			}
			buffer.append("&");
		}
		String paramsStr = buffer.toString();
		// Removes the "&" appended after the last pair.
		paramsStr = paramsStr.substring(0, paramsStr.length() - 1);
		LogUtils.i(logTag, "请求参数" + paramsStr);
	}

	/**
	 * md5
	 *
	 * @param s
	 * @return
	 */
	public static String md5(String s) {
		// An empty or null input returns "" without hashing, and so does a missing MD5 provider.
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on that charset.
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// Masking with 0xFF turns a negative byte into 0..255, so -1 gives "ff" rather
				// than "ffffffff". A single digit such as "a" for 10 is padded to "0a", which
				// keeps the result at 32 hex characters for MD5's 16 bytes.
				String h = Integer.toHexString(0xFF & aMessageDigest);
				if (h.length() == 1) {
					h = "0" + h;
				}
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
