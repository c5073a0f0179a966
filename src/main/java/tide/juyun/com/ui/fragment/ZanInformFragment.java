/*
 * Shows the signed-in user's like notifications as a pull-to-refresh, paged list on top of
 * NetworkBaseFragment. setUrl supplies the endpoint and caches it in url, which onRefresh and
 * onLoadMoreRequested reuse. The first response is parsed into mList by onSubLoadFirst, and
 * initView builds the adapter over that list. Refresh resets page to 1 and replaces the data,
 * while load-more advances page and appends. When no further page is available,
 * showLoadCompleteView puts a single shared end-of-list footer on the adapter.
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.ZanInformAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.ZanInformBean;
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

public class ZanInformFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "MyMessageFragment";

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    /**
     * Holds the first page parsed by onSubLoadFirst; it is handed to the adapter in initView, so
     * it must be filled before that call to show anything.
     */
    private ArrayList<ZanInformBean.ZanInformItemBean> mList = new ArrayList<>();
    private ZanInformAdapter zanInformAdapter;
    /**
     * One-based page number of the last page requested; it is reset by onRefresh and moved by
     * onLoadMoreRequested.
     */
    private int page = 1;
    /**
     * Filled by setUrl, so refresh and load-more requests only have an endpoint once setUrl has
     * run.
     */
    private String url = "";
    /**
     * End-of-list footer, inflated once and reused by showLoadCompleteView.
     */
    private View notLoadingView;

    /**
     * Stores isBig in the arguments under the key "type".
     */
    public static ZanInformFragment getInstance(boolean isBig){
        ZanInformFragment communityListFragment = new ZanInformFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type",isBig);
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
        // Kept in the field as well as returned, because the later paged requests build their URLs
        // from it.
        url = NetApi.TOPIC_MSGMYZAN_LIST;
        return NetApi.TOPIC_MSGMYZAN_LIST;
    }

    /**
     * Turns the inherited response text in string into a page state: success for status 1 with at
     * least one item, empty for status 1 with no items or for any other status, and error when
     * parsing or reading the result throws.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState state;
            try {
                ZanInformBean commentInformBean=  Utils.fromJson(string, ZanInformBean.class);
                if (commentInformBean.status == 1) {
                    if (commentInformBean.result != null && commentInformBean.result.size() > 0) {
                        mList = commentInformBean.result;
                        state = LoadingPage.ResultState.STATE_SUCCESSED;
                    } else {
                        // Only this empty case gets an image and a tap action. The non-1 status
                        // branch below sets the hint text only.
                        setEmptyHintImage(R.mipmap.no_data);
                        setEmptyHintText("暂时没有点赞通知哦");
                        onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                            @Override
                            public void onSubEmptyClick() {
                                Intent goHomeIntent = new Intent(mContext, MainActivitySecond.class);
                                // CLEAR_TOP with SINGLE_TOP brings back an existing main screen
                                // and drops the activities above it, instead of stacking a new
                                // copy.
                                goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mContext.startActivity(goHomeIntent);
                            }
                        });
                        state = LoadingPage.ResultState.STATE_EMPTY;
                    }

                } else {
                    setEmptyHintText("暂时没有点赞通知哦");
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
        // Posts event "1" on the default EventBus once the view is initialised, for whichever
        // subscribers listen for it.
        EventBus.getDefault().post(new MessageEvent("1"));
      swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        zanInformAdapter=new ZanInformAdapter(mContext,mList);
        // The size of the first page is passed to openLoadMore as its page-size argument.
        zanInformAdapter.openLoadMore(mList.size());
        zanInformAdapter.closeLoadAnimation();
        recyclerview.setAdapter(zanInformAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        zanInformAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                ZanInformBean.ZanInformItemBean commentInformItemBean = (ZanInformBean.ZanInformItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (commentInformItemBean != null) {
                    // Profiles open only for a logged-in user, read from the "login_state"
                    // preference. Otherwise the login screen opens instead.
                    if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                        // The bean carries only the user id of the person who liked.
                        CommunityListItemBean communityListItemBean = new CommunityListItemBean();
                        communityListItemBean.setUserid(commentInformItemBean.userid);

                        Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                        // Type 0 marks the viewer's own posts and type 1 someone else's. A null
                        // userid always gives 1.
                        if (commentInformItemBean.userid!=null&&commentInformItemBean.userid.equals(SharePreUtil.getString(mContext, "userid", ""))){
                            postIntent.putExtra("type",0);
                        }else{
                            postIntent.putExtra("type",1);
                        }
                        postIntent.putExtra("communityListItemBean",communityListItemBean);
                        getContext().startActivity(postIntent);
                    }else{
                        startActivity(new Intent(mContext, LoginNewActivity.class));
                    }

                }
            }

        });
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, so a later load-more requests page 2.
        page = 1;
        Utils.OkhttpGet()
                .url(url)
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
                        ZanInformBean homeCommonBean =  Utils.fromJson(s, ZanInformBean.class);

                        // With status 1 the list becomes the new result, or an empty list when
                        // result is null. The footer is removed so load-more can run again.
                        if (homeCommonBean.status == 1) {

                                mList.clear();
                                mList = homeCommonBean.result != null ? homeCommonBean.result : new ArrayList<ZanInformBean.ZanInformItemBean>();
                                zanInformAdapter.setNewData(mList);
                                zanInformAdapter.removeAllFooterView();
                                swipeLayout.setRefreshing(false);

                        } else {
                            // Status 0 empties the list. Any other non-1 status leaves the current
                            // items in place, and only the spinner is stopped.
                            if (homeCommonBean.status==0){
                                mList.clear();
                                zanInformAdapter.setNewData(mList);
                                zanInformAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }

                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {

        // The counter is advanced before the request. Failure paths step it back so the next
        // scroll asks for the same page; for example, a failed page 3 returns page to 2, and the
        // retry requests 3 again.
        page++;
        Utils.OkhttpGet()
                .url(url)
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
                        ZanInformBean goodsRecommentBean =  Utils.fromJson(s, ZanInformBean.class);

                        if (goodsRecommentBean.status == 1) {

                            // An empty page from a status 1 response shows the end footer but
                            // keeps page advanced.
                            if (goodsRecommentBean.result!=null&&goodsRecommentBean.result.size() > 0)
                                zanInformAdapter.addData(goodsRecommentBean.result);
                            else {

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
     * Ends the current load-more cycle and shows exactly one "no more" footer.
     */
    private void showLoadCompleteView() {
        zanInformAdapter.loadComplete();
        if (notLoadingView == null) {
            if (getActivity() != null) {
                // The RecyclerView's parent is passed only for layout params; attachToRoot is
                // false so the view is not added there.
                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
            }
        }
        // All footers are removed before adding the view, so repeated calls never stack footers.
        zanInformAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            // With no activity to inflate from, the footers stay cleared and no end view is shown.
            return;
        }
        // A View can belong to only one parent. Adding it while it is still attached elsewhere
        // throws IllegalStateException, so it is detached first.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        zanInformAdapter.addFooterView(notLoadingView);

    }

}
