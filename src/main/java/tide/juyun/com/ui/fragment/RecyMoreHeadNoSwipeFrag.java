/*
 * Shows one channel either as a web page in a WebView (when the channel is an external link or its
 * linkType is "1") or as a paged news list in a RecyclerView with a swiping banner header. init
 * reads the CategoryMore argument and derives the URL prefix used for paging, and initView then
 * either sets up and loads the WebView or starts the list fetch through getFirstData. List data
 * flows from getRefreshData, onRefresh or onLoadMoreRequested into getArticalInfos, which asks for
 * per-article extra info and then builds, replaces or extends the adapter depending on the shared
 * page and isRefresh fields. Banner and item taps all route through jumpByNewsBeanDoctype, and
 * EventBus events either reload the web page with fresh credentials or refresh the list.
 */
package tide.juyun.com.ui.fragment;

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
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.Channel;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.bean.event.CommentSucEvent;
import tide.juyun.com.bean.event.CompanyHomeEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.activitys.AdvancedPlayActivity;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.FocusWriteNewActivity;
import tide.juyun.com.ui.activitys.ImageDisplayActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.NewLiveJMDActivity;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.ui.activitys.NewsIndicatorActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.RecyclerViewMoreHeadAct;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.UPPayActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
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
 * Implements the quick adapter's load-more listener so that scrolling to the end of the list calls
 * onLoadMoreRequested; initAdapter and parseData register this fragment as that listener.
 */
