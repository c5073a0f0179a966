/*
 * Shows one community post (author, avatar, text, date, photo grid) as the header row of a paged
 * comment list, and lets the user reply, like comments, collect the post and share it. init reads
 * the "newsBean" extra and derives itemid, url and the share fields, then fires the collect-state
 * and comment-count queries; initView fills the header and calls onRefresh, which loads page 1,
 * while onLoadMoreRequested appends later pages. Fields such as page, is_artical_collect,
 * secondComment and commentName are shared between click handlers and asynchronous response
 * callbacks. EventBus registration in init is paired with unregistration in onDestroy, and login
 * and like events re-query the comment count or reload the list.
 */
package tide.juyun.com.ui.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.adapter.CommunityItemAdapter;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set from the intent extra in init and read by initView, doShare and jumpToCommentDetail;
     * init dereferences it without a check, so the screen requires this extra.
     */
    NewsBean newsBean = null;
    private String SecondComment = "";
    private String CommentName = "";
    private CirclePhoto iv_icon;
    private TextView tv_name;
    private TextView tv_sign;
    private TextView tv_comment;
    private RecyclerView rv_photos;
    private TextView tv_time;
    private ImageView iv_sign_top;
    /**
     * Post key sent in every request as globalid, itemid, item_gid or gid; it is the post's
     * GlobalID, or its id with "0" appended when no GlobalID exists.
     */
    String itemid = "";
    /**
     * Text being submitted; submitComment removes a leading reply prefix from it before sending.
     */
    String content = "";
    /**
     * Title, text and first photo of the post, used for sharing; the title is also sent with
     * comments and collect requests.
     */
    String share_title = "";
    String share_image = "";
    String share_content = "";
    /*分享相关*/
    private ProgressDialog dialog;
    private AlertDialog finishAlert;
    private PopupWindow mPopWindow;
    private final static String TAG = "CommunityDetailActivity";

    /**
     * Local copy of the server's collect state; doCollect and the btn_favor branch read it to
     * choose between adding and deleting a collect, and only the collect query or a successful add
     * or delete response changes it.
     */
    private boolean is_artical_collect = false;
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    String channelid;
    /**
     * initView hides the comment bar only when this equals "1".
     */
    private String allowcomment = "";
    GoodView mGoodView;
    String type;

    /**
     * Written only by getRefreshData, which stores a non-empty response list here; the adapter is
     * not fed from this list.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    /**
     * One-based page of the comment list: onRefresh resets it to 1, load-more increments it before
     * requesting, and a network error rolls it back.
     */
    private int page = 1;

    @BindView(R.id.news_detail_top_title)
    TextView news_detail_top_title;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;


    private LinearLayoutManager mCartLinearLayoutManager;
    private ChatHomeAdapter chatHomeAdapter;
    /**
     * Footer shown when no further comments load; inflated once on first need and reused
     * afterwards.
     */
    private View notLoadingView;

    /**
     * Set after a successful submit so that the next refresh scrolls to the first comment, then
     * cleared once that scroll runs.
     */
    private boolean isSubmitRefresh;

    @BindView(R.id.loadingView)
    RelativeLayout loadingView;

    /**
     * Header row showing the post; as the adapter header it takes position 0, so comments start at
     * position 1.
     */
    private View headView;

    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;

    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.iv_commnet)
    ImageView iv_commnet;
    @BindView(R.id.et_comment)
    EditText et_comment;

    /**
     * GlobalID of the comment being replied to, set by a reply tap and sent as the "parent"
     * parameter; cleared after a successful submit.
     */
    private String secondComment = "";
    private String commentName = "";
    /**
     * Share URL of the post; doShare prefixes the home URL when it does not contain "http".
     */
    private String url = "";
    /**
     * Image paths for the preview screen; launchPreviewActivity does nothing while this is empty.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    ShareUtils shareUtils;

    /**
     * The progress dialog is shown when sharing starts and closed on every outcome; only an error
     * also shows a failure toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(CommunityDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_webandrecycler;
    }

    @Override
    public void init() {
        // Floating "+1" effect that good() shows over a liked comment's icon.
        mGoodView = new GoodView(this);
        loadingView.setVisibility(View.GONE);
        shareUtils = new ShareUtils(this);
        // Needed for the @Subscribe methods below to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().registerActivity(this);
        this.newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");

        this.url = newsBean.getShareurl();
        // Example: a post with an empty GlobalID and id "123" gets itemid "1230".
        itemid = newsBean.getGlobalID();
        /**
         * 没有globalid时用id拼接一个
         */
        if (TextUtils.isEmpty(itemid)) {
            itemid = newsBean.getId() + "0";
        }
        share_content = newsBean.getContent();
        // Only the first photo becomes the share image; with no photos share_image stays "".
        if (newsBean.getPhotos() != null && newsBean.getPhotos().size() > 0) {
            share_image = ((PhotoBean) newsBean.getPhotos().get(0)).getPhoto();
        }
        share_title = newsBean.getTitle();


        /**
         * 键盘发送事件
         */
        System.out.println("=================dodododod");
        // Send key on the keyboard: hides the keyboard, submits, then clears the box; returning
        // false leaves the event to the default editor handling as well.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    /**
                     * 隐藏软键盘
                     */

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment();
                    // Clearing is safe here because submitComment has already read the text
                    // synchronously and copied it into the request parameters.
                    et_comment.setText("");
                    et_comment.clearFocus();
                }

                return false;
            }
        });

        // Both queries are asynchronous; their responses update iv_collect and tv_message_count
        // later.
        queryArticalColl(itemid);
        queryArticalComment(itemid);

        // Inflated without a parent because the adapter attaches it as a header below.
        headView = View.inflate(mContext, R.layout.item_communitylist, null);
        iv_icon = (CirclePhoto) headView.findViewById(R.id.iv_icon);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_sign = (TextView) headView.findViewById(R.id.tv_sign);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        rv_photos = (RecyclerView) headView.findViewById(R.id.rv_photos);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        iv_sign_top = (ImageView) headView.findViewById(R.id.iv_sign_top);

        // The list-item layout is reused for the header, so its sign and top-badge views are
        // hidden.
        tv_sign.setVisibility(View.GONE);
        iv_sign_top.setVisibility(View.GONE);

        /**
         * 第一次加载屏幕时，输入框应该不显示键盘
         */
        news_detail_top_title.requestFocus();
        //设置刷新控件颜色
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);

        mCartLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        //设置布局
        recyclerview.setLayoutManager(mCartLinearLayoutManager);
        // Starts with no data; onRefresh fills it with setNewData.
        chatHomeAdapter = new ChatHomeAdapter(null);
        chatHomeAdapter.closeLoadAnimation();

        recyclerview.setAdapter(chatHomeAdapter);
        // The header is added once, so adapter position 0 is always the post and comments begin at
        // position 1.
        chatHomeAdapter.addHeaderView(headView);
        // Lets the adapter call onLoadMoreRequested when the list end is reached.
        chatHomeAdapter.setOnLoadMoreListener(this);
        news_detail_top_title.setText("正文详情");

    }

    @Override
    public void initView() {

        //头像
        Utils.loadingImage(iv_icon, newsBean.getAvatar());
        // An empty user name shows as ""; empty content or date hide their rows instead of showing
        // blanks.
        tv_name.setText(TextUtils.isEmpty(newsBean.getUserName()) ? "" : newsBean.getUserName());
        if (TextUtils.isEmpty(newsBean.getContent())) {
            tv_comment.setVisibility(View.GONE);
        } else {
            tv_comment.setText(newsBean.getContent());
        }
        if (TextUtils.isEmpty(newsBean.getDate())) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setText(newsBean.getDate());
        }
        // Post photos are shown in a three-column grid inside the header.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        CommunityItemAdapter adapter = new CommunityItemAdapter(newsBean.getPhotos());
        rv_photos.setAdapter(adapter);
        rv_photos.setLayoutManager(gridLayoutManager);


        // allowcomment keeps its default "" unless set elsewhere, so the bar stays visible in that
        // case.
        if (allowcomment.equals("1")) {
            ll_comment.setVisibility(View.GONE);
        }
        //接口数据
        onRefresh();
    }

    @Override
    public void initData() {
    }


    /**
     * 评论列表首次加载方法
     */
    private void getRefreshData(String contentId) {
        // Loads the comment list for contentId into mlist only; an empty or null list keeps the
        // previous mlist, and parse failures are printed and ignored.
        Utils.OkhttpGet()
                .url(NetApi.COMMENT_LIST)
                .addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("获取评论列表失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                            if (favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                                mlist = favorResponse.getResult().getList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Reloads from page 1 and replaces the whole adapter data; an empty, null or unparsable
     * response only stops the spinner, so the old list stays on screen.
     */
    @Override
    public void onRefresh() {
        /**
         * 刷新时从第一页开始加载
         */
        page = 1;
        Utils.OkhttpGet()
                .url(NetApi.TOPIC_COMMENT_LIST)
                .addParams("globalid", itemid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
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


                            // favorResponse is checked for null, but getResult() is not, so a
                            // missing result throws and lands in the catch, which also stops the
                            // spinner.
                            if (favorResponse != null && favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                                recyclerview.setVisibility(View.VISIBLE);
                                chatHomeAdapter.setNewData(favorResponse.getResult().getList());
                                /**
                                 * 这里是根据返回的列表长度来判断是否有下一页
                                 */
                                chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size());
                                // Removes a "no more comments" footer left from an earlier end of
                                // list, so load-more can work again after a refresh.
                                chatHomeAdapter.removeAllFooterView();
                                swipeLayout.setRefreshing(false);

                                /**
                                 * 提交评论后滚动到第一条评论
                                 */
                                if (isSubmitRefresh && chatHomeAdapter.getItemCount() > 0) {

                                    Utils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Position 1 is the first comment because the header
                                            // sits at 0; for example, after posting, the new top
                                            // comment is scrolled into view.
                                            recyclerview.scrollToPosition(1);
                                            isSubmitRefresh = false;

                                        }
                                    });

                                }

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
        // Incremented before the request so that it asks for the next page; for example, after a
        // refresh page goes from 1 to 2.
        page++;

        Utils.OkhttpGet()
                .url(NetApi.TOPIC_COMMENT_LIST)
                .addParams("globalid", itemid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Undo the increment so that the next load-more asks for the same page
                        // again.
                        page--;
                        chatHomeAdapter.loadComplete();
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        chatHomeAdapter.removeAllFooterView();
                        // A view can have only one parent, so the reused footer is detached from
                        // any earlier parent before it is added again.
                        ViewParent parent = notLoadingView.getParent();
                        if (parent != null) {
                            ViewGroup parent1 = (ViewGroup) parent;
                            parent1.removeView(notLoadingView);
                        }
                        chatHomeAdapter.addFooterView(notLoadingView);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "加载更多的数据:" + s);
                        try {
                            FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);

                            // A non-empty page is appended; an empty page ends paging and shows
                            // the footer, leaving page at the empty page number.
                            if (homeCommonBean != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                                chatHomeAdapter.addData(homeCommonBean.getResult().getList());
                            } else {
                                chatHomeAdapter.loadComplete();
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                                }
                                chatHomeAdapter.removeAllFooterView();
                                chatHomeAdapter.addFooterView(notLoadingView);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            chatHomeAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                            }
                            chatHomeAdapter.removeAllFooterView();
                            chatHomeAdapter.addFooterView(notLoadingView);
                        }
                    }
                });
    }


    /**
     * 为各控件设置监听
     */
    @Override
    public void initListener() {
        // Pull-down runs onRefresh, which reloads page 1.
        swipeLayout.setOnRefreshListener(this);
        /**
         * 评论条目的点击事件以及二级评论的点赞事件
         */
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Opens the reply detail only for comments that already have replies, passing the
                // position, post url and title, the comment's GlobalID and the whole comment bean.
                if (adapter.getItem(position) != null && ((FavorBean2) adapter.getItem(position)).getReply().size() > 0) {
                    /**把评论的整条数据传递到详情里面去*/
                    Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("url", url);
                    intent.putExtra("title", share_title);
                    intent.putExtra("secondComment", ((FavorBean2) adapter.getItem(position)).getGlobalID());
                    intent.putExtra("favorBean2", (Serializable) adapter.getItem(position));
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);


                switch (view.getId()) {

                    case R.id.tv_replay:
                        // Remembers which comment is being replied to and puts "@name:" into the
                        // box, cursor at the end, so the user types after the prefix.
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                            Utils.toggleSoftInput(CommunityDetailActivity.this);
                            et_comment.requestFocus();
                            et_comment.setSelection(et_comment.getText().length());
                        }

                        break;
                    case R.id.iv_video_zan:
                        // The tapped comment and its count TextView, found through the icon's
                        // parent, are kept in fields because the doDianZan callback reads them
                        // after the request returns.
                        mSelectFavorBean = (FavorBean2) chatHomeAdapter.getItem(position);
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        doDianZan(view, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId());
                        break;
                }
            }
        });

    }

    /**
     * Shared between the like tap and its response; a second tap before the first response returns
     * replaces them.
     */
    private FavorBean2 mSelectFavorBean;
    private TextView myZanView;

    /**
     * Sends the comment's GlobalID as "id", its record id as "docid", the session and a device id;
     * only status 1 changes the icon and count.
     */
    private void doDianZan(final View view, String globalid, String id) {
        Utils.OkhttpGet()
                .url(NetApi.DIANZHAN)
                .addParams("id", globalid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", id)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(this))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        Utils.showToast(mContext, "访问接口出错！");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);

                        if (status == 1) {
                            good(view);
                            // Empty count text becomes "1"; otherwise zancount is incremented and
                            // shown, for example 5 becomes "6", unless the description contains
                            // "w", in which case that description is shown unchanged.
                            if (!TextUtils.isEmpty(myZanView.getText())) {
                                mSelectFavorBean.setZancount(mSelectFavorBean.getZancount() + 1);
                                if (!TextUtils.isEmpty(mSelectFavorBean.getZancount_desc()) && mSelectFavorBean.getZancount_desc().contains("w")) {//万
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


    /**
     * Marks a liked icon as done and floats a red "+1" of size 12 over it.
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    @OnClick({2131624137, 2131624141, 2131624140, 2131624167, 2131624170})
    @Override
    public void onClick(View view) {
        // Dispatches the bound view clicks by id; the three share ids all open the share window.
        switch (view.getId()) {
            case R.id.rL_message_counnt://评论
                jumpToCommentDetail();
                break;
            case R.id.iv_collect:
                doCollect();
                break;
            case R.id.iv_share://分享布局
            case R.id.bt_share_pop://底部分享
            case R.id.btn_share://底部分享
                doShare();
                break;
            case R.id.news_detail_back:
                finish();
                break;
            case R.id.btn_favor:
                // Collected posts are un-collected; otherwise a logged-in user gets a parameter
                // map built here, with a fixed channel id when channelid is empty, and a
                // logged-out user is sent to login.
                if (is_artical_collect) {
                    deleteCollect();
                } else {
                    if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                        HashMap<String, Object> param = new HashMap<String, Object>();
                        param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                        param.put("username", SharePreUtil.getString(mContext, "username", ""));
                        param.put("gid", itemid);
                        if (CommonUtils.isNull(channelid)) {
                            channelid = "1167996";
                        }
                        param.put("channelid", channelid);
                        param.put("type", type);
                    } else {
                        Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(this, LoginNewActivity.class));
                    }
                }

                break;
            // Same path as the keyboard send key: submit, then clear the box.
            case R.id.tv_submit:
                submitComment();
                et_comment.setText("");
                et_comment.clearFocus();
                break;

        }
    }

    /**
     * Opens the first-level comment screen with the whole post bean.
     */
    public void jumpToCommentDetail() {
        Intent intent = new Intent(mContext, CommentFirDetailActivity.class);
        intent.putExtra("newsBean", newsBean);
        mContext.startActivity(intent);
    }

    /**
     * Blank or whitespace-only input shows "评论不能为空" and sends nothing; otherwise the untrimmed
     * text is used, and a logged-out user is sent to login instead of posting.
     */
    private void submitComment() {

        if (!et_comment.getText().toString().trim().equals("")) {
            content = et_comment.getText().toString();//输入的内容
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<String, String>();
                System.out.println(SecondComment+"ninini------Content="+content);

                LogUtil.i(TAG, content + "youyouyou");
                if (content.startsWith(CommentName) && !"".equals(SecondComment)) {
                    // The later put of "parent" replaces this entry, since HashMap keeps one value
                    // per key, so the value sent is secondComment.
                    param.put("parent", SecondComment);
                }

                // The post URL is passed through Utils.getSubStringBySign with "userid" before
                // being sent as the comment's url.
                String tempUrl = Utils.getSubStringBySign(url, "userid");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", tempUrl);
                param.put("itemid", itemid);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // Example: with commentName "@Li:", input "@Li:hello" is sent as "hello"; text not
                // starting with the prefix is sent whole.
                if (!"".equals(commentName) && content.startsWith(commentName)) {
                    content = content.substring(commentName.length());
                }
                param.put("content", content);
                param.put("parent", secondComment);
                param.put("site", "53");//内容站点id

                Utils.OkhttpPost()
                        .url(NetApi.TOPIC_COMMENT)
                        .params(param)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("评论失败");

                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);
                                showToast(message);
                                LogUtil.e(TAG, "message != null && !content.equals(CommentName)===" + (message != null && !content.equals(CommentName)) + "");
                                // On success the reply target is cleared and the list reloads from
                                // page 1 with scrolling enabled; commentName stays as it was.
                                if (status == 1) {
                                    isSubmitRefresh = true;
                                    secondComment = "";
                                    onRefresh();

                                }

                                // The comment count is re-queried after every response, whatever
                                // its status.
                                queryArticalComment(itemid);

                            }
                        });
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            // The keyboard is toggled whether or not the user was logged in.
            Utils.toggleSoftInput(CommunityDetailActivity.this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * An empty id skips the query; status 1 marks the post collected, any other status marks it
     * uncollected, and a network error leaves the current state.
     */
    private void queryArticalColl(String mItemId) {
        if (!TextUtils.isEmpty(mItemId)) {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            param.put("GlobalID", mItemId);
            param.put("site", "53");//内容站点id
            Utils.OkhttpGet()
                    .url(NetApi.ARTICAL_IS_COLLECTION)
                    .params(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(final Call call, final Exception e) {
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            int status = Utils.getErrcode(s);
                            if (status == 1) {
                                is_artical_collect = true;
                                // The share window is told the state too, so its collect option
                                // matches the icon.
                                shareUtils.setCollectTrue(is_artical_collect);
                                iv_collect.setImageResource(R.mipmap.collection_choosed);
                            } else {
                                is_artical_collect = false;
                                shareUtils.setCollectTrue(false);
                                iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                            }
                        }
                    });


        }


    }

    /**
     * @param itemid
     * @description 判断评论数
     */
    private void queryArticalComment(String itemid) {

        // The comment badge appears only when the first result exists and its count is neither
        // empty nor "0"; parse errors, including an empty result list, are swallowed and leave the
        // badge as it was.
        Utils.OkhttpGet()
                .url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", itemid)
                .addParams("parents", "0")
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e) {

                        // A network error hides the badge rather than showing a stale count.
                        tv_message_count.setVisibility(View.GONE);

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                            if (articalInfoResponse.getResult().get(0) != null && !TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum()) && !articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
                                tv_message_count.setVisibility(View.VISIBLE);
                                tv_message_count.setText(articalInfoResponse.getResult().get(0).getCommentnum() + "");
                            } else {
                                tv_message_count.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    /**
     * Builds but does not show the dialog; the caller shows it, and the same instance is kept in
     * finishAlert.
     */
    protected AlertDialog dialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        finishAlert = builder.create();
        return finishAlert;
    }


    /**
     * 启动到大图查看
     */

    private void launchPreviewActivity() {
        // Nothing to preview, so no screen is opened; otherwise all images open starting at index
        // 0.
        if (mImageList == null || mImageList.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("selected_path_extra", mImageList);
        intent.putExtra("position_extra", 0);
        startActivity(intent);
    }


    /**
     * 取消收藏
     */
    private void deleteCollect() {
        // POSTs the removal with the session; the server message is always toasted, and local
        // state changes only on status 1.
        Utils.OkhttpPost()
                .url(NetApi.DELETE_COLLECT_URL)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("item_gid", itemid)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("删除收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        if (status == 1) {
                            is_artical_collect = false;
                            shareUtils.setCollectTrue(false);
                            iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; without it the destroyed screen would keep receiving
        // events.
        EventBus.getDefault().unregister(this);
        if (et_comment != null) {
            et_comment.clearFocus();
        }
        MyApplication.getInstance().unregisterActivity(this);
    }


    /**
     * 执行分享
     */
    private void doShare() {
        // Relative share URLs get the home URL in front; for example "/a/1.html" becomes the home
        // URL plus "/a/1.html".
        shareUtils.setParams(share_title, share_content, share_image, url.contains("http") ? url : (NetApi.getHomeURL() + url));

        shareUtils.shareWindow();
        /**
         * 设置分享平台点击的监听
         */
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA shareMedia, String image, String title, String content, String url) {
                // The MORE platform is used as the collect toggle instead of a share target.
                if (shareMedia == SHARE_MEDIA.MORE) {
                    doCollect();
                } else {
                    ShareUtilsNew.onShare(shareMedia, CommunityDetailActivity.this, image, title, content, url, umShareListener);
                }
            }
        });

    }

    /**
     * 执行收藏
     */
    private void doCollect() {
        // Toggles the collect: collected posts are deleted, uncollected ones are added for
        // logged-in users, and logged-out users are sent to login.
        if (is_artical_collect) {//已经收藏了，取消收藏
            deleteCollect();
        } else {//未收藏，去收藏
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // The URL is cut at "?" so that query parameters are not stored with the collect.
                param.put("url", Utils.getSubStringBySign(url, "\\?"));//去掉url中?之后的内容
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                if (CommonUtils.isNull(channelid)) {
                    channelid = "1167996";
                }
                param.put("channelid", channelid);
                param.put("type", type);
                param.put("site", "53");//内容站点id

                // A copy without the session is logged so that the session id does not reach the
                // log.
                HashMap<String, String> logParam = new HashMap<String, String>(param);
                logParam.remove("session");
                LogUtil.e(TAG, "收藏请求参数==" + logParam.toString());

                Utils.OkhttpGet()
                        .url(NetApi.URL_FAVOR)
                        .params(param)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("收藏失败");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);
                                showToast(message);
                                // Only status 1 marks the post collected; the server message is
                                // toasted in every case.
                                if (status == 1) {
                                    is_artical_collect = true;
                                    shareUtils.setCollectTrue(true);
                                    iv_collect.setImageResource(R.mipmap.collection_choosed);
                                }
                            }
                        });
            } else {
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle(CharSequence); it
     * changes only share_title, which is used for sharing, comments and collects, not the window
     * title.
     */
    public void setTitle(String title) {
        this.share_title = title;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish a share and call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        System.out.println("====================");
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("----------------");
        // Page statistics start here and end in onPause with the same page name.
        StatService.onPageStart(this, "社区详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "社区详情");
    }

    /**
     * 登录或退出登录后刷新评论数
     *
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        // A login or logout re-queries only the comment count, not the list.
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            queryArticalComment(itemid);
        }
    }

    /**
     * 点赞事件后刷新评论列表
     *
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent loginEventBean) {
        // A like event with "success" or "logout_success" reloads the list from page 1.
        if ("success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            onRefresh();
        }
    }

}
