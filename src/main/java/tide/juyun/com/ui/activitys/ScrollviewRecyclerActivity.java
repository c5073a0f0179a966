/*
 * Displays one article in a WebView inside a ScrollView, above a related-news list and a paged
 * comment list, with a comment bar and collect, like, share and font-size actions. init takes the
 * article's url, itemid and share fields from the first bean extra present, in a fixed priority
 * order. It then configures the WebView with its clients and JavaScript bridges and loads the url
 * with userid, session and font query parameters appended. Each onPageFinished fetches related
 * news and restarts comment paging through onRefresh, and onLoadMoreRequested then advances the
 * shared page counter. Bridge calls from the page overwrite shared fields such as itemid,
 * mShareItem and the reply markers, which submitComment, doShare and the collect and like requests
 * read later. EventBus registration in init pairs with onDestroy, and the home/lock receiver
 * registered in onResume pairs with onPause.
 */
package tide.juyun.com.ui.activitys;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.tidemedia.juxian.JxLiveManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;
import com.mellatro.wxapi.WXEntryImpl;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.adapter.NewsAdapterRelative;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.FavorBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.IndexListBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.WXPayListener;
import tide.juyun.com.layoutmanager.MyLinearLayoutManager;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.CommentPuPopCommNoBG;
import tide.juyun.com.ui.view.DivergeViewSecond;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.FlutteringLayout;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.TextsizePop;
import tide.juyun.com.ui.view.slideback.SlidingLayout;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.FileUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getLiveUrl;

/**
 * Acts as its own click handler, pay-success listener, and refresh and load-more listener for the
 * comment adapter, so the comment list calls back into onRefresh and onLoadMoreRequested on this
 * instance.
 */
