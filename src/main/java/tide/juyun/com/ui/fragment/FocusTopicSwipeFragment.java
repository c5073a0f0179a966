/*
 * Shows the topics the user follows as a pull-to-refresh list whose rows can be swiped to unfollow
 * or follow, or tapped to open. setUrl picks the endpoint from the fragment arguments, and
 * onSubLoadFirst turns the inherited response text into a content, empty or error state. initData
 * then fills mList and creates the adapter, and initListener wires the row callbacks to that
 * adapter. A successful follow request and a pull-to-refresh both go through onRefresh, which
 * refetches page 1 and rebuilds mList in place. Load-more advances a page counter and ends with a
 * fixed end-of-list footer.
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
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.TopicDetailSwipeAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.FocusTopicEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.ui.view.swipe.SwipeItemLayout2;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class FocusTopicSwipeFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "FocusTopicFragment";
    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private TopicDetailSwipeAdapter mTopicDetaiAdapter;
    private TopicCategoryBean topicCategoryBean;
    /**
     * Page counter for url: onRefresh resets it to 1, and onLoadMoreRequested increments it and
     * steps it back when the request fails.
     */
    private int page;
    /**
     * Read from the "type" argument in setUrl: true selects the hot-category endpoint and false
     * the watched-topic endpoint, and initData fills mList only when it is false.
     */
    private boolean isBig;
    /**
     * Assigned in setUrl and reused by onRefresh and onLoadMoreRequested, so those requests depend
     * on setUrl having run first.
     */
    private String url;
    /**
     * The adapter is given this same list object in its constructor and again in setNewData, so
     * clearing or adding here acts on the list the adapter was handed.
     */
    private List<TopicCategoryBean.TopicCategoryItemBean.Child> mList = new ArrayList<>();
    private String docid = "";

    /**
     * End-of-list footer, inflated on first use and reused afterwards.
     */
    private View notLoadingView;

    /**
     * Stores isBig under the "type" key; setUrl reads it back and falls back to false if the key
     * is absent.
     */
    public static FocusTopicSwipeFragment getInstance(boolean isBig) {
        FocusTopicSwipeFragment communityListFragment = new FocusTopicSwipeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", isBig);

        communityListFragment.setArguments(bundle);

        return communityListFragment;
    }

    @Override
    public void isSubHideHead() {
        // Constants.ISHASHEAD is a shared static flag, so any other code that reads it sees false
        // after this runs.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        // getArguments() must be non-null here, as it is when the fragment comes from getInstance.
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
        LoadingPage.ResultState state;
        try {
            // Any exception in this block, including a parse failure, is caught below and gives
            // STATE_ERROR.
            topicCategoryBean = Utils.fromJson(string, TopicCategoryBean.class);
            if (topicCategoryBean.status == 1) {
                // Success needs status 1 and at least one category; status 1 with a null or empty
                // result shows the prompt to follow topics.
                if (topicCategoryBean.getResult() != null && topicCategoryBean.getResult().size() > 0) {
                    state = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("您还未关注任何话题,快去关注吧");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                            // CLEAR_TOP together with SINGLE_TOP brings back an existing
                            // InterstingTopicActivity in the task instead of stacking a new copy
                            // on top of it.
                            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    state = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                // Any other status also counts as empty, but it sets no image and no click
                // handler.
                setEmptyHintText("您还未关注任何话题");
                state = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            state = LoadingPage.ResultState.STATE_ERROR;
        }
        return state;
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
            // Flattens the categories into one list of child topics with watchstatus 1. For
            // example, two categories whose children have statuses [1,0] and [1] give two rows.
            // Null categories and categories with no children are skipped.
            for (int i = 0; i < topicCategoryBean.getResult().size(); i++) {
                if (topicCategoryBean.getResult().get(i) != null
                        && topicCategoryBean.getResult().get(i).getChild() != null
                        && topicCategoryBean.getResult().get(i).getChild().size() > 0) {
                    for (int j = 0; j < topicCategoryBean.getResult().get(i).getChild().size(); j++) {
                        if (topicCategoryBean.getResult().get(i).getChild().get(j).getWatchstatus() == 1) {
                            mList.add(topicCategoryBean.getResult().get(i).getChild().get(j));
                        }
                    }
                }
            }
        }
        mTopicDetaiAdapter = new TopicDetailSwipeAdapter(mList, false, isBig);
        // The number of rows loaded at start is passed to openLoadMore.
        mTopicDetaiAdapter.openLoadMore(mList.size());
        mTopicDetaiAdapter.closeLoadAnimation();
        recyclerview.setAdapter(mTopicDetaiAdapter);
    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);

        recyclerview.addOnItemTouchListener(new SwipeItemLayout2.OnSwipeItemTouchListener(mContext));
        // mTopicDetaiAdapter is created only in initData, so this must run after initData or it
        // fails with a null adapter.
        mTopicDetaiAdapter.setOnDelListener(new TopicDetailSwipeAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // The delete and follow actions both send the same request for the row's topic
                // category.
                focusTopic(pos, mTopicDetaiAdapter.getItem(pos));
            }

            @Override
            public void onFocus(int pos) {
                focusTopic(pos, mTopicDetaiAdapter.getItem(pos));
            }

            @Override
            public void onToDetail(int pos) {
                // Builds a CategoryMore from the tapped row to open that topic's list in
                // PublicUseFirstActivity; if the adapter has no item at pos, nothing happens.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = mTopicDetaiAdapter.getItem(pos);
                LogUtil.e(TAG, "position===" + pos);
                if (communityListItemBean != null) {
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    category.setExlink(false);
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
            }
        });
    }

    private void focusTopic(final int position, TopicCategoryBean.TopicCategoryItemBean.Child item) {
        // The login flag is read from shared preferences; without it no request is sent and the
        // login screen opens instead.
        boolean login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
        if (login_state) {
            Utils.OkhttpGet().url(NetApi.TOPIC_WATCH)
                    .addParams("topiccategory", item.getTopiccategory())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            // The server message is toasted whatever the status; only status 1
                            // posts FocusTopicEvent(1) on the default EventBus and reloads the
                            // list so the change appears.
                            int status = Utils.getErrcode(s);
                            String msg = Utils.getErrMsg(s);
                            showToast(msg);
                            if (status == 1) {
                                EventBus.getDefault().post(new FocusTopicEvent(1));
                                onRefresh();
                            }
                        }
                    });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    @Override
    public void onRefresh() {
        // Always restarts at page 1 and replaces the whole list. The refresh spinner is stopped on
        // every path, including a network error, a parse failure and an unknown status.
        page = 1;
        Utils.OkhttpGet().url(url)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        TopicCategoryBean homeCommonBean = null;
                        try {
                            homeCommonBean = Utils.fromJson(s, TopicCategoryBean.class);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "解析异常");
                        }
                        if (homeCommonBean == null) {
                            swipeLayout.setRefreshing(false);
                        } else if (homeCommonBean.status == 1 && homeCommonBean.getResult() != null) {
                            // Same filter as initData: only children with watchstatus 1 are kept,
                            // and the list is cleared first so rows are not duplicated.
                            mList.clear();
                            for (int i = 0; i < homeCommonBean.getResult().size(); i++) {
                                if (homeCommonBean.getResult().get(i) != null
                                        && homeCommonBean.getResult().get(i).getChild() != null
                                        && homeCommonBean.getResult().get(i).getChild().size() > 0) {
                                    for (int j = 0; j < homeCommonBean.getResult().get(i).getChild().size(); j++) {
                                        if (homeCommonBean.getResult().get(i).getChild().get(j).getWatchstatus() == 1) {
                                            mList.add(homeCommonBean.getResult().get(i).getChild().get(j));
                                        }
                                    }
                                }
                            }
                            mTopicDetaiAdapter.setNewData(mList);
                            // Drops the end-of-list footer that load-more may have added.
                            mTopicDetaiAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else if (homeCommonBean.status == 0) {
                            // Status 0 empties the list and the adapter; any other status leaves
                            // the current rows in place.
                            mList.clear();
                            mTopicDetaiAdapter.setNewData(mList);
                            mTopicDetaiAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advanced before the request is sent; onError steps it back so the next attempt asks for
        // the same page again.
        page++;
        Utils.OkhttpGet().url(url)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // Any reply, whatever its content, ends loading and shows the end-of-list
                        // footer.
                        showLoadCompleteView();
                    }
                });

    }


    private void showLoadCompleteView() {
        // Ends the adapter's loading state before the footers are swapped.
        mTopicDetaiAdapter.loadComplete();
        // Inflated only while an activity is attached; the parent is passed only for layout
        // params, with attach set to false.
        if (notLoadingView == null && getActivity() != null) { //创建底部
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }

        mTopicDetaiAdapter.removeAllFooterView();
        // Still null means the fragment has no activity, so no footer is added.
        if (notLoadingView == null) {
            return;
        }
        // A View can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so the cached footer is detached first.
        ViewParent parent = notLoadingView.getParent();
        if(parent!=null){
            ViewGroup parent1= (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        mTopicDetaiAdapter.addFooterView(notLoadingView);
    }


}
