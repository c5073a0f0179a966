/*
 * Shows a list of topic items fetched from one of two endpoints picked by the "type" argument,
 * with pull-to-refresh and, for the false variant only, paged load-more. setUrl stores the
 * endpoint in url and sets isBig, and onSubLoadFirst parses the inherited string field into
 * topicCategoryBean and chooses the page state. initData must run after that parse, since it reads
 * topicCategoryBean to build the adapter, and initListener must run after initData, since it
 * registers load-more on that adapter. Refresh and load-more share url, page, mList and the
 * adapter, and tapping an item opens PublicUseFirstActivity for that item's category.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

import tide.juyun.com.adapter.TopicDetailAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.HotTopicBean;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class HotTopicFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "FocusTopicFragment";
    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Set by setUrl and reused by onRefresh and onLoadMoreRequested, so it is null until setUrl
     * has run.
     */
    private String url;
    /**
     * Page number of the last request: reset to 1 by refresh, raised before each load-more and
     * lowered again when that request fails or returns a status other than 1.
     */
    private int page = 1;
    private String docid = "";
    /**
     * Copy of the "type" argument: true selects TOPIC_HOT_CATEGORY, leaves load-more off and is
     * passed on to the adapter.
     */
    private boolean isBig;

    private TopicDetailAdapter mTopicDetaiAdapter;
    /**
     * After initData or a successful refresh this holds the server's result list itself, not this
     * initial ArrayList.
     */
    private List<TopicCategoryBean.TopicCategoryItemBean.Child> mList = new ArrayList<>();
    private HotTopicBean topicCategoryBean;
    /**
     * Inflated on first use by showLoadCompleteView and reused as the footer afterwards.
     */
    private View notLoadingView;

    /**
     * The flag stored under "type" is read back in setUrl, where a missing value counts as false.
     */
    public static HotTopicFragment getInstance(boolean type) {
        HotTopicFragment communityListFragment = new HotTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", type);
        communityListFragment.setArguments(bundle);
        return communityListFragment;
    }

    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    /**
     * Besides returning the endpoint, this sets isBig, which initData and initListener read later.
     */
    @Override
    public String setUrl() {
        isBig = getArguments().getBoolean("type", false);
        if (isBig) {
            url = NetApi.TOPIC_HOT_CATEGORY;
        } else {
            url = NetApi.TOPIC_CANWATCH;
        }
        return url;
    }

    /**
     * Status 1 with a non-empty result gives success. Status 1 with a null or empty result gives
     * empty with an image, text and a tap action. Any other status gives empty with text only. An
     * exception while parsing or reading the result gives error.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        try {
            topicCategoryBean = Utils.fromJson(string, HotTopicBean.class);
            if (topicCategoryBean.status == 1) {
                if (topicCategoryBean.getResult() != null && topicCategoryBean.getResult().size() > 0) {
                    return LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("暂时没有热门话题哦");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, MainActivitySecond.class);
                            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivitySecond in the
                            // task is brought forward and the activities above it are finished,
                            // rather than a new instance being stacked.
                            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    return LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                setEmptyHintText("暂时没有热门话题哦");
                return LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            return LoadingPage.ResultState.STATE_ERROR;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void init() {
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {
    }

    /**
     * topicCategoryBean must already be set by onSubLoadFirst, because it is dereferenced here
     * without a null check.
     */
    @Override
    public void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        if (topicCategoryBean.getResult() != null) {
            mList = topicCategoryBean.getResult();
        }
        // The adapter takes an ArrayList, so the list held in mList must be an ArrayList at
        // runtime for this cast to succeed.
        mTopicDetaiAdapter = new TopicDetailAdapter((ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child>) mList, false, isBig, false);
        recyclerview.setAdapter(mTopicDetaiAdapter);
    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        // The true variant registers no load-more listener, so it shows only the first page and
        // refreshes.
        if (!isBig) {
            mTopicDetaiAdapter.setOnLoadMoreListener(this);
        }
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent hotDetailIntent;
                // The item is read from the adapter's current data, which includes pages appended
                // by load-more. A null item is ignored.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (communityListItemBean != null) {
                    // The category gives the next screen the tapped topic's title and category,
                    // together with TOPIC_CATEGORY_LIST as the URL of the list to load.
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setExlink(false);
                    hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
            }
        });
    }

    //刷新
    @Override
    public void onRefresh() {
        // Starting again at page 1 means the next load-more asks for page 2.
        page = 1;
        Utils.OkhttpGet()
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
                        HotTopicBean homeCommonBean = Utils.fromJson(s, HotTopicBean.class);
                        if (homeCommonBean.status == 1 && homeCommonBean.getResult() != null) {
                            // The old list is emptied before the server's list replaces it in
                            // mList and in the adapter. Removing the footer clears the view that
                            // showLoadCompleteView added.
                            mList.clear();
                            mList = homeCommonBean.getResult();
                            mTopicDetaiAdapter.setNewData(mList);
                            mTopicDetaiAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            // Status 0 empties the list. Status 1 with a null result, or any other
                            // status, keeps the current items and only stops the spinner.
                            if (homeCommonBean.status == 0) {
                                mList.clear();
                                mTopicDetaiAdapter.setNewData(mList);
                                mTopicDetaiAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before the request. For example, after a refresh page goes from 1
        // to 2, and if that request fails it drops back to 1, so the next attempt asks for 2
        // again.
        page++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        HotTopicBean goodsRecommentBean = Utils.fromJson(s, HotTopicBean.class);
                        // Status 1 with no items leaves page raised and only shows the footer. Any
                        // other status lowers page so the same page is requested again.
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0) {
                                mTopicDetaiAdapter.addData(goodsRecommentBean.getResult());
                            } else {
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
     * Ends the adapter's loading state, then makes notLoadingView the adapter's only footer. If no
     * activity is attached, the view cannot be inflated, so the method returns after loadComplete.
     * The view is inflated with the recycler's parent for layout params but is not attached there.
     * It is detached from any current parent before being added, because Android lets a View have
     * only one parent.
     */
    private void showLoadCompleteView() {
        mTopicDetaiAdapter.loadComplete();
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        if (notLoadingView == null) {
            return;
        }
        mTopicDetaiAdapter.removeAllFooterView();
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.removeView(notLoadingView);
        }
        mTopicDetaiAdapter.addFooterView(notLoadingView);
    }
}
