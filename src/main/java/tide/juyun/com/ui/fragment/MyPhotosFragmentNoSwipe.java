/*
 * Shows a paged list of one user's photos inside a host page, choosing the "own" or "other user"
 * endpoint from the type argument. Page 1 loads in initData and again after each PostDeleteEvent,
 * and every page-1 load builds a new adapter over a new list, which resets paging. Later pages
 * come from the adapter's load-more callback and are appended. An empty page or an error rolls the
 * page counter back and shows an end footer. Every request sends both the page number and the user
 * id.
 */
package tide.juyun.com.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.Utils;

/**
 * 相册列表（不带下拉刷新，放在企业号主页里，由主页下拉刷新）
 * type 0：我的相册，1：他人相册
 */
public class MyPhotosFragmentNoSwipe extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerview;
    private PhotoListAdapter photoListAdapter;
    private List<PhotoListBean.PhotoListItem> mList = new ArrayList<>();
    /**
     * The last page requested. loadData resets it to 1, each load-more adds 1, and a failure
     * subtracts 1 so a retry asks for the same page.
     */
    private int mPage = 1;
    /**
     * Inflated once and then reused as the end-of-list footer.
     */
    private View notLoadingView;
    private String url = "";
    private String userId = "";

    @Override
    public int setLayoutId() {
        return R.layout.fragment_myphotos_noswipe;
    }

    /**
     * The arguments are stored in a Bundle so they survive fragment recreation; init reads them
     * back.
     */
    public static MyPhotosFragmentNoSwipe getInstance(int type, String userid) {
        MyPhotosFragmentNoSwipe myPhotosFragment = new MyPhotosFragmentNoSwipe();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userid", userid);
        myPhotosFragment.setArguments(bundle);
        return myPhotosFragment;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        userId = getArguments().getString("userid");
        // Type 0 selects the own-photos endpoint, and any other value selects the other-user
        // endpoint.
        if (getArguments().getInt("type") == 0) {
            url = NetApi.TOPIC_MYPHOTO_LIST;
        } else {
            url = NetApi.TOPIC_OTHERPHOTO_LIST;
        }
    }

    @Override
    public void initView() {
        recyclerview = (RecyclerView) findView(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initListener() {
    }

    private void loadData() {
        // Reset before the request, so a refresh after a delete starts again from the first page.
        mPage = 1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + mPage)
                .addParams("userid", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("加载失败");
            }

            @Override
            public void onResponse(Call call, String response) {
                PhotoListBean homeCommonBean = Utils.fromJson(response, PhotoListBean.class);
                // Only status 1 counts as success. The activity check skips building an adapter
                // once the fragment is detached.
                if (homeCommonBean.status == 1 && getActivity() != null) {
                    // A null result becomes an empty list instead of keeping the old rows.
                    mList = homeCommonBean.getResult() != null ? homeCommonBean.getResult() : new ArrayList<PhotoListBean.PhotoListItem>();
                    photoListAdapter = new PhotoListAdapter(getActivity(), mList);
                    photoListAdapter.closeLoadAnimation();
                    // Uses the first page's size as the page size for load more; for example, a
                    // first page of 10 items sets it to 10.
                    photoListAdapter.openLoadMore(mList.size());
                    photoListAdapter.setOnLoadMoreListener(MyPhotosFragmentNoSwipe.this);
                    // The fresh adapter replaces the old one, including any end footer added
                    // before.
                    recyclerview.setAdapter(photoListAdapter);
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request; for example, after page 1 this asks for page 2.
        mPage++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", "" + mPage)
                .addParams("userid", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Rolls the counter back to the last page that loaded.
                        mPage--;
                        showLoadCompleteView();
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        PhotoListBean bean = Utils.fromJson(response, PhotoListBean.class);
                        // A failed or empty page is treated as the end of the list.
                        if (bean.status == 1 && bean.getResult() != null && bean.getResult().size() > 0) {
                            photoListAdapter.addData(bean.getResult());
                        } else {
                            mPage--;
                            showLoadCompleteView();
                        }
                    }
                });
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it stops load more and puts the end
     * footer in place of any earlier footers.
     */
    private void showLoadCompleteView() {
        if (getActivity() == null) {
            return;
        }
        photoListAdapter.loadComplete();
        if (notLoadingView == null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        photoListAdapter.removeAllFooterView();
        // The reused footer may still belong to a parent from an earlier adapter. It is detached
        // first because Android throws when a view that already has a parent is added again.
        ViewGroup vpg = (ViewGroup) notLoadingView.getParent();
        if (vpg != null) {
            vpg.removeView(notLoadingView);
        }
        photoListAdapter.addFooterView(notLoadingView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PostDeleteEvent postDeleteEvent) {
        // After a delete, the whole list is reloaded from page 1.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
