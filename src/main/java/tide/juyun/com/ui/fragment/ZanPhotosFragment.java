/*
 * Lists the users who liked one topic, identified by a docid argument, as a pull-to-refresh, paged
 * list built on NetworkBaseFragment. setUrl reads docid from the arguments and returns the
 * first-page URL; onSubLoadFirst parses that response into mList, and initView wraps it in the
 * adapter. onRefresh and onLoadMoreRequested send page, docid and a page size of 10 as parameters,
 * reusing the docid field that setUrl filled. Tapping a row opens that user's post list, or the
 * login screen when nobody is signed in. showLoadCompleteView ends paging with one shared footer.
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
import java.util.List;

import okhttp3.Call;

import tide.juyun.com.adapter.ZanPhotoAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.ZanPhotoBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MyPostListActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class ZanPhotosFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private ZanPhotoAdapter mZanPhotoAdapter;
    /**
     * Last bean parsed by onSubLoadFirst.
     */
    private ZanPhotoBean zanPhotoBean;
    private List<ZanPhotoBean.ZanPhotoItemBean> mList = new ArrayList<>();
    /**
     * Read from the arguments in setUrl; the refresh and load-more requests depend on that call
     * having happened first.
     */
    private String docid;
    /**
     * One-based page counter shared by refresh, which resets it, and load-more, which moves it.
     */
    private int mPage = 1;
    private View notLoadingView;
 private static final String TAG = "ZanPhotosFragment";
    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
    subHideHead(true);
    }

    /**
     * Stores the topic id under the key "docid" for setUrl to read back.
     */
    public static ZanPhotosFragment getInstance(String docid){
        ZanPhotosFragment communityListFragment = new ZanPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docid",docid);
        communityListFragment.setArguments(bundle);
        return communityListFragment;
    }
    @Override
    public String setUrl() {
        docid = getArguments().getString("docid");
        // The first page is requested with its paging fixed in the query string as page 1 with 10
        // items. Later pages send the same values as request parameters instead.
        return NetApi.TOPIC_ZAN_LIST + "?docid=" + docid + "&page=1&pagesize=10";
    }

    /**
     * Status 1 with items gives success. Status 1 with a null or empty result gives the empty
     * state, and so does any other status. A parse or read failure gives error.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
         LoadingPage.ResultState state;
            try {
                zanPhotoBean = Utils.fromJson(string, ZanPhotoBean.class);
                if (zanPhotoBean.status == 1) {
                    if (zanPhotoBean.getResult() != null && zanPhotoBean.getResult().size() > 0) {
                        mList = zanPhotoBean.getResult();
                        state = LoadingPage.ResultState.STATE_SUCCESSED;
                    } else {
                        // mList takes the result even here, so it can be an empty list or null.
                        mList = zanPhotoBean.getResult();
                        setEmptyHintImage(R.mipmap.no_data);
                        setEmptyHintText("该话题还没有人点赞哦");
                        onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                            @Override
                            public void onSubEmptyClick() {
                                // Tapping the empty page goes to InterstingTopicActivity, reusing
                                // an existing instance through CLEAR_TOP with SINGLE_TOP.
                                Intent goHomeIntent = new Intent(mContext, InterstingTopicActivity.class);
                                goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mContext.startActivity(goHomeIntent);
                            }
                        });
                        state = LoadingPage.ResultState.STATE_EMPTY;
                    }

                } else {
                    setEmptyHintText("该话题还没有人点赞哦");
                    state = LoadingPage.ResultState.STATE_EMPTY;
                }
            } catch (Exception e) {
                LogUtil.e("ZanPhotosFragment", "解析异常");
                state = LoadingPage.ResultState.STATE_ERROR;
            }

        return state;
    }
    @Override
    public int setLayoutId() {
        // Uses its own layout, which must still contain the swipeLayout and recyclerview ids bound
        // above.
        return R.layout.fragment_zanphoto;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mZanPhotoAdapter = new ZanPhotoAdapter(mContext, mList);
        // The first page's item count is passed to openLoadMore as its page size.
        mZanPhotoAdapter.openLoadMore(mList.size());
        mZanPhotoAdapter.closeLoadAnimation();
        recyclerview.setAdapter(mZanPhotoAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        mZanPhotoAdapter.setOnLoadMoreListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                ZanPhotoBean.ZanPhotoItemBean zanPhotoItemBean = (ZanPhotoBean.ZanPhotoItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position + "null != newsBean-->" + (null != zanPhotoItemBean));
                // Rows without an item, such as a position outside the data, are ignored.
                if (zanPhotoItemBean == null) {
                    return;
                }
                // Copies the liker's id, avatar (as photo), name and gender into the bean that
                // MyPostListActivity receives.
                CommunityListItemBean newsBean = new CommunityListItemBean();
                newsBean.setUserid(zanPhotoItemBean.getUserid());
                newsBean.setPhoto(zanPhotoItemBean.getAvatar());
                newsBean.setName(zanPhotoItemBean.getName());
                newsBean.setGender(zanPhotoItemBean.getGender());

                if (zanPhotoItemBean != null) {
                    if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

                        Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                        // The stored "userid" preference decides the type: 0 for the viewer's own
                        // profile, 1 for anyone else. A null id gives 1.
                        if (newsBean.getUserid()!=null&&newsBean.getUserid().equals(SharePreUtil.getString(mContext, "userid", ""))){
                            postIntent.putExtra("type",0);
                        }else{
                            postIntent.putExtra("type",1);
                        }
                        postIntent.putExtra("communityListItemBean",newsBean);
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
        mPage = 1;
        // A relative endpoint is prefixed with NetApi.getHomeURL(). A value already containing
        // "http" is used as is.
        String url = NetApi.TOPIC_ZAN_LIST;
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + url;
        }
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + mPage)
                .addParams("docid", docid)
                .addParams("pagesize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        ZanPhotoBean homeCommonBean = Utils.fromJson(s, ZanPhotoBean.class);
                        // Data is replaced only when the result has items, whatever the status. An
                        // empty or missing result keeps the current list and just stops the
                        // spinner.
                        if (homeCommonBean.getResult() != null && homeCommonBean.getResult().size() > 0) {
                            mZanPhotoAdapter.setNewData(homeCommonBean.getResult());
                            // Removing the footer lets load-more run again after a refresh.
                            mZanPhotoAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setRefreshing(false);
                        }

                    }
                });

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before sending. The error path and non-1 status step it back, so
        // page 2 failing leaves mPage at 1 and the next attempt requests 2 again.
        mPage++;
        Utils.OkhttpGet()
                .url(NetApi.TOPIC_ZAN_LIST)
                .addParams("page", "" + mPage)
                .addParams("docid", docid)
                .addParams("pagesize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mPage--;
                        showLoadCompleteView();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        ZanPhotoBean goodsRecommentBean = Utils.fromJson(s, ZanPhotoBean.class);


                        if (goodsRecommentBean.status == 1) {

                            // An empty page from a status 1 response ends paging with the footer
                            // but keeps mPage advanced.
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0)
                                mZanPhotoAdapter.addData(goodsRecommentBean.getResult());
                            else {

                                showLoadCompleteView();
                            }


                        } else {
                            mPage--;
                            showLoadCompleteView();
                        }

                    }
                });

    }

    /**
     * Stops the load-more indicator and leaves exactly one "no more" footer under the list.
     */
    private void showLoadCompleteView() {
        mZanPhotoAdapter.loadComplete();
        if (notLoadingView == null) {
            if (getActivity() != null) {
                // Inflated once and cached; the parent only supplies layout params, since
                // attachToRoot is false.
                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
            }
        }
        // Clearing the footers first keeps repeated calls from adding duplicates.
        mZanPhotoAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            // With no activity there is nothing to inflate from, so only the cleared footers
            // remain.
            return;
        }
        ViewParent parent = notLoadingView.getParent();
        // The cached view may still sit in an earlier parent. Android throws IllegalStateException
        // when adding a child that already has one, so it is removed first.
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        mZanPhotoAdapter.addFooterView(notLoadingView);

    }
}
