/*
 * Shows a paged list of NewthingsBeanx items with pull-to-refresh and load-more. The first
 * response, held in the inherited string field, is parsed by onSubLoadFirst into mList and a
 * loading-page state. initData then wraps topList and mList in the adapter. onRefresh fetches page
 * 1 again and replaces the data; onLoadMoreRequested fetches the next page and appends it, and
 * showLoadCompleteView puts an end-of-list footer in place. page, mList and url are shared by
 * these callbacks. url is set only in setUrl, so until that runs, refresh and load-more requests
 * go to an empty url.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import tide.juyun.com.adapter.NewthingsAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewthingBeanxResult;
import tide.juyun.com.bean.NewthingsBeanx;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.DialogDismissListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.NewthingsDetailActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

/**
 * 趣闻列表
 */

public class NewthingsChildFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, DialogDismissListener {


    private static final String TAG = "NewthingsChildFragment";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Number of the last page requested; it rises before each load-more request and falls back
     * when that request fails.
     */
    private int page = 1;
    private NewthingsAdapter newsAdapter;
    private View notLoadingView;
    private boolean mIsFocused = false;//是否是关注   true:是,false:否
    /**
     * Passed to the adapter and checked by the click handlers to shift positions by one; it is
     * empty unless the adapter fills it.
     */
    private List<NewthingsBeanx> topList = new ArrayList<>();
    private List<NewthingsBeanx> mList = new ArrayList<>();
    private String url = "";
    /**
     * Read only by the child-click position check.
     */
    private ArrayList<CategoryMore> categoryList = new ArrayList<>();

    public NewthingsChildFragment(boolean isFocused) {
        mIsFocused = isFocused;
    }
    public NewthingsChildFragment() {

    }

