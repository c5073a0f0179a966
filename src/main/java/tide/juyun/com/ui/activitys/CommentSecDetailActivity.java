/*
 * Shows one comment passed in through the Intent, together with its replies in a paged list, and
 * lets the user like comments and post a reply. init copies the Intent extras into fields;
 * initView and initData then dereference favorBean2 and mlist, so they need init to have run
 * first. initListener wires refresh, load-more, the keyboard send action and row clicks onto the
 * views and adapter built before. Tapping reply on a row sets secondComment and commentName, which
 * submitComment later sends and strips. A like goes through doDianZan, which updates
 * mSelectFavorBean and myZanView, so callers set both just before calling it.
 */
package tide.juyun.com.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class CommentSecDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    private static final String TAG = "CommentDetailActivity";
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_icon)
    CirclePhoto iv_icon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_zan_count)
    TextView tv_zan_count;
    @BindView(R.id.tv_whole_comment)
    TextView tv_whole_comment;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.lv_comment_second)
    RecyclerView lv_comment_second;
    @BindView(R.id.rL_message_counnt)
    RelativeLayout rL_message_counnt;
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    @BindView(R.id.iv_video_zan)
    ImageView iv_video_zan;
    /**
     * Replaced in init by the parent comment's reply list; initView turns a null list into an
     * empty one, so the adapter always gets a non-null list.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    private ChatHomeAdapter chatHomeAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Parent comment read from the "favorBean2" extra; it must be present, because init and
     * initView dereference it without a check.
     */
    private FavorBean2 favorBean2;
    /**
     * Starts at 1; each load-more request increments it first, and a failed request decrements it
     * again.
     */
    private int page = 1;//请求页码
    /**
     * Bean whose like count is raised when a like succeeds; it is set by the click handler right
     * before doDianZan runs.
     */
    private FavorBean2 mSelectFavorBean;
    private String item_id = "";
    private String content = "";//评论的内容
    private String share_title = "";//分享标题
    private String contentId = "";//文章的评论id
    private String shareUrl = "";//分享地址
    /**
     * Sent as "parent" with every reply; it starts from the Intent extra and is overwritten when a
     * row's reply button is tapped.
     */
    private String secondComment = "";//二级评论回复id
    private String commentName = "";//二级评论名称
    /**
     * "No more comments" footer, inflated once and reused by every load-more outcome that ends
     * paging.
     */
    private View notLoadingView;
    GoodView mGoodView;
    /**
     * Index from the Intent, -1 when the extra is missing; load-more also uses it to pick an
     * element from the response list.
     */
    private int position;
    /**
     * Count label updated after a like succeeds; it belongs either to the header or to a tapped
     * row.
     */
    private TextView myZanView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_commentdetail;
    }

    @Override
    public void init() {
        // Shows the floating "+1" effect after a successful like.
        mGoodView = new GoodView(CommentSecDetailActivity.this);
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        favorBean2 = (FavorBean2) getIntent().getSerializableExtra("favorBean2");
        // Defaults to -1 when the caller did not pass a position.
        position = getIntent().getIntExtra("position", -1);
        secondComment = getIntent().getStringExtra("secondComment");
        item_id = getIntent().getStringExtra("secondComment");
        LogUtil.e(TAG, "item_id->" + item_id + "secondComment->" + secondComment);
        share_title = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("url");
        // The reply list can be null here; initView handles that case.
        mlist = favorBean2.getReply();


    }

    @Override
    public void initView() {
        // The unread-count badge is never shown on this screen.
        tv_message_count.setVisibility(View.GONE);
        title_name.setText("评论详情");
        Utils.loadingImage(iv_icon, favorBean2.getAvatar());
        tv_name.setText(favorBean2.getUsername());
        tv_comment.setText(favorBean2.getContent());
        tv_time.setText(favorBean2.getDate());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        lv_comment_second.setLayoutManager(mLinearLayoutManager);
        // With 3 replies the label reads "全部评论(3)"; a null or empty list gets the label without a
        // number.
        if (mlist == null || mlist.size() <= 0) {
            tv_whole_comment.setText("全部评论");
        } else {
            tv_whole_comment.setText("全部评论(" + mlist.size() + ")");
        }
        tv_zan_count.setText("" + favorBean2.getZancount());
        // A canzan value of 1 shows the liked icon; any other value shows the not-yet-liked icon.
        if (favorBean2.getCanzan() == 1) {
            iv_video_zan.setImageResource(R.mipmap.ic_zan_done);
        } else {
            iv_video_zan.setImageResource(R.mipmap.ic_dianzan);
        }
        // Guarantees non-null before the size checks below and before the adapter is built in
        // initData.
        if (mlist == null) {
            mlist = new ArrayList<>();
        }
        // An empty reply list hides the RecyclerView; nothing in this class makes it visible
        // again.
        if (mlist.size() <= 0) {
            lv_comment_second.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        chatHomeAdapter = new ChatHomeAdapter(CommentSecDetailActivity.this, mlist, true, false, false);
        chatHomeAdapter.openLoadAnimation();//第一次加载时动画
        // Passes the number of replies that came with the parent comment when enabling load-more.
        chatHomeAdapter.openLoadMore(mlist.size());
        lv_comment_second.setAdapter(chatHomeAdapter);
        chatHomeAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        chatHomeAdapter.setOnLoadMoreListener(CommentSecDetailActivity.this);//加载更多的监听
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 4 is EditorInfo.IME_ACTION_SEND, so this runs when the keyboard's send
                // key is pressed.
                if (actionId == 4) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment("");
                    // Clearing is safe after the call, because submitComment has already copied
                    // the text into content.
                    et_comment.setText("");
                    et_comment.clearFocus();
                }
                // Returning false lets the editor go on with its default handling of the action.
                return false;
            }
        });
        lv_comment_second.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on positions without an item are ignored.
                if (adapter.getItem(position) == null) {
                    return;
                }
                if (((FavorBean2) adapter.getItem(position)).getReply().size() <= 0) {
                    return;
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_replay:
                        // Later replies target this row: its global id becomes the parent, and its
                        // user name becomes the prefix to strip.
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        break;
                    case R.id.iv_video_zan:
                        mSelectFavorBean = (FavorBean2) chatHomeAdapter.getItem(position);
                        // The count label is looked up in the same parent view as the tapped like
                        // icon, so it is the count of that row.
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        doDianZan(view, myZanView, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId());
                        break;
                }

            }
        });


    }

    /**
     * 网络请求 点赞
     */
    private void doDianZan(final View view, final TextView tv_zan_count, String globalID, String id) {
        // GET request carrying the comment's global id, the stored session, the document id and
        // the device id.
        Utils.OkhttpGet()
                .url(NetApi.DIANZHAN)
                .addParams("id", globalID)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", id)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Utils.showToast(mContext, "访问接口出错！");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // An error code of 1 means the like was accepted; any other code shows the
                        // server's message.
                        int errCode = Utils.getErrcode(s);
                        if (errCode == 1) {
                            // Tells EventBus subscribers that a like succeeded.
                            EventBus.getDefault().post(new DianZanEvent("success"));
                            //点赞 效果
                            good(view);

                            // 改bean
                            if (!TextUtils.isEmpty(tv_zan_count.getText()) && tv_zan_count != null) {


                                // The local count goes up by one, e.g. 5 becomes 6 and "6" is
                                // shown; a description containing "w" is shown as it is and is not
                                // changed.
                                mSelectFavorBean.setZancount(mSelectFavorBean.getZancount() + 1);
                                if (!TextUtils.isEmpty(mSelectFavorBean.getZancount_desc()) && mSelectFavorBean.getZancount_desc().contains("w")) {
                                    myZanView.setText("" + mSelectFavorBean.getZancount_desc());

                                } else {
                                    myZanView.setText("" + mSelectFavorBean.getZancount());
                                }


                            } else {
                                // An empty label is taken to mean no likes so far, so it shows
                                // "1".
                                tv_zan_count.setText("1");
                            }

                        } else {
                            showToast(Utils.getErrMsg(s));

                        }

                    }
                });
    }


    //点赞效果显示
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        // Sets the floating text to "+1" at size 12 and shows it anchored on the liked icon.
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }


    @Override
    public void onRefresh() {
        // Only stops the spinner; the reply list is not fetched again, even after a successful
        // comment.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the content id when it is set, otherwise the global id; if both are empty the
        // request is sent with an empty "globalid".
        String id = "";
        if (!TextUtils.isEmpty(favorBean2.getContentID())) {
            id = favorBean2.getContentID();
        } else if (!TextUtils.isEmpty(favorBean2.getGlobalid())) {
            id = favorBean2.getGlobalID();
        }
        // Increments before the request, so the first load-more asks for page 2.
        page++;
        Utils.OkhttpGet()
                .url(NetApi.COMMENT_LIST)
                .addParams("globalid", id)
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Rolls the page back so that the next attempt asks for the same page
                        // again.
                        page--;
                        chatHomeAdapter.loadComplete();
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) lv_comment_second.getParent(), false);
                        }
                        // Removes any old footer and detaches the reused view from its old parent,
                        // because Android refuses to add a view that still has a parent.
                        chatHomeAdapter.removeAllFooterView();
                        ViewParent parent2 = notLoadingView.getParent();
                        if (parent2 != null) {
                            ((ViewGroup) parent2).removeView(notLoadingView);
                        }
                        chatHomeAdapter.addFooterView(notLoadingView);

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, "加载更多的数据:" + s);
                        try {
                            FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);
                            // A non-empty list appends the replies of the element at index
                            // position; an empty or missing list ends paging and shows the footer.
                            if (homeCommonBean != null && homeCommonBean.getResult().getList() != null && homeCommonBean.getResult().getList().size() > 0) {
                                chatHomeAdapter.addData(((FavorBean2) homeCommonBean.getResult().getList().get(position)).getReply());

                            } else {
                                chatHomeAdapter.loadComplete();
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) lv_comment_second.getParent(), false);
                                }
                                chatHomeAdapter.removeAllFooterView();
                                chatHomeAdapter.addFooterView(notLoadingView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            chatHomeAdapter.loadComplete();
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) lv_comment_second.getParent(), false);
                            }
                            chatHomeAdapter.removeAllFooterView();
                            chatHomeAdapter.addFooterView(notLoadingView);
                        }

                    }
                });
    }

    @OnClick({R.id.rl_back, R.id.rL_message_counnt, R.id.iv_video_zan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rL_message_counnt://提交评论
                // Header send button; it posts with item_id as "item_gid".
                submitComment(item_id);

                break;

            case R.id.iv_video_zan://点赞
                // A header like updates the parent bean and the header count label.
                mSelectFavorBean = favorBean2;
                myZanView = tv_zan_count;
                doDianZan(view, tv_zan_count, favorBean2.getGlobalID(), favorBean2.getId());
                break;

        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String id) {
        //获取评论的内容
        if (!et_comment.getText().toString().trim().equals("")) {
            // The stored content is the untrimmed text; trimming is used only for the emptiness
            // check above.
            content = et_comment.getText().toString();

            // Users who are not logged in get a toast and are sent to the login screen, and the
            // comment is not sent.
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                LogUtil.i(TAG, content + "youyouyou");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", shareUrl);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("item_gid", item_id);
                // With commentName "@Ann:" and text "@Ann:hi", the part after the first colon is
                // kept, so "hi" is sent; commentName is never cleared, so later texts with the
                // same prefix are stripped too.
                if (!TextUtils.isEmpty(commentName) && content.startsWith(commentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                // The parent is either the id from the Intent or the last row whose reply button
                // was tapped.
                param.put("parent", secondComment);
                param.put("site", "53");
                // 日志中不输出session
                HashMap<String, String> logParam = new HashMap<>(param);
                logParam.remove("session");
                LogUtil.e(TAG, "参数是：" + logParam.toString());

                Utils.OkhttpPost()
                        .url(NetApi.URL_COMMENT)
                        .params(param)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("评论失败");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                // Clears the input on any server response, success or not, and
                                // shows the server's message.
                                et_comment.setText("");
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);
                                showToast(message);
                                // Status 1 means the comment was accepted; onRefresh then only
                                // stops the spinner.
                                if (status == 1) {
                                    onRefresh();
                                }

                            }
                        });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(CommentSecDetailActivity.this, LoginNewActivity.class));
            }
            // Toggles the soft keyboard whether or not the user was logged in.
            Utils.toggleSoftInput(this);
        } else {
            // Text that is empty or only whitespace is rejected with a toast.
            Toast.makeText(CommentSecDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    //百度统计页面
    @Override
    public void onPause() {
        super.onPause();
        // Ends the Baidu page timing that onResume started, using the same page name.
        StatService.onPageEnd(CommentSecDetailActivity.this, "二级评论列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing under the name that onPause ends.
        StatService.onPageStart(CommentSecDetailActivity.this, "二级评论列表");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check so that destroy does not fail when the view binding is absent.
        if (et_comment != null) {
            et_comment.clearFocus();
        }
    }
}
