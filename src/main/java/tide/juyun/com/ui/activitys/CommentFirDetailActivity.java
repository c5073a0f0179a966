/*
 * Shows the full first-level comment list for one article or topic, with pull-to-refresh, paging
 * and liking. setUrl reads the intent extras to choose the item id and one of two list endpoints.
 * onSubLoadFirst parses the first page into mlist and total, and initView builds one of two
 * adapters over that list, chosen by isTopicComment. onRefresh and onLoadMoreRequested reuse the
 * stored base url with globalid and page parameters to replace or append adapter data, and both
 * branch on the same flag to reach whichever adapter exists. Tapping a comment with replies opens
 * CommentSecDetailActivity, while the like button sends a request and bumps the visible count.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.baidu.mobstat.StatService;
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

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.adapter.ComunityTopicListdapter;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.NetworkBaseActivity;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * Acts as its own refresh and load-more listener; initListener registers it on the swipe layout
 * and on the active adapter.
 */
public class CommentFirDetailActivity extends NetworkBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CommentFirDetailActivity";
    @BindView(R.id.title_name)
    TextView title_name;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Only one of the two adapters is created, chosen by isTopicComment. Every later adapter call
     * checks the same flag, so the other field stays null.
     */
    private ChatHomeAdapter chatHomeAdapter;
    private ComunityTopicListdapter comunityTopicListdapter;

    private ProgressDialog dialog;
    private RelativeLayout rl_back;
    private LinearLayoutManager mLinearlayoutManager;
    /**
     * Holds the first page parsed by onSubLoadFirst, and the adapter is built over this list
     * object.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    /**
     * Page number last requested. Refresh resets it to 1, while load-more increments it before the
     * request and rolls it back only on a network error.
     */
    private int page=1;
    ShareUtils shareUtils;
    private String content="";
    private boolean login_state=false;
    private String shareUrl="";
    private String share_title="";
    private String mUrl="";
    private String share_content="";
    private String autor="";
    private boolean is_artical_collect=false;
    private String secondComment="";
    private String commentName="";
    /**
     * Footer shown when no more comments come back; it is inflated on first need and reused
     * afterwards.
     */
    private View notLoadingView;
    private String source="";
    private String itemid="";
    private boolean isTopicComment=false;
    private NewsBean newsBean;
    /**
     * Base list endpoint without a query string, chosen in setUrl and reused by refresh and
     * paging, which add globalid and page as request parameters.
     */
    private String url="";
    /**
     * Total count from the first load, passed only to the topic adapter.
     */
    private int total=0;
    /**
     * Resolves the item id from the newsBean extra's content id, falling back to its global id
     * when that is empty, or from the plain itemid extra when no newsBean was passed. The returned
     * address carries globalid only, with no page parameter, so item 42 on a topic yields
     * TOPIC_COMMENT_LIST + "?globalid=42".
     */
    @Override
    public String setUrl() {
        newsBean= (NewsBean) getIntent().getSerializableExtra("newsBean");
        isTopicComment=getIntent().getBooleanExtra("istopiccomment",false);
        if(newsBean!=null){
            itemid=newsBean.getContentID();
            if(TextUtils.isEmpty(itemid)){
                itemid=newsBean.getGlobalID();
            }

        }else{
            itemid=getIntent().getStringExtra("itemid");
        }
        if(isTopicComment){
            url= NetApi.TOPIC_COMMENT_LIST;
            return  url+"?globalid="+itemid;
        }else{
            url=NetApi.COMMENT_LIST;
            return NetApi.COMMENT_LIST+"?globalid="+itemid;
        }



    }


    /**
     * Parses the first-load response text held in string. Status 0, or an empty or null list,
     * yields the empty state with the server message as hint. A non-empty list stores total and
     * replaces mlist. Any exception, including one from a null result object, gives the error
     * state.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        try {
            FavorBean2Response favorResponse = Utils.fromJson(string, FavorBean2Response.class);

            if (favorResponse.status == 0) {



                setEmptyHintText(favorResponse.message);

                return LoadingPage.ResultState.STATE_EMPTY;
            } else {

                if (favorResponse.getResult().getList()!=null&&favorResponse.getResult().getList().size() > 0) {
                    total=favorResponse.getResult().getTotal();
                    mlist = favorResponse.getResult().getList();
                    return LoadingPage.ResultState.STATE_SUCCESSED;
                } else {

                    setEmptyHintText(favorResponse.message);

                    return LoadingPage.ResultState.STATE_EMPTY;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

            return LoadingPage.ResultState.STATE_ERROR;
        }
    }

    /**
     * Hides the shared header but keeps its back control, recording both choices in the global
     * Constants flags.
     */
    @Override
    public void isSubHideHead() {
        subHideHead(true);
        Constants.ISHASHEAD=false;
        subHideHeadBack(false);
        Constants.ISHASHEADBACK=true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_commentfir;
    }

    GoodView mGoodView;
    /**
     * Registers this activity with the application, which onDestroy undoes. It also attaches a
     * vertical linear layout manager before any adapter is set.
     */
    @Override
    public void init() {
        mGoodView = new GoodView(this);
        title_name.setText("全部评论");
        shareUtils=new ShareUtils(this);
        MyApplication.getInstance().registerActivity(this);
        mLinearlayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearlayoutManager);

    }

    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        initAdaper();
    }

    /**
     * Builds the adapter over mlist as it stands and passes its current size to openLoadMore as
     * the page size; the topic adapter also receives total. initListener dereferences the adapter
     * created here, so this must have run first.
     */
    private void initAdaper() {
        if (isTopicComment){
            comunityTopicListdapter = new ComunityTopicListdapter(mContext, mlist);
            comunityTopicListdapter.setTotalCount(total);
            comunityTopicListdapter.openLoadAnimation();
            comunityTopicListdapter.openLoadMore(mlist.size());
            recyclerview.setAdapter(comunityTopicListdapter);
        }else{
            chatHomeAdapter = new ChatHomeAdapter(this, mlist, true, true);
            chatHomeAdapter.openLoadAnimation();
            chatHomeAdapter.openLoadMore(mlist.size());
            recyclerview.setAdapter(chatHomeAdapter);
        }




    }

    @Override
    public void initData() {

    }

    private TextView myZanView;

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        // Clicks are caught by a touch listener on the RecyclerView, so both the row click and the
        // child-view clicks below arrive through it.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only comments that already have replies open the second-level page; a row tap on
                // any other comment does nothing. The whole comment is passed serialized, along
                // with its global id.
                if(adapter.getItem(position)!=null&&((FavorBean2)adapter.getItem(position)).getReply().size()>0){
                    Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                    intent.putExtra("position",position);
                    intent.putExtra("url",shareUrl);
                    intent.putExtra("title",share_title);
                    intent.putExtra("secondComment",((FavorBean2)adapter.getItem(position)).getGlobalID());
                    intent.putExtra("favorBean2", (Serializable) adapter.getItem(position));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    // Remembers the target of a reply; nothing is sent at this point.
                    case R.id.tv_replay:
                        secondComment=((FavorBean2)adapter.getItem(position)).getGlobalID();
                        commentName="@"+((FavorBean2)adapter.getItem(position)).getUsername()+":";

                        break;
                    case R.id.iv_video_zan:
                        // The count text is looked up among the like icon's siblings and kept in a
                        // field, so the network callback can update it.
                        myZanView = (TextView) ((View)view.getParent()).findViewById(R.id.tv_zan_count);
                        doDianZan(view,((FavorBean2)adapter.getItem(position)).getGlobalID(),((FavorBean2)adapter.getItem(position)).getId());
                        break;
                    default:
                        break;
                }
            }
        });
        if (isTopicComment){
            comunityTopicListdapter.setOnLoadMoreListener(this);
        }else{
            chatHomeAdapter.setOnLoadMoreListener(this);
        }


    }


    /**
     * Sends the like as a GET with the comment's global id, the stored session id and its doc id.
     * Only errcode 1 counts as success; any other answer leaves the icon and count untouched. The
     * count updated is myZanView as it stands when the response arrives, which is the view from
     * the latest tap.
     */
    private void doDianZan(final View view, final String globalid, String id) {


        Utils.OkhttpGet()
                .url(NetApi.DIANZHAN)
                .addParams("id", globalid)
                .addParams("session",SharePreUtil.getString(mContext,"session_id",""))
                .addParams("docid", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Utils.showToast(mContext,"访问接口出错！");

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        if(Utils.getErrcode(s)==1){

                            good(view);
                            if (!TextUtils.isEmpty(myZanView.getText())) {
                                // Increments the displayed count, so "12" becomes "13"; an empty
                                // count becomes "1".
                                myZanView.setText((Integer.parseInt(myZanView.getText().toString().trim()) + 1) + "");
                            } else {
                                myZanView.setText("1");
                            }

                        }
                    }
                });

    }

    /**
     * Swaps the icon to the liked image and floats a red "+1" over it through GoodView.
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);

    }

    @Override
    public void onSubFinish() {

    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave full screen. The
        // activity closes only when the player does not consume it.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video on leaving and closes the statistics page that onResume opened
        // under the same name.
        JZVideoPlayer.releaseAllVideos();
        StatService.onPageEnd(this, "评论详情");
    }


    /**
     * Reloads page 1 from the base url. A non-empty answer replaces the adapter data, resets
     * load-more to the new page size and removes the no-more footer. An empty answer, a parse
     * failure or a network error keeps the current list and only stops the spinner.
     */
    @Override
    public void onRefresh() {

        page = 1;

        Utils.OkhttpGet()
                .url(url)
                .addParams("globalid",itemid)
                .addParams("page",""+page)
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
                            FavorBean2Response favorResponse = Utils.fromJson(s,FavorBean2Response.class);

                            if (favorResponse!=null&&favorResponse.getResult().getList()!=null&&favorResponse.getResult().getList().size()>0) {

                                recyclerview.setVisibility(View.VISIBLE);
                                if (isTopicComment){
                                    comunityTopicListdapter.setNewData(favorResponse.getResult().getList());
                                    comunityTopicListdapter.openLoadMore(favorResponse.getResult().getList().size());
                                    comunityTopicListdapter.removeAllFooterView();
                                }else{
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

        // Incremented before the request, for example from 1 to 2. After an empty answer it stays
        // at 2, so the next request asks for page 3.
        page = page + 1;

        Utils.OkhttpGet()
                .url(url)
                .addParams("globalid",itemid)
                .addParams("page",""+page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request rolls the page back, so a retry asks for the same page
                        // again.
                        page=page-1;
                        if(isTopicComment){
                            comunityTopicListdapter.loadComplete();
                        }else{
                            chatHomeAdapter.loadComplete();
                        }
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        // A view may have only one parent, so the shared footer is detached from
                        // wherever it sits before being added again.
                        ViewParent parent = notLoadingView.getParent();

                        if (parent != null) {
                            ((ViewGroup)parent).removeView(notLoadingView);
                        }

                        if(isTopicComment){
                            comunityTopicListdapter.removeAllFooterView();
                            comunityTopicListdapter.addFooterView(notLoadingView);
                        }else{
                            chatHomeAdapter.removeAllFooterView();
                            chatHomeAdapter.addFooterView(notLoadingView);
                        }

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                            LogUtil.e(TAG,"加载更多的数据:"+s);

                        try {
                            FavorBean2Response homeCommonBean = Utils.fromJson(s,FavorBean2Response.class);

                            // A non-empty page is appended. An empty page or an unparsable answer
                            // ends paging and shows the no-more footer instead.
                            if (homeCommonBean != null&&homeCommonBean.getResult().getList()!=null&&homeCommonBean.getResult().getList().size()>0) {

                                if (isTopicComment){
                                    comunityTopicListdapter.addData(homeCommonBean.getResult().getList());
                                }else{
                                    chatHomeAdapter.addData(homeCommonBean.getResult().getList());
                                }

                            } else {
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                                }
                                if (isTopicComment){
                                    comunityTopicListdapter.loadComplete();
                                    comunityTopicListdapter.removeAllFooterView();
                                    comunityTopicListdapter.addFooterView(notLoadingView);
                                }else{
                                    chatHomeAdapter.loadComplete();
                                    chatHomeAdapter.removeAllFooterView();
                                    chatHomeAdapter.addFooterView(notLoadingView);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                            }
                            if(isTopicComment){
                                comunityTopicListdapter.loadComplete();
                                comunityTopicListdapter.removeAllFooterView();
                                comunityTopicListdapter.addFooterView(notLoadingView);

                            }else{
                                chatHomeAdapter.loadComplete();
                                chatHomeAdapter.removeAllFooterView();
                                chatHomeAdapter.addFooterView(notLoadingView);
                            }



                        }

                    }
                });

    }

    /**
     * The share callbacks show the progress dialog on start and close it with a toast for each
     * outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in init.
        MyApplication.getInstance().unregisterActivity(this);

    }

    /**
     * The back control in the layout simply finishes this screen.
     */
    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initStatusbar() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the statistics page that onPause closes.
        StatService.onPageStart(this, "评论详情");

    }

}
