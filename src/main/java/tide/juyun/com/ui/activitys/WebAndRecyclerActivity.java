/*
 * Shows one article in a WebView placed as the header of a RecyclerView whose rows are that
 * article's comments, loaded page by page. init picks the first non-null source bean from the
 * Intent, which supplies url, itemid and the share fields. It then asks the server for the collect
 * state and the comment count, configures the WebView, and loads the URL with userid and session
 * query parameters appended. Pages call back through several JavaScript bridges, which rewrite
 * shared fields such as itemid, mShareItem, CommentName and SecondComment; comment, collect, share
 * and load-more requests then read those fields. File uploads run from openFileChooser through
 * selectImage and chosePic to onActivityResult, which hands the chosen Uri to the pending
 * mUploadMessage callback.
 */
package tide.juyun.com.ui.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.FavorBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.IndexListBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.bean.event.CommentSucEvent;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.WXPayListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.DivergeViewSecond;
import tide.juyun.com.ui.view.FlutteringLayout;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.FileUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getLiveUrl;

public class WebAndRecyclerActivity extends BaseActivity implements View.OnClickListener, WXPayListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "WebAndRecyclerActivity";
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One MATCH_PARENT params object is shared by the fullscreen container and by the video view
     * placed inside it, so both fill the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//定义一个布局

    WebView webView;
    String url = "";
    String preview = "";
    NewsBean newsBean = null;
    FavorBean favorBean = null;
    FavorBean2 favorBean2 = null;
    IndexListBean bannerBean;
    @BindView(R.id.news_detail_top_title)
    TextView news_detail_top_title;//标题
    String flag = "";
    String uid = "";//用户信息
    String sessionId = "";
    String userId = "0";
    String username = "";
    SharedPreferences prefs;
    boolean login_state;
    boolean liveflag;
    @BindView(R.id.et_comment)
    EditText et_comment;
    private String SecondComment = "";//二级评论

    private String CommentName = "";
    String itemid = "";
    String content = "";
    private boolean mRadio = false;//是否为电台

    String share_title = "";//分享需要的
    String share_image = "";
    String share_content = "";
    Uri cameraUri;
    String channelid;
    String type;
    private boolean is_artical_collect = false;
    private boolean isTv = false;
    private SHARE_MEDIA mShareMedia = null;

    private String firstUrl = "";

    private boolean isDingyue = false;

    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;

    private boolean isExlink = false;
    private boolean isSuggestOrAbout;
    private String allowcomment = "";
    private ShareItem mShareItem;
    private ProgressDialog dialog;
    private PopupWindow mPopWindow;
    ShareUtils shareUtils;
    private AlertDialog finishAlert;
    String imagePaths;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ChatHomeAdapter chatHomeAdapter;
    private LinearLayoutManager mCartLinearLayoutManager;
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    private int page = 1;
    GoodView mGoodView;
    private TextView myZanView;
    private boolean isSubmitRefresh;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.iv_commnet)
    ImageView iv_commnet;
    private ArrayList<Bitmap> mList;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    private View notLoadingView;


    private String secondComment = "";//二级评论id
    private String commentName = "";

    private int mIndex = 0;

    private ArrayList<String> mImageList = new ArrayList<>();

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the WebView; it reloads whatever url currently holds.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            webView.loadUrl(url);
            LogUtil.i("sssss", url);
        }
    };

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

    @Override
    public int setLayoutId() {
        return R.layout.activity_webandrecycler;
    }

    private RelativeLayout top_layout;
    private View headView;
    @BindView(R.id.divergeView)
    DivergeViewSecond divergeView;
    @BindView(R.id.flutteringLayout)
    FlutteringLayout flutteringLayout;

    /**
     * Runs the whole setup in order: reads login data and Intent extras, derives url, itemid and
     * share fields, starts the collect and comment-count queries, builds the list with the WebView
     * header, and loads the page only when a URL was found.
     */
    @Override
    public void init() {
        Utils.hideSoftInput(mContext, et_comment);
        mGoodView = new GoodView(this);
        mList = new ArrayList<Bitmap>();
        // Each resource is cast to BitmapDrawable, so each one must be a bitmap image. The list
        // order fixes the indices from 0 to 5 that Provider.getBitmap returns for
        // DivergeViewSecond.
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zan_done, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zaninform, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.resource_heart0, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.resource_heart5, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_dianzan_xin_select, null)).getBitmap());
        mList.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_zan_done, null)).getBitmap());
        shareUtils = new ShareUtils(this);

        // Registration here is paired with unregister in onDestroy; the two @Subscribe methods
        // receive login and like events only between the two calls.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().registerActivity(this);
        //获得历史偏好设置创
        prefs = mContext.getSharedPreferences("config", MODE_PRIVATE);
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

        // flag is later compared with equals("my_favor") and equals("music"), so a missing extra
        // is turned into "" here to keep those calls from failing on null.
        if (flag == null) {
            flag = "";
        }
        et_comment.clearFocus();
        // Pressing the keyboard's send action does the same as tapping the submit button: hide the
        // keyboard, submit, clear the box. Returning false leaves the action to the default
        // handling as well.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment();
                    et_comment.setText("");
                    et_comment.clearFocus();
                }
                return false;
            }
        });
        // Only one source bean is used, checked in this order: newsBean, bannerBean, favorBean,
        // favorBean2. The fields each source does not set keep their defaults, for example
        // allowcomment stays "" and isTv stays false outside the newsBean branch.
        if (newsBean != null) {

            // The URL falls back from content URL to plain URL to share URL, and each later getter
            // is read only when the earlier result is empty.
            url = newsBean.getContentUrl();
            if (TextUtils.isEmpty(url)) {
                url = newsBean.getUrl();
            }
            if (TextUtils.isEmpty(url)) {
                url = newsBean.getShareurl();
            }
            firstUrl = newsBean.getContentUrl();
            preview = newsBean.getPhoto();
            itemid = newsBean.getContentID();

            // Without a content ID the ID is built by string concatenation, so an id of 123 gives
            // the itemid "1230".
            if (TextUtils.isEmpty(itemid)) {
                itemid = newsBean.getId() + "0";
            }
            share_title = newsBean.getTitle();
            share_content = newsBean.getSummary();
            share_image = newsBean.getPhoto();
            mRadio = newsBean.isRadio();
            isTv = newsBean.isTv();
            isExlink = newsBean.isExlink();
            allowcomment = newsBean.getAllowcomment();
            // initView calls allowcomment.equals("1"), so a null from the bean is replaced with ""
            // here.
            if (allowcomment == null) {
                allowcomment = "";
            }

        } else if (bannerBean != null) {
            // Banner, favorBean and favorBean2 sources supply no summary, except favorBean2;
            // banner and favorBean get "  " as share_content, the same blank placeholder that
            // doShare puts into an empty summary.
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
        // Both queries start before the WebView exists and use the itemid taken from the Intent; a
        // later shareData or pushGlobalid call from the page can replace itemid for requests made
        // after that.
        queryArticalColl(itemid);
        queryArticalComment(itemid);
        // The WebView sits in the adapter's header view, so it scrolls together with the comment
        // rows, and the first comment is at adapter position 1.
        headView = View.inflate(mContext, R.layout.head_webandrecycler, null);
        top_layout = (RelativeLayout) headView.findViewById(R.id.top_layout);
        webView = (WebView) headView.findViewById(R.id.news_detail_webview);
        news_detail_top_title.requestFocus();
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        // The adapter starts with no data. onRefresh, called from initView, fills it once the
        // first page of comments arrives.
        chatHomeAdapter = new ChatHomeAdapter(null);
        chatHomeAdapter.closeLoadAnimation();
        recyclerview.setAdapter(chatHomeAdapter);
        chatHomeAdapter.addHeaderView(headView);
        chatHomeAdapter.setOnLoadMoreListener(this);
        // With no URL the loading overlay is hidden and a toast is shown. None of the WebView
        // settings, clients or bridges below are installed in that case.
        if (TextUtils.isEmpty(url)) {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(WebAndRecyclerActivity.this, "无内容详情！", Toast.LENGTH_SHORT).show();
        } else {
            // A relative path is prefixed with the home URL, so "/news/1.html" becomes
            // NetApi.getHomeURL() + "/news/1.html". Any value starting with "http", including
            // "https", is kept as it is.
            if (!url.startsWith("http")) {
                url = NetApi.getHomeURL() + url;
            }
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            // LOAD_NO_CACHE makes every load go to the network, so the appended session parameter
            // always reaches the server.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Only the favorites entry point switches to the NARROW_COLUMNS layout.
            if (flag.equals("my_favor")) {
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                webSettings.setUseWideViewPort(true);
            }
            JavaScriptInterface jsInterface = new JavaScriptInterface();
            // Decides per navigation: the current URL loads in place, other HTTP hosts open in an
            // external app, and session hosts reload here with the login parameters.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtil.e(TAG,"shouldOverrideUrlLoading..................");
                    // Returning false lets the WebView load the URL itself with no rewriting. A
                    // link to the page already tracked in url is therefore not redirected again.
                    if (url.equals(WebAndRecyclerActivity.this.url)) {
                        return false;
                    }
                    if (url.startsWith("http") && !Utils.isSessionHost(url, null)) {//别的站的网页交给浏览器，不给它本页的桥
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // From here on the new URL becomes the activity's url, which refresh, share
                    // and comment submission use afterwards.
                    WebAndRecyclerActivity.this.url = url;
                    // The URLs that reach this check either do not start with "http" or already
                    // passed the session-host test, and any that Utils.isSessionHost rejects load
                    // in place without extra parameters.
                    if (!Utils.isSessionHost(url, null)) {
                        return false;
                    }

                    // The login values are read fresh from preferences on every navigation, so a
                    // login made after the page opened is reflected. A missing userid becomes "0".
                    String sessionid = SharePreUtil.getString(mContext, "session_id", "");
                    String userid = SharePreUtil.getString(mContext, "userid", "");
                    if (CommonUtils.isNull(userid)) {
                        userid = "0";
                    }
                    if (url.contains("?")) {
                        view.loadUrl(url + "&userid=" + userid + "&session=" + sessionid);
                    } else {
                        view.loadUrl(url + "?userid=" + userid + "&session=" + sessionid);
                    }

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load, so such a page does not display
                    // here.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LogUtil.i("onPageStarted", url);
                }
            });

            // The chrome client handles HTML5 fullscreen video, file inputs, load progress and
            // page alerts.
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                // Only one upload callback is held at a time; a request that comes while
                // mUploadMessage is still set is ignored until onActivityResult or the dialog's
                // cancel listener clears it.
                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType) {
                    if (mUploadMessage == null) {
                        mUploadMessage = uploadMsg;
                        selectImage();
                    }
                }

                // The one-argument and three-argument forms both delegate to the two-argument
                // form, which does the real work.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooser(uploadMsg, "");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                            String acceptType, String capture){
                    openFileChooser(uploadMsg, acceptType);
                }

                //显示进度条
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // 网页加载的时候显示进度条
                    WebAndRecyclerActivity.this.setProgress(newProgress * 100);
                    // Activity.setProgress expects 0 to 10000, so page progress 45 becomes 4500.
                    // The loading overlay is removed once progress reaches 80, before the page is
                    // fully loaded.
                    if (newProgress >= 80) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                // Page alerts are shown as a native dialog built by dialog(), then confirmed at
                // once so the script goes on. Returning true stops the WebView from showing its
                // own alert.
                @Override
                public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                    LogUtil.i("resu.......", "js result->" + s1);
                    dialog(s1).show();
                    jsResult.confirm();
                    return true;
                }
            });

            // Each name becomes a global object in the page's JavaScript, for example
            // window.comment.pushCommentAndroid(...). Only methods marked @JavascriptInterface are
            // callable from the page.
            webView.addJavascriptInterface(new LoginJSObject(), "TideApp");
            webView.addJavascriptInterface(jsInterface, "JSInterface");
            webView.addJavascriptInterface(new CommentJSObject(), "comment");
            webView.addJavascriptInterface(jsInterface, "JSInterface");
            // The activity itself is registered under four names, so shareData, setSource,
            // getImageUrl, download and payment can be reached through any of them.
            webView.addJavascriptInterface(this, "share");
            webView.addJavascriptInterface(this, "onImageClick");
            webView.addJavascriptInterface(this, "image");
            webView.addJavascriptInterface(this, "download");
            webView.addJavascriptInterface(new KeyBordSearch(),"tidejsinterface");
            // CommonUtils.isNull covers an empty or missing userid, which is sent as "0".
            if (CommonUtils.isNull(userId)) {
                userId = "0";
            }
            // The parameters are appended only once, skipped when the URL already carries
            // "userid=", and never added for external links.
            if (!url.contains("userid=") && !isExlink) {
                if (url.contains("?")) {
                    url = url + "&userid=" + userId + "&session=" + sessionId;
                } else {
                    url = url + "?userid=" + userId + "&session=" + sessionId;
                }
            }


            webView.loadUrl(url);
            LogUtil.i("sssss", url);
        }

        news_detail_top_title.setText("内容详情");

    }

    /**
     * Hides the comment bar for external links, for suggestion or about pages, and when
     * allowcomment is "1", then loads the first page of comments.
     */
    @Override
    public void initView() {
        if (isExlink) {
            ll_comment.setVisibility(View.GONE);
        }
        if (isSuggestOrAbout) {
            ll_comment.setVisibility(View.GONE);
        }
        // Because allowcomment is never null after init, this equals call cannot fail.
        if (allowcomment.equals("1")) {
            ll_comment.setVisibility(View.GONE);
        }
        onRefresh();
    }

    @Override
    public void initData() {
        // post defers the setup until after layout, when getMeasuredWidth is no longer 0. Integer
        // division puts the end point at the top center, so a width of 301 gives (150, 0).
        divergeView.post(new Runnable() {
            @Override
            public void run() {
                divergeView.setEndPoint(new PointF(divergeView.getMeasuredWidth() / 2, 0));
                divergeView.setDivergeViewProvider(new Provider());
            }
        });
    }

    /**
     * Supplies the bitmaps for DivergeViewSecond by the index it passes in.
     */
    class Provider implements DivergeViewSecond.DivergeViewProvider {
        @Override
        public Bitmap getBitmap(Object index) {
            // The index must be an Integer from 0 to 5, matching the list built in init; after
            // onDestroy clears mList this returns null.
            return mList == null ? null : mList.get((Integer) index);//相应的位置显示相应的bitmap图片
        }
    }

    /**
     * 获取评论列表
     */
    private void getRefreshData(String contentId) {
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", contentId).addParams("session", SharePreUtil.getString(mContext, "session_id", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("获取评论列表失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                    if (favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                        mlist = (ArrayList<FavorBean2>) favorResponse.getResult().getList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pagination restarts at page 1, so the next onLoadMoreRequested asks for page 2.
        page = 1;
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", itemid).addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，刷新失败");
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                    // An empty or missing list leaves the rows already shown in place and only
                    // stops the spinner.
                    if (favorResponse != null && favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        chatHomeAdapter.setNewData(favorResponse.getResult().getList());
                        // The size of the first page is passed as the page size. Load-more
                        // callbacks are enabled only when there is a first page.
                        chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                        // Drops the "no more comments" footer that an earlier load-more may have
                        // added, since the list is fresh again.
                        chatHomeAdapter.removeAllFooterView();
                        swipeLayout.setRefreshing(false);
                        // isSubmitRefresh is set only by a successful comment submission. Position
                        // 1 is the first comment after the WebView header, so the user sees the
                        // new comment, and the flag is then cleared.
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
                        swipeLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request. Only the error path lowers it again, so a failed page
        // 3 is asked for again as page 3 next time.
        page++;
        Utils.OkhttpGet().url(NetApi.COMMENT_LIST).addParams("globalid", itemid).addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                page--;
                chatHomeAdapter.loadComplete();
                // One footer view is inflated once and reused. It is inflated with the
                // RecyclerView's parent only for layout params and not attached there.
                if (notLoadingView == null) {
                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                }
                chatHomeAdapter.removeAllFooterView();
                // A view can have only one parent, so the footer is detached from any earlier
                // container before it is added again.
                ViewParent vp = notLoadingView.getParent();
                if (vp != null) {
                    ViewGroup viewGroup = (ViewGroup) vp;
                    viewGroup.removeView(notLoadingView);
                }
                chatHomeAdapter.addFooterView(notLoadingView);
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e(TAG,"加载更多的数据:" + s);
                try {
                    FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);
                    // Non-empty results are appended. An empty result or a parse failure marks
                    // loading done and shows the footer, without lowering page.
                    if (homeCommonBean != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                        chatHomeAdapter.addData(homeCommonBean.getResult().getList());
                    } else {
                        chatHomeAdapter.loadComplete();
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        chatHomeAdapter.removeAllFooterView();
                        ViewParent vp = notLoadingView.getParent();
                        if (vp != null) {
                            ViewGroup viewGroup = (ViewGroup) vp;
                            viewGroup.removeView(notLoadingView);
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
                    ViewParent vp = notLoadingView.getParent();
                    if (vp != null) {
                        ViewGroup viewGroup = (ViewGroup) vp;
                        viewGroup.removeView(notLoadingView);
                    }
                    chatHomeAdapter.addFooterView(notLoadingView);
                }



            }
        });
    }

    /**
     * 进入全屏
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();

        // The window's decor view is a FrameLayout, so the video can be laid over the whole window
        // without changing this activity's layout.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // The status bar is hidden first and the callback stored last; hideCustomView needs
        // customViewCallback to tell the WebView when fullscreen ends.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Black full-window container for fullscreen video.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Consuming every touch stops taps that the video does not use from reaching the activity
         * views under the overlay.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * 退出全屏
     */
    private void hideCustomView() {

        // Does nothing unless showCustomView set up a fullscreen view, so a repeated hide request
        // is harmless.
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The WebView is notified only after the overlay is removed and both fields are cleared,
        // so a new onShowCustomView can already pass the guard in showCustomView.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏
     */
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the bits in the mask: a value of 0 clears FLAG_FULLSCREEN and a
        // value of FLAG_FULLSCREEN sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void initListener() {
        // Pull-to-refresh calls onRefresh on this activity, which reloads page 1.
        swipeLayout.setOnRefreshListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                //二级评论，直接跳转
                if (adapter.getItem(position) == null || ((FavorBean2) adapter.getItem(position)).getReply().size() <= 0) {//二级评论
                    // Tapping a row opens the reply detail screen only when the item has at least
                    // one reply; other rows ignore taps.
                    return;
                }
                // The detail screen gets the row position, the article URL and title, the
                // comment's global ID and the whole comment bean.
                Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("url", url);
                intent.putExtra("title", share_title);
                intent.putExtra("secondComment", ((FavorBean2) adapter.getItem(position)).getGlobalID());
                intent.putExtra("favorBean2", (Serializable) adapter.getItem(position));
                mContext.startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_replay:
                        // Replying from a row stores the target in the lower-case secondComment
                        // and commentName fields, separate from the page-driven SecondComment and
                        // CommentName; submitComment consults both pairs.
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                            Utils.toggleSoftInput(WebAndRecyclerActivity.this);
                            et_comment.requestFocus();
                            et_comment.setSelection(et_comment.getText().length());
                        }
                        break;
                    case R.id.iv_video_zan:
                        // The count label is found through the like button's parent, so it must be
                        // a sibling of the button in the row layout. It is kept in myZanView for
                        // the response callback.
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        doDianZan(view, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId());
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Sends a like for one comment with its global ID, document ID, session and device ID, and
     * updates only that row's count label on success.
     */
    private void doDianZan(final View view, String globalid, String id) {
        Utils.OkhttpGet().url(NetApi.DIANZHAN).addParams("id", globalid).addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", id).addParams("deviceid", DeviceInfoUtils.getDeviceId(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "访问接口出错！");
            }

            @Override
            public void onResponse(Call call, String s) {
                // Errcode 1 means success: the icon switches, "+1" floats up, and the label goes
                // up by one, so "12" becomes "13", while an empty label becomes "1".
                if (Utils.getErrcode(s) == 1) {
                    good(view);
                    if (!TextUtils.isEmpty(myZanView.getText())) {
                        myZanView.setText(Integer.parseInt(myZanView.getText().toString().trim()) + 1 + "");
                    } else {
                        myZanView.setText("1");
                    }

                }
            }
        });
    }


    /**
     * Handles the header and bottom-bar buttons bound through ButterKnife.
     */
    @Override
    @OnClick({R.id.news_detail_back, R.id.news_detail_refresh, R.id.iv_collect, R.id.btn_share, R.id.tv_submit, R.id.iv_share,R.id.rL_message_counnt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rL_message_counnt:
                jumpToCommentDetail();
                break;
            case R.id.iv_collect:
                doCollect();
                break;
            case R.id.iv_share:
            case R.id.bt_share_pop:
            case R.id.btn_share:
                // Every share button uses the same doShare path, which prefers share data pushed
                // by the page over the data taken from the Intent.
                new JavaScriptInterface().doShare();
                break;
            case R.id.news_detail_back:
                // Back first walks the WebView history. With no history, a landscape screen only
                // returns to portrait; otherwise the activity finishes.
                if (webView.canGoBack()) { //返回上个页面
                    LogUtil.e(TAG,"走canGoBack了。。。。。。。。。。。。。");
                    webView.goBack(); //goBack()表示返回WebView的上一页面
                } else {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            webView.reload();//刷新
                        }
                        finish();
                    }
                }
                break;
            case R.id.news_detail_refresh:
                // Refresh reloads the current url, which can be one the page navigated to and may
                // already carry the appended userid and session.
                if (!"".equals(url)) {
                    if (!url.startsWith("http")) {
                        url = NetApi.getHomeURL() + url;
                    }
                    webView.loadUrl(url);
                }
                break;
            case R.id.btn_favor:
                if (is_artical_collect) {
                    deleteCollect();
                } else {
                    if (login_state) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("userid", uid);
                        param.put("username", username);
                        param.put("gid", itemid);
                        if (CommonUtils.isNull(channelid)) {
                            channelid = "1167996";
                        }
                        param.put("channelid", channelid);
                        param.put("type", type);
                    } else {
                        Toast.makeText(WebAndRecyclerActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WebAndRecyclerActivity.this, LoginNewActivity.class));
                    }
                }
                break;
            // Same path as the keyboard's send action.
            case R.id.tv_submit:
                submitComment();
                et_comment.setText("");
                et_comment.clearFocus();
                break;
        }
    }

    /**
     * Opens the full comment screen. The view ID is passed as the "page_login" extra, and newsBean
     * is passed as is, so it is null when the article came from another bean type.
     */
    public void jumpToCommentDetail() {
        Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
        interstTopicIntent.putExtra("page_login", R.id.rL_message_counnt);
        interstTopicIntent.putExtra("newsBean", newsBean);
        startActivity(interstTopicIntent);
    }


    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Sends one comment for itemid after checking that the text is not blank and that the user is
     * logged in. On success it reloads the list, posts CommentSucEvent, and the comment count is
     * re-queried whatever the status.
     */
    private void submitComment() {
        if (!et_comment.getText().toString().trim().equals("")) {
            content = et_comment.getText().toString();
            // Login state is read from preferences here rather than from login_state, so a login
            // made in another screen counts at once.
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                System.out.println(SecondComment + "ninini------Content=" + content);

                LogUtil.i(TAG, content + "youyouyou");
                // A reply started from the page sets SecondComment; it is used as parent only
                // while the text still begins with the CommentName prefix. Otherwise the list-row
                // reply target secondComment is used later, and it may be "".
                if (content.startsWith(CommentName) && !"".equals(SecondComment)) {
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
                // The "@name:" prefix is cut at the first colon, so "@Ann:great post" is sent as
                // "great post". Text without either prefix is sent unchanged.
                if ((!"".equals(CommentName) && content.startsWith(CommentName)) || (!"".equals(commentName) && content.startsWith(commentName))) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("site", "53");//站点Id
                // liveflag comes from shareData; for live pages the text and itemid are also sent
                // as message and id.
                if (liveflag) {
                    param.put("message", content);
                    param.put("id", itemid);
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
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        LogUtil.e(TAG, "message != null && !content.equals(CommentName)===" + (message != null && !content.equals(CommentName)) + "");
                        // Setting isSubmitRefresh before onRefresh makes that refresh scroll to
                        // the first comment. The row reply target is cleared so the next comment
                        // is top-level.
                        if (status == 1) {
                            isSubmitRefresh = true;
                            secondComment = "";
                            onRefresh();
                            EventBus.getDefault().post(new CommentSucEvent(1));
                        }
                        //更新评论数
                        queryArticalComment(itemid);
                    }
                });
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            // The keyboard is toggled on both the logged-in and the login-prompt paths.
            Utils.toggleSoftInput(this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();

        }
    }

    //文章收藏
    private void queryArticalColl(String mItemId) {
        // With no item ID no request is made, and the collect icon keeps its layout default.
        if (!TextUtils.isEmpty(mItemId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", sessionId);
            param.put("GlobalID", mItemId);
            param.put("site", "53");//站点ID
            Utils.OkhttpGet().url(NetApi.ARTICAL_IS_COLLECTION).params(param).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    // Status 1 means collected and any other status means not collected; the icon,
                    // is_artical_collect and ShareUtils are updated together. A network error
                    // changes nothing.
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
     * Requests top-level info for this item with parents set to "0" and uses it only for the
     * comment-count badge.
     */
    private void queryArticalComment(String itemid) {
        Utils.OkhttpGet().url(NetApi.GET_ARTICAL_INFO).addParams("globalids", itemid).addParams("parents", "0").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                tv_message_count.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                    // The badge shows only for a non-empty count other than "0". Any exception is
                    // swallowed, an empty result list failing at get(0) included, and the badge
                    // keeps its previous state.
                    if (articalInfoResponse.getResult().get(0) != null && !TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum()) && !articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
                        tv_message_count.setVisibility(View.VISIBLE);
                        tv_message_count.setText(articalInfoResponse.getResult().get(0).getCommentnum() + "");
                    } else {
                        tv_message_count.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Registered as "tidejsinterface"; the page passes a search keyword, which opens
     * SearchActivity with it.
     */
    class KeyBordSearch {
        @JavascriptInterface
        public void keyword(String keyword) {
            Intent intent = new Intent(WebAndRecyclerActivity.this, SearchActivity.class);
            LogUtil.e(TAG, "keyword==" + keyword);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void download(String data){
    LogUtil.i("ssss","aaaaaaaaaaaaaaa");
    }

    /**
     * Builds an info dialog with a single confirm button that dismisses it. The caller must call
     * show(), and each call replaces finishAlert.
     */
    protected AlertDialog dialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        finishAlert = builder.create();
        return finishAlert;
    }

    /**
     * The page pushes its share info as JSON. The parsed item then overrides the Intent-derived
     * share fields in doShare and sharesingle, and it also resets liveflag and itemid.
     */
    @JavascriptInterface
    public void shareData(String data) {
        LogUtil.i("from js", "data-1>" + data);
        // A null, empty or non-JSON payload is ignored, leaving any earlier mShareItem in place.
        if (!CommonUtils.isNull(data) && CommonUtils.isJsonFormat(data)) {
            mShareItem = Utils.fromJson(data, ShareItem.class);
            liveflag = mShareItem.isLiveflag();
            // gid is preferred and globalid used only when gid is empty. The new itemid then
            // applies to later comment, collect and comment-list requests.
            if (TextUtils.isEmpty(mShareItem.getGid())) {
                itemid = mShareItem.getGlobalid();
            } else {
                itemid = mShareItem.getGid();
            }
            LogUtil.i(TAG, "mshareItem->" + mShareItem);
        }
    }

    /**
     * The data argument is ignored; the preview shows the list set earlier by setSource, starting
     * at the first image.
     */
    @JavascriptInterface
    public void getImageUrl(String data) {
        launchPreviewActivity();
    }

    /**
     * Receives a JSON array of image URLs, for example ["a.jpg","b.jpg"] gives a list of two,
     * which replaces any earlier list.
     */
    @JavascriptInterface
    public void setSource(String imageUrls) {
        LogUtil.i("from setSource", "imageUrls->" + imageUrls);
        if (!CommonUtils.isNull(imageUrls)) {
            // The anonymous TypeToken subclass keeps the generic type so Gson builds a list of
            // strings.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            mImageList = new Gson().fromJson(imageUrls, listType);
            for (String image : mImageList) {
                LogUtil.i(TAG, "image->" + image);
            }
        }
    }

    /**
     * Does nothing when the page has not sent any images yet.
     */
    private void launchPreviewActivity() {
        if (mImageList != null && !mImageList.isEmpty()) {
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("selected_path_extra", mImageList);
            intent.putExtra("position_extra", 0);
            startActivity(intent);
        }

    }

    /**
     * Returns true only when external storage is mounted, and shows a toast otherwise.
     */
    public final boolean checkSDcard() {
        final boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能",
                    Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * Offers the gallery as the only choice. It returns without a dialog when storage is missing,
     * and mUploadMessage then stays set.
     */
    protected final void selectImage() {
        if (!checkSDcard())
            return;
        String[] selectPicTypeStr = {"从相册选择"};
        new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // chosePic runs before compressPath is set below, so it deletes
                                // the file named by the previous value ("" the first time). The
                                // new path is ready before the chooser result comes back.
                                chosePic();
                                break;
                            default:
                                break;
                        }
                        compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                        File compressPic = new File(compressPath);
                        compressPic.mkdirs();
                        compressPath = compressPath + File.separator + "compress.jpg";
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The WebView's callback gets null on cancel. Clearing the field lets
                        // openFileChooser accept the next request.
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    }
                }).show();
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    //打开相机
    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePaths = Environment.getExternalStorageDirectory()
                .getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis()
                + ".jpg";
        File vFile = new File(imagePaths);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else { // 文件存在，则删除
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * Adds the captured photo to the media store, then writes a compressed copy to compressPath;
     * onActivityResult still delivers cameraUri.
     */
    private void afterOpenCamera() {
        File f = new File(imagePaths);
        addImageGallery(f);
        FileUtils.compressFile(f.getPath(), compressPath);
    }


    /**
     * Adds a media-store record for the file as a JPEG so gallery apps list it.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    /**
     * Removes the compressed file from an earlier pick, then opens a chooser for any content type
     * under REQ_CHOOSE.
     */
    private void chosePic() {
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        String IMAGE_UNSPECIFIED = "*/*";
        innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Turns the chooser result into the Uri for the WebView: null when there is no data, a
     * compressed file Uri for paths ending in an image extension, and the raw Uri otherwise.
     */
    private Uri afterChosePic(Intent data) {
        Uri uri = null;
        if (data != null) {
            String path = data.getDataString();
            if (path != null) {
                // Only a data string ending in one of these extensions triggers the compression
                // path.
                if (path.endsWith(".png") || path.endsWith(".PNG") ||
                        path.endsWith(".jpg") || path.endsWith(".JPG") ||
                        path.endsWith(".JPG") || path.endsWith(".gif") || path.endsWith(".GIF")) {

                    // 从相册取图片，有些手机有异常情况，请注意
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The file path is looked up in the media store's DATA column, and a
                    // compressed copy at compressPath is returned as a file Uri.
                    Cursor cursor = managedQuery(data.getData(), proj, null, null,
                            null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        uri = Uri.fromFile(FileUtils.compressFile(cursor.getString(columnIndex), compressPath));
                    } else {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    uri = Uri.parse(path);
                }
            } else {
                Toast.makeText(this, "上传的图片仅支持png或jpg格式",
                        Toast.LENGTH_SHORT).show();
            }
        }

        return uri;
    }

    /**
     * Target of compressed uploads; selectImage sets it before the chooser result arrives.
     */
    String compressPath = "";
    /**
     * The pending file-input callback; it is non-null only between openFileChooser and the moment
     * a result or a cancel is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;

    /**
     * Removes this item from the user's collection and resets the icon and state only when the
     * server returns status 1.
     */
    private void deleteCollect() {
        Utils.OkhttpPost().url(NetApi.DELETE_COLLECT_URL).addParams("session", SharePreUtil.getString(mContext, "session_id", "")).addParams("item_gid", itemid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("删除收藏失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                int status = Utils.getErrcode(s);
                String message = Utils.getErrMsg(s);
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
     * Runs the payment callback on the main thread, where WebView.loadUrl must be called, whatever
     * thread reported the payment.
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

                // orderType is put in unquoted, so it reaches the script as a number: orderId
                // "A1", type "1" and returnType "x" give javascript:paycallback('A1',1,'x').
                String method = "javascript:paycallback('" + orderId + "'," + orderType + ",'" + returnType + "')";
                LogUtil.i(TAG, "onPaySuccess method->" + method);
                webView.loadUrl(method);
                LogUtil.i("sssss", url);

            }
        }
    };

    /**
     * 提供给js调用的：微信支付
     */
    @JavascriptInterface
    public void payment(String orderId, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
        String session = SharePreUtil.getString(mContext, "session_id", "");
        String userid = SharePreUtil.getString(mContext, "userid", "");
        // Registers this activity so the payment entry point reports back through onWXPaySuccess.
        WXEntryImpl.getInstance().setOnWXPayListener(this);//微信支付接口

        LogUtil.i("from href", "orderId,type->" + orderId + "," + type);
    }

    /**
     * Maps the page's type string to a share platform. An unknown type leaves mShareMedia at its
     * previous value, which is null until a known type has been used.
     */
    public void h5Share(String type, String share_image, String share_title, String share_content, String url) {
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

        ShareUtilsNew.onShare(mShareMedia, WebAndRecyclerActivity.this, share_image, share_title, share_content, url, umShareListener);
    }


    /**
     * Chooses a player for the address: the in-app player for radio items; otherwise
     * AdvancedPlayActivity or the system player, depending on device model and file extension.
     */
    private void playVideo(String videoAddress) {
        if (CommonUtils.isNull(videoAddress)) return;
        int apiVersion = Build.VERSION.SDK_INT;
        LogUtil.i(TAG, "videoAddress->" + videoAddress);
        LogUtil.i(TAG, "apiVersion->" + apiVersion);

        if (mRadio) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("isRadio",mRadio);
            intent.putExtra("video", videoAddress);
            intent.putExtra("photo", share_image);
            intent.putExtra("name", share_title);
            startActivity(intent);
        } else {
            String phone_model = Build.MODEL;
            String system_version = Build.VERSION.RELEASE;
            LogUtil.e(TAG, "手机型号是：" + phone_model + "---手机系统是===" + system_version);
            // The version check compares strings, so "7.0" passes, while "10" and "5.1" fail
            // because their first character sorts below "6".
            if ( system_version.compareTo("6.1") >= 0 && (phone_model.contains("Xiaomi") || phone_model.contains("MI"))) {//小米
                LogUtil.e(TAG, "走Xiaomi---MI这条线了");
                Intent intent = new Intent(this, AdvancedPlayActivity.class);
                intent.putExtra("isRadio",mRadio);
                intent.putExtra("video", videoAddress);
                intent.putExtra("photo", share_image);
                intent.putExtra("name", share_title);
                startActivity(intent);
            } else if (videoAddress.endsWith("mp4")) {
                //使用系统自带的播放器
                CommonUtils.startVideo(this, videoAddress);
            } else {
                Intent intent = new Intent(this, AdvancedPlayActivity.class);
                intent.putExtra("isRadio",mRadio);
                intent.putExtra("video", videoAddress);
                intent.putExtra("photo", share_image);
                intent.putExtra("name", share_title);
                startActivity(intent);
            }
        }
    }


    /**
     * Undoes the registrations made in init and releases the bitmaps; after this the
     * DivergeViewSecond provider returns null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
        // Only the list is cleared; the Bitmap objects are not recycled here.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    /**
     * Back with WebView history reloads, stops music, leaves fullscreen if it is on, and otherwise
     * goes back a page. Back with no history finishes the activity. Volume and delete keys go to
     * the default handling; all other keys reload the page first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.reload();
            stopMusic();
            webView.reload();//刷新
            if (customView != null){
                hideCustomView();
            }else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // This branch is reached only when the WebView cannot go back, so finish runs after
            // the music check and the reload.
            stopMusic();
            webView.reload();
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DEL) {
            // Volume and delete keys skip the reload that every other unmatched key triggers.
            return super.onKeyDown(keyCode, event);
        } else {
            webView.reload();//刷新
            return super.onKeyDown(keyCode, event);
        }
    }

    private void stopMusic() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Acts only for music pages, and only while AudioManager reports music playing.
        if (am.isMusicActive() && flag.equals("music")) {//用来判断系统音乐是否处于播放状态
            webView.loadUrl("");
        }
    }

    /**
     * Exposed as "TideApp"; the page's login() opens the login screen.
     */
    class LoginJSObject {
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(WebAndRecyclerActivity.this, LoginNewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Exposed as "comment"; it lets the page pick the comment being replied to or reset to
     * top-level commenting. The text box is updated through UpdateUI.
     */
    class CommentJSObject {
        @JavascriptInterface
        public void pushCommentAndroid(int commentid, int id, String name) {
            // The page's article ID replaces itemid, so later submissions and list requests use
            // it.
            itemid = "" + id;
            System.out.println("我的ID" + commentid);
            SecondComment = "" + commentid;
            CommentName = "@" + name + ":";
            // The 500 ms delay posts the UI change to the main thread. With name "Ann" and
            // commentid 7, the text "@Ann:hi" is later sent as "hi" with parent "7".
            UpdateUI.sendEmptyMessageDelayed(0, 500);
            System.out.println("----------Hello  sample");
            System.out.println("name" + name);
            System.out.println("id" + id);
        }

        @JavascriptInterface
        public void pushGlobalid(int globalid) {//首次运行
            // Clears both page reply fields, so the next submission is top-level unless a list row
            // reply is pending.
            itemid = "" + globalid;
            CommentName = "";
            SecondComment = "";
            System.out.println("--初次运行");
            UpdateUI.sendEmptyMessageDelayed(0, 500);

        }
    }

    /**
     * Exposed as "JSInterface"; the share buttons also call doShare on a new instance.
     */
    public class JavaScriptInterface {
        /**
         * 播放音视频
         *
         * @param videoAddress 视频/音频地址
         */
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            LogUtil.e(TAG, "h5调用android的startvideo()方法了。。。。。");
            // Playback is skipped on music pages.
            if (!flag.equals("music")) {
                playVideo(videoAddress);
            }

        }

        /**
         * 播放直播
         */
        @JavascriptInterface
        public void startLive(String channel, String appid) throws UnsupportedEncodingException {
            String token = getLiveUrl.getLiveToken(channel, appid);
            Map<String, Object> param = new HashMap<>();
            param.put("token", String.valueOf(token));
        }

        /**
         * Forwards the page's payment request to payment with the same arguments.
         */
        @JavascriptInterface
        public void PayActivity(String orderid, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
            payment(orderid, type, Prepay_id, Nonce_str, Timestamp, Sign);
        }

        /**
         * 分享
         */
        @JavascriptInterface
        private void doShare() {
            // A blank page-supplied summary is replaced by two spaces, so ShareUtils gets a
            // non-empty string.
            ShareUtils shareUtils = new ShareUtils(WebAndRecyclerActivity.this);
            if (mShareItem != null && CommonUtils.isNull(mShareItem.getSummary())) {
                LogUtil.i(TAG, "share_content->" + share_content);
                mShareItem.setSummary("  ");
            }
            if (mShareItem != null) {
                shareUtils.setParams(mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getImage(), mShareItem.getUrl());
            } else {
                shareUtils.setParams(share_title, share_content, share_image, url);
            }
            shareUtils.shareWindow();
        }

        /**
         * 提供js调用：进入登录页面
         */
        @JavascriptInterface
        public void toAndroidLogin() throws UnsupportedEncodingException {
            // isDingyue records that login was requested from the page.
            isDingyue = true;
            startActivity(new Intent(WebAndRecyclerActivity.this, LoginNewActivity.class));
        }

        /**
         * h5调用android 分享
         */
        @JavascriptInterface
        public void sharesingle(String type) throws UnsupportedEncodingException {
            LogUtil.e(TAG, "h5调用android方法了。。。");
            // Uses the same source choice as doShare but goes to one platform through h5Share
            // instead of the share window.
            ShareUtils shareUtils = new ShareUtils(WebAndRecyclerActivity.this);
            if (mShareItem != null && CommonUtils.isNull(mShareItem.getSummary())) {
                LogUtil.i(TAG, "share_content->" + share_content);
                mShareItem.setSummary("  ");
            }
            if (mShareItem != null) {
                LogUtil.e(TAG, "分享参数：share_title" + mShareItem.getTitle() + "--share_content"
                        + mShareItem.getSummary() + "--share_image" + mShareItem.getImage() + "--url" + mShareItem.getUrl());
                h5Share(type, mShareItem.getImage(), mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getUrl());
            } else {
                LogUtil.e(TAG, "分享参数：share_title" + share_title + "--share_content"
                        + share_content + "--share_image" + share_image + "--url" + url);
                h5Share(type, share_image, share_title, share_content, url);
            }
        }

        /**
         *  h5 定阅
         */
        @JavascriptInterface
        public void rss(String itemid) throws UnsupportedEncodingException {
            LogUtil.e(TAG, "itemid==" + itemid);
            // Opens PublicUseFirstActivity with the personCenter extra set to 20 and the page's
            // item ID as a string.
            Intent listmoreIntent = new Intent(WebAndRecyclerActivity.this, PublicUseFirstActivity.class);
            listmoreIntent.putExtra("personCenter", 20);
            listmoreIntent.putExtra("itemid", ""+itemid);
            startActivity(listmoreIntent);
        }
    }

    //***************************************分享返回***************************************************//

    private UMShareListener umShareListener = new UMShareListener() {
        // Share SDK callbacks show the dialog on start and close it on result, error or cancel;
        // only errors also show a toast.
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
            Toast.makeText(WebAndRecyclerActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * A String overload that changes only share_title and not the window title; the share dialogs,
     * comment titles and page statistics read share_title.
     */
    public void setTitle(String title) {
        share_title = title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK must see every activity result for its own callbacks to fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        System.out.println("====================");
        // On RESULT_OK the login fields are re-read from the default preference store.
        if (resultCode == Activity.RESULT_OK) {

            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            login_state = prefs.getBoolean("login_state", false);
            uid = prefs.getString("userid", "");
            username = prefs.getString("username", "");

        }
        // Any pending upload gets an answer: the camera Uri, the picked Uri, or null for other
        // request codes or a cancelled pick. Clearing mUploadMessage lets the next file input open
        // the chooser.
        if (mUploadMessage != null) {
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

    //启动周期
    public void onResume() {
        // Page statistics start under share_title, or the default title when it is empty; onPause
        // ends the same name unless share_title changed in between.
        super.onResume();
        System.out.println("----------------");
        StatService.onResume(this); //Baidu
        StatService.onPageStart(this, TextUtils.isEmpty(share_title) ? "内容详情" : share_title);
    }

    //关闭周期
    public void onPause() {
        super.onPause();
        StatService.onPause(this); // Baidu
        StatService.onPageEnd(this, TextUtils.isEmpty(share_title) ? "内容详情" : share_title);
    }

    /**
     * 微信支付成功回调接口
     *
     * @param orderId 订单号
     */
    @Override
    public void onWXPaySuccess(String orderId, String type) {
        // Packs the result with orderType "1" and hands it to mPaySuccessHandler, which calls the
        // page script on the main thread.
        LogUtil.i(TAG, "微信支付成功 onWXPaySuccess orderId->" + orderId);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderType", "1");//1:微信支付
        bundle.putString("returnType", type);
        message.setData(bundle);
        mPaySuccessHandler.sendMessage(message);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 1 is Configuration.ORIENTATION_PORTRAIT. Portrait always shows the top bar; landscape
        // hides it only for TV items and leaves it unchanged otherwise.
        if (getResources().getConfiguration().orientation == 1) {
            top_layout.setVisibility(View.VISIBLE);
        } else if (isTv) {
            top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * On login or logout, refreshes sessionId and login_state and re-queries the comment count;
     * uid and username are not re-read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {

            sessionId = SharePreUtil.getString(Utils.getContext(), "session_id", "");
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到登录成功广播了----session" + sessionId);
            //文章评论文章详情
            queryArticalComment(itemid);
        }
    }

    /**
     * A like event on "success" or "logout_success" reloads page 1 of the comments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent loginEventBean) {
        if ("success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到点钟成功广播了----login_state" + login_state);
            onRefresh();
        }
    }


    /**
     * Marks a like button as done and floats "+1" above it; the view must be an ImageView.
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }


    public void good2(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin_select);
        mGoodView.setImage(getResources().getDrawable(R.mipmap.ic_dianzan_xin_select));
        mGoodView.show(view);
    }

    public void collection(View view) {
        ((ImageView) view).setImageResource(R.mipmap.collection_choosed);
        mGoodView.setTextInfo("收藏成功", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    public void bookmark(View view) {
        ((ImageView) view).setImageResource(R.mipmap.collection_choosed);
        mGoodView.setTextInfo("收藏成功", Color.parseColor("#ff941A"), 12);
        mGoodView.show(view);
    }


    /**
     * Toggles collection: a collected item is removed through deleteCollect. Otherwise a logged-in
     * user sends a collect request, while a guest is sent to login.
     */
    private void doCollect() {
        if (is_artical_collect) {
            deleteCollect();
        } else {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // The URL sent is the one produced by Utils.getSubStringBySign with "\\?", taken
                // from the current url that may carry the appended userid and session.
                param.put("url", Utils.getSubStringBySign(url, "\\?"));
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                // The default channel ID is written back into the field, so later requests keep
                // it.
                if (CommonUtils.isNull(channelid)) {
                    channelid = "1167996";
                }
                param.put("site", "53");
                param.put("channelid", channelid);
                param.put("type", type);
                LogUtil.e(TAG, "收藏请求参数==" + param.toString());
                Utils.OkhttpGet().url(NetApi.URL_FAVOR).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        if (status == 1) {
                            is_artical_collect = true;
                            shareUtils.setCollectTrue(true);
                            iv_collect.setImageResource(R.mipmap.collection_choosed);
                            mGoodView.setImage(getResources().getDrawable(R.mipmap.collection_choosed));
                            mGoodView.show(iv_collect);
                        }
                    }
                });
            } else {
                Toast.makeText(WebAndRecyclerActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(WebAndRecyclerActivity.this, LoginNewActivity.class));
            }
        }
    }


}
