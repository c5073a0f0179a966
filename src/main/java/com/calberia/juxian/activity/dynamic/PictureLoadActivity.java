/*
 * Builds a picture-and-text post as a list of UploadEntity rows and hands it to
 * UploadPhotoService. PhotoTextAdapter shows the rows and calls back through onAddPath and
 * onPathDeleted; onAddPath records selectedIndex and opens a dialog. The dialog sends the user to
 * the gallery or the camera, and onActivityResult writes the chosen file path into the row at that
 * index. Column and interaction settings are shared with other screens through PreCreateLiveUtil:
 * they are read again in every onResume and cleared on back or submit. Submitting runs
 * collectInput, shows a progress dialog and starts the service; MyReceiver then gets the service's
 * broadcast and closes the dialog and the screen.
 */
package com.calberia.juxian.activity.dynamic;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.activity.livemsg.InteractActivity;
import com.calberia.juxian.activity.livemsg.PublicActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.pictext.PicTextListActivity;
import com.calberia.juxian.adapter.PhotoGridAdapter;
import com.calberia.juxian.adapter.PhotoTextAdapter;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.service.UploadPhotoService;
import com.calberia.juxian.util.ActivitiesManager;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ConstantValues;
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.MyCustomListView;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 图文上传的页面
 */
public class PictureLoadActivity extends BaseFragmentActivity implements View.OnClickListener, PhotoTextAdapter.PathListener, DialogDismissListener {

    private String logTag = "PictureLoadActivity-->";
    private Context context = this;
    /**
     * Alias for this; the inner receiver and the helper utilities use it as the Context or
     * Activity argument.
     */
    private PictureLoadActivity activity = this;

    //理想日期的格式
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
    //当前时间
    Date nowDate = new Date(System.currentTimeMillis());
    /**
     * Formatted once, when the activity object is built, with a pattern of 24-hour HH and literal
     * separator characters; it seeds the time field and the date picker.
     */
    String formattedDate = dateFormat.format(nowDate);
    private String dateText = formattedDate;

    //图片显示的配置
    private DisplayImageOptions displaySimpleOptions;
    //加载图片的工具
    private ImageLoader imageLoader = ImageLoader.getInstance();

    //中部可以滑动的分组列表
    private MyCustomListView photoListView;
    //分组配图的适配器
    private PhotoTextAdapter adapter;
    private PhotoGridAdapter gridAdapter;
    //放置图文配图列表
    private ArrayList<UploadEntity> uploadEntities;
    private ArrayList<UploadEntity> pictureEntities;
    //添加图片的标志
    private TextView addPicView;
    //要上传的实体类
    private UploadInfo uploadInfo;
    //设置图文的按钮
    private LinearLayout addLayout;
    //底部右侧的立即发表按钮
    private TextView submitView;
    //顶部级别的返回
    private TextView backView;
    //设置是是否高级
    private RelativeLayout highLayout;
    //高级以下的开关
    private LinearLayout highOpenLayout;
    //高亮左侧的圆框
    private ImageView highImage;
    //公开左侧的view
    private LinearLayout publicLayout;
    //公开的文字
    private TextView publishView;
    //whowatch的布局
    private LinearLayout whoCanSeeLayout;
    //whowatch的显示
    private TextView whoWatchView;
    //上传服务的广播
    MyReceiver receiver;
    //栏目布局
    private LinearLayout columnLayout;
    //是否高级
    private boolean highEnabled = false;
    //是否公开
    private boolean isPublic = true;
    //发布的标志，1:发布 0:不发布
    private int publicId = 1;
    //直播详情的栏目的标志
    private int liveId;
    //标题
    private TextView titleView;
    //取消
    private TextView cancelView;
    //标题
    private EditText titleEdit;
    //时间
    private TextView timeView;
    private TextView locationView;
    //标签
    private EditText tagEdit;
    //摘要
    private EditText digestEdit;
    //正文
    private EditText contentEdit;
    //相册的显示
    private ImageView picImage;
    //图片删除的标志
    private ImageView deleteImage;
    //配置项的右侧显示
    private LinearLayout interactLayout;
    private TextView interactView;
    /**
     * Bit set derived in refreshOptions: chat counts 1, dynamic counts 2 and reward counts 4. It
     * is sent as the options value of the upload.
     */
    private int optionsFlag;
    private ProgressDialog progressDialog;
    private int columnId;
    private String columnName = "";
    //请求代码
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PICK_REQUEST_CODE = 2;
    private static final int PUBLIC_REQUEST_CODE = 3;
    private static final int ALBUM_REQUEST_CODE = 4;
    //跳转来源，2:上传后跳转到图文列表
    private int jumpType;
    private String intentName;
    //数据类型
    private int uploadType;
    //当前点击的配图位置
    private int selectedIndex;
    //判断图片请求权限
    private static int PERMISSION_REQUEST_CODE = 0;
    private String title;
    private String date;
    private String location;
    private String tag;
    private String content;
    private String digest;
    //从图库获取的图片
    private Bitmap bitmap;
    //相机中的图片
    Uri cameraUri;
    //选中的图片实体
    UploadEntity selectedEntry;
    //空白的图文配图
    UploadEntity blankEntry;
    /*栏目*/
    private TextView columnView;

