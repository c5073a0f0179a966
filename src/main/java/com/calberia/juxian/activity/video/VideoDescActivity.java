/*
 * Shows the detail page of one uploaded video and lets the user preview, edit, share or delete it.
 * onCreate reads the video id, a flag and a local path from the starting Intent, wires the buttons
 * and calls loadData, which sends the session id and video id to the server. parseVideoBean turns
 * a code-200 reply into a VideoDescBean, and bindData copies it into fields and views. The bean
 * and those copied fields are the shared state: the share, copy and delete helpers read the bean,
 * while editVideo forwards the fields to VideoEditActivity, and a return from it with data
 * triggers a fresh loadData. A loading view stays in its loading state until a request ends, and
 * its failure state offers a retry that repeats loadData.
 */
package com.calberia.juxian.activity.video;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.Manager.AppManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemanager.PreviewActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.VideoDescBean;
import com.calberia.juxian.jcplayer.JCVideoPlayer;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.ManagerExitDialog;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频
 */

public class VideoDescActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Alias for the activity itself, used as the Context inside anonymous listeners and callbacks
     * where this would name the listener object.
     */
    private VideoDescActivity activity = this;
    /**
     * Holds whichever waiting dialog was opened last by a share or delete action; dismissProgress
     * closes it only if it exists and is still showing, so an absent or already closed dialog is
     * ignored.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Share hook taken from JxEntryManager at startup; when it is null the share button is hidden
     * and share clicks do nothing, and when set it is told onShareEnd in onDestroy.
     */
    private OnJXShareClickCallBack shareCallback;

    private String logTag = "VideoDescActivity-->";
    private TextView backView;// 返回按钮
    private JCVideoPlayer videoPlayer;
    private ImageView topImageView, iconView;
    private TextView titleView, titleTextView, stateView, dateView, watchView, durationView, sizeView,
            columnView, locationView, contentView, previewView, deleteView, editView, shareView;// 标题
    private LoadingView loadingView;
    /**
     * Parsed server reply; null until a load succeeds, and set back to null if a later reload
     * fails to parse, so handlers that use it check it first or rely on isPublish.
     */
    private VideoDescBean videoBean;
    /**
     * Mostly plain copies of bean values made by bindData; videoId and juxianVideo come from the
     * Intent and interactionId is derived, and before the first load all keep the Java default of
     * 0.
     */
    private int videoId, columnId, state, juxianVideo, interactionId, isPublish, money, type;
    private String videoTitle, coverPicture, url, typeDesc, summary, duration, size, location,//视频url、标题，封面图，描述，类型，栏目，地点
    columnName, tag, videoPath = "", interactionDesc2, urls = "", password;
    private long date;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private AppManager appManager;
    private ManagerExitDialog exitDialog;
    private ProgressObserver progressObserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_video_desc);
        // initViews must run before bindListeners and loadData, since both use the views it looks
        // up.
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        shareCallback = JxEntryManager.mJxShare;
        Intent intent = getIntent();
        // A missing extra falls back to 0, so a request with id 0 is sent if the caller gave no
        // id.
        videoId = intent.getIntExtra("id", 0);
        juxianVideo = intent.getIntExtra("juxian_video", 0);
        videoPath = intent.getStringExtra("path");
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        videoPlayer = (JCVideoPlayer) findViewById(R.id.video_player);//视频播放器

        titleView = (TextView) findViewById(R.id.my_top_title);
        titleTextView = (TextView) findViewById(R.id.tv_actdes_title);
        stateView = (TextView) findViewById(R.id.tv_videodesc_state);
        dateView = (TextView) findViewById(R.id.tv_actdes_date);
        watchView = (TextView) findViewById(R.id.tv_videodes_watch);
        durationView = (TextView) findViewById(R.id.tv__video_time_long);
        sizeView = (TextView) findViewById(R.id.tv_videosize);
        columnView = (TextView) findViewById(R.id.tv_videodes_column);
        locationView = (TextView) findViewById(R.id.tv_videodes_location);
        contentView = (TextView) findViewById(R.id.tv_videodesc_content);
        shareView = (TextView) findViewById(R.id.tv_video_cover_share);
        // Hide sharing when no share hook was registered, so the share button can only fire with a
        // callback present.
        if (shareCallback == null) {
            shareView.setVisibility(View.GONE);
        } else {
            shareView.setVisibility(View.VISIBLE);
        }
        previewView = (TextView) findViewById(R.id.tv_video_cover_pre);
        editView = (TextView) findViewById(R.id.tv_video_cover_edit);
        deleteView = (TextView) findViewById(R.id.tv_video_cover_delete);
        imageLoader = ImageLoader.getInstance();
        loadingView = (LoadingView) findViewById(R.id.video_desc_loading_view);
        // Start in the loading state; the callbacks in loadData later switch it to success or
        // failure.
        loadingView.loading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        editView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_top_back) {
            VideoDescActivity.this.finish();
        } else if (id == R.id.tv_video_cover_pre) {
            // isPublish is only set in bindData, so before a load it is 0 and preview is refused;
            // a nonzero value therefore also means videoBean has been filled.
            if (isPublish == 0) {
                ToastUtils.displayToast(activity, "该视频未发布，无法预览");
            } else {
                // Re-applies the active background, then opens the preview with the title, the
                // urls page address, the summary and the cover picture.
                previewView.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
                PreviewActivity.start(activity, videoBean.getTitle(), videoBean.getUrls(), videoBean.getSummary(), videoBean.getCoverpicture());
            }
        } else if (id == R.id.tv_video_cover_share) {
            // Sharing is handed to the external hook with the url value, not the urls value used
            // by the built-in share helpers below.
            if (shareCallback != null && videoBean != null)
                shareCallback.onShareOpen(activity, videoBean.getUrl(), videoBean.getTitle(), videoBean.getSummary(), videoBean.getCoverpicture());
        } else if (id == R.id.tv_video_cover_edit) {
            // Editing needs no loaded bean; before a load it forwards default field values.
            editVideo();
        } else if (id == R.id.tv_video_cover_delete) {
            // The delete dialog is built fresh on each click and needs the bean, because
            // deleteVideo reads its column id.
            if (videoBean != null) {
                buildDeleteDialog().show();
            } else {
                ToastUtils.displayToast(activity, "该视频不存在");
            }
        }
    }

    private void playVideo() {
        // Hands the url to any installed viewer through ACTION_VIEW with a custom MIME type; if no
        // activity matches, startActivity throws ActivityNotFoundException, which the catch turns
        // into a toast.
        Uri localUri = Uri.parse(url);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        localIntent.setDataAndType(localUri, "juxian_video/mp4");
        localIntent.putExtra("android.intent.extra.screenOrientation", 1);
        try {
            startActivity(localIntent);
        } catch (Exception e) {
            ToastUtils.displayToast(activity, "没有默认的播放器");
            e.printStackTrace();
        }
    }

    /**
     * @return 删除视频的对话框
     */
    private ManagerExitDialog buildDeleteDialog() {
        // Only the positive button goes on to deleteVideo, and it dismisses the confirmation
        // before deleteVideo opens its own waiting dialog; the negative and exit buttons just
        // dismiss.
        ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.juxian_manager_video_delete));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteVideo();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setExitButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The built dialog is also kept in exitDialog, replacing any earlier one.
        exitDialog = builder.create(false);
        return exitDialog;
    }

    /**
     * 显示分享面板
     */
    private void showShareDialog() {
        // Only events with id 1 carry a share choice; their status is the option number that
        // handleShareOption maps to an action, and all other ids are ignored.
        DialogUtils.showShareNavigation(activity, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int id, int status) {
                switch (id) {
                    case 1:
                        handleShareOption(status);//处理分享结果
                        break;
                    default:
                        break;
                }
            }
        }, 1);
    }

    private void bindData(VideoDescBean videoBean) {
        videoTitle = videoBean.getTitle();
        state = videoBean.getState();
        date = videoBean.getDate();
        // The server date is multiplied by 1000 before the string concatenation turns the product
        // into text for DateUtil, e.g. 1500 becomes "1500000".
        String strdate = DateUtil.getStrTime(date * 1000 + "");
        dateView.setText(strdate);
        coverPicture = videoBean.getCoverpicture();
        summary = videoBean.getSummary();
        type = videoBean.getType();
        typeDesc = videoBean.getType_desc();
        isPublish = videoBean.getIs_publish();
        money = videoBean.getMoney();
        password = videoBean.getPassword();
        location = videoBean.getPosition();
        columnId = videoBean.getColumn_id();
        columnName = videoBean.getColumn_name();
        url = videoBean.getUrl();
        tag = videoBean.getTag();
        duration = videoBean.getDuration();
        size = videoBean.getSize();
        urls = videoBean.getUrls();

        titleView.setText(videoTitle);
        // Unpublished videos get the normal background on the preview button and published ones
        // the active background, matching the isPublish check in onClick.
        if (isPublish == 0) {
            previewView.setBackgroundResource(R.drawable.juxian_bottom_actinfo_normal_round);
        } else {
            previewView.setBackgroundResource(R.drawable.juxian_bottom_actinfo_round);
        }
        titleTextView.setText(videoTitle);
        // With a local path, the state code picks the transfer label and colour: 0 means in
        // progress, 1 success, and any other value, such as 2 or -1, failure; duration and size
        // are shown as well.
        if (!CommonUtils.isNull(videoPath)) {//回传
            //进度
            if (state == 0) {
                stateView.setText("正在回传");
                stateView.setTextColor(getResources().getColor(R.color.juxian_manager_live_yes));
            } else if (state == 1) {
                stateView.setText("回传成功");
                stateView.setTextColor(getResources().getColor(R.color.juxian_manager_live_no));
            } else {
                stateView.setText("回传失败");
                stateView.setTextColor(getResources().getColor(R.color.juxian_manager_live_end));
            }
            //其他信息
            watchView.setText("谁可以看 :" + typeDesc + " | ");
            durationView.setText("时长 ：" + duration + " | ");
            sizeView.setText("大小 ：" + size);
        } else {
            stateView.setText("回传成功");
            stateView.setTextColor(getResources().getColor(R.color.juxian_manager_live_no));
            //其他信息
            watchView.setText("谁可以看 :" + typeDesc);
            durationView.setText("");
            sizeView.setText("");
        }

        columnView.setText("所属栏目 ：" + columnName);
        locationView.setText("地        点 : " + location);
        contentView.setText("描述 :\n" + summary);
        //设置播放视频
        if (CommonUtils.isNull(url)) {
            ToastUtils.displayToast(activity, "没有该视频资源");
        } else {
            videoPlayer.setUp(url, coverPicture, "", false, "");
        }

        interactionDesc2 = videoBean.getInteraction_desc2();
        String interactionids = videoBean.getInteraction();
        // interaction is a comma-separated list of integers that are summed into interactionId,
        // e.g. "1,2,4" gives 7; String.split drops trailing empties, so "1,2," gives 3. A blank or
        // non-numeric token, as in "1,,2", makes parseInt throw NumberFormatException. When
        // interaction is empty, interactionId keeps its previous value.
        if (!CommonUtils.isNull(interactionids)) {
            String[] strArr = interactionids.split(",");//分割则变成了字符串数组
            int[] intArr = toIntArray(strArr);//字符串数组转换为int数组
            int intCount = 0;
            for (int i = 0; i < intArr.length; i++) {//将intArr中的每一个数值相加
                intCount = intCount + intArr[i];
            }
            interactionId = intCount;//将数据获取
        }

        // Returns the column id and name to the caller with result code 0, the value of
        // RESULT_CANCELED; the result is set again on every successful load.
        Intent intent = new Intent();
        intent.putExtra("lid", columnId);
        intent.putExtra("lidname", columnName);
        activity.setResult(0, intent);
    }

    /**
     * 隐藏等待对话框
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void loadData() {
        RequestParams requestParams = new RequestParams(Constants.URL_VIDEO_UPLOAD_DESC);
        // Connect timeout in milliseconds, i.e. 10 seconds.
        requestParams.setConnectTimeout(10000);
        // When not logged in, no request is sent and no retry listener is set, so the loading view
        // stays in its loading state.
        if (!LoginUtils.isLogin(activity)) {
            ToastUtils.displayToast(activity, "您尚未登录");
        } else {
            final String sessionId = LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            requestParams.addBodyParameter("sessionid", sessionId);
            requestParams.addBodyParameter("id", videoId + "");
            CommonUtils.getRequestParameters(requestParams, logTag + "活动列表");

            x.http().get(requestParams, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                public void handleResponse(String response) {
                    LogUtils.i(logTag, "请求地址:" + Constants.URL_ACT_DES + "\n请求结果:" + response.toString());
                    // A null bean, from a non-200 code or a malformed reply, shows the failure
                    // state and leaves the earlier field values and views untouched.
                    videoBean = parseVideoBean(response);
                    if (videoBean == null) {
                        loadingView.loadFailed();
                        return;
                    }
                    bindData(videoBean);
                    loadingView.loadSuccess();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i(logTag, "onError:" + ex.toString());
                    // Network errors also show the failure state, whose click listener retries the
                    // load.
                    loadingView.loadFailed();
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                }
            });

            // Registered after the request has started; clicking the failed view calls loadData
            // again.
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次请求数据
                    loadData();
                }
            });
        }
    }

    /**
     * 解析视频详情接口
     */
    private VideoDescBean parseVideoBean(String response) {
        // message is read before the code check, so a reply without it throws and yields null;
        // code uses optInt, so a missing code reads as 0 and takes the toast branch.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String message = jsonObject.getString("message");
            if (jsonObject.optInt("code") == 200) {
                String title, coverpicture, summary, position, column_name, tag, duration, size, url, urls, interaction, interaction_desc1, interaction_desc2, type_desc, password;
                long date;
                int state, type, money, is_publish, column_id;
                // Every field is read with a strict getter, so a single missing or mistyped key
                // throws JSONException, which is printed, and null is returned with no toast.
                JSONObject result = jsonObject.getJSONObject("result");
                title = result.getString("title");
                state = result.getInt("state");
                date = result.getLong("date");
                coverpicture = result.getString("coverpicture");
                summary = result.getString("summary");
                type = result.getInt("type");
                type_desc = result.getString("type_desc");
                money = result.getInt("money");
                password = result.getString("password");
                position = result.getString("position");
                column_id = result.getInt("column_id");
                column_name = result.getString("column_name");
                tag = result.getString("tag");
                duration = result.getString("duration");
                size = result.getString("size");
                url = result.getString("url");
                is_publish = result.getInt("is_publish");
                urls = result.getString("urls");
                interaction = result.getString("interaction");
                interaction_desc1 = result.getString("interaction_desc1");
                interaction_desc2 = result.getString("interaction_desc2");

                VideoDescBean liveBean = new VideoDescBean();
                liveBean.setTitle(title);
                liveBean.setState(state);
                liveBean.setDate(date);
                liveBean.setCoverpicture(coverpicture);
                liveBean.setSummary(summary);
                liveBean.setType(type);
                liveBean.setType_desc(type_desc);
                liveBean.setMoney(money);
                liveBean.setPassword(password);
                liveBean.setPosition(position);
                liveBean.setColumn_id(column_id);
                liveBean.setColumn_name(column_name);
                liveBean.setTag(tag);
                liveBean.setDuration(duration);
                liveBean.setSize(size);
                liveBean.setUrl(url);
                liveBean.setIs_publish(is_publish);
                liveBean.setUrls(urls);
                liveBean.setInteraction_desc1(interaction_desc1);
                liveBean.setInteraction(interaction);
                liveBean.setInteraction_desc2(interaction_desc2);

                LogUtils.e("详情内容：——————》", title + "  " + state + " " + date + "  " + coverpicture + " " + summary + "  " + type + " " + type_desc + "  " + money + "   " + position);
                return liveBean;
            } else {
                ToastUtils.displayToast(activity, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理分享结果
     *
     * @param item 选择的分享类型数
     */
    public void handleShareOption(int item) {
        // Option 1 runs shareToWeChatSession, 2 shareToWeChatTimeline and 3 copyLink; other values
        // do nothing. All three read videoBean, so they assume a load has succeeded.
        switch (item) { // 处理分享结果
            case 1:
                shareToWeChatSession();
                break;
            case 2:
                shareToWeChatTimeline();
                break;
            case 3:
                copyLink();
                break;
            default:
                break;
        }
    }

    /**
     * 分享到微信对话
     */
    private void shareToWeChatSession() {// 正在跳转的提示框
        // Opens a waiting dialog, then loads the cover image; each outcome except start closes the
        // dialog and shares the urls page with target 0, attaching the bitmap only when loading
        // completed.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(videoBean.getCoverpicture(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, null, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrls() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, bitmap, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrls() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, null, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrls() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }
        });
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWeChatTimeline() {// 正在跳转的提示框
        // Same flow as the chat variant, but ShareUtils.shareWebPage gets target 1.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(videoBean.getCoverpicture(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, null, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrls() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, bitmap, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrl() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, null, videoBean.getUrls(), videoBean.getTitle(), videoBean.getSummary());
                LogUtils.i(logTag + "微信分享", "地址--->" + videoBean.getUrl() + ",标题--->" + videoBean.getTitle() + ",内容--->" + videoBean.getSummary());
            }
        });
    }

    /**
     * 复制链接
     */
    private void copyLink() {// 复制链接
        LogUtils.i(logTag, "点击了onCopyLink");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the urls value, the same address the share helpers send, under the clip label ju
        // xian.
        ClipData clip = ClipData.newPlainText("ju xian", videoBean.getUrls());
        clipboard.setPrimaryClip(clip);
        ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // 正在删除的提示框
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "请稍后...", false);
        // The waiting dialog opened just above is closed in onFinished, which xUtils calls after
        // success, error or cancellation.
        RequestParams requestParams = new RequestParams(Constants.URL_DELETE_VIDEO_UPLOAD_DESC);
        if (!LoginUtils.isLogin(activity)) {
            ToastUtils.displayToast(activity, "您尚未登录");
        } else {
            final String sessionId = LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);
            requestParams.addBodyParameter("sessionid", sessionId);
            requestParams.addBodyParameter("id", videoId + "");
            // column_id comes from the bean, so deleteVideo must only run after a successful load,
            // which the null check on the delete button enforces.
            requestParams.addBodyParameter("column_id", videoBean.getColumn_id() + "");
            CommonUtils.getRequestParameters(requestParams, logTag + "活动列表");

            x.http().get(requestParams, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                public void handleResponse(String response) {
                    LogUtils.i(logTag, "请求地址:" + Constants.URL_DELETE_VIDEO_UPLOAD_DESC
                            + "\n请求结果:" + response.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        // A 200 code shows a toast and closes this screen; any other code shows
                        // the server message and keeps the screen open.
                        if (jsonObject.optInt("code") == 200) {
                            ToastUtils.displayToast(activity, "删除成功");
                            activity.finish();
                        } else {
                            ToastUtils.displayToast(activity, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i(logTag, "onError:" + ex.toString());
                    // The toast uses the application context from x.app() rather than the
                    // activity.
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onFinished() {
                    dismissProgress();
                }
            });
        }
    }

    /**
     * 去编辑页
     */
    private void editVideo() {
        // Forwards the fields copied in bindData; the keys pay, code, Interaction and
        // Interactionid carry money, password, interaction_desc2 and the summed interaction ids.
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("coverpicture", coverPicture);
        intent.putExtra("state", state);
        intent.putExtra("title", videoTitle);
        intent.putExtra("date", date);
        intent.putExtra("publish", isPublish);
        intent.putExtra("type", type);
        intent.putExtra("type_desc", typeDesc);
        intent.putExtra("column", columnName);
        intent.putExtra("columnid", columnId);
        intent.putExtra("location", location);
        intent.putExtra("tag", tag);
        intent.putExtra("summary", summary);
        intent.putExtra("id", videoId);
        intent.putExtra("pay", money);
        intent.putExtra("code", password);
        intent.putExtra("path", videoPath);
        intent.putExtra("Interaction", interactionDesc2);//扩展名称
        intent.putExtra("Interactionid", interactionId);//扩展id的加法总和
        intent.putExtra("url", url);

        // Request code 2 is the one onActivityResult checks.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when the edit screen returned data; the result code is not checked, so any
        // returned Intent triggers a reload.
        if (requestCode == 2 && data != null) {// 编辑页面返回后重新加载数据
            // Put the view back into the loading state first, since loadData itself does not.
            loadingView.loading();
            loadData();
        }
    }

    /*string转换为int*/
    public int[] toIntArray(String[] strarr) {
        // Output keeps the input order and length; parseInt accepts an optional sign but no
        // spaces, so " 2" throws NumberFormatException.
        int arr[] = new int[strarr.length];
        for (int i = 0; i < strarr.length; i++) {
            arr[i] = Integer.parseInt(strarr[i]);
        }
        return arr;
    }

    // 视频回传监听
    public void onProgressChanged(int mProgress) {
        // At 100 the details are reloaded so the server state replaces the in-progress label;
        // smaller values are only logged.
        if (mProgress == 100) {
            loadData();
            LogUtils.e("progress == 100---->", "回传成功了");
        }
        LogUtils.e("我的视频详情进度条", mProgress + "");
    }

    /**
     * 进度条观察者，实现Observer接口，收到消息后更新界面
     */
    class ProgressObserver implements Observer {
        public ProgressObserver() {
        }

        @Override
        public void update(Observable arg0, Object arg1) {
            // The notified argument must be an Integer: null fails unboxing with a
            // NullPointerException and any other type throws ClassCastException.
            int progress = (Integer) arg1;// 获取传递过来的参数
            onProgressChanged(progress);
        }
    }

    /**
     * Handler subclass that passes every message to the base implementation, which does nothing by
     * default.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tell the share hook that this screen is ending, only when one was registered.
        if(shareCallback!=null)
        shareCallback.onShareEnd();
    }
}
