/*
 * Shows a paged list of either pushed articles (type 1) or saved favourites (any other type), lets
 * the user open an entry, and lets them delete the checked entries. setUrl fills the type, url and
 * session fields and builds the first-page address, and onSubLoadFirst turns the response in the
 * inherited string field into rows and a loading-page state. onRefresh and onLoadMoreRequested
 * reuse the url field, so they depend on setUrl having run first. Checkbox callbacks collect
 * adapter positions in positionSet, and deleteCollect turns them into ids. Edit mode, which shows
 * the bottom bar, is switched both by the host activity's listener and by CollectHistoryDeleEvent
 * on EventBus.
 */
package tide.juyun.com.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.FavorAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CollectionBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.CollectHistoryDeleEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.DialogDismissListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CollectHistoryActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.ui.activitys.ZhuanTiActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 收藏推送
 */

public class CollectionHistoryFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, DialogDismissListener {

    private static final String TAG = "CollectionCommFragment";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Bottom bar that is visible only while the adapter is in edit mode; it is hidden in initView
     * and by every path that leaves edit mode.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Created in initAdapter during init, so callbacks that can arrive earlier, such as the host
     * activity's listener set in onAttach, check it for null first.
     */
    private FavorAdapter favorAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * "No more data" footer, inflated on the first load-more that returns nothing and reused after
     * that.
     */
    private View notLoadingView;
    /**
     * Base list endpoint with no query string, chosen in setUrl; refresh and load-more add the
     * page parameter to it themselves.
     */
    private String url;
    private String sessionID = "";
    /**
     * One-based page number: reset to 1 by refresh and delete, raised by load-more, and lowered
     * again when a load-more request fails.
     */
    private int page = 1;
    /**
     * Rows from the first load; refresh replaces this reference, and the adapter is handed the
     * same list.
     */
    private ArrayList<CollectionBean.Result.Collection> mList = new ArrayList<>();
    /**
     * Read from the arguments in setUrl: 1 selects the push endpoints, and any other value selects
     * the favourite endpoints.
     */
    private int type = 0;
    /**
     * Adapter positions of checked rows. The set drops duplicates and keeps insertion order, so
     * ids in a delete request follow the order in which rows were checked.
     */
    private LinkedHashSet<Integer> positionSet = new LinkedHashSet<>();
    private boolean isLongClick = true;


    /**
     * Puts type in the arguments bundle so it survives the fragment being recreated; setUrl reads
     * it back with a default of 0.
     */
    public static CollectionHistoryFragment getInstance(int type) {
        CollectionHistoryFragment collectionCommFragment = new CollectionHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        collectionCommFragment.setArguments(bundle);
        return collectionCommFragment;
    }