    /**
     * initViews must run before setListeners, because the listeners are attached to views that
     * initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_layout_pic_text_new);
        //解决输入键盘弹出后布局不能上上滚动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
        setListeners();

    }

    /**
     * 初始化布局
     */
    private void initViews() {
        //注册广播
        receiver = new MyReceiver();
        // The receiver is registered here and unregistered in onDestroy; it gets upload progress
        // broadcasts with the "com.calberia.juxian.service" action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calberia.juxian.service");
        registerReceiver(receiver, intentFilter);

        Intent intent = getIntent();
        // liveId defaults to 0 when the "lidid" extra is absent; jumpType defaults to 0, which
        // takes the plain finish path in MyReceiver.
        jumpType = intent.getIntExtra("jump", 0);
        intentName = intent.getStringExtra("name");
        liveId = intent.getIntExtra("lidid", 0);
        //保存栏目信息
        PreCreateLiveUtil.setInt(activity, "columnid", liveId);
        PreCreateLiveUtil.setString(activity, "columnname", intentName);
        //显示图文图列表
        photoListView = (MyCustomListView) findViewById(R.id.photos_grid);
        //实例化单列实体类
        uploadEntities = new ArrayList<>();
        uploadEntities.clear();
        blankEntry = new UploadEntity();
        blankEntry.setPath("");
        blankEntry.setContent("");
        // The list starts with one blank row, so the adapter shows one editable row straight away.
        uploadEntities.add(blankEntry);
        //实例化适配器
        adapter = new PhotoTextAdapter(activity, uploadEntities);
        // The adapter reports picture clicks and deletions back through onAddPath and
        // onPathDeleted.
        adapter.setOnPathListener(this);
        photoListView.setAdapter(adapter);

        //返回按钮
        backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(R.string.juxian_picture_load);
        cancelView = (TextView) findViewById(R.id.top_cancel);
        //设置摘要编辑框
        digestEdit = (EditText) findViewById(R.id.pic_load_zhaiyao_et);
        //添加图片的标志
        addPicView = (TextView) findViewById(R.id.tv_add_pic);
        addPicView.setTypeface(IconfontUtils.getTypefaceHome(activity));
        //标题编辑框
        titleEdit = (EditText) findViewById(R.id.pic_load_title_et);
        //时间编辑框
        timeView = (TextView) findViewById(R.id.pic_load_time_et);
        // The picker writes its result straight into this view, and collectInput later reads the
        // date from the view text.
        timeView.setText(dateText);
        locationView = (TextView) findViewById(R.id.pic_load_location_et);
        //标签编辑
        tagEdit = (EditText) findViewById(R.id.pic_load_label_et);
        //底部立即发表
        submitView = (TextView) findViewById(R.id.pic_load_now_tv);

        TextView locationIcon = (TextView) findViewById(R.id.location_icon_tv);
        locationIcon.setTypeface(IconfontUtils.getTypeface(context));

        addLayout = (LinearLayout) findViewById(R.id.picture_add_ll);
        addLayout.setOrientation(LinearLayout.VERTICAL);
        interactLayout = (LinearLayout) findViewById(R.id.live_interact);
        //是否高级
        highLayout = (RelativeLayout) findViewById(R.id.rl_high);
        //高级图标
        highImage = (ImageView) findViewById(R.id.high_cb);
        // Starts with the collapsed icon, to match highEnabled being false.
        highImage.setImageResource(R.mipmap.juxian_high_below);
        highOpenLayout = (LinearLayout) findViewById(R.id.ll_high_open);
        //公开行
        publicLayout = (LinearLayout) findViewById(R.id.live_textpic_public);
        whoCanSeeLayout = (LinearLayout) findViewById(R.id.live_who_can_see);
        columnLayout = (LinearLayout) findViewById(R.id.live_column);
        publishView = (TextView) findViewById(R.id.tv_mach);
        // Starting labels that match the defaults isPublic = true and publicId = 1;
        // onActivityResult replaces them when PublicActivity returns.
        publishView.setText("\u53d1\u5e03");
        whoWatchView = (TextView) findViewById(R.id.tv_whowatch);
        whoWatchView.setText("\u516c\u5f00");
        columnView = (TextView) findViewById(R.id.tv_column);
        interactView = (TextView) findViewById(R.id.tv_interact);

    }

