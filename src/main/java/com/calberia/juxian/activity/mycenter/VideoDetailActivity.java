/*
 * Shows one video passed in by the launching intent, lets the user edit its title, price and
 * content and post the edits to the server, and offers link sharing through a share dialog.
 * onCreate reads the video, then runs initViews, bindData and bindListeners in that order, since
 * the later two use views found by the first. The screen toggles between a view mode and an edit
 * mode by switching the edit/publish bar, the save and cancel buttons and the enabled state of the
 * three fields. After a successful save the server's returned VideoModify is kept in modify, and
 * fillFields and loadShareInfo then prefer it over the original video. progressDialog is shared by
 * the save request and both share flows and is closed through dismissProgress.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.other.CommonWebActivity;
import com.calberia.juxian.bean.SourceVideo;
import com.calberia.juxian.bean.VideoModify;
import com.calberia.juxian.jcplayer.JCVideoPlayer;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareDialog;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ShareDialog.ShareListener {
    /**
     * Also used as a prefix for the request and share log labels.
     */
    private static String logTag = "VideoDetailActivity";
    /**
     * Alias of this, so anonymous callbacks and helpers can take the activity as a Context without
     * qualifying it.
     */
    private Activity activity = this;
    private TextView backIv, cancelTv, saveTv, leftTv, titleTv, viewsTv, incomeTv, shareTv;
    private EditText titleEt, priceEt, contentEt;
    /**
     * Filled by validateInput and read by saveVideo, so they hold only the values from the most
     * recent validation.
     */
    private String title, price, content;
    private ShareDialog shareDialog;
    private JCVideoPlayer videoPlayer;

    private RelativeLayout editRl, publishRl;
    private LinearLayout editPublishLl;

    /**
     * Read from the intent extra video_bean once in onCreate; later methods read its share URL,
     * photo and source id.
     */
    private SourceVideo video = null;
    private ProgressDialog progressDialog = null;
    /**
     * Server copy returned by the last successful save; null until then, and when set it overrides
     * video in fillFields and loadShareInfo.
     */
    private VideoModify modify = null;
    /**
     * Refreshed by loadShareInfo before each publish, share or copy action; empty until the first
     * such call.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareContent = "";

    /**
     * Checks both null and isShowing, so it can run twice for one request, as saveVideo's
     * callbacks do from handleResult and onFinished.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it, so the focused field stays visible when the soft
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.juxian_activity_video_detail);

        Intent intent = getIntent();
        if (intent != null) {
            video = intent.getExtras().getParcelable("video_bean");
        }
        // The result is set up front, so the caller receives RESULT_OK with the same intent
        // however the screen is closed.
        setResult(RESULT_OK, intent);

        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        backIv = (TextView) findViewById(R.id.top_back_iv);
        backIv.setTypeface(IconfontUtils.getTypeface(activity));

        titleTv = (TextView) findViewById(R.id.top_title);
        cancelTv = (TextView) findViewById(R.id.top_cancel);
        titleTv.setText("视频编辑");
        // INVISIBLE rather than GONE keeps the cancel slot's space in the header, so the title
        // does not shift when it appears in edit mode.
        cancelTv.setVisibility(View.INVISIBLE);

        leftTv = (TextView) findViewById(R.id.video_detail_title_left_tv);

        videoPlayer = (JCVideoPlayer) findViewById(R.id.video_player);
        titleEt = (EditText) findViewById(R.id.video_detail_title_et);
        priceEt = (EditText) findViewById(R.id.video_detail_price_et);
        contentEt = (EditText) findViewById(R.id.video_detail_content_et);
        viewsTv = (TextView) findViewById(R.id.video_detail_view_tv);
        incomeTv = (TextView) findViewById(R.id.video_detail_income_tv);

        editRl = (RelativeLayout) findViewById(R.id.video_edit_rl);
        publishRl = (RelativeLayout) findViewById(R.id.video_publish_rl);
        shareTv = (TextView) findViewById(R.id.video_share_tv);

        editPublishLl = (LinearLayout) findViewById(R.id.video_edit_publish_ll);
        saveTv = (TextView) findViewById(R.id.video_detail_save_tv);

        // One local is reused for the two icon labels, which need only the icon font and no other
        // handling.
        TextView tv = (TextView) findViewById(R.id.video_edit_tv);
        tv.setTypeface(IconfontUtils.getTypeface(activity));

        tv = (TextView) findViewById(R.id.video_publish_tv);
        tv.setTypeface(IconfontUtils.getTypeface(activity));
    }

    private void bindData() {
        // With no video, the fields, counters and player stay at their layout defaults.
        if (video != null) {
            fillFields();
            viewsTv.setText("观看人数 " + video.getViews());
            incomeTv.setText("收入 ¥" + video.getIncome());
            // Passes the video URL and cover photo; the remaining arguments are fixed.
            videoPlayer.setUp(video.getUrl(), video.getPhoto(), " ", false, "");
        }
    }

    private void fillFields() {
        // Saved values win over the values the screen opened with; "" + turns each value into
        // text, so a null shows as the word null.
        if (modify != null) {
            titleEt.setText("" + modify.getTitle());
            priceEt.setText("" + modify.getPrice());
            contentEt.setText("" + modify.getContent());
            return;
        }
        titleEt.setText("" + video.getTitle());
        priceEt.setText("" + video.getPrice());
        contentEt.setText("" + video.getContent());
    }

    private void setEditMode(boolean isEdit) {
        // The left title label appears only while editing; the three fields accept input only in
        // edit mode.
        if (isEdit) {
            leftTv.setVisibility(View.VISIBLE);
        } else {
            leftTv.setVisibility(View.GONE);
        }
        titleEt.setEnabled(isEdit);
        priceEt.setEnabled(isEdit);
        contentEt.setEnabled(isEdit);
    }

    private void bindListeners() {
        backIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        editRl.setOnClickListener(this);
        publishRl.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.top_cancel) {
            editPublishLl.setVisibility(View.VISIBLE);
            saveTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.INVISIBLE);
            setEditMode(false);

            fillFields();
        } else if (id == R.id.video_edit_rl) {
            editPublishLl.setVisibility(View.GONE);
            saveTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);

            // Edit mode focuses the title and places the cursor at its end; for a title "abc" the
            // selection becomes 3, then the keyboard is shown.
            titleEt.setFocusable(true);
            titleEt.requestFocus();
            setEditMode(true);

            titleEt.setFocusableInTouchMode(true);
            CharSequence ttitle = titleEt.getText();
            if (ttitle instanceof Spannable) {
                Spannable spanText = (Spannable) ttitle;
                Selection.setSelection(spanText, ttitle.length());
            }

            titleEt.findFocus();
            titleEt.invalidate();
            titleEt.setCursorVisible(true);

            CommonUtils.showSoftInput(activity, titleEt);
        } else if (id == R.id.video_publish_rl) {
            // Share info is loaded first, so the web page opens the saved share URL rather than an
            // empty or stale one.
            loadShareInfo();
            CommonWebActivity.start(activity, "内容详情", shareUrl);
        } else if (id == R.id.video_share_tv) {
            showShareDialog();
        } else if (id == R.id.video_detail_save_tv) {
            saveVideo();
        }
    }

    /**
     * Sends nothing unless validateInput passes; otherwise validateInput has already shown a toast
     * and focused the empty field.
     */
    private void saveVideo() {
        if (validateInput()) {
            // Kept in the field so the request callbacks can close it through dismissProgress.
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在保存...", true);
            RequestParams params = new RequestParams(Constants.URL_MODIFY_VIDEO_DETAIL);
            params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
            // The source id comes from the original video even after edits, since a save changes
            // only title, price and content.
            params.addBodyParameter("sourceid", "" + video.getSourceid());
            params.addBodyParameter("title", title);
            params.addBodyParameter("price", price);
            params.addBodyParameter("content", content);
            CommonUtils.getRequestParameters(params, logTag + "保存视频详情编辑信息");
            x.http().post(params, new Callback.CommonCallback<String>() {
                // Parsed from the response; status stays -1 until a reply is read.
                private int status = -1;
                private String message;

                @Override
                public void onSuccess(String result) {
                    handleResult(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i(logTag, "onError:" + ex.toString());
                    // Uses the application context from x.app() for the toast; the progress dialog
                    // is still closed by onFinished.
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success or error, so the dialog closes even when handleResult is
                    // never reached.
                    dismissProgress();
                }

                public void handleResult(String result) {
                    dismissProgress();
                    LogUtils.i(VideoDetailActivity.logTag, "请求地址:" + Constants.URL_MODIFY_VIDEO_DETAIL + "\n请求结果:" + result);
                    if (result == null) {
                        ToastUtils.displayToast(activity, "提交失败，请重试");
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        // getString throws if message is missing, which skips to the catch and
                        // leaves the screen in edit mode; optInt gives 0 for a missing status,
                        // which takes the failure branch.
                        message = object.getString("message");
                        status = object.optInt("status");
                        // On success the returned record becomes modify, so a later cancel,
                        // publish or share uses the saved values.
                        if (status == 200) { // 保存成功
                            JSONObject resultObj = object.getJSONObject("result");
                            // This local named video is the VideoModify result and shadows the
                            // SourceVideo field inside this block.
                            VideoModify video = VideoModify.objectFromData(resultObj.toString());
                            VideoDetailActivity.this.modify = video;
                            // If parsing yields null, the typed text stays in the fields, but the
                            // screen still returns to view mode.
                            if (video != null) {
                                titleEt.setText("" + video.getTitle());
                                priceEt.setText("" + video.getPrice());
                                contentEt.setText("" + video.getContent());
                            }

                            editPublishLl.setVisibility(View.VISIBLE);
                            saveTv.setVisibility(View.GONE);
                            cancelTv.setVisibility(View.INVISIBLE);
                            setEditMode(false);
                        } else {
                            // On any other status the server's message is shown and edit mode
                            // stays on, so the user can correct and resave.
                            ToastUtils.displayCenterToast(activity, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * Only price is trimmed; title and content are checked as typed, and the first empty field in
     * title, price, content order gets the toast and focus.
     */
    private boolean validateInput() {
        title = titleEt.getText().toString();
        price = priceEt.getText().toString().trim();
        content = contentEt.getText().toString();
        if (CommonUtils.isNull(title)) {
            ToastUtils.displayToast(activity, "标题不能为空");
            titleEt.requestFocus();
        } else if (CommonUtils.isNull(price)) {
            ToastUtils.displayToast(activity, "价格不能为空");
            priceEt.requestFocus();
        } else if (CommonUtils.isNull(content)) {
            ToastUtils.displayToast(activity, "内容不能为空");
            contentEt.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // In view mode the default back handling runs; the reset below runs on both paths.
        if (editPublishLl.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
        // In edit mode back only leaves editing; unlike cancel it does not call fillFields, so
        // unsaved text stays in the disabled fields.
        editPublishLl.setVisibility(View.VISIBLE);
        saveTv.setVisibility(View.GONE);
        cancelTv.setVisibility(View.INVISIBLE);
        setEditMode(false);
    }

    private void showShareDialog() {
        // The dialog is created on first use and reused, with this activity as its listener.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(this);
        }
        shareDialog.show();
    }

    private void loadShareInfo() {
        // Starts from the original video, then takes the saved copy's URL, title and content when
        // a save has succeeded.
        shareUrl = video.getShare_url();
        shareTitle = video.getTitle();
        shareContent = video.getContent();

        if (modify != null) {
            shareUrl = modify.getShare_url();
            shareTitle = modify.getTitle();
            shareContent = modify.getContent();
        }
    }

    @Override
    public void onShareWx() {
        // The dialog opens before the asynchronous image load and closes in whichever load
        // callback fires.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        loadShareInfo();

        // The share photo always comes from the original video, even after edits; every load
        // outcome shares, passing the bitmap only when loading completes and null on failure or
        // cancel.
        ImageLoader.getInstance().loadImage(video.getShare_photo(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                dismissProgress();
                // The first argument selects share target 0; onShareWxCircle passes 1 with
                // otherwise identical steps.
                ShareUtils.shareWebPage(0, VideoDetailActivity.this, null, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                dismissProgress();
                ShareUtils.shareWebPage(0, VideoDetailActivity.this, arg2, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                dismissProgress();
                ShareUtils.shareWebPage(0, VideoDetailActivity.this, null, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }
        });

    }

    @Override
    public void onShareWxCircle() {
        // Same flow as onShareWx, but with share target 1.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        loadShareInfo();

        ImageLoader.getInstance().loadImage(video.getShare_photo(), new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                dismissProgress();
                ShareUtils.shareWebPage(1, VideoDetailActivity.this, null, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                dismissProgress();
                ShareUtils.shareWebPage(1, VideoDetailActivity.this, arg2, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                dismissProgress();
                ShareUtils.shareWebPage(1, VideoDetailActivity.this, null, shareUrl, shareTitle, shareContent);
                LogUtils.i(logTag + "微信分享",
                        "地址--->" + shareUrl + ",标题--->" + shareTitle + ",内容--->" + shareContent);
            }
        });
    }

    @Override
    public void onCopyLink() {
        // Refreshes share info first, so the copied link reflects the latest successful save.
        loadShareInfo();
        LogUtils.i(logTag, "点击了onCopyLink");
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The URL is placed on the clipboard as plain text under a fixed label.
        cmb.setPrimaryClip(ClipData.newPlainText("ju xian", shareUrl));

        ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
    }

}
