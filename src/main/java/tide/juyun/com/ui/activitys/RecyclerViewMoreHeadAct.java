/*
 * Shows one channel or topic screen in one of two modes, chosen from the CategoryMore extra. In
 * external-link mode it loads the channel URL, with userid and session appended, into a WebView
 * that carries several JavaScript bridges and sends most page navigations to other screens. In
 * list mode it fetches a JSON list into a RecyclerView with a slide banner as its header.
 * getArticalInfos then asks for per-article extras, and only after that answer or its failure are
 * rows set, replaced or appended, so page, isRefresh, recyclerViewMoreBean, topList and
 * newsAdapter carry state across these asynchronous callbacks. Taps are routed by doc_type and
 * jumptype, and EventBus events reload the page after login or logout or refresh the list after a
 * comment.
 */
package tide.juyun.com.ui.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.live.tidemedia.juxian.JxLiveManager;
import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.tidemedia.juxian.customInterface.CommentPermissionListener;
import com.live.tidemedia.juxian.customInterface.ShareLiveListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.GalleryPagerAdapter;
import tide.juyun.com.adapter.NewsAdapterHead;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.Channel;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.bean.event.CommentSucEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.lib.ChildViewPager;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.JsonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * Description:  集合头部banner的page
 */

public class RecyclerViewMoreHeadAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Delay in milliseconds between automatic banner advances. initGallery posts
     * mAutoSwitchRunnable with it, and the runnable re-posts itself with the same delay after
     * every run.
     */
    private static final int AUTO_SWITCH_INTERVAL = 5000;
    private static final String TAG = "RecyclerViewMoreHeadAct";
    /**
     * One shared match-parent params object, used both for the fullscreen video view inside its
     * holder and for the holder inside the window decor view in showCustomView.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Created only by initGallery. mAutoSwitchRunnable reads its page count to wrap the banner
     * back to the first slide.
     */
    private GalleryPagerAdapter mGalleryPagerAdapter;
    /**
     * Image options built once in initView: the logo is shown while loading, on an empty URI and
     * on failure, and images are cached in memory and on disk. getRefreshData uses them for the
     * report button image.
     */
    private DisplayImageOptions mOptions;


    /**
     * Read from the "category_more" intent extra in init and dereferenced at once. Every URL
     * decision in this screen, from the web page to the list and its later pages, derives from its
     * list URL.
     */
    CategoryMore categoryMore;

    @BindView(R.id.tv_sign_report)
    TextView tv_sign_report;

    @BindView(R.id.report_img)
    ImageView mReportImg;

    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.loadingView)
    RelativeLayout loadingView;//加载动画
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;

    @BindView(R.id.news_detail_back)
    ImageView news_detail_back;//返回
    @BindView(R.id.news_detail_top_title)
    TextView news_detail_top_title;

    private LinearLayoutManager mCartLinearLayoutManager;
    @BindView(R.id.comment)
    EditText comment;

    @BindView(R.id.btn_comment)
    ImageView btn_comment;

    @BindView(R.id.btn_share)
    ImageView btn_share;

    @BindView(R.id.btn_favor)
    ImageView btn_favor;

    String prefix;
    private View headView;
    private FrameLayout banner_framlayout;
    private ChildViewPager banner_newsGallery;
    private TextView banner_topTitle;
    private CirclePageIndicator banner_indicator_news;
    /**
     * Set true by onRefresh and read in getArticalInfos. There it decides between replacing the
     * rows of the existing adapter and building the list through initAdapter, and it is cleared
     * again once that choice is made.
     */
    private boolean isRefresh;
    private View notLoadingView;
    private LinearLayoutManager mLinearLayoutManager;
    RecyclerViewMoreBean recyclerViewMoreBean;
    private NewsAdapterHead newsAdapter;
    private ArrayList<NewsBean> channelList = new ArrayList<>();
    /**
     * Only parseData reads it: the channel section of the map is parsed on the first call only,
     * and then the flag is cleared at the end of that method.
     */
    private boolean isFirstLoad = true;
    /**
     * When true, getMoreUrl builds later pages from clickPrefix and secondClumnClickUrl instead of
     * prefix, for the list_new_3, list_news_4_3 and list_1_0 list types only.
     */
    private boolean isSecondClumnClick = false;//是否点击了二级栏目
    private String secondClumnClickUrl = "";//保存二级栏目的url
    private String clickPrefix = "";//保存二级栏目的prefix
    private String channelId = "";
    /**
     * Together with linkType, this picks the screen mode: externalLink true or linkType "1"
     * selects the WebView. Any other combination selects the RecyclerView list.
     */
    private boolean externalLink = false;//外链
    private String linkType = "-1";
    /**
     * In initView, type "4" shows the report image and fetches its icon. Inside the web client,
     * type "5" opens any URL other than the list URL in CommonWebActivity.
     */
    private String mType = "0";//文章详情的type
    private boolean isBaoLiao;
    private String mTitle = "";
    private String mItemId = "";
    private List<NewsBean> topList = new ArrayList<>();
    private List<NewsBean> mList = new ArrayList<>();
    /**
     * The URL the WebView last navigated to, without the userid and session parameters added at
     * first load. onShowMessageEvent reloads it with fresh login values after a login or logout.
     */
    private  String finalUrl = "";
    /**
     * One-based list page number. onRefresh resets it to 1, onLoadMoreRequested raises it before
     * building the request and lowers it again on a network error. getArticalInfos treats any
     * value above 1 as an append.
     */
    private int page=1;
    private List<CategoryBean> categoryList = new ArrayList<>();
    /**
     * One ImageView per banner slide. pageAdapter serves these views directly as pages, so they
     * must be rebuilt, and the list cleared first, whenever the slides change.
     */
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Index of the banner slide on screen, kept modulo the slide count by the page listeners. The
     * slide click handlers read it to pick which NewsBean to open.
     */
    private int top_position=0;
    private String from="";
    /**
     * Cleared while a finger is down or moving on the gallery and set again on up or cancel. While
     * it is false, mAutoSwitchRunnable keeps its schedule but does not change the page.
     */
    private boolean mIsAutoSwitch = true;
    private ProgressDialog dialog;
    /**
     * Share data for the last live item opened through jumpByNewsBeanDoctype. They are static, so
     * doShare, which is called from the live screen's share callback, reads the values of
     * whichever instance of this screen opened a live item most recently.
     */
    private static String juxianShareTitle = "";
    private static String juxianShareUrl = "";
    private static String juxianShareSummary = "";
    private static String juxianSharePhoto = "";
    /**
     * Layout inflated for this screen. It holds both the WebView and the pull-to-refresh list, and
     * initView shows one and hides the other.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_recyclerviewmore_act;
    }

    /**
     * Registers with EventBus for the login and comment events; onDestroy unregisters, so the two
     * calls must stay paired. It then derives prefix and copies the mode, type and title fields
     * from the extra that initView relies on.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);

        categoryMore = (CategoryMore) getIntent().getSerializableExtra("category_more");
        channelId = categoryMore.getChannelID();
        String listUrl = categoryMore.getListUrl();
        // The checks run in a fixed order because some names end others. "news.shtml" is a suffix
        // of "list_news.shtml", so the longer name must be tested first. split takes a regular
        // expression and keeps the text before its first match, so "host/c/list_news.shtml" yields
        // "host/c/".
        if (listUrl.endsWith("list.shtml")) {
            prefix = categoryMore.getListUrl().split("list.shtml")[0];
        } else if (listUrl.endsWith("list_news.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news.shtml")[0];
        } else if (listUrl.endsWith("list_v1_7.shtml")) {
            prefix = categoryMore.getListUrl().split("list_v1_7.shtml")[0];
        } else if (listUrl.endsWith("list.json")) {
            prefix = categoryMore.getListUrl().split("list.json")[0];
        } else if (listUrl.endsWith("list_news_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_2_0.shtml")[0];
        } else if (listUrl.endsWith("list_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_2_0.shtml")[0];
        } else if (listUrl.endsWith("news.shtml")) {
            prefix = categoryMore.getListUrl().split("news.shtml")[0];
        } else if (listUrl.endsWith("list_new_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_new_3.shtml")[0];
        } else if (listUrl.endsWith("list_news_4_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_4_3.shtml")[0];
        } else if (listUrl.endsWith("list_1_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_1_0.shtml")[0];
        }
        // mTitle is passed as the name to the fallback video player in playVideo. mType steers the
        // report icon in initView and the type "5" route in the web client.
        mTitle = categoryMore.getTitle();//文章详情的title参数打开链接用到
        externalLink = categoryMore.isExlink();
        linkType = categoryMore.getLinkType();
        mType = categoryMore.getType();//文章详情的type参数打开链接用到
        isBaoLiao = categoryMore.isBaoliao();
        System.out.println("qukeji--mType=" + mType + "---linkType" + linkType + "---prefix" + prefix + "---isBaoLiao=" + isBaoLiao);

    }

    /**
     * Returns the channel ID taken from the extra in init, or the empty initial value before init
     * has run.
     */
    public String  getText() {
        return channelId;
    }

    /**
     * Maps positions 0 to 3 onto four fixed names. Any other position returns null.
     */
    private String getDBName(int position) {
        String name = null;
        if (position == 0) {
            name = "search_product";
        } else if (position == 1) {
            name = "search_meal";
        } else if (position == 2) {
            name = "search_artical";
        } else if (position == 3) {
            name = "read_artical";
        }

        return name;
    }

    /**
     * Builds the image options and the banner header, then sets up either the web mode or the list
     * mode. The RecyclerView layout manager is set and getFirstData is called in both modes;
     * getFirstData itself does nothing in web mode.
     */
    @Override
    public void initView() {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.logo_jushi)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.logo_jushi)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .build();//构建完成
        // The header is inflated once and reused. initBanner and parseData detach it from any
        // earlier parent before adding it to a new adapter.
        headView = View.inflate(mContext, R.layout.banner_layout, null);
        banner_framlayout = (FrameLayout) headView.findViewById(R.id.banner_framlayout);
        Utils.getScreenWidth(mContext);
        int height = Utils.getScreenHeight(mContext);
        LinearLayout.LayoutParams paramsF = (LinearLayout.LayoutParams) banner_framlayout.getLayoutParams();
        // The banner height is 31 percent of the screen height, cast down to an int. On a
        // 1920-pixel-high screen, 1920 × 0.31 = 595.2, which gives 595 pixels.
        paramsF.height = (int) (height * 0.31);
        banner_framlayout.setLayoutParams(paramsF);
        banner_indicator_news = (CirclePageIndicator) headView.findViewById(R.id.banner_indicator_news);
        banner_topTitle = (TextView) headView.findViewById(R.id.banner_topTitle);
        banner_newsGallery = (ChildViewPager) headView.findViewById(R.id.banner_newsGallery);
        //手势刷新
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        // Type "4" channels show the report button at once and load its icon from the icon
        // endpoint. The list response may later set the same button again in getRefreshData.
        if ("4".equals(mType)) {
            mReportImg.setVisibility(View.VISIBLE);
            getIconUrl();
        }

        // The bottom bar starts hidden. Only onProgressChanged shows it again, and only for the
        // channel whose name equals the literal checked there.
        mBottomBar.setVisibility(View.GONE);

        // Web mode: the pull-to-refresh list is hidden and the loading view stays up until page
        // progress reaches 90.
        if (externalLink || "1".equals(linkType)) {//外链文章
            mWebView.setVisibility(View.VISIBLE);


            swipeLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);

            WebSettings ws = mWebView.getSettings();
            // setMediaPlaybackRequiresUserGesture exists from API 17 and setMixedContentMode from
            // API 21. The version checks keep these calls off older systems, where they would
            // fail.
            if (Build.VERSION.SDK_INT >= 17) {
                ws.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            ws.setJavaScriptEnabled(true);//允许运行JavaScript
            ws.setAllowFileAccess(true);//允许访问文件
            ws.setAppCacheEnabled(true);//启用缓存
            ws.setDomStorageEnabled(true);//启动DOM存储

            ws.setDatabaseEnabled(true);
            ws.setDomStorageEnabled(true);//启动DOM存储
            ws.setBuiltInZoomControls(true); // 显示放大缩小 controler
            ws.setUseWideViewPort(true); // 可以横向移动
            ws.setSupportZoom(true);
            ws.setTextZoom(100);
            ws.setLoadWithOverviewMode(true);
            // LOAD_NO_CACHE makes every page load come from the network, while app cache and DOM
            // storage stay enabled for the page's own use.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    RecyclerViewMoreHeadAct.this.finalUrl = url;
                    mWebView.addJavascriptInterface(new JS(), "android");
                    view.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
                    RecyclerViewMoreHeadAct.this.categoryMore.getShare();
                    if ((!CommonUtils.isNull(url)) && (url.startsWith("tel:") || url.startsWith("TEL:"))) {
                        LogUtil.i(TAG, "电话->" + url);
                        // "tel:12345" splits into "tel" and "12345", and only an exact two-part
                        // split dials. A number that itself contains a colon yields three parts
                        // and is ignored.
                        String[] tel = url.split(":");
                        if (tel != null && tel.length == 2) {
                            CommonUtils.dail(mContext, tel[1]);
                        }
                    } else if ("5".equals(RecyclerViewMoreHeadAct.this.mType) && !url.equals(RecyclerViewMoreHeadAct.this.categoryMore.getListUrl())) {
                        LogUtil.i(TAG, "房产详情页面");
                        Intent intent2 = new Intent(mContext, CommonWebActivity.class);
                        CategoryMore categoryMoreTemp = new CategoryMore();
                        categoryMoreTemp.setListUrl(url);
                        categoryMoreTemp.setShare("1");
                        categoryMoreTemp.setChannelID(RecyclerViewMoreHeadAct.this.categoryMore.getChannelID());
                        intent2.putExtra("category_more", categoryMoreTemp);

                        RecyclerViewMoreHeadAct.this.startActivity(intent2);
                    } else {
                        // A missing userid becomes "0", which the pay branch below treats as not
                        // logged in. The session may stay empty.
                        String sessionid = SharePreUtil.getString(RecyclerViewMoreHeadAct.this.mContext, "session_id", "");
                        String userid = SharePreUtil.getString(RecyclerViewMoreHeadAct.this.mContext, "userid", "");
                        if (CommonUtils.isNull(userid)) {
                            userid = "0";
                        }
                        //有些没带userid参数
                        if (!url.contains("userid=") && (Utils.isSessionHost(url, categoryMore.getListUrl()) || url.contains("isuppay=1"))) {
                            if (url.contains("?")) {
                                url = url + "&userid=" + userid + "&session=" + sessionid;
                            } else {
                                url = url + "?userid=" + userid + "&session=" + sessionid;
                            }

                        }

                        // Pay URLs need a logged-in user. Without one, mLoginHandler shows a login
                        // toast and nothing opens; otherwise UPPayActivity receives the URL with
                        // the parameters added above.
                        if (url.contains("isuppay=1")) {
                            if (CommonUtils.isNull(userid) || "0".equals(userid)) {
                                RecyclerViewMoreHeadAct.this.mLoginHandler.sendEmptyMessage(0);
                            } else {
                                Intent intent = new Intent(RecyclerViewMoreHeadAct.this.mContext, UPPayActivity.class);
                                intent.putExtra("url", url);
                                RecyclerViewMoreHeadAct.this.mContext.startActivity(intent);
                            }

                        } else if (url.startsWith("weixin://wap/pay?")) { //微信支付需要回到浏览器
                            // This pay scheme is handed to the system as a VIEW intent instead of
                            // the WebView. startActivity throws ActivityNotFoundException if no
                            // installed app handles the scheme.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            RecyclerViewMoreHeadAct.this.startActivity(intent);
                        } else if (url.startsWith("https://wx")) {
                            for (String bridge : new String[]{"pay", "TideApp", "JSInterface", "android", "share"}) {//微信的网页不给本页的桥
                                view.removeJavascriptInterface(bridge);
                            }
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", "http://referer.example/");
                            view.loadUrl(url, extraHeaders);
                        } else {
                            // Any other URL opens NewsDetailActivity. The channel ID is passed as
                            // the content ID, and the external-link flag is carried over.
                            Intent intent2 = new Intent(mContext, NewsDetailActivity.class);
                            NewsBean categoryMoreTemp = new NewsBean();
                            categoryMoreTemp.setContentUrl(url);
                            categoryMoreTemp.setContentID(RecyclerViewMoreHeadAct.this.categoryMore.getChannelID());
                            categoryMoreTemp.setExlink(RecyclerViewMoreHeadAct.this.externalLink);
                            intent2.putExtra("newsBean", categoryMoreTemp);
                            RecyclerViewMoreHeadAct.this.startActivity(intent2);
                        }
                    }
                    return true;
                }

            });
            // Routes fullscreen video requests to showCustomView and hideCustomView, hides the
            // loading view once progress reaches 90, and replaces JavaScript alerts with a native
            // dialog.
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress >= 90) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (categoryMore.getChannelName() != null && categoryMore.getChannelName().equals("E购商城")) {
                            mBottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    LogUtil.i("resu.......", "js result->" + message);


                    RecyclerViewMoreHeadAct.this.dialog(message).show();
                    result.confirm();
                    return true;
                }
            });
            LogUtil.i("categoryMore.getListUrl()", "categoryMore.getListUrl()->" + categoryMore.getListUrl());

            String listUrl = categoryMore.getListUrl();
            LogUtil.i("qqqqq", listUrl);
            // A relative list URL gets the home URL in front before it is loaded.
            if (!listUrl.startsWith("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }
            String sessionid = SharePreUtil.getString(mContext, "session_id", "");
            String userid = SharePreUtil.getString(mContext, "userid", "");
            if (CommonUtils.isNull(userid)) {
                userid = "0";
            }
            // finalUrl is saved before the userid and session parameters are appended, so the
            // login event handler can add fresh values instead of the ones read here.
            finalUrl= listUrl;
            if (!listUrl.contains("userid=")) {
                if (listUrl.contains("?")) {
                    listUrl = listUrl + "&userid=" + userid + "&session=" + sessionid;
                } else {
                    listUrl = listUrl + "?userid=" + userid + "&session=" + sessionid;
                }
            }

            JavaScriptInterface jsInterface = new JavaScriptInterface();
            JS xinhuaJS = new JS();
            LogUtil.i("ddd", "load url->" + finalUrl);
            // Five bridge names are registered. "pay" and "share" both expose this activity, so
            // the page can call its annotated methods shareData, getImageUrl and payment. From API
            // 17, pages can reach only methods marked @JavascriptInterface.
            mWebView.addJavascriptInterface(this, "pay");
            mWebView.addJavascriptInterface(new LoginJSObject(), "TideApp");
            mWebView.addJavascriptInterface(jsInterface, "JSInterface");
            mWebView.addJavascriptInterface(xinhuaJS, "android");
            mWebView.addJavascriptInterface(this, "share");
            mWebView.loadUrl(listUrl);
            LogUtil.i("ssssssssssss",finalUrl);
        } else {
            System.out.println("--------给隐藏了");
            mWebView.setVisibility(View.GONE);
        }
        // The layout manager is set in both modes; the list simply stays hidden in web mode.
        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        getFirstData();
    }

    /**
     * List mode only. json is empty here, so the branch that builds the full list URL and calls
     * getRefreshData runs. The other branch parses a JSON map for parseData, and falls back to the
     * network when the map is empty or cannot be parsed.
     */
    private void getFirstData() {

        if (!externalLink && !"1".equals(linkType)) {


            String json = "";
            System.out.println("-===" + json);
            String url = "";
            if (categoryMore != null) {
                url = categoryMore.getListUrl();
            }
            if (TextUtils.isEmpty(json)) {
                System.out.println("-===走json为空了");

                //没有缓存数据的时候重新获取数据
                if (!url.contains("http") && categoryMore != null) {
                    // A list URL without "http" is treated as relative to the home URL.
                    url = NetApi.getHomeURL() + categoryMore.getListUrl();
                }
                getRefreshData(url);
            } else {
                HashMap<String, Object> resultMap = new HashMap<>();
                try {
                    resultMap = JsonUtils.objectMapper.readValue(json, new TypeReference<HashMap<String, Object>>() {
                    });
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (resultMap == null || resultMap.isEmpty()) {
                    System.out.println("-===读取内存数据失败-----重新获取数据");
                    getRefreshData(url);
                    return;
                }
                parseData(resultMap);

            }
        }
    }

    /**
     * Fetches the first page of the list. On failure it shows a toast and hides the loading view.
     * On success it parses a RecyclerViewMoreBean, sets the title and report entry, stores the
     * slides and builds newsAdapter. The adapter is not attached to the RecyclerView here;
     * getArticalInfos attaches it through initAdapter once the article extras answer.
     */
    private void getRefreshData(String url) {
        Utils.OkhttpGet()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        Utils.showToast(mContext, "网络错误");
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        try {
                            recyclerViewMoreBean = Utils.fromJson(s, RecyclerViewMoreBean.class);

                            if (recyclerViewMoreBean != null) {


                                news_detail_top_title.setText(recyclerViewMoreBean.getList_name());


                                if (recyclerViewMoreBean.isBaoliao()) {

                                    if (recyclerViewMoreBean.getLocation() == 0) {

                                        mReportImg.setVisibility(View.VISIBLE);
                                        String url ;
                                        url=recyclerViewMoreBean.getPhoto().startsWith("http://") ?recyclerViewMoreBean.getPhoto():NetApi.getHomeURL()+recyclerViewMoreBean.getPhoto();

                                        ImageLoader.getInstance().displayImage(url, mReportImg, mOptions);
                                    } else if (recyclerViewMoreBean.getLocation() == 1) {
                                        if (!TextUtils.isEmpty(recyclerViewMoreBean.getButtonname())) {
                                            tv_sign_report.setText(recyclerViewMoreBean.getButtonname());
                                            tv_sign_report.setVisibility(View.VISIBLE);
                                        }
                                    }


                                }
                            }

                            topList = recyclerViewMoreBean.getList_slide();

                            // A new adapter is built on every first-page fetch, with the first
                            // page's rows. The old adapter, if any, is dropped.
                            newsAdapter = new NewsAdapterHead(recyclerViewMoreBean.getList(), mContext, false);

                            getArticalInfos(recyclerViewMoreBean);



                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("数据解析异常");

                        }

                    }

                });
    }

    /**
     * Builds four comma-separated lists that run in parallel, one entry per row, and sends them
     * with the device ID to the article info endpoint. The answer's extras are merged into
     * newsAdapter, and then the rows are appended, replaced or attached for the first time,
     * depending on page and isRefresh.
     */
    private void getArticalInfos(final RecyclerViewMoreBean recyclerViewMoreBean) {
        String globalids = "";
        String parents = "";
        String juxian_liveids = "";
        String juxian_companyids = "";
        // A null or empty list leaves all four strings empty, and the request is still sent.
        if (recyclerViewMoreBean.getList() != null && recyclerViewMoreBean.getList().size() > 0) {
            for (int i = 0; i < recyclerViewMoreBean.getList().size(); i++) {
                // Only the last row skips the trailing comma. Rows 11 (no parent) and 12 (parent
                // 7) give globalids "11,12" and parents "0,7". A missing parent, live ID or
                // company ID is sent as "0", which keeps all four lists the same length.
                if (i >= recyclerViewMoreBean.getList().size() - 1) {
                    globalids = globalids + recyclerViewMoreBean.getList().get(i).getContentID();
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getParent())) {
                        parents = parents + "0";
                    } else {
                        parents = parents + recyclerViewMoreBean.getList().get(i).getParent();
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_liveid())) {
                        juxian_liveids = juxian_liveids + "0";
                    } else {
                        juxian_liveids = juxian_liveids + recyclerViewMoreBean.getList().get(i).getJuxian_liveid() ;
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_companyid())) {
                        juxian_companyids = juxian_companyids + "0";
                    } else {
                        juxian_companyids = juxian_companyids + recyclerViewMoreBean.getList().get(i).getJuxian_companyid() ;
                    }
                } else {

                    globalids = globalids + recyclerViewMoreBean.getList().get(i).getContentID()+ ",";
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getParent())) {
                        parents = parents + "0,";
                    } else {
                        parents = parents + recyclerViewMoreBean.getList().get(i).getParent() + ",";
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_liveid())) {
                        juxian_liveids = juxian_liveids + "0,";
                    } else {
                        juxian_liveids = juxian_liveids + recyclerViewMoreBean.getList().get(i).getJuxian_liveid() + ",";
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_companyid())) {
                        juxian_companyids = juxian_companyids + "0,";
                    } else {
                        juxian_companyids = juxian_companyids + recyclerViewMoreBean.getList().get(i).getJuxian_companyid() + ",";
                    }
                }

            }
        }
        LogUtil.e(TAG, "globalids==" +  globalids + "--parents==" + parents);
        Utils.OkhttpGet()
                .url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", globalids)
                .addParams("parents", parents)
                .addParams("juxian_liveid", juxian_liveids)
                .addParams("juxian_companyid", juxian_companyids)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the rows are still shown, only without extras: later pages
                        // are appended, and page 1 goes through initAdapter, even when it came
                        // from a refresh.
                        isRefresh = false;
                        if (page > 1) {
                            LogUtil.e(TAG, "哈哈哈---错了");
                            if (newsAdapter != null) {
                                newsAdapter.addData(recyclerViewMoreBean.getList());
                            }
                        } else {
                            initAdapter(recyclerViewMoreBean);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                            // Extras are stored before the rows change: set for page 1, added to
                            // the existing ones for later pages. They are skipped when the result
                            // is empty.
                            if (newsAdapter != null && articalInfoResponse.getResult() != null && articalInfoResponse.getResult().size() > 0) {
                                if (page > 1) {
                                    newsAdapter.addArticalInfoList(articalInfoResponse.getResult());
                                } else {
                                    newsAdapter.setArticalInfoList(articalInfoResponse.getResult());
                                }
                            }
                            if (page > 1 && newsAdapter != null) {
                                newsAdapter.addData(recyclerViewMoreBean.getList());
                            } else {

                                // A refresh reuses the attached adapter. It replaces its rows and
                                // then rebuilds the banner header, or removes it when the new
                                // response has no slides. A first load goes through initAdapter
                                // instead.
                                if (isRefresh) {
                                    newsAdapter.setNewData(recyclerViewMoreBean.getList());

                                    if (recyclerViewMoreBean.getList_slide() != null && recyclerViewMoreBean.getList_slide().size() > 0) {
                                        initBanner(recyclerViewMoreBean);
                                    } else {

                                        newsAdapter.removeAllHeaderView();

                                    }
                                } else {
                                    initAdapter(recyclerViewMoreBean);
                                }
                                isRefresh = false;
                            }
                        } catch (Exception e) {
                            // When the extras response cannot be parsed, the rows are still
                            // attached through initAdapter, without extras.
                            initAdapter(recyclerViewMoreBean);
                        }


                    }
                });
    }

    /**
     * Banner path used by parseData. GalleryPagerAdapter shows the slides as pages, the indicator
     * and title follow the page on screen, a touch pauses auto-advance, and the auto-switch
     * runnable is started. An empty or null list leaves the banner untouched.
     */
    private void initGallery(final ArrayList<NewsBean> list_slide) {
        if (list_slide == null || list_slide.isEmpty()) {
            return;
        }
        mGalleryPagerAdapter = new GalleryPagerAdapter(mContext, getSupportFragmentManager(), list_slide);
        banner_newsGallery.setAdapter(mGalleryPagerAdapter);
        // With a single slide the indicator is not attached, and its visibility stays as the
        // layout sets it.
        if (list_slide!=null&&list_slide.size()>1){//只有一张的时候隐藏小点
            banner_indicator_news.setVisibility(View.VISIBLE);
            banner_indicator_news.setViewPager(banner_newsGallery);
        }
        banner_topTitle.setText(list_slide.get(0).getTitle() + "");
        banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                banner_topTitle.setText(list_slide.get(position).getTitle() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner_newsGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        mIsAutoSwitch = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsAutoSwitch = true;
                        break;
                }
                // Returning false lets the ViewPager still receive the touch, so swiping works
                // while auto-advance is paused.
                return false;
            }
        });
        banner_newsGallery.requestFocus();
        // Pending posts are removed first, so calling this again keeps exactly one auto-switch
        // chain running instead of two.
        mHandler.removeCallbacks(mAutoSwitchRunnable);
        mHandler.postDelayed(mAutoSwitchRunnable, AUTO_SWITCH_INTERVAL); // 每5秒自动切换当前的广告
    }

    /***
     * 初始化bannerVIew  (显示当前的item)
     *
     * @param list_slide
     */
    private void initBannerViewNew(final ArrayList<NewsBean> list_slide) {
        // Rebuilds viewList with one ImageView per slide. Each view has a click handler that
        // routes the slide on screen, and the banner gets pageAdapter, the indicator and a
        // single-touch handler that uses jumpByNewsBeanDoctype. The callers in initAdapter and
        // getArticalInfos pass only non-empty slide lists, which the get(0) below requires.
        viewList.clear();

        for (NewsBean topBanner:list_slide){
            LogUtil.i(TAG, "topList->" + topBanner.toString());
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A slide without a photo shows the app logo instead of a loaded image.
            if (StringUtil.isNotEmpty(topBanner.getPhoto())) {
                ImageUtils.GildeWithNoCacheByDpi(mContext,topBanner.getPhoto(),imageView);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.mipmap.logo_jushi);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slide is picked by top_position, not by the view that was clicked.
                    // Slides that have a button list open nothing. This routing differs from
                    // jumpByNewsBeanDoctype: topic slides, doc_type "3", open
                    // PublicUseFirstActivity here.
                    NewsBean newsBean = list_slide.get((top_position%viewList.size()));
                    LogUtil.e(TAG, "position===" + top_position);
                    if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                        LogUtil.e(TAG, "走没有点击事件了---------");
                    } else {
                        if (newsBean != null) {

                            String type = newsBean.getType();
                            String doc_type = newsBean.getDoc_type();
                            String jumptype = newsBean.getJumptype();
                            System.out.println("---------" + type + "-------" + newsBean.getTitle());
                            if ("1".equals(jumptype)) {
                                EventBus.getDefault().post(newsBean);
                            } else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {
                                LogUtil.e(TAG,"Juxian_liveid=="+newsBean.getJuxian_liveid());
                                // The live ID is parsed with Integer.parseInt, which throws
                                // NumberFormatException for a live ID that is empty or not
                                // numeric.
                                JxLiveManager.startLiveHome(mContext,Integer.parseInt(newsBean.getJuxian_liveid()),
                                        SharePreUtil.getString(mContext, "session_id", ""),"JUXIAN_APP_ID_PLACEHOLDER",true);
                            }
                            else if (CommonUtils.isNull(doc_type) || !"4".equals(doc_type)) {  //3专题

                                if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                                    //专题
                                    CategoryMore categoryMore = new CategoryMore();
                                    categoryMore.setChannelID(newsBean.getContentID());
                                    categoryMore.setListUrl(newsBean.getContentUrl());
                                    categoryMore.setTitle(newsBean.getTitle());
                                    categoryMore.setExlink(newsBean.isExlink());
                                    categoryMore.setLinkType(newsBean.getType());
                                    Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                    intent.putExtra("category_more", categoryMore);
                                    intent.putExtra("page_login", 20);
                                    mContext.startActivity(intent);
                                } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                                    Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                                    Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                }
                            }


                        }
                    }
                }
            });
            viewList.add(imageView);

        }

        banner_topTitle.setText(list_slide.get(0).getTitle());
        banner_newsGallery.setAdapter(pageAdapter);

        banner_indicator_news.setViewPager(banner_newsGallery);
        banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are taken modulo the slide count in topList, which both fetch paths
                // set from the same slide list. With 3 slides, position 4 selects slide 1.
                banner_topTitle.setText(topList.get(position % topList.size()).getTitle());
                top_position = (position % topList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called every time the banner is rebuilt, before auto show is started again. Auto show
        // starts only when there is more than one slide.
        banner_newsGallery.destory();
        if (list_slide.size() > 1){//显示一个的时候 不轮播
            banner_newsGallery.startAutoShow();

        }
        banner_newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                // Single taps are routed through jumpByNewsBeanDoctype, so topic slides open a new
                // instance of this screen on this path.
                NewsBean newsBean = list_slide.get(top_position%viewList.size());
                LogUtil.e(TAG, "position===" + top_position);
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        jumpByNewsBeanDoctype(newsBean);
                    }
                }
            }
        });
    }

    /***
     * 初始化bannerVIew
     *
     * @param list_slide
     */
    private void initBannerView(ArrayList<NewsBean> list_slide) {
        // Variant banner builder: images are stretched with FIT_XY, and a slide without a photo
        // shows the logo centered. Views are added only while the running count stays within
        // topList's size, so 5 slides with a 3-item topList add 3 views. Taps read topList at
        // top_position directly.
        int mCount = 0;
        for (NewsBean topBanner : list_slide) {
            LogUtil.i(TAG, "topList->" + topBanner.toString());
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (StringUtil.isNotEmpty(topBanner.getPhoto())) {
                ImageUtils.GildeWithNoCache(mContext, topBanner.getPhoto(), imageView);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(R.mipmap.logo_jushi);
            }
            mCount++;
            if (mCount <= topList.size()) {
                viewList.add(imageView);
            }
        }


        banner_topTitle.setText(list_slide.get(0).getTitle());
        banner_newsGallery.setAdapter(pageAdapter);

        banner_indicator_news.setViewPager(banner_newsGallery);
        banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                banner_topTitle.setText(topList.get(position % topList.size()).getTitle());
                top_position = (position % topList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner_newsGallery.destory();
        if (list_slide.size() > 1){//显示一个的时候 不轮播
            banner_newsGallery.startAutoShow();
        }
        banner_newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                NewsBean newsBean = topList.get(top_position);
                LogUtil.e(TAG, "position===" + top_position);
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        jumpByNewsBeanDoctype(newsBean);
                    }
                }
            }
        });
    }

    /**
     * Stores a caller-supplied source label in the from field.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * 获取更多的url
     *
     * @return
     */
    private String getMoreUrl() {
        String moreUrl;
        if (categoryMore.getListUrl().endsWith("list.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_news.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_news_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_news_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_v1_7.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_v1_7_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_v1_7_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list.json")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_" + page + ".json";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_" + page + ".json";
            }
        } else if (categoryMore.getListUrl().endsWith("list_news_2_0.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_news_2_0_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_news_2_0_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_2_0.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_2_0_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_2_0_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("news.shtml")) {
            if (prefix.contains("http")) {
                moreUrl = prefix + "news_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "news_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_new_3.shtml")) {
            // After a second-column click, these three list types build later pages from
            // clickPrefix, which is used as it is, without the home URL. The file name depends on
            // what secondClumnClickUrl contains.
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                    moreUrl = clickPrefix + "list_news_2_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_" + page + ".shtml";
                }
            } else if (prefix.contains("http")) {
                moreUrl = prefix + "list_new_3_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_new_3_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_news_4_3.shtml")) {
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                    moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                }
            } else if (prefix.contains("http")) {
                moreUrl = prefix + "list_news_4_3_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_news_4_3_" + page + ".shtml";
            }
        } else if (categoryMore.getListUrl().endsWith("list_1_0.shtml")) {
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_1_0.shtml")) {
                    moreUrl = clickPrefix + "list_1_0_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_1_0_" + page + ".shtml";
                }
            } else if (prefix.contains("http")) {
                moreUrl = prefix + "list_1_0_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_1_0_" + page + ".shtml";
            }
        } else {
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_" + page + ".shtml";
            }
        }
        LogUtil.i(TAG, "moreUrl->" + moreUrl);
        return moreUrl;
    }

    /**
     * @param recyclerViewMoreBean
     */
    public void initAdapter(RecyclerViewMoreBean recyclerViewMoreBean) {
        // Attaches newsAdapter to the RecyclerView and turns on load-more, using the first page's
        // row count as the page size. It then adds the banner header, or removes every header when
        // there are no slides. It returns without doing anything when no adapter has been built
        // yet or the view is gone.
        if (newsAdapter != null) {
            if (recyclerview == null) return;
            newsAdapter.openLoadAnimation();
            newsAdapter.openLoadMore(recyclerViewMoreBean.getList().size());
            recyclerview.setAdapter(newsAdapter);
            newsAdapter.setOnLoadMoreListener(this);

           if (recyclerViewMoreBean.getList_slide()!=null&&recyclerViewMoreBean.getList_slide().size()>0){
               // The slides are kept in mTopBannerList before the banner is rebuilt from the same
               // bean.
               mTopBannerList=recyclerViewMoreBean.getList_slide();
               initBanner(recyclerViewMoreBean);
           }else {
               newsAdapter.removeAllHeaderView();

           }
        }

    }

    private void initBanner(RecyclerViewMoreBean recyclerViewMoreBean) {
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the reused header is detached from any earlier adapter before it is added. viewList is
        // cleared so the banner holds only the new slides.
        ViewParent vp = headView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(headView);
        }
        newsAdapter.addHeaderView(headView);
        viewList.clear();
        initBannerViewNew(recyclerViewMoreBean.getList_slide());
    }



    /**
     * Reads a map shaped like the list response. Each of "list", "list_slide" and "channel" goes
     * through Jackson from value to JSON text to typed list, and any section that is null, "" or
     * "[]" is skipped. A fresh adapter is then attached, the gallery banner is added when there
     * are slides, and the loading view gives way to the list.
     */
    void parseData(HashMap<String, Object> resultMap) {
        LogUtil.e(TAG, "走读取缓存了。。。。。");


        String listName;
        if (resultMap.get("list") == null || "".equals(resultMap.get("list")) || "[]".equals(resultMap.get("list").toString())) {
        } else {
            String list_json = null;
            try {
                list_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            try {
                mList = JsonUtils.objectMapper.readValue(list_json, new TypeReference<List<NewsBean>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // list_name is only turned into JSON text and logged; nothing else uses it.
        if (resultMap.get("list_name") == null || "".equals(resultMap.get("list_name")) || "[]".equals(resultMap.get("list_name").toString())) {

        } else {
            listName = "";
            try {
                listName = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_name"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            LogUtil.i("listViewMore", "listName->" + listName);
        }
        if (resultMap.get("list_slide") == null || "".equals(resultMap.get("list_slide")) || "[]".equals(resultMap.get("list_slide").toString())) {

        } else {
            String list_slide_json = null;
            try {
                list_slide_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_slide"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            try {
                if (topList != null) {
                    topList.clear();
                }
                // topList is replaced by a newly read list. The clear just above empties the old
                // list object, which other holders of that reference will also see.
                topList = JsonUtils.objectMapper.readValue(list_slide_json, new TypeReference<List<NewsBean>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mList != null) {
            for (NewsBean newsBean : mList) {
                LogUtil.i(TAG, "newsBean->" + newsBean);
            }
        }
        if (topList != null) {
            for (NewsBean newsBean : topList) {
                LogUtil.i(TAG, "newsBean->----toplist" + newsBean);
            }
        }
        if (isFirstLoad) {
            if (channelList != null) {
                channelList.clear();
            }
            if (resultMap.get("channel") == null || "".equals(resultMap.get("channel")) || "[]".equals(resultMap.get("channel").toString())) {

            } else {
                String list_channel_json = null;
                try {
                    list_channel_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("channel"));
                } catch (JsonProcessingException e1) {
                    e1.printStackTrace();
                }
                try {
                    channelList = (ArrayList) JsonUtils.objectMapper.readValue(list_channel_json, new TypeReference<List<CategoryMore>>() {
                    });
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (channelList != null && channelList.size() != 0) {
                    LogUtil.e(TAG, "channelList的size==" + channelList.size());
                } else {
                    LogUtil.e(TAG, "channelList的size==" + 0);
                }

            }
        }

        // Each call replaces the attached adapter with a new one over mList and links it to the
        // current CategoryMore. Load-more is wired back to this screen.
        newsAdapter = new NewsAdapterHead(mList, mContext, false);
        newsAdapter.openLoadAnimation();
        newsAdapter.setCategoryMore(categoryMore);
        newsAdapter.setOnLoadMoreListener(this);
        recyclerview.setAdapter(newsAdapter);

        if (topList != null && topList.size() > 0) {

            viewList.clear();
            ViewParent vp = headView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(headView);
            }
            newsAdapter.addHeaderView(headView);
            initGallery((ArrayList<NewsBean>) topList);
        }


        loadingView.setVisibility(View.GONE);  //隐藏加载动画
        swipeLayout.setVisibility(View.VISIBLE);
        isFirstLoad = false;
    }

    /**
     * State of the fullscreen video: the holder added to the decor view, the page's video view and
     * the WebView callback used to end it. All three are null when no fullscreen video is showing.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Shows a fullscreen video view over the whole window. If one is already showing, the new
     * request is ended at once through its own callback. Otherwise the view is placed inside a
     * black FullscreenHolder added to the decor view, and the status bar is hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mContext);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView. It restores the status bar, removes the holder, clears the fields
     * and tells the WebView through the saved callback that the video view is gone. It does
     * nothing when no fullscreen view is showing.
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
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Black full-window backdrop for fullscreen video. onTouchEvent returns true, so touches that
     * fall through the video are consumed and never reach the views underneath.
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

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: flag 0 clears it and
        // shows the status bar, and FLAG_FULLSCREEN sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private ShareItem mShareItem;

    /**
     * Called by page JavaScript with share data as JSON. Valid JSON is parsed into mShareItem, and
     * the item ID used by the comment box comes from gid, falling back to globalid when gid is
     * empty. Empty text or text that is not JSON changes nothing.
     */
    @JavascriptInterface
    public void shareData(String data) {
        LogUtil.i("from js", "data-3>" + data);
        if (!CommonUtils.isNull(data)) {
            if (CommonUtils.isJsonFormat(data)) {
                mShareItem = Utils.fromJson(data, ShareItem.class);
                if(mShareItem!=null){
                    mItemId = mShareItem.getGid();
                    if(CommonUtils.isNull(mItemId)){
                        mItemId = mShareItem.getGlobalid();
                    }
                }
                LogUtil.i(TAG, "mshareItem->" + mShareItem);

            }
        }
    }

    /**
     * Called by page JavaScript when an image is tapped. It opens the image viewer with the
     * address, and an empty address opens nothing.
     */
    @JavascriptInterface
    public void getImageUrl(String data) {//点击图片放大
        LogUtil.i("from getImageUrl", "imageUrl->" + data);
        if (!CommonUtils.isNull(data)) {//有些图片显示地址出现null
            Intent intent = new Intent(mContext, ImageDisplayActivity.class);
            intent.putExtra("image_url", data);
            startActivity(intent);
        }
    }

    /**
     * Called by page JavaScript to pay. A missing userid defaults to "0", and then the login toast
     * is posted through mLoginHandler. For a logged-in user this method does nothing further.
     */
    @JavascriptInterface
    public void payment(String orderId, String type) {
        PreferenceManager.getDefaultSharedPreferences(mContext).getString("session_id", "");
        String userid = SharePreUtil.getString(mContext, "userid", "0");
        if (CommonUtils.isNull(userid) || "0".equals(userid)) {//未登录
            mLoginHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Registered under the "android" name. openPay has an empty body, so page calls to it do
     * nothing.
     */
    class JS {
        @JavascriptInterface
        public void openPay() {
        }
    }

    /**
     * 播放视频
     *
     * @param videoAddress
     */
    private void playVideo(String videoAddress) {
        // Plays a video address from the page. Addresses ending in "mp4", and any address on API
        // 14 or later, go to CommonUtils.startVideo. Below API 14, other addresses open
        // AdvancedPlayActivity with the channel photo and title. An empty address plays nothing.
        if (!CommonUtils.isNull(videoAddress)) {

            int apiVersion = Build.VERSION.SDK_INT;//android系统的版本号
            LogUtil.i(TAG, "videoAddress->" + videoAddress);
            LogUtil.i(TAG, "apiVersion->" + apiVersion);

            if (videoAddress.endsWith("mp4")) {
                CommonUtils.startVideo(mContext, videoAddress);
            } else {
                if (apiVersion >= 14) {
                    CommonUtils.startVideo(mContext, videoAddress);
                } else {
                    Intent intent = new Intent(mContext, AdvancedPlayActivity.class);
                    intent.putExtra("video", videoAddress);
                    intent.putExtra("photo", categoryMore.getPhoto());
                    intent.putExtra("name", mTitle);
                    startActivity(intent);
                }

            }

        }
    }

    /**
     * Loads the report button icon from the icon endpoint. Network errors are ignored, and parse
     * errors are only printed, so the button keeps whatever image it had.
     */
    private void getIconUrl() {
        Utils.OkhttpGet()
                .url(NetApi.IconUrl.ICON_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            Channel channel = Utils.fromJson(s, Channel.class);
                            if (!TextUtils.isEmpty(channel.getPhoto())) {
                                Utils.loadingImage(mReportImg, channel.getPhoto());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private AlertDialog finishAlert;

    /**
     * Builds an alert with the given message and one button that dismisses it. The dialog is
     * stored in finishAlert, replacing the previous one, and returned unshown so the caller
     * decides when to show it.
     */
    protected AlertDialog dialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        //直播分享的回调
        LibLiveActivity.setOnShareLiveListener(new ShareLiveListener() {
            // The live screen's share action calls doShare with that screen. doShare reads the
            // static share fields that jumpByNewsBeanDoctype set when the live item was opened.
            @Override
            public void onShare(LibLiveActivity libLiveActivity) {
                doShare(libLiveActivity);
            }

            @Override
            public void onSharefinish() {

            }
        });
        //直播评论的回调 失败时重新登录
        LibLiveActivity.setOnCommentPermissionListener(new CommentPermissionListener() {
            // When the live screen reports a comment permission failure, the login screen is
            // opened.
            @Override
            public void onFailure(LibLiveActivity mActivity) {
                RecyclerViewMoreHeadAct.this.startActivity(new Intent(RecyclerViewMoreHeadAct.this.mContext,LoginNewActivity.class));
            }
        });


        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            // Row taps: the position moves back by one when both topList and categoryList hold
            // items and the position is not 0. Rows with a button list open nothing; any other row
            // is refreshed and routed through jumpByNewsBeanDoctype.
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (topList != null && !topList.isEmpty() && categoryList != null && categoryList.size() > 0) {
                    if (position != 0) {
                        position--;
                    }
                }
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        // With a banner header, the adapter's row 0 is the header, so the tapped
                        // item is refreshed one position further on: item 2 becomes adapter
                        // position 3.
                        if (topList != null && topList.size() > 0) {
                            adapter.notifyItemChanged(position + 1);
                        } else {
                            adapter.notifyItemChanged(position);
                        }

                        jumpByNewsBeanDoctype(newsBean);
                    }
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);

        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {  //发送
                    final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //隐藏输入法
                    if (comment.getText().toString().trim().equals("")) {
                    } else {
                        String content = comment.getText().toString();
                        SharePreUtil.getString(mContext, "session_id", "");
                        String userid = SharePreUtil.getString(mContext, "userid", "");
                        String username = SharePreUtil.getString(mContext, "username", "");
                        if (CommonUtils.isNull(userid)) {
                            userid = "0";
                        }
                        if (CommonUtils.isNull(userid) || "0".equals(userid)) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("itemid", mItemId);
                            param.put("userid", userid);
                            param.put("username", username);
                            param.put("content", content);

                            System.out.println("itemid" + mItemId + "------" + userid + "--------" + username + "===" + content);
                            Utils.OkhttpGet()
                                    .url(NetApi.URL_COMMENT)
                                    .addParams("itemid", mItemId)
                                    .addParams("userid", userid)
                                    .addParams("username", username)
                                    .addParams("content", content)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            Toast.makeText(mContext, "网络错误，评论失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Call call, String s) {
                                            Toast.makeText(mContext, Utils.getErrMsg(s), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                    comment.setText("");
                    comment.clearFocus();
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        mReportImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerViewMoreBean != null) {
                    if (!TextUtils.isEmpty(recyclerViewMoreBean.getDoc_type()) && !recyclerViewMoreBean.getDoc_type().equals("0")) {
                        NewsBean mNewsBean=new NewsBean();
                        mNewsBean.setContentUrl(recyclerViewMoreBean.getContentUrl().startsWith("http://")?recyclerViewMoreBean.getContentUrl():NetApi.getHomeURL()+recyclerViewMoreBean.getContentUrl());
                        mNewsBean.setTitle(recyclerViewMoreBean.getList_name());
                        mNewsBean.setDoc_type(recyclerViewMoreBean.getDoc_type());
                        mNewsBean.setExlink(false);
                        jumpByNewsBeanDoctype(mNewsBean);
                    } else {
                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//已经登录
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("recyclerview_more", recyclerViewMoreBean);
                            bundle.putString("serial", recyclerViewMoreBean.getSerial());
                            bundle.putInt("showcategory", recyclerViewMoreBean.getShowcategory());
                            CommonUtils.launchActivity(mContext, FocusWriteNewActivity.class, bundle);
                        } else {
                            startActivity(new Intent(mContext, LoginNewActivity.class));
                        }
                    }
                } else {
                    if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//已经登录
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category_more", categoryMore);
                        bundle.putString("serial", null);
                        bundle.putInt("showcategory", 0);
                        CommonUtils.launchActivity(mContext, FocusWriteNewActivity.class, bundle);
                    } else {
                        startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
            }
        });
        tv_sign_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//已经登录
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recyclerview_more", recyclerViewMoreBean);
                    bundle.putString("serial", recyclerViewMoreBean.getSerial());
                    bundle.putInt("showcategory", recyclerViewMoreBean.getShowcategory());
                    CommonUtils.launchActivity(mContext, FocusWriteNewActivity.class, bundle);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }

            }
        });
        news_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Any message shows the login toast. Created with the thread's looper when the activity is
     * built, so bridge and web client code can post to it instead of toasting from their own
     * threads.
     */
    private Handler mLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.showToast(mContext, "请先登录");
        }
    };


    /**
     * Routes a list, slide or report item, checking in order: jumptype "1" is posted on EventBus,
     * doc_type "4" opens a live room, "5" opens nothing, "3" opens a new instance of this screen,
     * "2" photos, "1" video, "9" an indicator list, then the news detail screen or the default
     * article screen.
     */
    private void jumpByNewsBeanDoctype(NewsBean newsBean) {
        if (newsBean != null) {
            newsBean.getType();
            String doc_type = newsBean.getDoc_type();
            // A null jumptype becomes "", so the equals check below cannot fail on null.
            String jumptype = TextUtils.isEmpty(newsBean.getJumptype()) ? "" : newsBean.getJumptype();
            int mediatype=newsBean.getMediatype();//为1或2的 跳到加密视频
            System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
            if (jumptype.equals("1")) {
                EventBus.getDefault().post(newsBean);
            } else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {
                // The live item's share fields are kept in the static fields for doShare, and the
                // view is recorded through initScanHistory before the live room opens.
                juxianShareTitle = newsBean.getTitle();
                juxianShareUrl = newsBean.getShareliveurl();
                juxianShareSummary = newsBean.getSummary();
                juxianSharePhoto = newsBean.getPhoto();
                initScanHistory(newsBean.getContentID(), newsBean.getContentUrl());
                LogUtil.e(TAG,"Juxian_liveid=="+newsBean.getJuxian_liveid()+"分享数据=="+
                        juxianShareTitle+","+juxianShareUrl +","+juxianShareSummary+","+ juxianSharePhoto);

                JxLiveManager.startLiveHome(mContext,Integer.parseInt(newsBean.getJuxian_liveid()),
                        SharePreUtil.getString(mContext, "session_id", ""),"JUXIAN_APP_ID_PLACEHOLDER",true);
            }
            else if (CommonUtils.isNull(doc_type) || !"5".equals(doc_type)) {  //3专题
                if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                    //专题
                    CategoryMore categoryMore = new CategoryMore();
                    categoryMore.setChannelID(newsBean.getContentID());
                    categoryMore.setListUrl(newsBean.getContentUrl());
                    categoryMore.setTitle(newsBean.getTitle());
                    categoryMore.setExlink(newsBean.isExlink());
                    categoryMore.setLinkType(newsBean.getType());
                    Intent intent = new Intent(mContext, RecyclerViewMoreHeadAct.class);
                    intent.putExtra("category_more", categoryMore);
                    mContext.startActivity(intent);
                } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                    Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                    intent.putExtra("newsBean", newsBean);
                    intent.putExtra("type", "news");
                    intent.putExtra("channelid", channelId);
                    startActivity(intent);
                } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                    // A mediatype of 0 opens the normal player and 1 or 2 open NewLiveJMDActivity.
                    // Any other value opens nothing.
                    if (mediatype==0){
                        Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        intent.putExtra("channelid", channelId);
                        startActivity(intent);
                    }else if (mediatype==1||mediatype==2){
                        //加密视频
                        Intent jmdIntent=new Intent(mContext, NewLiveJMDActivity.class);
                        jmdIntent.putExtra("newsBean", newsBean);
                        jmdIntent.putExtra("type", "news");
                        jmdIntent.putExtra("channelid", channelId);
                        startActivity(jmdIntent);
                    }
                } else if(!CommonUtils.isNull(doc_type) && "9".equals(doc_type)){
                    String url=newsBean.getContentUrl();
                    if (!url.startsWith("http://")){
                        url=NetApi.getHomeURL()+url;
                    }
                    Intent intent = new Intent(mContext, NewsIndicatorActivity.class);
                    intent.putExtra("listUrl", url);
                    mContext.startActivity(intent);
                } else if (newsBean.getContentUrl() != null && newsBean.getContentUrl().contains("juxian") || !TextUtils.isEmpty(newsBean.getAllowcomment()) && newsBean.getAllowcomment().equals("1")) {
                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                    newsBean.setExlink(true);
                    intent.putExtra("newsBean", newsBean);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                    intent.putExtra("newsBean", newsBean);
                    intent.putExtra("type", "news");
                    intent.putExtra("channelid", channelId);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Records a viewed item with the session, item ID, URL and device ID. An empty URL or one
     * without "http" gets the home URL in front. Both callbacks are empty, so the result is
     * neither checked nor shown.
     */
    private void initScanHistory(String contentId, String mUrl) {
        String temp = mUrl;
        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("http")) {
            temp = NetApi.getHomeURL() + mUrl;
        }
        Utils.OkhttpGet()
                .url(NetApi.HISTORY)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("globalid", contentId)
                .addParams("url", temp)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {

                    }
                });
    }

    /**
     * 执行分享
     */
    private void doShare(final Activity libLiveActivity) {
        // Shows the share panel with the static live share fields. Picking any platform other than
        // MORE shares through ShareUtilsNew, with progress and result reported by umShareListener.
        ShareUtils shareUtils = new ShareUtils(libLiveActivity);
        shareUtils.setParams(juxianShareTitle, juxianShareSummary, juxianSharePhoto, juxianShareUrl);
        LogUtil.e(TAG, "分享数据==" +  juxianShareTitle + "," + juxianShareUrl +  "," + juxianShareSummary+ "," +  juxianSharePhoto);

        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(final SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if (platform != SHARE_MEDIA.MORE) {
                    ShareUtilsNew.onShare(platform, libLiveActivity, mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    /**
     * 友盟分享的回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Shows the progress dialog when a share starts and closes it on success, error or cancel.
        // Error and cancel also show a toast.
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
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Pull-to-refresh: sets isRefresh and resets page to 1, then fetches the list URL again. A
     * response with rows replaces recyclerViewMoreBean and topList and goes through
     * getArticalInfos, which replaces the adapter's rows. A response without rows empties the
     * adapter. A network error stops the spinner with a toast, while a parse error is only logged.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        //这里放网络请求

        String url = categoryMore.getListUrl();
        // A list URL without "http" is treated as relative to the home URL.
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + categoryMore.getListUrl();
        }

        Utils.OkhttpGet()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        isRefresh = false;
                        showToast("网络异常，刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {

                        try {
                            RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                            recyclerViewMoreBean = homeCommonBean;
                            if (homeCommonBean.getList() != null) {
                                topList = homeCommonBean.getList_slide();
                                getArticalInfos(homeCommonBean);
                                swipeLayout.setRefreshing(false);
                            } else {
                                isRefresh = false;
                                mList.clear();
                                newsAdapter.setNewData(mList);
                                swipeLayout.setRefreshing(false);
                            }

                        } catch (Exception e) {
                            LogUtil.e(TAG, "解析异常");
                        }

                    }
                });
    }


    /**
     * page is raised before the URL is built, so the first load-more asks for page 2, for example
     * list_2.shtml. Rows are appended through getArticalInfos. An empty answer or a network error
     * ends load-more with the "not loading" footer, and only the error lowers page again, so the
     * next attempt asks for the same page.
     */
    @Override
    public void onLoadMoreRequested() {
        //这里放网络请求
        page++;

        Utils.OkhttpGet()
                .url(getMoreUrl())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        newsAdapter.loadComplete();
                        if (notLoadingView == null) {
                            // The footer is inflated once and reused. It is removed from the
                            // adapter and from any parent before being added, so it appears once
                            // at most.
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                        }
                        newsAdapter.removeFooterView(notLoadingView);
                        ViewParent parent = notLoadingView.getParent();
                        if (parent != null) {
                            ViewGroup parent1 = (ViewGroup) parent;
                            parent1.removeView(notLoadingView);
                        }
                        newsAdapter.addFooterView(notLoadingView);
                        page--;

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "加载更多的数据:" + s);
                        RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                        if (homeCommonBean != null && homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {
                            getArticalInfos(homeCommonBean);
                        } else {
                            newsAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                            }
                            newsAdapter.removeFooterView(notLoadingView);
                            ViewParent parent = notLoadingView.getParent();
                            if (parent != null) {
                                ViewGroup parent1 = (ViewGroup) parent;
                                parent1.removeView(notLoadingView);
                            }
                            newsAdapter.addFooterView(notLoadingView);
                        }
                    }
                });
    }

    /**
     * Unregisters from EventBus, matching the registration in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After login or logout, reloads the last web URL with current values. A URL outside the
     * session host is reloaded as it is. One with "userid=" has its userid and session values
     * replaced, and the session is appended when missing. Any other URL gets both appended.
     * "p?userid=0&session=&x=1" becomes "p?userid=7&session=s&x=1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            if (!Utils.isSessionHost(finalUrl, categoryMore.getListUrl())) {
                mWebView.loadUrl(finalUrl);
            } else if (finalUrl.contains("userid=")) {
                String tempUrl = finalUrl;
                String sid = SharePreUtil.getString(Utils.getContext(), "session_id", "");
                // The pattern stops at the next "&" or "#", and Matcher.quoteReplacement keeps a
                // "$" or "\" in the stored values from being read as group references.
                tempUrl = tempUrl.replaceAll("userid=[^&#]*", Matcher.quoteReplacement("userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "")));
                tempUrl = tempUrl.contains("session=") ? tempUrl.replaceAll("session=[^&#]*", Matcher.quoteReplacement("session=" + sid)) : tempUrl + "&session=" + sid;
                mWebView.loadUrl(tempUrl);
            } else {
                if (finalUrl.contains("?")) {
                    finalUrl = finalUrl + "&userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                } else {
                    finalUrl = finalUrl + "?userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                }
                mWebView.loadUrl(finalUrl);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CommentSucEvent loginEventBean) {

        // Status 1 from a comment event refreshes the list through the same path as
        // pull-to-refresh.
        if (loginEventBean.getStatus() == 1) {
            onRefresh();
        }

    }

                /**
                 * Advances the banner by one page and wraps to the first slide: with 3 slides,
                 * page 2 goes to page 0. It re-posts itself even while paused, so the chain keeps
                 * running until removeCallbacks in initGallery. It is posted only after
                 * initGallery has set mGalleryPagerAdapter.
                 */
                private Runnable mAutoSwitchRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (mIsAutoSwitch) {
                            int current = banner_newsGallery.getCurrentItem();
                            int count = mGalleryPagerAdapter.getCount();
                            banner_newsGallery.setCurrentItem((current + 1) % count);
                        }
                        mHandler.postDelayed(this, AUTO_SWITCH_INTERVAL);
                    }
                };
                /**
                 * Handler for the auto-switch chain, created with the thread's looper when the
                 * activity is built.
                 */
                private Handler mHandler = new Handler();
                /**
                 * Holds the slides of the last response that initAdapter processed.
                 */
                private ArrayList<NewsBean> mTopBannerList = new ArrayList<>();

                /***
                 * banner pager adapter
                 */
                private PagerAdapter pageAdapter = new PagerAdapter() {
                    // Serves the ImageViews in viewList directly as banner pages. A page matches
                    // its key object only by identity, because the view itself is returned as the
                    // key.
                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public int getCount() {
                        // The page count equals the number of views, and 0 when there are none.
                        if (viewList != null && viewList.size() > 0) {
                            return viewList.size();
                        }

                        return 0;
                    }

                    @Override
                    public Object instantiateItem(View container, int position) {
                        // The position is reduced modulo the view count, with a guard for negative
                        // values. The view is detached from any earlier parent before being added,
                        // because the same views are reused whenever pages are created again.
                        int index = position % viewList.size();
                        if (index < 0) {
                            index = 0;
                        }
                        ImageView view = viewList.get(index);
                        ViewParent vp = view.getParent();
                        if (vp != null) {
                            ViewGroup parent = (ViewGroup) vp;
                            parent.removeView(view);
                        }
                        ((ViewPager) container).addView(view);
                        return view;
                    }

                    @Override
                    public void destroyItem(View container, int position, Object object) {
                        ((ViewPager) container).removeView(viewList.get(position));
                    }

                    @Override
                    public void finishUpdate(View container) {

                    }

                    @Override
                    public void restoreState(Parcelable state, ClassLoader loader) {


                    }

                    @Override
                    public Parcelable saveState() {
                        return null;
                    }

                    @Override
                    public void startUpdate(View container) {

                    }
                };
                /**
                 * Registered under the "JSInterface" name. Page scripts can start a video through
                 * playVideo or open the login screen.
                 */
                public class JavaScriptInterface {
                    /**
                     * 播放视频
                     */
                    @JavascriptInterface
                    public void startVideo(String videoAddress) {
                        playVideo(videoAddress);
                    }

                    /**
                     * 跳转到登录页面
                     */
                    @JavascriptInterface
                    public void toAndroidLogin() throws UnsupportedEncodingException {
                        startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
                /**
                 * Registered under the "TideApp" name. login() opens the login screen from page
                 * script.
                 */
                class LoginJSObject {
                    @JavascriptInterface
                    public void login() {
                        Intent intent = new Intent(mContext, LoginNewActivity.class);
                        startActivity(intent);
                    }

                }
            }
