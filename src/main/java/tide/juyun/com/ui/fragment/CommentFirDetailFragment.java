/*
 * Shows a paged comment list for a news item or a topic, and picks one of two adapters from the
 * isTopComment argument. getInstance packs the NewsBean and that flag into the arguments. setUrl
 * reads them, builds the first-page URL and stores the base endpoint and item id. onSubLoadFirst
 * parses the first response into mlist, and initAdaper binds that list. Pull-to-refresh reloads
 * page 1 and load-more appends later pages, showing a "no more comments" footer at the end or on
 * failure. Both initAdaper and initListener branch on isTopicComment, so setUrl has to have run
 * before them.
 */
package tide.juyun.com.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.adapter.ComunityTopicListdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.ui.activitys.CommentSecDetailActivity;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 新闻评论列表
 */
public class CommentFirDetailFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Log tag, used only for the raw load-more response in onLoadMoreRequested.
     */
    private static final String TAG = "CommentFirDetailActivity";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Holds the first page parsed in onSubLoadFirst; that method replaces the list rather than
     * appending, and the same list is then handed to whichever adapter initAdaper creates.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();

    private ChatHomeAdapter chatHomeAdapter;

    /**
     * One-based page number shared by refresh and load-more: refresh resets it to 1, load-more
     * increments it before requesting and decrements it again if the request fails.
     */
    private int page = 1;
    private String content = "";
    private boolean login_state = false;
    private String shareUrl = "";
    private String share_title = "";
    private String mUrl = "";
    private String share_content = "";
    private String autor = "";
    private boolean is_artical_collect = false;
    private String secondComment = "";
    private String commentName = "";
    private String source = "";

    private ProgressDialog dialog;
    ShareUtils shareUtils;
    private boolean isTopicComment = false;
    private NewsBean newsBean;
    /**
     * Total comment count from the first response, used only to configure the topic adapter.
     */
    private int total;
    /**
     * Base endpoint without a query string; refresh and load-more reuse it and send globalid and
     * page as request parameters instead.
     */
    private String url = "";
    private String itemid = "";
    private LinearLayoutManager mLinearlayoutManager;
    private ComunityTopicListdapter comunityTopicListdapter;
    /**
     * "No more comments" footer, inflated lazily on first need and reused for every later
     * end-of-list or failure.
     */
    private View notLoadingView;
    /**
     * Captured at the moment a like button is tapped, so that the asynchronous like callback in
     * doDianZan knows which count label and which comment model to update.
     */
    private TextView myZanView;
    private FavorBean2 mSelectFavorBean;
    private RelativeLayout rl_back;

    /**
     * Builds the fragment with its arguments; setUrl later reads "newsBean" and "isTopComment"
     * back under exactly these keys.
     */
    public static CommentFirDetailFragment getInstance(NewsBean newsBean, boolean isTopComment) {
        CommentFirDetailFragment newsFragment = new CommentFirDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsBean", newsBean);
        bundle.putBoolean("isTopComment", isTopComment);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public String setUrl() {
        // Also caches newsBean, itemid and isTopicComment in fields, which the adapter setup,
        // listeners and paging requests all depend on; a missing "newsBean" argument would fail
        // here.
        newsBean = (NewsBean) getArguments().getSerializable("newsBean");
        itemid = newsBean.getContentID();
        isTopicComment = getArguments().getBoolean("isTopComment");
        String url = "";
        if (isTopicComment) {
            this.url = NetApi.TOPIC_COMMENT_LIST;
            // Only topic comments fall back to the GlobalID when ContentID is empty; news comments
            // always use ContentID.
            if (TextUtils.isEmpty(itemid)) {
                itemid = newsBean.getGlobalID();
            }
            // For example, itemid "123" gives TOPIC_COMMENT_LIST + "?globalid=123", while this.url
            // keeps the bare endpoint for later paged requests.
            url = this.url + "?globalid=" + itemid;
        } else {
            this.url = NetApi.COMMENT_LIST;
            url = NetApi.COMMENT_LIST + "?globalid=" + itemid;
        }
        return url;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LoadingPage.ResultState result;
        FavorBean2Response favorResponse;
        try {
            // Parses the first-load response text held in the inherited field string.
            favorResponse = Utils.fromJson(string, FavorBean2Response.class);
            // A status of 0 counts as empty and shows the server's message as the empty hint.
            if (favorResponse.status == 0) {
                setEmptyHintText(favorResponse.message);
                result = LoadingPage.ResultState.STATE_EMPTY;
            } else {
                // Only a non-empty list counts as success; total and mlist are assigned only on
                // this branch, so they keep their defaults (0 and an empty list) otherwise.
                if (favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                    total = favorResponse.getResult().getTotal();
                    mlist = favorResponse.getResult().getList();
                    result = LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintText(favorResponse.message);
                    result = LoadingPage.ResultState.STATE_EMPTY;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = LoadingPage.ResultState.STATE_ERROR;
        }
        return result;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_commentfir;
    }

    @Override
    public void init() {
        shareUtils = new ShareUtils(mContext);
        mLinearlayoutManager = new LinearLayoutManager(mContext);
        // The layout manager is set here, so the adapter attached later in initView has somewhere
        // to lay out.
        recyclerview.setLayoutManager(mLinearlayoutManager);
    }

    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.main_blue,
                R.color.colorAccent);
        initAdaper();
    }

    private void initAdaper() {
        // Topic comments use ComunityTopicListdapter with the total count; news comments use
        // ChatHomeAdapter. Both turn on load-more with the first page's item count.
        if (isTopicComment) {
            comunityTopicListdapter = new ComunityTopicListdapter(mContext, mlist);
            comunityTopicListdapter.setTotalCount(total);
            comunityTopicListdapter.openLoadAnimation();
            comunityTopicListdapter.openLoadMore(mlist.size());
            recyclerview.setAdapter(comunityTopicListdapter);
        } else {
            chatHomeAdapter = new ChatHomeAdapter(getActivity(), mlist, true, true);
            chatHomeAdapter.openLoadAnimation();
            chatHomeAdapter.openLoadMore(mlist.size());
            recyclerview.setAdapter(chatHomeAdapter);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Item clicks and child clicks share one touch listener. The whole-row click opens the
        // reply detail screen only when the comment already has replies.
        swipeLayout.setOnRefreshListener(this);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItem(position) != null && ((FavorBean2) adapter.getItem(position)).getReply().size() > 0) {
                    Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("url", shareUrl);
                    intent.putExtra("title", share_title);
                    // The detail screen receives the comment's GlobalID, together with the whole
                    // FavorBean2 passed as Serializable.
                    intent.putExtra("secondComment", ((FavorBean2) adapter.getItem(position)).getGlobalID());
                    intent.putExtra("favorBean2", (Serializable) adapter.getItem(position));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    // Remembers which comment is being answered and its "@username:" prefix.
                    case R.id.tv_replay:
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        break;
                    case R.id.iv_video_zan:
                        // The count label is found through the like button's parent, so it must be
                        // a sibling of iv_video_zan in the item layout.
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        mSelectFavorBean = (FavorBean2) adapter.getItem(position);
                        doDianZan(view, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId());
                        break;
                }
            }
        });
        // Load-more is wired to whichever adapter initAdaper created; only one of the two adapter
        // fields is non-null.
        if (isTopicComment) {
            comunityTopicListdapter.setOnLoadMoreListener(this);
        } else {
            chatHomeAdapter.setOnLoadMoreListener(this);
        }
    }

    /**
     * Sends a like request with the comment's GlobalID as id and its Id as docid, plus the stored
     * session id and the device id. The UI updates only when the server replies with errcode 1.
     */
    private void doDianZan(View view, String id, String docid) {
        Utils.OkhttpGet()
                .url(NetApi.DIANZHAN)
                .addParams("id", id)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", docid)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Utils.showToast(mContext, "访问接口出错！");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int errcode = Utils.getErrcode(s);
                        // Any errcode other than 1 is ignored without feedback; only a network
                        // failure shows a toast.
                        if (errcode == 1) {
                            // On success, a DianZanEvent is broadcast on the default EventBus and
                            // the tapped button switches to the "liked" icon.
                            EventBus.getDefault().post(new DianZanEvent("success"));
                            ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
                            // A blank label means no likes were shown yet, so it becomes "1".
                            // Otherwise the model count is incremented and shown: 9 becomes "10".
                            // If the description contains "w", as in "1.2w", that description is
                            // shown unchanged instead.
                            if (!TextUtils.isEmpty(myZanView.getText())) {
                                mSelectFavorBean.setZancount(mSelectFavorBean.getZancount() + 1);
                                if (!TextUtils.isEmpty(mSelectFavorBean.getZancount_desc()) && mSelectFavorBean.getZancount_desc().contains("w")) {
                                    myZanView.setText("" + mSelectFavorBean.getZancount_desc());
                                } else {
                                    myZanView.setText("" + mSelectFavorBean.getZancount());
                                }
                            } else {
                                myZanView.setText("1");
                            }

                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1. An empty or unparsable response leaves the current
        // list in place and only stops the spinner.
        page = 1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("globalid", itemid)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络异常，刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                            if (favorResponse != null && favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                if (isTopicComment) {
                                    comunityTopicListdapter.setNewData(favorResponse.getResult().getList());
                                    // After replacing the data, load-more is re-enabled and any
                                    // "no more" footer is removed, so paging can resume from the
                                    // new first page.
                                    comunityTopicListdapter.openLoadMore(favorResponse.getResult().getList().size());
                                    comunityTopicListdapter.removeAllFooterView();
                                } else {
                                    chatHomeAdapter.setNewData(favorResponse.getResult().getList());
                                    chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                                    chatHomeAdapter.removeAllFooterView();
                                }
                                swipeLayout.setRefreshing(false);
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });


    }


    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request is sent; onError undoes it.
        page++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("globalid", itemid)
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // For example, if page 3 fails, page returns to 2 and the next load-more
                        // asks for page 3 again.
                        page--;
                        if (isTopicComment) {
                            comunityTopicListdapter.loadComplete();
                        } else {
                            chatHomeAdapter.loadComplete();
                        }
                        if (getActivity() != null) {
                            // The footer is built only while the fragment is still attached to an
                            // activity, because inflation needs its layout inflater.
                            if (notLoadingView == null & getActivity() != null) {//初始化加载更多的样式
                                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                            }
                            // The cached footer may still be attached from an earlier add, and
                            // Android refuses to add a view that already has a parent.
                            ViewParent parent = notLoadingView.getParent();
                            if (parent != null) {
                                ((ViewGroup) parent).removeView(notLoadingView);
                            }
                            if (isTopicComment) {
                                comunityTopicListdapter.removeAllFooterView();
                                comunityTopicListdapter.addFooterView(notLoadingView);
                            } else {
                                chatHomeAdapter.removeAllFooterView();//必须先移除视图，再添加视图
                                chatHomeAdapter.addFooterView(notLoadingView);
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "加载更多的数据:" + s);
                        try {
                            FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);
                            // A non-empty page is appended to the adapter's existing data.
                            if (homeCommonBean != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                                if (isTopicComment) {
                                    comunityTopicListdapter.addData(homeCommonBean.getResult().getList());
                                } else {
                                    chatHomeAdapter.addData(homeCommonBean.getResult().getList());
                                }
                            } else {
                                // An empty page marks the end: loading stops and the "no more
                                // comments" footer replaces any existing footer. Page is not
                                // decremented here.
                                if (getActivity() != null) {
                                    if (notLoadingView == null & getActivity() != null) {//初始化加载更多的样式
                                        notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                                    }
                                    if (isTopicComment) {
                                        comunityTopicListdapter.loadComplete();
                                        comunityTopicListdapter.removeAllFooterView();
                                        comunityTopicListdapter.addFooterView(notLoadingView);
                                    } else {
                                        chatHomeAdapter.loadComplete();
                                        chatHomeAdapter.removeAllFooterView();
                                        chatHomeAdapter.addFooterView(notLoadingView);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is treated the same way as reaching the end of the
                            // list.
                            e.printStackTrace();
                            if (notLoadingView == null & getActivity() != null) {//初始化加载更多的样式
                                notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                            }
                            if (isTopicComment) {
                                comunityTopicListdapter.loadComplete();
                                comunityTopicListdapter.removeAllFooterView();
                                comunityTopicListdapter.addFooterView(notLoadingView);
                            } else {
                                chatHomeAdapter.loadComplete();
                                chatHomeAdapter.removeAllFooterView();
                                chatHomeAdapter.addFooterView(notLoadingView);
                            }
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which third-party share callbacks depend on.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the progress dialog when sharing starts, then closes it and shows a toast for the
     * result, the error or the cancellation.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            showToast("分享取消");
        }
    };

    @Override
    public void isSubHideHead() {
        subHideHead(true);
        Constants.ISHASHEAD =false;
        subHideHeadBack(false);
        Constants.ISHASHEADBACK = true;
    }
}
