/*
 * Runs the form for creating a live broadcast: the user fills in a title, an introduction, a start
 * time, an optional 16:9 cover and several settings, then submits them to the server. Settings
 * such as seats, viewing access, interaction, short video, booking and column are kept in
 * PreCreateLiveUtil preferences, and refreshSettingViews reads them back into fields and labels on
 * every resume. Confirming with a cover runs CompressCoverTask, then uploadCover, whose onFinished
 * calls createLive; confirming without a cover calls createLive directly. When the server returns
 * code 200 the screen opens ActDescActivity, clears the preferences, sets result code 3 and
 * finishes. Pressing back also clears the preferences, so the next creation starts from the
 * defaults.
 */
package com.calberia.juxian.activity.livemsg;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.live.ResolutionActivity;
import com.calberia.juxian.activity.livemanager.ActDescActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ActLiveBean;
import com.calberia.juxian.camera.RectCameraActivity;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.photoalbum.PhotoClipActivity;
import com.calberia.juxian.photoalbum.util.BitmapUtils;
import com.calberia.juxian.photoalbum.util.PhotoUtil;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.JumpManager;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreActUtil;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for every setting row, and as the DialogDismissListener that receives
 * the cover-source choice through onDialogEvents.
 */
public class CreateLiveSetActivity extends BaseFragmentActivity implements View.OnClickListener, DialogDismissListener {

    private TextView backIcon;
    private static String TAG = CreateLiveSetActivity.class.getSimpleName();
    /**
     * Request code for the camera screen. The gallery uses 0, the clip screen 2 and the resolution
     * chooser 3, and onActivityResult tells the results apart by these codes.
     */
    private static final int PICK_REQUEST = 1;
    private RelativeLayout highLayout;
    private ImageView highCheckIcon;
    private LinearLayout highOpenLayout;
    private ImageView setLogoView;
    private static final int RESOLUTION_REQUEST = 3;//分辨率请求码
    private View dividerView;

    private LinearLayout openTimeLayout;
    private LinearLayout machCheckLayout;
    private LinearLayout whoCanSeeLayout;
    private LinearLayout interactLayout;
    private LinearLayout shortVideoLayout;
    private LinearLayout bookingLayout;
    private LinearLayout columnLayout;
    private LinearLayout resolutionLayout;
    private ImageView liveLogoView;
    /**
     * Request code for the camera permission request, matched again in onRequestPermissionsResult.
     */
    private static int PERMISSION_REQUEST_CODE = 0;
    /** 统一标题 */
    private TextView tv_top_title;
    /** 业务变量  */
    CreateLiveSetActivity self = this;
    /**
     * Whether the advanced options panel is open. It starts false, matching the collapsed icon set
     * in initViews.
     */
    boolean highExpanded = false;
    private PhotoUtil photoUtil;
    private EditText titleInput;

