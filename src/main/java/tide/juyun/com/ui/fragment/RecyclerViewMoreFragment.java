/*
 * Shows one news channel either as an embedded web page or as a paged, pull-to-refresh list of
 * news items. init reads the CategoryMore passed in the arguments and derives the URL prefix that
 * paging needs, so it must run before any load-more request. initView then picks a mode: web mode
 * loads the channel URL, with user and session query parameters added, into a WebView that exposes
 * several JavaScript bridges; list mode uses a cached JSON file or fetches the list. onRefresh
 * resets page to 1 and rebuilds the adapter, while onLoadMoreRequested advances page, builds the
 * next URL from prefix through getMoreUrl and steps page back on failure.
 */
package tide.juyun.com.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.mellatro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import tide.juyun.com.adapter.NewsAdapter;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.Channel;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.ShareItem;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.ImageDisplayActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.UPPayActivity;
import tide.juyun.com.ui.activitys.WebAndRecyclerActivity;
import tide.juyun.com.ui.activitys.ZhuanTiActivity;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.FileOrStreamReadUtil;
import tide.juyun.com.utils.JsonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * Registers itself as the swipe layout's refresh listener in initListener and as each adapter's
 * load-more listener, so refresh and paging both call back into this fragment.
 */
public class RecyclerViewMoreFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "RecyclerViewMoreFragment";
    @BindView(R.id.webview)
    WebView mWebView;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.report_img)
    ImageView mReportImg;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.bottom_bar)
    RelativeLayout mBottomBar;

    @BindView(R.id.btn_comment)
    ImageView btn_comment;
    @BindView(R.id.btn_favor)
    ImageView btn_favor;
    @BindView(R.id.btn_share)
    ImageView btn_share;

    private NewsAdapter newsAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayoutManager mCartLinearLayoutManager;
    CategoryMore categoryMore;

    private View notLoadingView;

    // 全屏所需变量
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while a web video is shown fullscreen; showCustomView refuses a second view
     * while it is set, and hideCustomView does nothing while it is null.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private ShareItem mShareItem;
    /**
     * Filled by shareData from the page's share JSON and sent as itemid when a comment is posted;
     * it stays empty until the page calls shareData.
     */
    private String mItemId = "";
    private ArrayList<CategoryMore> channelList = new ArrayList<>();
    private AlertDialog finishAlert;
    /**
     * Makes parseData rebuild the sub-channel list only on its first run; it is cleared at the end
     * of parseData.
     */
    private boolean isFirstLoad = true;
    /**
     * While true, getMoreUrl builds page URLs from clickPrefix and secondClumnClickUrl instead of
     * prefix, for the list_new_3, list_news_4_3 and list_1_0 suffixes.
     */
    private boolean isSecondClumnClick = false;

    private String secondClumnClickUrl = "";
    private String clickPrefix = "";
    private String channelId = "";// 频道id
    private boolean externalLink = false;
    /**
     * linkType and mType hold defaults until init copies them from CategoryMore; linkType "1"
     * selects web mode, mType "4" shows the report icon and mType "5" changes how web links open.
     */
    private String linkType = "-1";
    private String mType = "0";
    private String mTitle = "";

    /**
     * Stores the category under the key "category_more"; init reads it back with the same key, so
     * the fragment must be created here for getArguments to be non-null.
     */
    public static RecyclerViewMoreFragment getInstance(CategoryMore categoryMore) {
        RecyclerViewMoreFragment recyclerViewMoreFragment = new RecyclerViewMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_more", categoryMore);
        recyclerViewMoreFragment.setArguments(bundle);
        return recyclerViewMoreFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_recyclerviewmore;
    }

    @Override
    public void init() {
        categoryMore = (CategoryMore) getArguments().getSerializable("category_more");

        channelId = categoryMore.getChannelID();
        String listUrl = categoryMore.getListUrl();

        // Strips the list file name to get the directory part of the URL that getMoreUrl appends
        // page file names to. The order matters: "list_news.shtml" also ends with "news.shtml", so
        // it must be tested first or the prefix would keep a trailing "list_". split takes its
        // argument as a regular expression, and index 0 keeps the text before the first match; for
        // example "sports/list_news.shtml" gives "sports/".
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
        } else if (listUrl.endsWith("news.shtml")) {       // news_1.shtml
            prefix = categoryMore.getListUrl().split("news.shtml")[0];
        } else if (listUrl.endsWith("list_new_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_new_3.shtml")[0];
        } else if (listUrl.endsWith("list_news_4_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_4_3.shtml")[0];
        } else if (listUrl.endsWith("list_1_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_1_0.shtml")[0];
        } else {
            // Unknown names keep everything up to and including the last slash, so
            // "a/b/index.html" gives "a/b/"; a URL without a slash gives lastIndexOf -1, plus 1 is
            // 0, and the prefix is empty.
            prefix = listUrl.substring(0, listUrl.lastIndexOf("/") + 1);
        }


        mTitle = categoryMore.getTitle();

        externalLink = categoryMore.isExlink();
        linkType = categoryMore.getLinkType();
        mType = categoryMore.getType();
        System.out.println("qukeji--mType=" + mType + "---linkType" + linkType + "---prefix" + prefix);
    }

    /**
     * Exposes the channel id taken from CategoryMore in init.
     */
    public String getText() {
        return channelId;
    }

    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimaryDark);

        // The report icon is shown only for mType "4", and getIconUrl fills it in asynchronously.
        if ("4".equals(mType)) {
            mReportImg.setVisibility(View.VISIBLE);
            getIconUrl();
        }
        //************************判断 e购商城，展示购物栏底部***********有两处地方判断*************
        mBottomBar.setVisibility(View.GONE);
        if ("5".equals(mType)) {
        }

        // Web mode: the swipe list is hidden and the WebView shows the channel page. The loading
        // view stays up until onProgressChanged reaches 90.
        if ((externalLink || "1".equals(linkType))) {
            mWebView.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);

            loadingView.setVisibility(View.VISIBLE);

            WebSettings ws = mWebView.getSettings();
            ws.setDomStorageEnabled(true);
            ws.setJavaScriptEnabled(true);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Registers the "android" bridge again on each navigation; an added interface
                    // applies to pages loaded after the call.
                    mWebView.addJavascriptInterface(new JS(), "android");
                    categoryMore.getShare();
                    // A "tel:" URL is split on the colon and dialled only when it yields exactly
                    // two pieces, so a number that itself contains a colon is ignored.
                    if (!CommonUtils.isNull(url) && (url.startsWith("tel:") || url.startsWith("TEL:"))) {
                        LogUtil.i(TAG, "电话->" + url);
                        String[] tel = url.split(":");
                        if (tel != null && tel.length == 2) {
                            String number = tel[1];
                            CommonUtils.dail(getActivity(), number);
                        }
                    } else if ("5".equals(mType) && !url.equals(categoryMore.getListUrl())) {
                        LogUtil.i(TAG, "房产详情页面");
                        // 房产详情链接
                        Intent intent2 = new Intent(mContext, CommonWebActivity.class);
                        CategoryMore categoryMoreTemp = new CategoryMore();
                        categoryMoreTemp.setListUrl(url);
                        categoryMoreTemp.setShare("1");
                        categoryMoreTemp.setChannelID(categoryMore.getChannelID());
                        intent2.putExtra("category_more", categoryMoreTemp);
                        startActivity(intent2);

                    } else {
                        // userid falls back to "0" when it is missing or null, and "0" is treated
                        // as logged out. The ids are appended only when the URL has no userid= yet
                        // and is either on the session host, as Utils.isSessionHost judges against
                        // the list URL, or a payment link; for example "h/p?x=1" becomes
                        // "h/p?x=1&userid=0&sessionid=" for a guest.
                        String sessionid = PreferenceManager.getDefaultSharedPreferences(mContext).getString("session_id", "");
                        String userid = PreferenceManager.getDefaultSharedPreferences(mContext).getString("uid", "0");
                        if (CommonUtils.isNull(userid)) {
                            userid = "0";
                        }
                        if (!url.contains("userid=") && (Utils.isSessionHost(url, categoryMore.getListUrl()) || url.contains("isuppay=1"))) {
                            if (url.contains("?")) {
                                url = url + "&userid=" + userid + "&sessionid=" + sessionid;
                            } else {
                                url = url + "?userid=" + userid + "&sessionid=" + sessionid;
                            }
                        }

                        // Payment links need a logged-in user. Guests get the login toast through
                        // mLoginHandler; otherwise UPPayActivity receives the URL with the ids
                        // already appended.
                        if (url.contains("isuppay=1")) {
                            if (CommonUtils.isNull(userid) || "0".equals(userid)) {
                                mLoginHandler.sendEmptyMessage(0);
                            } else {
                                Intent intent = new Intent(mContext, UPPayActivity.class);
                                intent.putExtra("url", url);
                                mContext.startActivity(intent);
                            }
                        } else if (url.startsWith("http") && !Utils.isSessionHost(url, categoryMore.getListUrl())) {//别的站的网页交给浏览器，不给它本页的桥
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } else {
                            // Same-host links and URLs that don't start with http are loaded
                            // inside this WebView.
                            view.loadUrl(url);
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
                    // Checked on every progress callback at or above 90, so the loading view and
                    // the bottom bar may be updated several times for one page.
                    if (newProgress >= 90) {
                        loadingView.setVisibility(View.GONE);

                        //****************e购商城显示底部栏**********************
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
            // Relative list URLs are resolved against the home URL before loading.
            if (!listUrl.startsWith("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }

            String sessionid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("session_id", "");
            String userid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("uid", "0");
            if (CommonUtils.isNull(userid)) {
                userid = "0";
            }
            // Unlike link handling, the initial page gets userid and sessionid whatever its host,
            // unless userid= is already present.
            if (!listUrl.contains("userid=")) {
                if (listUrl.contains("?")) {
                    listUrl = listUrl + "&userid=" + userid + "&sessionid=" + sessionid;
                } else {
                    listUrl = listUrl + "?userid=" + userid + "&sessionid=" + sessionid;
                }
            }

            JavaScriptInterface jsInterface = new RecyclerViewMoreFragment.JavaScriptInterface();
            JS xinhuaJS = new JS();
            LogUtil.i("ddd", "load url->" + categoryMore.getListUrl());
            // All bridges are registered before loadUrl so the first page can call them. "pay" and
            // "share" both expose this fragment's annotated methods (shareData, getImageUrl,
            // payment); "TideApp" offers login, "JSInterface" offers startVideo and "android"
            // offers openPay.
            mWebView.addJavascriptInterface(this, "pay");// 支付
            mWebView.addJavascriptInterface(new LoginJSObject(), "TideApp");
            mWebView.addJavascriptInterface(jsInterface, "JSInterface");
            mWebView.addJavascriptInterface(xinhuaJS, "android");
            mWebView.addJavascriptInterface(this, "share");
            mWebView.loadUrl(listUrl);
            LogUtil.i("ssssssssssss", categoryMore.getListUrl());
        } else {
            System.out.println("--------给隐藏了");
            mWebView.setVisibility(View.GONE);
        }

        // Set in both modes; in web mode the list stays hidden because swipeLayout is gone.
        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);


        /********************判断是否是外链-----加载页面********************/
        getFirstData();
    }

    /**
     * 获取首页的网络数据
     * 有缓存：使用缓存
     * 无：重新拉取数据
     */
    private void getFirstData() {
        //判断是否是外链
        if (externalLink || "1".equals(linkType)) {

        } else {
            //判断是否有缓存
            String json = "";
            // The cache is looked up under the home URL joined with the raw list URL, whatever
            // form the list URL has.
            if (categoryMore != null) {
                json = FileOrStreamReadUtil.getCacheFile(NetApi.getHomeURL() + categoryMore.getListUrl(), mContext);
            }
            System.out.println("-===" + json);
            String url = "";
            if (categoryMore != null) {
                url = categoryMore.getListUrl();
            }

            // An empty cache string means no cache, so the list is fetched; URLs without "http"
            // get the home URL prepended first.
            if ("".equals(json)) {
                if (!url.contains("http") && categoryMore != null) {
                    url = NetApi.getHomeURL() + categoryMore.getListUrl();
                }

                getRefreshData(url);
            } else {

                // If parsing fails, the map keeps its initial empty value and the code below falls
                // back to the network.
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

                if (resultMap != null && !resultMap.isEmpty()) {
                    parseData(resultMap);
                } else {
                    getRefreshData(url);
                }
            }
        }
    }

    /**
     * Hides the loading view on both outcomes. On success it builds a NewsAdapter from the list,
     * category list and slides and registers this fragment for load-more. A response that can't be
     * parsed is only printed and leaves the current adapter in place.
     */
    private void getRefreshData(String url) {
        Utils.OkhttpGet().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "网络错误");
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String s) {
                loadingView.setVisibility(View.GONE);
                try {
                    RecyclerViewMoreBean recyclerViewMoreBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                    newsAdapter = new NewsAdapter(recyclerViewMoreBean.getList(), mContext, recyclerViewMoreBean.getCategoryList(), recyclerViewMoreBean.getList_slide());
                    newsAdapter.setOnLoadMoreListener(RecyclerViewMoreFragment.this);
                    initAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * topList is filled from list_slide by parseData; together with categoryList it sets how many
     * header rows the click handler skips.
     */
    private List<NewsBean> topList = new ArrayList<>();
    private List<NewsBean> mList = new ArrayList<>();
    /**
     * The 1-based number of the last page requested; onRefresh sets it to 1 and
     * onLoadMoreRequested moves it.
     */
    private int page = 1;
    private List<CategoryBean> categoryList = new ArrayList<>();


    /**
     * Directory part of the list URL, set in init and read by getMoreUrl; it may be absolute or
     * relative.
     */
    String prefix;

    /**
     * Tests the same suffixes in the same order as init and names page N after the list file. For
     * example, list URL "ch/list.shtml" with prefix "ch/" and page 2 gives home URL plus
     * "ch/list_2.shtml"; a prefix containing "http" is used without the home URL.
     */
    private String getMoreUrl() {
        String moreUrl = null;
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
            // In second-column mode the URL starts with clickPrefix as it stands, with no home URL
            // added, and the file name depends on whether secondClumnClickUrl contains the given
            // list name.
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                    moreUrl = clickPrefix + "list_news_2_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_" + page + ".shtml";
                }

            } else {
                if (prefix.contains("http")) {
                    moreUrl = prefix + "list_new_3_" + page + ".shtml";
                } else {
                    moreUrl = NetApi.getHomeURL() + prefix + "list_new_3_" + page + ".shtml";
                }

            }
        } else if (categoryMore.getListUrl().endsWith("list_news_4_3.shtml")) {
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_news_2_0.shtml")) {
                    moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_news_2_0_" + page + ".shtml";
                }

            } else {
                if (prefix.contains("http")) {
                    moreUrl = prefix + "list_news_4_3_" + page + ".shtml";
                } else {
                    moreUrl = NetApi.getHomeURL() + prefix + "list_news_4_3_" + page + ".shtml";
                }

            }
        } else if (categoryMore.getListUrl().endsWith("list_1_0.shtml")) {
            if (isSecondClumnClick) {
                if (secondClumnClickUrl.contains("list_1_0.shtml")) {
                    moreUrl = clickPrefix + "list_1_" + page + ".shtml";
                } else {
                    moreUrl = clickPrefix + "list_1_" + page + ".shtml";
                }

            } else {
                if (prefix.contains("http")) {
                    moreUrl = prefix + "list_1_" + page + ".shtml";
                } else {
                    moreUrl = NetApi.getHomeURL() + prefix + "list_1_" + page + ".shtml";
                }
            }

        } else {
            // Any other list name falls back to the list_N.shtml pattern.
            if (prefix.contains("http")) {
                moreUrl = prefix + "list_" + page + ".shtml";
            } else {
                moreUrl = NetApi.getHomeURL() + prefix + "list_" + page + ".shtml";
            }
        }
        LogUtil.i("RecyclerViewMoreFragment", "moreUrl->" + moreUrl);
        return moreUrl;
    }

    /**
     * 初始化新闻列表适配器
     */
    public void initAdapter() {
        //改变加载效果
        newsAdapter.openLoadAnimation();
        //设置适配器
        recyclerview.setAdapter(newsAdapter);
    }

    /**
     * Reads the cached JSON map. Each of "list", "list_name", "list_slide" and "channel" is
     * skipped when it is null, an empty string or prints as "[]". Each value is written back to
     * JSON text and read again as a typed list. The result is an adapter built from mList alone,
     * with no slides, categories or load-more listener, and the swipe list is shown.
     */
    void parseData(HashMap<String, Object> resultMap) {
        String listName;
        if (resultMap.get("list") != null
                && !"".equals(resultMap.get("list"))
                && !"[]".equals(resultMap.get("list").toString())) {
            String list_json = null;
            try {
                // The round trip through a string is needed because the generic map holds plain
                // maps and lists, not NewsBean objects.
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
        if (resultMap.get("list_name") != null &&
                !"".equals(resultMap.get("list_name")) &&
                !"[]".equals(resultMap.get("list_name").toString())) {
            listName = "";
            try {
                // list_name is only serialized and logged; listName goes no further.
                listName = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_name"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }
            LogUtil.i("listViewMore", "listName->" + listName);
        }

        if (resultMap.get("list_slide") != null &&
                !"".equals(resultMap.get("list_slide")) &&
                !"[]".equals(resultMap.get("list_slide").toString())) {
            String list_slide_json = null;
            try {
                list_slide_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_slide"));
            } catch (JsonProcessingException e1) {
                e1.printStackTrace();
            }

            try {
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

        // Sub-channels are read only on the first parse; channelList is cleared before it is
        // refilled.
        if (isFirstLoad) {
            if (channelList != null) {
                channelList.clear();
            }

            if (resultMap.get("channel") != null &&
                    !"".equals(resultMap.get("channel")) &&
                    !"[]".equals(resultMap.get("channel").toString())) {// 子频道列表
                String list_channel_json = null;
                try {
                    list_channel_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("channel"));
                } catch (JsonProcessingException e1) {
                    e1.printStackTrace();
                }

                try {
                    // The cast relies on Jackson creating an ArrayList for a List target, which is
                    // its default.
                    channelList = (ArrayList<CategoryMore>) JsonUtils.objectMapper.readValue(list_channel_json, new TypeReference<List<CategoryMore>>() {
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
                    LogUtil.e(TAG, "channelList的size==0");
                }

            }
        }
        //设置适配器
        newsAdapter = new NewsAdapter(mList, mContext);
        // Hands the adapter the channel's CategoryMore.
        newsAdapter.setCategoryMore(categoryMore);
        recyclerview.setAdapter(newsAdapter);
        loadingView.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
        // Later calls to parseData skip the channel block.
        isFirstLoad = false;
    }

    /**
     * Places the video view in a black holder over the whole window and hides the status bar. The
     * decor view is cast to FrameLayout, which this code needs. A second request while one view is
     * showing is refused at once through its own callback.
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
     * Undoes showCustomView: restores the status bar, removes the holder, clears both fields, then
     * tells the WebView through the saved callback that the view is gone.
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

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit: 0 clears it and shows the
     * status bar, the flag sets it and hides the bar.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returning true from onTouchEvent keeps touches that the video view doesn't take from
     * reaching the views under the fullscreen holder.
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


    class JS {
        // -- 支付interface
        @JavascriptInterface
        public void openPay() {

        }
    }

    /**
     * Exposed to the page as TideApp.login(), which opens the login screen.
     */
    class LoginJSObject {
        @JavascriptInterface
        public void login() {
            Intent intent = new Intent(mContext, LoginNewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Ignores empty or non-JSON input and keeps the previous share data. The item id prefers gid
     * and falls back to globalid when gid is empty.
     */
    @JavascriptInterface
    public void shareData(String data) {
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
     * Opens the image viewer with the URL under the "image_url" extra; empty input is ignored.
     */
    @JavascriptInterface
    public void getImageUrl(String data) {

        LogUtil.i("from getImageUrl", "imageUrl->" + data);
        if (!CommonUtils.isNull(data)) {
            Intent intent = new Intent(mContext, ImageDisplayActivity.class);
            intent.putExtra("image_url", data);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void payment(String orderId, String type) {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("session_id", "");
        String userid = SharePreUtil.getString(getActivity(), "userid", "0");
        if (CommonUtils.isNull(userid) || "0".equals(userid)) {
            mLoginHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Empty addresses are ignored. Addresses ending in "mp4" always play; any other format plays
     * only on API level 14 (ICE_CREAM_SANDWICH) or later.
     */
    private void playVideo(String videoAddress) {
        if (!CommonUtils.isNull(videoAddress)) {
            final int apiVersion = android.os.Build.VERSION.SDK_INT;

            LogUtil.i(TAG, "videoAddress->" + videoAddress);
            LogUtil.i(TAG, "apiVersion->" + apiVersion);

            if (videoAddress.endsWith("mp4")) {
                CommonUtils.startVideo(mContext, videoAddress);
            } else {
                if (apiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    CommonUtils.startVideo(mContext, videoAddress);
                }
            }
        }
    }


    /**
     * Exposed as JSInterface.startVideo and hands the address to playVideo.
     */
    public class JavaScriptInterface {
        @JavascriptInterface
        public void startVideo(String videoAddress) {
            playVideo(videoAddress);
        }
    }


    /**
     * Shows the bundled icon on a network error, on an empty photo field or on a parse exception;
     * otherwise it loads the photo URL from the Channel response.
     */
    private void getIconUrl() {
        Utils.OkhttpGet().url(NetApi.IconUrl.ICON_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mReportImg.setImageResource(R.mipmap.ic_baoguangtai);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    Channel channel = Utils.fromJson(s, Channel.class);
                    if (TextUtils.isEmpty(channel.getPhoto())) {
                        mReportImg.setImageResource(R.mipmap.ic_baoguangtai);
                    } else {
                        Utils.loadingImage(mReportImg, channel.getPhoto());
                    }

                } catch (Exception e) {
                    mReportImg.setImageResource(R.mipmap.ic_baoguangtai);
                    e.printStackTrace();

                }

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the fragment.
     * Every message shows the same login toast whatever its what value.
     */
    private Handler mLoginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.showToast(mContext, "请先登录");
        }

    };

    /**
     * Also stored in finishAlert; the caller must call show().
     */
    protected AlertDialog dialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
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
        // Maps the adapter position to an item index past the header rows. With both slides and
        // categories, two rows come first, so position 3 reads item 1; with slides alone, one row
        // comes first. Position 0 is left as it is when there are headers.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                if ((topList != null && !topList.isEmpty()) && (categoryList != null && !categoryList.isEmpty())) {
                    // 有头部
                    if (position == 0) {
                        // 滚动图

                    } else {
                        position = position - 2;
                    }
                } else if (topList != null && !topList.isEmpty()) {
                    // 只有滚动图
                    if (position != 0) {
                        position = position - 1;
                    }
                }

                NewsBean newsBean = (NewsBean) adapter.getItem(position);

                // Items that carry a button list do nothing on click.
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        String type = newsBean.getType();
                        System.out.println("---------" + type + "-------" + newsBean.getTitle());
                        // A type equal to this fixed marker opens ZhuanTiActivity with the item's
                        // content URL; every other item opens WebAndRecyclerActivity with the
                        // bean, type "news" and the channel id.
                        if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {// 判断 专题
                            Intent intent = new Intent(mContext, ZhuanTiActivity.class);
                            intent.putExtra("list_url", newsBean.getContentUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", channelId);// 频道id
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);

        // On the keyboard's send action it hides the keyboard and, for non-blank text from a
        // logged-in user, sends the comment as GET parameters to URL_COMMENT, then toasts the
        // server's message. The field is cleared even when nothing was sent. Returning false lets
        // the default editor handling go on.
        comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!comment.getText().toString().trim().equals("")) {
                        String content = comment.getText().toString();
                        PreferenceManager.getDefaultSharedPreferences(mContext).getString("session_id", "");
                        String userid = PreferenceManager.getDefaultSharedPreferences(mContext).getString("uid", "0");
                        String username = PreferenceManager.getDefaultSharedPreferences(mContext).getString("username", "");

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
                return false;
            }
        });

    }

    @Override
    public void onRefresh() {
        // page is reset before the request, so the next load-more asks for page 2.
        page = 1;
        String refreshUrl = categoryMore.getListUrl();
        if (!refreshUrl.contains("http")) {
            refreshUrl = NetApi.getHomeURL() + refreshUrl;
        }
        Utils.OkhttpGet().url(refreshUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，刷新失败");
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call call, String s) {
                RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                if (homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {
                    RecyclerViewMoreBean recyclerViewMoreBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                    newsAdapter = new NewsAdapter(recyclerViewMoreBean.getList(), mContext, recyclerViewMoreBean.getCategoryList(), recyclerViewMoreBean.getList_slide());
                    newsAdapter.setOnLoadMoreListener(RecyclerViewMoreFragment.this);
                    initAdapter();
                    swipeLayout.setRefreshing(false);
                } else {
                    showToast("刷新失败");
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is advanced before getMoreUrl reads it, so page 1 requests list_2. On an error or a
        // null list it is stepped back, and a retry asks for the same page.
        page++;
        Utils.OkhttpGet().
                url(getMoreUrl()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，加载失败");
                page--;
                newsAdapter.showLoadMoreFailedView();
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e(TAG, "加载更多的数据:" + s);
                RecyclerViewMoreBean homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                if (homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {

                    // New items are appended and any "no more" footer is removed because the list
                    // has grown again.
                    newsAdapter.addData(homeCommonBean.getList());
                    newsAdapter.removeAllFooterView();
                    swipeLayout.setRefreshing(false);
                } else if (homeCommonBean.getList() != null) {
                    // A non-null but empty list marks the end. Loading is marked complete and the
                    // "no more" footer, inflated once and reused, is added.
                    newsAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                    }
                    newsAdapter.addFooterView(notLoadingView);
                } else {
                    showToast("加载失败");
                    page--;
                    newsAdapter.showLoadMoreFailedView();
                }
            }
        });
    }

}
