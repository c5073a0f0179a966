/*
 * Shows a paged list of the people the user follows, or the user's fans when the list type is 1,
 * and lets the user follow or unfollow each one. setUrl supplies the first-page address, and
 * onSubLoadFirst parses the inherited string field into mList and total. initData then wraps mList
 * in the adapter. Pull-to-refresh reloads page 1 and scrolling to the end asks for the next page,
 * and both use the shared page and url fields. A follow toggle posts FocusFriendRigEvent, and
 * every FocusFriendLeftEvent received between init and onDestroy triggers a refresh.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.FocusCountAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.FocusCountResponse;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.FocusFriendLeftEvent;
import tide.juyun.com.bean.event.FocusFriendRigEvent;
import tide.juyun.com.bean.event.MessageEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MyPostListActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class FocusCountRigFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "FocusCountFragment";
    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private FocusCountAdapter mFocusCountAdapter;

    private View notLoadingView;
    private String docid = "";
    /**
     * Page last requested. Refresh resets it to 1. Load-more increments it before the request and
     * steps it back when the request fails or the server status is not 1.
     */
    private int page = 1;
    /**
     * Rows shown by the adapter. Both the first load and a refresh replace this reference with the
     * list from the response, and refresh hands the new reference to the adapter through
     * setNewData.
     */
    private ArrayList<FocusCountResponse.FocusCountItemBean> mList = new ArrayList<>();
    private boolean isBig;
    /**
     * Bare endpoint without the listtype query. setUrl appends listtype only to its return value,
     * so refresh and load-more pass listtype again as a parameter.
     */
    private String url;
    private TopicCategoryBean topicCategoryBean;
    /**
     * List type from the arguments: 0 for followed people, 1 for fans. It is filled only in setUrl
     * and is later read by initData, the click handler and the footer text.
     */
    private int mPosition;
    /**
     * Count from the first load only. Refreshes never update it, so the footer always shows the
     * first figure.
     */
    private int total;

    public static FocusCountRigFragment getInstance(int position, String listUrl) {
        FocusCountRigFragment focusCountFragment = new FocusCountRigFragment();
        Bundle bundle = new Bundle();
        // Stored under the key that setUrl reads back as the list type.
        bundle.putInt("position", position);
        bundle.putString("listUrl", listUrl);
        focusCountFragment.setArguments(bundle);
        return focusCountFragment;
    }

    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        mPosition = getArguments().getInt("position", 0);
        url = NetApi.TOPIC_WATCH_INFO;

        // For example, position 1 returns TOPIC_WATCH_INFO followed by "?listtype=1", while the
        // url field keeps the bare address.
        return url + "?listtype=" + mPosition;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState result = null;
        try {
            FocusCountResponse topicCategoryBean = Utils.fromJson(string, FocusCountResponse.class);
            if (topicCategoryBean.status == 1) {
                // total is read before the null check on result, so a missing result throws here
                // and the catch reports STATE_ERROR rather than an empty page.
                total = topicCategoryBean.result.count;
                if (topicCategoryBean.result != null && topicCategoryBean.result.list != null && topicCategoryBean.result.list.size() > 0) {
                    // The parsed list replaces mList, and initData later builds the adapter on
                    // this same reference.
                    mList = topicCategoryBean.result.list;
                    result = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    // The hint depends on the list type: 0 gets the following-list text, and any
                    // other value gets the fans text.
                    if (mPosition == 0) {
                        setEmptyHintText("您还未关注任何人,快去关注吧");
                    } else {
                        setEmptyHintText("您还未有粉丝～～");
                    }

                    // Tapping the empty page opens the topic screen. CLEAR_TOP with SINGLE_TOP
                    // reuses an instance already on the back stack instead of stacking a new one.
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
                // Any status other than 1 shows an empty page with a topic hint rather than an
                // error page.
                setEmptyHintText("您还未关注任何话题");
                result = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            // Any parse failure, or a null anywhere in the chain above, ends in the error state.
            LogUtil.e(TAG, "解析异常");
            result = LoadingPage.ResultState.STATE_ERROR;
        }

        return result;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_focuscount;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so onShowMessageEvent receives events
        // only for the fragment's lifetime.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new MessageEvent("1"));
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mFocusCountAdapter = new FocusCountAdapter(mContext, mList, mPosition);
        // The first page's item count is passed as the load-more page size.
        mFocusCountAdapter.openLoadMore(mList.size());
        mFocusCountAdapter.closeLoadAnimation();
        recyclerview.setAdapter(mFocusCountAdapter);
    }

    @Override
    public void initListener() {

        swipeLayout.setOnRefreshListener(this);
        mFocusCountAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-empty companyid opens the company home. Otherwise, a logged-in user sees
                // that person's posts, and a logged-out user is sent to login.
                FocusCountResponse.FocusCountItemBean focusCountItemBean = (FocusCountResponse.FocusCountItemBean) adapter.getItem(position);
                if (focusCountItemBean != null) {
                    if (!TextUtils.isEmpty(focusCountItemBean.companyid)) {
                        Intent hotDetailIntent = new Intent(mContext, CompanyHomeActivity.class);
                        hotDetailIntent.putExtra("name", focusCountItemBean.username);
                        hotDetailIntent.putExtra("company", focusCountItemBean.companyid);
                        startActivity(hotDetailIntent);
                    } else {
                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                            //跳转到详情
                            CommunityListItemBean communityListItemBean = new CommunityListItemBean();
                            communityListItemBean.setUserid(focusCountItemBean.userid);
                            Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                            // type is 0 when the row's userid equals the stored id of the
                            // logged-in user, and 1 otherwise. A null userid counts as someone
                            // else.
                            if (focusCountItemBean.userid != null && focusCountItemBean.userid.equals(SharePreUtil.getString(mContext, "userid", ""))) {
                                postIntent.putExtra("type", 0);
                            } else {
                                postIntent.putExtra("type", 1);
                            }

                            postIntent.putExtra("communityListItemBean", communityListItemBean);
                            getContext().startActivity(postIntent);
                        } else {
                            startActivity(new Intent(mContext, LoginNewActivity.class));
                        }
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_focus:
                        // Only the follow button's child click is handled, and the position
                        // indexes the adapter's current data.
                        focusFriend((FocusCountResponse.FocusCountItemBean) mFocusCountAdapter.getItem(position), position);
                        break;
                }
            }
        });
    }

    /**
     * Sends a follow toggle for the row's user. On status 1 it flips the row's watchflag and
     * redraws only that row. Logged-out users go to the login screen and no request is sent.
     */
    private void focusFriend(FocusCountResponse.FocusCountItemBean itenBean, int position) {
        // The flag is saved before the request so the callback flips the value the row had at tap
        // time.
        mWatch = itenBean.watchflag;
        LogUtil.e(TAG, "mWatch==" + mWatch);
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.TOPIC_FREIEND_WATCH)
                    .addParams("bewatchuserid", itenBean.userid)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    Utils.getErrMsg(s);
                    if (status == 1) {
                        // A value of 0 becomes 1 and any other value becomes 0. For example,
                        // watchflag 1 becomes 0 after an unfollow.
                        itenBean.watchflag = mWatch == 0 ? 1 : 0;
                        mFocusCountAdapter.notifyItemChanged(position);
                        EventBus.getDefault().post(new FocusFriendRigEvent(1));
                    }
                }
            });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }


    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so the next load-more asks for page 2.
        page = 1;
        Utils.OkhttpGet().url(url)
                .addParams("page", page + "")
                .addParams("listtype", mPosition + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        FocusCountResponse homeCommonBean = Utils.fromJson(s, FocusCountResponse.class);
                        if (homeCommonBean.status == 1) {
                            // Clearing first empties the list the adapter currently holds. If the
                            // result or its list is missing, that empty list stays and no rows are
                            // shown.
                            mList.clear();
                            if (homeCommonBean.result != null && homeCommonBean.result.list != null) {
                                mList = homeCommonBean.result.list;
                            }
                            mFocusCountAdapter.setNewData(mList);
                            // Dropping the end footer lets load-more appear again after a refresh.
                            mFocusCountAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            // Status 0 empties the list. Any other non-1 status keeps the current
                            // rows and only stops the spinner.
                            if (homeCommonBean.status == 0) {
                                mList.clear();
                                mFocusCountAdapter.setNewData(mList);
                                mFocusCountAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request. For example, after page 1 this asks for page 2; if that
        // fails, page drops back to 1 and the next scroll retries page 2.
        page++;
        Utils.OkhttpGet().url(url)
                .addParams("page", page + "")
                .addParams("listtype", mPosition + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        FocusCountResponse goodsRecommentBean = Utils.fromJson(s, FocusCountResponse.class);
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.result != null && goodsRecommentBean.result.list != null && goodsRecommentBean.result.list.size() > 0) {
                                // New rows are appended after the current ones.
                                mFocusCountAdapter.addData(goodsRecommentBean.result.list);
                            } else {
                                // An empty page with status 1 ends loading but leaves the page
                                // number advanced.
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
     * Ends the load-more state and shows a single end footer. The footer is inflated once and
     * reused, and its text is fixed at inflation from total and mPosition: 0 gives a following
     * count and 1 gives a fan count.
     */
    private void showLoadCompleteView() {
        mFocusCountAdapter.loadComplete();
        // Without an activity nothing is inflated, so on that path only the old footers are
        // removed.
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_data_focus, (ViewGroup) recyclerview.getParent(), false);
            if (mPosition == 0) {
                TextView viewById = (TextView) notLoadingView.findViewById(R.id.tv_text);
                viewById.setText("你关注了" + total + "位朋友");
            } else if (mPosition == 1) {
                TextView viewById = (TextView) notLoadingView.findViewById(R.id.tv_text);
                viewById.setText("你有" + total + "个粉丝");
            }

        }
        mFocusCountAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier parent before being
        // added again.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        mFocusCountAdapter.addFooterView(notLoadingView);
    }

    /**
     * Watch flag of the row being toggled, shared by focusFriend and its response callback.
     */
    int mWatch;

    //注销EventBus，防止内存泄漏
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread so the refresh can touch views. Each FocusFriendLeftEvent reloads
     * page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusFriendLeftEvent loginEventBean) {
        onRefresh();
    }
}
