/*
 * Lets a logged-in user view and edit their nickname, sex and avatar, and bind or unbind QQ,
 * WeChat and Weibo logins. init reads the session from the "config" preferences and calls
 * getScanNums, whose response fills the labels and the three bind flags through
 * initData(LoginEntity). Taps reach onClick and are routed by view id in showDialogById, which
 * opens popups, confirmation dialogs or other screens. Nickname, sex and avatar changes all end in
 * commitPersonalInfo, whose response updates the view according to mNotifyType. An avatar goes
 * from camera or album to the system crop screen, then dealZoomPhoto, submit, the delayed upload
 * handler and report. Binding runs Umeng authorization and then thirdLogin, while unbinding sends
 * thirdOpenId through unbund.
 */
package tide.juyun.com.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mellatro.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.LoginEntity;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.BindPhoneEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.SexChangeEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.ImageFactory;
import tide.juyun.com.ui.view.CameraAlbumDialog;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class AccountManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for album picks. showCameraAlbumDialog and getImageFromalbum pass the literal
     * 2, which lands in this same branch of onActivityResult.
     */
    private static final int ALBUM = 2;
    /**
     * Request code for the crop screen; an OK result under it goes to dealZoomPhoto.
     */
    private static final int PHOTO = 5;
    /**
     * Request code of the runtime permission request made in init, matched again in
     * onRequestPermissionsResult.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 20;
    /**
     * Static, so it outlives any one instance; the only code that touches it is onDestroy, which
     * resets it to empty.
     */
    private static String imageFilePath = "";
    /**
     * One fixed file that each crop overwrites. startPhotoZoom names it as the crop output,
     * dealZoomPhoto re-encodes the result back into it, and it then becomes the queued upload.
     */
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "demo.jpg";
    private PopupWindow usernameWindow;
    @BindView(R.id.tv_male)
    TextView tv_male;
    @BindView(R.id.tv_uesrname)
    TextView tv_uesrname;
    private String avatar;
    private PopupWindow orderWindow;
    private TextView tv_popwindow_order_male, tv_popwindow_order_female;
    private PopupWindow window;
    private String fileName = "";
    protected File cameraFile;
    private Uri imageUri;
    private File cutFile;
    private Uri uritempFile;
    private SharedPreferences prefs_;
    @BindView(R.id.cp_uesricon)
    RoundedImageView cp_uesricon;
    private EditText et_popwindow_username;
    private boolean is_camera_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_weixin)
    TextView tv_weixin;
    @BindView(R.id.tv_xinlang)
    TextView tv_xinlang;
    private TextView tv_popwindow_username_confirm, tv_popwindow_username_cancle;
    private boolean has_bindphone;
    private Dialog dialog;
    /**
     * Tells the commitPersonalInfo response what to update: 0 nickname, 1 female, 2 male, 3 reload
     * the profile. It starts at -1 and is a shared field, so the value in place when a response
     * arrives decides the branch.
     */
    private int mNotifyType = -1;
    private ProgressDialog mUploadDialog;
    /**
     * Local images waiting for upload. Every path that fills it clears it first, so it holds one
     * entry at most.
     */
    private ArrayList<UploadEntity> mPathList = new ArrayList<>();
    private String uid = "";
    /**
     * Results returned by finished uploads. report reads only the first entry.
     */
    private ArrayList<UploadEntity> mUploadPathList = new ArrayList<>();
    /**
     * Number of successful upload responses since submit last reset it. isPhotosAllUploaded
     * compares it with mPathList.size().
     */
    private int mAlreadyUpload = 0;
    private String TAG = "AccountManageActivity";
    private String compressStr;
    private String openid;
    private String thirdusername;
    private String thirdavatar;
    private String fromplat;
    private UMShareAPI umShareAPI;
    /**
     * Platform of the last tapped bind row: 0 WeChat, 1 QQ, 2 Weibo. The bind and unbind callbacks
     * read it to choose which flag and label to flip.
     */
    private int myThridType = -1;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;
    @BindView(R.id.rl_qq)
    RelativeLayout rl_qq;
    @BindView(R.id.rl_xinlang)
    RelativeLayout rl_xinlang;
    /**
     * Output size in pixels requested from the crop screen. With the 1:1 aspect set in
     * startPhotoZoom, the avatar comes back 320 by 320.
     */
    private int size_x = 320;
    private int size_y = 320;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Read once in init and used by getScanNums, unbund and the upload handler. commitPersonalInfo
     * instead rereads the preference on each call.
     */
    private String sessionId = "";
    private String username = "";
    /**
     * Last successfully parsed profile response. The unbind branches of showDialogById read each
     * platform's stored sign from it.
     */
    private LoginResponse personalInfoBean;
    // 绑定状态：0 未绑定；1 已绑定
    private int bind_weixin, bind_qq, bind_weibo;
    /**
     * Openid sent by unbund. showDialogById sets it while the confirm dialog is already built but
     * not yet answered, so the value is in place before confirm can be pressed.
     */
    private String thirdOpenId = "";
    public String FRIENDSPHOTO = Environment.getExternalStorageDirectory() + Constants.CACHE_DIR_UPLOADING_IMG;
    public static AccountManageActivity getInstance() {
        return  new AccountManageActivity();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_manage;
    }

    /**
     * Setup the other methods rely on. It requests the permissions, registers with EventBus for
     * onShowMessageEvent, obtains the Umeng handle used by doAuth and creates the picture
     * directory. It then reads uid and session from "config" and starts the profile fetch.
     */
    @Override
    public void init() {
        //Android 6.0 及以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,//写SD卡
                    Manifest.permission.CAMERA,//相机
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

            // A true result triggers one request for all three permissions together; the answers
            // arrive in onRequestPermissionsResult.
            if (Utils.checkPermissionStrings(this,mPermissionList)) { //没有开启权限-开启他们
                ActivityCompat.requestPermissions(this,mPermissionList,TAKE_PHOTO_REQUEST_CODE);
            }
        }

        // Must be matched by the unregister in onDestroy. This registration is what lets a
        // "bind_success" LoginEventBean trigger a profile reload.
        EventBus.getDefault().register(this);
        umShareAPI = UMShareAPI.get(AccountManageActivity.this);
        MyApplication.getInstance().registerActivity(this);
        // Makes sure the directory used by the camera and crop helpers exists before anything is
        // written there.
        File file = new File(Constants.TAKE_PICTURE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        rl_title.setVisibility(View.VISIBLE);
        tv_title.setText("账号管理");
        // The same "config" file holds login_state and session_id, which validate,
        // commitPersonalInfo and thirdLogin also read or write.
        prefs_ = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        uid = prefs_.getString("userid", "");
        sessionId = prefs_.getString("session_id", "");

        //获取数据
        getScanNums();
    }

    /**
     * Each third-party row is shown only when its preference holds the string "0". A missing key
     * defaults to "1", which hides the row.
     */
    @Override
    public void initView() {
        //控制第三方栏展示
        if (SharePreUtil.getString(mContext, "is_qq_relative_show", "1").equals("0")) {
            rl_qq.setVisibility(View.VISIBLE);
        } else {
            rl_qq.setVisibility(View.GONE);
        }

        if (SharePreUtil.getString(mContext, "is_wechat_relative_show", "1").equals("0")) {
            rl_weixin.setVisibility(View.VISIBLE);
        } else {
            rl_weixin.setVisibility(View.GONE);
        }

        if (SharePreUtil.getString(mContext, "is_sina_relative_show", "1").equals("0")) {
            rl_xinlang.setVisibility(View.VISIBLE);
        } else {
            rl_xinlang.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * 获取个人信息
     */
    private void getScanNums() {
        // Shows the shared progress dialog and fetches the profile with the stored session, and
        // both callbacks dismiss it. Only status 1 fills the screen; any other status, or a parse
        // failure, leaves the current labels as they are.
        showProgressDialog();
        Utils
                .OkhttpGet()
                .url(NetApi.USER_IMFORMATION)
                .addParams("session", sessionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络异常，获取个人数据失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        dismiss();
                        LogUtil.e(TAG, "个人界面数据:" + s);
                        try {
                            // Keeps the whole response so that later unbind taps can read the
                            // per-platform sign strings from it.
                            personalInfoBean = Utils.fromJson(s, LoginResponse.class);
                            if (personalInfoBean.getStatus() == 1) {
                                initData(personalInfoBean.getResult());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Copies the profile into the labels and the three bind flags. Sex 0 shows the to-be-completed
     * text, 1 shows male and any other number shows female. A platform counts as bound only when
     * its field is exactly "1", so null and "0" both mean unbound.
     */
    private void initData(LoginEntity userEntity) {
        username = userEntity.getNick();
        if (userEntity.getAvatar() != null || !CommonUtils.isNull(userEntity.getAvatar())) {
            // A value containing "http" is loaded as a full URL. Anything else gets the home URL
            // prefixed, so "upload/a.jpg" loads from getHomeURL() + "upload/a.jpg".
            if (userEntity.getAvatar().contains("http")) {
                Utils.loadingImage(cp_uesricon, userEntity.getAvatar());
            } else {
                Utils.loadingImage(cp_uesricon, NetApi.getHomeURL() + userEntity.getAvatar());
            }

        }
        if (!CommonUtils.isNull(userEntity.getNick())) {
            tv_uesrname.setText(userEntity.getNick());
        } else {
            tv_uesrname.setText("未设置");
        }
        if (!CommonUtils.isNull(userEntity.getMobile())) {
            // has_bindphone is later passed as the "hasbindphone" extra when the phone row is
            // tapped.
            has_bindphone = true;
            tv_phone.setText(userEntity.getMobile());
        } else {
            has_bindphone = false;
            tv_phone.setText("绑定手机号");
        }
        if (!CommonUtils.isNull(userEntity.getSex() + "")) {
            if (userEntity.getSex() == 0) {//未知
                tv_male.setText("待完善");
            } else if (userEntity.getSex() == 1) {//男
                tv_male.setText("男");
            } else {
                tv_male.setText("女");
            }
        } else {
            tv_male.setText("待完善");
        }
        if ("1".equals(userEntity.getQq())) {
            bind_qq = 1;
            tv_qq.setText("已绑定");
        } else {
            bind_qq = 0;
            tv_qq.setText("未绑定");
        }

        if ("1".equals(userEntity.getWeixin())) {
            bind_weixin = 1;
            tv_weixin.setText("已绑定");
        } else {
            bind_weixin = 0;
            tv_weixin.setText("未绑定");
        }

        if ("1".equals(userEntity.getWeibo())) {
            bind_weibo = 1;
            tv_xinlang.setText("已绑定");
        } else {
            bind_weibo = 0;
            tv_xinlang.setText("未绑定");
        }
    }


    /**
     * ButterKnife routes the listed rows here. Popup buttons reach this method because
     * notifyUserName and notifyOrder set this activity as their click listener, and every tap is
     * then dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.rl_uesricon, R.id.rl_username, R.id.rl_male, R.id.rl_phone, R.id.rl_password, R.id.rl_weixin, R.id.rl_qq, R.id.rl_xinlang})
    @Override
    public void onClick(View v) {
        showDialogById(v.getId());
    }

    /**
     * 信息
     *
     * @param id
     */
    private void showDialogById(int id) {
        switch (id) {
            case R.id.iv_back:
            case R.id.iv_white_back:
                finish();
                break;
            case R.id.rl_uesricon:
                showCameraAlbumDialog();
                break;
            case R.id.rl_username:
                notifyUserName();

                break;
            case R.id.rl_male:
                notifyOrder();
                break;
            case R.id.rl_phone:
                Intent phoneIntet = new Intent(this, PublicUseFirstActivity.class);
                phoneIntet.putExtra("hasbindphone", has_bindphone);
                phoneIntet.putExtra("page_login", R.id.rl_phone);
                startActivity(phoneIntet);
                break;
            // Each bind row records its platform in myThridType, then asks to bind when its flag
            // is 0 and to unbind otherwise. The platform string passed along is matched by bund
            // and sent unchanged by unbund.
            case R.id.rl_weixin:
                myThridType = 0;
                if (bind_weixin == 0) {
                    showUnbindDialog(0, "wechat", "确认绑定微信?");
                } else {
                    showUnbindDialog(1, "wechat", "确认解除绑定微信?");
                    // Takes the stored WeChat sign from the loaded profile as the openid that
                    // unbund will send.
                    thirdOpenId = personalInfoBean.getResult().getWeixinsign();
                }

                break;
            case R.id.rl_qq:
                myThridType = 1;
                if (bind_qq == 0) {
                    showUnbindDialog(0, "QQ", "确认绑定QQ?");
                } else {
                    showUnbindDialog(1, "QQ", "确认解除绑定QQ?");
                    thirdOpenId = personalInfoBean.getResult().getQqsign();
                }

                break;
            case R.id.rl_xinlang:
                myThridType = 2;
                if (bind_weibo == 0) {
                    showUnbindDialog(0, "weibo", "确认绑定微博?");
                } else {
                    showUnbindDialog(1, "weibo", "确认解除绑定微博?");
                    thirdOpenId = personalInfoBean.getResult().getWeibosign();
                }

                break;
            case R.id.rl_password:
                Intent findpasswordIntet = new Intent(this, PublicUseFirstActivity.class);
                findpasswordIntet.putExtra("page_login", R.id.rl_password);
                startActivity(findpasswordIntet);
                break;
            // mNotifyType must be set before commitPersonalInfo runs, because its response reads
            // the field to choose between the male and female label.
            case R.id.tv_popwindow_order_male:
                Utils.closePopWindowRelative(this, orderWindow);
                mNotifyType = 2;
                commitPersonalInfo(id, "男");
                break;
            case R.id.tv_popwindow_order_female:
                Utils.closePopWindowRelative(this, orderWindow);
                mNotifyType = 1;
                commitPersonalInfo(id, "女");
                break;
            case R.id.tv_popwindow_person_camera:
                //拍照
                Utils.closePopWindowRelative(this, window);
                getImageFromPphoto();
                break;
            // The album choice in the popup sets mNotifyType to 3, so the eventual avatar commit
            // reloads the profile through getScanNums.
            case R.id.tv_popwindow_person_photos:
                //相册
                mNotifyType = 3;
                Utils.closePopWindowRelative(this, window);
                showFileChooser();
                break;
            case R.id.tv_popwindow_person_iconcancle:
                Utils.closePopWindowRelative(this, window);
                break;
            // Sends the trimmed text. mNotifyType 0 makes the response copy the edit text into the
            // label and into the username field.
            case R.id.tv_popwindow_username_confirm:
                Utils.closePopWindowRelative(this, usernameWindow);
                mNotifyType = 0;
                commitPersonalInfo(id, et_popwindow_username.getText().toString().trim());
                break;
            case R.id.tv_popwindow_username_cancle:
                Utils.closePopWindowRelative(this, usernameWindow);
                break;
            default:
                break;
        }

    }

    /**
     * True only when external storage is mounted for reading and writing. handleCameraBack does
     * nothing otherwise.
     */
    public boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Below API 19 it asks any app for an image with ACTION_GET_CONTENT; from 19 up it picks
     * directly from the external image store. In both cases the result returns under ALBUM and
     * goes on to the crop screen.
     */
    private void showFileChooser() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, ALBUM);
    }


    /**
     * True once the number of upload successes equals the number of queued images, for example one
     * queued image and one success. A failed upload never increments the count, so report is not
     * reached in that case.
     */
    private boolean isPhotosAllUploaded() {
        return mPathList != null && mPathList.size() == mAlreadyUpload;
    }

    /**
     * Sends the authorized platform identity to the bind endpoint. The arguments are also stored
     * in fields because the "please bind" branch forwards them to PublicUseFirstActivity. A
     * "please bind" message opens that screen whatever the status; status 1 with any other message
     * marks the platform bound and stores the returned login.
     */
    private void thirdLogin(String openid, final String thridusername, String thridavatar, String platform) {
        this.openid = openid;
        this.thirdusername = thridusername;
        this.thirdavatar = thridavatar;
        this.fromplat = platform;
        Utils.OkhttpPost().url(NetApi.BIND_THIRD)
                .addParams("openid", openid)
                .addParams("nick_name", thridusername)
                .addParams("photo", thridavatar)
                .addParams("platform", platform)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(AccountManageActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "第三方绑定返回是数据：" + s);
                        LoginResponse loginEntity = Utils.fromJson(s, LoginResponse.class);
                        String msg = loginEntity.getMessage();
                        if (loginEntity.getStatus() == 1) {
                            // Any status-1 message other than the "please bind" text counts as a
                            // successful bind. The flag and label flipped are chosen by
                            // myThridType.
                            if (!msg.equals("请绑定")) {
                                if(myThridType==0){
                                    bind_weixin=1;
                                    tv_weixin.setText("已绑定");
                                }else if(myThridType==1){
                                    bind_qq=1;
                                    tv_qq.setText("已绑定");
                                }else if(myThridType==2){
                                    bind_weibo=1;
                                    tv_xinlang.setText("已绑定");
                                }
                            }

                            // This same message is also checked for non-1 statuses further down,
                            // so the follow-up screen opens for both outcomes.
                            if (msg.equals("请绑定")) {
                                Toast.makeText(AccountManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                intent.putExtra("page_login", 10);
                                intent.putExtra("openid", openid);
                                intent.putExtra("thirdusername", thirdusername);
                                intent.putExtra("thirdavatar", thirdavatar);
                                intent.putExtra("fromplat", fromplat);
                                startActivity(intent);
                            } else {
                                //绑定成功
                                EventBus.getDefault().post(new BindPhoneEvent("1"));
                                LoginEntity userEntity = loginEntity.getResult();
                                if (userEntity != null) {
                                    String userid = userEntity.getId();
                                    String uservalidnum = userEntity.getUsername();
                                    String sessionid = userEntity.getSessionid();
                                    avatar = "";
                                    username = thirdusername;
                                    SharedPreferences.Editor editor = prefs_.edit();
                                    editor.putBoolean("login_state", true);//登录态
                                    editor.putString("uid", userid);//用户id
                                    editor.putString("username", username);//用户名
                                    editor.putString("session_id", sessionid);
                                    editor.putString("avatar", avatar);
                                    // commit writes synchronously, so validate and
                                    // commitPersonalInfo see the new login state immediately.
                                    editor.commit();
                                    if (!"".equals(username)) {
                                        tv_uesrname.setText(username);
                                    }

                                    String phoneNum = userEntity.getMobile();
                                }
                            }
                        } else {
                            if (msg.equals("请绑定")) {
                                Toast.makeText(AccountManageActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                intent.putExtra("page_login", 10);
                                intent.putExtra("openid", openid);
                                intent.putExtra("thirdusername", thirdusername);
                                intent.putExtra("thirdavatar", thirdavatar);
                                intent.putExtra("fromplat", fromplat);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    private void showCameraAlbumDialog() {
        CameraAlbumDialog cameraAlbumDialog = new CameraAlbumDialog(mContext);
        cameraAlbumDialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int types) {
                // Choice 0 starts the camera without an output file, so the photo comes back as a
                // thumbnail bitmap in the "data" extra under request 1. Choice 1 picks from the
                // image store under request 2, which is ALBUM.
                switch (types) {
                    case 0:
                        //拍照
                        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera_intent, 1);
                        break;
                    case 1:
                        //相册
                        Intent picture_intetn = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//相册
                        startActivityForResult(picture_intetn, 2);
                        break;
                }
            }
        });

        cameraAlbumDialog.show();
    }

    /**
     * Shows the camera, album and cancel popup anchored at the bottom of the screen. A touch
     * outside closes it through Utils.closePopWindowRelative, and dismissal restores the activity
     * window's alpha to fully opaque.
     */
    private void notifyHeadIcon() {
        View view = Utils.inflate(R.layout.pop_personnal_headicon);
        ButterKnife.bind(this, view);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Utils.popwindowReativeOperation(this, window, 2);
        window.showAtLocation(findViewById(R.id.rl_uesricon), Gravity.BOTTOM, 0, 0);
        window.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Utils.closePopWindowRelative(AccountManageActivity.this, window);
                    return true;
                }
                return false;
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Shows the chosen file immediately as a local preview, then starts the upload so that the
     * server copy follows.
     */
    private void initDisplay(String imagePath) {
        Bitmap btimap = BitmapFactory.decodeFile(imagePath);
        cp_uesricon.setImageBitmap(btimap);

        //直接上传
        submit();

    }

    /**
     * Stops unless the login flag is set. An empty queue goes straight to report, which itself
     * returns when nothing has been uploaded. Otherwise each entry is compressed; images reach
     * uploadPhotoHandler after 600 ms, while entries marked as video are posted directly and their
     * response is ignored.
     */
    private void submit() {
        if (!validate()) {
            return;
        }
        if (mPathList == null || mPathList.isEmpty()) {
            //直接提交
            {
                showProgressDialog();
                report();
                testLog();
            }
        } else {
            //上传图片
            mAlreadyUpload = 0;
            mUploadPathList.clear();
            for (UploadEntity entity : mPathList) {
                showProgressDialog();
                File myFile = null;
                try {
                    File iconFile = new File(entity.getPath());
                    Bitmap bitmap = ImageFactory.getCompressBtimap(iconFile.getAbsolutePath());
                    // compressStr holds the path of the compressed copy. Only the video branch
                    // sends that copy; images upload from entity.getPath().
                    compressStr = ImageFactory.getCompressPath(bitmap, iconFile);
                    bitmap.recycle();
                    myFile = new File(compressStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity.isVideo()) {
                    Utils.OkhttpPost().url(NetApi.URL_UPLOAD_PHOTO)
                            .addFile("file", "network_head.jpeg", myFile)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    showToast("网络错误，上传图片失败");
                                }

                                @Override
                                public void onResponse(Call call, String s) {

                                }
                            });
                } else {
                    // Message.obtain reuses a pooled message. The path travels in obj, and the
                    // handler uploads it 600 ms later on the looper it was created on.
                    Message obtain = Message.obtain();
                    obtain.obj = entity.getPath();
                    uploadPhotoHandler.sendMessageDelayed(obtain, 600);
                }
            }
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards. A call while it is already showing does
     * nothing, so repeated calls from the submit loop open only one dialog.
     */
    protected void showProgressDialog()  {
        if (mUploadDialog == null) {
            mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext,"加载中...",false);
        }
        if (mUploadDialog != null) {
            if (!mUploadDialog.isShowing()) {
                mUploadDialog.show();
            }
        }
    }

    //关闭
    protected void dismiss() {
        // Does nothing when the dialog was never created or is already hidden, so every callback
        // can call dismiss unconditionally.
        if (mUploadDialog != null) {
            if (mUploadDialog.isShowing()) {
                mUploadDialog.dismiss();
            }
        }
    }

    /**
     * Uploads the image path carried in msg.obj together with the session. A null or empty path is
     * dropped.
     */
    private Handler uploadPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            if (!CommonUtils.isNull(path)) {
                LogUtil.e(TAG, "session===" + sessionId);
                //上传图片
                Utils.OkhttpPost().url(NetApi.URL_UPLOAD_PHOTO)
                        .addParams("session", sessionId)
                        .addFile("file", "network_head.jpeg", new File(path))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismiss();
                                showToast("网络错误");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                dismiss();
                                try {
                                    // The server message is shown whatever the status, and only
                                    // status 1 continues to uploadPhotoVideoBack. A response that
                                    // cannot be parsed is silently ignored.
                                    Response response = Utils.fromJson(s, Response.class);
                                    showToast(response.getMessage());
                                    if (response.getStatus() == 1) {
                                        uploadPhotoVideoBack(response);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            }
        }
    };

    /**
     * Counts one success and records the returned entity, skipping it if an equal one is already
     * stored. When the count reaches the queue size, the dialog closes and report runs; if nothing
     * was recorded, a failure toast is shown instead.
     */
    private void uploadPhotoVideoBack(Response response) {
        mAlreadyUpload++;
        UploadEntity entity = (UploadEntity) response.getResult();
        if (!mUploadPathList.contains(entity)) {
            mUploadPathList.add(entity);
        }
        if (isPhotosAllUploaded()) {
            dismiss();
            if (!mUploadPathList.isEmpty()) {
                report();
            } else {
                dismiss();
                showToast("提交失败");
            }
        }
    }

    /**
     * Logs each queued entry for inspection, and does nothing when the queue is empty.
     */
    private void testLog() {
        if (mPathList == null || mPathList.isEmpty()) {
            return;
        }
        for (UploadEntity entity : mPathList) {
            LogUtil.i(TAG, "entity->" + entity);
        }
    }

    /**
     * Commits the avatar using the first upload result: its path if set, otherwise its URL. For
     * example, an entity with an empty path and URL "x.jpg" sends "x.jpg". Nothing is sent when no
     * upload has succeeded.
     */
    private void report() {
        ArrayList<UploadEntity> strings = mUploadPathList;
        if (strings == null || strings.isEmpty()) {
            return;
        }
        UploadEntity first = strings.get(0);
        String picUrl = first.getPath();
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = strings.get(0).getUrl();
        }
        commitPersonalInfo(R.id.rl_uesricon, picUrl);
    }

    /**
     * Checks only the login_state flag in "config", which thirdLogin sets to true. A missing flag
     * counts as logged out.
     */
    private boolean validate() {
        boolean isLogin = prefs_.getBoolean("login_state", false);
        if (!isLogin) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds a new nickname popup on every tap, pre-filled with the current username, and its two
     * buttons call back into onClick. A touch outside closes it, and dismissal clears the edit
     * field's focus and restores the window alpha.
     */
    private void notifyUserName() {
        View mPopupV = Utils.inflate(R.layout.pop_personnal_username);
        usernameWindow = new PopupWindow(mPopupV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        et_popwindow_username = (EditText) mPopupV.findViewById(R.id.et_popwindow_username);
        tv_popwindow_username_confirm = (TextView) mPopupV.findViewById(R.id.tv_popwindow_username_confirm);
        tv_popwindow_username_cancle = (TextView) mPopupV.findViewById(R.id.tv_popwindow_username_cancle);
        et_popwindow_username.setText(username);

        tv_popwindow_username_confirm.setOnClickListener(this);
        tv_popwindow_username_cancle.setOnClickListener(this);


        Utils.popwindowReativeOperation(this, usernameWindow, 2);
        usernameWindow.setBackgroundDrawable(new BitmapDrawable());
        usernameWindow.showAtLocation(findViewById(R.id.rl_username), Gravity.CENTER, 0, 0);
        usernameWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Utils.closePopWindowRelative(AccountManageActivity.this, usernameWindow);
                    return true;
                }
                return false;
            }
        });

        usernameWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                et_popwindow_username.clearFocus();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds a new sex-choice popup on every tap, and both options call back into onClick. A touch
     * outside closes it, and dismissal restores the window alpha.
     */
    private void notifyOrder() {
        View mPopupV = Utils.inflate(R.layout.pop_personal_order);
        tv_popwindow_order_male = (TextView) mPopupV.findViewById(R.id.tv_popwindow_order_male);
        tv_popwindow_order_female = (TextView) mPopupV.findViewById(R.id.tv_popwindow_order_female);
        tv_popwindow_order_male.setOnClickListener(this);
        tv_popwindow_order_female.setOnClickListener(this);
        orderWindow = new PopupWindow(mPopupV, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Utils.popwindowReativeOperation(this, orderWindow, 2);
        orderWindow.setBackgroundDrawable(new BitmapDrawable());
        orderWindow.showAtLocation(findViewById(R.id.rl_male), Gravity.CENTER, 0, 0);
        orderWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Utils.closePopWindowRelative(AccountManageActivity.this, orderWindow);
                    return true;
                }
                return false;
            }
        });

        orderWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    //打开相机
    private void getImageFromPphoto() {
        // Names the capture after System.currentTimeMillis() with ".png" under TAKE_PICTURE_PATH.
        // The result returns under request 1, the same branch that reads a thumbnail from the
        // "data" extra.
        fileName = String.valueOf(System.currentTimeMillis());
        // 从文件中创建uri
        imageUri = Uri.fromFile(new File(Constants.TAKE_PICTURE_PATH, fileName + ".png"));
        // 激活相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    private void getImageFromalbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Replaces the pick action with ACTION_GET_CONTENT. setType has already cleared the
        // image-store URI set as data, so the request asks any app for an image. The result
        // returns under 2, which is ALBUM.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 2);
    }

    /**
     * isbunded 0 makes the confirm button bind through bund; any other value unbinds through
     * unbund, and types is passed on unchanged. The dialog is kept in a field so both buttons can
     * dismiss it, and touches outside do not cancel it.
     */
    private void showUnbindDialog(int isbunded, String types, String content) {
        dialog = new Dialog(this, R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog.setContentView(view);
        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText(content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isbunded == 0) {
                    bund(types);
                } else {
                    unbund(types);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void bund(String types) {
        LogUtil.e(TAG, types);
        // Maps the row's platform string to the Umeng platform; an unknown string does nothing.
        // The outcome of authorization arrives in umAuthListenerUserInfo.
        if (types.equals("QQ")) {
            doAuth(SHARE_MEDIA.QQ);
        } else if (types.equals("weibo")) {
            doAuth(SHARE_MEDIA.SINA);
        } else if (types.equals("wechat")) {
            doAuth(SHARE_MEDIA.WEIXIN);
        }
    }


    /**
     * 授权并获取用户信息
     *
     * @param platform 平台名称
     */
    private void doAuth(SHARE_MEDIA platform) {
        // getPlatformInfo authorizes and fetches the user profile in one call. onActivityResult
        // forwards every result to UMShareAPI, which is needed for this callback to fire.
        umShareAPI.getPlatformInfo(AccountManageActivity.this, platform, umAuthListenerUserInfo);
    }

    /**
     * Sends the session, the platform string and thirdOpenId. The server message is toasted in
     * every case, and only status 1 returns the row chosen by myThridType to unbound.
     */
    private void unbund(String types) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("session", sessionId);
        param.put("platform", types);
        param.put("site", "53");
        Utils.OkhttpGet()
                .url(NetApi.THIRD_UNBIND)
                .addParams("session", sessionId)
                .addParams("platform", types)
                .addParams("openid", thirdOpenId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        showToast(Utils.getErrMsg(s));
                        int status = Utils.getErrcode(s);
                        if (1 == status) {
                            if(myThridType==0){
                                bind_weixin=0;
                                tv_weixin.setText("未绑定");
                            }else if(myThridType==1){
                                bind_qq=0;
                                tv_qq.setText("未绑定");
                            }else if(myThridType==2){
                                bind_weibo=0;
                                tv_xinlang.setText("未绑定");
                            }
                        }
                    }
                });

    }

    /**
     * 修改个人信息
     *
     * @param id      触发修改的控件id
     * @param content 内容，头像的url 性别：文字，昵称：昵称
     */
    private void commitPersonalInfo(final int id, final String content) {
        // Only the avatar row and the three popup ids post anything; any other id returns without
        // a request.
        switch (id) {
            case R.id.rl_uesricon:
            case R.id.tv_popwindow_order_male:
            case R.id.tv_popwindow_order_female:
            case R.id.tv_popwindow_username_confirm:
                final HashMap<String, String> param = new HashMap<>();
                String session_id_ = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("session_id", "");
                param.put("session", session_id_);
                // Each request carries the session freshly read from "config" and site "53", plus
                // exactly one of nick, sex or avatar, chosen by id.
                if (id == R.id.tv_popwindow_username_confirm) {
                    param.put("nick",content);
                }
                if (id == R.id.tv_popwindow_order_female || id == R.id.tv_popwindow_order_male) {
                    //男1 女2
                    if (content.equals("男")) {
                        // The male text maps to "1" and any other content maps to "2", so choosing
                        // female sends sex=2.
                        param.put("sex", "1");
                    } else {
                        param.put("sex", "2");
                    }

                }
                param.put("site", "53");
                //头像的url
                if (id == R.id.rl_uesricon) {
                    param.put("avatar", content);
                }
                Utils.OkhttpPost().url(NetApi.NOTIFY_USERINFO)
                        .params(param)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("网络错误");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                // A status-1 reply posts LoginEventBean("logout_success"). The
                                // label updates below depend only on mNotifyType.
                                int status = Utils.getErrcode(s);
                                String errMsg = Utils.getErrMsg(s);
                                showToast(errMsg);
                                LogUtil.e(TAG, "mNotifyType=====" + mNotifyType);
                                if (status == 1) {
                                    //修改个人中心页面  刷新
                                    EventBus.getDefault().post(new LoginEventBean("logout_success"));
                                }
                                // 0 refreshes the nickname label and username from the edit text.
                                // 1 and 2 post SexChangeEvent(1) and set the female or male label.
                                // 3 refetches the whole profile.
                                if (mNotifyType == 0) {
                                    tv_uesrname.setText(et_popwindow_username.getText().toString().trim());
                                    username = et_popwindow_username.getText().toString().trim();
                                } else if (mNotifyType == 1) {
                                    //性别 改变
                                    EventBus.getDefault().post(new SexChangeEvent(1));
                                    tv_male.setText("女");
                                } else if (mNotifyType == 2) {
                                    //性别 改变
                                    EventBus.getDefault().post(new SexChangeEvent(1));
                                    tv_male.setText("男");
                                } else if (mNotifyType == 3) {
                                    getScanNums();
                                }
                            }
                        });
                break;
            default:
                break;
        }

    }


    /**
     * Only RESULT_OK is handled: request 1 turns the camera thumbnail into a store entry and crops
     * it, ALBUM crops the picked URI, and PHOTO finishes the crop. Every result, cancelled ones
     * included, is then passed to UMShareAPI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode" + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                LogUtil.e(TAG, "拍照回来的intent：" + data.toString());
                // Reads the thumbnail bitmap the camera returns in the "data" extra when it was
                // started without an output file.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // insertImage stores the bitmap in the shared image store and returns its URI
                // string, or null on failure. The crop screen therefore receives a URI it can
                // open.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                if (path != null) {
                    Uri uri = Uri.parse(path);
                    startPhotoZoom(uri);
                }
            } else if (requestCode == ALBUM) {
                // Without data, or without a URI in it, the album result is dropped and no crop
                // starts.
                if (data != null) {
                    Uri uri = data.getData();
                    LogUtil.e(TAG, "相册回来的uri:" + uri);
                    if (uri != null) {
                        startPhotoZoom(uri);
                    }
                }

            } else if (requestCode == PHOTO) {
                dealZoomPhoto();
            }
        }

        // Umeng receives its authorization results through this call, so it must run for bind
        // requests to complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the crop output from uritempFile and re-encodes it into IMAGE_SAVE_PATH through
     * Utils.compressBitmap2file. It then makes that file the sole queued image and starts the
     * preview and upload. A failed decode shows a crop-failure toast; a null uritempFile is only
     * logged.
     */
    private void dealZoomPhoto() {
        LogUtil.e(TAG, "裁剪回来");
        try {
            if (uritempFile != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                if (bitmap != null) {
                    boolean b = Utils.compressBitmap2file(bitmap, IMAGE_SAVE_PATH);
                    if (b) {
                        LogUtil.e("剪裁之后图片地址", IMAGE_SAVE_PATH);
                    }
                    if (!CommonUtils.isNull(IMAGE_SAVE_PATH)) {
                        if (mPathList != null) {
                            mPathList.clear();
                        }
                        UploadEntity entity = new UploadEntity();
                        entity.setVideo(false);
                        entity.setPath(IMAGE_SAVE_PATH);
                        mPathList.add(entity);
                        initDisplay(IMAGE_SAVE_PATH);
                    }
                } else {
                    Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtil.e(TAG, "uritempFile为空");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开截图界面
     *
     * @param uri data.getData()
     */
    private void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 JPEG of size_x by size_y pixels, written to
        // IMAGE_SAVE_PATH. A device without such an activity gets a toast instead.
        try {
            Intent intent1 = new Intent("com.android.camera.action.CROP");
//        打开媒体库的文件路径，得到原始接口
            intent1.setDataAndType(uri, "image/*");
            intent1.putExtra("aspectX", 1);
            intent1.putExtra("aspectY", 1);
            intent1.putExtra("outputX", size_x);
            intent1.putExtra("outputY", size_y);
            // Stored in a field before launching, because dealZoomPhoto reads the result from this
            // URI when the crop returns.
            uritempFile = Uri.parse("file:///" + IMAGE_SAVE_PATH);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            intent1.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The result returns under PHOTO, which onActivityResult hands to dealZoomPhoto.
            startActivityForResult(intent1, PHOTO);
        } catch (ActivityNotFoundException anf) {
            // display an error message
            String errorMessage = "Your device doesn't support the crop action!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
//        打开媒体库的文件路径，得到原始接口
        intent.setDataAndType(uri, "image/*");
        // Crops to 1:1 at 250 by 250 pixels with "return-data" set. The output goes to a file URI
        // of TAKE_PICTURE_PATH, which is first created as an empty file when absent.
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("noFaceDetection", true);//去除黑边

        intent.putExtra("return-data", true);
        // 图片输出地址
        cutFile = new File(Constants.TAKE_PICTURE_PATH);
        if (!cutFile.exists()) {
            try {
                cutFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns under PHOTO too, so this crop also ends in dealZoomPhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        startActivityForResult(intent, PHOTO);
    }

    /**
     * 调用相机处理返回结果
     *
     * @param data   回调的值
     * @param isCrop 是否裁剪
     */
    private void handleCameraBack(Intent data, boolean isCrop) {
        // Requires mounted external storage and a "data" extra holding a bitmap. The bitmap is
        // written as a JPEG named with the "yyyyMMdd_hhmmss" pattern plus ".jpg" under
        // TAKE_PICTURE_PATH.
        if (isSdcardExist()) {
            if (data != null) {
                DateFormat df = new DateFormat();
                String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    FileOutputStream b = null;
                    File file = new File(Constants.TAKE_PICTURE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();// 创建文件夹
                    }
                    String fileName = Constants.TAKE_PICTURE_PATH + name;

                    try {
                        b = new FileOutputStream(fileName);
                        // 100 is the highest JPEG quality. The finally block flushes and closes
                        // the stream whenever it was opened, even if writing failed.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (b != null) {
                                b.flush();
                                b.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 通知相册更新
                    Intent intent = new Intent();
                    // The media-scan broadcast makes the saved file visible to gallery apps.
                    Uri mUri = Uri.fromFile(new File(fileName)); //保存路径
                    intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(mUri);
                    mContext.sendBroadcast(intent);
                    LogUtil.e(TAG,mUri.toString());
                    // isCrop false sends the saved file to crop. isCrop true makes it the only
                    // queued image, then starts the preview and upload.
                    if (!isCrop) {
                        //裁剪
                        crop(mUri);
                    }
                    if (isCrop) {
                        if (!CommonUtils.isNull(fileName)) {
                            if (mPathList != null) {
                                mPathList.clear();
                            }
                            UploadEntity entity = new UploadEntity();
                            entity.setVideo(false);
                            entity.setPath(fileName);
                            mPathList.add(entity);
                        }
                        initDisplay(fileName);

                    }
                }
            }
        }
    }

    private void handleAlbumBack(Intent data, boolean isCrop) {
        Uri originalUri = data.getData(); // 获得图片的uri
        // isCrop false only logs nothing and sends the picked URI to crop. isCrop true reads a
        // file path from the URI instead.
        if (isCrop) {
            LogUtil.e(TAG, originalUri.toString());
        } else {
            //裁剪
            crop(originalUri);
        }

        if (isCrop) {
            try {
                // Queries the picked URI for a column named by TAKE_PICTURE_PATH. Any failure,
                // such as a null cursor or a missing column, ends in the toast asking for a local
                // photo.
                String[] filePathColumn = {Constants.TAKE_PICTURE_PATH};//这个路径应该是你保存的位置
                Cursor cursor = mContext.getContentResolver().query(originalUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String sdCard_imagePath = cursor.getString(columnIndex);
                cursor.close();

                if (!CommonUtils.isNull(sdCard_imagePath)) {
                    if (mPathList != null) {
                        mPathList.clear();
                    }
                    UploadEntity entity = new UploadEntity();
                    entity.setVideo(false);
                    entity.setPath(sdCard_imagePath);
                    mPathList.add(entity);
                }
                initDisplay(sdCard_imagePath);

            } catch (Exception e) {
                showToast("请选择本地照片");

            }

        }
    }

    /**
     * EventBus keeps a reference to every registered subscriber, so unregistering here releases
     * this activity; the application-level registration from init is undone as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageFilePath = "";
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
    }

    /**
     * Refetches the profile when a "bind_success" event arrives. Delivery on the main thread
     * matters because getScanNums updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean msg) {
        if ("bind_success".equals(msg.getMsg())) {
            getScanNums();
        }
    }

    /**
     * Shows one toast per denied permission, so three denials give three toasts. Nothing else
     * changes, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Android 6.0以上系统不打开相应权限无法正常使用功能", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Page start in onResume and page end here use the same page name, so Baidu statistics can
     * pair them.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "账户管理");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "账户管理");
    }

    // 获取用户信息的authListener
    private UMAuthListener umAuthListenerUserInfo = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // A null data map does nothing. Otherwise the openid comes from "uid" for QQ and Weibo and
        // from "openid" for WeChat, and the name and icon URL come from "name" and "iconurl". All
        // of these, with the platform string bund started from, go to thirdLogin; a platform
        // outside the three sends nulls.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                for (Map.Entry<String, String> entity : data.entrySet()) {
                    LogUtil.e(TAG, "授权获取获取用户信息成功key:" + entity.getKey() + "----values:" + entity.getValue());
                }
                //取出第三方用户信息，用于绑定
                String token = data.get("access_token");
                String openid = null;
                String type = null;
                String userName = null;
                String avatar = null;
                if (platform == SHARE_MEDIA.QQ) {
                    openid = data.get("uid");
                    type = "QQ";
                    userName = data.get("name");
                    avatar = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    openid = data.get("openid");
                    type = "wechat";
                    userName = data.get("name");
                    avatar = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.SINA) {
                    openid = data.get("uid");
                    type = "weibo";
                    userName = data.get("name");
                    avatar = data.get("iconurl");
                }
                thirdLogin(openid, userName, avatar, type);
            }
        }

        // Authorization failure and cancellation only toast, and the bind flags and labels stay
        // unchanged.
        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            Toast.makeText(AccountManageActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            Toast.makeText(AccountManageActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
}
