/*
 * Shows the signed-in user's account details and lets the user replace the avatar. Cached values
 * from LoginUtils fill the screen at once, and then loadUserInfo fetches the profile from the
 * server on create and on every resume, overwriting the name, phone, avatar and WeChat bind state.
 * Replacing the avatar runs as a chain: a picture dialog leads to the gallery or camera, the
 * result handler records the file in pickedImagePath, and CompressImageTask shrinks it into
 * compressedImagePath. uploadAvatar then posts that file and keeps the returned URL,
 * updateAvatarInfo saves the URL to the profile, and its onFinished reloads the user info. The
 * other rows open separate screens through JumpManager.
 */
package com.calberia.juxian.activity.mycenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UserBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ConstantValues;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.RoundImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AccountActivity extends BaseFragmentActivity implements View.OnClickListener,
        DialogDismissListener {
    private String TAG = "AccountActivity";
    private Context context = this;
    private AccountActivity self = this;
    /**
     * Mode passed to the picture dialog and checked in onDialogEvents to tell its events apart.
     */
    private static final int DIALOG_PICTURE = 1;
    private TextView backView;
    private TextView titleView;
    private ImageView deleteView;
    private TextView storeView;
    private RoundImageView avatarView;
    private TextView nickView;
    private TextView phoneView;
    private LinearLayout avatarLayout;
    private LinearLayout nicknameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout passwordLayout;
    private LinearLayout wechatLayout;
    private TextView bindView;
    private ImageLoader imageLoader;
    /**
     * Request code for the runtime camera and storage permission request;
     * onRequestPermissionsResult matches against it.
     */
    private static int PERMISSION_REQUEST_CODE = 0;
    /**
     * Local file path of the image taken from the gallery or saved from the camera.
     * CompressImageTask reads it, so it must be set before the task starts.
     */
    private String pickedImagePath;
    private UploadEntity uploadEntity = null;

    /**
     * WeChat bind flag from the server, where 1 means bound; it is passed on to the bind screen.
     */
    private int bindState = 0;
    /**
     * Target size handed to CommonUtils.onCompressImage together with 280.
     */
    private int compressWidth = 480;
    private int compressHeight = 854;
    /**
     * Output of the compression step and input of the multipart upload.
     */
    private String compressedImagePath = "";
    /**
     * URL returned by the upload endpoint; updateAvatarInfo sends it as the avatar field.
     */
    private String uploadedAvatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_account);

        initViews();
        loadUserInfo();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first start issues two profile requests.
        // Later resumes refresh data changed on the nickname, password or bind screens.
        loadUserInfo();
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        titleView = (TextView) findViewById(R.id.my_top_title);
        deleteView = (ImageView) findViewById(R.id.my_top_delete);
        storeView = (TextView) findViewById(R.id.my_top_store);
        avatarView = (RoundImageView) findViewById(R.id.account_avatar_rv);
        nickView = (TextView) findViewById(R.id.account_nick_tv);
        phoneView = (TextView) findViewById(R.id.account_phone_tv);
        avatarLayout = (LinearLayout) findViewById(R.id.account_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.account_nickname);
        phoneLayout = (LinearLayout) findViewById(R.id.account_phone);
        passwordLayout = (LinearLayout) findViewById(R.id.account_password);
        wechatLayout = (LinearLayout) findViewById(R.id.account_bind_wechat);
        bindView = (TextView) findViewById(R.id.account_bind_tv);

        titleView.setText(R.string.juxian_set_account);
        // Fills the screen from locally stored login data before the network answer arrives. The
        // "" + concatenation turns a null value into the text null rather than throwing.
        if (LoginUtils.isLogin(self)) {
            avatarUrl = LoginUtils.getUserAvatar(self);
            String username = LoginUtils.getUsername(self);
            String phone = LoginUtils.getUserPhone(self);
            nickView.setText("" + username);
            phoneView.setText("" + phone);
        }
        // avatarUrl stays null when the user is not logged in, so no image is loaded in that case.
        if (!CommonUtils.isNull(avatarUrl))
            imageLoader.displayImage(avatarUrl, avatarView, ImageUtil.getNormalImageOptions());
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    /**
     * Declared after its use in initViews, which Java allows for fields; it is set only from the
     * cached login avatar.
     */
    private String avatarUrl;

    private void loadUserInfo() {
        RequestParams params = new RequestParams(Constants.URL_USER_INFO);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(self));
        x.http().get(params, new Callback.CommonCallback<String>() {
            private String message;
            private int status = -1;

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_USER_INFO + "\n请求结果:"
                        + result);
                // A null body shows a failure toast and leaves the cached values in place.
                if (result == null) {
                    ToastUtils.displayToast(self, "获取个人信息失败");
                    LogUtils.i(TAG, "获取个人信息失败");
                } else {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        message = json.getString("message");
                        status = json.optInt("status");
                        // Only status 200 updates the views; any other status shows the server
                        // message as a toast.
                        if (status == 200) {
                            UserBean userBean = UserBean.objectFromData(json.getJSONObject("result").toString());
                            String avatar = userBean.getAvatar();
                            String nickname = userBean.getNickname();
                            String phone = userBean.getPhone();
                            bindState = userBean.getIsWeixinBind();
                            if (bindState == 1)
                                bindView.setText("已绑定");
                            else
                                bindView.setText("未绑定");
                            nickView.setText("" + nickname);
                            phoneView.setText("" + phone);
                            // A blank avatar resets the view to the default picture. Otherwise the
                            // image is loaded and set once loading completes.
                            if (CommonUtils.isNull(avatar)) {
                                avatarView.setImageResource(R.mipmap.juxian_my_user_pic);
                            } else {
                                imageLoader.loadImage(avatar, ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        avatarView.setImageBitmap(loadedImage);
                                    }
                                });
                            }
                        } else
                            ToastUtils.displayToast(self, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // These are separate ifs, but the ids differ, so at most one acts per click.
        if (id == R.id.my_top_back) {
            finish();
        }
        if (id == R.id.account_avatar) {
            // Passing this as the listener routes the user's choice back through onDialogEvents
            // with DIALOG_PICTURE.
            DialogUtils.showSinglePictureDialog(this, this, DIALOG_PICTURE);
        }
        if (id == R.id.account_password)
            JumpManager.jumpToModifyPwd(self);
        if (id == R.id.account_nickname)
            JumpManager.jumpToModifyNick(self);
        if (id == R.id.account_bind_wechat)
            JumpManager.jumpToBindWeChat(self,bindState);
    }

    @Override
    public void onDialogEvents(int mode, int i) {
        switch (mode) {
            case DIALOG_PICTURE:
                //相机拍照和相机选照片的事件
                handleDialogAction(i);
                break;
            default:
                break;
        }
    }

    /**
     * Choice 1 opens the gallery and choice 2 the camera; any other value does nothing.
     */
    private void handleDialogAction(int i) {
        switch (i) {
            case 1:
                openGallery();
                break;
            case 2:
                //  Android6.0相机权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if ((checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
                        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(perms, PERMISSION_REQUEST_CODE);
                        break;
                    }
                }
                openCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result, which is the camera permission, decides whether the camera
            // opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "相关权限未开启", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is matched in onActivityResult as the gallery result.
        startActivityForResult(intent, 2);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 1 marks the camera result. With no output URI supplied, the camera returns
        // its picture as a small bitmap in the result extras.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is dropped; otherwise the request code picks the handler.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    handleCameraResult(data);
                    break;
                case 2:
                    handleGalleryResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column, previews
     * the image, and then starts compression.
     */
    private void handleGalleryResult(Intent data) {
        try {
            Uri originalUri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(originalUri, proj, null, null, null);
            int column_index = cursor.getColumnIndex(proj[0]);
            cursor.moveToFirst();
            pickedImagePath = cursor.getString(column_index);
            cursor.close();
            avatarView.setImageURI(originalUri);
        } catch (Exception e) {
            ToastUtils.displayToast(context, "请选择本地照片");
            return;
        }
        new CompressImageTask().execute(new String[0]);
    }

    private void handleCameraResult(Intent data) {
        // Saves only when external storage is mounted; otherwise the photo is dropped without
        // notice.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (data != null) {
                DateFormat dateFormat = new DateFormat();
                // The file name is built from the current time plus .jpg, so shots taken in
                // different seconds do not overwrite each other.
                String name = dateFormat.format("yyyyMMdd_hhmmss",
                        Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The "data" extra holds the bitmap returned by the camera.
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    File dir = new File(ConstantValues.TAKE_PICTURE_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String path = ConstantValues.TAKE_PICTURE_PATH + name;
                    pickedImagePath = path;
                    FileOutputStream fileStream = null;
                    try {
                        fileStream = new FileOutputStream(path);
                        // Quality 100 writes the least lossy JPEG; the size is reduced later by
                        // CompressImageTask.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileStream != null) {
                                fileStream.flush();
                                fileStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The broadcast asks the media scanner to index the new file so that it
                    // appears in galleries.
                    Intent intent = new Intent();
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    avatarView.setImageURI(uri);
                    // Started after the stream is flushed and closed, so the task reads a complete
                    // file.
                    new CompressImageTask().execute(new String[0]);
                }
            }
        }
    }

    /**
     * Raw AsyncTask: compression runs on a background thread, and onPostExecute runs on the main
     * thread to start the upload.
     */
    private class CompressImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The passed array is empty and unused; the task reads pickedImagePath directly.
            return compressImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onCompressFinished((Boolean) o);
        }

        /**
         * Stores the path returned by CommonUtils.onCompressImage in the activity field and always
         * reports true, so the upload follows every compression.
         */
        protected Boolean compressImage(String... paths) {
            String compressedImagePath = CommonUtils.onCompressImage(pickedImagePath,
                    compressWidth,
                    compressHeight, 280);
            AccountActivity.this.compressedImagePath = compressedImagePath;
            return true;
        }

        protected void onCompressFinished(Boolean o) {
            super.onPostExecute(o);
            if (o) {
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {
        LogUtils.i(TAG, "upLoadAvatar() image path->" + compressedImagePath);
        RequestParams params = new RequestParams(Constants.URL_FILE_UPLOAD);//上传地址
        // Multipart mode sends the compressed file as the form part named file.
        params.setMultipart(true);
        params.addBodyParameter("file", new File(compressedImagePath), null);
        x.http().post(params, new Callback.CommonCallback<String>() {
            private String message;
            private int status = -1;

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Upload errors are only logged, so the preview keeps the new image while the
                // profile stays unchanged.
                LogUtils.i(TAG, "上传错误！" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            public void handleResponse(String result) {
                LogUtils.i(TAG, "上传头像 请求地址:" + Constants.URL_FILE_UPLOAD + "\n请求结果:"
                        + result.toString());
                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        message = json.getString("message");
                        status = json.optInt("status");
                        // On status 200 the returned result.url is kept and the profile update is
                        // chained; any other status shows the server message as a toast.
                        if (status == 200) {
                            LogUtils.i(TAG, "头像上传成功");
                            JSONObject object = json.getJSONObject("result");
                            uploadedAvatarUrl = object.getString("url");
                            updateAvatarInfo();
                        } else
                            ToastUtils.displayToast(context, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void updateAvatarInfo() {
        RequestParams params = new RequestParams(Constants.URL_USERINFO_MODIFY);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        // The + "" turns a null URL into the text null instead of leaving the parameter out.
        params.addBodyParameter("avatar", uploadedAvatarUrl + "");
        logRequestParams(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            private String message;
            private int status = -1;

            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the screen is refreshed from the server
                // in every case.
                loadUserInfo();
            }

            public void handleResponse(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_USERINFO_MODIFY + "\n请求结果:"
                        + result);
                // A null body asks the user to retry, while onFinished still reloads the profile.
                if (result == null) {
                    ToastUtils.displayToast(context, "提交失败，请重试");
                } else {
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        message = json.getString("message");
                        status = json.optInt("status");
                        if (status == 200) {
                            ToastUtils.displayToast(context, message);
                            LogUtils.i(TAG, "提交昵称头像信息成功");
                            JSONObject jsonresult = json.getJSONObject("result");
                            UserBean userBean = UserBean.objectFromData(jsonresult.toString());
                            String avatar = userBean.getAvatar();
                            // Caches the avatar the server echoes back so that other screens read
                            // it from LoginUtils.
                            LoginUtils.setUserAvatar(context, avatar);
                        } else
                            ToastUtils.displayToast(context, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Joins the request's string parameters as key=value pairs separated by &. For example,
     * sessionid and avatar=u give "sessionid=***&avatar=u&", and the trailing & is then cut to
     * give "sessionid=***&avatar=u".
     */
    private void logRequestParams(RequestParams params) {
        List<KeyValue> paramStrings = params.getStringParams();
        StringBuffer sb = new StringBuffer();
        for (KeyValue value : paramStrings) {
            String key = value.key;
            // the session id is not written to the log
            String s = "sessionid".equals(key) ? "***" : value.getValueStr();
            sb.append(key);
            sb.append("=");
            sb.append(s);
            sb.append("&");
        }
        String string = sb.toString();
        String substring = string.substring(0, string.length() - 1);
        LogUtils.i(TAG, "请求参数" + substring);
    }

}
