/*
 * Shows a paged list of wallet notices with the user's coin total above it, with pull-to-refresh
 * and load-more. setUrl caches the list address in url, and onSubLoadFirst parses the inherited
 * first-page response, taking score and the first page into mList. initView then shows the score
 * and builds the adapter over mList. onRefresh and onLoadMoreRequested reuse url with only a page
 * parameter and share the page counter. Tapping a row or its avatar opens that user's post list
 * when logged in, or the login screen otherwise, and the back view finishes the host activity.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.PurseInformAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.PurseBean;
import tide.juyun.com.bean.event.MessageEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.MyPostListActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class PurseInformFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "MyMessageFragment";
    private PurseInformAdapter purseInformAdapter;
    /**
     * Page number of the latest request. Refresh resets it, load-more raises it, and an error or a
     * non-1 status lowers it again.
     */
    private int page = 1;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    private View notLoadingView;
    /**
     * List address cached by setUrl so refresh and load-more can reuse it.
     */
    private String url = "";
    /**
     * Current items. A status-1 refresh clears this list and swaps in the server list, or keeps
     * the cleared one when the server list is null.
     */
    private ArrayList<PurseBean.PurseInformItemBean> mList = new ArrayList<>();
    /**
     * Coin total from the first-page response. Only onSubLoadFirst sets it and only initView shows
     * it, so a refresh leaves the text unchanged.
     */
    private int score;

    public PurseInformFragment() {
    }

    /**
     * Stores isBig in the arguments under the key "type".
     */
    public static PurseInformFragment getInstance(boolean isBig) {
        PurseInformFragment communityListFragment = new PurseInformFragment();
        Bundle bundle = new Bundle();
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
        url = NetApi.TOPIC_MSGMYMONEY_LIST;
        // The first request carries no page parameter, unlike refresh and load-more.
        return NetApi.TOPIC_MSGMYMONEY_LIST;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        PurseBean commentInformBean;
        try {
            commentInformBean = Utils.fromJson(string, PurseBean.class);
            // Only status 1 reads score, and score keeps its default 0 when result is null.
            if (commentInformBean.status == 1) {
                if (commentInformBean.result != null) {
                    score = commentInformBean.result.score;
                }
                // Success needs at least one item. Status 1 with an empty or missing list shows
                // the empty page, whose tap returns to the main screen.
                if (commentInformBean.result != null && commentInformBean.result.list != null && commentInformBean.result.list.size() > 0) {
                    mList = commentInformBean.result.list;
                    return LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("暂时没有钱包通知哦");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, MainActivitySecond.class);
                            // CLEAR_TOP with SINGLE_TOP reuses a running main screen and closes
                            // the screens above it instead of stacking a new one.
                            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    return LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                // Any other status sets only the hint text and leaves the image and tap action as
                // they already are.
                setEmptyHintText("暂时没有评论通知哦");
                return LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            return LoadingPage.ResultState.STATE_ERROR;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_purseinform;
    }

    @Override
    public void init() {
        // Posts MessageEvent("1") on the event bus each time init runs; this fragment registers no
        // subscriber itself.
        EventBus.getDefault().post(new MessageEvent("1"));
        swipeLayout.setColorSchemeResources(R.color.main_blue,
                R.color.colorAccent);
    }

    @Override
    public void initView() {
        // Shows score as it stands when this runs, so it reads 0 unless a successful first load
        // set it.
        tv_total_money.setText("金币：" + score);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        purseInformAdapter = new PurseInformAdapter(mContext, mList);
        // openLoadMore takes the current item count as the page size, and load animations stay off
        // for this list.
        purseInformAdapter.openLoadMore(mList.size());
        purseInformAdapter.closeLoadAnimation();
        recyclerview.setAdapter(purseInformAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        purseInformAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
                                                @Override
                                                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    PurseBean.PurseInformItemBean commentInformItemBean =
                                                            (PurseBean.PurseInformItemBean) adapter.getItem(position);
                                                    LogUtil.e(TAG, "position===" + position);
                                                    if (commentInformItemBean != null) {

                                                        // Login state comes from shared preferences; without
                                                        // it the tap opens the login screen.
                                                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                                                            CommunityListItemBean communityListItemBean = new CommunityListItemBean();
                                                            communityListItemBean.setUserid(commentInformItemBean.userid);

                                                            Intent postIntent = new Intent(mContext, MyPostListActivity.class);


                                                            // type is 0 when the row's user id matches the
                                                            // stored userid, and 1 otherwise, including when the
                                                            // row has no user id.
                                                            if (commentInformItemBean.userid != null && commentInformItemBean.userid.equals(SharePreUtil.getString(mContext, "userid", ""))) {
                                                                postIntent.putExtra("type", 0);
                                                            } else {
                                                                postIntent.putExtra("type", 1);
                                                            }
                                                            // Only the user id is set on the bean handed to the
                                                            // post list.
                                                            postIntent.putExtra("communityListItemBean", communityListItemBean);
                                                            getContext().startActivity(postIntent);

                                                        } else {
                                                            startActivity(new Intent(mContext, LoginNewActivity.class));
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                    PurseBean.PurseInformItemBean commentInformItemBean =
                                                            (PurseBean.PurseInformItemBean) adapter.getItem(position);
                                                    LogUtil.e(TAG, "item_position===" + position);
                                                    // Runs the listener's default child-click handling
                                                    // before the switch.
                                                    super.onItemChildClick(adapter, view, position);
                                                    if (commentInformItemBean != null) {
                                                        switch (view.getId()) {
                                                            // Only the avatar reacts, and it repeats the row-tap
                                                            // routing.
                                                            case R.id.iv_icon:
                                                                //点击头像后去往帖子列表页
                                                                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                                                                    CommunityListItemBean communityListItemBean = new CommunityListItemBean();
                                                                    communityListItemBean.setUserid(commentInformItemBean.userid);
                                                                    Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                                                                    if (commentInformItemBean.userid != null && commentInformItemBean.userid.equals(SharePreUtil.getString(mContext, "userid", ""))) {
                                                                        postIntent.putExtra("type", 0);
                                                                    } else {
                                                                        postIntent.putExtra("type", 1);
                                                                    }
                                                                    postIntent.putExtra("communityListItemBean", communityListItemBean);
                                                                    getContext().startActivity(postIntent);
                                                                } else {
                                                                    startActivity(new Intent(mContext, LoginNewActivity.class));
                                                                }
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
        );


    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1.
        page = 1;

        Utils.OkhttpGet()
                .url(url)//
                .addParams("page", page + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        PurseBean homeCommonBean = Utils.fromJson(response, PurseBean.class);


                        // Status 1 clears the old list before swapping. If result or its list is
                        // null, mList stays the emptied old list, so the adapter shows no rows.
                        if (homeCommonBean.status == 1) {
                            mList.clear();
                            if (homeCommonBean.result != null && homeCommonBean.result.list != null) {
                                mList = homeCommonBean.result.list;
                            }
                            purseInformAdapter.setNewData(mList);
                            purseInformAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            // Status 0 also empties the list; other statuses only stop the spinner
                            // and keep the current rows.
                            if (homeCommonBean.status == 0) {
                                mList.clear();
                                purseInformAdapter.setNewData(mList);
                                purseInformAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised first. An error or a non-1 status lowers it again, but status 1 with no items
        // keeps it, so after an empty page 2 the next request asks for page 3.
        page++;
        Utils.OkhttpGet()
                .url(url)//
                .addParams("page", page + "")//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String response) {

                        PurseBean goodsRecommentBean = Utils.fromJson(response, PurseBean.class);
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.result != null && goodsRecommentBean.result.list != null && goodsRecommentBean.result.list.size() > 0) {

                                // Appends the next page to the adapter's data.
                                purseInformAdapter.addData(goodsRecommentBean.result.list);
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

    private void showLoadCompleteView() {
        // Ends the adapter's loading state before the footer is shown.
        purseInformAdapter.loadComplete();
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        // Every footer is removed first, even when the view could not be inflated because the
        // fragment has no activity.
        purseInformAdapter.removeAllFooterView();

        if (notLoadingView == null) {
            return;
        }
        // Detaching from an earlier parent keeps ViewGroup from refusing a child that already has
        // one.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        purseInformAdapter.addFooterView(notLoadingView);
    }

    /**
     * Bound to the back view; it finishes the hosting activity.
     */
    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;

            default:
                break;
        }
    }
}
