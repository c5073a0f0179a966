/*
 * Runs the search screen: it shows hot keywords and locally stored search history, sends a keyword
 * query to the search endpoint, and lists paged results. Taps on a hot keyword, a history entry,
 * the keyboard search action, or a keyword passed in the launching intent all funnel into insertDB
 * and then commitSearch or doSearch. commitSearch reloads history from the SQLite table and calls
 * getSearchData, which builds a fresh SearchAdapter on a non-empty first page. After that,
 * onRefresh and onLoadMoreRequested reuse the shared content and page fields to fetch pages one
 * and onward. Result taps are routed to a detail screen chosen from the item's jump type, document
 * type and comment flag.
 */
package tide.juyun.com.ui.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.adapter.HistorySearchAdapter;
import tide.juyun.com.adapter.HistorySearchQuickAdapter;
import tide.juyun.com.adapter.HotSearchAdapter;
import tide.juyun.com.adapter.SearchAdapter;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.SearchBean;
import tide.juyun.com.db.SearchSqliteDao;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.ClearEditText;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.MyGridView;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.Utils;

public class SearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "SearchActivity";

    @BindView(R.id.et_content)
    ClearEditText et_content;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.hot_recyclerview)
    RecyclerView hot_recyclerview;
    @BindView(R.id.lv_history_record)
    MyGridView lv_history_record;
    @BindView(R.id.ll_hirtory)
    LinearLayout ll_hirtory;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_et_search)
    RelativeLayout rl_et_search;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tv_refresh_hot)
    TextView tv_refresh_hot;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.history_recyclerview)
    FixedRecyclerView history_recyclerview;
    @BindView(R.id.tv_clear_hirstory)
    TextView tv_clear_hirstory;

    /**
     * Query last submitted; onRefresh and onLoadMoreRequested resend it, so it must hold the query
     * that produced the current result list.
     */
    private String content = "";
    /**
     * Hot keywords from the server or from the bundled fallback array, possibly padded with one
     * blank entry; item clicks index into it.
     */
    private ArrayList<String> values = new ArrayList<>();

    /**
     * History words from dao.getAllData(); replaced on every reload and shared by both history
     * adapters and their click handlers.
     */
    private ArrayList<String> list = new ArrayList<>();
    private static SearchSqliteDao dao;
    private SQLiteDatabase db;
    private HistorySearchAdapter adapter;
    private TextView tv_footer;
    private View footView;
    /**
     * Server page number of the last page requested; getSearchData and onRefresh reset it to 1,
     * load more increments it and rolls it back on failure.
     */
    private int page = 1;
    private SearchAdapter serchDataAdapter;
    private View notLoadingView;
    private ProgressDialog dialog;
    private Dialog clearDialog;
    private ProgressDialog mUploadDialog;
    /**
     * Time in milliseconds of the last search that passed the throttle in doSearch; 0 means no
     * search has been sent yet.
     */
    private long mLastTime;
    /**
     * Optional "keyword" intent extra; when non-empty, initData runs a search for it right away.
     */
    private String keyword = "";
    private HistorySearchQuickAdapter historyQuickAdapter;
    private boolean isFirstSearch = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void init() {
        // The dao is created here before any history read or insert, and db is taken from it, so
        // insertDB writes through the same database handle.
        MyApplication.getInstance().registerActivity(this);
        keyword = getIntent().getStringExtra("keyword");
        ll_hirtory.setVisibility(View.VISIBLE);
        swipeLayout.setVisibility(View.GONE);
        dao = new SearchSqliteDao(this);
        db = dao.db;
        getHotKeys();
    }

    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.main_blue,
                R.color.colorAccent);
        // Re-fetches two views that are also bound by annotation; the footer inflated next
        // supplies tv_footer, which initListener needs to be non-null.
        hot_recyclerview = (RecyclerView) findView(R.id.hot_recyclerview);
        lv_history_record = (MyGridView) findView(R.id.lv_history_record);
        footView = View.inflate(mContext, R.layout.item_history_record_footer, null);
        tv_footer = (TextView) footView.findViewById(R.id.tv_footer);
        // With a preset keyword, making the surrounding layout focusable lets focus leave the text
        // field, whose text initData fills in.
        if (!TextUtils.isEmpty(keyword)) {
            rl_et_search.setFocusable(true);
            rl_et_search.setFocusableInTouchMode(true);
            et_content.clearFocus();
        }
    }

    @Override
    public void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        history_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Tapping a hot keyword searches it. The padded blank cell also passes the bound check, so
        // " " reaches insertDB, then doSearch trims it to empty and only shows the empty-search
        // toast.
        hot_recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < values.size()) {
                    content = values.get(position);
                    et_content.setText(content);
                    insertDB(content);
                    doSearch();
                }
            }
        });
        // History always comes from table index 0; the dao's table name is set before each read or
        // delete.
        String dbName = getDBName(0);
        dao.setTabName(dbName);
        list = dao.getAllData();
        // With history, the list-style grid is shown and the two-column recycler is hidden; with
        // none, the whole history block and divider are hidden.
        if (list != null) {
            if (list.size() > 0) {
                ll_hirtory.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                lv_history_record.setVisibility(View.VISIBLE);
                history_recyclerview.setVisibility(View.GONE);
                showData();
            } else {
                ll_hirtory.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
        // Runs the passed-in keyword as a search with no throttle check, because it goes to
        // commitSearch directly rather than through doSearch.
        if (!TextUtils.isEmpty(keyword)) {
            content = keyword;
            et_content.setText(keyword);
            insertDB(keyword);
            commitSearch(keyword);
        }
    }



    /**
     * Maps an index to a history table name: 0, 1 and 2 give three fixed names, any other value
     * gives null. Every call in this class passes 0.
     */
    private String getDBName(int position) {
        String name = null;
        if (position == 0) {
            name = "search_product";
        } else if (position == 1) {
            name = "search_meal";
        } else if (position == 2) {
            name = "search_artical";
        }
        return name;
    }

    /**
     * Builds both history adapters over the same list the first time; later calls only push the
     * new list into the grid adapter with setData, leaving historyQuickAdapter untouched.
     */
    private void showData() {
        if (adapter == null) {
            adapter = new HistorySearchAdapter(list);
            historyQuickAdapter = new HistorySearchQuickAdapter(list);
            history_recyclerview.setAdapter(historyQuickAdapter);
            lv_history_record.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }
    }

    @Override
    public void initListener() {
        et_content.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action triggers a query; the soft keyboard is hidden
                // through the focused view's window token, and returning false leaves the event to
                // the default handling.
                if (actionId == EditorInfo
                        .IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().
                                    getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
                    et_content.clearFocus();
                }
                return false;
            }
        });
        //设置搜索热词是否换一批
        tv_refresh_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is the one getHotKeys cancels in both callbacks; on the first load
                // from init it is still null, so no dialog is involved.
                dialog = ProgressDialogUtils.creatProgressDialog(mContext, "加载中", true);
                dialog.show();
                getHotKeys();
            }
        });
        // Deletes every row of table 0 and empties the list only when deleteAllData reports
        // success; it relies on adapter already existing.
        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dbName = getDBName(0);
                dao.setTabName(dbName);
                boolean success = dao.deleteAllData();
                if (success) {
                    list.clear();
                    adapter.setNewData(list);
                }
            }
        });
        tv_clear_hirstory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        //历史记录点击回调
        history_recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check against the current history list, then the tapped word goes into
                // the field and is searched like typed input, including the throttle.
                if (position < list.size()) {
                    content = list.get(position);
                    et_content.setText(content);
                    insertDB(content);
                    doSearch();
                }
            }
        });
        lv_history_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < list.size()) {
                    content = list.get(position);
                    et_content.setText(content);
                    insertDB(content);
                    doSearch();
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        // Items carrying a non-empty button list are ignored apart from a log line; every other
        // tap opens one destination, tested in a fixed order.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                if (newsBean != null && newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else {
                    if (newsBean != null) {
                        // Concatenating with "" turns the document type into text, so a null
                        // becomes "null", which matches none of the literals below.
                        String doc_type = newsBean.getDoctype() + "";
                        String jumptype = newsBean.getJumptype();
                        System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
                        // A document type equal to this fixed literal opens the topic list screen
                        // with the item's content URL and skips every other check.
                        if (!CommonUtils.isNull(doc_type) && "xxxxx".equals(doc_type)) {
                            Intent intent = new Intent(mContext, ZhuanTiActivity.class);
                            intent.putExtra("list_url", newsBean.getContentUrl());
                            startActivity(intent);
                        } else {
                            if (newsBean != null) {
                                System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());

                                // Jump type "1" is checked before the document types, so such an
                                // item is posted on the EventBus even when its type is "1", "2" or
                                // "3".
                                if (jumptype != null && jumptype.equals("1")) {
                                    EventBus.getDefault().post(newsBean);
                                } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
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
                                    intent.putExtra("channelid", newsBean.getContentID());
                                    startActivity(intent);
                                } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                                    Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", newsBean.getContentID());
                                    startActivity(intent);
                                } else if (!TextUtils.isEmpty(newsBean.getAllowcomment()) && newsBean.getAllowcomment().equals("1")) {
                                    Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", newsBean.getContentID());
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                    intent.putExtra("newsBean", newsBean);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", newsBean.getContentID());
                                    mContext.startActivity(intent);

                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //删除记录
    private void showDialog() {
        // Builds the confirm-clear dialog; touching outside does not close it, so only the two
        // buttons do.
        clearDialog = new Dialog(mContext, R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        ((TextView) view.findViewById(R.id.tv_confirm)).setText("清除");
        clearDialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_confirm_delete)).setText("确认清空搜索历史？");
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除历史记录
                clearDialog.dismiss();
                String dbName = getDBName(0);
                dao.setTabName(dbName);
                // The history block and divider are hidden and the grid emptied only when the
                // delete succeeds; on failure the dialog just closes.
                boolean success = dao.deleteAllData();
                if (success) {
                    list.clear();
                    ll_hirtory.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    adapter.setData(list);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearDialog.dismiss();
            }
        });
        clearDialog.setCanceledOnTouchOutside(false);
        clearDialog.show();
    }

    //添加
    private void insertDB(String content) {
        // Writes straight into the "search_product" table through db, not through the dao's
        // current table name, and only when dao.isExist reports the word absent.
        ContentValues values = new ContentValues();
        values.put("words", content);
        String str = values.getAsString("words");
        if (!dao.isExist(str)) {
            db.insert("search_product", null, values);
        }
    }

    /**
     * 控件的刷新事件
     */
    @Override
    public void onRefresh() {
        //刷新就是请求第一页
        page = 1;
        // Refresh always fetches page 1 of the current content and replaces the adapter's data.
        Utils.OkhttpGet()
                .url(NetApi.SEARCH)
                .addParams("keyword", content)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        SearchBean homeCommonBean = Utils.fromJson(s, SearchBean.class);
                        if (homeCommonBean != null && homeCommonBean.status == 1 && homeCommonBean.getResult() != null
                                && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                            serchDataAdapter.setNewData(homeCommonBean.getResult().getList());
                            // Load more is reopened with the new page's size as its page size, and
                            // the no-more footer from an earlier exhausted load is removed.
                            serchDataAdapter.openLoadMore(homeCommonBean.getResult().getList().size());
                            serchDataAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            showToast("刷新失败");
                            // The spinner is stopped on every outcome so the swipe gesture is
                            // never left stuck refreshing.
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; each failure path decrements it again, so a
        // retry asks for the same page. Example: page 3 fails, page returns to 2, the retry
        // requests 3.
        page++;
        Utils.OkhttpGet()
                .url(NetApi.SEARCH)
                .addParams("keyword", content)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，加载失败");
                        page--;
                        serchDataAdapter.showLoadMoreFailedView();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "加载更多的数据:" + s);
                        SearchBean homeCommonBean = Utils.fromJson(s, SearchBean.class);

                        if (homeCommonBean.status == 1) {
                            if (homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                                serchDataAdapter.addData(homeCommonBean.getResult().getList());
                            } else {
                                // 没有更多数据，结束加载更多并显示底部提示
                                serchDataAdapter.loadComplete();
                                // The footer view is inflated once and reused; a view can have
                                // only one parent, so it is detached from any earlier parent
                                // before addFooterView.
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                                }
                                ViewParent vp = notLoadingView.getParent();
                                if (vp != null) {
                                    ViewGroup parent = (ViewGroup) vp;
                                    parent.removeView(notLoadingView);
                                }
                                serchDataAdapter.removeAllFooterView();
                                serchDataAdapter.addFooterView(notLoadingView);
                            }
                        } else {
                            showToast("加载失败");
                            page--;
                            serchDataAdapter.showLoadMoreFailedView();
                        }

                    }
                });
    }


    /**
     * Closes the dao and hides the soft keyboard from the text field before unregistering from the
     * application.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (et_content != null) {
            et_content.clearFocus();
        }
        if (dao != null) {
            dao.onClose();
        }
        Utils.hideSoftInput(mContext, et_content);
        MyApplication.getInstance().unregisterActivity(this);
    }

    @OnClick({R.id.rl_back, R.id.tv_search})
    public void onClick(View view) {
        // The back button and the search text button both just close the screen.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_search:
                finish();
                break;
        }
    }

    /**
     * Rejects blank input after trimming and throttles searches to one per 1500 ms. Example: a
     * search at 10000 ms, a tap at 11200 ms (gap 1200) only toasts and leaves mLastTime at 10000;
     * a tap at 11600 ms (gap 1600) searches and sets mLastTime to 11600.
     */
    private void doSearch() {
        content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("搜索内容不能为空");
        } else {
            if (mLastTime != 0 && System.currentTimeMillis() - mLastTime <= 1500) {
                showToast("搜索太快了，休息一下");
            } else {
                commitSearch(content);
                mLastTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Stores the word, reloads history from table 0 with the same visibility rules as initData,
     * then starts the network query.
     */
    private void commitSearch(String content) {
        insertDB(content);
        String dbName = getDBName(0);
        dao.setTabName(dbName);
        list = dao.getAllData();
        if (list != null) {
            if (list.size() > 0) {
                ll_hirtory.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                lv_history_record.setVisibility(View.VISIBLE);
                history_recyclerview.setVisibility(View.GONE);
                showData();
            } else {
                ll_hirtory.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
        getSearchData(content);
    }


    /**
     * Starts a new query at page 1; no page parameter is sent for this first request, and the
     * blocking progress dialog stays up until either callback dismisses it.
     */
    private void getSearchData(final String content) {
        page = 1;
        showProgressDialog();
        Utils.OkhttpGet()
                .url(NetApi.SEARCH)
                .addParams("keyword", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        isFirstSearch = false;
                        dismiss();
                        SearchBean recyclerViewMoreBean = Utils.fromJson(s,
                                SearchBean.class);
                        // A successful non-empty response replaces serchDataAdapter with a new
                        // instance, hides the history block and shows the results area; onRefresh
                        // and load more then work on that instance.
                        if (recyclerViewMoreBean.status == 1 && recyclerViewMoreBean.getResult() != null
                                && recyclerViewMoreBean.getResult().getList() != null && recyclerViewMoreBean.getResult().getList().size() > 0) {
                            serchDataAdapter = new SearchAdapter(recyclerViewMoreBean.getResult().getList());
                            LogUtil.e(TAG, "走初始化界面。。。。。。。。。。。");
                            ll_hirtory.setVisibility(View.GONE);
                            swipeLayout.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.GONE);
                            initAdapter(recyclerViewMoreBean);
                        } else {
                            // With no results the results area is hidden, while the history block
                            // keeps whatever visibility commitSearch gave it.
                            showToast("未搜索到相关内容");
                            swipeLayout.setVisibility(View.GONE);
                        }

                    }
                });
    }


    /**
     * Load more is opened with the first page's size as the page size, and this activity is
     * registered as listener, so reaching the end calls onLoadMoreRequested.
     */
    public void initAdapter(SearchBean recyclerViewMoreBean) {
        //设置动画
        serchDataAdapter.openLoadAnimation();
        //设置加载更多
        serchDataAdapter.openLoadMore(recyclerViewMoreBean.getResult().getList().size());
        recyclerview.setAdapter(serchDataAdapter);
        //设置事件
        serchDataAdapter.setOnLoadMoreListener(this);
    }

    /**
     * Creates the progress dialog once and reuses it; it is shown only when not already showing,
     * so back-to-back searches do not stack dialogs.
     */
    protected void showProgressDialog() {
        if (mUploadDialog == null) {
            mUploadDialog = ProgressDialogUtils.creatProgressDialog(
                    mContext, "加载中...", false);
        }
        if (mUploadDialog != null && !mUploadDialog.isShowing()) {
            mUploadDialog.show();
        }

    }

    /**
     * Hides the progress dialog only when it exists and is showing, so both getSearchData
     * callbacks can call it without checks.
     */
    protected void dismiss() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Expects a JSON array of objects, each with a "keywords" string; values is cleared first, so
     * old keywords are dropped even when parsing fails.
     */
    public void getHotKeys() {
        Utils.OkhttpGet()
                .url(NetApi.HOT_KEYWORDS)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (dialog != null) {
                            dialog.cancel();
                        }

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        values.clear();
                        try {
                            JSONArray arr = new JSONArray(s);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject temp = (JSONObject) arr.get(i);
                                values.add(temp.getString("keywords"));
                            }
                            if (values != null && values.size() > 0) {
                                // With ten or fewer keywords and an odd count, a blank entry is
                                // added so the two-column grid ends on a full row. Example: 7
                                // keywords become 8 cells in 4 rows; 11 keywords stay unpadded.
                                if (values != null && values.size() <= 10 && values.size() % 2 == 1) {
                                    values.add(" ");
                                }
                                hot_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
                                hot_recyclerview.setAdapter(new HotSearchAdapter(values));
                            } else {
                                // A valid but empty array falls back to the keyword list bundled
                                // in the app resources.
                                String[] array = getResources().getStringArray(R.array.hot_search);
                                for (int i = 0; i < array.length; i++) {
                                    values.add(array[i]);
                                }
                                hot_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
                                hot_recyclerview.setAdapter(new HotSearchAdapter(values));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure only the layout manager is set; no new adapter is
                            // attached, and values keeps any keywords parsed before the failure.
                            hot_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
                        }
                    }
                });
    }

}