    private EditText introInput;
    /**
     * The pattern gives text such as year年month月day日 hour:minute. parseTimeToSeconds must parse
     * the same pattern back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");//设置日期格式
    /**
     * Taken once, when the instance is created, so the default start time is the moment the screen
     * opened and not the moment of submission.
     */
    Date now = new Date(System.currentTimeMillis());//获取当前系统时间
    String nowText = dateFormat.format(now); //显示系统当前时间
    private ImageLoader imageLoader;
    private String openTimeText;
    private Context appContext;
    /**
     * Set from the "name" and "lidid" extras. A non-null name presets the column in the
     * preferences.
     */
    String  liveName;
    int presetColumnId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_create_live_set);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before initViews, which writes openTimeText into openTimeView as the initial
        // start time.
        openTimeText = nowText;
        imageLoader = ImageLoader.getInstance();
        appContext = CreateLiveSetActivity.this;
        initViews();
        bindClickListeners();

        Intent intent = getIntent();
        liveName = intent.getStringExtra("name");
        presetColumnId = intent.getIntExtra("lidid", 0);
        // The preset column is only written when a "name" extra is present. onResume runs after
        // onCreate, so refreshSettingViews already shows this column on first display.
        if(liveName != null) {
            PreCreateLiveUtil.setString(self, "columnname", liveName);
            PreCreateLiveUtil.setInt(self, "columnid", presetColumnId);
        }
    }

    /**
     * createDialog stays null until createLive passes validation, so the null check is needed for
     * the onFinished callback.
     */
    private void dismissProgressDialog() {
        if (createDialog != null && createDialog.isShowing()) {
            createDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads every stored setting each time the screen comes back to the front, so choices
        // made on the screens opened from onClick show up here.
        refreshSettingViews();
    }

    private void initViews() {
        photoUtil = new PhotoUtil(self);
        highCheckIcon = (ImageView) findViewById(R.id.high_cb);
        liveLogoView = (ImageView) findViewById(R.id.iv_live_show_logo);

        highLayout = (RelativeLayout) findViewById(R.id.rl_high);
        highOpenLayout = (LinearLayout) findViewById(R.id.ll_high_open);
        setLogoView = (ImageView) findViewById(R.id.iv_set_logo);

        backIcon = (TextView) findViewById(R.id.my_top_back);
        backIcon.setTypeface(IconfontUtils.getTypeface(self));
        tv_top_title = (TextView)findViewById(R.id.my_top_title);
        tv_top_title.setText(R.string.juxian_creat_live);

        titleInput = (EditText) findViewById(R.id.create_living_input_title_tv);
        titleInput.requestFocus();
        introInput =(EditText)findViewById(R.id.one_living_introduced_cb);

        openTimeLayout = (LinearLayout) findViewById(R.id.live_open_time);
        machCheckLayout = (LinearLayout) findViewById(R.id.live_mach_check);
        whoCanSeeLayout = (LinearLayout) findViewById(R.id.live_who_can_see);
        interactLayout = (LinearLayout) findViewById(R.id.live_interact);
        shortVideoLayout = (LinearLayout) findViewById(R.id.live_short_video);
        bookingLayout = (LinearLayout) findViewById(R.id.live_boking);
        columnLayout = (LinearLayout) findViewById(R.id.live_column);
        resolutionLayout = (LinearLayout) findViewById(R.id.live_resolution);

        bookingView = (TextView) findViewById(R.id.tv_boking);
        openTimeView = (TextView) findViewById(R.id.tv_opentime);
        openTimeView.setText(openTimeText);
        columnView = (TextView) findViewById(R.id.tv_column);
        interactView = (TextView) findViewById(R.id.tv_interact);
        machineView = (TextView) findViewById(R.id.tv_mach);
        videoView = (TextView) findViewById(R.id.tv_video);
        watchView = (TextView) findViewById(R.id.tv_whowatch);
        resolutionView = (TextView) findViewById(R.id.tv_resolution);
        // 540P is the default, and it matches quality code 3 in the mapping used by
        // onActivityResult (1=360P, 2=480P, 3=540P, 4=720P).
        resolutionView.setText("540P");
        quality = 3;

        confirmView = (TextView) findViewById(R.id.live_set_sure);
        editView = (TextView) findViewById(R.id.live_set_edit);

        dividerView = findViewById(R.id.view);
        progressDialog = new ProgressDialog(self);
        // Collapsed icon, consistent with highExpanded starting false.
        highCheckIcon.setImageResource(R.mipmap.juxian_high_below);

    }

    private void bindClickListeners() {
        highLayout.setOnClickListener(this);
        setLogoView.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        openTimeLayout.setOnClickListener(this);
        machCheckLayout.setOnClickListener(this);
        whoCanSeeLayout.setOnClickListener(this);
        interactLayout.setOnClickListener(this);
        shortVideoLayout.setOnClickListener(this);
        bookingLayout.setOnClickListener(this);
        columnLayout.setOnClickListener(this);
        resolutionLayout.setOnClickListener(this);

        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_top_back) {
            // Clears the stored settings before leaving, so a later visit does not inherit this
            // draft's seats, access or column.
            PreCreateLiveUtil.clear(self);
            finish();
        } else if (id == R.id.rl_high) {
            // Each tap flips the panel. The icon and the visibility are always switched together.
            highExpanded = !highExpanded;
            if (highExpanded) {
                highOpenLayout.setVisibility(View.VISIBLE);
                highCheckIcon.setImageResource(R.mipmap.juxian_high);
            } else {
                highOpenLayout.setVisibility(View.GONE);
                highCheckIcon.setImageResource(R.mipmap.juxian_high_below);
            }
        } else if (id == R.id.iv_set_logo) {
            showCoverDialog();
        } else if (id == R.id.live_set_sure) {
            // With a picked cover, the compress-then-upload chain ends in createLive. Without one,
            // createLive sends coverUrl as it stands, which is "" initially.
            if (!CommonUtils.isNull(coverPath)){
                new CompressCoverTask().execute();
            }else {
                createLive();
            }
        } else if  (id == R.id.live_open_time) {
            showDateTimePicker();
        } else if  (id == R.id.live_mach_check) {
            JumpManager.jumpToMachine(self);
        } else if  (id == R.id.live_who_can_see) {
            JumpManager.jumpToLiveWatch(self);
        } else if  (id == R.id.live_interact) {
            Intent intent = new Intent(self, InteractActivity.class);
            intent.putExtra("inter", 2);
            startActivity(intent);
        } else if  (id == R.id.live_short_video) {
            JumpManager.jumpToShowVideo(self);
        } else if  (id == R.id.live_boking) {
            JumpManager.jumpToAppoint(self);
        } else if  (id == R.id.live_column) {
            JumpManager.jumpToColumn(self);
        } else if  (id == R.id.live_resolution) {
            Intent intent = new Intent(self, ResolutionActivity.class);
            // Passes the last chosen resolution id. It is 0 until a result has come back from the
            // chooser.
            intent.putExtra("resid", resolutionId);
            startActivityForResult(intent, RESOLUTION_REQUEST);
        }
    }

    @Override
    public void onBackPressed() {
        PreCreateLiveUtil.clear(self);
        super.onBackPressed();
    }

    private void showDateTimePicker() {
        // The picker is seeded with openTimeText, which holds the time set in onCreate. The chosen
        // time is written into openTimeView, and validateInput reads it back from there.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                self, openTimeText);
        dateTimePicKDialog.dateTimePicKDialog(openTimeView);
    }

    /**
     * Turns the displayed start time into Unix seconds. It parses with the same pattern, then
     * keeps the first 10 digits of the millisecond count. For example, 1234567890123 ms becomes
     * "1234567890". Any parse or substring exception is printed and null is returned.
     */
    public String parseTimeToSeconds(String timeString){
        String value = null;
        SimpleDateFormat formatter = new SimpleDateFormat(  "yyyy年MM月dd日 HH:mm",   Locale.CHINA );
        Date date = null;
        try {
            date = formatter.parse( timeString );
            value = String.valueOf(date.getTime()).substring(0,10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    private void refreshSettingViews() {
        // Stored seat count, defaulting to 1.
        machine = PreCreateLiveUtil.getInt(self, "machine", 1);
        switch (machine) {
            case 1:
                machineView.setText("1机位");
                break;
            case 2:
                machineView.setText("2机位");
                break;
            case 3:
                machineView.setText("3机位");
                break;
            case 4:
                machineView.setText("4机位");
                break;
            case 5:
                machineView.setText("5机位");
                break;
            case 6:
                machineView.setText("6机位");
                break;
            case 7:
                machineView.setText("7机位");
                break;
            case 8:
                machineView.setText("8机位");
                break;
            // Values outside 1–8 show the one-seat label, but machine keeps the stored value, and
            // that value is what createLive sends as "seat".
            default:
                machineView.setText("1机位");
                break;
        }
        // The resolution row and its divider only appear with more than one seat. createLive
        // likewise sends quality "0" for a single seat.
        if (machine != 1){
            resolutionLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            resolutionLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }

        // Maps the stored access text to watchType: "公开" gives 0, "付费" gives 1, "口令" gives 2. An
        // empty or unknown value falls back to 0 and shows "公开".
        String watch =  PreCreateLiveUtil.getString(self, "watch", "");
        switch (watch) {
            case "公开":
                watchType = 0;
                watchView.setText("公开");
                break;
            case "付费":
                watchType = 1;
                String moneyString =  PreCreateLiveUtil.getString(self, "pay", "");
                watchView.setText("付费");
                // A paid live takes its price from the "pay" key and uses "0" in the other case.
                // money and password are only assigned in their own branches, so they otherwise
                // keep their earlier values.
                if (moneyString != "") money = moneyString;
                else money = "0";
                break;
            case "口令":
                watchType = 2;
                watchView.setText("口令");
                password =  PreCreateLiveUtil.getString(self, "command", "");
                break;
            case "":
                watchType = 0;
                watchView.setText("公开");
                break;
            default:
                watchType = 0;
                watchView.setText("公开");
                break;
        }

        // The three interaction switches default to off when nothing has been stored.
        boolean interactChat = PreCreateLiveUtil.getBoolean(self, "chat", false);
        boolean interactDyn = PreCreateLiveUtil.getBoolean(self, "dynamic", false);
        boolean interactPay = PreCreateLiveUtil.getBoolean(self, "reward", false);

        // interactionMode is a bit sum: chat=1, dynamic=2, reward=4. For example, chat plus reward
        // gives 1+4=5, and all three give 7. With none set, the mode falls back to 1 and shows
        // chat.
        if ( interactChat&!interactDyn&!interactPay ){
            interactView.setText("聊天");
            interactionMode = 1;
        } else if ( interactChat&interactDyn&!interactPay ){
            interactionMode = 3;
            interactView.setText("聊天/动态");
        } else if ( interactChat&interactDyn&interactPay ){
            interactionMode = 7;
            interactView.setText("聊天/动态/打赏");
        } else if ( interactChat&!interactDyn&interactPay ){
            interactionMode = 5;
            interactView.setText("聊天/打赏");
        } else if ( !interactChat&interactDyn&interactPay ){
            interactionMode = 6;
            interactView.setText("动态/打赏");
        } else if ( !interactChat&interactDyn&!interactPay ){
            interactionMode = 2;
            interactView.setText("动态");
        } else if ( !interactChat&!interactDyn&interactPay ){
            interactionMode = 4;
            interactView.setText("打赏");
        } else if ( !interactChat&!interactDyn&!interactPay ){
            interactionMode = 1;
            interactView.setText("聊天");
        } else {
            interactionMode = 1;
            interactView.setText("聊天");
        }

        // The label shows the stored text as is. Only "开启" sets displayMode to 1, and empty or any
        // other text gives 0.
        String video = PreCreateLiveUtil.getString(self, "isvideo", "");
        if(video.equals("")) {
            videoView.setText("关闭");
            displayMode = 0;

        } else {
            videoView.setText(video);
            if(video.equals("开启")) {
                displayMode = 1;
            } else {
                displayMode = 0;
            }
        }

        // Works the same way as the short-video setting: only "开启" turns on subscribeFlag, and an
        // empty value shows "关闭".
        String isopen = PreCreateLiveUtil.getString(self, "isopen", "");
        if(isopen.equals("")) {
            bookingView.setText("关闭");
            subscribeFlag = 0;
        } else {
            if(isopen.equals("开启")){
                subscribeFlag = 1;
            } else {
                subscribeFlag = 0;
            }
            bookingView.setText(isopen);
        }

        columnId = PreCreateLiveUtil.getInt(self, "columnid", 0);
        columnName = PreCreateLiveUtil.getString(self, "columnname", "");
        // Without a stored column name, columnId is forced to 0 and columnName becomes "我的栏目",
        // which is also what openActDescAndFinish returns to the caller. The label keeps its
        // layout text.
        if(columnName.equals("")) {
            columnName = "我的栏目";
            columnId = 0;
        } else {
            columnView.setText(columnName);
        }
    }

    /**
     * Posts the compressed cover to the upload URL. The file is only attached as a multipart body
     * once compressedPath has been set by CompressCoverTask.
     */
    private void uploadCover() {
        RequestParams requestParams = new RequestParams(Constants.URL_FILE_UPLOAD);
        if (compressedPath != "") {
            requestParams.setMultipart(true);
            requestParams.addBodyParameter("file", new File(compressedPath), null);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            // Per-request state. This endpoint reports success in "status", while the create
            // endpoint uses "code".
            private int status = -1;
            private String message;

            @Override
            public void onSuccess(String o) {
                handleUploadResponse((String) o);
            }

            public void handleUploadResponse(String result) {
                if (result == null) {
                    ToastUtils.displayToast(self, "提交失败，请重试");
                } else {
                    LogUtils.e(TAG, "请求地址:" + Constants.URL_FILE_UPLOAD + "\n"
                            + "请求结果:" + result.toString());
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        message = obj.getString("message");
                        status = obj.getInt("status");
                        // Only status 200 stores the returned URL in coverUrl. Any other status
                        // shows the server's message and leaves coverUrl unchanged.
                        if (status == 200) {
                            JSONObject cover = obj.getJSONObject("result");
                            coverUrl = cover.getString("url");
                        } else {
                            ToastUtils.displayCenterToast(self, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "取消网络请求", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation alike, so createLive is
                // attempted in every case, with whatever coverUrl holds at that point.
                createLive();
            }
        });
    }

    /** 创建直播 */
    private void createLive() {
        // validateInput also fills titleText, summaryText and startTimeText, which the parameters
        // below are built from. Nothing is sent when it returns false.
        if (validateInput()){
            createDialog = ProgressDialogUtils.creatProgressDialog(self, "正在创建...", false);
            RequestParams requestParams = new RequestParams(Constants.URL_CREATE_LIVE);
            String sessionid = LoginUtils.getUserSession(self);
            int companyid = LoginUtils.getUserCompanyid(self);
            requestParams.addBodyParameter("sessionid", sessionid);
            requestParams.addBodyParameter("title", titleText);
            requestParams.addBodyParameter("summary", summaryText);
            requestParams.addBodyParameter("id", companyid + "");
            parseTimeToSeconds(startTimeText);
            // The start time is sent in seconds. When parsing fails, null concatenated with ""
            // gives the text "null".
            requestParams.addBodyParameter("start", parseTimeToSeconds(startTimeText) + "");
            requestParams.addBodyParameter("photo", coverUrl);
            // Quality only matters with several seats. One seat sends "0", more than one sends the
            // chosen code 1–4, and values below 1 send no quality at all.
            if(machine == 1 ) {
                requestParams.addBodyParameter("quality", "0");
            } else if(machine > 1 ){
                requestParams.addBodyParameter("quality", quality + "");//360P---1   480P---2  540P--3  720p--4
            }
            // Password and money are sent for every access type. With the defaults they are empty
            // strings, or "0" for money after a paid setting.
            requestParams.addBodyParameter("password", password + "");
            requestParams.addBodyParameter("money", money + "");
            requestParams.addBodyParameter("seat", machine + "");
            requestParams.addBodyParameter("type", watchType + "");//type=0---公开    type=1---付费    type=2---口令
            // interaction=1---只开启聊天   interaction=2---只开启动态   interaction=3---只开启聊天动态
            // interaction=4---只开启打赏   interaction=5---只开启聊天和打赏   interaction=6---只开启动态打赏
            // interaction=7---只开启聊天动态打赏 (三个都开启)
            requestParams.addBodyParameter("interaction", interactionMode + "");
            requestParams.addBodyParameter("display", displayMode + "");//0---非自动显示 1---自动显示
            requestParams.addBodyParameter("subscribe", subscribeFlag + "");// 0---不开启预约 1---开启预约，用户可预约
            requestParams.addBodyParameter("lid", columnId + ""); // lid---栏目id

            CommonUtils.getRequestParameters(requestParams, TAG + "创建个人直播");
            // The creation result is handled asynchronously. The progress dialog shown above is
            // closed in onFinished whatever the outcome.
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                private String message;
                private int code = -1;

                @Override
                public void onSuccess(String o) {
                    handleCreateResponse((String) o);
                }

                public void handleCreateResponse(String result) {
                    if (result == null) {
                        ToastUtils.displayToast(self, "提交失败，请重试");
                    } else {
                        LogUtils.e(TAG, "请求地址:" + Constants.URL_CREATE_LIVE + "\n"
                                + "请求结果:" + result.toString());
                        result.toString();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(result);
                            message = obj.getString("message");
                            code = obj.getInt("code");
                            // Only code 200 records the new live id and leaves the screen. The
                            // server message is shown as a toast in both the success and the
                            // failure case.
                            if (code == 200) {
                                // 返回正确的id
                                JSONObject resultObj = obj.getJSONObject("result");
                                liveId = resultObj.getInt("id");
                                openActDescAndFinish();
                            }
                            ToastUtils.displayCenterToast(self, message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    Toast.makeText(x.app(), "取消网络请求", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancellation, so the creating dialog never
                    // stays on screen.
                    dismissProgressDialog();
                }
            });
        }
    }


    private void resetState() {

    }

    /**
     * Sends a GET with the session and id "0" to the activity-live URL and passes the raw response
     * text to parseActLives.
     */
    private void requestActLives() {
        RequestParams requestParams = new RequestParams(Constants.URL_ACT_LIVE);
        String sessionid = LoginUtils.getUserSession(self);
        requestParams.addBodyParameter("sessionid", sessionid);
        requestParams.addBodyParameter("id", "0");
        CommonUtils.getRequestParameters(requestParams, TAG + "请求参数：");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                handleActLivesResponse((String) o);
            }

            public void handleActLivesResponse(String result) {
                LogUtils.i(TAG, "请求地址：" + Constants.URL_ACT_LIVE + "\n" + "请求结果：" + result.toString());
                parseActLives(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The "message" and "result" keys are read with get methods, so a missing key throws a
     * JSONException, which is caught and printed. "code" uses optInt and becomes 0 when missing,
     * which counts as failure.
     */
    private void parseActLives(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
            String message = obj.getString("message");
            int code = obj.optInt("code");
            JSONArray resultArray = obj.getJSONArray("result");
            LogUtils.i(TAG, "resultArray:" + resultArray.length());
            ArrayList<ActLiveBean> actLiveBeanList;
            if(code == 200){
                // Builds the bean list from the result array's JSON text.
                actLiveBeanList = (ArrayList) ActLiveBean.arrayActLiveBeanFromData(resultArray.toString());
            } else {
                ToastUtils.displayToast(self, message);
                return;
            }
            if (actLiveBeanList == null || actLiveBeanList.isEmpty()) {

            } else {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These fields are filled by validateInput and read by createLive. liveId is only set after a
     * successful creation.
     */
    private String startTimeText;
    private String summaryText;
    private int liveId;
    private String titleText;
    /**
     * Checks the title first, then the introduction, and stops at the first empty one with a toast
     * and focus on that field. The start time is taken from openTimeView without a check.
     */
    private boolean validateInput(){
        boolean success = false;

        titleText = titleInput.getText().toString();
        summaryText = introInput.getText().toString();
        startTimeText = openTimeView.getText().toString().trim();
        if (CommonUtils.isNull(titleText)) {
            ToastUtils.displayToast(self, "请您输入活动名称");
            titleInput.requestFocus();
        } else if (CommonUtils.isNull(summaryText)) {
            ToastUtils.displayToast(self, "请您输入活动介绍");
            introInput.requestFocus();
        } else {
            success = true;
        }
        return success;
    }
    /**
     * 处理 相机、相册 选择方式
     */
    private void handleSourceChoice(int i) {
        // 1 opens the gallery and 2 opens the camera. Any other value does nothing.
        switch (i) {
            case 1:
                openGallery();
                break;
            case 2:
                // On API 23 and above the camera opens only once CAMERA is granted. The storage
                // permissions are requested together with it, but only CAMERA decides whether to
                // ask.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                } else {
                    openCamera();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result, which belongs to CAMERA, the first entry in the
            // request, decides whether the camera opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "相关权限未开启", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // Request code 0. The picked image's path goes from photoUtil to openPhotoClip in
        // onActivityResult.
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(choosePictureIntent, 0);
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // The camera screen returns its file under a "path" extra on PICK_REQUEST, and
        // handleCameraResult handles it.
        Intent intent2 = new Intent(self, RectCameraActivity.class);
        intent2.putExtra("type", 1);
        startActivityForResult(intent2, PICK_REQUEST);
    }

    /**
     * 裁剪图片
     */
    private void cropCover(Uri inputUri) {
        // Asks the system crop activity for a 16:9 crop scaled to 360x200 JPEG. It writes back
        // over the input URI and returns data on request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, inputUri);//裁剪后保存到原文件
        System.out.println("22================");
        startActivityForResult(intent, 3);
    }

    private int quality;
    private String columnName;
    int machine;
    int interactionMode;
    int displayMode;
    int subscribeFlag;
    int columnId;
    int watchType;
    //密码
    String password = "";
    String money = "";
    String coverUrl = "";
    private TextView openTimeView;
    private TextView machineView;
    private TextView bookingView;
    private TextView interactView;
    private TextView columnView;
    private TextView watchView;
    private TextView videoView;
    private TextView resolutionView;
    private TextView confirmView;
    private TextView editView;
    private ProgressDialog progressDialog;
    private ProgressDialog createDialog = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {//相册返回结果
            if (resultCode == Activity.RESULT_OK) {
                // A picked gallery image is never used directly. It always goes through the 16:9
                // clip screen first.
                String picPath = photoUtil.getCameraPath(data);
                com.calberia.juxian.photoalbum.util.LogUtils.d("相相册选中路径  = " + picPath);
                openPhotoClip(picPath);
            }
        } else if (PICK_REQUEST == requestCode) {//拍照页面返回结果
            // Handled whatever the result code is. handleCameraResult itself ignores a null
            // intent.
            handleCameraResult(data);
        }else if (2 == requestCode){// 裁剪返回
            if (resultCode == Activity.RESULT_OK) {
                com.calberia.juxian.photoalbum.util.LogUtils.d("裁剪返回  = ");
                // The clipped file becomes coverPath. A non-null coverPath is what makes confirm
                // take the compress-and-upload route.
                coverPath = data.getStringExtra("path");
                BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
                Bitmap mBitmap = bitmapUtils.decodeFile(coverPath);// 读取裁剪后的图片
                liveLogoView.setImageBitmap(mBitmap);

            }


        } else if (RESOLUTION_REQUEST == requestCode){ //返回分辨率
            if (data != null) {
                // Falls back to 3 (540P) when the extra is missing. Ids outside 1–4 update
                // resolutionId but leave the label and quality unchanged.
                resolutionId = data.getIntExtra("resid", 3);
                switch (resolutionId){
                    case 1:
                        resolutionView.setText("360P");
                        quality = 1;
                        break;
                    case 2:
                        resolutionView.setText("480P");
                        quality = 2;
                        break;
                    case 3:
                        resolutionView.setText("540P");
                        quality = 3;
                        break;
                    case 4:
                        resolutionView.setText("720P");
                        quality = 4;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private int resolutionId;
    /**
     * coverPath stays null until a cover is chosen. compressedPath stays "" until
     * CompressCoverTask sets it.
     */
    private String coverPath, compressedPath = "";

    public void openPhotoClip(String path){
        // The width and height extras give the 16:9 aspect ratio. The result comes back on request
        // code 2, where coverPath is set.
        Intent intent = new Intent(CreateLiveSetActivity.this, PhotoClipActivity.class);
        intent.putExtra("width", 16);
        intent.putExtra("height", 9);
        intent.putExtra("path", path); // 需要裁剪的图片路径
        startActivityForResult(intent, 2);
    }


    public void showCoverDialog() {
        // Dialog type 1 comes back through onDialogEvents, which passes the chosen source to
        // handleSourceChoice.
        DialogUtils.showSinglePictureDialog(this, this, 1);
    }

    @Override
    public void onDialogEvents(int type, int which) {
        switch (type) {
            case 1:
                handleSourceChoice(which);
                break;
            default:
                break;
        }
    }

    private void handleGalleryResult(Intent intent) {
        // Resolves the picked content URI to a file path through the MediaStore DATA column, then
        // sends the URI to the system crop. Any exception along the way, such as a null intent or
        // a null cursor, ends in the "请选择本地照片" toast.
        try {
            selectedUri = intent.getData();
            String[] pathArr = {MediaStore.Images.Media.DATA};
            Cursor cursor = appContext.getContentResolver().query(selectedUri, pathArr, null, null, null);
            try {
                cursor.moveToFirst();
                selectedPath = cursor.getString(cursor.getColumnIndex(pathArr[0]));
            } finally {
                // The cursor is closed even when reading the column throws.
                cursor.close();
            }
            cropCover(selectedUri);
        } catch (Exception e) {
            ToastUtils.displayToast(appContext, "请选择本地照片");
        }
    }

    private Uri selectedUri;
    private String selectedPath;

    private void handleCameraResult(Intent intent) {
        if (intent != null) {
            // The camera screen reports the saved file under "path". A null path means nothing was
            // taken.
            selectedPath = intent.getStringExtra("path");
            if (selectedPath == null) {
                ToastUtils.displayToast(self, "未选择图片");
            } else {
                coverPath = selectedPath;
                liveLogoView.setImageBitmap(BitmapFactory.decodeFile(selectedPath));
                Uri newUri = Uri.fromFile(new File(selectedPath));
                Intent local = new Intent();
                // Broadcasts a media scan for the new file so that the system media store indexes
                // it.
                local.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                local.setData(newUri);
                appContext.sendBroadcast(local);
            }
        }
    }

    public static DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // "window" is the value of Context.WINDOW_SERVICE.
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }


    /**
     * Compresses the cover off the UI thread, then starts the upload on the UI thread.
     */
    private class CompressCoverTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            int reqWidth = getScreenMetrics(self).widthPixels;
            // The target height follows the 16:9 cover ratio, with integer division. For example,
            // a width of 1080 gives 1080*9/16 = 607.
            int reqHeight = reqWidth * 9 / 16;
            String path = CommonUtils.onCompressImage(coverPath, reqWidth, reqHeight, 280);
            compressedPath = path;
            // Always reports true, so onPostExecute always goes on to uploadCover.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result){
                uploadCover();
            }
        }
    }

    /**
     * Called only after a code-200 create response. It re-checks the title and introduction from
     * the inputs before leaving the screen.
     */
    private void openActDescAndFinish(){
        Intent intent = new Intent(self, ActDescActivity.class);
        String colName = columnView.getText().toString();
        String openText = bookingView.getText().toString();
        String vidText = videoView.getText().toString();
        String interactText = interactView.getText().toString();
        String watchText = watchView.getText().toString();
        String machText = machineView.getText().toString();
        String timeText = openTimeView.getText().toString();
        String titleText = titleInput.getText().toString();
        String introText = introInput.getText().toString();
        String logoPath = coverPath;

        if (CommonUtils.isNull(titleText)) {
            ToastUtils.displayToast(self, "请您输入活动名称");
            titleInput.requestFocus();
        } else if (CommonUtils.isNull(introText)) {
            ToastUtils.displayToast(self, "请您输入活动介绍");
            introInput.requestFocus();
        } else {
            // The new live id is stored under PreActUtil "id" for the next screen. The preferences
            // are cleared only after ActDescActivity has been started.
            PreActUtil.setInt(self, "id", liveId);
            intent.putExtra("id", 1);
            startActivity(intent);
            PreCreateLiveUtil.clear(self);
            Intent intentc = new Intent();
            intentc.putExtra("lid", columnId);
            intentc.putExtra("lidname", columnName);
            // Result code 3 hands the column id and name back to the screen that started this one.
            setResult(3, intentc);
            finish();
        }
    }
}
