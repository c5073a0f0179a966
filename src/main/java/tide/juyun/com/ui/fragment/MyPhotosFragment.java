/*
 * Shows a paged list of photos for either the current user or another user, chosen by the
 * arguments set in getInstance. init reads those arguments, picks the endpoint and registers for
 * EventBus; initData then starts the first load through onRefresh. A successful refresh either
 * builds a new adapter and attaches load-more, or swaps data into the existing adapter, depending
 * on isFirstRefresh. Load-more requests the next page with the same userid, rolls the page back on
 * failure, and shows an end-of-list footer; a PostDeleteEvent reloads from page 1.
 */
package tide.juyun.com.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.PhotoListAdapter;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.PhotoListBean;
import tide.juyun.com.bean.event.PostDeleteEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.DialogDismissListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class MyPhotosFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,DialogDismissListener{
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private PhotoListAdapter photoListAdapter;
    /**
     * Holds the latest refresh result; load-more pages are added to the adapter rather than here.
     */
    private List<PhotoListBean.PhotoListItem> mList = new ArrayList<>();

    /**
     * One-based page counter, raised before each load-more request and lowered again on failure.
     */
    private int mPage = 1;
    private View notLoadingView;
    private LinearLayoutManager mLinearLayoutManager;
    private String url = "";
    /**
     * Decides whether a successful refresh creates and attaches a new adapter or feeds setNewData
     * to the current one.
     */
    private boolean isFirstRefresh = true;
    /**
     * Sent as the userid parameter on every request, for both own and other-user lists.
     */
    private String userId = "";
    private int mType;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_myphotos;
    }

    /**
     * A type of 0 selects the current user's photo endpoint in init; any other value selects the
     * other-user endpoint.
     */
    public static MyPhotosFragment getInstance(int type, String userid) {
        MyPhotosFragment myPhotosFragment = new MyPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userid", userid);
        myPhotosFragment.setArguments(bundle);
        return myPhotosFragment;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        isFirstRefresh = true;
        // Needs the arguments bundle from getInstance; a fragment created without it fails here.
        mType = getArguments().getInt("type");
        userId = getArguments().getString("userid");
        if (mType == 0) {
            url = NetApi.TOPIC_MYPHOTO_LIST;
        } else {
            url = NetApi.TOPIC_OTHERPHOTO_LIST;
        }
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // The first page is loaded through the refresh path, so adapter creation happens inside
        // its response.
        onRefresh();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + mPage)
                .addParams("userid", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("刷新失败");
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(Call call, String response) {
                // The spinner is stopped before parsing, so it stops even if parsing throws.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                PhotoListBean homeCommonBean = Utils.fromJson(response, PhotoListBean.class);
                if (homeCommonBean.status == 1) {
                    mList = homeCommonBean.getResult();
                    if (isFirstRefresh) {
                        photoListAdapter = new PhotoListAdapter(getActivity(), mList);
                        photoListAdapter.closeLoadAnimation();
                        // The first page's size is passed as the load-more page size; for example,
                        // 10 items on page 1 sets a page size of 10.
                        photoListAdapter.openLoadMore(mList.size());
                        if (recyclerview != null) {
                            recyclerview.setAdapter(photoListAdapter);
                        }
                        // The load-more listener is attached only on this creation path.
                        photoListAdapter.setOnLoadMoreListener(MyPhotosFragment.this);
                    } else {
                        // The null check covers a refresh response that arrives before any adapter
                        // exists.
                        if (photoListAdapter != null) {
                            photoListAdapter.setNewData(mList);
                            photoListAdapter.removeAllFooterView();
                        }
                    }
                } else if (homeCommonBean.status == 0) {
                    // Status 0 empties the shown list; any other status leaves it untouched.
                    mList.clear();
                    if (photoListAdapter != null) {
                        photoListAdapter.setNewData(mList);
                        photoListAdapter.removeAllFooterView();
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        mPage++;
        Utils
                .OkhttpGet()
                .url(url)
                .addParams("page", "" + mPage)
                .addParams("userid", userId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                        LogUtil.e("多页加载的异常-------------->", e.toString());
                        showLoadCompleteView();
                        // Rolls back the early increment so the same page is requested again next
                        // time.
                        mPage--;
                    }

                    @Override
                    public void onResponse(Call call, String response) {

                        PhotoListBean goodsRecommentBean = Utils.fromJson(response, PhotoListBean.class);
                        // An empty page marks the end of the list, and a status other than 1 also
                        // rolls the page back.
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0) {
                                photoListAdapter.addData(goodsRecommentBean.getResult());
                            } else {
                                showLoadCompleteView();
                            }
                        } else {
                            mPage--;
                            showLoadCompleteView();
                        }
                    }
                });
    }

    private void showLoadCompleteView() {
        // Ends the adapter's load-more state before the footer is replaced.
        photoListAdapter.loadComplete();
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        if (notLoadingView == null) {
            return;
        }
        // Footers are cleared only once the footer view exists, so a detached fragment keeps its
        // current footer.
        photoListAdapter.removeAllFooterView();
        ViewGroup vpg = (ViewGroup) notLoadingView.getParent();
        // 因为notLoadingView被add到了RecyclerView,所以它不能被add到其他的ViewGroup
        // 所以我们在把它add到其他ViewGroup之前,要把它从原来的ViewGroup里移除.
        if (vpg != null) {
            vpg.removeView(notLoadingView);
        }
        photoListAdapter.addFooterView(notLoadingView);
    }

    /**
     * Left empty; dialog events cause no action here.
     */
    @Override
    public void onDialogEvents(int whichEvent) {

    }

    /**
     * Any PostDeleteEvent reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PostDeleteEvent loginEventBean) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
