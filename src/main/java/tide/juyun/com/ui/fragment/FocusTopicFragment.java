/*
 * Shows a list of topics, fetched from the hot-category endpoint or the can-watch endpoint
 * depending on the type argument, and opens a topic's post list on tap. setUrl picks the endpoint,
 * onSubLoadFirst parses the inherited string field into topicCategoryBean, and initData builds
 * mList from that response. The child topics of every category are flattened into one list in
 * initData for the non-big type and again on every refresh. Load-more never adds rows; it only
 * ends the loading state and shows the end footer.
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
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class FocusTopicFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "FocusTopicFragment";
    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private TopicDetailAdapter mTopicDetaiAdapter;

    private View notLoadingView;
    private List<TopicCategoryBean.TopicCategoryItemBean.Child> mList = new ArrayList<>();
    private String docid = "";
    /**
     * Page counter shared by refresh and load-more. Load-more moves it back only on a network
     * error.
     */
    private int page = 1;
    private boolean isBig;
    private String url;
    /**
     * First parsed response, read by initData. Refreshes do not replace it.
     */
    private TopicCategoryBean topicCategoryBean;

    public static FocusTopicFragment getInstance(boolean isBig) {
        FocusTopicFragment communityListFragment = new FocusTopicFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that setUrl reads back into isBig.
        bundle.putBoolean("type", isBig);
        communityListFragment.setArguments(bundle);
        return communityListFragment;
    }

    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        // isBig is set only here, and initData reads it to decide whether to flatten the response.
        isBig = getArguments().getBoolean("type", false);
        if (isBig) {
            url = NetApi.TOPIC_HOT_CATEGORY;
        } else {
            url = NetApi.TOPIC_CANWATCH;
        }
        return url;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState result = null;
        try {
            // Kept in a field rather than a local because initData builds the list from it.
            topicCategoryBean = Utils.fromJson(string, TopicCategoryBean.class);
            if (topicCategoryBean.status == 1) {
                // A missing or empty result gives the empty page, which links to the topic screen.
                if (topicCategoryBean.getResult() != null && topicCategoryBean.getResult().size() > 0) {
                    result = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("您还未关注任何话题,快去关注吧");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    result = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                // Any status other than 1 shows an empty page rather than an error page.
                setEmptyHintText("您还未关注任何话题");
                result = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            // A parse failure or a null status chain ends in the error state.
            result = LoadingPage.ResultState.STATE_ERROR;
        }
        return result;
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

    @Override
    public void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        if (isBig) {
            if (topicCategoryBean.getResult() != null) {
            }
        } else {
            // Children are appended category by category, and null or childless categories are
            // skipped. For example, categories with 2, 0 and 3 children give a 5-item list.
            for (int i = 0; i < topicCategoryBean.getResult().size(); i++) {
                if (topicCategoryBean.getResult().get(i) != null && topicCategoryBean.getResult().get(i).getChild() != null && topicCategoryBean.getResult().get(i).getChild().size() > 0)
                    mList.addAll(topicCategoryBean.getResult().get(i).getChild());
            }
        }


        mTopicDetaiAdapter = new TopicDetailAdapter(mList, false, isBig);
        // The initial list size is passed as the load-more page size.
        mTopicDetaiAdapter.openLoadMore(mList.size());
        mTopicDetaiAdapter.closeLoadAnimation();
        recyclerview.setAdapter(mTopicDetaiAdapter);
    }

    @Override
    public void initListener() {

        swipeLayout.setOnRefreshListener(this);
        mTopicDetaiAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds a CategoryMore that points the next screen at the topic-category list for
                // this row's category, with exlink false. It then opens PublicUseFirstActivity
                // with page_login 30.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (communityListItemBean != null) {
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);//列表更多的
                    category.setTopiccategory(communityListItemBean.getTopiccategory());//列表更多的
                    category.setExlink(false);
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1.
        page = 1;
        Utils.OkhttpGet().url(url)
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
                        TopicCategoryBean homeCommonBean = Utils.fromJson(s, TopicCategoryBean.class);
                        // Requires status 1 and a non-null result. The children are flattened the
                        // same way as in initData, whatever isBig is.
                        if (homeCommonBean.status == 1 && homeCommonBean.getResult() != null) {
                            mList.clear();
                            for (int i = 0; i < homeCommonBean.getResult().size(); i++) {
                                if (homeCommonBean.getResult().get(i) != null && homeCommonBean.getResult().get(i).getChild() != null && homeCommonBean.getResult().get(i).getChild().size() > 0)
                                    mList.addAll(homeCommonBean.getResult().get(i).getChild());
                            }
                            mTopicDetaiAdapter.setNewData(mList);
                            mTopicDetaiAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            // Status 0 empties the list. Other failing statuses keep the rows and
                            // only stop the spinner.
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

    @Override
    public void onLoadMoreRequested() {
        // The page is incremented before the request. Any response ends loading without adding
        // rows, and only a network error moves the page back.
        page++;
        Utils.OkhttpGet().url(url)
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
                        showLoadCompleteView();
                    }
                });
    }


    /**
     * Ends load-more and shows the not_loading footer, which is inflated once and reused. It is
     * detached from any old parent first, because a view can have only one parent.
     */
    private void showLoadCompleteView() {
        mTopicDetaiAdapter.loadComplete();
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        mTopicDetaiAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            return;
        }
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        mTopicDetaiAdapter.addFooterView(notLoadingView);
    }


}