public class ScrollviewRecyclerActivity extends BaseActivity implements View.OnClickListener
        , WXPayListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final int FILECHOOSER_RESULTCODE = 1;
    private static final String TAG = "ScrollviewRecyclerActivity";
    /**
     * Request code for the camera capture started in openCarcme; onActivityResult handles it only
     * on the pre-Lollipop path, where it also runs afterOpenCamera before handing cameraUri to the
     * page.
     */
    private static final int REQ_CAMERA = 2;
    /**
     * Request code shared by both file-chooser paths: onShowFileChooser and chosePic start
     * activities with it, and onActivityResult resolves uploadMessage or mUploadMessage when it
     * comes back.
     */
    private static final int REQ_CHOOSE = 3;
    /**
     * One MATCH_PARENT params object reused by showCustomView, both for the video view inside the
     * holder and for the holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    @BindView(R.id.news_detail_webview)
    WebView webview;
    @BindView(R.id.flutteringLayout)
    FlutteringLayout flutteringLayout;
    @BindView(R.id.news_detail_top_title)
    TextView news_detail_top_title;
    @BindView(R.id.scrollview_webview)
    ScrollView scrollview_webview;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.ll_relative)
    LinearLayout ll_relative;//相关推荐
    @BindView(R.id.rv_relative)
    FixedRecyclerView rv_relative;//相关推荐 列表
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.error_parent)
    View error_parent;
    IndexListBean bannerBean;
    /**
     * File Uri of the camera capture; on the pre-Lollipop path onActivityResult hands it to the
     * page as the chosen file.
     */
    Uri cameraUri;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.divider2)
    View divider2;//评论分割线
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.iv_commnet)
    ImageView iv_commnet;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    /**
     * Floating popup that shows "+1", a text or an image over a target view; good, deleteCollect
     * and doCollect set its content right before calling show.
     */
    GoodView mGoodView;
    @BindView(R.id.divergeView)
    DivergeViewSecond divergeView;
    /**
     * Starts as the "config" preferences read in init, but onActivityResult replaces it with the
     * default shared preferences when a result is OK, so later reads through this field use the
     * other file.
     */
    SharedPreferences prefs;
    /**
     * Adapter of the comment list; onRefresh builds a new one on every load except a post-submit
     * refresh that finds one already set, and the load-more callbacks dereference it, so
     * onLoadMoreRequested needs onRefresh to have run first.
     */
    private ChatHomeAdapter chatHomeAdapter;
    /**
     * Channel id from the intent; doCollect and the btn_favor case replace an empty value with
     * "1167996" before using it.
     */
    String channelid;
    /**
     * Copied from the page's share JSON in shareData; when true, submitComment also sends the
     * comment as "message" and the article id as "id".
     */
    boolean liveflag;
    private CommentPuPopCommNoBG commentPublishPop;//发表评论 弹窗
    /**
     * Layout manager of the comment list; init switches its scrolling off with
     * setScrollEnabled(false) so the list sits inside the outer ScrollView.
     */
    private MyLinearLayoutManager mCartLinearLayoutManager;

    /**
     * Six bitmaps loaded in init for the diverge animation; Provider looks them up by Integer
     * index, so the valid keys are 0 to 5, and onDestroy nulls the list so Provider returns null
     * afterwards.
     */
    private ArrayList<Bitmap> mList;

    private ProgressDialog dialog;//分享的等待条
    private boolean isSuggestOrAbout;//从意见反馈和关于我们点击评论按钮进入评论页

    private int fontsize;//字体大小
    /**
     * 全屏代码
     */
    private FrameLayout fullscreenContainer;
    /**
     * Non-null only while a page video is shown full screen; showCustomView refuses a second view
     * while it is set, and hideCustomView does nothing while it is null.
     */
    private View customView;


    /**
     * Login flag read from prefs in init and refreshed by onActivityResult and the login event;
     * only the btn_favor case reads it, while other actions query SharePreUtil directly.
     */
    boolean login_state;

    /**
     * Callback handed over by onShowCustomView; hideCustomView calls onCustomViewHidden on it
     * after removing the view, so the WebView learns the custom view is gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * 文件选择回调
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Pre-Lollipop chooser callback, the counterpart of uploadMessage above; while it is non-null,
     * openFileChooser ignores new requests, and onActivityResult clears it after delivering one
     * Uri or null.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Timestamped camera output path built in openCarcme and read back by afterOpenCamera.
     */
    String imagePaths;
    /**
     * Target of image compression; it stays empty until the user picks the option in selectImage,
     * which points it at compress.jpg in a temp folder under external storage.
     */
    String compressPath = "";

    String type;
    /**
     * Set only after a successful submit; it makes the next onRefresh reuse the existing adapter
     * and scroll to position 1, and the scroll runnable clears it again.
     */
    private boolean isSubmitRefresh;//是否提交评论后的刷新

    /**
     * The first non-null of these four intent beans decides url, itemid and the share fields; only
     * newsBean also supplies the radio, TV, external-link, parent and allowcomment values.
     */
    NewsBean newsBean = null;
    FavorBean favorBean = null;
    FavorBean2 favorBean2 = null;
    /**
     * Address of the page currently shown; init prefixes it and adds query parameters,
     * shouldOverrideUrlLoading replaces it on in-app navigation, and the share, refresh, collect
     * and comment requests all read it.
     */
    String url = "";
    String preview = "";
    /**
     * Caller tag from the intent, normalized to "" in init; "my_favor" changes the layout
     * algorithm, and "music" changes back-key and video handling.
     */
    String flag = "";
    ShareUtils shareUtils;
    String uid = "";
    String sessionId = "";
    /**
     * Same prefs key as uid but with "0" as its default; init also forces "0" for an empty value
     * before it goes into the url.
     */
    String userId = "0";
    String username = "";
    /**
     * Reply target and prefix pushed from the page through CommentJSObject; the lowercase
     * secondComment and commentName below are the same pair set from native reply taps, and
     * submitComment checks both pairs.
     */
    private String SecondComment = "";//二级评论
    private String CommentName = "";//评论人的名字
    /**
     * Global id of the article that comments, likes, collects and counts refer to; shareData,
     * pushCommentAndroid and pushGlobalid can overwrite it after the page loads.
     */
    String itemid = "";
    String content = "";
    /**
     * Taken from newsBean; playVideo sends items with this flag set to VideoPlayerActivity instead
     * of the other players.
     */
    private boolean mRadio = false;
    String share_title = "";
    String share_image = "";
    String share_content = "";
    private boolean is_artical_collect = false;//判断是否收藏了
    private boolean isTv = false;
    private SHARE_MEDIA mShareMedia = null;//H5分享时的分享类型
    private String firstUrl = "";//webview加载的第一页面
    private boolean isDingyue = false;//是否是从订阅号过来的
    private boolean isExlink = false;//是否隐藏点赞，收藏 评论列表等功能
    private String allowcomment = "";//服务端是否返回了可评论字段

    private PopupWindow mPopWindow;
    /**
     * Holds the dialog most recently built by dialog(); each call replaces it.
     */
    private AlertDialog finishAlert;
    private NewsAdapterRelative newsAdapter;
    /**
     * "No more comments" footer, inflated once and reused; each time it is re-added it is first
     * detached from any previous parent.
     */
    private View notLoadingView;
    /**
     * Comment item and count view captured on a like tap and read by doDianZan's response; a
     * second tap before the response arrives replaces both.
     */
    private FavorBean2 mSelectFavorBean;
    private TextView myZanView;
    private int mIndex = 0;
    /**
     * isError is raised by the error callbacks during a load and is read and cleared by
     * onPageFinished, which uses it to choose between the error view and the content.
     */
    private boolean isSuccess = false;
    private boolean isError = false;
    /**
     * Share progress callbacks: start shows the dialog, and result, error and cancel close it,
     * with error also showing a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(ScrollviewRecyclerActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };
    /**
     * Filled only by getRefreshData, and only when the response has a non-empty list.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    /**
     * Comment page number; onRefresh resets it to 1, and onLoadMoreRequested increments it before
     * each request and rolls it back on a network error. For example, after a refresh it is 1, a
     * load-more asks for 2, and a failed request returns it to 1, so the next attempt asks for 2
     * again.
     */
    private int page = 1;
    private String secondComment = "";
    private String commentName = "";
    private View headView;//webview加载的头部的View

    @Override
    public int setLayoutId() {
        return R.layout.activity_scrollviewrecycler;
    }

    @Override
    public void setSlideBack() {
        super.setSlideBack();
        SlidingLayout slideRootView = new SlidingLayout(this);
        slideRootView.bindActivity(this);
    }

    /**
     * Text-size slider position: showTextSizePop sets it to 25 times the chosen option, so 0, 25,
     * 50, 75 or 100, and onDestroy saves it; the default of 50 matches the default font size of 3.
     */
    private int lastPosition = 0;//字体大小滑动条的值

    /**
     * Runs during base setup: loads the saved text size, bitmaps and login data, picks the article
     * source from the intent, and starts the collect and comment-count queries. Only when a url is
     * known does it configure and load the WebView; without one it hides the loading view and
     * shows a toast.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void init() {
        lastPosition = SharePreUtil.getInt(mContext, "newsdetail_textsize", 50);
        fontsize = SharePreUtil.getInt(mContext, "font_size", 3);
        mGoodView = new GoodView(this);
        mList = new ArrayList<>();
        // Each drawable is cast to BitmapDrawable, so these resources must be bitmaps or init
        // throws ClassCastException; index 0 and index 5 hold the same image.
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zan_done, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zaninform, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.resource_heart0, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.resource_heart5, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dianzan_xin_select, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zan_done, null)).getBitmap());

        shareUtils = new ShareUtils(this, true);
        // Required for the two @Subscribe handlers below; onDestroy unregisters, so the two calls
        // stay paired.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().registerActivity(this);
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = mContext.getSharedPreferences("config", 0);
        login_state = prefs.getBoolean("login_state", false);
        uid = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        sessionId = prefs.getString("session_id", "");
        userId = prefs.getString("userid", "0");
        newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        bannerBean = (IndexListBean) getIntent().getSerializableExtra("bannerBean");
        favorBean = (FavorBean) getIntent().getSerializableExtra("favorBean");
        favorBean2 = (FavorBean2) getIntent().getSerializableExtra("favorBean2");
        isSuggestOrAbout = getIntent().getBooleanExtra("isSuggestOrAbout", false);
        type = getIntent().getStringExtra("type");
        channelid = getIntent().getStringExtra("channelid");
        flag = getIntent().getStringExtra("flag");
        // Normalized because later code calls flag.equals directly, which would throw on null.
        if (flag == null) {
            flag = "";
        }

        //软键盘发送 监听
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is EditorInfo.IME_ACTION_SEND; returning false lets the editor also run its
                // default handling for the action.
                if (actionId == 4) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ScrollviewRecyclerActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Stores the text in the content field before submitting, because
                    // submitComment compares this field, not only its argument, against
                    // CommentName when choosing the reply parent.
                    content = et_comment.getText().toString();
                    submitComment(content);
                    et_comment.setText("");
                    et_comment.clearFocus();
                }
                return false;
            }
        });

        // Sources are checked in the fixed order newsBean, bannerBean, favorBean, favorBean2, and
        // only the first non-null one is used; if none came, url stays empty and the else branch
        // at the end of init runs.
        if (newsBean != null) {
            //webview加载的文章的链接
            url = newsBean.getContentUrl();
            // Falls back from contentUrl to url to shareurl and stops at the first non-empty one;
            // firstUrl still takes contentUrl even when a fallback was used.
            if (TextUtils.isEmpty(url)) {
                url = newsBean.getUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = newsBean.getShareurl();
            }
            firstUrl = newsBean.getContentUrl();
            preview = newsBean.getPhoto();
            itemid = newsBean.getContentID();
            parent = newsBean.getParent();
            // Without a content id, the item id is getId() followed by the character "0"; for
            // example, an id of 123 becomes "1230".
            if (TextUtils.isEmpty(itemid)) {
                itemid = newsBean.getId() + "0";
            }
            share_title = newsBean.getTitle();
            share_content = newsBean.getSummary();
            share_image = newsBean.getPhoto();
            mRadio = newsBean.isRadio();
            isTv = newsBean.isTv();
            isExlink = newsBean.isExlink();

            // Normalized because initView calls allowcomment.equals, which would fail on null.
            allowcomment = newsBean.getAllowcomment();
            if (allowcomment == null) {
                allowcomment = "";
            }
        } else if (bannerBean != null) {
            url = bannerBean.getContentUrl();
            firstUrl = bannerBean.getContentUrl();
            preview = bannerBean.getPhoto();
            preview = bannerBean.getPhoto();
            itemid = bannerBean.getContentID();
            share_title = bannerBean.getTitle();
            share_content = "  ";
            share_image = bannerBean.getPhoto();
        } else if (favorBean != null) {
            url = favorBean.getUrl();
            firstUrl = favorBean.getUrl();
            preview = favorBean.getImage();
            itemid = favorBean.getId();
            share_title = favorBean.getTitle();
            share_content = "  ";
            share_image = favorBean.getImage();
        } else if (favorBean2 != null) {
            url = favorBean2.getHref();
            firstUrl = favorBean2.getHref();
            preview = favorBean2.getPhoto();
            itemid = favorBean2.getGid();
            share_title = favorBean2.getTitle();
            share_content = favorBean2.getSummary();
            share_image = favorBean2.getPhoto();
            isExlink = favorBean2.isExlink();
        }

        // Both queries use itemid as resolved above, before the page loads; queryArticalColl skips
        // an empty id, but queryArticalComment sends it anyway.
        queryArticalColl(itemid);
        queryArticalComment(itemid);

        news_detail_top_title.requestFocus();

        mCartLinearLayoutManager = new MyLinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        rv_relative.setLayoutManager(new LinearLayoutManager(mContext));

        mCartLinearLayoutManager.setScrollEnabled(false);

        if (!TextUtils.isEmpty(url)) {
            // A relative address is prefixed with the home URL, so "/a/1.html" becomes
            // NetApi.getHomeURL() + "/a/1.html"; anything starting with "http", https included, is
            // left as is.
            if (!url.startsWith("http")) {
                url = NetApi.getHomeURL() + url;
            }
            settings = webview.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // setMediaPlaybackRequiresUserGesture exists from API 17, hence the version check.
                settings.setMediaPlaybackRequiresUserGesture(false);//为了视频自动播放
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an https page load some http subresources instead of
                // blocking all of them.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);

            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);//设置DOM storage API
            settings.setDatabaseEnabled(true);//设置数据库API
            settings.setBuiltInZoomControls(true);

            settings.setTextZoom(100);

            //当网页宽度大于WebView宽度时，缩小网页以适应WebView宽度
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            // LOAD_NO_CACHE makes each load go to the network rather than to the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Only the favorites caller gets the narrow-columns layout; the repeated wide-viewport
            // call keeps the earlier setting.
            if (flag.equals("my_favor")) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                settings.setUseWideViewPort(true);
            }

            JavaScriptInterface jsInterface = new JavaScriptInterface();

            webview.setWebViewClient(new WebViewClient() {
                // Returning false lets the WebView load the address itself; true means this code
                // handled it. The current address, or a "//" address with a non-http scheme, is
                // left to the WebView, and an http address on another host without "live" opens in
                // an outside browser. Anything else becomes the new url, gets login and font
                // parameters if its host passes isSessionHost, and opens in NewsDetailActivity
                // when it contains "live" or in this WebView otherwise.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.e(TAG, "shouldOverrideUrlLoading..................");
                    // The parameter shadows the field, so the field is reached through
                    // ScrollviewRecyclerActivity.this; a match here lets a reload of the current
                    // page proceed normally.
                    if (url.equals(ScrollviewRecyclerActivity.this.url)) {
                        return false;
                    }

                    if (url.contains("//") && !(url.startsWith("http"))) {//含//但不以http开头的链接不在此处理
                        return false;
                    }
                    if (url.startsWith("http") && !Utils.isSessionHost(url, null) && !url.contains("live")) {//别的站的网页交给浏览器，不给它本页的桥
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // Stored before loading, so share, refresh and comment requests use the page
                    // the user is actually on.
                    ScrollviewRecyclerActivity.this.url = url;

                    String finalUrl;
                    //拼接userid、session和字号参数
                    if (!Utils.isSessionHost(url, null)) {
                        finalUrl = url;
                    } else if (url.contains("?")) {
                        finalUrl = url + "&userid=" + SharePreUtil.getString(mContext, "userid", "") + "&session=" + SharePreUtil.getString(mContext, "session_id", "") +
                                "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                    } else {
                        finalUrl = url + "?userid=" + SharePreUtil.getString(mContext, "userid", "") + "&session=" + SharePreUtil.getString(mContext, "session_id", "") +
                                "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                    }
                    // The check runs on the extended address, which then opens in
                    // NewsDetailActivity marked as an external link with comments allowed, while
                    // this page stays where it was.
                    if (finalUrl.contains("live")) {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        NewsBean categoryMoreTemp = new NewsBean();
                        categoryMoreTemp.setContentUrl(finalUrl);
                        categoryMoreTemp.setAllowcomment("1");
                        categoryMoreTemp.setExlink(true);

                        intent.putExtra("newsBean", (Serializable) categoryMoreTemp);
                        startActivity(intent);
                        return true;
                    } else {
                        // Loads the extended address here and reports the navigation as handled,
                        // so the WebView does not also load the bare one.
                        view.loadUrl(finalUrl);
                        return true;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!isError) {
                        isSuccess = true;
                        error_parent.setVisibility(View.GONE);
                        top_layout.setVisibility(View.VISIBLE);
                        scrollview_webview.setVisibility(View.VISIBLE);
                    } else {
                        top_layout.setVisibility(View.INVISIBLE);
                        error_parent.setVisibility(View.VISIBLE);
                        scrollview_webview.setVisibility(View.GONE);
                    }
                    isError = false;
                    getRelativeData();
                    onRefresh();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling means a page with a certificate error is not shown.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogUtil.i("onPageStarted", url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // On API 23 and later the request-based overload below also fires, so this
                    // legacy overload only marks errors on older systems.
                    if (Build.VERSION.SDK_INT < 23) {
                        isError = true;
                        isSuccess = false;
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only main-frame failures mark the load as failed, so a broken image or
                    // script inside a page that loaded does not bring up the error view.
                    if (request.isForMainFrame()) {
                        isError = true;
                        isSuccess = false;
                    }
                }
            });


            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                // 旧版WebView的文件选择回调
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    // These openFileChooser overloads are not overrides: older WebView versions
                    // look them up by signature, and all three funnel into the two-argument
                    // version.
                    openFileChooser(uploadMsg, "");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    // While a previous request is pending, the new one is dropped without its
                    // callback being called.
                    if (mUploadMessage != null) {
                        return;
                    }
                    mUploadMessage = uploadMsg;
                    selectImage();
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooser(uploadMsg, acceptType);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        WebChromeClient.FileChooserParams fileChooserParams) {
                    // A still-pending callback is answered with null first, since the WebView
                    // expects each chooser callback to be resolved before it opens another.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }
                    uploadMessage = filePathCallback;
                    // createIntent builds the chooser intent from the page's accept types.
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQ_CHOOSE);
                    } catch (ActivityNotFoundException e) {
                        // On failure the callback is cleared and false is returned, which tells
                        // the WebView that no chooser was shown.
                        uploadMessage = null;
                        Toast.makeText(getBaseContext(), "Cannot Open File Chooser",
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Activity progress runs from 0 to 10000, so a WebView progress of 45 becomes
                    // 4500.
                    setProgress(newProgress * 100);
                    // The loading overlay is hidden once 80 percent is reached, before
                    // onPageFinished runs.
                    if (newProgress >= 80) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    //注意，这里设置result.confirm()。必须要有。
                    //否则，前端页面调用alert弹框之后，能弹出提示框，但是没法执行接下来的js代码。
                    LogUtil.i("resu.......", "js result->" + message);
                    // Builds a fresh native dialog for each alert; the confirm on the next line
                    // releases the page's script at once, without waiting for the user to tap the
                    // button.
                    dialog(message).show();
                    result.confirm();
                    return true;
                }
            });

            // Each object is reachable from page script under the given name, for example
            // window.TideApp.login(). The activity itself is exposed under four names, so its
            // @JavascriptInterface methods such as shareData and setSource can be called through
            // any of them. Bridge methods run on a WebView background thread, not on the main
            // thread.
            webview.addJavascriptInterface(new LoginJSObject(), "TideApp");
            webview.addJavascriptInterface(jsInterface, "JSInterface");
            webview.addJavascriptInterface(new CommentJSObject(), "comment");
            webview.addJavascriptInterface(jsInterface, "JSInterface");
            webview.addJavascriptInterface(this, "share");
            webview.addJavascriptInterface(this, "onImageClick");
            webview.addJavascriptInterface(this, "image");
            webview.addJavascriptInterface(this, "download");
            webview.addJavascriptInterface(new KeyBordSearch(), "tidejsinterface");
            // CommonUtils.isNull also covers an empty stored id, so the query carries "0" rather
            // than an empty value.
            if (CommonUtils.isNull(userId)) {
                userId = "0";
            }
            // Skipped when the address already has a userid parameter, so init does not add a
            // second set.
            if (!url.contains("userid=")) {
                if (url.contains("?")) {
                    url = url + "&userid=" + userId + "&session=" + sessionId +
                            "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                } else {
                    url = url + "?userid=" + userId + "&session=" + sessionId +
                            "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                }
            }
            webview.loadUrl(url);
            LogUtil.i("sssss", url);

        } else {
            // With no address nothing loads, the comment and related lists stay empty, and only a
            // toast is shown.
            loadingView.setVisibility(View.GONE);
            Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
        }

        news_detail_top_title.setText("内容详情");

    }

    /**
     * Fetches related news for itemid after each page finish and replaces the adapter each time.
     * The section is made visible only for status 1 with a non-empty list, but the adapter is set
     * even when the result is null or empty. A parse failure shows a toast instead, and a network
     * error changes nothing.
     */
    public void getRelativeData() {
        Utils.OkhttpGet().url(NetApi.RELATIVE_NEWS).addParams("contentid", itemid).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            RecyclerViewMoreBean recyclerViewMoreBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                            if (recyclerViewMoreBean.status == 1 && recyclerViewMoreBean.getResult() != null &&
                                    recyclerViewMoreBean.getResult().size() > 0) {
                                ll_relative.setVisibility(View.VISIBLE);
                            }
                            newsAdapter = new NewsAdapterRelative(recyclerViewMoreBean.getResult(), mContext, true);
                            rv_relative.setAdapter(newsAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("数据解析异常");
                        }

                    }
                });
    }

    @Override
    public void initView() {
        // Any of three conditions hides the comment bar here; later responses in onRefresh set it
        // visible again in each of their branches.
        if (isExlink) {
            ll_comment.setVisibility(View.GONE);
        }
        if (isSuggestOrAbout) {
            ll_comment.setVisibility(View.GONE);
        }
        if (allowcomment.equals("1")) {
            ll_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Deferred with post because the measured width is zero until the first layout; the end
        // point is the top centre, so a width of 201 gives (100, 0) after integer division.
        divergeView.post(new Runnable() {
            @Override
            public void run() {
                divergeView.setEndPoint(new PointF(divergeView.getMeasuredWidth() / 2, 0));
                divergeView.setDivergeViewProvider(new Provider());
            }
        });
    }

    /**
     * Loads the first comment page without a page parameter and keeps it in mlist; an empty or
     * missing list leaves mlist unchanged, and parse errors are only logged.
     */
    private void getRefreshData(String contentId) {
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("获取评论列表失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                    if (favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                        mlist = favorResponse.getResult().getList();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", itemid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", "")).addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                    if (favorResponse != null && favorResponse.getResult() != null && favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        ll_comment.setVisibility(View.VISIBLE);

                        if (isSubmitRefresh) {
                            // After a submit the adapter is reused if one exists: setNewData swaps
                            // in the fresh page, openLoadMore takes that page's size, and
                            // removeAllFooterView drops any "no more" footer left from earlier
                            // paging.
                            if (chatHomeAdapter == null) {
                                chatHomeAdapter = new ChatHomeAdapter(mContext, favorResponse.getResult().getList(), false, false, false);
                                // The first page's item count is passed as the load-more page
                                // size.
                                chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                                chatHomeAdapter.closeLoadAnimation();
                                recyclerview.setAdapter(chatHomeAdapter);
                                chatHomeAdapter.setOnLoadMoreListener(ScrollviewRecyclerActivity.this);
                            } else {
                                chatHomeAdapter.setNewData(favorResponse.getResult().getList());
                                chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                                chatHomeAdapter.removeAllFooterView();
                            }
                        } else {
                            chatHomeAdapter = new ChatHomeAdapter(mContext, favorResponse.getResult().getList(), false, false, false);
                            chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                            chatHomeAdapter.closeLoadAnimation();
                            recyclerview.setAdapter(chatHomeAdapter);
                            chatHomeAdapter.setOnLoadMoreListener(ScrollviewRecyclerActivity.this);
                        }

                        // Position 1 is requested after a submit; the flag is cleared only inside
                        // this runnable, so it stays set if the list comes back empty.
                        if (isSubmitRefresh && chatHomeAdapter.getItemCount() > 0) {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerview.scrollToPosition(1);
                                    isSubmitRefresh = false;
                                }
                            });
                        }

                    } else {
                        ll_comment.setVisibility(View.VISIBLE);
                        // With no first-page data the load-more size is set to 10 and
                        // onLoadMoreRequested runs right away, so page goes from 1 to 2 and the
                        // second page is requested even though the first was empty.
                        chatHomeAdapter = new ChatHomeAdapter(null);
                        chatHomeAdapter.setViewLineVisi(false);
                        chatHomeAdapter.openLoadMore(10);
                        LogUtil.e(TAG, "list集合为空了----");
                        chatHomeAdapter.closeLoadAnimation();
                        recyclerview.setAdapter(chatHomeAdapter);
                        chatHomeAdapter.setOnLoadMoreListener(ScrollviewRecyclerActivity.this);
                        onLoadMoreRequested();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_comment.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", itemid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", "")).addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Rolled back only on a network error; an empty or unparsable response keeps the
                // advanced number.
                page--;
                chatHomeAdapter.loadComplete();
                if (notLoadingView == null) {
                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                }
                chatHomeAdapter.removeAllFooterView();
                // A view can have only one parent, so the footer is detached from any earlier
                // parent before addFooterView, which would otherwise throw IllegalStateException.
                ViewParent parent = notLoadingView.getParent();
                if (parent != null) {
                    ViewGroup parent1 = (ViewGroup) parent;
                    parent1.removeView(notLoadingView);
                }
                chatHomeAdapter.addFooterView(notLoadingView);
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e(TAG, "加载更多的数据:" + s);
                try {
                    FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);

                    if (homeCommonBean != null && homeCommonBean.getResult() != null && homeCommonBean.getResult().getList() != null &&
                            homeCommonBean.getResult().getList().size() > 0) {
                        // addData appends to the items already shown; page already points at the
                        // page just loaded.
                        chatHomeAdapter.addData(homeCommonBean.getResult().getList());
                    } else {
                        chatHomeAdapter.loadComplete();
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        chatHomeAdapter.removeAllFooterView();
                        ViewParent parent = notLoadingView.getParent();
                        if (parent != null) {
                            ViewGroup parent1 = (ViewGroup) parent;
                            parent1.removeView(notLoadingView);
                        }
                        chatHomeAdapter.addFooterView(notLoadingView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    chatHomeAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                    }
                    chatHomeAdapter.removeAllFooterView();
                    ViewParent parent = notLoadingView.getParent();
                    if (parent != null) {
                        ViewGroup parent1 = (ViewGroup) parent;
                        parent1.removeView(notLoadingView);
                    }
                    chatHomeAdapter.addFooterView(notLoadingView);
                }
            }
        });
    }

    /**
     * 显示全屏
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();

        // Add the custom view to the view hierarchy
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();

        // Wraps the page's full-screen view in a black holder that consumes touches and adds it
        // over everything in the decor view. It then records the view and callback for
        // hideCustomView and hides the status bar.
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;

        setStatusBarVisibility(false);
        customViewCallback = callback;

    }

    /**
     * 隐藏全屏
     */
    private void hideCustomView() {
        // Undoes showCustomView in reverse order: the status bar comes back, the holder is removed
        // from the decor, both fields are cleared, and only then is the WebView told through the
        // saved callback.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;

        customViewCallback.onCustomViewHidden();

        webview.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        // A tap on a comment opens its second-level thread only when the comment has replies;
        // getReply() is dereferenced directly, so items need a non-null reply list.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) != null && ((FavorBean2) (adapter.getItem(position))).getReply().size() > 0) {
                    Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("url", url);
                    intent.putExtra("title", share_title);
                    intent.putExtra("secondComment", ((FavorBean2) (adapter.getItem(position))).getGlobalID());
                    intent.putExtra("favorBean2", (Serializable) (adapter.getItem(position)));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_replay://回复评论
                        // Fills the lowercase reply pair; submitComment later strips the "@name:"
                        // prefix and sends this id as the parent when the JS pair does not apply.
                        secondComment = ((FavorBean2) (adapter.getItem(position))).getGlobalID();
                        commentName = "@" + ((FavorBean2) (adapter.getItem(position))).getUsername() + ":";
                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                        }
                        // Login is read from preferences at tap time rather than from the
                        // login_state field.
                        boolean loginState = SharePreUtil.getBoolean(mContext, "login_state", false);
                        if (loginState) {
                            doComment(commentName);
                        } else {
                            startActivity(new Intent(mContext, LoginNewActivity.class));
                        }
                        break;
                    case R.id.iv_video_zan://点赞动画 和 访问网络
                        // The count text is looked up as a sibling in the tapped icon's parent, so
                        // the item layout must keep tv_zan_count under the same parent as
                        // iv_video_zan.
                        myZanView = (TextView) ((View) (view.getParent())).findViewById(R.id.tv_zan_count);
                        mSelectFavorBean = (FavorBean2) chatHomeAdapter.getItem(position);

                        doDianZan(view, ((FavorBean2) (adapter.getItem(position))).getGlobalID(), ((FavorBean2) (adapter.getItem(position))).getId());
                        break;
                }
            }
        });
        rv_relative.addOnItemTouchListener(new OnItemClickListener() {
            // Routes a related item. Items with buttons ignore taps. Otherwise jumptype "1" is
            // posted on EventBus, and doc_type 4, 3, 2 and 1 open the live, topic-list, photo and
            // video screens. A content URL with the checked substring opens NewsDetailActivity as
            // an external link, and everything else opens a new instance of this activity.
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsBean newsBean = (NewsBean) adapter.getItem(position);

                LogUtil.e(TAG, "position===" + position);
                //带按钮的条目不处理点击
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        String type = newsBean.getType();
                        String doc_type = newsBean.getDoc_type();
                        String jumptype = newsBean.getJumptype();
                        System.out.println("---------" + type + "-------" + newsBean.getTitle());
                        if ("1".equals(jumptype)) {//通过EventBus分发
                            EventBus.getDefault().post(newsBean);
                        } else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {//居现直播
                            LogUtil.e(TAG, "Juxian_liveid==" + newsBean.getJuxian_liveid());
                            // Integer.parseInt throws NumberFormatException if the live id is
                            // missing or not numeric.
                            JxLiveManager.startLiveHome(ScrollviewRecyclerActivity.this, Integer.parseInt(newsBean.getJuxian_liveid()), SharePreUtil.getString(mContext, "session_id", ""), "YOUR_JUXIAN_APP_ID", true);
                        } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                            CategoryMore categoryMore = new CategoryMore();
                            categoryMore.setChannelID(newsBean.getContentID());
                            categoryMore.setListUrl(newsBean.getContentUrl());
                            categoryMore.setTitle(newsBean.getTitle());
                            categoryMore.setExlink(newsBean.isExlink());
                            categoryMore.setLinkType(newsBean.getType());
                            Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            interstTopicIntent.putExtra("category_more", categoryMore);
                            interstTopicIntent.putExtra("page_login", 20);
                            mContext.startActivity(interstTopicIntent);
                        } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {//图片
                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", newsBean.getContentID());
                            startActivity(intent);
                        } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {//视频
                            Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", newsBean.getContentID());
                            startActivity(intent);
                        } else if (newsBean.getContentUrl() != null && newsBean.getContentUrl().contains("juxian")) {
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            NewsBean categoryMoreTemp = new NewsBean();
                            categoryMoreTemp.setContentUrl(newsBean.getContentUrl());
                            categoryMoreTemp.setContentID(newsBean.getContentID());
                            categoryMoreTemp.setExlink(true);

                            intent.putExtra("newsBean", categoryMoreTemp);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", newsBean.getContentID());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a like for the comment's global id and doc id, with the session and device id. On
     * status 1 it plays the "+1" animation, marks the item liked and raises its count; any other
     * status toasts the server message.
     */
    private void doDianZan(View view, String globalid, String id) {
        Utils.OkhttpGet().url(NetApi.DIANZHAN).addParams("id", globalid).addParams("session", SharePreUtil.getString(mContext, "session_id", "")).addParams("docid", id)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "访问接口出错！");
            }

            @Override
            public void onResponse(Call call, String s) {
                int status = Utils.getErrcode(s);
                if (status == 1) {
                    good(view);
                    mSelectFavorBean.setCanzan(1);
                    // Example: a shown text of "12" with a count of 12 becomes a count of 13 shown
                    // as "13"; if the server's description contains "w", the unchanged description
                    // stays on screen while the count still rises; an empty text becomes "1".
                    if (!TextUtils.isEmpty(myZanView.getText())) {
                        mSelectFavorBean.setZancount(mSelectFavorBean.getZancount() + 1);
                        //描述含w表示数字已被压缩，直接显示描述
                        if (!TextUtils.isEmpty(mSelectFavorBean.getZancount_desc()) && mSelectFavorBean.getZancount_desc().contains("w")) {
                            myZanView.setText("" + mSelectFavorBean.getZancount_desc());
                        } else {
                            myZanView.setText("" + mSelectFavorBean.getZancount());
                        }
                    } else {
                        myZanView.setText("1");
                        mSelectFavorBean.setZancount(1);
                    }
                } else {
                    showToast(Utils.getErrMsg(s));
                }
            }
        });
    }


    @Override
    @OnClick({2131624137, 2131624141, 2131624140, 2131624167, 2131624170, 2131624316, 2131624315, 2131624427})
    public void onClick(View v) {
        // Dispatches the comment-bar, share, back, refresh, error-view and favor buttons bound
        // through @OnClick.
        switch (v.getId()) {
            case R.id.rL_message_counnt://跳转到评论页面
                jumpToCommentDetail();
                break;
            case R.id.iv_collect://收藏 弹脉冲动画
                doCollect();
                break;
            case R.id.iv_share:
            case R.id.bt_share_pop:
            case R.id.btn_share:
                doShare();
                break;
            case R.id.news_detail_back:
                // Back order: step back in WebView history first, then leave landscape, and only
                // after that stop music, blank the page and finish; stopMusic runs only when
                // portrait is the requested orientation.
                if (webview.canGoBack()) {
                    LogUtil.e(TAG, "走canGoBack了。。。。。。。。。。。。。");
                    webview.goBack(); // goBack()表示返回WebView的上一页面
                    return;
                }
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
                    return;
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    stopMusic();
                }
                webview.loadUrl("");
                finish();
                break;

            case R.id.news_detail_refresh:
                // Reloads the stored url, which after init already carries the login and font
                // parameters.
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        url = NetApi.getHomeURL() + url;
                    }
                    webview.loadUrl(url);
                }
                break;

            case R.id.iv_error_back:

                finish();
                break;
            case R.id.layout_error:
                // Retry from the error view: shows the loader again and reloads, and
                // onPageFinished then decides which view is visible.
                loadingView.setVisibility(View.VISIBLE);
                error_parent.setVisibility(View.GONE);
                webview.loadUrl(url);
                break;

            case R.id.btn_favor://此处只组装参数，不发送请求
                //如果文章已经收藏
                if (is_artical_collect) {//取消收藏
                    deleteCollect();
                } else {
                    //用户是否已经登录
                    if (login_state) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("userid", uid);
                        param.put("username", username);
                        param.put("gid", itemid);

                        // Same fallback channel as in doCollect.
                        if (CommonUtils.isNull(channelid))
                            channelid = "1167996";
                        param.put("channelid", channelid);
                        param.put("type", type);
                    } else {
                        Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, LoginNewActivity.class));
                    }
                }
                break;
            case R.id.rl_search:
                // With an empty commentName, the popup opens without an "@name:" prefix.
                commentName = "";
                boolean loginState = SharePreUtil.getBoolean(mContext, "login_state", false);
                if (loginState) {

                    doComment(commentName);
                } else {
                    Intent intent = new Intent(mContext, LoginNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_submit:
                // Same path as the keyboard send action; the field is set first because
                // submitComment reads it.
                content = et_comment.getText().toString();
                submitComment(content);
                et_comment.setText("");
                et_comment.clearFocus();
                break;
            default:
                break;
        }
    }

    private void doComment(String commentName) {
        // Builds a new popup on each call; item 0 from the popup carries the typed text into
        // submitComment.
        commentPublishPop = new CommentPuPopCommNoBG(mContext, commentName);
        commentPublishPop.showWindow();
        commentPublishPop.setOnItemClickListener(new CommentPuPopCommNoBG.ItemClickListener() {
            @Override
            public void OnItemClick(int item, String content) {
                switch (item) {
                    case 0:
                        LogUtil.e(TAG, "content==" + content);
                        submitComment(content);
                        break;
                }
            }
        });
    }

    public void jumpToCommentDetail() {
        // Passes the view id R.id.rL_message_counnt as the page_login value, together with
        // newsBean, which is null when the article came from another bean.
        Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
        interstTopicIntent.putExtra("page_login", R.id.rL_message_counnt);
        interstTopicIntent.putExtra("newsBean", newsBean);
        startActivity(interstTopicIntent);
    }

    /**
     * 显示自定义视图时设置状态栏可见性
     *
     * @param visible
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when hiding and clears it when
        // showing, leaving other window flags untouched.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 提交评论
     * item_gid 指评论所属文章gid
     * parent 指评论所属评论的gid
     */
    private void submitComment(String content) {
        // Posts the comment for itemid when the text is non-empty and the user is logged in. The
        // parent is SecondComment when the content field starts with CommentName and SecondComment
        // is set; otherwise it is secondComment, possibly empty, so a parent key is always in the
        // request. On status 1 the list reloads scrolled to position 1 and secondComment is reset,
        // and the count is re-queried after every response.
        if (!TextUtils.isEmpty(content)) {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//用户已登录
                HashMap<String, String> param = new HashMap<>();
                //如果为二级评论
                System.out.println(SecondComment + "ninini------Content=" + this.content);
                LogUtil.i(TAG, this.content + "youyouyou");
                // This check reads the content field, not the argument, so it reflects the last
                // text taken from et_comment rather than text typed in the popup.
                if (this.content.startsWith(CommentName) && !"".equals(SecondComment)) {
                    param.put("parent", SecondComment);
                }

                String tempUrl = Utils.getSubStringBySign(url, "userid");

                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", tempUrl);
                param.put("itemid", itemid);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // Example: "@Li:hello" becomes "hello"; only the part after the first colon is
                // kept, so "@a:b:hi" becomes "b:hi".
                if ((!"".equals(CommentName) && content.startsWith(CommentName))
                        || (!"".equals(commentName) && content.startsWith(commentName))) {
                    content = content.substring(content.indexOf(":") + 1);//取出[@XXX:]后的评论内容
                }
                param.put("content", content);
                // "site" is sent as "53" here and in the collect requests as well.
                param.put("site", "53");
                if(liveflag){
                    param.put("message", content);
                    param.put("id", itemid);//直播评论
                }
                if (!param.containsKey("parent")) {
                    param.put("parent", secondComment);
                }
                Utils.OkhttpPost().url(NetApi.URL_COMMENT).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("评论失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        et_comment.setText("");
                        et_comment.clearFocus();
                        // The comment box is cleared on any response, and the server message is
                        // toasted whether the post succeeded or not.
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        LogUtil.e(TAG, "message != null && !content.equals(CommentName)===" + (message != null && !ScrollviewRecyclerActivity.this.content.equals(CommentName)) + "");
                        if (status == 1) {
                            isSubmitRefresh = true;//评论成功后的刷新
                            secondComment = "";//提交评论成功后，重置二级评论id。
                            onRefresh();
                        }
                        // 更新评论数目
                        queryArticalComment(itemid);
                    }
                });
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            // Runs whether or not the user was logged in.
            Utils.toggleSoftInput(this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 文章是否已收藏查询
     *
     * @param mItemId
     */
    private void queryArticalColl(String mItemId) {
        // Nothing is sent for an empty id. Status 1 marks the article as collected in the field,
        // the share popup and the icon, any other status clears all three, and a network error
        // leaves them unchanged.
        if (!TextUtils.isEmpty(mItemId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", sessionId);
            param.put("GlobalID", mItemId);
            param.put("site", "53");
            Utils.OkhttpGet().url(NetApi.ARTICAL_IS_COLLECTION).params(param).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    if (status == 1) {
                        is_artical_collect = true;
                        shareUtils.setCollectTrue(is_artical_collect);
                        iv_collect.setImageResource(R.mipmap.collection_choosed);
                    } else {
                        is_artical_collect = false;
                        shareUtils.setCollectTrue(false);
                        iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                    }
                }
            });
        }
    }

    /**
     * Parent id taken from newsBean in init; queryArticalComment writes "0" into it when it is
     * empty, so later calls reuse that default.
     */
    private String parent = "";

    /***
     * 获取文章评论数
     */
    private void queryArticalComment(String itemid) {
        if (TextUtils.isEmpty(parent)) {
            parent = "0";//没有parent时默认为0
        }

        Utils.OkhttpGet().url(NetApi.GET_ARTICAL_INFO).addParams("globalids", itemid).addParams("parents", parent).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                tv_message_count.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                    // An empty result list makes get(0) throw, which the empty catch swallows,
                    // leaving the badge as it was; a count of "0" or an empty count hides the
                    // badge.
                    if (articalInfoResponse.getResult().get(0) != null && !TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum()) && !articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
                        tv_message_count.setVisibility(View.VISIBLE);
                        tv_message_count.setText("" + articalInfoResponse.getResult().get(0).getCommentnum());
                    } else {
                        tv_message_count.setVisibility(View.GONE);
                    }

                } catch (Exception e) {

                }
            }
        });


    }

    /**
     * 文件下载
     *
     * @param data
     */
    @JavascriptInterface
    public void download(String data) {
        LogUtil.i("ssss", "aaaaaaaaaaaaaaa");
    }

    /**
     * 普通弹窗
     *
     * @param message
     * @return
     */
    protected AlertDialog dialog(String message) {
        // Builds a one-button dialog, keeps it in finishAlert and returns it unshown, so the
        // caller has to show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        finishAlert = builder.create();
        return finishAlert;
    }

    @JavascriptInterface
    public void shareData(String data) {
        LogUtil.i("from js", "data-1>" + data);
        if (!CommonUtils.isNull(data) && CommonUtils.isJsonFormat(data)) {
            mShareItem = Utils.fromJson(data, ShareItem.class);
            liveflag = mShareItem.isLiveflag();
            if (TextUtils.isEmpty(mShareItem.getGid())) {
                itemid = mShareItem.getGlobalid();
            } else {
                itemid = mShareItem.getGid();
            }

            LogUtil.i(TAG, "mshareItem->" + mShareItem);

        }
    }

    /**
     * Share metadata last pushed by the page; doShare and the bridge share methods prefer it over
     * the fields init filled in.
     */
    private ShareItem mShareItem;

    @JavascriptInterface
    public void getImageUrl(String data) {
        launchPreviewActivity();
    }

    private ArrayList<String> mImageList = new ArrayList<>();

    /**
     * 供JS调用，传入页面中所有图片地址（JSON数组）
     *
     * @param imageUrls 图片地址列表
     */
    @JavascriptInterface
    public void setSource(String imageUrls) {
        // Expects a JSON array of strings such as ["a.jpg","b.jpg"]; each call replaces the whole
        // list, and empty input keeps the previous list.
        LogUtil.i("from setSource", "imageUrls->" + imageUrls);
        if (!CommonUtils.isNull(imageUrls)) {
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            mImageList = new Gson().fromJson(imageUrls, listType);
            for (String image : mImageList) {
                LogUtil.i(TAG, "image->" + image);
            }

        }
    }

    /**
     * 去预览界面
     */
    private void launchPreviewActivity() {
        // Without images from setSource, nothing opens.
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);

        intent.putExtra("selected_path_extra", mImageList);
        intent.putExtra("position_extra", 0);

        startActivity(intent);
    }

    public final boolean checkSDcard() {
        // Returns whether external storage is mounted, and shows a toast when it is not.
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能",
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    protected final void selectImage() {
        // Offers a single album option; the click starts chosePic before compressPath is set, so
        // chosePic deletes the path from the previous pick, which is empty on the first one.
        if (!checkSDcard()) {
            return;
        }
        String[] selectPicTypeStr = {"从相册选择"};
        new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                switch (which) {
                                    case 0:
                                        chosePic();
                                        break;
                                }
                                compressPath = Environment.getExternalStorageDirectory()
                                        .getPath() + "/fuiou_wmp/temp";
                                new File(compressPath).mkdirs();
                                compressPath += File.separator + "compress.jpg";
                            }
                        }).show();
    }

    private void openCarcme() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Each capture gets a timestamped path: an existing file there is deleted, otherwise its
        // folder is created, and the camera writes into cameraUri.
        imagePaths = Environment.getExternalStorageDirectory()
                .getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(imagePaths);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else if (vFile.exists()) {
            vFile.delete();
        }
        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri); // set the image file name
        startActivityForResult(intent, REQ_CAMERA);
    }

    private void afterOpenCamera() {
        // Registers the captured photo with the media store and writes a compressed copy to
        // compressPath; onActivityResult still hands the original cameraUri to the page.
        File f = new File(imagePaths);
        addImageGallery(f);
        FileUtils.compressFile(f.getPath(), compressPath);
    }

    // 把拍摄的图片登记到系统相册
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        // Inserts a row that points at the file's absolute path, with JPEG MIME type, into
        // external image storage.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void chosePic() {
        // Accepts any MIME type through a system chooser; the result comes back under REQ_CHOOSE.
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String IMAGE_UNSPECIFIED = "*/*";
        innerIntent.setType(IMAGE_UNSPECIFIED);
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    private Uri afterChosePic(Intent data) {
        // Turns a picked result into the Uri for the pre-Lollipop callback: null data gives null,
        // and an address ending in a png, jpg or gif extension is compressed to compressPath and
        // returned as a file Uri when the media query yields a cursor. Any other address is
        // returned parsed as it is.
        Uri uri = null;
        if (data != null) {
            String path = data.getDataString();
            if (path != null) {
                if (path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".jpg")
                        || path.endsWith(".JPG") || path.endsWith(".JPG")
                        || path.endsWith(".gif") || path.endsWith(".GIF")) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                    if (cursor != null) {
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        uri = Uri.fromFile(FileUtils.compressFile(path, compressPath));
                    } else {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    uri = Uri.parse(path);
                }
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
        return uri;
    }


    /*
     * 删除收藏
     */
    private void deleteCollect() {
        // Removes the collect for itemid. On status 1 it resets the icon, shows the cancel text
        // animation and clears the collected flag in the field and the share popup; any other
        // status changes nothing on screen.
        Utils.OkhttpPost().url(NetApi.DELETE_COLLECT_URL)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("item_gid", itemid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("删除收藏失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                int status = Utils.getErrcode(s);
                Utils.getErrMsg(s);

                if (status == 1) {
                    iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                    mGoodView.setTextInfo("取消收藏", Color.parseColor("#ff6600"), 12);
                    mGoodView.show(iv_collect);
                    is_artical_collect = false;
                    shareUtils.setCollectTrue(false);
                }
            }
        });
    }

    /**
     * 支付操作。
     *
     * @param orderId
     * @param type
     */
    @JavascriptInterface
    public void payment(String orderId, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
        // Bridge entry for payment: registers this activity as WXEntryImpl's pay listener and logs
        // the order; the remaining arguments are not read here.
        SharePreUtil.getString(mContext, "session_id", "");
        SharePreUtil.getString(mContext, "userid", "");

        WXEntryImpl.getInstance().setOnWXPayListener(this);

        LogUtil.i("from href", "orderId,type->" + orderId + "," + type);

    }

    /**
     * 分享
     *
     * @param type
     * @param share_image
     * @param share_title
     * @param share_content
     * @param url
     */
    public void h5Share(String type, String share_image, String share_title, String share_content, String url) {
        // Maps the page's platform string to a SHARE_MEDIA constant; an unknown string leaves
        // mShareMedia at its previous value, null on first use, and that value is still passed to
        // ShareUtilsNew.onShare.
        if ("qq".equals(type)) {
            mShareMedia = SHARE_MEDIA.QQ;
        }
        if ("qqzone".equals(type)) {
            mShareMedia = SHARE_MEDIA.QZONE;
        }
        if ("sina".equals(type)) {
            mShareMedia = SHARE_MEDIA.SINA;
        }
        if ("wechat".equals(type)) {
            mShareMedia = SHARE_MEDIA.WEIXIN;
        }
        if ("wechatfriend".equals(type)) {
            mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        }
        if ("qqweibo".equals(type)) {
            mShareMedia = SHARE_MEDIA.TENCENT;
        }

        ShareUtilsNew.onShare(mShareMedia, this, share_image, share_title, share_content, url, umShareListener);

    }

    /**
     * 播放视频
     */
    private void playVideo(String videoAddress) {
        // Chooses a player for a non-empty address. Items flagged by mRadio go to
        // VideoPlayerActivity, and devices whose model contains either checked substring and whose
        // release is at least "6.1" go to AdvancedPlayActivity. Addresses ending in "mp4" go to
        // CommonUtils.startVideo, and the rest go to AdvancedPlayActivity.
        if (!CommonUtils.isNull(videoAddress)) {
            int apiVersion = android.os.Build.VERSION.SDK_INT;
            LogUtil.i(TAG, "videoAddress->" + videoAddress);
            LogUtil.i(TAG, "apiVersion->" + apiVersion);
            if (mRadio) {
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("isRadio", mRadio);
                intent.putExtra("video", videoAddress);
                intent.putExtra("photo", share_image);
                intent.putExtra("name", share_title);
                startActivity(intent);
            } else {
                String phone_model = android.os.Build.MODEL;      //手机型号
                String system_version = android.os.Build.VERSION.RELEASE; //手机系统版本号
                LogUtil.e(TAG, "手机型号是：" + phone_model + "---手机系统是===" + system_version);
                // compareTo compares release strings character by character, so "7.0" counts as at
                // least "6.1" but "10" does not, because "1" sorts before "6".
                if (system_version.compareTo("6.1") >= 0 && (phone_model.contains("Xiaomi") || phone_model.contains("MI"))) {//小米且系统版本不低于6.1
                    LogUtil.e(TAG, "走Xiaomi---MI这条线了");
                    Intent intent = new Intent(this, AdvancedPlayActivity.class);
                    intent.putExtra("isRadio", mRadio);
                    intent.putExtra("video", videoAddress);
                    intent.putExtra("photo", share_image);
                    intent.putExtra("name", share_title);

                    startActivity(intent);
                } else if (videoAddress.endsWith("mp4")) {
                    CommonUtils.startVideo(this, videoAddress);
                } else {
                    Intent intent = new Intent(this, AdvancedPlayActivity.class);
                    intent.putExtra("isRadio", mRadio);
                    intent.putExtra("video", videoAddress);
                    intent.putExtra("photo", share_image);
                    intent.putExtra("name", share_title);

                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
        if (mList != null) {
            mList.clear();
            mList = null;
        }

        if (et_comment != null)
            et_comment.clearFocus();

        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();

            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
        SharePreUtil.saveInt(mContext, "newsdetail_textsize", lastPosition);
        SharePreUtil.saveInt(mContext, "font_size", fontsize);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toExit = true;
        LogUtil.e(TAG, "onKeyDown");
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {//点击返回键时
            webview.reload();
            stopMusic();
            if (customView != null) {
                hideCustomView();
            } else if (webview.canGoBack()) {
                webview.goBack();
            } else {
                webview.loadUrl("");
                finish();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            stopMusic();
            // 检查webview是否可以goBack
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                webview.loadUrl("");
                finish();
            }
        } else {
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_DEL) {
                stopMusic();
            }
            toExit = super.onKeyDown(keyCode, event);
        }
        return toExit;
    }

    private void stopMusic() {
        // Acts only while audio is playing and the caller tag is "music", by loading an empty
        // address into the WebView.
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {//只有当音乐播放的时候才处理
            if (flag.equals("music")) {//播放音频时
                webview.loadUrl("");
            }
        }
    }

    /**
     * WebView settings captured in init; the field stays null when no url was known.
     */
    WebSettings settings = null;

    /**
     * Fills the share popup from mShareItem when shareData has run, and otherwise from the fields
     * init filled in; relative addresses get the home URL. The popup's MORE slot runs doCollect
     * and its DINGTALK slot opens the text-size popup instead of sharing, while other platforms
     * share through ShareUtilsNew.
     */
    private void doShare() {
        if (mShareItem != null) {
            if (CommonUtils.isNull(mShareItem.getSummary())) {
                LogUtil.i(TAG, "share_content->" + share_content);
                mShareItem.setSummary("  ");
            }
        }
        if (mShareItem != null) {
            // mShareItem.getUrl() is dereferenced directly, so a share item without a url throws
            // here.
            if (mShareItem.getUrl().contains("http")) {
                shareUtils.setParams(mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getImage(), mShareItem.getUrl());
            } else {
                shareUtils.setParams(mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getImage(), NetApi.getHomeURL() + mShareItem.getUrl());
            }
        } else {
            if (url.contains("http")) {
                shareUtils.setParams(share_title, share_content, share_image, url);
            } else {
                shareUtils.setParams(share_title, share_content, share_image, NetApi.getHomeURL() + url);
            }
        }
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if (platform == SHARE_MEDIA.MORE) {
                    doCollect();
                } else if (platform == SHARE_MEDIA.DINGTALK) {
                    showTextSizePop();
                } else {
                    ShareUtilsNew.onShare(platform, ScrollviewRecyclerActivity.this, mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    //设置字体大小
    private void showTextSizePop() {
        // Option i from 0 to 4 sets fontsize to i + 1 and the slider to 25 × i, and calls the
        // page's setFontSize with i + 1; for example, option 3 gives font 4, slider 75 and
        // setFontSize(4). Other values are ignored.
        TextsizePop textsizePop = new TextsizePop(this, lastPosition);
        textsizePop.shareWindow();
        textsizePop.setOnClickSharePlatform(new TextsizePop.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(int i) {
                if (i == 0) {
                    fontsize = i + 1;
                    lastPosition = 0;
                    webview.loadUrl("javascript:setFontSize(" + 1 + ")");
                } else if (i == 1) {
                    fontsize = i + 1;
                    lastPosition = 25;
                    webview.loadUrl("javascript:setFontSize(" + 2 + ")");
                } else if (i == 2) {
                    fontsize = i + 1;
                    lastPosition = 50;
                    webview.loadUrl("javascript:setFontSize(" + 3 + ")");
                } else if (i == 3) {
                    fontsize = i + 1;
                    lastPosition = 75;
                    webview.loadUrl("javascript:setFontSize(" + 4 + ")");
                } else if (i == 4) {
                    fontsize = i + 1;
                    lastPosition = 100;
                    webview.loadUrl("javascript:setFontSize(" + 5 + ")");
                }
            }
        });
    }

    /**
     * 进行收藏操作
     */
    private void doCollect() {
        // Toggles the collect state: collected articles go to deleteCollect. Otherwise a logged-in
        // user sends a GET with username, item id, url, session, title, site, channel and type,
        // and only status 1 updates the flag, icon and animation; logged-out users get a toast and
        // the login screen.
        if (is_artical_collect) {
            deleteCollect();
        } else {
            //用户是否已经登录
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);//文章的Gid
                param.put("url", Utils.getSubStringBySign(url, "\\?"));
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);

                if (CommonUtils.isNull(channelid))
                    channelid = "1167996";
                param.put("site", "53");
                param.put("channelid", channelid);
                param.put("type", type);

                // The logged copy omits the session value; the request itself still carries it.
                HashMap<String, String> logParam = new HashMap<>(param);
                logParam.remove("session");
                LogUtil.e(TAG, "收藏请求参数==" + logParam.toString());
                Utils.OkhttpGet().url(NetApi.URL_FAVOR).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        Utils.getErrMsg(s);
                        if (status == 1) {

                            is_artical_collect = true;
                            shareUtils.setCollectTrue(true);
                            //文章已收藏
                            iv_collect.setImageResource(R.mipmap.collection_choosed);

                            mGoodView.setImage(getResources().getDrawable(R.mipmap.collection_choosed));
                            mGoodView.show(iv_collect);
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
        }
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // This String overload only stores the share title and does not change the window title.
        share_title = title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        System.out.println("====================");
        if (resultCode == -1) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            login_state = prefs.getBoolean("login_state", false);
            uid = prefs.getString("userid", "");
            username = prefs.getString("username", "");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == REQ_CHOOSE) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
            }
        } else {
            if (mUploadMessage != null) {
                Uri uri = null;
                if (requestCode == REQ_CAMERA) {
                    afterOpenCamera();
                    uri = cameraUri;
                } else if (requestCode == REQ_CHOOSE) {
                    uri = afterChosePic(data);
                }
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Reloads the page when the home key closes system dialogs or when the screen turns off;
     * screen-on is in the filter but is not acted on here.
     */
    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    webview.reload();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {//锁屏
                webview.reload();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("----------------ScrollviewRecyclerActivity");
        StatService.onResume(this);
        StatService.onPageEnd(this, TextUtils.isEmpty(share_title)?"内容详情":share_title);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeAndLockReceiver, filter);

        StatService.onPageStart(this, TextUtils.isEmpty(share_title) ? "内容详情" : share_title);

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        unregisterReceiver(homeAndLockReceiver);

    }

    public class MyHandler extends Handler {

        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /*
    微信支付成功的回调，通知h5页面的paycallback
     **/
    @Override
    public void onWXPaySuccess(String orderId, String type) {
        // Bundles the order id, the fixed order type "1" and the return type and passes them to
        // mPaySuccessHandler, so the page callback runs on the main thread whichever thread
        // reports the payment.
        LogUtil.i(TAG, "微信支付成功 onWXPaySuccess orderId->" + orderId);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderType", "1");
        bundle.putString("returnType", type);
        message.setData(bundle);
        mPaySuccessHandler.sendMessage(message);
    }

    /**
     * Reloads the stored url for any message it receives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webview.loadUrl(url);
            LogUtil.i("sssss", url);
        }
    };
    /**
     * Runs on the main thread after the bridge's 500 ms delay: it puts the JS reply prefix into
     * the comment box, or, when there is no prefix, clears the box and sets the hint.
     */
    private Handler UpdateUI = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!CommentName.equals("")) {
                et_comment.setText(CommentName);
                et_comment.setFocusable(true);
            } else {
                et_comment.setText("");
                et_comment.setHint("写跟帖");
                et_comment.setFocusable(true);
            }
        }
    };
    /**
     * Calls the page's paycallback; for order "A1" and return type "x" the script is
     * javascript:paycallback('A1',1,'x'), with the order type left unquoted as a number.
     */
    private Handler mPaySuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String orderId = bundle.getString("orderId");
                String orderType = bundle.getString("orderType");
                String returnType = bundle.getString("returnType");
                LogUtil.i(TAG, "onPaySuccess orderId,orderType->" + orderId + "," + orderType);
                String method = "javascript:paycallback('" + orderId + "'," +
                        orderType + ",'" + returnType + "')";
                LogUtil.i(TAG, "onPaySuccess method->" + method);
                webview.loadUrl(method);
                LogUtil.i("sssss", url);
            }
        }
    };

    /**
     * 登录成功   退出登录成功广播处理事件
     *
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        // Login or logout refreshes sessionId and login_state from preferences and re-queries the
        // comment count; uid and username are not refreshed here.
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            sessionId = SharePreUtil.getString(Utils.getContext(), "session_id", "");
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到登录成功广播了----session");
            //收到登录广播后，更新评论数
            queryArticalComment(itemid);
        }

    }

    /**
     * 点赞操作
     *
     * @param dianZanEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent dianZanEvent) {
        // A successful like elsewhere, or a logout, reloads comment page 1 through onRefresh.
        if ("success".equals(dianZanEvent.getMsg()) || "logout_success".equals(dianZanEvent.getMsg())) {
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到点钟成功广播了----login_state" + login_state);
            onRefresh();
        }
    }

    /**
     * 点赞的动画
     *
     * @param view
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        // Marks the like icon as done and floats "+1" above it.
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    /**
     * Image-only variant: shows the selected heart both on the view and in the floating popup.
     */
    public void good2(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin_select);
        mGoodView.setImage(getResources().getDrawable(R.mipmap.ic_dianzan_xin_select));
        mGoodView.show(view);
    }

    //收藏成功动画
    public void collection(View view) {
        ((ImageView) view).setImageResource(R.mipmap.collection_choosed);
        // collection and bookmark differ only in the colour of the floating "收藏成功" label.
        mGoodView.setTextInfo("收藏成功", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    public void bookmark(View view) {
        ((ImageView) view).setImageResource(R.mipmap.collection_choosed);
        mGoodView.setTextInfo("收藏成功", Color.parseColor("#ff941A"), 12);
        mGoodView.show(view);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        /**
         * Black full-screen holder; onTouchEvent returns true, so touches on it are consumed and
         * do not reach the activity content behind it.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Exposed as "tidejsinterface"; keyword opens the search screen with the keyword the page
     * passes.
     */
    class KeyBordSearch {
        @JavascriptInterface
        public void keyword(String keyword) {
            Intent intent = new Intent(ScrollviewRecyclerActivity.this, SearchActivity.class);
            LogUtil.e(TAG, "keyword==" + keyword);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }

    /**
     * Supplies bitmaps to the diverge view; the argument must be an Integer index into mList, from
     * 0 to 5.
     */
    class Provider implements DivergeViewSecond.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object obj) {
            return mList == null ? null : mList.get((Integer) obj);
        }
    }

    /**
     * Exposed as "TideApp": login opens the login screen, and company opens the company page with
     * the given string.
     */
    class LoginJSObject {
        //跳转到登录
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(ScrollviewRecyclerActivity.this, LoginNewActivity.class);
            startActivity(intent);

        }

        @JavascriptInterface
        public void company(String s) {
            Intent hotDetailIntent = new Intent(mContext, CompanyHomeActivity.class);
            hotDetailIntent.putExtra("company", s);
            startActivity(hotDetailIntent);
        }
    }

    /**
     * 评论的js交互对象
     */
    class CommentJSObject {
        /**
         * Called from page script on a background thread; the fields are set at once, and the
         * comment box is updated through UpdateUI 500 ms later on the main thread. Both the reply
         * target and the article id change, so the next submit goes to this id.
         */
        @JavascriptInterface
        public void pushCommentAndroid(int commentid, int id, String name) {
            itemid = id + "";//需要评论回复的文章ID
            System.out.println("我的ID" + commentid);
            SecondComment = commentid + "";//用于区别一级评论 二级评论的ID
            CommentName = "@" + name + ":";
            UpdateUI.sendEmptyMessageDelayed(0, 500);
            System.out.println("----------Hello  sample");
            System.out.println("name" + name);
            System.out.println("id" + id);
        }

        @JavascriptInterface
        public void pushGlobalid(int globalid) {
            // Resets to a top-level comment on the given article id and clears the prefix in the
            // box.
            itemid = globalid + "";//需要评论回复的文章ID
            CommentName = "";
            SecondComment = "";
            System.out.println("--初次运行");
            UpdateUI.sendEmptyMessageDelayed(0, 500);
        }

    }

    /**
     * Exposed as "JSInterface": holds the video, live, payment, share, login and other entries
     * that page script calls.
     */
    public class JavaScriptInterface {

        /**
         * 播放视频的js接口
         *
         * @param videoAddress
         */
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            LogUtil.e(TAG, "h5调用android的startvideo()方法了。。。。。");
            // Ignored when the caller tag is "music".
            if (!flag.equals("music")) {//播放音频时不处理
                playVideo(videoAddress);
            }
        }

        @JavascriptInterface
        public void startLive(String channel, String appid) throws UnsupportedEncodingException {
            String token = getLiveUrl.getLiveToken(channel, appid);
            Map<String, Object> param = new HashMap<>();
            param.put("token", String.valueOf(token));
        }

        @JavascriptInterface
        public void PayActivity(String orderid, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
            payment(orderid, type, Prepay_id, Nonce_str, Timestamp, Sign);
        }

        /**
         * 标题栏分享js接口
         */
        @JavascriptInterface
        private void doShare() {
            // Unlike the outer doShare, this version passes the share url through unchanged and
            // sets no platform listener.
            ShareUtils shareUtils = new ShareUtils(ScrollviewRecyclerActivity.this);
            //如果share_content为空，填上个空格。
            if (mShareItem != null) {
                if (CommonUtils.isNull(mShareItem.getSummary())) {
                    LogUtil.i(TAG, "share_content->" + share_content);
                    mShareItem.setSummary("  ");
                }
            }
            if (mShareItem != null) {
                shareUtils.setParams(mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getImage(), mShareItem.getUrl());
            } else {
                shareUtils.setParams(share_title, share_content, share_image, url);
            }
            shareUtils.shareWindow();

        }

        @JavascriptInterface
        public void toAndroidLogin() throws UnsupportedEncodingException {
            isDingyue = true;
            startActivity(new Intent(ScrollviewRecyclerActivity.this, LoginNewActivity.class));

        }

        @JavascriptInterface
        public void sharesingle(String type) throws UnsupportedEncodingException {
            LogUtil.e(TAG, "h5调用android方法了。。。");
            new ShareUtils(ScrollviewRecyclerActivity.this);
            if (mShareItem != null) {
                if (CommonUtils.isNull(mShareItem.getSummary())) {
                    LogUtil.i(TAG, "share_content->" + share_content);
                    mShareItem.setSummary("  ");
                }
            }
            if (mShareItem != null) {
                LogUtil.e(TAG, "分享参数：share_title" + mShareItem.getTitle()
                        + "--share_content" + mShareItem.getSummary()
                        + "--share_image" + mShareItem.getImage()
                        + "--url" + mShareItem.getUrl());
                h5Share(type, mShareItem.getImage(), mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getUrl());
            } else {
                LogUtil.e(TAG, "分享参数：share_title" + share_title
                        + "--share_content" + share_content
                        + "--share_image" + share_image
                        + "--url" + url);
                h5Share(type, share_image, share_title, share_content, url);
            }
        }

        @JavascriptInterface
        public void rss(String itemid) throws UnsupportedEncodingException {
            LogUtil.e(TAG, "itemid==" + itemid);
            Intent listmoreIntent = new Intent(ScrollviewRecyclerActivity.this, PublicUseFirstActivity.class);
            listmoreIntent.putExtra("personCenter", 20);
            listmoreIntent.putExtra("itemid", "" + itemid);
            startActivity(listmoreIntent);
        }

        @JavascriptInterface
        public void toAndroidJXPlaySdk(String juxian_liveid) throws UnsupportedEncodingException {
            LogUtil.e(TAG, "juxian_liveid==" + juxian_liveid);
            if (!TextUtils.isEmpty(juxian_liveid)) {
                JxLiveManager.startLiveHome(ScrollviewRecyclerActivity.this, Integer.parseInt(juxian_liveid), SharePreUtil.getString(mContext, "session_id", ""), "YOUR_JUXIAN_APP_ID", true);
            }
        }

    }

}
