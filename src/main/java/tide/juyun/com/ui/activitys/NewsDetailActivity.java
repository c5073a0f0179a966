/*
 * Shows one article or link in a WebView and connects that page to native sharing, favourites,
 * comments, video playback, file upload and payment callbacks. init() takes the first non-null
 * bean from the intent extras, derives url, itemid and the share fields from it, configures the
 * WebView, registers the JavaScript bridges and loads the URL with userid, session and font
 * parameters appended. From then on the page drives the screen through the bridges: shareData,
 * pushCommentAndroid and pushGlobalid overwrite itemid, mShareItem and the reply target. The
 * native HTTP calls and share actions read those shared fields, and results go back into the page
 * through javascript: URLs such as more_data, setFontSize and paycallback. finalUrl and firstUrl
 * record where navigation has gone, so a login or logout event can reload the current page with a
 * fresh session.
 */
package tide.juyun.com.ui.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import android.widget.Button;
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
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.FavorBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.IndexListBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.WXPayListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.TextsizePop;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.FileUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getLiveUrl;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, WXPayListener {
    @BindView(R.id.news_detail_top_title)
    TextView news_detail_top_title;
    private static final String TAG = "NewsDetailActivity";
    @BindView(R.id.news_detail_webview)
    WebView webview;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.error_parent)
    View error_parent;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;//收藏
    @BindView(R.id.iv_commnet)
    ImageView iv_commnet;//评论
    @BindView(R.id.bt_share_pop)
    Button bt_share_pop;

    @BindView(R.id.tv_message_count)
    TextView tv_message_count;//评论数
    @BindView(R.id.Bottom_rl)
    RelativeLayout Bottom_rl;

    /**
     * Set from the page's shareData JSON. When it is true, submitComment also sends the comment
     * text as "message" and the item id as "id".
     */
    boolean liveflag;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;

    /**
     * Absolute path of the image file the camera writes. openCarcme sets it and afterOpenCamera
     * reads it back after the capture returns.
     */
    String imagePaths;
    /**
     * Uri built from imagePaths and passed to the camera as EXTRA_OUTPUT. The pre-Lollipop upload
     * callback receives it after a REQ_CAMERA result.
     */
    Uri cameraUri;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.comment)
    EditText comment;//评论

    private View bottom_lv;

    /**
     * File-chooser callback on Lollipop and later. Each callback must be answered exactly once,
     * with the chosen Uris or with null, before it is released.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;  // 表单的结果回调
    /**
     * File-chooser callback for older WebViews. While it is non-null it also blocks a second
     * chooser from opening, until onActivityResult answers it and clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    IndexListBean bannerBean;

    NewsBean newsBean = null;
    FavorBean favorBean = null;
    FavorBean2 favorBean2 = null;

    SharedPreferences prefs;
    boolean login_state;
    /**
     * URL of the current page. It starts as the bean's URL, gets the home URL prefixed when
     * relative and the query parameters appended, and is then replaced with each in-app navigation
     * target before that target is decorated.
     */
    String url = "", preview = "", flag = "";
    String uid = "", sessionId = "", userId = "0", username = "";
    private String SecondComment = "", CommentName = "";
    /**
     * Global id of the article used for collect, comment and count requests. The page can replace
     * it later through shareData or the comment bridge.
     */
    String itemid = "", content = "";
    String type;
    private boolean mRadio = false;//是否是电台
    String channelid;
    String share_title = "", share_image = "", share_content = "";//分享需要用到的一些参数
    private boolean is_artical_collect = false;// 文章收藏
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    private boolean isTv = false;//false表示新闻，true表示电视
    private SHARE_MEDIA mShareMedia = null;
    /**
     * Content URL of the bean the screen opened with. Utils.isSessionHost compares every
     * navigation against it to decide whether userid and session may be appended.
     */
    private String firstUrl = "";
    private boolean isDingyue = false;

    private boolean isExlink = false;

    private String allowcomment = "";

    /**
     * Last URL the page navigated to, kept without the appended session parameters. The login
     * event handler reloads it with the new credentials.
     */
    private String finalUrl = "";//一级页面最后加载的链接

    private boolean isSuccess = false;
    /**
     * The WebViewClient's error callbacks set this for main-frame failures, and onPageFinished
     * reads it and resets it, so each load starts out assumed good.
     */
    private boolean isError = false;
    private String parent = "";
    WebSettings settings = null;
    /**
     * Position of the text-size seekbar: 0, 25, 50, 75 or 100. fontsize holds the matching page
     * font level 1 to 5, and onDestroy saves both values.
     */
    private int lastPosition = 0;
    private int fontsize;
    private boolean isSuggestOrAbout;
    private ProgressDialog dialog;
    private PopupWindow mPopWindow;
    /**
     * Image URLs the page sends through setSource. launchPreviewActivity opens them in the
     * previewer.
     */
    private ArrayList<String> mImageList = new ArrayList<String>();

    @Override
    public int setLayoutId() {
        return R.layout.news_detail;
    }

    ShareUtils shareUtils;

    /**
     * Reads the saved text size, login data and intent extras, then builds and loads the page. The
     * two status queries are started before the WebView is even configured, and an empty url
     * leaves the WebView blank and shows a toast instead.
     */
    @Override
    public void init() {
        shareUtils = new ShareUtils(this, true);
        // The defaults 50 and 3 belong together: showTextSizePop maps position 2 to lastPosition
        // 50 and font level 3, the middle size.
        lastPosition = SharePreUtil.getInt(mContext, "newsdetail_textsize", 50);
        fontsize = SharePreUtil.getInt(mContext, "font_size", 3);
        // Registering here pairs with the unregister in onDestroy. Without it the login and logout
        // events in onShowMessageEvent would never arrive.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().registerActivity(this);

        prefs = mContext.getSharedPreferences("config", Activity.MODE_PRIVATE);
        login_state = prefs.getBoolean("login_state", false);
        uid = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        sessionId = prefs.getString("session_id", "");
        userId = prefs.getString("userid", "0");
        // All four bean extras are read, but only the first non-null one in the order newsBean,
        // bannerBean, favorBean, favorBean2 supplies the URL and share fields.
        newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        bannerBean = (IndexListBean) getIntent().getSerializableExtra("bannerBean");
        favorBean = (FavorBean) getIntent().getSerializableExtra("favorBean");

        favorBean2 = (FavorBean2) getIntent().getSerializableExtra("favorBean2");
        isSuggestOrAbout = getIntent().getBooleanExtra("isSuggestOrAbout", false);
        type = getIntent().getStringExtra("type");
        channelid = getIntent().getStringExtra("channelid");
        flag = getIntent().getStringExtra("flag");
        // Defaulting to an empty string lets the later flag.equals calls in init, the WebView
        // callbacks and stopMusic run without a null check.
        if (flag == null) {
            flag = "";
        }
        comment = (EditText) findViewById(R.id.comment);
        bottom_lv = (View) findViewById(R.id.bottom_lv);
        Bottom_rl = (RelativeLayout) findViewById(R.id.Bottom_rl);
        news_detail_top_title.requestFocus();
        // The keyboard's send action hides the keyboard, submits and clears the box. Returning
        // false leaves the editor free to apply its default handling as well.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment();
                    et_comment.setText("");
                    et_comment.clearFocus();
                }
                return false;
            }
        });

        if (newsBean != null) {
            url = newsBean.getContentUrl();
            // News items with no content URL fall back to their plain URL. firstUrl still takes
            // the content URL, so in that case it can be empty.
            if (TextUtils.isEmpty(url)) {
                url = newsBean.getUrl();
            }
            firstUrl = newsBean.getContentUrl();
            preview = newsBean.getPhoto();
            itemid = newsBean.getContentID();
            parent = newsBean.getParent();

            // An empty content id is replaced by getId() with the character "0" appended as a
            // string. For example, an id of "123" gives "1230".
            if (TextUtils.isEmpty(itemid))
                itemid = newsBean.getId() + "0";

            share_title = newsBean.getTitle();
            share_content = newsBean.getSummary();
            share_image = newsBean.getPhoto();
            mRadio = newsBean.isRadio();
            isTv = newsBean.isTv();//false表示新闻，true表示电视
            isExlink = newsBean.isExlink();
            allowcomment = newsBean.getAllowcomment();
            // allowcomment must not be null, because initView calls allowcomment.equals("1") on
            // it.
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
            // Banner and favourite beans carry no summary, so the share text becomes two spaces
            // rather than an empty string.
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

        // Both status requests run for every source. queryArticalColl returns at once when itemid
        // is empty, while queryArticalComment sends its request even then.
        queryArticalColl(itemid);
        queryArticalComment(itemid);
        if (!url.equals("")) {
            // Relative paths are resolved against the home URL. For example, "/a/1.html" becomes
            // NetApi.getHomeURL() + "/a/1.html".
            if (!url.startsWith("http"))
                url = NetApi.getHomeURL() + url;
            settings = webview.getSettings();
            //允许视频无需用户手势即可播放
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets audio and video in the page start without a tap, so embedded players can
                // autoplay.
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some plain-HTTP subresources, such as
                // images, instead of blocking all of them.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Text zoom is held at 100 percent, so the page controls the reading size itself
            // through the font parameter and the setFontSize calls.
            settings.setTextZoom(100);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
            // Every load goes to the network, so the appended session and font parameters always
            // reach the server.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//禁用缓存

            // Pages opened from the favourites list get the narrow-columns layout, so text reflows
            // to the screen width.
            if (flag.equals("my_favor")) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                //网页自适应手机屏幕设置
                settings.setUseWideViewPort(true);
            }
            // A single bridge instance is created, and the JSInterface registration below reuses
            // it.
            final JavaScriptInterface jsInterface = new JavaScriptInterface();

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // An http link whose host fails the session-host check leaves the app through
                    // ACTION_VIEW and is never loaded in this WebView, so it never sees the
                    // registered bridges or the session parameters.
                    if (url.startsWith("http") && !Utils.isSessionHost(url, firstUrl)) {//别的站的网页交给浏览器，不给它本页的桥
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // Recorded before the checks below, so finalUrl also tracks navigations that
                    // return false and are loaded by the WebView itself.
                    finalUrl = url;
                    LogUtil.e("NewsDetailActivity", "shouldOverrideUrlLoading..................");
                    // Navigations are handled here only when the URL differs from the current one
                    // and is either http(s) or contains no "//". Any other URL returns false, and
                    // the WebView loads it itself.
                    if (!url.equals(NewsDetailActivity.this.url) && (!url.contains("//") || url.startsWith("http"))) {
                        {
                            // The undecorated URL is stored, so the next comparison against url is
                            // not thrown off by the appended query.
                            NewsDetailActivity.this.url = url;
                            // Credentials are read fresh here instead of from the fields, so a
                            // login completed after init already applies to the next page.
                            String sessionid = SharePreUtil.getString(mContext,"session_id","");
                            String userid = SharePreUtil.getString(mContext,"userid","");
                            if(CommonUtils.isNull(userid)){
                                userid="0";
                            }
                            if (Utils.isSessionHost(url, firstUrl)) {
                                if (url.contains("?")) {
                                    url = url + "&userid=" + userid + "&session=" + sessionid + "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                                } else {
                                    url = url + "?userid=" + userid + "&session=" + sessionid + "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                                }
                            }
                            // Pages on the live host hide the bottom comment bar, and every other
                            // page shows it again.
                            if (url.contains("livehost.example")) {
                                bottom_lv.setVisibility(View.GONE);
                            } else {
                                bottom_lv.setVisibility(View.VISIBLE);
                            }
                            // The decorated URL is loaded by hand, and true is returned so the
                            // WebView does not also load the plain one.
                            view.loadUrl(url);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isError == false) {
                        isSuccess = true;
                        top_layout.setVisibility(View.VISIBLE);
                        error_parent.setVisibility(View.GONE);
                        ll_webview.setVisibility(View.VISIBLE);
                    } else {
                        top_layout.setVisibility(View.INVISIBLE);
                        error_parent.setVisibility(View.VISIBLE);
                        ll_webview.setVisibility(View.GONE);
                    }
                    isError = false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling rejects the request for any resource whose certificate fails
                    // validation, so that resource never loads.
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
                    // On API 23 and above the request-based overload below reports errors, so this
                    // older callback sets the flags only on earlier releases.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        isError = true;
                        isSuccess = false;
                    }
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only a failure of the main document switches to the error layout. A failed
                    // image or script inside the page is ignored.
                    if (request.isForMainFrame()) {
                        // 在这里显示自定义错误页
                        isError = true;
                        isSuccess = false;
                    }
                }
            });

            webview.setWebChromeClient(new WebChromeClient() {
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                public void onShowCustomView(View view, CustomViewCallback callback) {
                    // Fullscreen video from the page is moved into a holder on the window's decor
                    // view, and onHideCustomView undoes it.
                    showCustomView(view, callback);
                }

                public void onHideCustomView() {
                    hideCustomView();
                }

                // The three openFileChooser methods carry no @Override. Older WebViews look them
                // up by name, and all of them end up in the two-argument version.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    openFileChooser(uploadMsg, "");
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    // A request that arrives while a callback is still pending is dropped. Only
                    // the first one opens selectImage.
                    if (mUploadMessage == null) {
                        mUploadMessage = uploadMsg;
                        selectImage();
                    }
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooser(uploadMsg, acceptType);
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Any callback still pending is answered with null before the new one is
                    // stored, so the WebView is not left waiting on it.
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    uploadMessage = filePathCallback;

                    // The intent is built from the page's accepted types and options in
                    // fileChooserParams.
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, REQ_CHOOSE);
                    } catch (ActivityNotFoundException e) {
                        // If no activity can handle the intent, the callback is cleared and false
                        // is returned, so the WebView treats the chooser as not shown.
                        uploadMessage = null;
                        Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                        return false;
                    }

                    return true;
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Activity progress runs from 0 to 10000, so a page progress of 45 becomes
                    // 4500.
                    setProgress(newProgress * 100);
                    // The loading overlay is hidden at 80 percent, without waiting for the page to
                    // finish.
                    if (newProgress >= 80) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    LogUtil.i("resu.......", "js result->" + message);
                    // The JavaScript alert appears as a native dialog, and confirm() is called at
                    // once, so the page script goes on without waiting for the tap.
                    dialog(message).show();
                    result.confirm();
                    return true;
                }
            });
            // Each name becomes a global object in the page's script. The activity itself is
            // registered under four names, so its @JavascriptInterface methods, such as shareData,
            // setSource and getImageUrl, can be reached through any of them.
            webview.addJavascriptInterface(new LoginJSObject(), "TideApp");
            webview.addJavascriptInterface(jsInterface, "JSInterface");
            webview.addJavascriptInterface(new CommentJSObject(), "comment");
            webview.addJavascriptInterface(jsInterface, "JSInterface");
            webview.addJavascriptInterface(this, "share");
            webview.addJavascriptInterface(this, "onImageClick");
            webview.addJavascriptInterface(this, "image");
            webview.addJavascriptInterface(this, "download");
            webview.addJavascriptInterface(new KeyBordSearch(), "tidejsinterface");

            // A missing user id is sent as "0", the same value shouldOverrideUrlLoading uses.
            if (CommonUtils.isNull(userId)) {
                userId = "0";
            }
            // finalUrl keeps the first URL before the session query is added, matching how later
            // navigations are recorded.
            finalUrl = url;
            // Parameters are appended only when the URL has no userid yet, joined with "&" when a
            // query already exists and with "?" otherwise.
            if (!url.contains("userid=")) {
                if (url.contains("?")) {
                    url = url + "&userid=" + userId + "&session=" + sessionId + "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                } else {
                    url = url + "?userid=" + userId + "&session=" + sessionId + "&font=" + SharePreUtil.getInt(mContext, "font_size", 3);
                }
            }
            if (url.contains("livehost.example")) {
                bottom_lv.setVisibility(View.GONE);
            } else {
                bottom_lv.setVisibility(View.VISIBLE);
            }

            webview.loadUrl(url);
            LogUtil.i("sssss", url);
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
        }

        // Titles containing "我要分享" use that phrase as the heading. Every other case, including a
        // missing bean or title, uses the generic detail heading.
        if (newsBean != null && !TextUtils.isEmpty(newsBean.getTitle()))
            news_detail_top_title.setText(newsBean.getTitle().contains("我要分享") ? "我要分享" : "内容详情");
        else
            news_detail_top_title.setText("内容详情");
    }


    @Override
    public void initView() {
        if (isExlink) {
            ll_comment.setVisibility(View.GONE);
        }
        if (isSuggestOrAbout) {// 意见反馈是没有收藏分享的
            bt_share_pop.setVisibility(View.GONE);
            ll_comment.setVisibility(View.GONE);
        }
        if (allowcomment.equals("1")) {
            ll_comment.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    @BindView(R.id.ll_webview)
    LinearLayout ll_webview;
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared match-parent layout parameters for the fullscreen holder and for the video view
     * placed inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Puts the page's video view in a black holder that swallows touches, adds the holder to the
     * decor view above everything else, and hides the status bar. The callback is kept so
     * hideCustomView can tell the WebView when the view is closed.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;

    }

    /**
     * Undoes showCustomView in reverse order. onCustomViewHidden tells the WebView the fullscreen
     * view is gone so it can go back to inline playback.
     */
    private void hideCustomView() {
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

    }

    @OnClick({R.id.news_detail_back, R.id.iv_collect, R.id.iv_share, R.id.btn_share, R.id.news_detail_refresh, R.id.iv_error_back, R.id.layout_error,R.id.btn_favor,R.id.btn_comment,R.id.rL_message_counnt,R.id.tv_submit})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                // Back walks the web history first. With no history, a landscape request switches
                // to portrait instead of leaving, and only a portrait request stops music before
                // the page is blanked and the activity finishes.
                if (webview.canGoBack()) {
                    LogUtil.e("NewsDetailActivity", "走canGoBack了。。。。。。。。。。。。。");
                    webview.goBack();
                } else {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            stopMusic();
                        }
                        // Loading an empty URL replaces the page before finishing, which stops any
                        // media still playing in it.
                        webview.loadUrl("");
                        finish();
                    }
                }
                break;
            case R.id.news_detail_refresh://刷新
                // Reloads whatever url currently holds. That is the decorated URL after init, or
                // the undecorated target of the last handled navigation.
                if (!"".equals(url)) {
                    if (!url.startsWith("http"))
                        url = NetApi.getHomeURL() + url;

                    webview.loadUrl(url);
                }
                break;
            case R.id.rL_message_counnt:
                jumpToCommentDetail();
                break;
            case R.id.iv_error_back:
                finish();
                break;
            case R.id.layout_error://点击加载网页
                // Retry shows the loading overlay and hides the error layout before reloading.
                // onPageFinished then decides which one to show.
                loadingView.setVisibility(View.VISIBLE);
                error_parent.setVisibility(View.GONE);
                webview.loadUrl(url);

                break;
            case R.id.iv_collect://点击收藏
                doCollect();
                break;
            case R.id.iv_share:
            case R.id.bt_share_pop:
            case R.id.btn_share:
                doShare();
                break;
            case R.id.btn_comment:
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("itemid", itemid);
                startActivity(intent);
                break;
            case R.id.btn_favor:
                // An item already marked as collected is removed from favourites.
                if (is_artical_collect) {
                    deleteCollect();
                } else {
                    if (login_state) {
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("userid", uid);
                        param.put("username", username);
                        param.put("gid", itemid);
                        if (CommonUtils.isNull(channelid)) {
                            channelid = "1167996";
                        }
                        param.put("channelid", channelid);
                        param.put("type", type);

                    } else {
                        Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, LoginNewActivity.class));
                    }
                }
                break;
            case R.id.tv_submit:
                // The send button follows the same steps as the keyboard send action, but leaves
                // the keyboard to submitComment's toggleSoftInput.
                submitComment();
                et_comment.setText("");
                et_comment.clearFocus();
                break;
        }

    }

    /**
     * 跳到一级评论
     */
    public void jumpToCommentDetail() {
        // Passes newsBean, which is null when the screen was opened from a banner or favourite
        // bean.
        Intent intent = new Intent(mContext, CommentFirDetailActivity.class);
        intent.putExtra("newsBean", newsBean);
        mContext.startActivity(intent);
    }

    public static void startActivityByUrl(Activity mActivity, NewsBean newbean, String flag, boolean mRadio, boolean isTV, boolean exlink, Object tmpObsbanner) {
        Intent intent = new Intent(mActivity, NewsDetailActivity.class);
        intent.putExtra("newsBean", newbean);
        mActivity.startActivity(intent);
    }

    /**
     * Uses FLAG_FULLSCREEN as the mask: a value of 0 clears the flag and shows the status bar, and
     * the flag itself hides it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 发布评论
     */
    private void submitComment() {
        // Text that is empty or only whitespace just shows a toast. Otherwise the untrimmed text
        // is sent.
        if (!et_comment.getText().toString().trim().equals("")) {
            content = et_comment.getText().toString();
            // The login state is read fresh from preferences, so a login finished in another
            // screen counts here without restarting this one.
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<String, String>();
                System.out.println(SecondComment+"ninini------Content="+content);

                LogUtil.i(TAG,content+"youyouyou");
                // A comment counts as a reply only if the text still starts with the "@name:"
                // prefix and a parent id is set. Deleting the prefix turns it into a top-level
                // comment.
                if (content.startsWith(CommentName)&&!"".equals(SecondComment)) {
                    param.put("parent", SecondComment);
                }
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", url);
                param.put("itemid", itemid);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // Removes everything up to the first colon. For example, "@Ann:nice" is sent as
                // "nice".
                if (!"".equals(CommentName) && content.startsWith(CommentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("site", "53");
                if (liveflag) {
                    param.put("message", content);
                    param.put("id", itemid);
                }

                Utils.OkhttpPost().url(NetApi.URL_COMMENT).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("评论失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        int status = Utils.getErrcode(response);
                        String message = Utils.getErrMsg(response);
                        showToast(message);
                        LogUtil.e("NewsDetailActivity", "message != null && !content.equals(CommentName)===" + (message != null && !content.equals(CommentName)) + "");
                        //评论发送后，刷新(自己的评论)
                        if (message != null && !content.equals(CommentName)) {
                            webview.loadUrl("javascript:more_data()");

                        }
                        queryArticalComment(itemid);//评论数量更新
                    }
                });
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            Utils.toggleSoftInput(this);

        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询文章收藏情况
     *
     * @param mItemId
     */
    private void queryArticalColl(String mItemId) {
        // An empty item id sends no request. A status of 1 marks the article as collected, any
        // other status marks it as not collected, and a network error leaves the state as it was.
        if (TextUtils.isEmpty(mItemId)) return;
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("session", sessionId);
        param.put("GlobalID", mItemId);
        param.put("site", "53");

        Utils.OkhttpGet().url(NetApi.ARTICAL_IS_COLLECTION).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String response) {
                int status = Utils.getErrcode(response);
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

    //查询文章评论数量
    private void queryArticalComment(String itemid) {
        // Comments without a parent are queried with parent "0". The badge shows the first
        // result's count only when it is non-empty and not "0".
        if (TextUtils.isEmpty(parent)) {
            parent = "0";
        }
        Utils.OkhttpGet().url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", itemid)
                .addParams("parents", parent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request hides the badge, so no stale count stays on screen.
                tv_message_count.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String response) {
                try {
                    ArticalInfoResponse articalInfoResponse = Utils
                            .fromJson(response, ArticalInfoResponse.class);
                    if (articalInfoResponse.getResult().get(0) != null && !TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum()) && !articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
                        tv_message_count.setVisibility(View.VISIBLE);
                        tv_message_count.setText("" + articalInfoResponse
                                .getResult().get(0).getCommentnum());
                    } else {
                        tv_message_count.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
            }
        });

    }

    @JavascriptInterface
    public void download(String data) {
        LogUtil.i("ssss", "aaaaaaaaaaaaaaa");
    }

    public class JavaScriptInterface {
        @JavascriptInterface
        public void startVideo(final String videoAddress)
        {

            LogUtil.e(TAG,"h5调用android的startvideo()方法了。。。。。");

            // Video requests are ignored on music pages, whose audio plays in the page itself.
            if (!flag.equals("music")) {
                playVideo(videoAddress);
            }
        }

        @JavascriptInterface
        public void startLive(String channel,String appid)
            throws UnsupportedEncodingException {

           String token = getLiveUrl.getLiveToken(channel, appid);
            Map params = new HashMap();
            params.put("token", String.valueOf(token));
        }

        @JavascriptInterface
        public void PayActivity(String orderid, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
            payment(orderid, type, Prepay_id, Nonce_str, Timestamp, Sign);
        }

        @JavascriptInterface
        private void doShare() {
            ShareUtils shareUtils = new ShareUtils(NewsDetailActivity.this);
            if (mShareItem != null && CommonUtils.isNull(mShareItem.getSummary())) {
                LogUtil.i("NewsDetailActivity", "share_content->" + share_content);
                mShareItem.setSummary("  ");
            }
            if (mShareItem != null) {
                shareUtils.setParams(mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getImage(), mShareItem.getUrl());
            } else {
                shareUtils.setParams(share_title, share_content, share_image, url);
            }
            shareUtils.shareWindow();
        }


        @JavascriptInterface
        public void toAndroidLogin()
            throws UnsupportedEncodingException {
            // Sets isDingyue and opens login. The new session comes back through the login event,
            // which reloads the current page.
            isDingyue = true;
            startActivity(new Intent(NewsDetailActivity.this, LoginNewActivity.class));
        }

        @JavascriptInterface
        public void sharesingle(String type)
            throws UnsupportedEncodingException {

            LogUtil.e(TAG,"h5调用android方法了。。。");
            ShareUtils shareUtils = new ShareUtils(NewsDetailActivity.this);
            if (mShareItem != null && CommonUtils.isNull(mShareItem.getSummary())) {
                LogUtil.i("NewsDetailActivity", "share_content->" + share_content);
                mShareItem.setSummary("  ");
            }
            if (mShareItem != null) {
                LogUtil.e(TAG,"分享参数："+"share_title"+mShareItem.getTitle()+"--share_content"+mShareItem.getSummary()+"--share_image"+mShareItem.getImage()+"--url"+mShareItem.getUrl());
                h5Share(type, mShareItem.getImage(), mShareItem.getTitle(), mShareItem.getSummary(), mShareItem.getUrl());
            } else {
                LogUtil.e(TAG,"分享参数："+"share_title"+share_title+"--share_content"+share_content+"--share_image"+share_image+"--url"+url);
                h5Share(type, share_image, share_title, share_content, url);
            }
        }

        @JavascriptInterface

        public void rss(String itemid)
            throws UnsupportedEncodingException {

            LogUtil.e(TAG,"itemid=="+itemid);
            // Opens the shared list screen with personCenter 20 and the item id the page supplied.
            Intent listmoreIntent = new Intent(NewsDetailActivity.this, PublicUseFirstActivity.class);
            listmoreIntent.putExtra("personCenter", 20);
            listmoreIntent.putExtra("itemid", itemid+"");
            startActivity(listmoreIntent);
        }

        @JavascriptInterface
        public void toAndroidJXPlaySdk(String juxian_liveid)
            throws UnsupportedEncodingException {

            //接口回调，跳转到聚现直播间
            LogUtil.e(TAG,"juxian_liveid=="+juxian_liveid);
            // The live id must be a decimal integer string. Anything else makes Integer.parseInt
            // throw NumberFormatException back to the bridge call.
            if (!TextUtils.isEmpty(juxian_liveid)) {
                JxLiveManager.startLiveHome(NewsDetailActivity.this,Integer.parseInt(juxian_liveid), SharePreUtil.getString(mContext, "session_id", ""), "YOUR_JUXIAN_APP_ID",true);
            }
        }

    }

    /**
     * 供网页调用的登录与公司主页跳转
     */
    class LoginJSObject {
        /**
         * Called by the page under the TideApp name when it needs the user to log in.
         */
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(NewsDetailActivity.this, LoginNewActivity.class);
            startActivity(intent);
        }
        //JS 传递公司ID到Android端

        @JavascriptInterface
        public void company(String companyId) {
            // Opens the company home screen for the id the page passes in.
            Intent hotIntent = new Intent(mContext, CompanyHomeActivity.class);
            hotIntent.putExtra("company", companyId);
            startActivity(hotIntent);
        }
    }

    @JavascriptInterface
    public void payment(String orderId, String type, String Prepay_id, String Nonce_str, String Timestamp, String Sign) {
        SharePreUtil.getString(mContext, "session_id", "");
        SharePreUtil.getString(mContext, "userid", "");
        WXEntryImpl.getInstance().setOnWXPayListener(this);
        LogUtil.i("from href", "orderId,type->" + orderId + "," + type);
    }


    /**
     * Maps the page's type string to a share platform constant. An unmatched type leaves
     * mShareMedia at its previous value, which is null before any match.
     */
    public void h5Share(String type, String share_image, final String share_title, String share_content, String url) {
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
        ShareUtilsNew.onShare(mShareMedia, NewsDetailActivity.this, share_image, share_title, share_content, url, umShareListener);
    }

    /**
     * Radio items go to the video player with the radio flag. Otherwise, a release of at least
     * "6.1" on a model containing "Xiaomi" or "MI" always uses the advanced player, and other
     * devices send .mp4 addresses to CommonUtils.startVideo and everything else to the advanced
     * player.
     */
    private void playVideo(String videoAddress) {
        if (!CommonUtils.isNull(videoAddress)) {
            int apiVersion = android.os.Build.VERSION.SDK_INT;//虚拟机的API版本号
            LogUtil.i(TAG, "videoAddress->" + videoAddress);
            LogUtil.i(TAG, "apiVersion->" + apiVersion);
            if (mRadio) {// 电台
                Intent intent = new Intent(this, VideoPlayerActivity.class);
                intent.putExtra("isRadio", mRadio);
                intent.putExtra("video", videoAddress);
                intent.putExtra("photo", share_image);
                intent.putExtra("name", share_title);
                startActivity(intent);
            } else {
                String phone_model = android.os.Build.MODEL; //手机型号
                String system_version = android.os.Build.VERSION.RELEASE;//手机系统版本号
                LogUtil.e(TAG, "手机型号是：" + phone_model + "---手机系统是===" + system_version);
                // Versions are compared as strings, so "7.1" passes while "10" sorts below "6.1"
                // because "1" comes before "6". The model match is case-sensitive.
                if ((system_version.compareTo("6.1") >= 0) && ((phone_model.contains("Xiaomi")) || (phone_model.contains("MI")))) {
                    LogUtil.e(TAG, "走Xiaomi---MI这条线了");
                    Intent intent = new Intent(this, AdvancedPlayActivity.class);
                    intent.putExtra("isRadio", mRadio);
                    intent.putExtra("video", videoAddress);
                    intent.putExtra("photo", share_image);
                    intent.putExtra("name", share_title);
                    startActivity(intent);
                } else {
                    if (videoAddress.endsWith("mp4")) {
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (et_comment != null) {
            et_comment.clearFocus();
        }
        MyApplication.getInstance().unregisterActivity(this);
        SharePreUtil.saveInt(mContext, "newsdetail_textsize", lastPosition);
        SharePreUtil.saveInt(mContext, "font_size", fontsize);

        if (webview != null) {
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history reloads the page, stops music and closes fullscreen video if it is
        // showing, otherwise it steps back. Back without history counts only the first press, not
        // auto-repeat, and finishes after blanking the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.reload();
            stopMusic();
            if (customView != null) {
                hideCustomView();
            } else if (webview.canGoBack()) {
                webview.goBack();//打开页面（WebView）的上一页
            } else {
                webview.loadUrl("");
                finish();
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopMusic();
            if (webview.canGoBack()) {
                webview.goBack();//打开页面（WebView）的上一页
            } else {
                webview.loadUrl("");
                finish();
            }
            return true;
        } else {
            // Any other key except the volume keys and delete stops music on music pages.
            if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_DEL) {
                stopMusic();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void stopMusic() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio is stopped only for music pages while something is playing, by replacing the page
        // with an empty URL.
        if (am.isMusicActive() && flag.equals("music")) {
            webview.loadUrl("");
        }
    }

    /**
     * Share data the page sends through shareData. When present it takes precedence over the
     * bean's share fields.
     */
    private ShareItem mShareItem;

    /**
     * Fills the share dialog from mShareItem or from the bean's fields, prefixing the home URL
     * when the URL lacks "http". The MORE and DINGTALK entries are reused as the collect and
     * text-size actions instead of sharing.
     */
    private void doShare() {

        if (mShareItem != null && CommonUtils.isNull(mShareItem.getSummary())) {
            LogUtil.i("NewsDetailActivity", "share_content->" + share_content);
            mShareItem.setSummary("  ");
        }
        if (mShareItem != null) {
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
        // The platform listener is set again on every share tap and replaces the one set before.
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if (platform == SHARE_MEDIA.MORE) {
                    doCollect();
                } else if (platform == SHARE_MEDIA.DINGTALK) {
                    //文字大小选择
                    showTextSizePop();
                } else {
                    ShareUtilsNew.onShare(platform, NewsDetailActivity.this, mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    /**
     * 手动设置文字大小 ,0,25,50,75,100
     */
    private void showTextSizePop() {
        TextsizePop textsizePop = new TextsizePop(this, lastPosition);
        textsizePop.shareWindow();
        textsizePop.setOnClickSharePlatform(new TextsizePop.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(int position) {

                if (position == 0) {  // 小
                    fontsize = position + 1;
                    // 注意 seektbar的drawable的图片大小（0,25,50,75,100）
                    lastPosition = 0;
                    webview.loadUrl("javascript:setFontSize(1)");
                } else if (position == 1) { //"常规"
                    fontsize = position + 1;
                    lastPosition = 25;
                    webview.loadUrl("javascript:setFontSize(2)");
                } else if (position == 2) {//"中"
                    fontsize = position + 1;
                    lastPosition = 50;
                    webview.loadUrl("javascript:setFontSize(3)");
                } else if (position == 3) {//"大"
                    fontsize = position + 1;
                    lastPosition = 75;
                    webview.loadUrl("javascript:setFontSize(4)");

                } else if (position == 4) {//"特大"
                    fontsize = position + 1;
                    lastPosition = 100;
                    webview.loadUrl("javascript:setFontSize(5)");
                }
            }
        });
    }

    /**
     * 点击收藏
     */
    private void doCollect() {
        if (is_artical_collect) {
            deleteCollect();
        } else {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                param.put("url", Utils.getSubStringBySign(url, "\\?"));
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                if (CommonUtils.isNull(channelid)) {
                    // A missing channel id falls back to the fixed channel literal, and the value
                    // is written back to the field for later calls.
                    channelid = "1167996";
                }
                param.put("channelid", channelid);
                param.put("type", type);
                param.put("site", "53");
                LogUtil.e("NewsDetailActivity", "收藏请求参数==" + param.keySet());
                Utils.OkhttpGet().url(NetApi.URL_FAVOR).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        int status = Utils.getErrcode(response);
                        String message = Utils.getErrMsg(response);
                        showToast(message);
                        if (status == 1) {
                            is_artical_collect = true;
                            shareUtils.setCollectTrue(true);
                            iv_collect.setImageResource(R.mipmap.collection_choosed);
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
     * 点击取消收藏
     */
    private void deleteCollect() {
        // Removes the item by session and item id. Only a status of 1 clears the collected state,
        // and the server message is always shown.
        Utils.OkhttpPost().url(NetApi.DELETE_COLLECT_URL)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("item_gid", itemid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("删除收藏失败");
            }

            @Override
            public void onResponse(Call call, String response) {
                int status = Utils.getErrcode(response);
                String message = Utils.getErrMsg(response);
                showToast(message);
                if (status == 1) {
                    is_artical_collect = false;
                    shareUtils.setCollectTrue(is_artical_collect);
                    iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                }

            }
        });
    }


    /**
     * Stores the title only as the share title. The title bar keeps its own text.
     */
    public void setTitle(String title) {
        share_title = title;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share SDK receives every result first. A RESULT_OK then re-reads the login fields
        // from the default shared preferences, before the upload callbacks are answered.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        System.out.println("====================");
        if (resultCode == RESULT_OK) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            login_state = prefs.getBoolean("login_state", false);//读登录状态信息
            uid = prefs.getString("userid", "");//读用户ID
            username = prefs.getString("username", "");//读用户名
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQ_CHOOSE) {
                if (uploadMessage != null) {
                    // parseResult gives null for a cancelled pick, and the callback still has to
                    // receive that null.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                }
            }
        } else {
            if (mUploadMessage != null) {//老版本获取逻辑
                Uri uri = null;
                // On older releases the pending callback is answered for any request code, with
                // null when the code is neither REQ_CAMERA nor REQ_CHOOSE.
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

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("----------------");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // Registered on every resume and unregistered in onPause, so the receiver is only active
        // while the screen is in the foreground.
        registerReceiver(homeAndLockReceiver, filter);

        StatService.onResume(this);
        // Statistics pages are keyed by the share title, with the generic detail heading when the
        // title is empty.
        StatService.onPageStart(this, TextUtils.isEmpty(share_title) ? "内容详情" : share_title);
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "内容详情");
        StatService.onPageEnd(this, TextUtils.isEmpty(share_title) ? "内容详情" : share_title);
        unregisterReceiver(homeAndLockReceiver);
    }

    /**
     * Reloads the page when the home key closes system dialogs or when the screen turns off. A
     * screen-on broadcast does nothing.
     */
    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // 按了Home键
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    webview.reload();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                //屏幕亮
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                //屏幕锁
                webview.reload();
            }
        }
    };

    @Override
    public void onWXPaySuccess(String orderId, String type) {
        LogUtil.i(TAG, "微信支付成功 onWXPaySuccess orderId->" + orderId);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderType", "1");
        bundle.putString("returnType", type);
        message.setData(bundle);
        mPaySuccessHandler.sendMessage(message);
    }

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
                // Builds the page callback with a quoted id, an unquoted order type and a quoted
                // return type. For example, order "A1" with return type "x" gives
                // javascript:paycallback('A1',1,'x').
                String method = "javascript:paycallback('" + orderId + "'," + orderType + ",'" + returnType + "')";
                LogUtil.i(TAG, "onPaySuccess method->" + method);
                webview.loadUrl(method);
                LogUtil.i("sssss", url);
            }
        }
    };
    /**
     * Shows the progress dialog when a share starts and closes it on result, error or cancel. An
     * error also shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(NewsDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        //登录或者退出的消息广播
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            sessionId = SharePreUtil.getString(Utils.getContext(), "session_id", "");
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到登录成功广播了----session");

            if (!Utils.isSessionHost(finalUrl, firstUrl)) {
                webview.loadUrl(finalUrl);
            } else if (!finalUrl.contains("userid=")) {
                if (finalUrl.contains("?")) {
                    finalUrl = finalUrl + "&userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                } else {
                    finalUrl = finalUrl + "?userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                }
                webview.loadUrl(finalUrl);
            } else {
                webview.loadUrl(Utils.replaceUserSession(finalUrl));
            }
            LogUtil.e(TAG, "收到登录成功广播了----session");
            queryArticalComment(itemid);//更新消息title栏数量
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait always shows the title bar, while landscape hides it only for TV content.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            top_layout.setVisibility(View.VISIBLE);
        } else {
            if (isTv) {
                top_layout.setVisibility(View.GONE);
            }

        }
    }

    @JavascriptInterface
    public void shareData(String data) {
        LogUtil.i("from js", "data-1>" + data);
        if (!CommonUtils.isNull(data)) {
            if (CommonUtils.isJsonFormat(data)) {
                mShareItem = Utils.fromJson(data, ShareItem.class);
                liveflag = mShareItem.isLiveflag();//是否是直播
                if (TextUtils.isEmpty(mShareItem.getGid())) {
                    itemid = mShareItem.getGlobalid();
                } else {
                    itemid = mShareItem.getGid();
                }
                LogUtil.i(TAG, "mshareItem->" + mShareItem);
            }
        }
    }

    @JavascriptInterface
    public void getImageUrl(String data) {
        launchPreviewActivity();
    }

    @JavascriptInterface
    public void setSource(String imageUrls) {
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

    private void launchPreviewActivity() {
        // With no images received yet, nothing opens.
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("selected_path_extra", mImageList);
        intent.putExtra("position_extra", 0);
        startActivity(intent);
    }

    /**
     * 关键字段搜索
     */
    class KeyBordSearch {
        /**
         * Opens the search screen with the keyword the page supplies.
         */
        @JavascriptInterface
        public void keyword(String keyword) {
            Intent intent = new Intent(NewsDetailActivity.this, SearchActivity.class);
            LogUtil.e(TAG, "keyword==" + keyword);
            intent.putExtra("keyword", keyword);
            startActivity(intent);
        }
    }

    /**
     * Lets the page choose the comment target. Bridge calls arrive off the main thread, so both
     * methods update the comment box through the UpdateUI handler after 500 ms.
     */
    class CommentJSObject {

        @JavascriptInterface
        public void pushCommentAndroid(int commentid, int id, String name) {
            itemid = id+ "";
            System.out.println("我的ID"+commentid);
            SecondComment = commentid+"";
            CommentName = "@" + name + ":";
            UpdateUI.sendEmptyMessageDelayed(0, 500);
            System.out.println("----------Hello  app");
            System.out.println("name" + name);
            System.out.println("id" + id);
        }

        @JavascriptInterface
        public void pushGlobalid(int globalid) {
            itemid = globalid + "";
            CommentName = "";
            SecondComment = "";
            System.out.println("--初次运行");
            UpdateUI.sendEmptyMessageDelayed(0, 500);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message reloads the current url.
            webview.loadUrl(url);
            LogUtil.i("sssss", url);
        }
    };

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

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
     * Holds the most recently built alert dialog, and each call to dialog replaces it.
     */
    private AlertDialog finishAlert;

    /**
     * Builds a titled message dialog whose confirm button only dismisses it. The caller shows it.
     */
    protected AlertDialog dialog(String message) {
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

    /**
     * 判断是否有sd卡存在
     *
     * @return
     */
    public final boolean checkSDcard() {
        boolean flag = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast t = Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT);
            t.show();
        }
        return flag;
    }

    /**
     * Request codes that onActivityResult uses to route camera and picker results to the upload
     * callbacks.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;
    String compressPath = "";

    /**
     * 选择图片
     */
    protected final void selectImage() {
        if (!checkSDcard())
            return;
        String[] selectPicTypeStr = {"从相册选择"};
        new AlertDialog.Builder(this)
                .setItems(selectPicTypeStr,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        chosePic();
                                        break;
                                }
                                compressPath = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp";
                                File pathFile = new File(compressPath);
                                pathFile.mkdirs();
                                compressPath += File.separator + "compress.jpg";
                            }
                        }).show();
    }

    /**
     * Targets a timestamped JPEG under the external temp folder, creating the folder or deleting
     * an existing file, and passes its file Uri to the camera as the output.
     */
    private void openCarcme() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);

        imagePaths = Environment.getExternalStorageDirectory().getPath()
                + "/fuiou_wmp/temp/"
                + System.currentTimeMillis() + ".jpg";
        File vFile = new File(imagePaths);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else if (vFile.exists()) {
            vFile.delete();
        }
        cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQ_CAMERA);
    }

    private void afterOpenCamera() {
        // Registers the captured photo in the gallery, then writes a compressed copy to
        // compressPath.
        File f = new File(imagePaths);
        addImageGallery(f);

        FileUtils.compressFile(f.getPath(), compressPath);
    }

    /**
     * 把图片登记到相册
     *
     * @param file
     */
    private void addImageGallery(File file) {
        // Inserts a MediaStore row that points at the file's absolute path with a JPEG MIME type,
        // so gallery apps can list it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 从相册选择
     */
    private void chosePic() {
        // Clears the previous compressed file, then asks for content of any type through a system
        // chooser.
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");
        String IMAGE_UNSPECIFIED = "*/*";
        innerIntent.setType(IMAGE_UNSPECIFIED);

        Intent wrapperIntent = Intent.createChooser(innerIntent, null);

        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * A png, jpg or gif result is looked up in MediaStore, compressed into compressPath and
     * returned as a file Uri. Any other data string is returned as parsed, and missing data gives
     * null.
     */
    private Uri afterChosePic(Intent data) {
        Uri uri = null;
        if (data != null) {
            String path = data.getDataString();
            if (path != null) {
                if (path.endsWith(".png") || path.endsWith(".PNG")
                        || path.endsWith(".jpg") || path.endsWith(".JPG")
                        || path.endsWith(".JPG") || path.endsWith(".gif") || path.endsWith(".GIF")) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    @SuppressWarnings("deprecation") Cursor cursor = managedQuery(data.getData(), proj, null,
                            null, null);
                    if (cursor == null) {
                        Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                    } else {
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();

                        uri = Uri.fromFile(FileUtils.compressFile(path, compressPath));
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

    /**
     * Black full-screen container for page video. onTouchEvent returns true so touches the video
     * leaves unhandled never reach the page underneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

}