    @Override
    public void onBackPressed() {
        // Clears the shared settings so that the next composer starts without this draft's column
        // and options.
        PreCreateLiveUtil.clear(activity);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the shared settings on every return to the foreground, so values stored while
        // another screen was in front show up here.
        refreshOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViews.
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first result is checked; CAMERA is listed first in the request, so storage
            // permission may still be denied when takePhoto runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(this, "CAMERA PERMISSION DENIED", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        addPicView.setOnClickListener(this);
        highLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        whoCanSeeLayout.setOnClickListener(this);
        columnLayout.setOnClickListener(this);
        interactLayout.setOnClickListener(this);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at dateText, which keeps its value from creation time; the
                // chosen value is written into timeView only.
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(activity, dateText);
                dateTimePicKDialog.dateTimePicKDialog(timeView);
            }
        });
    }

    /**
     * 关闭进度的提示框
     */
    private void dismissProgress() {
        // The null check covers the case where no upload was started, so progressDialog was never
        // made.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //判断Service服务是否开启
    public static boolean isServiceRunning(Context ctx, String serviceClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);

        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String serviceName = serviceList.get(i).service.getClassName().toString();
            LogUtils.e("\u6b63\u5728\u8fd0\u884c\u7684\u670d\u52a1", serviceName);
            if (serviceName.equals(serviceClassName)) {
                return true;
            }
        }
        return isRunning;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            PreCreateLiveUtil.clear(activity);
            finish();
        } else if (id == R.id.rl_high) {
            // Each tap flips the advanced section between shown and hidden and swaps the icon to
            // match.
            highEnabled = !highEnabled;
            if (highEnabled) {
                highOpenLayout.setVisibility(View.VISIBLE);
                highImage.setImageResource(R.mipmap.juxian_high);
            } else {
                highOpenLayout.setVisibility(View.GONE);
                highImage.setImageResource(R.mipmap.juxian_high_below);
            }
        } else if (id == R.id.pic_load_now_tv) {
            //图文请求接口
            if (collectInput()) {
                // The dialog is created before the service starts; it is closed only in
                // MyReceiver, when the service broadcasts.
                progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "\u5f00\u59cb\u56de\u4f20...", false);
                // collectInput has already put the filtered rows into uploadInfo; the full row
                // list is passed as well.
                UploadPhotoService.start(context, uploadInfo, uploadEntities);
            }
        } else if (id == R.id.tv_add_pic) {
            // Only one empty row may exist at a time; a new blank row is added only when every row
            // already has a picture or text.
            if (hasEmptyEntry()) {
                ToastUtils.displayToast(activity, "\u8bf7\u5728\u7a7a\u767d\u7f16\u8f91\u6846\u5185\u6dfb\u52a0\u5185\u5bb9");
            } else {
                addBlankEntry();
            }
        } else if (id == R.id.live_interact) {
            Intent intent1 = new Intent(activity, InteractActivity.class);
            intent1.putExtra("inter", 3);
            startActivity(intent1);
        } else if (id == R.id.live_textpic_public) {
            Intent intent2 = new Intent(activity, PublicActivity.class);
            intent2.putExtra("ispublic", isPublic);
            intent2.putExtra("content", 1);
            // PublicActivity returns its choice in the "public" extra, which onActivityResult
            // reads under PUBLIC_REQUEST_CODE.
            startActivityForResult(intent2, PUBLIC_REQUEST_CODE);
        } else if (id == R.id.live_column) {
            Intent intent3 = new Intent(activity, ColumnActivity.class);
            intent3.putExtra("type", 3);
            // This starts without asking for a result; any column chosen there is read back from
            // the shared store by refreshOptions when this screen resumes.
            startActivity(intent3);
        } else if (id == R.id.live_who_can_see) {
            JumpManager.jumpToLiveWatch(activity);
        }
    }

    /**
     * 检查是否有空的编辑框
     *
     * @return 有空的返回true
     */
    private boolean hasEmptyEntry() {
        // A row counts as empty only when both its path and its content are null or empty by
        // CommonUtils.isNull; a row with only text or only a picture passes.
        boolean flag = false;
        for (int i = 0; i < uploadEntities.size(); i++) {
            if (CommonUtils.isNull(uploadEntities.get(i).getPath()) && CommonUtils.isNull(uploadEntities.get(i).getContent())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 根据栏目里的配置项设置显示
     */
    private void refreshOptions() {
        // 高级以下里面的设置
        boolean upShareEnabled = PreCreateLiveUtil.getBoolean(activity, "chat", false);
        boolean upCollectEnabled = PreCreateLiveUtil.getBoolean(activity, "dynamic", false);
        boolean upPraiseEnabled = PreCreateLiveUtil.getBoolean(activity, "reward", false);
        // The eight branches cover every combination of the three flags. Example: chat true,
        // dynamic false, reward true takes the 5 branch (1 + 4). All false falls back to 1, the
        // same as chat only.
        if (!upPraiseEnabled & upShareEnabled & !upCollectEnabled) {
            interactView.setText("\u8bc4\u8bba");
            optionsFlag = 1;
        } else if (!upPraiseEnabled & upShareEnabled & upCollectEnabled) {
            interactView.setText("\u8bc4\u8bba/\u52a8\u6001");
            optionsFlag = 3;
        } else if (upPraiseEnabled & upShareEnabled & upCollectEnabled) {
            optionsFlag = 7;
            interactView.setText("\u8bc4\u8bba/\u52a8\u6001/\u6253\u8d4f");
        } else if (upPraiseEnabled & upShareEnabled & !upCollectEnabled) {
            optionsFlag = 5;
            interactView.setText("\u8bc4\u8bba/\u6253\u8d4f");
        } else if (upPraiseEnabled & !upShareEnabled & upCollectEnabled) {
            optionsFlag = 6;
            interactView.setText("\u52a8\u6001/\u6253\u8d4f");
        } else if (!upPraiseEnabled & !upShareEnabled & upCollectEnabled) {
            optionsFlag = 2;
            interactView.setText("\u52a8\u6001");
        } else if (upPraiseEnabled & !upShareEnabled & !upCollectEnabled) {
            optionsFlag = 4;
            interactView.setText("\u6253\u8d4f");
        } else if (!upPraiseEnabled & !upShareEnabled & !upCollectEnabled) {
            optionsFlag = 1;
            interactView.setText("\u8bc4\u8bba");
        } else {
            optionsFlag = 1;
            interactView.setText("\u8bc4\u8bba");
        }

        // Column id defaults to 0 when the store has no value.
        columnId = PreCreateLiveUtil.getInt(activity, "columnid", 0);
        //有栏目名时显示栏目的名字，否则使用我的栏目
        columnName = PreCreateLiveUtil.getString(activity, "columnname", "");
        // An empty name means no column: the id is reset to 0 and a default name is used.
        // columnView is not changed in this branch, so it keeps its layout text.
        if (columnName.equals("")) {
            columnName = "\u6211\u7684\u680f\u76ee";
            columnId = 0;
        } else {
            columnView.setText(columnName);
        }

    }

    //创建动态的style界面
    private View createItemView(int position) {
        // Each call puts new views into the contentEdit, picImage and deleteImage fields, so those
        // fields always point at the item built last.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.juxian_layout_item_pic_new, null);
        contentEdit = (EditText) itemView.findViewById(R.id.et_pic_content);
        picImage = (ImageView) itemView.findViewById(R.id.image_pic_content);
        deleteImage = (ImageView) itemView.findViewById(R.id.image_pic_delete);
        UploadEntity uploadEntity = pictureEntities.get(position);
        imageLoader.displayImage("file://" + uploadEntity.getPath(), picImage, displaySimpleOptions);
        deleteImage.setOnClickListener(this);
        return itemView;
    }

    public void showPhotoDialog() {
        // Dialog id 1 comes back through onDialogEvents, because this activity is passed as the
        // listener.
        DialogUtils.showSinglePictureDialog(this, this, 1);
    }

    @Override
    public void onDialogEvents(int dialogId, int index) {
        switch (dialogId) {
            case 1:
                // Dialog 1 is the photo source dialog; other dialog ids are ignored.
                handlePhotoChoice(index);
                break;
            default:
                break;
        }
    }

    private void handleDialogIndex(int index) {
        switch (index) {
            default:
                return;
        }
    }

    /**
     * Choice 1 opens the gallery and choice 2 the camera; any other index does nothing.
     */
    private void handlePhotoChoice(int which) {
        switch (which) {
            case 1:
                pickFromGallery();
                break;
            case 2:
                //拍照前检查相机权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Ask for permissions
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开内存卡中的相册
     */
    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ConstantValues.TAKE_PICTURE_PATH)));
        // The picked image comes back to handleGalleryResult under PICK_REQUEST_CODE, with a
        // content Uri in the result data.
        startActivityForResult(pickIntent, PICK_REQUEST_CODE);
    }

    /**
     * 打开相机拍摄
     */
    private void takePhoto() {
        String state = Environment.getExternalStorageState();
        // The photo is saved to external storage, so nothing is launched unless the storage is
        // mounted.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                //获取打开相机的路径
                final File path = new File(ConstantValues.TAKE_PICTURE_PATH);
                if (!path.exists()) {
                    // Creates the folder tree first, because the camera app cannot write into a
                    // folder that does not exist.
                    path.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                DateFormat df = new DateFormat();
                // The name is built from the current time with 12-hour hh, so two shots taken in
                // the same second would get the same name.
                String fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                final File file = new File(path, fileName);
                cameraUri = Uri.fromFile(file);
                //拍摄照片保存的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "\u6ca1\u6709\u627e\u5230\u50a8\u5b58\u76ee\u5f55", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "\u6ca1\u6709\u50a8\u5b58\u5361", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 7.0以上返回Uri成为Provider
     *
     * @param context 上下文环境
     * @param file    打开相机后保存的相机的路径
     */
    public static Uri getFileUri(Context context, File file) {
        // Both arguments are required; either being null throws at once.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    //点击相册或者拍照返回的操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The camera result is handled without checking data, because
        // with EXTRA_OUTPUT set, camera apps may return a null Intent.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == -1) {
            handleCameraResult(data);
        }
        // Results without data, such as a cancelled gallery pick, are ignored; the PUBLIC result
        // code is not checked, only that data is present.
        if (data != null) {
            switch (requestCode) {

                case PICK_REQUEST_CODE:
                    handleGalleryResult(data);
                    break;
                case PUBLIC_REQUEST_CODE:
                    // A missing "public" extra counts as public, and the matching flag 1 or 0 goes
                    // into the upload.
                    isPublic = data.getBooleanExtra("public", true);
                    if (isPublic) {
                        publishView.setText("\u53d1\u5e03");
                        publicId = 1;
                    } else {
                        publishView.setText("\u4e0d\u53d1\u5e03");
                        publicId = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * For every path, a picture entity is added when the path is not empty; one blank row is added
     * to uploadEntities for each path either way.
     */
    private void addPictures(List<String> paths) {
        for (String path : paths) {
            // The name is the text after the last '/', so "/sdcard/a/b.jpg" gives "b.jpg"; a path
            // without '/' gives lastIndexOf -1 and keeps the whole string.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            File file = new File(path);
            long size = file.length();
            long time = file.lastModified();
            if (!CommonUtils.isNull(path)) {
                UploadEntity entity = new UploadEntity();
                entity.setVideo(false);
                entity.setPath(path);
                entity.setFileName(fileName);
                entity.setFileSize(size);
                entity.setFileDate(time);
                pictureEntities.add(entity);
            }
            addBlankEntry();
        }
    }

    /**
     * 解析图库选择的图片
     */
    private void handleGalleryResult(Intent data) {
        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Reads the file path of the chosen image from the media store's DATA column for the
            // returned content Uri.
            Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String path;
            try {
                // The cursor is closed in finally even when reading the row fails; the outer catch
                // then shows a toast and leaves the list unchanged.
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } finally {
                cursor.close();
            }
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            File file = new File(path);
            long size = file.length();
            long time = file.lastModified();
            if (!CommonUtils.isNull(path)) {
                selectedEntry = new UploadEntity();
                selectedEntry.setVideo(false);
                selectedEntry.setPath(path);
                selectedEntry.setFileName(fileName);
                selectedEntry.setFileSize(size);
                selectedEntry.setFileDate(time);
                // The existing row at selectedIndex is updated in place rather than replaced, so
                // any text the user typed in that row is kept.
                uploadEntities.get(selectedIndex).setPath(path);
                uploadEntities.get(selectedIndex).setFileDate(time);
                uploadEntities.get(selectedIndex).setFileSize(size);
                uploadEntities.get(selectedIndex).setFileName(fileName);
                uploadEntities.get(selectedIndex).setVideo(false);
            }
            // Redraws the list so the chosen picture shows in its row.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            ToastUtils.displayToast(context, "\u8bf7\u9009\u62e9\u672c\u5730\u7167\u7247");
        }

    }


    /**
     * 添加一条空白的配图编辑框
     */
    private void addBlankEntry() {
        // Adds a new blank row and attaches the adapter and path listener again, which makes the
        // list view rebuild and show the added row.
        if (uploadEntities.size() == 0) {
            blankEntry = new UploadEntity();
            blankEntry.setPath("");
            blankEntry.setContent("");
            uploadEntities.add(blankEntry);
            photoListView.setAdapter(adapter);
            adapter.setOnPathListener(this);
        } else {
            blankEntry = new UploadEntity();
            blankEntry.setPath("");
            blankEntry.setContent("");
            uploadEntities.add(blankEntry);
            photoListView.setAdapter(adapter);
            adapter.setOnPathListener(this);
        }

    }

    @Override
    public void onPathDeleted(int selectedIndex) {
        // Removes the whole row, picture and text, at the index the adapter reports; the list may
        // become empty after this.
        uploadEntities.remove(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPath(int clickedIndex, UploadEntity entry) {
        // Stores which row asked for a picture, so the gallery or camera result is written into
        // that row.
        this.selectedIndex = clickedIndex;
        showPhotoDialog();
    }

    private void openAlbum() {
        Album.startAlbum(this, ALBUM_REQUEST_CODE);
    }


    private void handleCameraResult(Intent data) {
        //照片的名字
        DateFormat df = new DateFormat();
        String fileName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        //照片存储的路径
        String path = ConstantValues.TAKE_PICTURE_PATH + fileName;
        String ss = new File(path).getAbsolutePath();
        LogUtils.e("\u539f\u56fe\u7684\u5730\u5740", ss);
        LogUtils.e("\u539f\u56fe\u7684url", cameraUri.toString());

        Intent intent = new Intent();
        // Asks the media scanner to index the new photo so that it shows up in the gallery.
        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(cameraUri);
        context.sendBroadcast(intent);
        // cameraUri has the file scheme, so getPathFromUri returns its path directly without a
        // query.
        String realPath = getPathFromUri(activity, cameraUri);
        LogUtils.e("\u771f\u6b63\u7684\u5730\u5740\u662f", realPath);
        if (!CommonUtils.isNull(realPath)) {
            selectedEntry = new UploadEntity();
            selectedEntry.setVideo(false);
            // Only the path and the video flag are set on the row; size, date and name are not
            // filled in, unlike in the gallery path.
            uploadEntities.get(selectedIndex).setPath(realPath);
            uploadEntities.get(selectedIndex).setVideo(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据Uri返回文件绝对路径
     * 兼容了file:///开头的 和 content://开头的情况
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A missing scheme or the file scheme gives uri.getPath(); the content scheme gives the
        // DATA column of the first row. Any other scheme, an empty cursor or a missing column
        // gives null.
        String path = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            if (null == scheme)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme))
                path = uri.getPath();
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 把媒体的信息组装起来
     */
    private boolean collectInput() {
        // Checks run in a fixed order: empty row, no rows, title, date, then location. Only when
        // all pass are uploadInfo filled, the result set and true returned; each failure shows one
        // toast and returns false.
        boolean flag = false;
        uploadInfo = new UploadInfo();
        title = titleEdit.getText().toString().trim();
        date = timeView.getText().toString().trim();
        location = locationView.getText().toString().trim();
        tag = tagEdit.getText().toString().trim();
        digest = digestEdit.getText().toString().trim();

        if (hasEmptyEntry()) {
            ToastUtils.displayToast(activity, "\u8bf7\u5728\u7a7a\u767d\u7f16\u8f91\u6846\u8f93\u5165\u5185\u5bb9");
        } else {
            // 除掉没有path，没有content的配图
            ArrayList<UploadEntity> subUploadEntities = new ArrayList<>();
            // After hasEmptyEntry has passed, every row has a path or text, so this filter keeps
            // all rows; the list can only be empty when the user deleted every row.
            for (int i = 0; i < uploadEntities.size(); i++) {
                if (!CommonUtils.isNull(uploadEntities.get(i).getPath()) || !CommonUtils.isNull(uploadEntities.get(i).getContent())) {
                    subUploadEntities.add(uploadEntities.get(i));
                    LogUtils.e("\u7a7a\u7684\u5217\u8868", "" + i);
                }
            }
            if (subUploadEntities.size() != 0 && subUploadEntities != null) {
                if (CommonUtils.isNull(title)) {
                    ToastUtils.displayToast(activity, "\u4e8b\u4ef6\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
                    titleEdit.requestFocus();
                } else {
                    if (CommonUtils.isNull(date)) {
                        ToastUtils.displayToast(activity, "\u53d1\u751f\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a");
                    } else {
                        if (CommonUtils.isNull(location)) {
                            // An empty location is replaced by a fixed default text rather than
                            // rejected.
                            location = "\u672a\u77e5";
                        }
                        if (CommonUtils.isNull(location)) {
                            ToastUtils.displayToast(activity, "\u53d1\u751f\u5730\u70b9\u4e0d\u80fd\u4e3a\u7a7a");
                            locationView.requestFocus();
                        } else {

                            uploadInfo.setTitle(title);
                            uploadInfo.setDate(date);
                            uploadInfo.setPosition(location);
                            uploadInfo.setTag(tag);
                            uploadInfo.setContent(content);
                            uploadInfo.setColumnId(columnId);
                            uploadInfo.setPublicId(publicId);
                            uploadInfo.setColumnName(columnName);
                            uploadInfo.setOptions(optionsFlag);
                            uploadInfo.setType(uploadType);
                            LogUtils.e("list\u7684\u53c2\u6570", "    " + subUploadEntities.size());
                            uploadInfo.setList(subUploadEntities);
                            uploadInfo.setDigest(digest);

                            // The shared settings are cleared only after their values have been
                            // copied into uploadInfo.
                            PreCreateLiveUtil.clear(activity);
                            Intent intent = new Intent();
                            intent.putExtra("lid", columnId);
                            intent.putExtra("lidname", columnName);
                            // Result code 3 carries the column id and name back to the screen that
                            // started this one.
                            setResult(3, intent);
                            flag = true;
                        }
                    }


                }

            } else {
                ToastUtils.displayToast(activity, "\u8bf7\u81f3\u5c11\u6dfb\u52a0\u4e00\u6761\u56fe\u6587\u4fe1\u606f");
            }
        }
        return flag;
    }

    /**
     * jump 1 means the upload finished: the dialog is closed, the list screen opens when jumpType
     * is 2, and the top activity finishes. jump 0, also used when the extra is missing, closes the
     * dialog and stops the service.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int jump = intent.getIntExtra("jump", 0);
            if (jump == 1) {
                LogUtils.e("log", jump + "  " + jumpType);
                if (jumpType == 2) {
                    dismissProgress();
                    Intent intent1 = new Intent(activity, PicTextListActivity.class);
                    // The column received at start-up (liveId) is passed on, not the columnId read
                    // from the store.
                    intent1.putExtra("code", liveId);
                    intent1.putExtra("name", columnName);
                    startActivity(intent1);
                    // Finishes whatever activity ActivitiesManager reports as current, which need
                    // not be this one; the list screen has already been started at this point.
                    ActivitiesManager.getInstance().getCurrentActivity().finish();
                } else if (jumpType == 3) {
                    dismissProgress();
                    ActivitiesManager.getInstance().getCurrentActivity().finish();
                } else {
                    dismissProgress();
                    ActivitiesManager.getInstance().getCurrentActivity().finish();
                }
            } else if (jump == 0) {
                LogUtils.e("\u670d\u52a1", "\u670d\u52a1\u5173\u95ed");
                dismissProgress();
                UploadPhotoService.stop(activity);
            }
        }
    }
}
