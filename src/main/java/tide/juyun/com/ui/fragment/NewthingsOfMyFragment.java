/*
 * Lists the user's own posts in one category with pull-to-refresh and load-more, and lets a long
 * press delete a post. setUrl supplies the first-page address and caches the bare list address in
 * url. onSubLoadFirst parses the inherited response string into mList, which initData hands to the
 * adapter. onRefresh and onLoadMoreRequested reuse url with session, page and categoryserial
 * parameters and share the page counter. A long press stores the chosen item in mSelectedBean and
 * opens a dialog whose confirm event drives deleteCollect, and a posted BaoliaoEent triggers a
 * fresh page-1 reload.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.adapter.NewthingsAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewthingBeanxResult2;
import tide.juyun.com.bean.NewthingsBeanx;
import tide.juyun.com.bean.event.BaoliaoEent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.DialogDismissListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.receiver.RecyclerViewClickListener2;
import tide.juyun.com.ui.activitys.FocusWriteNewActivity;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.NewthingsDetailNewsAct;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.DialogUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class NewthingsOfMyFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, DialogDismissListener {
    private static final String TAG = "NewthingsChildFragment";
    /**
     * Category serial sent as categoryserial on every request; it stays "0" unless the
     * one-argument constructor sets it.
     */
    private String serial = "0";
    /**
     * Page number of the latest request. Refresh resets it to 1, and load-more raises it first and
     * steps it back when a page fails or comes back empty, so a failed page 3 is asked for again
     * next time.
     */
    private int page = 1;
    private NewthingsAdapter newsAdapter;
    /**
     * Passed to the adapter ahead of mList; while it is non-empty the tap handler shifts positions
     * by one.
     */
    private List<NewthingsBeanx> topList = new ArrayList<>();
    /**
     * Current page data; onSubLoadFirst and a non-empty refresh replace this reference, and
     * deleteCollect removes the deleted item from whichever list it points to then.
     */
    private List<NewthingsBeanx> mList = new ArrayList<>();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Footer that marks the end of the list; inflated once and reused on later calls.
     */
    private View notLoadingView;
    /**
     * Bare list address without a query, set in setUrl and reused by refresh and load-more, which
     * add their own parameters.
     */
    private String url = "";
    /**
     * 当前点中的item上的bean
     */
    private NewthingsBeanx mSelectedBean;

    /**
     * 分类数组
     */
    private ArrayList<CategoryMore> categoryList = new ArrayList<>();

    public NewthingsOfMyFragment() {
    }

    public NewthingsOfMyFragment(String serial) {
        this.serial = serial;
    }

    /**
     * Uses the no-argument constructor, so the instance keeps serial "0".
     */
    public static NewthingsOfMyFragment getInstance() {
        NewthingsOfMyFragment listFragment = new NewthingsOfMyFragment();
        return listFragment;
    }

    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        url = NetApi.URL_NEWTHINGS;
        // The first request always asks for page 1; the session id comes from shared preferences
        // and is empty when none is stored.
        return NetApi.URL_NEWTHINGS + "?" + "categoryserial=" + serial + "&session=" + SharePreUtil.getString(mContext, "session_id", "") + "&page=" + "1";
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        NewthingBeanxResult2 homeCommonBean;
        try {
            // string holds the first-page body; if parsing throws, or returns null so getStatus
            // throws, the catch yields STATE_ERROR.
            homeCommonBean = Utils.fromJson(string, NewthingBeanxResult2.class);
            if (homeCommonBean.getStatus() == 1) {
                // Status 1 with at least one item is the only success path; status 1 with no items
                // shows the empty page, whose tap opens the writing screen.
                if (homeCommonBean.getResult() != null && homeCommonBean.getResult() != null && homeCommonBean.getResult().size() > 0) {
                    mList = homeCommonBean.getResult();
                    return LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.ic_error_page);
                    setEmptyHintText("您还未爆料～");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, FocusWriteNewActivity.class);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    return LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                // Any status other than 1 shows the same hint, but a tap on the empty page opens
                // the topic screen instead.
                setEmptyHintImage(R.mipmap.ic_error_page);
                setEmptyHintText("您还未爆料～");
                onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                    @Override
                    public void onSubEmptyClick() {
                        Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                        mContext.startActivity(goHomeIntent);
                    }
                });
                return LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            return LoadingPage.ResultState.STATE_ERROR;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.news_list_layout;
    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy so the subscriber below receives BaoliaoEent
        // only while the fragment lives.
        EventBus.getDefault().register(this);

        swipeLayout.setColorSchemeResources(R.color.main_blue,
                R.color.colorAccent);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The adapter starts on mList as it stands, and openLoadMore gets its current size as the
        // page size.
        newsAdapter = new NewthingsAdapter(mContext, topList, mList);
        newsAdapter.openLoadMore(mList.size());
        newsAdapter.openLoadAnimation();

        recyclerview.setAdapter(newsAdapter);
    }

    @Override
    public void initListener() {

        newsAdapter.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);

        recyclerview.addOnItemTouchListener(new RecyclerViewClickListener2(mContext, recyclerview, new RecyclerViewClickListener2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int index = position;

                //有顶部列表时，非首位的位置减一
                if (topList != null && !topList.isEmpty()) {
                    // For example, a tap at position 3 reads adapter item 2, while position 0
                    // keeps index 0.
                    if (position != 0)
                        index = position - 1;
                }
                NewthingsBeanx newsBean = newsAdapter.getItem(
                        index);
                // A null item ends the tap without opening anything.
                if (newsBean == null)
                    return;
                //点击的数据实体
                Intent intent = new Intent(mContext, NewthingsDetailNewsAct.class);
                // The detail screen gets only the content id, under the key "id".
                intent.putExtra("id", newsBean.getContentID());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //item 中的数据
                NewthingsBeanx favorBean = newsAdapter.
                        getItem(position);
                if (favorBean == null)
                    return;
                LogUtil.i("collect", "bean->" + favorBean);
                // Kept so deleteCollect knows what to remove once the dialog confirms; this
                // handler uses the position as given, without the top-list shift that taps apply.
                mSelectedBean = favorBean;
                //长按删除
                DialogUtils.showSinglePictureDialog(mContext, NewthingsOfMyFragment.this, true);
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so the next load-more asks for page 2.
        page = 1;
        Utils.OkhttpGet()
                .url(url)//
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "")//
                .addParams("categoryserial", serial)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        NewthingBeanxResult2 homeCommonBean = Utils.fromJson(response, NewthingBeanxResult2.class);

                        // The spinner stops before the result is checked, so it also stops when
                        // the page is empty.
                        swipeLayout.setRefreshing(false);
                        if (homeCommonBean.getResult() != null && homeCommonBean.getResult().size() > 0) {
                            // A non-empty page replaces the list reference and removes any
                            // end-of-list footer left by earlier loading.
                            mList = homeCommonBean.getResult();
                            newsAdapter.setNewData(mList);
                            newsAdapter.removeAllFooterView();
                        } else {
                            // An empty result clears the list only when status is 0; any other
                            // status leaves the shown items in place.
                            if (homeCommonBean.getStatus() == 0) {
                                mList.clear();
                                newsAdapter.setNewData(mList);
                                newsAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }

                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request so the call asks for the next page; both failure paths below
        // undo it.
        page++;
        Utils.OkhttpGet()
                .url(url)//
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "")//
                .addParams("categoryserial", serial)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.e("多页加载的异常-------------->", e.toString());
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        NewthingBeanxResult2 goodsRecommentBean = Utils.fromJson(response, NewthingBeanxResult2.class);
                        if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0) {
                            // Appends to the adapter's data instead of replacing it.
                            newsAdapter.addData(goodsRecommentBean.getResult());
                        } else {
                            page--;
                            showLoadCompleteView();
                        }
                    }
                });
    }

    private void showLoadCompleteView() {
        // Ends the adapter's loading state before the footer is shown.
        newsAdapter.loadComplete();
        if (notLoadingView == null && getActivity() != null) {
            // Inflated against the list's parent for layout params without attaching it. It needs
            // a live activity, so while detached it stays null and the method returns below.
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        if (notLoadingView == null) {
            return;
        }
        // Taking the footer off the adapter and off any other parent first keeps the one view from
        // being added twice, since ViewGroup refuses a child that already has a parent.
        newsAdapter.removeFooterView(notLoadingView);
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }

        newsAdapter.addFooterView(notLoadingView);
    }

    @Override
    public void onDialogEvents(int whichEvent) {
        // 0 only logs, 1 runs the delete, and any other value is ignored.
        if (whichEvent == 0) {
            LogUtil.i("tag", "取消");
        } else if (1 == whichEvent) {
            LogUtil.i("tag", "确定");
            deleteCollect();
        }
    }

    private void deleteCollect() {
        // Sends the session and the selected item's content id, so mSelectedBean must have been
        // set by a long press before the dialog confirms.
        Utils.OkhttpGet().url(NetApi.DELETE_BAOLIAO_URL)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("id", mSelectedBean.getContentID())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("接口出错");
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.i("删除爆料返回的json", response);
                        if (response != null) {
                            try {
                                JSONObject root = new JSONObject(response);
                                // Success is judged only by the message containing "成功". The
                                // status value is ignored, though getString still throws when
                                // either key is missing, which lands in the catch.
                                String message = root.getString("message");
                                root.getString("status");
                                if (message.contains("成功")) {
                                    // Removes only the first item equal to the selected bean,
                                    // through the iterator so the list is not changed under the
                                    // loop, then redraws the whole list.
                                    for (Iterator<NewthingsBeanx> iterator = mList.iterator(); iterator.hasNext(); ) {
                                        NewthingsBeanx bean = iterator.next();
                                        if (bean.equals(mSelectedBean)) {
                                            iterator.remove();
                                            newsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 声明一个订阅方法，用于最终处理分发过来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(BaoliaoEent loginEventBean) {
        LogUtil.e(TAG, "收到广播了------LoginEventBean");
        // Reloads from page 1 on the main thread whenever a BaoliaoEent is posted.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
