/*
 * Shows a scrollable, paged list of news items for one topic, starting from a first-page list URL
 * passed in the launching Intent. setUrl checks that URL and derives a prefix, and getUrl combines
 * the prefix with mPage to build each page's address. The first response is parsed in
 * onSubLoadFirst into mList, mTitle and topList, which initView then hands to the adapter.
 * Pull-to-refresh resets mPage to 1 and replaces the adapter data, while load-more raises mPage
 * and appends items or shows an end-of-list footer. Tapping an item opens a topic, photo, video or
 * web screen chosen by its doc_type.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import tide.juyun.com.adapter.NewsAdapterHead;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.NetworkBaseActivity;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

/**
 * 专题页面
 */

public class ZhuanTiActivity extends NetworkBaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "ZhuanTiActivity";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_name)
    TextView title_name;
    private LinearLayoutManager mCartLinearLayoutManager;
    private NewsAdapterHead newsAdapter;
    private RecyclerViewMoreBean recyclerViewMoreBean;
    /**
     * First-page URL from the Intent, possibly relative and without the page number suffix; every
     * later page address is derived from it.
     */
    private String mListUrl = "";
    /**
     * Everything in mListUrl before the page file name, filled by setUrl and used by getUrl for
     * pages after the first.
     */
    private String prefix = "";
    /**
     * One-based page counter read by getUrl; onRefresh resets it, onLoadMoreRequested raises it
     * and its error path lowers it back.
     */
    private int mPage = 1;//第一页
    /**
     * Slide items from the response; the click handler only checks whether this list is empty when
     * adjusting the tapped position.
     */
    private ArrayList<NewsBean> topList = new ArrayList<NewsBean>();//头条
    private ArrayList<CategoryBean> categoryList = new ArrayList<CategoryBean>();//分类
    private ArrayList<NewsBean> mList = new ArrayList<NewsBean>();//列表数据
    private String mTitle = "";
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * End-of-list footer, inflated on first need and then reused for later failed or empty
     * load-more calls.
     */
    private View notLoadingView;

    @Override
    public void initStatusbar() {
    }

    @Override
    public void isSubHideHead() {
        // Besides changing this screen's header, each call writes a flag in the static Constants
        // class, which is state shared beyond this activity.
        subHideHead(true);
        Constants.ISHASHEAD = false;
        subHideHeadBack(false);
        Constants.ISHASHEADBACK = true;
    }

    @Override
    public void onSubFinish() {

    }

    /**
     * 初始化url
     *
     * @return
     */
    @Override
    public String setUrl() {
        // Checks the passed URL, records its prefix and returns the first page's full address.
        Intent intent = getIntent();
        if (intent != null) {
            mListUrl = intent.getStringExtra("list_url");//传过来的没有拼接过前缀的url,因为有分页
            // With no URL, the toast is posted to the UI thread, the activity finishes and an
            // empty address is returned.
            if (CommonUtils.isNull(mListUrl)) {
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("专题内容有误");
                    }
                });
                finish();
                return "";
            }
            //根据传过来的url，获取url前缀，用来拼接url
            if (mListUrl.contains("list_1_0.shtml")) {
                String[] temp = mListUrl.split("list_1_0.shtml");//byapp/news/pic/231/list_1_0.shtml   byapp/news/pic/  和/list_1_0.shtml两段
                prefix = temp[0];
            } else if (mListUrl.contains("list_news_1_0.shtml")) {
                String[] temp = mListUrl.split("list_news_1_0.shtml");
                prefix = temp[0];
            } else {
                // An unknown URL pattern also shows the toast and returns an empty address, but
                // unlike the empty case it does not call finish().
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("专题内容有误");
                    }
                });
                return "";
            }
        }
        // mPage is still 1 here, so getUrl returns mListUrl itself, completed with the home URL if
        // needed.
        return getUrl();
    }

    /**
     * 如果是第一页，直接用传过来的url，如果不是第一页，根据mPage拼凑url
     *
     * @return
     */
    private String getUrl() {

        String url = "";
        if (mListUrl.contains("list_1_0.shtml")) {
            // Only pages after the first get a number, e.g. prefix "byapp/news/pic/231/" with
            // mPage 3 gives "byapp/news/pic/231/list_1_0_3.shtml".
            if (mPage > 1) {
                url = prefix + "list_1_0_" + mPage + ".shtml";//意思：http://...com/pic/129/list_1_0_2.shtml
            } else {
                url = mListUrl;
            }
        } else if (mListUrl.contains("list_news_1_0.shtml")) {
            if (mPage > 1) {
                url = prefix + "list_news_1_0_" + mPage + ".shtml";
            } else {
                url = mListUrl;
            }
        }

        // Any address without "http" in it is treated as relative and gets the home URL in front.
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + url;
        }

        return url;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        // string is the inherited field holding the first page's response body.
        LogUtil.e("ZhuanTiActivity", string);
        LoadingPage.ResultState resultState = null;
        try {
            recyclerViewMoreBean = Utils.fromJson(string, RecyclerViewMoreBean.class);
            // A non-empty list gives success and stores list, title and slides; a missing or empty
            // list gives the empty state; any parse failure, including a null bean throwing on
            // getList, gives the error state.
            if (recyclerViewMoreBean.getList() != null && recyclerViewMoreBean.getList().size() > 0) {
                mList = recyclerViewMoreBean.getList();
                mTitle = recyclerViewMoreBean.getList_name();
                topList = recyclerViewMoreBean.getList_slide();
                resultState = LoadingPage.ResultState.STATE_SUCCESSED;
            } else {
                resultState = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultState = LoadingPage.ResultState.STATE_ERROR;
        }

        return resultState;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_zhuanti;
    }

    /**
     * 初始化控件
     */
    @Override
    public void init() {
        // Registered with the application here and unregistered in onDestroy, so the two calls
        // stay paired.
        MyApplication.getInstance().registerActivity(this);
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {
        //从加载的数据里拿到标题
        title_name.setText(mTitle);
        // Reads mTitle, mList and recyclerViewMoreBean, so it depends on onSubLoadFirst having
        // stored a successful result first.
        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        newsAdapter = new NewsAdapterHead(mList, mContext);
        initAdapter(recyclerViewMoreBean);
    }

    private void initAdapter(RecyclerViewMoreBean newsBean) {
        //开启加载动画的方式，默认渐显
        newsAdapter.openLoadAnimation();
        //开启加载更多
        newsAdapter.openLoadMore(newsBean.getList().size());
        recyclerview.setAdapter(newsAdapter);
        newsAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        newsAdapter.setOnLoadMoreListener(this);
        //list列表监听
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When both slide and category lists are non-empty, every position except 0 is
                // shifted down by one, e.g. a tap at 3 reads item 2.
                if (topList != null && !topList.isEmpty() && categoryList != null && !categoryList.isEmpty()) {//2个头
                    if (position != 0) {
                        position--;
                    }
                } else if (topList != null && !topList.isEmpty() && position != 0) {
                }
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                // Items with a button list only log and open nothing.
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else if (newsBean != null) {
                    String type = newsBean.getType();
                    String doc_type = newsBean.getDoc_type();
                    System.out.println("---------" + type + "-------" + newsBean.getTitle());
                    //预留专题跳转
                    if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                        //跳转到专题，传个url,重新加载

                        Intent intent = new Intent(mContext, ZhuanTiActivity.class);
                        intent.putExtra("list_url", newsBean.getContentUrl());
                        startActivity(intent);
                    } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        startActivity(intent);
                    } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                        Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the page first makes getUrl return the first-page address, so a refresh always
        // starts over.
        mPage = 1;//意味着刷新的时候，从第一页开始
        Utils.OkhttpGet().url(getUrl())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，刷新失败");
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call call, String s) {
                RecyclerViewMoreBean homeCommonBean = null;
                try {
                    homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On success the adapter data is replaced, load-more is reset to the new size and
                // any end-of-list footer from an earlier load-more is removed; the spinner stops
                // in all three outcomes.
                if (homeCommonBean != null && homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {

                    topList = homeCommonBean.getList_slide();
                    newsAdapter.setNewData(homeCommonBean.getList());
                    newsAdapter.openLoadMore(homeCommonBean.getList().size());
                    newsAdapter.removeAllFooterView();
                    swipeLayout.setRefreshing(false);
                } else {
                    showToast("刷新失败");
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 上拉加载更多的时候执行
     */
    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so getUrl builds the next page's address.
        mPage++;
        Utils.OkhttpGet().url(getUrl())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Lowered again so the next load-more attempt asks for the same failed page.
                mPage--;

                newsAdapter.loadComplete();
                if (notLoadingView == null) {
                    notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                }
                newsAdapter.removeAllFooterView();
                // A View can only have one parent, so the reused footer is detached from any
                // earlier parent before it is added again.
                ViewParent parent = notLoadingView.getParent();
                if (parent != null) {
                    ViewGroup parent1 = (ViewGroup) parent;
                    parent1.removeView(notLoadingView);
                }
                newsAdapter.addFooterView(notLoadingView);
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e("ZhuanTiActivity", "加载更多的数据:" + s);
                RecyclerViewMoreBean homeCommonBean = null;
                try {
                    homeCommonBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // New items are appended; a missing or empty page instead ends loading and shows
                // the end-of-list footer, leaving mPage at the raised value.
                if (homeCommonBean != null && homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {
                    newsAdapter.addData(homeCommonBean.getList());
                } else {
                    newsAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                    }
                    newsAdapter.removeAllFooterView();
                    newsAdapter.addFooterView(notLoadingView);
                }
            }
        });
    }

    /**
     * The back area only closes the activity.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregisterActivity(this);
    }

    //统计activity时长
    @Override
    public void onResume() {
        super.onResume();
        // Baidu page statistics start here and end in onPause, so the time on screen is measured
        // between the two calls under the same page name.
        StatService.onPageStart(this, "专题");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "专题");
    }
}