    @Override
    public void isSubHideHead() {
        // Clears the shared head flag before asking the base class to hide the header.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    /**
     * Writes type, sessionID and url as side effects, then returns the first request address; for
     * example type 1 on page 1 gives PUSH_LIST + "?page=1&per_num=10".
     */
    @Override
    public String setUrl() {
        type = getArguments().getInt("type", 0);
        sessionID = SharePreUtil.getString(mContext, "session_id", "");
        if (type == 1) {
            url = NetApi.PUSH_LIST;
        } else {
            url = NetApi.URL_FAVOR_LIST;
        }
        return url + "?page=" + page + "&per_num=10";
    }

    /**
     * Status 1 with a non-empty list keeps the rows and succeeds. Status 1 with no rows, or any
     * other status, gives the empty state with a hint that depends on type. Any exception while
     * parsing or reading the bean gives the error state.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState state;
        LogUtil.e(TAG, string);
        try {
            CollectionBean homeCommonBean = Utils.fromJson(string, CollectionBean.class);
            if (homeCommonBean.status == 1) {
                if (homeCommonBean.getResult() != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                    mList = homeCommonBean.getResult().getList();
                    state = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    // The error-page image is set only in this branch; the non-1 status branch
                    // below sets just the hint text.
                    setEmptyHintImage(R.mipmap.ic_error_page);
                    if (type == 1) {
                        setEmptyHintText("还没有推送文章～");
                    } else {
                        setEmptyHintText("快去收藏文章吧～");
                    }
                    state = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                if (type == 1) {
                    setEmptyHintText("还没有推送文章～");
                } else {
                    setEmptyHintText("快去收藏文章吧～");
                }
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
        return R.layout.fragment_collectioncommom;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so events are received only between these
        // two calls.
        EventBus.getDefault().register(this);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        // The layout manager is set before initAdapter attaches the adapter to the view.
        recyclerview.setLayoutManager(mLinearLayoutManager);
        initAdapter();
    }

    /**
     * Wraps mList in a FavorAdapter and wires the checkbox and tap callbacks. Load animation and
     * load-more are turned on only when the first load returned rows, with the first page's row
     * count passed to openLoadMore.
     */
    private void initAdapter() {
        favorAdapter = new FavorAdapter(mList);
        if (mList != null && mList.size() > 0) {
            favorAdapter.openLoadAnimation();
            favorAdapter.openLoadMore(mList.size());
        }
        recyclerview.setAdapter(favorAdapter);

        favorAdapter.setOnCheckBoxSelectedChangedListner(new FavorAdapter.OnCheckBoxSelectedChangedListner() {
            @Override
            public void onItemChecked(int position) {
                LogUtil.e(TAG, "收到adapter回调了" + position);
                // Records a checked row; deleteCollect later reads these positions to build the
                // ids it sends.
                if (!positionSet.contains(position)) {
                    positionSet.add(position);
                }
            }

            @Override
            public void onItemUnChecked(int position) {
                LogUtil.e(TAG, "收到adapter回调了" + position);
                // Removes an unchecked row, so it is left out of the next delete.
                if (positionSet.contains(position)) {
                    positionSet.remove(position);
                }
            }

            @Override
            public void onRightClick(int position) {
                // Builds a NewsBean from the tapped row and opens a detail screen chosen by the
                // row's doctype.
                CollectionBean.Result.Collection collection = favorAdapter.getItem(position);
                if (null != collection) {
                    NewsBean newsBean = new NewsBean();
                    // The row's parent value serves as both the content id and the channel id
                    // passed to each detail screen.
                    newsBean.setContentID(collection.getParent() + "");
                    newsBean.setContentUrl(collection.getUrl());
                    newsBean.setTitle(collection.getTitle());
                    // The company id is copied only when it is non-empty and not "0".
                    if (!TextUtils.isEmpty(collection.getJuxian_companyid()) && !collection.getJuxian_companyid().equals("0")) {
                        newsBean.setJuxian_companyid(collection.getJuxian_companyid());
                    }
                    if (collection.getSharepicurl() != null) {
                        newsBean.setSharepicurl(collection.getSharepicurl());
                    }
                    if (collection.getPhoto() != null) {
                        newsBean.setPhoto(collection.getPhoto());
                    }
                    newsBean.setParent(collection.getParent());
                    if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                        LogUtil.e(TAG, "走没有点击事件了---------");
                    } else {
                        if (newsBean != null) {
                            // doc_type is the doctype as a string. "3" opens the shared list page
                            // with a CategoryMore, "2" opens the photo detail, "1" opens the video
                            // player marked with source "collect", and any other value opens the
                            // article page.
                            String doc_type = collection.getDoctype() + "";
                            String jumptype = newsBean.getJumptype();
                            System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
                            if (!CommonUtils.isNull(doc_type) && "xxxxx".equals(doc_type)) {//专题类型
                                Intent zhuanTiIntent = new Intent(mContext, ZhuanTiActivity.class);
                                zhuanTiIntent.putExtra("list_url", newsBean.getContentUrl());
                                startActivity(zhuanTiIntent);
                            } else {
                                if (newsBean != null) {
                                    System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
                                    if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {//公用列表专题，跳到公用列表页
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
                                    } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {//图集类型
                                        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                        intent.putExtra("newsBean", newsBean);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("channelid", newsBean.getContentID());
                                        startActivity(intent);
                                    } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {//视频类型
                                        Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                                        intent.putExtra("newsBean", newsBean);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("source", "collect");
                                        intent.putExtra("channelid", newsBean.getContentID());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                        intent.putExtra("newsBean", newsBean);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("channelid", newsBean.getContentID());
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    }

                }
            }
        });


    }

    @Override
    public void initView() {
        // Stays hidden until the host activity or an event switches the adapter into edit mode.
        ll_bottom.setVisibility(View.GONE);
    }


    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        // Uses favorAdapter, so this must run after init has created it.
        favorAdapter.setOnLoadMoreListener(this);
    }


    /**
     * Loads page 1 again. Status 1 replaces the rows, and status 0 clears the list in place and
     * hands the empty list back. Both remove all footers, so a "no more" footer from an earlier
     * load-more goes away. Every outcome, including a network error, stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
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
                        CollectionBean homeCommonBean = Utils.fromJson(s, CollectionBean.class);
                        if (homeCommonBean.status == 1) {
                            mList = homeCommonBean.getResult().getList();

                            favorAdapter.setNewData(mList);
                            favorAdapter.removeAllFooterView();

                            swipeLayout.setRefreshing(false);

                        } else if (homeCommonBean.status == 0) {
                            mList.clear();
                            favorAdapter.setNewData(mList);
                            favorAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Raises page before requesting it, so after the first page the first load-more asks for page
     * 2. If the request fails, page goes back to 1, so the next retry asks for page 2 again. A
     * non-empty result is appended; an empty or missing list ends load-more and shows the "no
     * more" footer.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", page + " ")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，加载失败");
                        page--;
                        favorAdapter.showLoadMoreFailedView();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        CollectionBean goodsRecommentBean = Utils.fromJson(s, CollectionBean.class);
                        if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().getList() != null && goodsRecommentBean.getResult().getList().size() > 0) {

                            favorAdapter.addData(goodsRecommentBean.getResult().getList());
                        } else {
                            favorAdapter.loadComplete();
                            if (notLoadingView == null) {
                                // Inflated with the RecyclerView's parent so it gets layout
                                // params, but with attachToRoot set to false; the adapter attaches
                                // it as a footer.
                                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                            }
                            // The footer is reused across loads, and a view that still has a
                            // parent cannot be added to another group, so it is detached first.
                            ViewParent parent = notLoadingView.getParent();
                            if (parent != null) {
                                ViewGroup group = (ViewGroup) parent;
                                group.removeView(notLoadingView);
                            }
                            favorAdapter.addFooterView(notLoadingView);
                        }

                    }
                });
    }



    /**
     * Delete sends the currently checked rows. Select-all clears the set, adds positions 0 to
     * getItemCount()-2 (for a count of 11 that is 0 to 9), marks every checkbox, and deletes
     * straight away.
     */
    @OnClick({R.id.tv_delete, R.id.tv_all})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_delete://删除
                deleteCollect();
                break;
            case R.id.tv_all:
                isLongClick = false;
                //加循环，全部添加到set集合里面
                positionSet.clear();
                for (int i = 0; i < favorAdapter.getItemCount() - 1; i++) {
                    positionSet.add(i);
                }
                favorAdapter.setCkechAll(true);
                deleteCollect();
                break;
            default:
                break;
        }
    }

    /**
     * Leaves edit mode, drops the selection and redraws every row.
     */
    private void restoreDefault() {
        favorAdapter.isEdit = false;
        if (null != positionSet) {
            positionSet.clear();
        }
        if (null != favorAdapter) {
            favorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Dialog result handler: 0 (cancel) only logs, 1 (confirm) runs the delete, and any other
     * value does nothing.
     */
    @Override
    public void onDialogEvents(int whichEvent) {

        if (whichEvent == 0) {
            LogUtil.i("tag", "取消");
        } else if (1 == whichEvent) {
            LogUtil.i("tag", "确定");
            deleteCollect();
        }
    }

    //删除收藏或者推送
    private void deleteCollect() {
        // Reset here because a successful delete reloads the list from the first page.
        page = 1;
        String deleteUrl = "";
        String ids = "";
        String site = "53";
        //传递数据的map集合
        HashMap<String, String> param = new HashMap<>();

        //添加session
        String sessionid = SharePreUtil.getString(mContext, "session_id", "");
        // Session token read from shared preferences, with an empty string when none is stored.
        param.put("session", sessionid);
        param.put("site", site);

        // Push deletes send each row's id, and favourite deletes send each row's parent. Both are
        // joined with commas, so checked positions 0 and 2 holding ids 11 and 15 give "11,15".
        if (type == 1) {
            deleteUrl = NetApi.PUSH_DEL;
            for (Integer pos : positionSet
                    ) {
                // Skips positions at or past the adapter's current count, because the list may
                // have shrunk since the row was checked.
                if (pos < favorAdapter.getItemCount()) {
                    ids = ids + favorAdapter.getItem(pos).getId() + ",";
                }
            }

            LogUtil.e(TAG, ids);

            // Trims the trailing comma; an empty selection sends an empty item_gid.
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }

            param.put("item_gid", ids);
        } else {
            deleteUrl = NetApi.DELETE_COLLECT_URL;
            for (Integer pos : positionSet
                    ) {
                if (pos < favorAdapter.getItemCount()) {
                    ids = ids + favorAdapter.getItem(pos).getParent() + ",";
                }
            }
            LogUtil.e(TAG, ids);

            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            param.put("item_gid", ids);
        }


        // Sends the session, site and ids as POST form parameters to the endpoint chosen above.
        Utils.OkhttpPost()
                .url(deleteUrl)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("删除失败");

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // Success is judged only by the message text containing "成功", and the
                        // message is shown in every response case.
                        int errcode = Utils.getErrcode(s);
                        String errMsg = Utils.getErrMsg(s);
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                        if (errMsg.contains("成功")) {
                            // After a successful delete the selection is cleared, the spinner is
                            // shown, and the list is reloaded from page 1.
                            positionSet.clear();

                            page = 1;
                            swipeLayout.measure(0, 0);
                            swipeLayout.setRefreshing(true);
                            // Status 1 keeps edit mode on in every registered instance of this
                            // fragment through onShowMessageEvent, so the bottom bar stays visible
                            // after the delete.
                            EventBus.getDefault().post(new CollectHistoryDeleEvent(1));
                            onRefresh();
                        }
                    }
                });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so a destroyed fragment no longer receives delete
        // events.
        EventBus.getDefault().unregister(this);