    /**
     * Builds a new fragment with the no-argument constructor, so the flag goes only into the
     * arguments bundle under "mIsFocused" and not into that instance's field.
     */
    public NewthingsChildFragment getInstance(boolean isFocused) {
        NewthingsChildFragment createMineFragmentAsAdmin = new NewthingsChildFragment();
        Bundle b = new Bundle();
        b.putBoolean("mIsFocused", isFocused);
        createMineFragmentAsAdmin.setArguments(b);
        return createMineFragmentAsAdmin;
    }


    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void isSubHideHead() {
        // Sets the shared Constants.ISHASHEAD flag before hiding the head, so other code reading
        // it sees the change.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        // Keeps the address so onRefresh and onLoadMoreRequested can reuse it.
        url = NetApi.URL_NEWTHINGS;
        return NetApi.URL_NEWTHINGS;
    }


    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState result;
        // Any exception while parsing or reading the status ends in STATE_ERROR rather than a
        // crash.
        try {
            NewthingBeanxResult homeCommonBean = Utils.fromJson(string, NewthingBeanxResult.class);
            // Only status "1" with a non-empty list counts as success. For example, status "1"
            // with a list of 0 items gives STATE_EMPTY, as does any other status. Each empty case
            // shows the no-data image, and tapping it opens InterstingTopicActivity.
            if (homeCommonBean.getStatus().equals("1")) {
                if (homeCommonBean.getResult() != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                    // Replaces the list that initData later hands to the adapter.
                    mList = homeCommonBean.getResult().getList();
                    result = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("数据空空的～");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    result = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                setEmptyHintImage(R.mipmap.no_data);
                setEmptyHintText("数据空空的～");
                onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                    @Override
                    public void onSubEmptyClick() {
                        Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                        mContext.startActivity(goHomeIntent);
                    }
                });
                result = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            result = LoadingPage.ResultState.STATE_ERROR;
        }
        return result;
    }


    @Override
    public int setLayoutId() {
        return R.layout.news_list_layout;
    }

    @Override
    public void init() {
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        newsAdapter = new NewthingsAdapter(mContext, topList, mList);
        // Passes the first page's item count as the load-more page size.
        newsAdapter.openLoadMore(mList.size());
        newsAdapter.openLoadAnimation();
        recyclerview.setAdapter(newsAdapter);
    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        newsAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When topList has items, each position after 0 is shifted back by one. For
                // example, a tap at position 3 reads item 2, and position 0 stays 0.
                int item_position;
                if(topList!=null&&!topList.isEmpty()&&position!=0) {
                    item_position = position-1;
                } else {
                    item_position = position;
                }
                NewthingsBeanx newsBean = (NewthingsBeanx) newsAdapter.getItem(item_position);
                // A position with no item does nothing instead of opening the detail page.
                if (newsBean != null) {
                    Intent intent = new Intent(mContext, NewthingsDetailActivity.class);
                    intent.putExtra("id", newsBean.getContentID());
                    startActivity(intent);
                }


            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int item_position = position;
                // Shifts the position only when both topList and categoryList have items; this
                // handler only logs the result.
                if(topList!=null&&!topList.isEmpty()&&categoryList!=null&&categoryList.size()>0) {
                    if (position != 0) {
                        item_position = position-1;
                    }
                }

                NewthingsBeanx newsBean = (NewthingsBeanx) adapter.getItem(item_position);

                LogUtil.e(TAG,"item_position===" +item_position+"--"+(newsBean!=null));


            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts paging at page 1, so the next load-more asks for page 2.
        page = 1;
        Utils.OkhttpGetNoSession()
                .url(url)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // Stops the spinner before parsing, so it stops whatever the response
                        // holds.
                        swipeLayout.setRefreshing(false);
                        NewthingBeanxResult homeCommonBean = Utils.fromJson(s, NewthingBeanxResult.class);
                        if (homeCommonBean.getStatus().equals("1")) {
                            if (homeCommonBean.getResult() != null && homeCommonBean.getResult().getList() != null) {
                                // Replaces the whole list and removes any end-of-list footer, so
                                // load-more can show again after a refresh.
                                mList = homeCommonBean.getResult().getList();
                                newsAdapter.setNewData(mList);
                                newsAdapter.removeAllFooterView();
                            }
                        } else if (homeCommonBean.getStatus().equals("0")) {
                            mList.clear();
                            newsAdapter.setNewData(mList);
                            newsAdapter.removeAllFooterView();
                        }
                    }
                });


    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. For example, page 2 becomes 3; on an error or a
        // status other than "1" it goes back to 2, so the next try asks for page 3 again.
        page++;
        Utils.OkhttpGetNoSession()
                .url(url)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e("多页加载的异常-------------->", e.toString());
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        NewthingBeanxResult goodsRecommentBean = Utils.fromJson(s, NewthingBeanxResult.class);
                        if (goodsRecommentBean.getStatus().equals("1")) {
                            // Status "1" with an empty list keeps the raised page and shows the
                            // end footer, which marks the last page.
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().getList() != null && goodsRecommentBean.getResult().getList().size() > 0) {
                                newsAdapter.addData(goodsRecommentBean.getResult().getList());
                            }else {
                                showLoadCompleteView();
                            }
                        } else {
                            page--;
                            showLoadCompleteView();
                        }
                    }
                });



    }

    /**
     * Ends the current load-more and shows a single "no more data" footer. The footer view is
     * inflated once and reused.
     */
    private void showLoadCompleteView() {
        newsAdapter.loadComplete();
        if (notLoadingView == null) {
            if (getActivity() != null) {
                // Inflates against the list's parent for layout params but does not attach,
                // because the adapter adds it as a footer.
                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_data, (ViewGroup) recyclerview.getParent(), false);
            }
        }
        // Clears existing footers first so repeated calls never stack duplicates.
        newsAdapter.removeAllFooterView();
        // 页面已脱离时无法创建底部视图
        if (notLoadingView == null) {
            return;
        }
        // A view can have only one parent, so the reused footer is taken out of any earlier
        // container before it is added again.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup p = (ViewGroup) parent;
            p.removeView(notLoadingView);
        }
        newsAdapter.addFooterView(notLoadingView);
    }


    @Override
    public void onDialogEvents(int whichEvent) {

    }

}
