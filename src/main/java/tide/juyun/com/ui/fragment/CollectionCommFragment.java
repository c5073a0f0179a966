/*
 * Shows a paged list of the user's favorite articles (type 0) or reading history (type 1), with
 * pull-to-refresh and load-more. setUrl supplies the first-page address. onSubLoadFirst parses the
 * loaded body held in the inherited string into mList and chooses the success, empty or error
 * state. init builds a FavorAdapter over that list. onRefresh reloads page 1 and replaces the
 * rows, while onLoadMoreRequested fetches the next page and appends it. The page counter is shared
 * by these requests and is stepped back whenever a load-more fails.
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

import okhttp3.Call;

import tide.juyun.com.adapter.FavorAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.bean.CollectionBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.ui.view.LoadingPage.ResultState;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class CollectionCommFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CollectionCommFragment";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private FavorAdapter favorAdapter;
    private View notLoadingView;
    private String sessionID="";
    /**
     * Base list address without a query string. setUrl chooses it by type, and refresh and
     * load-more reuse it, each adding the page parameter itself.
     */
    private String url;
    /**
     * The page last requested. A refresh sets it to 1, each load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int page=1;
    private ArrayList<CollectionBean.Result.Collection> mList=new ArrayList<>();
    /**
     * 0 selects favorites and 1 selects reading history. Any other value leaves both url and the
     * returned address null.
     */
    private int type=0;

    public static CollectionCommFragment getInstance(String session,int type) {
        CollectionCommFragment collectionCommFragment = new CollectionCommFragment();
        Bundle bundle = new Bundle();
        bundle.putString("session",session);
        bundle.putInt("type",type);
        collectionCommFragment.setArguments(bundle);
        return collectionCommFragment;
    }

    @Override
    public void isSubHideHead() {
        // Writes a shared static flag, so the change is seen by anything else that reads
        // Constants.ISHASHEAD, not just this fragment.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        // The type read here is what onSubLoadFirst later uses to choose its empty-page text.
        type = getArguments().getInt("type", 0);
        sessionID = getArguments().getString("session");
        String url = null;
        if(type==0){
            this.url= NetApi.URL_FAVOR_LIST;
            // For example, type 0 on the first load gives the favorites address followed by
            // ?page=1&per_num=10.
            url=this.url+"?page="+page+"&per_num=10";
        }else if(type==1){
            this.url=NetApi.READ_HISTORY_LIST;
            url=this.url+"?page="+page+"&per_num=10";
        }
        return url;
    }

    @Override
    public ResultState onSubLoadFirst() {
        LoadingPage.ResultState result;
        LogUtil.e(TAG, string);
        try {
            CollectionBean homeCommonBean=Utils.fromJson(string,CollectionBean.class);
            // Status 1 with a non-empty list is the only success. Status 1 with an empty or
            // missing list shows the hint for this type. Any other status shows the server message
            // as the empty hint. A parse exception yields the error state.
            if (homeCommonBean.status == 1) {
                if (homeCommonBean.getList()!=null&&homeCommonBean.getList().size()>0) {
                    mList=homeCommonBean.getList();
                    result = ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.ic_error_page);
                    if(type==0){
                        setEmptyHintText("您未收藏相关文章");
                    }else if(type==1){
                        setEmptyHintText("您未浏览相关文章");
                    }
                    result = ResultState.STATE_EMPTY;
                }
            } else {
                setEmptyHintText(homeCommonBean.message);
                result = ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            result = ResultState.STATE_ERROR;
        }
        return result;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_collectioncommom;
    }

    @Override
    public void init() {
        mLinearLayoutManager=new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        initAdapter();
    }

    /**
     * The adapter wraps mList as it is at this moment. The load animation is turned on only when
     * rows are already present.
     */
    private void initAdapter(){
        favorAdapter=new FavorAdapter(mList);
        if(mList!=null&&mList.size()>0){
            favorAdapter.openLoadAnimation();
        }
        recyclerview.setAdapter(favorAdapter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // favorAdapter is created in init, so init must run before this method.
        swipeLayout.setOnRefreshListener(this);
        favorAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, so the next load-more asks for page 2.
        page=1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        CollectionBean homeCommonBean=null;
                        try {
                            homeCommonBean=Utils.fromJson(s,CollectionBean.class);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "解析异常");
                        }
                        if(homeCommonBean==null){
                            showToast("刷新失败");
                            swipeLayout.setRefreshing(false);
                        }else if(homeCommonBean.status==1){
                            // setNewData replaces every row. The no-more footer that a finished
                            // load-more may have added is removed as well.
                            mList=homeCommonBean.getList();
                            favorAdapter.setNewData(mList);
                            favorAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        }else {
                            showToast(homeCommonBean.message);
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the request, and every failure path below lowers it again. For example, a
        // failed request for page 3 leaves page at 2, so the retry asks for page 3 again.
        page++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page",""+page)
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
                        // The reply may arrive after the fragment is detached. Returning here
                        // keeps the toast and the inflater below from using a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        CollectionBean goodsRecommentBean=null;
                        try {
                            goodsRecommentBean=Utils.fromJson(s,CollectionBean.class);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "解析异常");
                        }
                        if(goodsRecommentBean==null){
                            showToast("加载失败");
                            page--;
                            favorAdapter.showLoadMoreFailedView();
                        }else if(goodsRecommentBean.status==1){
                            // A successful but empty page ends loading and adds the no-more
                            // footer. The footer view is inflated only once and reused on later
                            // calls.
                            if(goodsRecommentBean.getList()!=null&&goodsRecommentBean.getList().size()>0){
                                favorAdapter.addData(goodsRecommentBean.getList());
                            }else {
                                favorAdapter.loadComplete();
                                if (notLoadingView == null) {
                                    notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                                }
                                favorAdapter.addFooterView(notLoadingView);
                            }
                        }else {
                            showToast("加载失败");
                            page--;
                            favorAdapter.showLoadMoreFailedView();
                        }
                    }
                });
    }
}