public class RecyMoreHeadNoSwipeFrag extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecyclerViewMoreHeadFrag";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    /**
     * Id of the item shown in the web page, taken from the gid or globalid of the share JSON the
     * page sends to shareData; posting a comment sends it as itemid.
     */
    private String mItemId = "";
    private ArrayList<NewsBean> channelList = new ArrayList<NewsBean>();
    /**
     * Set by onRefresh; when a page-1 response reaches getArticalInfos with this set, the existing
     * adapter gets new data instead of being rebuilt, and the flag is cleared afterwards or on any
     * refresh failure.
     */
    private boolean isRefresh;
    /**
     * parseData reloads channelList only while this is true and clears it at the end, so the
     * channel list is read from the first parsed map only.
     */
    private boolean isFirstLoad = true;
    /**
     * When set, getMoreUrl builds later page URLs from clickPrefix and secondClumnClickUrl instead
     * of prefix, for the three list file names that have a second-column branch.
     */
    private boolean isSecondClumnClick = false;
    private String secondClumnClickUrl = "";
    private String clickPrefix = "";
    private LinearLayoutManager mCartLinearLayoutManager;
    private LinearLayoutManager mLinearLayoutManager;

    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Either this flag or linkType "1" switches initView to web-page mode and makes getFirstData
     * skip the list fetch.
     */
    private boolean externalLink = false;
    private String linkType = "-1";
    /**
     * Channel type string from CategoryMore: "4" shows the report icon, "5" sends in-page links to
     * CommonWebActivity, and CompanyHomeEvent positions are compared against it.
     */
    private String mType = "0";
    /**
     * Part of the list URL before its file name, set in init; getMoreUrl appends page-numbered
     * file names to it. Stays null when the file name matches none of the known endings or the
     * channel is in watch mode.
     */
    String prefix;
    private String mTitle = "";
    /**
     * Slide items of the current first page; the banner page-change listener reads titles from it
     * by position modulo its size, and the item click listener uses its emptiness to know a header
     * row exists.
     */
    private List<NewsBean> topList = new ArrayList<NewsBean>();
    private List<NewsBean> mList = new ArrayList<NewsBean>();
    private ShareItem mShareItem;
    private boolean isBaoLiao;
    /**
     * URL the web-page mode treats as current: the list URL before session parameters are added in
     * initView, then each URL passed to shouldOverrideUrlLoading; the login event handler reloads
     * from it.
     */
    private String finalUrl = "";
    /**
     * One-based page counter shared by all list requests; onLoadMoreRequested raises it, failed
     * requests lower it again, and onRefresh resets it to 1, so page > 1 means "append" in
     * getArticalInfos.
     */
    private int page = 1;
    private List<CategoryBean> categoryList = new ArrayList<CategoryBean>();
    // 广告轮展图片到小圆点指示器
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Index of the banner slide now shown, kept in the range 0 to topList size minus 1 by the
     * page-change listener and read by both banner tap handlers.
     */
    private int top_position = 0;
    private String from = "";


    private boolean watch;

    /**
     * Current list adapter; getRefreshData and parseData replace it with a new instance, while
     * load-more and refresh reuse it.
     */
    private NewsAdapterHead newsAdapter;
    /**
     * Banner header inflated once in initView and reused across adapters, so initBanner and
     * parseData detach it from any previous parent before adding it again.
     */
    private View headView;
    private FrameLayout banner_framlayout;
    private ChildViewPager banner_newsGallery;
    private TextView banner_topTitle;
    private CirclePageIndicator banner_indicator_news;

    private GalleryPagerAdapter mGalleryPagerAdapter;
    /**
     * Cleared while a finger is down or moving on the gallery and set again on up or cancel, so
     * the auto-switch runnable does not change page under the user's touch.
     */
    private boolean mIsAutoSwitch = true;

    /**
     * Delay in milliseconds between automatic banner page changes.
     */
    private static final int AUTO_SWITCH_INTERVAL = 5000;
    private Handler mHandler = new Handler();
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Slide list kept for pageAdapter, which wraps positions by its size; initAdapter stores the
     * first page's slides here.
     */
    private ArrayList<NewsBean> mTopBannerList = new ArrayList<>();
    /**
     * Page count reported by the server as pagecount; stays 0 until a response carries it, and
     * onLoadMoreRequested stops requesting once page exceeds it.
     */
    private int totalPage = 0;
    private DisplayImageOptions mOptions;
    private static long lastTimeMillis; // 上次点击时间戳
    private AlertDialog finishAlert;

    /**
     * Share data of the last live item (doc_type "4") opened from this screen; static so that
     * doShare, called back from the live activity's share listener, sees the values set when the
     * live room was launched.
     */
    private static String juxianShareTitle = "";
    private static String juxianShareUrl = "";
    private static String juxianShareSummary = "";
    private static String juxianSharePhoto = "";

    /**
     * Advances the gallery to the next page, wrapping at the end, e.g. with 3 pages at item 2 it
     * goes to (2 + 1) % 3 = 0. It reposts itself every time, even while paused, so it keeps
     * running until its callbacks are removed.
     */
    private Runnable mAutoSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsAutoSwitch) {
                int currentItem = banner_newsGallery.getCurrentItem();
                int count = mGalleryPagerAdapter.getCount();
                banner_newsGallery
                        .setCurrentItem((currentItem + 1) % count);
            }
            mHandler.postDelayed(this, AUTO_SWITCH_INTERVAL);
        }
    };

    /**
     * Banner pager adapter over viewList, used by initBannerViewNew; it reuses the same ImageView
     * objects instead of creating views per position.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the pager shows no pages.
            return viewList != null && viewList.size() > 0 ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Wraps the position into the slide range, e.g. position 5 with 3 slides gives 2; a
            // negative result is forced to 0 below.
            if (null != mTopBannerList && mTopBannerList.size() > 0) {
                position %= mTopBannerList.size();
            }
            if (position < 0) {
                position = 0;
            }

            ImageView view = viewList.get(position);
            // A view can have only one parent, so a view still attached from an earlier
            // instantiate is detached before the pager adds it again.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // Removes the view at the raw position, which matches the instantiated view because
        // getCount equals the list size.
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

        // Returning null saves no pager state, so restoreState has nothing to restore.
        @Override
        public Parcelable saveState() {
            return null;
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.fragment_recyclerviewmorenoswipe;
    }


    /**
     * Shows the login prompt on the thread that created the fragment; script bridge methods post
     * here rather than showing the toast on their own thread.
     */
    private Handler mLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.showToast(mContext, "请先登录");
        }
    };

    /**
     * Stores the channel description under "category_more" in the arguments, where init reads it
     * back; callers must use this factory or set the same argument themselves.
     */
    public static RecyMoreHeadNoSwipeFrag getInstance(CategoryMore categoryMore) {
        RecyMoreHeadNoSwipeFrag recyclerViewMoreFragment = new RecyMoreHeadNoSwipeFrag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_more", categoryMore);
        recyclerViewMoreFragment.setArguments(bundle);
        return recyclerViewMoreFragment;
    }


    @Override
    public void init() {
        // Image options for the report icon loaded in getRefreshData: the logo shows while
        // loading, on empty URI and on failure, and images are cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi) // resource
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Registration lets the three @Subscribe handlers below receive login, comment and company
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        categoryMore = (CategoryMore) getArguments().getSerializable(
                "category_more");
        // Without a CategoryMore or a list URL, every channel field keeps its default, so mType
        // stays "0" and the fragment runs in list mode with an empty channel id.
        if (null != categoryMore && null != categoryMore.getListUrl()) {
            channelId = categoryMore.getChannelID();
            String listUrl = categoryMore.getListUrl();
            watch = categoryMore.isWatch();
            // In watch mode the list URL is used unchanged for every page, so no prefix is needed.
            // Order matters: "list_news.shtml" is tested before "news.shtml" because it also ends
            // with that name. Example: ".../c/list_news.shtml" gives prefix ".../c/"; split takes
            // the part before the first match.
            if (!watch) {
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
            }

            mTitle = categoryMore.getTitle();
            externalLink = categoryMore.isExlink();
            linkType = categoryMore.getLinkType();
            mType = categoryMore.getType();

            isBaoLiao = categoryMore.isBaoliao();
            watch = categoryMore.isWatch();
            System.out.println("qukeji--mType=" + mType + "---linkType" + linkType + "---prefix" + prefix + "---isBaoLiao=" + isBaoLiao);
        }
    }

    /**
     * Returns the channel id read in init.
     */
    public String getText() {
        return channelId;
    }


    /**
     * Maps 0 to 3 onto fixed storage names and returns null for any other position.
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

    private String channelId = "";

    @Override
    public void initView() {
        // The banner frame is sized to a 16:9 ratio of the screen width, e.g. a 1080-pixel wide
        // screen gives 1080 * 9 / 16 = 607 pixels after integer division.
        headView = View.inflate(mContext, R.layout.banner_layout, null);
        banner_framlayout = headView.findViewById(R.id.banner_framlayout);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner_framlayout.getLayoutParams();
        param.height = Utils.getScreenWidth(mContext) * 9 / 16;
        banner_framlayout.setLayoutParams(param);
        banner_indicator_news = headView.findViewById(R.id.banner_indicator_news);
        banner_topTitle = headView.findViewById(R.id.banner_topTitle);
        banner_newsGallery = headView.findViewById(R.id.banner_newsGallery);

        // Type "4" shows the report icon and fetches its picture; getRefreshData may also show it
        // later from the list response.
        if ("4".equals(mType)) {
            mReportImg.setVisibility(View.VISIBLE);
            getIconUrl();
        }
        mBottomBar.setVisibility(View.GONE);
        // Web-page mode: the list area stays but the WebView is shown with a loading overlay,
        // which the chrome client hides once progress reaches 90.
        if (externalLink || "1".equals(linkType)) {
            mWebView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            WebSettings ws = mWebView.getSettings();
            ws.setDomStorageEnabled(true);
            ws.setJavaScriptEnabled(true);
            // Returns true for every URL, so the WebView never follows a link on its own; each
            // branch dials, opens another screen or loads the URL explicitly.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    finalUrl = url;
                    // The two bridges are added again on each link, which restores them after the
                    // weixin branch below removed all bridges from this view.
                    mWebView.addJavascriptInterface(new JS(), "android");
                    view.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
                    categoryMore.getShare();
                    // A "tel:" link is split on colons and dialled only when it yields exactly two
                    // parts, e.g. "tel:12345" gives "12345"; other shapes do nothing.
                    if (!CommonUtils.isNull(url) && (url.startsWith("tel:") || url.startsWith("TEL:"))) {
                        String[] tel = url.split(":");
                        if (tel != null && tel.length == 2) {
                            CommonUtils.dail(getActivity(), tel[1]);
                        }
                    } else if ("5".equals(mType) && (!url.equals(categoryMore.getListUrl()))) {
                        LogUtil.i(TAG, "房产详情页面");
                        Intent intent2 = new Intent(mContext, CommonWebActivity.class);
                        CategoryMore categoryMoreTemp = new CategoryMore();
                        categoryMoreTemp.setListUrl(url);
                        categoryMoreTemp.setShare("1");
                        categoryMoreTemp.setChannelID(categoryMore.getChannelID());
                        intent2.putExtra("category_more", categoryMoreTemp);
                        startActivity(intent2);
                    } else {
                        String sessionid = SharePreUtil.getString(mContext, "session_id", "");
                        String userid = SharePreUtil.getString(mContext, "userid", "");
                        if (CommonUtils.isNull(userid)) {
                            userid = "0";
                        }
                        if (!url.contains("userid=") && (Utils.isSessionHost(url, categoryMore.getListUrl()) || url.contains("isuppay=1"))) {
                            if (url.contains("?")) {
                                url += "&userid=" + userid + "&session=" + sessionid;
                            } else {
                                url += "?userid=" + userid + "&session=" + sessionid;
                            }
                        }
                        // Payment links open UPPayActivity only for a logged-in user, meaning a
                        // user id that is neither empty nor "0"; otherwise the login toast is
                        // posted.
                        if (url.contains("isuppay=1")) {
                            if (!CommonUtils.isNull(userid) && !"0".equals(userid)) {
                                Intent intent = new Intent(mContext, UPPayActivity.class);
                                intent.putExtra("url", url);
                                mContext.startActivity(intent);
                            } else {
                                mLoginHandler.sendEmptyMessage(0);
                            }
                        } else {
                            // A weixin scheme URL cannot load in a WebView, so it is handed to the
                            // system as an ACTION_VIEW intent.
                            if (url.startsWith("weixin://wap/pay?")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                            } else if (url.startsWith("https://wx")) { //微信
                                // Before loading a weixin https page in this same view, all five
                                // bridge names registered in initView are removed so that page's
                                // script cannot reach them; only two are re-added on the next
                                // link.
                                for (String bridge : new String[]{"pay", "TideApp", "JSInterface", "android", "share"}) {//微信的网页不给本页的桥
                                    view.removeJavascriptInterface(bridge);
                                }
                                // The page is loaded with an extra Referer header rather than
                                // plain loadUrl.
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", "http://referer.example/");
                                view.loadUrl(url, extraHeaders);
                            } else {
                                // Any other link opens NewsDetailActivity with the channel id as
                                // content id and the channel's external-link flag.
                                Intent intent2 = new Intent(mContext, NewsDetailActivity.class);
                                NewsBean categoryMoreTemp = new NewsBean();
                                categoryMoreTemp.setContentUrl(url);
                                categoryMoreTemp.setContentID(categoryMore.getChannelID());
                                categoryMoreTemp.setExlink(externalLink);
                                intent2.putExtra("newsBean", categoryMoreTemp);
                                startActivity(intent2);
                            }
                        }
                    }
                    return true;
                }

            });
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
                    // Progress values run 0 to 100; at 90 or above the overlay is hidden even if
                    // the page is still finishing.
                    if (newProgress >= 90) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        // The bottom bar, hidden in initView, is shown only for a channel whose
                        // name equals one fixed value.
                        if (categoryMore.getChannelName() != null && categoryMore.getChannelName().equals("E购商城")) {
                            mBottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    LogUtil.i("resu.......", "js result->" + message);
                    dialog(message).show();
                    result.confirm();
                    return true;
                }
            });
            LogUtil.i("categoryMore.getListUrl()", "categoryMore.getListUrl()->" + categoryMore.getListUrl());
            String listUrl = categoryMore.getListUrl();
            LogUtil.i("qqqqq", listUrl);
            // Relative list URLs are resolved against the app's home URL.
            if (!listUrl.startsWith("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }
            String sessionid = SharePreUtil.getString(mContext, "session_id", "");
            String userid = SharePreUtil.getString(mContext, "userid", "");
            if (CommonUtils.isNull(userid)) {
                userid = "0";
            }
            // finalUrl is captured before the session parameters are added, so the login handler
            // can later add fresh ones.
            finalUrl = listUrl;
            if (!listUrl.contains("userid=")) {
                if (listUrl.contains("?")) {
                    listUrl += "&userid=" + userid + "&session=" + sessionid;
                } else {
                    listUrl += "?userid=" + userid + "&session=" + sessionid;
                }
            }
            JavaScriptInterface jsInterface = new JavaScriptInterface();
            JS xinhuaJS = new JS();
            LogUtil.i("ddd", "load url->" + finalUrl);
            // The fragment itself is exposed under both "pay" and "share", making its
            // @JavascriptInterface methods shareData, getImageUrl and payment callable from the
            // page under either name.
            mWebView.addJavascriptInterface(this, "pay");
            mWebView.addJavascriptInterface(new LoginJSObject(), "TideApp");
            mWebView.addJavascriptInterface(jsInterface, "JSInterface");
            mWebView.addJavascriptInterface(xinhuaJS, "android");
            mWebView.addJavascriptInterface(this, "share");
            mWebView.loadUrl(listUrl);
            LogUtil.i("ssssssssssss", finalUrl);
        } else {
            System.out.println("--------给隐藏了");
            // List mode hides the WebView; the RecyclerView set up below is used instead.
            mWebView.setVisibility(View.GONE);
        }
        // The layout manager is set in both modes; getFirstData does nothing in web-page mode.
        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        getFirstData();
    }

    /**
     * Fetches the first list page in list mode only. With the json string empty, control goes to
     * getRefreshData after turning a URL without "http" into an absolute one.
     */
    private void getFirstData() {
        if (!(externalLink || "1".equals(linkType))) {
            String json = "";
            System.out.println("-===" + json);
            String url = "";
            if (categoryMore != null) {
                url = categoryMore.getListUrl();
            }
            if (TextUtils.isEmpty(json)) {
                System.out.println("-===走json为空了");
                if (!url.contains("http") && null != categoryMore) {
                    url = NetApi.getHomeURL() + categoryMore.getListUrl();
                }
                getRefreshData(url);
            } else {
                HashMap<String, Object> resultMap = new HashMap<String, Object>();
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
                // A parsed, non-empty map would be shown by parseData; otherwise the page is
                // fetched from the network.
                if (resultMap != null && !resultMap.isEmpty()) {
                    parseData(resultMap); // 从缓存中初始化数据
                } else {
                    System.out.println("-===读取内存数据失败-----重新获取数据");
                    getRefreshData(url);
                }
            }

        }
    }


    /**
     * Last first-page response parsed by getRefreshData; the report image click handler reads its
     * doc type, content URL and serial from here.
     */
    RecyclerViewMoreBean recyclerViewMoreBean;


    /**
     * Requests the list with the current page as a query parameter. Both callbacks hide the
     * loading overlay; on success the response sets totalPage, may show the report icon, replaces
     * topList, creates a fresh adapter and hands the page to getArticalInfos.
     */
    private void getRefreshData(String url) {
        Utils.OkhttpGet().url(url).addParams("page", "" + page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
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
                    // pagecount arrives as a string; an empty value leaves totalPage unchanged.
                    if (null != recyclerViewMoreBean && !TextUtils.isEmpty(recyclerViewMoreBean.getPagecount())) {
                        totalPage = Integer.parseInt(recyclerViewMoreBean.getPagecount());
                    }
                    if (recyclerViewMoreBean != null && recyclerViewMoreBean.isBaoliao() && recyclerViewMoreBean.getLocation() == 0) {
                        mReportImg.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(recyclerViewMoreBean.getPhoto().startsWith("http://") ? recyclerViewMoreBean.getPhoto()
                                : NetApi.getHomeURL() + recyclerViewMoreBean.getPhoto(), mReportImg, mOptions);
                    }
                    topList = recyclerViewMoreBean.getList_slide();
                    newsAdapter = new NewsAdapterHead(recyclerViewMoreBean.getList(), mContext);
                    getArticalInfos(recyclerViewMoreBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
            }
        });
    }

    /**
     * Builds four comma-separated lists, one entry per list item in the same order, with "0" for
     * an empty parent, live id or company id so every list has the same count. Example: ids 11 and
     * 12 with parents "" and "7" give globalids "11,12" and parents "0,7". The info request's
     * result then decides how this page reaches the adapter.
     */
    private void getArticalInfos(RecyclerViewMoreBean recyclerViewMoreBean) {
        String globalids = "";
        String parents = "";
        String juxian_liveids = "";
        String juxian_companyids = "";
        if (recyclerViewMoreBean.getList() != null && recyclerViewMoreBean.getList().size() > 0) {
            for (int i = 0; i < recyclerViewMoreBean.getList().size(); i++) {
                // The last item gets no trailing comma; all earlier items do.
                if (i >= recyclerViewMoreBean.getList().size() - 1) {
                    globalids += recyclerViewMoreBean.getList().get(i).getContentID();
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getParent())) {
                        parents += "0";

                    } else {
                        parents += recyclerViewMoreBean.getList().get(i).getParent();
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_liveid())) {
                        juxian_liveids += "0";

                    } else {
                        juxian_liveids += recyclerViewMoreBean.getList().get(i).getJuxian_liveid();
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_companyid())) {
                        juxian_companyids += "0";

                    } else {
                        juxian_companyids += recyclerViewMoreBean.getList().get(i).getJuxian_companyid();
                    }
                } else {
                    globalids += recyclerViewMoreBean.getList().get(i).getContentID() + ",";
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getParent())) {
                        parents += "0,";
                    } else {
                        parents += recyclerViewMoreBean.getList().get(i).getParent() + ",";
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_liveid())) {
                        juxian_liveids += "0,";

                    } else {
                        juxian_liveids += recyclerViewMoreBean.getList().get(i).getJuxian_liveid() + ",";
                    }
                    if (TextUtils.isEmpty(recyclerViewMoreBean.getList().get(i).getJuxian_companyid())) {
                        juxian_companyids += "0,";

                    } else {
                        juxian_companyids += recyclerViewMoreBean.getList().get(i).getJuxian_companyid() + ",";
                    }
                }
            }
        }
        LogUtil.e(TAG, "globalids==" + globalids + "--parents==" + parents);
        Utils.OkhttpGet().url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", globalids)
                .addParams("parents", parents)
                .addParams("juxian_liveid", juxian_liveids)
                .addParams("juxian_companyid", juxian_companyids)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                isRefresh = false;
                if (page > 1) {
                    LogUtil.e(TAG, "哈哈哈---错了");
                    page--;
                    newsAdapter.loadComplete();
                } else {
                    initAdapter(recyclerViewMoreBean);
                }
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                    // Article info is appended for later pages and replaces the old info for page
                    // 1, only when the response has results and an adapter exists.
                    if (newsAdapter != null && articalInfoResponse.getResult() != null && articalInfoResponse.getResult().size() > 0) {
                        if (page > 1) {
                            newsAdapter.addArticalInfoList(articalInfoResponse.getResult());
                        } else {
                            newsAdapter.setArticalInfoList(articalInfoResponse.getResult());
                        }
                    }
                    // The recyclerViewMoreBean here is the method parameter captured by the
                    // callback, so later pages append exactly the items whose ids were sent.
                    if (page > 1 && newsAdapter != null) {
                        newsAdapter.addData(recyclerViewMoreBean.getList());
                    } else {
                        // A refresh reuses the attached adapter: new data, then the banner is
                        // rebuilt or the header removed depending on whether the new page has
                        // slides.
                        if (isRefresh) {
                            newsAdapter.setNewData(recyclerViewMoreBean.getList());
                            if (recyclerViewMoreBean.getList_slide() != null && recyclerViewMoreBean.getList_slide().size() > 0) {
                                initBanner(recyclerViewMoreBean);
                            } else {
                                newsAdapter.removeAllHeaderView();
                            }
                        } else {
                            // A first load attaches the adapter freshly created in getRefreshData.
                            initAdapter(recyclerViewMoreBean);
                        }
                        isRefresh = false;
                    }
                } catch (Exception e) {
                    // Any exception, such as an unparsable info response, still shows the page
                    // through initAdapter.
                    initAdapter(recyclerViewMoreBean);
                }
            }
        });
    }

    /**
     * Sets up the banner from slide data with a fragment-based pager adapter; parseData uses this
     * path, while network loads use initBannerViewNew. Returns at once for a null or empty list.
     */
    private void initGallery(final ArrayList<NewsBean> list_slide) {
        if (list_slide == null || list_slide.isEmpty()) {
            return;
        }
        mGalleryPagerAdapter = new GalleryPagerAdapter(mContext,
                getFragmentManager(), list_slide);
        banner_newsGallery.setAdapter(mGalleryPagerAdapter);

        // The page indicator is shown only with more than one slide.
        if (list_slide != null && list_slide.size() > 1) {
            banner_indicator_news.setVisibility(View.VISIBLE);
            banner_indicator_news.setViewPager(banner_newsGallery);
        }
        banner_topTitle.setText("" + list_slide.get(0).getTitle());

        banner_indicator_news
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Positions map straight to list_slide indexes here because this pager adapter
                    // is not the wrapping one.
                    @Override
                    public void onPageSelected(int position) {
                        banner_topTitle.setText(""
                                + list_slide.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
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
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mIsAutoSwitch = true;
                        break;
                }
                return false;
            }
        });

        banner_newsGallery.requestFocus();

        // Removing pending callbacks first keeps a single copy of the self-reposting runnable when
        // the gallery is set up again.
        mHandler.removeCallbacks(mAutoSwitchRunnable);
        mHandler.postDelayed(mAutoSwitchRunnable, AUTO_SWITCH_INTERVAL);
    }

    /**
     * Rebuilds one ImageView per slide, loading its photo or falling back to the logo, binds them
     * through pageAdapter and wires title updates and taps. list_slide must be non-null and
     * non-empty, since its first title is read directly.
     */
    private void initBannerViewNew(final ArrayList<NewsBean> list_slide) {
        viewList.clear();
        for (NewsBean topBanner : list_slide) {
            LogUtil.i(TAG, "topList->" + topBanner.toString());
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (StringUtil.isNotEmpty(topBanner.getPhoto())) {
                ImageUtils.GildeWithNoCacheByDpi(mContext, topBanner.getPhoto(), imageView);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.mipmap.logo_jushi);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped slide is found from top_position rather than from this view's own
                    // index; slides with a non-empty button list ignore taps.
                    NewsBean newsBean = list_slide.get(top_position % viewList.size());
                    LogUtil.e(TAG, "position===" + top_position);
                    if (null != newsBean.getButtonlist() && newsBean.getButtonlist().size() > 0) {
                        LogUtil.e(TAG, "走没有点击事件了---------");
                    } else {
                        if (newsBean != null) {
                            jumpByNewsBeanDoctype(newsBean);
                        }
                    }

                }
            });
            viewList.add(imageView);
        }

        banner_topTitle
                .setText(list_slide.get(0).getTitle());
        banner_newsGallery.setAdapter(pageAdapter);
        banner_indicator_news.setViewPager(banner_newsGallery);

        banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Title and top_position are taken modulo topList size, e.g. position 4 with 3
                // slides shows slide 1.
                if (null != topList && topList.size() > 0) {
                    banner_topTitle
                            .setText(topList.get(position % topList.size()).getTitle());
                    top_position = position % topList.size();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner_newsGallery.destory();
        // Automatic paging is started only when there is more than one slide.
        if (list_slide.size() > 1) {
            banner_newsGallery.startAutoShow();
        }
        // Single taps on the pager follow the same rule as the image click listener: slides with
        // buttons do nothing, others go to jumpByNewsBeanDoctype.
        banner_newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                NewsBean newsBean = list_slide.get(top_position % viewList.size());
                LogUtil.e(TAG, "position===" + top_position);
                if (null != newsBean.getButtonlist() && newsBean.getButtonlist().size() > 0) {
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
     * Script bridge registered under the name "android", exposing openPay to the page.
     */
    class JS {
        @JavascriptInterface
        public void openPay() {

        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String getMoreUrl() {
        String moreUrl;
        if (watch) {
            // Watch mode requests the same URL for every page; onLoadMoreRequested still sends the
            // page as a query parameter.
            moreUrl = categoryMore.getListUrl();
        } else {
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
                // The second-column branch builds on clickPrefix as it stands, without adding the
                // home URL.
                if (isSecondClumnClick) {//二栏目
                    if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                        moreUrl = clickPrefix + "list_news_2_" + page + ".shtml";
                    } else {
                        moreUrl = clickPrefix + "list_" + page + ".shtml";
                    }

                } else {//一栏目
                    if (prefix.contains("http")) {
                        moreUrl = prefix + "list_new_3_" + page + ".shtml";
                    } else {
                        moreUrl = NetApi.getHomeURL() + prefix + "list_new_3_" + page + ".shtml";
                    }
                }
            } else if (categoryMore.getListUrl().endsWith("list_news_4_3.shtml")) {
                if (isSecondClumnClick) {//二栏目
                    if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                        moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                    } else {
                        moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                    }

                } else {//一栏目
                    if (prefix.contains("http")) {
                        moreUrl = prefix + "list_news_4_3_" + page + ".shtml";
                    } else {
                        moreUrl = NetApi.getHomeURL() + prefix + "list_news_4_3_" + page + ".shtml";
                    }

                }
            } else if (categoryMore.getListUrl().endsWith("list_1_0.shtml")) {
                if (isSecondClumnClick) {//二栏目
                    if (secondClumnClickUrl.contains("list_1_0.shtml")) {
                        moreUrl = clickPrefix + "list_1_0_" + page + ".shtml";
                    } else {
                        moreUrl = clickPrefix + "list_1_0_" + page + ".shtml";
                    }
                } else {//一栏目
                    if (prefix.contains("http")) {
                        moreUrl = prefix + "list_1_0_" + page + ".shtml";
                    } else {
                        moreUrl = NetApi.getHomeURL() + prefix + "list_1_0_" + page + ".shtml";
                    }
                }

            } else {
                // For other file names the prefix is everything up to and including the last
                // slash, e.g. "c/d/feed.php" gives "c/d/", and page files are named
                // "list_N.shtml".
                if (prefix == null) {
                    prefix = categoryMore.getListUrl().substring(0, categoryMore.getListUrl().lastIndexOf("/") + 1);
                }
                if (prefix.contains("http")) {
                    moreUrl = prefix + "list_" + page + ".shtml";
                } else {
                    moreUrl = NetApi.getHomeURL() + prefix + "list_" + page + ".shtml";
                }
            }
            LogUtil.i(TAG, "moreUrl->" + moreUrl);
        }
        return moreUrl;
    }

    /**
     * Attaches newsAdapter to the list, enabling load more with the page size as the threshold,
     * and adds or removes the banner header. Does nothing if no adapter exists yet, which happens
     * when getRefreshData failed to parse.
     */
    public void initAdapter(final RecyclerViewMoreBean recyclerViewMoreBean) {
        if (null != newsAdapter && null != recyclerview) {
            newsAdapter.openLoadAnimation();
            newsAdapter.openLoadMore(recyclerViewMoreBean.getList().size());
            if (recyclerview != null) {
                recyclerview.setAdapter(newsAdapter);
                newsAdapter.setOnLoadMoreListener(this);
                if (recyclerViewMoreBean.getList_slide() != null && recyclerViewMoreBean.getList_slide().size() > 0) {
                    // The slides are kept in mTopBannerList so pageAdapter can wrap positions by
                    // their count.
                    mTopBannerList = recyclerViewMoreBean.getList_slide();
                    initBanner(recyclerViewMoreBean);

                } else {
                    newsAdapter.removeAllHeaderView();
                }
            }
        }

    }

    /**
     * headView is reused across adapters, so it is detached from any previous parent before being
     * added again; a view already attached elsewhere cannot be added.
     */
    private void initBanner(RecyclerViewMoreBean recyclerViewMoreBean) {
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
     * Fills mList, topList and, on the first call only, channelList from a decoded response map,
     * then creates and attaches a new adapter and banner. Each key is skipped when missing, an
     * empty string or an empty JSON array; a key that fails to re-encode or decode leaves its list
     * unchanged.
     */
    void parseData(HashMap<String, Object> resultMap) {
        LogUtil.e(TAG, "走读取缓存了。。。。。");
        if ((resultMap.get("list")) != null && !"".equals(resultMap.get("list"))
                && !"[]".equals(resultMap.get("list").toString())) {
            String list_json = null;
            try {
                list_json = JsonUtils.objectMapper.writeValueAsString(resultMap
                        .get("list"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            try {
                mList = JsonUtils.objectMapper.readValue(list_json,
                        new TypeReference<List<NewsBean>>() {
                        });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // list_name is only re-encoded and logged.
        if ((resultMap.get("list_name")) != null && !"".equals(resultMap.get("list_name"))
                && !"[]".equals(resultMap.get("list_name").toString())) {
            String listName = "";
            try {
                listName = JsonUtils.objectMapper.writeValueAsString(resultMap
                        .get("list_name"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            LogUtil.i("listViewMore", "listName->" + listName);
        }

        if ((resultMap.get("list_slide")) != null
                && !"".equals(resultMap.get("list_slide"))
                && !"[]".equals(resultMap.get("list_slide").toString())) {
            String list_slide_json = null;
            try {
                list_slide_json = JsonUtils.objectMapper
                        .writeValueAsString(resultMap.get("list_slide"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            try {

                // The old slide list is cleared before being replaced, so if decoding fails
                // topList is left empty rather than stale.
                if (null != topList) {
                    topList.clear();
                }
                topList = JsonUtils.objectMapper.readValue(list_slide_json,
                        new TypeReference<List<NewsBean>>() {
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
            // 设置频道列表
            if ((resultMap.get("channel")) != null
                    && !"".equals(resultMap.get("channel"))
                    && !"[]".equals(resultMap.get("channel").toString())) {

                String list_channel_json = null;
                try {
                    list_channel_json = JsonUtils.objectMapper
                            .writeValueAsString(resultMap.get("channel"));
                } catch (JsonProcessingException e1) {
                    e1.printStackTrace();
                }
                try {
                    channelList = (ArrayList) JsonUtils.objectMapper.readValue(
                            list_channel_json,
                            new TypeReference<List<CategoryMore>>() {
                            });
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (channelList == null || channelList.size() == 0) {
                    LogUtil.e(TAG, "channelList的size==0");
                } else {
                    LogUtil.e(TAG, "channelList的size==" + channelList.size());
                }

            }
        }
        // A new adapter is built here from mList, unlike getRefreshData which relies on
        // getArticalInfos to attach it.
        newsAdapter = new NewsAdapterHead(mList, mContext);
        newsAdapter.openLoadAnimation();
        newsAdapter.setCategoryMore(categoryMore);
        newsAdapter.setOnLoadMoreListener(this);

        if (recyclerview != null) {
            recyclerview.setAdapter(newsAdapter);

        }

        // With slides, the header is re-added and the gallery set up through initGallery.
        if (null != topList && topList.size() > 0) {
            viewList.clear();
            ViewParent vp = headView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(headView);
            }
            newsAdapter.addHeaderView(headView);
            initGallery((ArrayList) topList);
        }

        // Hides the loading overlay and ends the first-load phase, so later calls keep channelList
        // as it is.
        loadingView.setVisibility(View.GONE);
        isFirstLoad = false;

    }


    /**
     * Shows a WebView's fullscreen view, as for video, by laying a black holder over the whole
     * activity window and hiding the status bar. If one is already shown, the new one is dismissed
     * at once through its callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getActivity().getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();


        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: restores the status bar, removes the holder from the window, clears
     * both fields and tells the WebView the custom view is gone. Does nothing when none is shown.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);

    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is also the mask, so only that bit changes: passing 0 clears it and
        // passing the flag sets it.
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * One shared match-parent layout used both for the custom view inside its holder and for the
     * holder inside the window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Black full-window container for the fullscreen view; it consumes every touch that reaches it
     * so nothing underneath reacts.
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


    /**
     * js调用android(分享)
     */
    @JavascriptInterface
    public void shareData(String data) {
        // Accepts only non-empty JSON; the parsed item's gid is used as the item id, falling back
        // to globalid when gid is empty. Invalid input leaves mShareItem and mItemId unchanged.
        LogUtil.i("from js", "data-3>" + data);
        if (!CommonUtils.isNull(data) && CommonUtils.isJsonFormat(data)) {
            mShareItem = Utils.fromJson(data, ShareItem.class);
            if (mShareItem != null) {
                mItemId = mShareItem.getGid();
                if (CommonUtils.isNull(mItemId)) {
                    mItemId = mShareItem.getGlobalid();
                }
            }
            LogUtil.i(TAG, "mshareItem->" + mShareItem);
        }
    }


    /**
     * js调用android(获取某张图片)
     */
    @JavascriptInterface

    public void getImageUrl(String data) {
        // Opens the image viewer for the given image URL; an empty value is ignored.
        LogUtil.i("from getImageUrl", "imageUrl->" + data);
        if (!CommonUtils.isNull(data)) {
            Intent intent = new Intent(mContext, ImageDisplayActivity.class);
            intent.putExtra("image_url", data);
            startActivity(intent);
        }
    }

    /**
     * js调用android(支付接口)，未登录时提示先登录
     */
    @JavascriptInterface
    public void payment(String orderId, String type) {
        // When the stored user id is empty or "0" the login toast is posted through mLoginHandler;
        // a logged-in call does nothing further.
        String sessionid = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("session_id", "");
        String userid = SharePreUtil.getString(getActivity(), "userid", "0");
        if (CommonUtils.isNull(userid) || "0".equals(userid)) {
            mLoginHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Finishes the load-more spinner on the thread that created the fragment; onLoadMoreRequested
     * posts to it with a one-second delay once all pages are loaded, and onDestroy removes pending
     * messages.
     */
    private Handler viewShowHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (newsAdapter != null) {
                newsAdapter.loadComplete();
            }
        }
    };

    /**
     * Plays a video address from the page: MP4 addresses and devices on API level 14 or higher use
     * the common video starter, older devices get AdvancedPlayActivity with the channel photo and
     * title. Empty addresses are ignored.
     */
    private void playVideo(String videoAddress) {
        if (!CommonUtils.isNull(videoAddress)) {

            int apiVersion = Build.VERSION.SDK_INT;
            LogUtil.i(TAG, "videoAddress->" + videoAddress);
            LogUtil.i(TAG, "apiVersion->" + apiVersion);
            if (videoAddress.endsWith("mp4")) {
                CommonUtils.startVideo(mContext, videoAddress);
            } else if (apiVersion >= 14) {
                CommonUtils.startVideo(mContext, videoAddress);
            } else {
                Intent intent = new Intent(getActivity(),
                        AdvancedPlayActivity.class);
                intent.putExtra("video", videoAddress);
                intent.putExtra("photo", categoryMore.getPhoto());
                intent.putExtra("name", mTitle);
                startActivity(intent);
            }
        }
    }


    /**
     * Script bridge registered under "JSInterface" for video playback and opening the login
     * screen.
     */
    public class JavaScriptInterface {

        @JavascriptInterface
        public void startVideo(String videoAddress) {
            playVideo(videoAddress);
        }

        @JavascriptInterface
        public void toAndroidLogin() throws UnsupportedEncodingException {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }

    }

    /**
     * Script bridge registered under "TideApp" whose login method opens the login screen.
     */
    class LoginJSObject {
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(mContext, LoginNewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the report icon picture; a request error, an empty photo or a parse failure all fall
     * back to the built-in report icon.
     */
    private void getIconUrl() {
        Utils.OkhttpGet().url(NetApi.IconUrl.ICON_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (mReportImg != null) {
                    mReportImg.setImageResource(R.mipmap.ic_report);
                }
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    Channel channel = Utils.fromJson(s, Channel.class);
                    if (TextUtils.isEmpty(channel.getPhoto())) {
                        mReportImg.setImageResource(R.mipmap.ic_report);
                    } else {
                        Utils.loadingImage(mReportImg, channel.getPhoto());
                    }
                } catch (Exception e) {
                    mReportImg.setImageResource(R.mipmap.ic_report);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a one-button notice dialog, keeps it in finishAlert and returns it without showing
     * it; onJsAlert shows it.
     */
    protected AlertDialog dialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
     * Listener for the share SDK used by doShare: it shows the progress dialog field when sharing
     * starts and closes it on result, error or cancel, with a toast for error and cancel.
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
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
        }
    };
    private ProgressDialog dialog;

    @Override
    public void initData() {

    }

    /**
     * Hooks the live activity's share and comment-permission callbacks, list item taps, comment
     * sending and the report icon. recyclerview, comment and mReportImg must already be bound.
     */
    @Override
    public void initListener() {
        // Sharing from a live room uses the static share fields set when that room was opened in
        // jumpByNewsBeanDoctype.
        LibLiveActivity.setOnShareLiveListener(new ShareLiveListener() {
            @Override
            public void onShare(LibLiveActivity libLiveActivity) {
                doShare(libLiveActivity);
            }

            @Override
            public void onSharefinish() {

            }
        });

        LibLiveActivity.setOnCommentPermissionListener(new CommentPermissionListener() {//登录
            @Override
            public void onFailure(LibLiveActivity mActivity) {
                startActivity(new Intent(mContext, LoginNewActivity.class));
            }
        });


        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With slides and a category row, non-zero positions are shifted down by one
                // before the item is read.
                if (null != topList && !topList.isEmpty() && null != categoryList && categoryList.size() > 0) {
                    if (position != 0) {
                        //有标签时需要-1
                        position = position - 1;
                    }
                } else if (null != topList && !topList.isEmpty()) {
                    if (position != 0) {
                    }
                }
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                // Items with a non-empty button list ignore taps.
                if (null != newsBean.getButtonlist() && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        // The banner header takes adapter position 0 when slides exist, so the row
                        // to redraw is one past the data index.
                        if (null != topList && topList.size() > 0) {
                            adapter.notifyItemChanged(position + 1);
                        } else {
                            adapter.notifyItemChanged(position);
                        }
                        jumpByNewsBeanDoctype(newsBean);
                    }
                }


            }
        });

        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Action id 4 is the keyboard's send action; other actions only fall through to
                // return false.
                if (actionId == 4) {
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A blank comment is not sent, but the field is still cleared below.
                    if (!comment.getText().toString().trim().equals("")) {
                        String content = comment.getText().toString();
                        String sessionid = SharePreUtil.getString(
                                mContext, "session_id", "");
                        String userid = SharePreUtil.getString(mContext, "userid",
                                "");
                        String username = SharePreUtil.getString(mContext, "username", "");
                        // An empty user id is treated as "0", meaning not logged in, and only a
                        // toast is shown.
                        if (CommonUtils.isNull(userid)) {
                            userid = "0";
                        }
                        if (CommonUtils.isNull(userid) || "0".equals(userid)) {
                            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                        } else {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("itemid", mItemId);
                            param.put("userid", userid);
                            param.put("username", username);
                            param.put("content", content);
                            System.out.println("itemid" + mItemId + "------" + userid + "--------" + username + "===" + content);
                            // Posts the comment for mItemId; the server's message, or an error
                            // message, is shown as a toast.
                            Utils.OkhttpGet().url(NetApi.URL_COMMENT)
                                    .addParams("itemid", mItemId)
                                    .addParams("userid", userid)
                                    .addParams("username", username)
                                    .addParams("content", content)
                                    .build().execute(new StringCallback() {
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
                // Returning false lets the default editor action handling continue after this one.
                return false;
            }
        });

        mReportImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerViewMoreBean != null) {
                    if (!TextUtils.isEmpty(recyclerViewMoreBean.getDoc_type()) && !recyclerViewMoreBean.getDoc_type().equals("0")) {
                        NewsBean mNewsBean = new NewsBean();
                        mNewsBean.setContentUrl(recyclerViewMoreBean.getContentUrl().startsWith("http://") ? recyclerViewMoreBean.getContentUrl()
                                : NetApi.getHomeURL() + recyclerViewMoreBean.getContentUrl());
                        mNewsBean.setTitle(recyclerViewMoreBean.getList_name());
                        mNewsBean.setDoc_type(recyclerViewMoreBean.getDoc_type());
                        mNewsBean.setExlink(false);
                        jumpByNewsBeanDoctype(mNewsBean);
                    } else {
                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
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
                    // Before any list response, the report editor receives the channel's
                    // CategoryMore instead, still only for logged-in users.
                    if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category_more", categoryMore);
                        CommonUtils.launchActivity(mContext, FocusWriteNewActivity.class, bundle);
                    } else {
                        startActivity(new Intent(mContext, LoginNewActivity.class));
                    }
                }
            }
        });
    }

    /**
     * 根据doctype跳转页面
     * 1：视频
     * 2：图集
     * 3：栏目/频道/地方/微频道
     *
     * @param newsBean
     */
    private void jumpByNewsBeanDoctype(NewsBean newsBean) {
        // Picks the screen for an item. jumptype "1" wins and only posts the item on EventBus;
        // then doc_type is tested for "4" live, "5" nothing, "3" sub-channel, "2" gallery, "1"
        // video and "9" indicator list. Items whose URL contains "juxian" or that allow comments
        // open NewsDetailActivity, and everything else opens ScrollviewRecyclerActivity as a news
        // article.
        if (newsBean != null) {
            String doc_type = newsBean.getDoc_type();
            String jumptype = TextUtils.isEmpty(newsBean.getJumptype()) ? "" : newsBean.getJumptype();
            int mediatype = newsBean.getMediatype();
            System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
            if (jumptype.equals("1")) {
                EventBus.getDefault().post(newsBean);
            } else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {
                // Live items record share data for doShare and report the view before the live
                // room opens; the live id must be numeric for parseInt, and an empty id opens
                // nothing.
                juxianShareTitle = newsBean.getTitle();
                juxianShareUrl = newsBean.getShareliveurl();
                juxianShareSummary = newsBean.getSummary();
                juxianSharePhoto = newsBean.getPhoto();
                initScanHistory(newsBean.getContentID(), newsBean.getContentUrl());
                if (!TextUtils.isEmpty(newsBean.getJuxian_liveid())) {
                    JxLiveManager.startLiveHome(getActivity(), Integer.parseInt(newsBean.getJuxian_liveid()), SharePreUtil.getString(mContext, "session_id", ""),
                            "YOUR_JUXIAN_APP_ID", true);
                }
            } else if (!CommonUtils.isNull(doc_type) && "5".equals(doc_type)) {
                // doc_type 为 5 时不跳转
            } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                // A local CategoryMore hides the field; the item's type becomes linkType, so a
                // type of "1" makes the new screen open in web-page mode.
                CategoryMore categoryMore = new CategoryMore();
                categoryMore.setChannelID(newsBean.getContentID());
                categoryMore.setListUrl(newsBean.getContentUrl());
                categoryMore.setTitle(newsBean.getTitle());
                categoryMore.setExlink(newsBean.isExlink());
                categoryMore.setLinkType(newsBean.getType());
                Intent intent = new Intent(mContext, RecyclerViewMoreHeadAct.class);
                intent.putExtra("category_more", categoryMore);
                mContext.startActivity(intent);
            } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) { // 图集
                Intent intent = new Intent(mContext,
                        PhotoDetailActivity.class);
                intent.putExtra("newsBean", newsBean);
                intent.putExtra("type", "news");
                intent.putExtra("channelid", channelId);
                startActivity(intent);
            } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) { // 视频
                // Media type 0 plays in the video player and 1 or 2 open the live screen; other
                // values open nothing.
                if (mediatype == 0) {
                    Intent intent = new Intent(mContext,
                            VideoInfoIJKPlayerActivity.class);
                    intent.putExtra("newsBean", newsBean);
                    intent.putExtra("type", "news");
                    intent.putExtra("channelid", channelId);
                    startActivity(intent);
                } else if (mediatype == 1 || mediatype == 2) {
                    Intent jmdIntent = new Intent(mContext, NewLiveJMDActivity.class);
                    jmdIntent.putExtra("newsBean", newsBean);
                    jmdIntent.putExtra("type", "news");
                    jmdIntent.putExtra("channelid", channelId);
                    getContext().startActivity(jmdIntent);
                }
            } else if (!CommonUtils.isNull(doc_type) && "9".equals(doc_type)) {
                String url = newsBean.getContentUrl();
                if (!url.startsWith("http://")) {
                    url = NetApi.getHomeURL() + url;
                }
                Intent intent = new Intent(mContext,
                        NewsIndicatorActivity.class);
                intent.putExtra("listUrl", url);
                mContext.startActivity(intent);
            } else if (newsBean.getContentUrl() != null && newsBean.getContentUrl().contains("juxian") ||
                    (!TextUtils.isEmpty(newsBean.getAllowcomment()) && newsBean.getAllowcomment().equals("1"))) {
                Intent intent;
                intent = new Intent(mContext, NewsDetailActivity.class);
                // The external-link flag is set on the passed bean itself before it is sent on.
                newsBean.setExlink(true);
                intent.putExtra("newsBean", newsBean);
                startActivity(intent);
            } else { // 新闻
                Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                intent.putExtra("newsBean", newsBean);
                intent.putExtra("type", "news");
                intent.putExtra("channelid", channelId);
                startActivity(intent);
            }
        }
    }


    /**
     * 上报浏览记录
     */
    private void initScanHistory(String id, String mUrl) {
        // Reports a view of the item to the history endpoint with the session and device id; a
        // relative URL is made absolute, an empty one is sent as is, and the response is ignored.
        String s1 = mUrl;
        if (!TextUtils.isEmpty(mUrl)) {
            if (!mUrl.contains("http")) {
                s1 = NetApi.getHomeURL() + mUrl;
            } else {
                s1 = mUrl;
            }
        }
        Utils.OkhttpGet().url(NetApi.HISTORY)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("globalid", id)
                .addParams("url", s1)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {

            }
        });
    }

    /**
     * Opens the share panel in the given activity with the stored live share data; choosing any
     * platform except MORE shares through ShareUtilsNew with umShareListener.
     */
    private void doShare(final Activity libLiveActivity) {
        ShareUtils shareUtils = new ShareUtils(libLiveActivity);
        shareUtils.setParams(juxianShareTitle, juxianShareSummary, juxianSharePhoto, juxianShareUrl);
        LogUtil.e(TAG, "分享数据==" + juxianShareTitle + "," + juxianShareUrl + "," + juxianShareSummary + "," + juxianSharePhoto);
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle,
                                        String mContent, String url) {
                if (platform != SHARE_MEDIA.MORE) {
                    ShareUtilsNew.onShare(platform, libLiveActivity, mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    /**
     * Reloads the first page: page is reset to 1 and isRefresh set, so getArticalInfos replaces
     * the adapter's data instead of appending or rebuilding. A response with no list clears the
     * shown items; errors clear isRefresh and show a toast.
     */
    public void onRefresh() {
        isRefresh = true;
        page = 1;
        if (categoryMore != null) {
            String url = categoryMore.getListUrl();
            if (!url.contains("http")) {
                url = NetApi.getHomeURL() + categoryMore.getListUrl();
            }

            Utils.OkhttpGet().url(url).addParams("page", "" + page).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    isRefresh = false;
                    showToast("网络异常，刷新失败");
                }

                @Override
                public void onResponse(Call call, String s) {
                    try {
                        RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                        if (null != homeCommonBean && !TextUtils.isEmpty(homeCommonBean.getPagecount())) {
                            totalPage = Integer.parseInt(homeCommonBean.getPagecount());
                        }
                        // A null list skips the info request and empties the adapter; this path
                        // needs newsAdapter to exist already.
                        if (null != homeCommonBean.getList()) {
                            topList = homeCommonBean.getList_slide();
                            getArticalInfos(homeCommonBean);
                        } else {
                            isRefresh = false;
                            mList.clear();
                            newsAdapter.setNewData(mList);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "解析异常");
                    }


                }
            });
        }
    }


    /**
     * Returns the list view so a host can tell which view scrolls.
     */
    public View getSlidableView() {
        return recyclerview;
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before checking, so once it passes totalPage the spinner is closed
        // after one second and no request is made, e.g. totalPage 3 and page 3 gives 4 and stops.
        // The page then stays above totalPage until onRefresh resets it.
        page++;
        if (page > totalPage) {
            viewShowHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("page", "" + page);
            // The page goes both into the URL built by getMoreUrl and as a query parameter.
            Utils.OkhttpGet(param, mContext)
                    .url(getMoreUrl())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            newsAdapter.loadComplete();
                            page--;
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            LogUtil.e(TAG, "加载更多的数据:" + s);
                            try {
                                RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);

                                // Only a non-empty list within the page range goes on to
                                // getArticalInfos, where page > 1 makes it append; an empty page
                                // just ends loading.
                                if (page <= totalPage && homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {
                                    getArticalInfos(homeCommonBean);
                                } else {
                                    newsAdapter.loadComplete();
                                }
                            } catch (Exception e) {
                                // On a parse failure the page is rolled back and a "no more"
                                // footer is added, but load more stays enabled.
                                page--;
                                showToast("json格式错误");
                                newsAdapter.loadComplete();
                                showCompleteView();
                            }

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        // Pending load-complete messages are dropped so they do not touch the adapter after the
        // view is gone, and the EventBus registration from init is removed.
        super.onDestroy();
        if (viewShowHandler != null) {
            viewShowHandler.removeMessages(0);
        }
        EventBus.getDefault().unregister(this);
    }


    private View notLoadingView;

    /**
     * Shows the "no more" footer once: the view is inflated on first use, then removed from the
     * adapter and any other parent before being added again. Does nothing once the fragment has no
     * activity.
     */
    private void showCompleteView() {
        if (getActivity() != null) {
            if (notLoadingView == null && getActivity() != null) {
                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        // On login or logout the page is reloaded with the new identity. Hosts outside the session
        // host reload finalUrl as is; a URL without userid gets the current userid and session
        // appended, changing finalUrl itself; otherwise both values are replaced in a copy.
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            if (!Utils.isSessionHost(finalUrl, categoryMore.getListUrl())) {
                mWebView.loadUrl(finalUrl);
            } else if (!finalUrl.contains("userid=")) {
                if (finalUrl.contains("?")) {
                    finalUrl += "&userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                } else {
                    finalUrl += "?userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "") + "&session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "");
                }
                mWebView.loadUrl(finalUrl);
            } else {
                String tempUrl = finalUrl;
                // Each value runs up to the next "&", e.g. "?userid=5&session=ab" becomes
                // "?userid=9&session=cd"; quoteReplacement keeps "$" or "\" in stored values
                // literal.
                tempUrl = tempUrl.replaceAll("userid=[^&]*", Matcher.quoteReplacement("userid=" + SharePreUtil.getString(Utils.getContext(), "userid", "")))
                        .replaceAll("session=[^&]*", Matcher.quoteReplacement("session=" + SharePreUtil.getString(Utils.getContext(), "session_id", "")));
                mWebView.loadUrl(tempUrl);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CommentSucEvent loginEventBean) {
        // A comment success with status 1 reloads the first page of the list.
        if (loginEventBean.getStatus() == 1) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CompanyHomeEvent loginEventBean) {
        // A company home event refreshes only the fragment whose mType equals the event's
        // position.
        if (loginEventBean.getPosition().equals(mType)) {
            onRefresh();
        }
    }

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.report_img)
    ImageView mReportImg;
    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;
    @BindView(R.id.btn_comment)
    ImageView btn_comment;
    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.btn_share)
    ImageView btn_share;
    @BindView(R.id.btn_favor)
    ImageView btn_favor;
    /**
     * Channel description read from the arguments in init; most methods read it without a null
     * check, so it must be set before initView runs.
     */
    CategoryMore categoryMore;

}
