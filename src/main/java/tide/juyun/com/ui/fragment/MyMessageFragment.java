/*
 * Shows a list of message entries. onSubLoadFirst parses the inherited string response into mList,
 * and initView builds the adapter from that list. Pull-to-refresh and each posted MessageEvent
 * reload page one through onRefresh, while load-more fetches the next page and appends it. Unless
 * the stored preference "is_community_relative_show" is "0", only the fourth item is shown, both
 * in initView and after a refresh. Tapping an item opens PublicUseFirstActivity with a page_login
 * value chosen by the item's type, and the EventBus registration made in init is undone in
 * onDestroy.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.MessageAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.MessageBean;
import tide.juyun.com.bean.event.MessageEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.AddressBookActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class MyMessageFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "MyMessageFragment";
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private MessageAdapter messageAdapter;
    private ArrayList<MessageBean.MessageItemBean> mList = new ArrayList<>();
    /**
     * Current page number: onRefresh resets it to 1, and load-more raises it before each request
     * and lowers it again when that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Empty until setUrl runs, and onRefresh and onLoadMoreRequested both request this address, so
     * they depend on setUrl having been called first.
     */
    private String url = "";
    /**
     * Inflated once, on first need, in showLoadCompleteView, then reused as the end-of-list
     * footer.
     */
    private View notLoadingView;

    /**
     * The isBig flag is stored under "type" in the arguments, but nothing in this class reads it
     * back.
     */
    public static MyMessageFragment getInstance(boolean isBig) {
        MyMessageFragment communityListFragment = new MyMessageFragment();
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
        // Caches the address in url as a side effect so the refresh and load-more requests can
        // reuse it.
        url = NetApi.TOPIC_MSG_LIST;
        return NetApi.TOPIC_MSG_LIST;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState resultState;
        try {
            // Any exception here, including reading status from a null parse result, falls to the
            // catch and yields STATE_ERROR.
            MessageBean messageBean = Utils.fromJson(string, MessageBean.class);
            if (messageBean.status == 1) {
                if (messageBean.result != null && messageBean.result.size() > 0) {
                    // Replaces the list reference, and initView builds the adapter from whatever
                    // mList holds when it runs.
                    mList = messageBean.result;
                    resultState = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("暂时没有消息哦");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent intent = new Intent(mContext, MainActivitySecond.class);
                            // SINGLE_TOP with CLEAR_TOP brings an existing MainActivitySecond to
                            // the front and removes activities above it, instead of stacking a new
                            // copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                    });
                    resultState = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                // A status other than 1 is also shown as empty, but with no image and no click
                // handler set.
                setEmptyHintText("暂时没有消息哦");
                resultState = LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            resultState = LoadingPage.ResultState.STATE_ERROR;
        }
        return resultState;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mymessage;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        // Unless the community entries are switched off, only the fourth message item is shown
        if (SharePreUtil.getString(mContext, "is_community_relative_show", "1").equals("0")) {
            // With "0" the whole list is shown; the default "1" when the key is unset means the
            // filtered branch is taken.
            messageAdapter = new MessageAdapter(mContext, mList);
        } else {
            ArrayList<MessageBean.MessageItemBean> messageItemBeans = new ArrayList<>();
            messageItemBeans.clear();
            // With three or fewer items the adapter starts empty; with five items only index 3 is
            // shown.
            if (mList != null && mList.size() > 3) {
                messageItemBeans.add(mList.get(3));
            }
            messageAdapter = new MessageAdapter(mContext, messageItemBeans);
        }
        recyclerview.setAdapter(messageAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        // Maps the item type to page_login: 1 gives 50, 2 gives 70, 3 gives 80 and 4 gives 60. Any
        // other type does nothing.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MessageBean.MessageItemBean messageItemBean = (MessageBean.MessageItemBean) baseQuickAdapter.getItem(position);
                LogUtil.e(TAG, "position===" + position + "---" + (messageItemBean != null) + "type==" + (messageItemBean != null ? String.valueOf(messageItemBean.type) : ""));
                // Positions where getItem yields no item are skipped, so the switch never reads a
                // null bean.
                if (messageItemBean != null) {
                    switch (messageItemBean.type) {
                        case 1:
                            Intent collentIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            collentIntent.putExtra("page_login", 50);
                            getContext().startActivity(collentIntent);
                            break;
                        case 2:
                            Intent pursenIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            pursenIntent.putExtra("page_login", 70);
                            getContext().startActivity(pursenIntent);
                            break;
                        case 3:
                            Intent zandIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            zandIntent.putExtra("page_login", 80);
                            getContext().startActivity(zandIntent);
                            break;
                        case 4:
                            Intent commentIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            commentIntent.putExtra("page_login", 60);
                            getContext().startActivity(commentIntent);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page one, so later load-more requests continue from page
        // 2.
        page = 1;
        Utils
                .OkhttpGet()
                .url(url)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        // The callback can arrive after the bound view is gone, which is why
                        // swipeLayout is null-checked before the spinner is stopped.
                        if (swipeLayout != null) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        MessageBean homeCommonBean = Utils.fromJson(response, MessageBean.class);
                        if (homeCommonBean.status == 1) {
                            // The old list is cleared before the reference is swapped.
                            mList.clear();
                            // A null result becomes an empty list, so the size check and
                            // setNewData below never get null.
                            mList = homeCommonBean.result != null ? homeCommonBean.result : new ArrayList<MessageBean.MessageItemBean>();
                            // Applies the same fourth-item filter as initView, so a refresh shows
                            // the same subset as the first load.
                            if (SharePreUtil.getString(mContext, "is_community_relative_show", "1").equals("0")) {
                                messageAdapter.setNewData(mList);
                            } else {
                                ArrayList<MessageBean.MessageItemBean> messageItemBeans = new ArrayList<>();
                                messageItemBeans.clear();
                                if (mList != null && mList.size() > 3) {
                                    messageItemBeans.add(mList.get(3));
                                }
                                messageAdapter.setNewData(messageItemBeans);
                            }
                            // Removes the end-of-list footer so load-more can run again after a
                            // refresh.
                            messageAdapter.removeAllFooterView();
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                        } else if (homeCommonBean.status == 0) {
                            // Status 0 empties the shown list, while any other non-1 status keeps
                            // the current items and only stops the spinner.
                            mList.clear();
                            messageAdapter.setNewData(mList);
                            messageAdapter.removeAllFooterView();
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                        } else {
                            if (swipeLayout != null) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request. If pages 1 and 2 are loaded, this asks for page
        // 3; on failure page drops back to 2.
        page++;
        Utils
                .OkhttpGet()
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
                    public void onResponse(Call call, String response) {
                        MessageBean goodsRecommentBean = Utils.fromJson(response, MessageBean.class);
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.result != null && goodsRecommentBean.result.size() > 0) {
                                // New items go straight to the adapter, not into mList, and skip
                                // the fourth-item filter used on refresh.
                                messageAdapter.addData(goodsRecommentBean.result);
                            } else {
                                // An empty page ends loading without lowering page, so a later
                                // request asks for the page after it.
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
     * Ends the adapter's load-more state and replaces any footer with the not_loading view.
     */
    private void showLoadCompleteView() {
        messageAdapter.loadComplete();
        // getActivity is null once the fragment is detached, and then no footer is inflated or
        // added.
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        messageAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            return;
        }
        // A view can have only one parent, so the reused footer is detached from any earlier
        // parent before it is added again.
        ViewGroup vpg = (ViewGroup) notLoadingView.getParent();
        if (vpg != null) {
            vpg.removeView(notLoadingView);
        }
        messageAdapter.addFooterView(notLoadingView);
    }

    @OnClick({R.id.rl_back, R.id.rl_share})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_share:
                // The share button only shows a toast.
                showToast("设置");
                break;
            case R.id.rl_back:
                // The back button opens AddressBookActivity at position 0 rather than closing the
                // screen.
                intent = new Intent(mContext, AddressBookActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so that events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every MessageEvent reloads page one on the main thread, so the refresh callbacks can update
     * the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent loginEventBean) {
        onRefresh();
    }
}