        if (null != positionSet) {
            positionSet.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to CollectHistoryActivity, so attaching to any other activity throws a
        // ClassCastException. Both listener methods ignore their position argument.
        if (getActivity() != null) {
            ((CollectHistoryActivity) getActivity()).OnSetDeleteButtonListner(new CollectHistoryActivity.OnDeleteButtonListner() {
                @Override
                public void openDelete(int position) {
                    if (favorAdapter != null) {
                        // Entering edit mode redraws the rows, presumably showing their
                        // checkboxes, and shows the bottom bar.
                        favorAdapter.isEdit = true;
                        favorAdapter.notifyDataSetChanged();
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void closeDelete(int position) {
                    if (favorAdapter != null) {
                        favorAdapter.isEdit = false;
                        ll_bottom.setVisibility(View.GONE);
                        // Leaving edit mode hides the bar and unchecks every row through
                        // setCkechAll(false).
                        favorAdapter.setCkechAll(false);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread, so the views can be changed here. Status 1 enters edit mode and any
     * other status leaves it, matching the two host-listener methods above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CollectHistoryDeleEvent loginEventBean) {
        if (loginEventBean.getStatus() == 1) {
            if (favorAdapter != null) {
                favorAdapter.isEdit = true;
                favorAdapter.notifyDataSetChanged();
                ll_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (favorAdapter != null) {
                favorAdapter.isEdit = false;
                ll_bottom.setVisibility(View.GONE);
                favorAdapter.setCkechAll(false);
            }
        }
    }

}
