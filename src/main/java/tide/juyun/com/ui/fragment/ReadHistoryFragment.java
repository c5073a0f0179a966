/*
 * Shows a paged list of either read-history or push records, picked by the "type" argument, and
 * lets the user open an item or delete checked items. setUrl fixes the list endpoint and the
 * first-page query, and onSubLoadFirst parses the inherited string response into mList.
 * initAdapter wraps whatever mList holds at that point, and swipe refresh and load-more then
 * replace or extend the adapter's data. Edit mode is switched by the host activity's delete-button
 * listener or by a CollectHistoryDeleEvent. Checked adapter positions gather in positionSet, which
 * deleteCollect turns into a comma-joined id list. A successful delete posts an event and
 * refreshes from page 1.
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
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CollectHistoryActivity;
import tide.juyun.com.ui.activitys.NewsIndicatorActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.ui.activitys.ZhuanTiActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class ReadHistoryFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "ReadHistoryFragment";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private FavorAdapter favorAdapter;
    private String sessionID = "";
    private String url;
    private int page = 1;//默认加载第一页
    private ArrayList<CollectionBean.Result.Collection> mList = new ArrayList<>();

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * setUrl treats only 2 as the push list; 0, the default when the argument is missing, and 1
     * both load read history.
     */
    private int type = 0;//1-------------------历史记录 2----------推送记录
    /**
     * Holds adapter positions, not ids. Its insertion order fixes the order of ids in the delete
     * request.
     */
    private LinkedHashSet<Integer> positionSet = new LinkedHashSet<>();//装所有被选中的
    private String deleteUr = "";
    /**
     * Inflated once on the first empty load-more, then reused as the "no more" footer.
     */
    private View notLoadingView;
    private boolean isLongClick = true;

    /**
     * The type travels in the arguments Bundle, so setUrl can still read it after the fragment is
     * recreated.
     */
    public static ReadHistoryFragment getInstance(int type) {
        ReadHistoryFragment collectionCommFragment = new ReadHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        collectionCommFragment.setArguments(bundle);
        return collectionCommFragment;
    }

    @Override
    public void isSubHideHead() {
        // Writes a global flag in Constants, so the change is seen beyond this fragment.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {


        // Must run before url is used, because onRefresh and onLoadMoreRequested reuse the url
        // field that is set here.
        type = getArguments().getInt("type", 0);

        if (type == 2)//推送
            url = NetApi.PUSH_LIST;
        else
            url = NetApi.READ_HISTORY_LIST;


        // The field keeps the bare endpoint, while the returned string adds the query. For page 1
        // it is READ_HISTORY_LIST + "?page=1&per_num=10&deviceid=" + the device id.
        return url + "?page=" + page + "&per_num=" + 10 + "&deviceid=" + DeviceInfoUtils.getDeviceId(mContext);

    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState resultState = null;
        // string is the raw response held by the base fragment.
        LogUtil.e(TAG, string);
        try {
            CollectionBean homeCommonBean = Utils.fromJson(string, CollectionBean.class);
            // status 1 with a non-empty list gives STATE_SUCCESSED. status 1 with an empty or null
            // list gives STATE_EMPTY with the error-page image. Any other status gives STATE_EMPTY
            // with only the hint text changed.
            if (homeCommonBean.status == 1) {
                if (homeCommonBean.getList() != null && homeCommonBean.getList().size() > 0) {

                    // The parsed list replaces mList, so initAdapter only shows these rows if it
                    // runs after this parse.
                    mList = homeCommonBean.getList();
                    resultState = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.ic_error_page);
                    if (type == 1)
                        setEmptyHintText("快去浏览文章吧～");
                    else
                        setEmptyHintText("还没有推送文章～");
                    resultState = LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                if (type == 1)
                    setEmptyHintText("快去浏览文章吧～");
                else
                    setEmptyHintText("还没有推送文章～");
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
        return R.layout.fragment_readhistory;
    }

    @Override
    public void init() {
        // Paired with the unregister in onDestroy, so this fragment also receives the events it
        // posts itself.
        EventBus.getDefault().register(this);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        initAdapter();
    }

    private void initAdapter() {
        favorAdapter = new FavorAdapter(mList);

        // The load animation and load-more are switched on only when the first page had rows.
        // openLoadMore takes the first page's size as the page size.
        if (mList != null && mList.size() > 0) {
            favorAdapter.openLoadAnimation();
            favorAdapter.openLoadMore(mList.size());
        }
        recyclerview.setAdapter(favorAdapter);

    }

    @Override
    public void initView() {
        ll_bottom.setVisibility(View.GONE);
    }

    @Override
    public void initData() {


    }

    /**
     * Must run after init, because it dereferences favorAdapter.
     */
    @Override
    public void initListener() {

        swipeLayout.setOnRefreshListener(this);
        favorAdapter.setOnLoadMoreListener(this);

        favorAdapter.setOnCheckBoxSelectedChangedListner(new FavorAdapter.OnCheckBoxSelectedChangedListner() {
            @Override
            public void onItemChecked(int position) {

                LogUtil.e(TAG, "收到adapter回调了" + position);
                // A Set already drops duplicates, so this check only skips a redundant add.
                if (!positionSet.contains(position)) {
                    positionSet.add(position);
                }
            }

            @Override
            public void onItemUnChecked(int position) {
                LogUtil.e(TAG, "收到adapter回调了" + position);
                if (positionSet.contains(position)) {
                    // positionSet is a Set, so the int is boxed and removed by value, not treated
                    // as an index the way List.remove(int) would be.
                    positionSet.remove(position);
                }
            }

            @Override
            public void onRightClick(int position) {
                // Copies the history row into a NewsBean, because the detail screens receive a
                // NewsBean.
                CollectionBean.Result.Collection collection = favorAdapter.getItem(position);
                if (collection == null) {
                    return;
                }


                NewsBean newsBean = new NewsBean();
                newsBean.setContentID("" + collection.getParent());
                newsBean.setContentUrl(collection.getUrl());
                newsBean.setTitle(collection.getTitle());
                // A company id of "0" or an empty one is treated as absent and is not copied.
                if (!TextUtils.isEmpty(collection.getJuxian_companyid()) && !collection.getJuxian_companyid().equals("0"))
                    newsBean.setJuxian_companyid(collection.getJuxian_companyid());
                if (collection.getSharepicurl() != null)
                    newsBean.setSharepicurl(collection.getSharepicurl());
                if (collection.getPhoto() != null)
                    newsBean.setPhoto(collection.getPhoto());
                newsBean.setParent(collection.getParent());



                if (newsBean.getButtonlist() == null || newsBean.getButtonlist().size() <= 0) {

                    if (newsBean != null) {
                        // Appending "" turns the doc type into a string, and the chain below
                        // matches it against fixed codes.
                        String doc_type = collection.getDoctype() + "";
                        newsBean.getJumptype();
                        System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());
                        if (!CommonUtils.isNull(doc_type) && "xxxxx".equals(doc_type)) {
                            Intent intent = new Intent(mContext, ZhuanTiActivity.class);
                            intent.putExtra("list_url", newsBean.getContentUrl());
                            startActivity(intent);
                        } else if (newsBean != null) {
                            System.out.println("---------" + doc_type + "-------" + newsBean.getTitle());

                            // "3" opens a channel page through a CategoryMore built from the bean,
                            // "2" opens the photo detail, "1" opens the video player, "9" opens a
                            // tab page, and any other value opens the default article screen.
                            if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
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
                            } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                intent.putExtra("newsBean", newsBean);
                                intent.putExtra("type", "news");
                                intent.putExtra("channelid", newsBean.getContentID());
                                startActivity(intent);
                            } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                                Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                                intent.putExtra("newsBean", newsBean);
                                intent.putExtra("type", "news");
                                intent.putExtra("source", "collect");
                                intent.putExtra("channelid", newsBean.getContentID());
                                startActivity(intent);
                            } else if (!CommonUtils.isNull(doc_type) && "9".equals(doc_type)) {//新闻页签
                                String url = newsBean.getContentUrl();
                                // A relative address is made absolute. For example, "/list/5.json"
                                // becomes NetApi.getHomeURL() + "/list/5.json".
                                if (!url.startsWith("http")) {
                                    url = NetApi.getHomeURL() + url;
                                }
                                Intent intent = new Intent(mContext, NewsIndicatorActivity.class);
                                intent.putExtra("listUrl", url);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                intent.putExtra("newsBean", newsBean);
                                intent.putExtra("type", "news");
                                intent.putExtra("channelid", newsBean.getContentID());
                                startActivity(intent);
                            }
                        }

                    }

                } else {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                }
            }

        });

    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, so later load-more calls count from there.
        page = 1;
        // Sends page and deviceid as params on the bare endpoint. Unlike setUrl, it does not send
        // per_num.
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + page)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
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
                        if (homeCommonBean != null && homeCommonBean.status == 1) {
                            mList = homeCommonBean.getList();
                            // A null list becomes an empty one, so setNewData and openLoadMore(0)
                            // get a real list.
                            if (mList == null)
                                mList = new ArrayList<>();

                            favorAdapter.setNewData(mList);
                            favorAdapter.openLoadMore(mList.size());
                            // Drops the "no more" footer that load-more may have added, because
                            // the list is paged from the start again.
                            favorAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            // Every path stops the spinner, whether it fails or succeeds.
                            showToast(homeCommonBean != null ? homeCommonBean.message : "刷新失败");
                            swipeLayout.setRefreshing(false);
                        }


                    }

                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. onError steps it back, so a retry asks for the
        // same page. For example, a failed page 2 returns page to 1 and the next attempt requests
        // 2 again.
        page = page + 1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + page)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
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
                        // A null bean, a null list or an empty list all count as the end of the
                        // data. page is not rolled back in that case.
                        if (goodsRecommentBean != null && goodsRecommentBean.getList() != null && goodsRecommentBean.getList().size() > 0) {

                            favorAdapter.addData(goodsRecommentBean.getList());


                        } else {
                            favorAdapter.loadComplete();
                            //加载没有更多视图
                            if (notLoadingView == null && getActivity() != null) {
                                // Inflating against the RecyclerView's parent with attach=false
                                // gives the footer its layout params without adding it there.
                                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);

                            }
                            // Without an activity the footer can't be inflated, so the end state
                            // is shown only through loadComplete.
                            if (notLoadingView == null) {
                                return;
                            }
                            ViewParent viewParent = notLoadingView.getParent();
                            // A view can have only one parent, so it is detached from any earlier
                            // footer slot before it is added again.
                            if (viewParent != null) {
                                ((ViewGroup) viewParent).removeView(notLoadingView);
                            }

                            favorAdapter.addFooterView(notLoadingView);
                        }


                    }

                });

    }

    @OnClick({R.id.tv_delete, R.id.tv_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteCollect();
                break;
            case R.id.tv_all:
                isLongClick = false;
                positionSet.clear();
                // Stops one short of getItemCount(). For example, a count of 11 selects positions
                // 0 to 9.
                for (int i = 0; i < favorAdapter.getItemCount() - 1; i++)
                    positionSet.add(i);
                favorAdapter.setCkechAll(true);
                // Select-all sends the delete at once; there is no separate confirm step.
                deleteCollect();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (positionSet != null)
            positionSet.clear();

    }

    //删除文章
    private void deleteCollect() {
        // The refresh after a delete starts from page 1.
        page = 1;
        HashMap<String, String> param = new HashMap<>();
        // The session id is read from SharedPreferences key "session_id", and "" is sent when none
        // is stored.
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));//session
        String gid_substring = "";
        // Each position is turned back into a row through the adapter, so the positions must still
        // match the current data.
        for (Integer positon : positionSet) {
            gid_substring += favorAdapter.getItem(positon).getId() + ",";
        }
        LogUtil.e(TAG, gid_substring);
        // Trims the final separator. For example, ids 12 and 15 give "12,15," and then "12,15". An
        // empty selection sends "".
        if (gid_substring.endsWith(","))
            gid_substring = gid_substring.substring(0, gid_substring.length() - 1);

        param.put("item_gid", gid_substring);//gid
        param.put("site", "53");
        if (type == 2) {
            String deleteUrl = NetApi.HISTORY_DEL;//推送
        } else {
            String deleteUrl = NetApi.HISTORY_DEL;
        }


        // Both type branches use HISTORY_DEL, and the request posts to HISTORY_DEL whatever the
        // type.
        Utils.OkhttpPost().url(NetApi.HISTORY_DEL).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("删除失败");

            }

            @Override
            public void onResponse(Call call, String response) {
                Utils.getErrcode(response);
                String errMsg = Utils.getErrMsg(response);
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                // Success is decided by the returned message containing the success word, not by
                // the error code.
                if (errMsg.contains("成功")) {
                    page = 1;
                    // Positions shift once the list reloads, so the old selection is cleared
                    // first.
                    positionSet.clear();

                    // Measures the layout before setRefreshing(true), so the spinner can show even
                    // if the layout has not been measured yet.
                    swipeLayout.measure(0,0);
                    swipeLayout.setRefreshing(true);
                    // Status 1 comes back through onShowMessageEvent, which puts this fragment and
                    // any other registered subscriber into edit mode.
                    EventBus.getDefault().post(new CollectHistoryDeleEvent(1));
                    onRefresh();
                }


            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CollectHistoryActivity, or this cast throws ClassCastException.
        if (getActivity() != null)
            ((CollectHistoryActivity) getActivity()).OnSetDeleteButtonListner(new CollectHistoryActivity.OnDeleteButtonListner() {
                @Override
                public void openDelete(int position) {
                    // onAttach runs before init creates the adapter, so a callback before then is
                    // ignored.
                    if (favorAdapter != null) {
                        favorAdapter.isEdit = true;
                        // Redraws every row so each one shows or hides its checkbox for the new
                        // isEdit value.
                        favorAdapter.notifyDataSetChanged();
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void closeDelete(int position) {
                    if (favorAdapter != null) {
                        favorAdapter.isEdit = false;
                        ll_bottom.setVisibility(View.GONE);
                        favorAdapter.setCkechAll(false);
                    }
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CollectHistoryDeleEvent loginEventBean) {
        // Status 1 turns edit mode on, the same way openDelete does. Any other status turns it off
        // and unchecks all rows.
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
