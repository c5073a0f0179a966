/*
 * Lets the user set a role's avatar, nickname and title for the id passed in the intent, and save
 * them to the server. On create it fills placeholder text, then fetches the saved profile and
 * shows it. Tapping the head row opens a picker dialog. A gallery pick goes through
 * PhotoClipActivity (request 2) and a camera shot comes back from RectCameraActivity (request 1);
 * both set localAvatarPath and the preview. Tapping the store button shows a progress dialog. If a
 * local image was chosen, it is compressed on a background thread, uploaded, and the profile is
 * submitted from the upload's onFinished; otherwise the profile is submitted directly. The fields
 * avatarUrl, nick, honor, localAvatarPath and compressedPath carry state between these
 * asynchronous steps.
 */
package com.calberia.juxian.activity.livemanager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.camera.RectCameraActivity;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.photoalbum.PhotoClipActivity;
import com.calberia.juxian.photoalbum.util.BitmapUtils;
import com.calberia.juxian.photoalbum.util.PhotoUtil;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ConstantValues;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadSetActivity extends BaseFragmentActivity implements View.OnClickListener, DialogDismissListener {
	/**
	 * Self reference used as the Context and listener inside anonymous callbacks, where a plain
	 * this would mean the callback object.
	 */
	private HeadSetActivity activity = this;
	private String logTag = HeadSetActivity.class.getSimpleName();
	private TextView titleView;
	private TextView storeButton,backButton;
	private EditText nickEdit;
	private EditText honorEdit;
	private RoundImageView avatarView;
	private RelativeLayout headLayout;
	/**
	 * Starts empty, is replaced by the server avatar on load or by the uploaded URL, and is sent
	 * as the avatar parameter on submit.
	 */
	private String avatarUrl="";
	/**
	 * Filled from the server on load, then overwritten from the edit texts by validateInput before
	 * every submit.
	 */
	private String nick;
	private String honor;
	private ImageLoader imageLoader;

	private int userId;
	private PhotoUtil photoUtil;
	Uri imageUri;
	/**
	 * Path handed back by the camera screen in applyPickedImage.
	 */
	private String selectedPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juxian_activity_head_set);
		initViews();
		loadUserInfo();
		setListeners();
	}



	private Bitmap loadDefaultAvatar()
	{
		Bitmap bitmap =
				BitmapFactory.decodeResource(getResources(), R.mipmap.juxian_norhead);
		return bitmap;
	}

	/**
	 * Writes the bundled default avatar as a quality-100 JPEG into TAKE_PICTURE_PATH, named by the
	 * current time. It returns null when external storage is not mounted. If the stream cannot be
	 * opened, the trace is printed and a File for the path is still returned.
	 */
	private File saveDefaultAvatarFile()
	{
		File file = null;
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED))
			return file;

		// hh is the 12-hour field, so a time of 15:04:05 yields 030405 in the name.
		String str = "yyyyMMdd_hhmmss";
		String cameraSuffix = "";
		new DateFormat();
		cameraSuffix = android.text.format.DateFormat.format(str, java.util.Calendar.getInstance(Locale.CHINA)) + ".jpg";

		Bitmap bitmap = loadDefaultAvatar();
		File dirFile = new File(ConstantValues.TAKE_PICTURE_PATH);
		// Creates missing parent directories so the FileOutputStream below can open the path.
		if (!dirFile.exists())
			dirFile.mkdirs();
		String filePath = ConstantValues.TAKE_PICTURE_PATH + cameraSuffix;

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Flushes and closes only when the stream was actually opened; close errors are
			// printed and swallowed.
			try
			{
				if (out != null)
				{
					out.flush();
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		file = new File(filePath);
		return file;
	}

	private void initViews(){
		// Defaults to 0 when the caller passes no "id" extra.
		userId = getIntent().getIntExtra("id",0);
		imageLoader = ImageLoader.getInstance();
		honorEdit = (EditText)findViewById(R.id.et_head_honor);
		nickEdit = (EditText)findViewById(R.id.et_head_name);
		headLayout = (RelativeLayout)findViewById(R.id.rl_head);
		backButton = (TextView)findViewById(R.id.my_top_back);
		backButton.setTypeface(IconfontUtils.getTypeface(activity));
		storeButton = (TextView)findViewById(R.id.my_top_store);
		titleView = (TextView)findViewById(R.id.my_top_title);
		titleView.setText("角色设置");
		avatarView=(RoundImageView)findViewById(R.id.head_photo_avatar_rv);
		storeButton.setText("完成");
		storeButton.setVisibility(View.VISIBLE);
		photoUtil = new PhotoUtil(this);
		// Placeholder values that stay visible if the profile load fails or returns a code other
		// than 200.
		nickEdit.setText("主持人");
		honorEdit.setText("官方");
	}

	/**
	 * 获取个人资料
	 */
	private void loadUserInfo() {
		// GET to URL_MESSAGE with sessionid and id. On code 200 it copies result.avatar, nick and
		// honor into the fields and views. Other codes leave the placeholders without a message,
		// and JSON errors are only printed.
		RequestParams params= new RequestParams(Constants.URL_MESSAGE);
		params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
		params.addBodyParameter("id",userId+"");
		CommonUtils.getRequestParameters(params, logTag+"获取头像信息");
		x.http().get(params, new Callback.CommonCallback<String>() {
			private String message;
			private int code = -1;

			@Override
			public void onSuccess(String s) {
				handleLoadResponse((String) s);
			}

			public void handleLoadResponse(String s) {
				LogUtils.i(logTag,"请求地址:"+ Constants.URL_MESSAGE + "\n请求结果:"+s.toString());
				if (s == null) {
					ToastUtils.displayToast(activity,"提交失败，请重试");
				} else {
					try {

						JSONObject obj = new JSONObject(s.toString());
						// getString throws JSONException when "message" is absent, which skips the
						// code check and everything after it.
						message = obj.getString("message");
						code = obj.optInt("code");
						if (code == 200) {
							com.calberia.juxian.photoalbum.util.LogUtils.i(logTag, "获取头像信息成功");
							JSONObject info = obj.getJSONObject("result");
							avatarUrl = info.getString("avatar");
							nick = info.getString("nick");
							honor = info.getString("honor");
							honorEdit.setText(honor);
							nickEdit.setText(nick);
							// An empty avatar URL shows the bundled default image instead of
							// starting a download.
							if(CommonUtils.isNull(avatarUrl)){
								avatarView.setImageResource(R.mipmap.juxian_norhead);
							}else{
								// loadImage is given no target view, so the listener sets the
								// bitmap on avatarView once loading completes.
								imageLoader.loadImage(avatarUrl, ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener(){
									@Override
									public void onLoadingComplete(String imageUri,
																  View view, Bitmap loadedImage) {
										super.onLoadingComplete(imageUri, view, loadedImage);
										avatarView.setImageBitmap(loadedImage);
									}
								});
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(x.app(), "取消网络请求", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}
		});

	}
	private void setListeners() {
		backButton.setOnClickListener(activity);
		storeButton.setOnClickListener(activity);
		headLayout.setOnClickListener(activity);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_top_back) {
			finish();
		} else if (id == R.id.my_top_store) {
			// The dialog is created before both branches; submitProfile dismisses it in its
			// callback's onFinished, or right away when validation fails.
			progressDialog = ProgressDialogUtils.creatProgressDialog(activity,"正在修改...", true);
			// No local path means no new image was picked, so the current avatarUrl is submitted
			// unchanged and the upload is skipped.
			if(CommonUtils.isNull(localAvatarPath)){
				submitProfile();
			}else{
				new CompressAvatarTask().execute();
			}
		} else if (id == R.id.rl_head) {
			// The dialog reports the user's choice back through onDialogEvents, tagged with
			// PICK_DIALOG_TYPE.
			DialogUtils.showSinglePictureDialog(this,this,PICK_DIALOG_TYPE);
		}
	}


	@Override
	public void onDialogEvents(int DIALOG_INFO_TYPE, int DIALOG_EVENTS_TYPE) {
		switch (DIALOG_INFO_TYPE)
		{
			case PICK_DIALOG_TYPE:
				switch(DIALOG_EVENTS_TYPE){
					case 1:
						openGallery();
						break;
					case 2:
						if(Build.VERSION.SDK_INT>=23){
							int permission = checkSelfPermission(Manifest.permission.CAMERA);
							if(permission != PackageManager.PERMISSION_GRANTED){//Get the camera permission.
								requestPermissions(new String[]{Manifest.permission.CAMERA
										,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}
										,PERMISSION_REQUEST_CODE);
							}else{
								openCamera();
							}
						}else{
							openCamera();
						}
						break;
				}
				break;
		}
	}

	private static final int PICK_DIALOG_TYPE =1;
	private static int PERMISSION_REQUEST_CODE = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == PERMISSION_REQUEST_CODE){
			// Only the first result is checked, which is CAMERA given the order of the requested
			// permissions.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				Toast.makeText(this,"相关权限未开启",Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	private void openGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The pick comes back under photoUtil.PHOTO_PICKED_GALLERY_CODE and is then sent to the
		// crop screen.
		startActivityForResult(intent, photoUtil.PHOTO_PICKED_GALLERY_CODE);
	}

	private void openCamera(){
		Intent i_c = new Intent(activity,RectCameraActivity.class);
		i_c.putExtra("type",0);
		// Request code 1 equals PICK_DIALOG_TYPE, which is how onActivityResult recognises the
		// camera result.
		startActivityForResult(i_c,1);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == photoUtil.PHOTO_PICKED_GALLERY_CODE){
			if(resultCode == RESULT_OK){
				String path = photoUtil.getCameraPath(data);
				com.calberia.juxian.photoalbum.util.LogUtils.d("相相册选中路径  = " + path);
				startPhotoClip(path);
			}
		}else if(PICK_DIALOG_TYPE == requestCode) {
			applyPickedImage(data);
		}else if(requestCode == 2){
			if(resultCode == RESULT_OK){
				com.calberia.juxian.photoalbum.util.LogUtils.d("裁剪返回  = ");
				// The cropped file becomes localAvatarPath, so the next submit compresses and
				// uploads it.
				localAvatarPath = data.getStringExtra("path");
				Bitmap dstBmp = new BitmapUtils(getApplicationContext()).decodeFile(localAvatarPath);
				avatarView.setImageBitmap(dstBmp);
			}
		}
	}

	private Context context = HeadSetActivity.this;
	/**
	 * Handles the image returned by the camera screen
	 * @param data
	 */
	private void applyPickedImage(Intent data)
	{
		if (data != null)
		{

			selectedPath = data.getStringExtra("path");
			if (selectedPath == null)
			{
				ToastUtils.displayToast(activity,"未选择图片");
			}else{
				localAvatarPath = selectedPath;
				Bitmap bitmap = BitmapFactory.decodeFile(selectedPath);
				avatarView.setImageBitmap(bitmap);
				Uri uri = Uri.fromFile(new File(selectedPath));
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(uri);
				context.sendBroadcast(intent);
			}


		}
	}


	/**
	 * Fills a DisplayMetrics from the default display of the WindowManager obtained through the
	 * given context.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * Opens the crop screen with the picked path and width and height extras of 10 each; its
	 * result arrives under request code 2.
	 */
	public void startPhotoClip(String path){
		Intent i_pc = new Intent(this,PhotoClipActivity.class);
		i_pc.putExtra("path",path);
		i_pc.putExtra("width",10);
		i_pc.putExtra("height",10);
		startActivityForResult(i_pc,2);
	}

	private ProgressDialog progressDialog;
	/**
	 * 上传头像
	 */
	private void uploadAvatar(){
		// Multipart POST of the compressed file under the "file" part. This response is checked on
		// "status", not "code", and a 200 stores result.url into avatarUrl.
		com.calberia.juxian.photoalbum.util.LogUtils.i(logTag, "upLoadAvatar() image path->"+compressedPath);
		RequestParams params= new RequestParams(Constants.URL_FILE_UPLOAD);
		params.setMultipart(true);
		params.addBodyParameter("file",new File(compressedPath),null);
 		x.http().post(params, new Callback.CommonCallback<String>() {
			private String message;
			private int status = -1;

			@Override
			public void onSuccess(String s) {
				handleUploadResponse((String) s);
			}

			public void handleUploadResponse(String s) {
				com.calberia.juxian.photoalbum.util.LogUtils.i(logTag,"上传头像 请求地址:"+ Constants.URL_FILE_UPLOAD + "\n请求结果:"+s.toString());
				if (s != null) {
					try {
						JSONObject obj = new JSONObject(s.toString());
						message = obj.getString("message");
						status = obj.optInt("status");
						if (status == 200) {
							com.calberia.juxian.photoalbum.util.LogUtils.i(logTag, "头像上传成功");
							JSONObject info = obj.getJSONObject("result");
							avatarUrl = info.getString("url");
						} else {
							ToastUtils.displayToast(activity,message);
						}
					} catch (JSONException e) {
						e.printStackTrace ();
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i(logTag, "上传错误！"+ex.getMessage());
				Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// xUtils calls onFinished after success, error or cancel, so submitProfile always
				// follows an upload attempt. If the upload failed, it submits whatever avatarUrl
				// already held.
				submitProfile();
			}
		});



	}
	private void dismissProgress(){
		if(progressDialog!=null
				|| progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * 提交昵称、头衔信息
	 */
	private void submitProfile(){
		if(validateInput()){
			RequestParams params= new RequestParams(Constants.URL_ACT_HEAD);
			params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
			params.addBodyParameter("avatar", ""+avatarUrl);
			params.addBodyParameter("id", ""+userId);
			params.addBodyParameter("nick",nick);
			params.addBodyParameter("honor",honor);
			CommonUtils.getRequestParameters(params, logTag+"提交头像信息");
			x.http().post(params, new Callback.CommonCallback<String>() {
				private String message;
				private int code = -1;

				@Override
				public void onSuccess(String s) {
					handleSubmitResponse((String) s);
				}

				public void handleSubmitResponse(String s) {
					com.calberia.juxian.photoalbum.util.LogUtils.i(logTag,"请求地址:"+ Constants.URL_ACT_HEAD + "\n请求结果:"+s.toString());
					if (s == null) {
						ToastUtils.displayToast(activity,"提交失败，请重试");
					} else {
						try {
							JSONObject obj = new JSONObject(s.toString());
							message = obj.getString("message");
							code = obj.optInt("code");
							if (code == 200) {
								com.calberia.juxian.photoalbum.util.LogUtils.i(logTag, "提交昵称头像信息成功");
								ToastUtils.displayCenterToast(activity,"设置成功");
								Intent intent = new Intent();
								intent.putExtra("head",1);
								// The caller receives result code 2 with extra "head" set to 1
								// when saving succeeds.
								setResult(2,intent);
								finish();
							} else {
								ToastUtils.displayToast(activity,message);
							}
						} catch (JSONException e) {
							e.printStackTrace ();
						}
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
					// Runs after success, error or cancel, so the progress dialog from onClick is
					// closed in every case.
					dismissProgress();
				}
			});
		}else{
			dismissProgress();
		}
	}

 
	/**
	 * 验证输入
	 * @return	true :通过验证  false:未通过验证
	 */
	private boolean validateInput(){
		// Trimming means input made only of spaces counts as empty. Nick is checked before honor,
		// so when both are blank only the nickname toast shows and focus moves to nickEdit.
		nick = nickEdit.getText().toString().trim();
		honor = honorEdit.getText().toString().trim();
		boolean b = false;
		if(CommonUtils.isNull(nick)){
			ToastUtils.displayToast(activity,"请您输入昵称");
			nickEdit.requestFocus();
		}else if(CommonUtils.isNull(honor)){
			ToastUtils.displayToast(activity,"请您输入头衔");
			honorEdit.requestFocus();
		}
		else{
			b = true;
		}
		return b;
	}
	/**
	 * Set by the camera or crop result; null until the user picks an image.
	 */
	private String localAvatarPath;
	/**
	 * Output path of the compression step, read by uploadAvatar.
	 */
	private String compressedPath="";
	/**
	 * Upper bounds of 480 by 854 passed to the compressor together with 280.
	 */
	private int maxWidth = 480;
	private int maxHeight = 854;
	/**
	 * 压缩选择头像
	 *
	 */
	private class CompressAvatarTask extends AsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {

			String path = CommonUtils.onCompressImage(localAvatarPath,
					maxWidth, maxHeight, 280);
			compressedPath = path;

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				uploadAvatar();
			}
		}


	}


}
