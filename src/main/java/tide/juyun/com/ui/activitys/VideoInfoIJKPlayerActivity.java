/*
 * Shows one video item: it plays the stream in a PlayerView and lists the item's comments, related
 * items, like count, favourite state and linked company. init() reads the NewsBean passed in the
 * intent and derives contentId and the detail URL mUrl. initView() then calls getVideoUrl(); its
 * callback fills the title, summary, share fields and video URL, builds the player once through
 * initVideo(), and starts the related, like, history, comment list, comment count and favourite
 * queries, all keyed by contentId. Comment paging shares the page field between onRefresh() and
 * onLoadMoreRequested(), and the lifecycle callbacks pause, resume and release the player, a wake
 * lock and the event bus registration.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnControlPanelVisibilityChangeListener;
import com.dou361.ijkplayer.listener.OnGPRSPlayListener;
import com.dou361.ijkplayer.listener.OnPlayTryAgainListenerListener;
import com.dou361.ijkplayer.listener.OnShowMyselfThumbnailListener;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.utils.NetworkUtils;
import com.dou361.ijkplayer.widget.PlayerView;
import com.live.tidemedia.juxian.JxLiveManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import tide.juyun.com.adapter.ChatHomeAdapter;
import tide.juyun.com.adapter.NewsAdapterRelative;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.SupportBaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.event.CommentSucEvent;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.layoutmanager.MyLinearLayoutManager;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.CommentPuPopCommNoBG;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.slideback.SlidingLayout;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.MediaUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

/**
 * 视频详情页---集成IJKPlayer
 */
public class VideoInfoIJKPlayerActivity extends SupportBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "VideoInfoActivity";
    /**
     * Container of the player. initView() sets its height to 31% of the screen height before any
     * video is loaded.
     */
    @BindView(R.id.app_video_box)
    View view_ij;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * Like icon for the whole item, bound here and again through findViewById in initView(). A
     * click goes through onClick() to the five-argument doDianZan with NetApi.ARTICAL_ZAN_DOC;
     * queryArticalDianzan picks its done or outline image.
     */
    @BindView(R.id.iv_video_zan)
    ImageView iv_video_zan;
    //倒V图标
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.layout_error)
    RelativeLayout layout_error;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rv_relative)
    FixedRecyclerView rv_relative;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    /**
     * Like count of the item. It stays empty rather than showing 0, and doDianZan reads the text
     * back as an integer to step it up or down.
     */
    @BindView(R.id.tv_video_zan)
    TextView tv_video_zan;
    //评论数的布局
    @BindView(R.id.rL_message_counnt)
    RelativeLayout rL_message_counnt;
    @BindView(R.id.tv_video_title)
    TextView tv_video_title;
    @BindView(R.id.tv_company_focus)
    TextView tv_company_focus;
    @BindView(R.id.tv_company_focus_count)
    TextView tv_company_focus_count;
    @BindView(R.id.tv_company_focus_title)
    TextView tv_company_focus_title;
    @BindView(R.id.tv_video_playcount)
    TextView tv_video_playcount;
    @BindView(R.id.ll_relative)
    LinearLayout ll_relative;
    @BindView(R.id.tv_video_summary)
    TextView tv_video_summary;
    @BindView(R.id.riv_company_focus)
    RoundedImageView riv_company_focus;
    @BindView(R.id.rl_company_focus)
    RelativeLayout rl_company_focus;
    /**
     * Comment count badge. queryArticalComment hides it when the count is "0" or blank, when the
     * result list is empty, or when the request fails.
     */
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    /**
     * Image URL used for the player thumbnails and as the share image. init() prefixes relative
     * paths with NetApi.getHomeURL(), and a non-empty photo in the detail response replaces it.
     */
    private String photo = "";
    /**
     * 视频视图
     */
    private PlayerView player;
    /**
     * Key for nearly every request in this screen. init() takes it from ContentID, else from id,
     * else from parent when source is "collect". getVideoUrl() overwrites it with the detail's
     * GlobalID when that is non-empty, and doCollect may set it to a fallback id.
     */
    private String contentId;
    /**
     * URL地址；下拉刷新请求数据的标识
     */
    private String mUrl = "";
    /**
     * 视频播放地址
     */
    private String mVideoUrl = "http://video.example/vod_mp4/mp4/1500522795234_9abAKcT.mp4";
    /**
     * Title shown by initVideo(). The detail response replaces this default.
     */
    private String videoTitle = "视频播放";
    /**
     * First page of comments handed to initAdaper(). getRefreshData only replaces it with a
     * non-empty list, so an empty or failed response keeps the previous contents.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    private ChatHomeAdapter chatHomeAdapter;
    private MyLinearLayoutManager mLinearlayoutManager;
    private MyLinearLayoutManager mLinearlayoutManager2;
    private View notLoadingView;
    /**
     * Item like count taken from the "zancount" field in queryArticalDianzan. It is used only for
     * display and logging.
     */
    private int zanCount;
    /**
     * One-based comment page counter. onRefresh() resets it to 1, onLoadMoreRequested() adds 1
     * before asking, and a failed load takes the 1 back so the next attempt asks for the same page
     * again.
     */
    private int page = 1;
    private String content = "";
    private boolean isSubmitRefresh;
    /**
     * Cached login flag, reloaded in initVideo() and on a DianZanEvent. The click handlers read
     * the "login_state" preference directly instead of this field.
     */
    private boolean login_state = false;
    private NewsAdapterRelative newsAdapter;
    private String shareUrl = "";
    private String share_title = "";
    private String share_content = "";
    private String autor = "";
    /**
     * Whether the item is in the user's favourites. doCollect uses it to choose between adding and
     * deleting, and every change is also passed to shareUtils.setCollectTrue.
     */
    private boolean is_artical_collect = false;
    /**
     * Global id of the comment being replied to, sent as "parent" by submitComment. An empty value
     * means a top-level comment, and a successful post clears it back to empty.
     */
    private String secondComment = "";
    private ProgressDialog dialog;
    /**
     * 设置内容
     **/
    private View rootView;
    ShareUtils shareUtils;
    private String commentName = "";
    /**
     * Intent extra. The value "collect" makes init() take contentId from the bean's parent field.
     */
    private String source = "";
    private ArrayList<VideoijkBean> list = new ArrayList<>();
    /*视频主要标题*/
    private TextView title_name;
    /**
     * Bean from the intent. getVideoUrl() writes the detail's GlobalID into its ContentID, so
     * jumpToCommentDetail passes on the updated id.
     */
    private NewsBean mNewBean;
    private String video_summary;
    private String audio = "";
    private String time = "";
    private View headRootView;
    private View headView;
    /**
     * Linked company id. An empty value or "0" means no company, so initVideo() skips the watch
     * status query; the id is also used by the follow request and by the company screen intent.
     */
    private String juxian_companyid;
    private RoundedImageView riv_columnicon;
    private TextView tv_columntitle;
    private TextView tv_columndate;
    private TextView tv_column_focus;
    /**
     * Count view of the comment row whose like icon was tapped last, found next to the icon in the
     * row.
     */
    private TextView myZanView;
    private RelativeLayout rl_back;
    private RelativeLayout rl_share;
    /**
     * Comment item whose like icon was tapped last.
     */
    private FavorBean2 mSelectFavorBean;

    /**
     * On any message this hides all player controls and drops any other pending what-0 messages.
     * It needs player to be built, and onDestroy removes pending messages so none arrive after the
     * player is destroyed.
     */
    private Handler bottomBarVisiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            player.hideAllUI();
            bottomBarVisiHandler.removeMessages(0);
            return true;
        }
    });


    /**
     * 设置布局
     */
    @Override
    public int setLayoutId() {
        //设置侧滑结束代码和以下添加三句
        SlidingLayout slideRootView = new SlidingLayout(this);
        // Binds the swipe-back sliding layout to this activity.
        slideRootView.bindActivity(this);
        getLayoutInflater();
        // rootView holds a separately inflated copy of this layout, used only by the global layout
        // listener in initListener(). The returned id is what the base class inflates as the real
        // content.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_videoinfoijk, null);
        return R.layout.activity_videoinfoijk;
    }

    /**
     * The full wake lock keeps the screen on while this screen is in the foreground. It is
     * acquired in init(), released in onPause() and acquired again in onResume() only when not
     * already held.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    @Override
    public void init() {
        /*设置status bar*/
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color));

        // Acquired first, before any views or requests. Platform wake locks are reference counted
        // by default, which is why onResume() checks isHeld() rather than acquiring a second time.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        wakeLock.acquire();
        mGoodView = new GoodView(this);
        // Registration is paired with the unregister call in onDestroy(); onShowMessageEvent
        // receives DianZanEvent posts once registered.
        EventBus.getDefault().register(this);
        shareUtils = new ShareUtils(this);
        MyApplication.getInstance().registerActivity(this);//注册我的Application
        mNewBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        source = getIntent().getStringExtra("source");
        // Everything below runs only when the intent carried a NewsBean. Without one, mUrl stays
        // empty, initView() makes no request, and the lists keep no layout managers.
        if (mNewBean != null) {
            // Prefers ContentID and falls back to the numeric id turned into text. Example:
            // ContentID null and id 42 give contentId "42".
            if (mNewBean.getContentID() != null) {
                contentId = mNewBean.getContentID();
            } else {
                contentId = mNewBean.getId() + "";
            }
            //获取关联企业的id
            if (mNewBean != null) {
                juxian_companyid = mNewBean.getJuxian_companyid();
            }
            // Items opened from the favourites list key on their parent, and this overrides the
            // choice made above.
            if (source != null && source.equals("collect")) {
                contentId = mNewBean.getParent();
            }
            LogUtil.e(TAG, "source===" + source + "-----contentId===" + contentId);
            // The share URL and title start from the intent bean and are replaced once the detail
            // response arrives.
            shareUrl = mNewBean.getContentUrl();
            share_title = mNewBean.getTitle();
            //单列线性布局管理器
            mLinearlayoutManager = new MyLinearLayoutManager(mContext);
            mLinearlayoutManager2 = new MyLinearLayoutManager(mContext);

            recyclerview.setLayoutManager(mLinearlayoutManager);
            rv_relative.setLayoutManager(mLinearlayoutManager2);
            //不允许recycleview滑动
            mLinearlayoutManager.setScrollEnabled(false);
            mLinearlayoutManager2.setScrollEnabled(false);
            if (!TextUtils.isEmpty(mNewBean.getPhoto())) {
                photo = mNewBean.getPhoto();
            }
            // Prefers contentUrl and falls back to url when contentUrl is empty.
            if (!TextUtils.isEmpty(mNewBean.getContentUrl())) {
                mUrl = mNewBean.getContentUrl();
            } else {
                mUrl = mNewBean.getUrl();

            }

            // Any non-empty URL without "http" anywhere in it is treated as relative. Example:
            // "/v/1.json" becomes NetApi.getHomeURL() + "/v/1.json".
            if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("http")) {
                mUrl = NetApi.getHomeURL() + mUrl;
            }

            if (photo != null && !photo.contains("http")) {
                photo = NetApi.getHomeURL() + photo;
            }
        }


    }

    @Override
    public void initView() {
        title_name = (TextView) findViewById(R.id.tv_video_title);
        tv_video_playcount = (TextView) findViewById(R.id.tv_video_playcount);
        iv_video_zan = (ImageView) findViewById(R.id.iv_video_zan);
		//视频点赞的数量
        tv_video_zan = (TextView) findViewById(R.id.tv_video_zan);
        //专题的标题、时间和关注按钮
        tv_columntitle = (TextView) findViewById(R.id.tv_columntitle);
        tv_columndate = (TextView) findViewById(R.id.tv_columndate);

        tv_column_focus = (TextView) findViewById(R.id.tv_column_focus);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_share = (RelativeLayout)findViewById(R.id.rl_share);
        // The share button is hidden by default and shown for this screen.
        rl_share.setVisibility(View.VISIBLE);
        headRootView = findViewById(R.id.rootview);

        /*假如是无网状态，显示按钮，点击进行重新加载*/
        findViewById(R.id.app_video_outoff_net_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVideoUrl(mUrl);
            }
        });

        Utils.getScreenWidth(mContext);
        // The player box height is 31% of the screen height, truncated by the int cast. Example: a
        // 1920 px tall screen gives 595 px (595.2 truncated).
        int height = Utils.getScreenHeight(mContext);
        //设置view_ij的高
        LinearLayout.LayoutParams paramsF = (LinearLayout.LayoutParams) view_ij.getLayoutParams();
        paramsF.height = (int) (height * 0.31);
        view_ij.setLayoutParams(paramsF);



        // Shows the intent's title until initVideo() writes the detail title.
        title_name.setText(share_title);

        list = new ArrayList<VideoijkBean>();
        //清晰度
        String url1 = getLocalVideoPath("my_video.mp4");
        File file = new File(url1);
        if (!file.exists()) {
            url1 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
        }
        String url2 = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f30.mp4";
        VideoijkBean m1 = new VideoijkBean();
        m1.setStream("标清");
        m1.setUrl(url1);

        VideoijkBean m2 = new VideoijkBean();
        m2.setStream("高清");
        m2.setUrl(url2);

        list.add(m1);
        list.add(m2);
        // The detail fetch is skipped entirely when no URL was derived. The player and every
        // follow-up query depend on it.
        if (!TextUtils.isEmpty(mUrl)) {

            getVideoUrl(mUrl);
        }
    }

    /**
     * Asks whether the current session follows the linked company. Errors are ignored, so the
     * company panel stays hidden.
     */
    private void getCompanyWatchStatus(String juxian_companyid) {
        Utils.OkhttpGet()
                .url(NetApi.COMPANY_WATC_STATUS)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("bewatchuserid", juxian_companyid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        String status = Utils.getOtherMegString(s, "status");
                        String title = Utils.getOtherMegString(s, "title");
                        String photo = Utils.getOtherMegString(s, "photo");
                        int watchcount = Utils.getOtherMeg(s, "watchcount");
                        int watchstatus = Utils.getOtherMeg(s, "watchstatus");
                        // Only status "1" reveals the panel; any other status leaves it as it was.
                        if (status.equals("1")) {
                            rl_company_focus.setVisibility(View.VISIBLE);
                            ImageUtils.GildeWithNoCache(mContext, photo, riv_company_focus);
                            tv_company_focus_title.setText(title);

                            // A zero follower count shows nothing. Example: watchcount 12 shows
                            // "12 粉丝".
                            if (watchcount == 0) {
                                tv_company_focus_count.setText("");

                            } else {
                                tv_company_focus_count.setText(watchcount + " 粉丝");
                            }
                            // The label is "关注" only when watchstatus is 0. The selected state is
                            // on only when it is exactly 1, so any other value shows "已关注" without
                            // the selected state.
                            tv_company_focus.setText(watchstatus == 0 ? "关注" : "已关注");
                            tv_company_focus.setSelected(watchstatus == 1 ? true : false);
                            tv_company_focus.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 查询文章是否点过赞
     */
    private void queryArticalDianzan(String contentId) {
        // Nothing is queried for an empty id, so the like icon and count keep their layout
        // defaults.
        if (!TextUtils.isEmpty(contentId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            param.put("id", contentId);
            param.put("deviceid", DeviceInfoUtils.getDeviceId(this));
            param.put("site", "53");
            Utils.OkhttpGet()
                    .url(NetApi.ARTICAL_ZAN_STATUS)
                    .params(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            // Error code 1 means this session or device has already liked the
                            // item, which gives the done icon; any other code gives the outline
                            // icon.
                            int status = Utils.getErrcode(s);
                            zanCount = Utils.getOtherMeg(s, "zancount");
                            LogUtil.e(TAG, "zanCount==" + zanCount);
                            // Zero is shown as empty text, matching what doDianZan writes when a
                            // count drops to zero.
                            if (zanCount == 0) {
                                tv_video_zan.setText("");
                            } else {
                                tv_video_zan.setText(zanCount + "");
                            }
                            if (status == 1) {
                                iv_video_zan.setImageResource(R.mipmap.ic_zan_done);
                            } else {
                                iv_video_zan.setImageResource(R.mipmap.ic_dianzan);
                            }
                        }
                    });
        }
    }

    /**
     * Records this item in the viewing history with the session, item id, detail URL and device
     * id. Both the response and errors are ignored.
     */
    private void initScanHistory() {
        Utils.OkhttpGet()
                .url(NetApi.HISTORY)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("globalid", contentId)
                .addParams("url", mUrl)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {

                    }
                });
    }

    /**
     * Fetches the detail JSON from the given URL; the response is expected to be an array whose
     * first element describes the item. On success or failure the same six follow-up queries run
     * afterwards, so each retry repeats all of them and rebuilds the comment adapter.
     */
    private void getVideoUrl(String mUrl) {
        Utils.OkhttpGet()
                .url(mUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a failed fetch the follow-ups still run with the contentId from the
                        // intent, but no player is created.
                        getRelativeData();
                        queryArticalDianzan(contentId);
                        initScanHistory();
                        getRefreshData(contentId);
                        queryArticalComment(contentId);
                        //判断文章是否收藏过
                        queryArticalColl(contentId);

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        LogUtil.e(TAG, s);
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            // An empty array makes get(0) throw. The catch below then skips
                            // initVideo(), while the follow-ups after the try block still run.
                            JSONObject temp = (JSONObject) jsonArray.get(0);


                            NewsBean vieobean = Utils.fromJson(temp.toString(), NewsBean.class);
                            if (vieobean != null) {
                                mVideoUrl = vieobean.getVideourl();
                                share_title = vieobean.getTitle();
                                share_content = vieobean.getSummary();
                                autor = vieobean.getAutor();
                                shareUrl = vieobean.getWapurl();
                                videoTitle = vieobean.getTitle();
                                audio = vieobean.getAudio();
                                time = vieobean.getTime();
                                video_summary = vieobean.getSummary();
                                juxian_companyid = vieobean.getJuxian_companyid();
                                // GlobalID replaces contentId before the follow-ups start, so all
                                // of them key on the detail's id. It is also written into
                                // mNewBean.
                                if (!TextUtils.isEmpty(vieobean.getGlobalID())) {
                                    contentId = vieobean.getGlobalID();
                                    mNewBean.setContentID(vieobean.getGlobalID());//方便统一设置收藏
                                }
                                // Sharing falls back to the title when the detail has no summary.
                                if (TextUtils.isEmpty(share_content)) {
                                    share_content = share_title;
                                }
                                if (!TextUtils.isEmpty(vieobean.getPhoto())) {
                                    photo = vieobean.getPhoto();
                                }
                            }
                            // Reached when the first element parses. A null bean still calls
                            // initVideo(), which then uses the values already held.
                            initVideo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These run after the try block so they happen whether parsing succeeded
                        // or failed.
                        getRelativeData();
                        //查询文章是否点过赞
                        queryArticalDianzan(contentId);
                        initScanHistory();
                        getRefreshData(contentId);
                        queryArticalComment(contentId);
                        //判断文章是否收藏过
                        queryArticalColl(contentId);
                    }
                });
    }

    /**
     * Loads the first page of comments (no page parameter) and always ends by building a fresh
     * adapter. That way onRefresh() and load-more have an adapter to work on.
     */
    private void getRefreshData(String contentId) {
        Utils.OkhttpGet()
                .url(NetApi.COMMENT_LIST)
                .addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the error layout is shown and the list hidden. Tapping the
                        // error layout calls onRefresh().
                        layout_error.setVisibility(View.VISIBLE);
                        ll_comment.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.GONE);
                        initAdaper();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                            // A null response or result throws here, and the catch lets
                            // initAdaper() still run with the previous mlist.
                            if (favorResponse.getResult().getList() != null && favorResponse.getResult().getList().size() > 0) {
                                mlist = favorResponse.getResult().getList();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initAdaper();
                    }
                });
    }
    /**
     * 查询评论的数量
     * @param itemid
     */
    private void queryArticalComment(String itemid) {
        // Asks for the item's info with parents "0" and reads the comment count from the first
        // result entry.
        Utils.OkhttpGet()
                .url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", itemid)
                .addParams("parents", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        tv_message_count.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call call, String s) {

                        try {
                            ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                            //获取到当前文章的总评论数
                            if (articalInfoResponse.getResult().get(0) != null && !TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum())) {
                                if (!articalInfoResponse.getResult().get(0).getCommentnum().equals("0") ) {
                                    tv_message_count.setVisibility(View.VISIBLE);
                                    tv_message_count.setText(articalInfoResponse.getResult().get(0).getCommentnum() + "");
                                } else {

                                    tv_message_count.setVisibility(View.GONE);
                                }
                            } else {
                                tv_message_count.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            tv_message_count.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * 设置评论适配器
     */
    private void initAdaper() {
        // Builds a new adapter on every call, replacing any previous one. This activity is set as
        // the load-more listener, so reaching the end calls onLoadMoreRequested(), and the first
        // page's size is passed to openLoadMore.
        chatHomeAdapter = new ChatHomeAdapter(this, mlist, false, false, false);
        chatHomeAdapter.openLoadAnimation();
        chatHomeAdapter.openLoadMore(mlist.size());
        recyclerview.setAdapter(chatHomeAdapter);
        chatHomeAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化视频播放器
     */
    public void initVideo() {
        //如果关联企业值不为0；
        if(!TextUtils.isEmpty(juxian_companyid) && !juxian_companyid.equals("0")){
            getCompanyWatchStatus(juxian_companyid);
        }
        tv_video_title.setText(videoTitle);
        // Shows the publish time after a fixed "发布：" prefix.
        tv_video_playcount.setText("发布：" + "" + time);
        // The summary view is shown only for a non-empty summary; this method never hides it.
        if (!TextUtils.isEmpty(video_summary)) {
            tv_video_summary.setVisibility(View.VISIBLE);
            tv_video_summary.setText("" + video_summary);
        }
        login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
        LogUtil.e(TAG, "isfirstvideoplay==" + SharePreUtil.getBoolean(mContext, "is_video_first_play", true));

        // The player is built only once. Later calls, for example after a retry, update only the
        // text views, and a new mVideoUrl is not handed to the existing player.
        if (player == null) {
            // Overrides the orientation toggle: in portrait the stream selector is hidden and
            // duration orientation 0 is used, otherwise it is shown and 1 is used.
            player = new PlayerView(this, headRootView) {
                @Override
                public PlayerView toggleProcessDurationOrientation() {
                    hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 0 : 1);
                }
                @Override
                public PlayerView setPlaySource(List<VideoijkBean> list) {
                    return super.setPlaySource(list);
                }
            }
                    .setTitle(share_title)
                    .setProcessDurationOrientation(0)
                    .setScaleType(1)
                    .forbidTouch(false)
                    .hideSteam(true)
                    .hideCenterPlayer(true)
                            //判断是否是第一次播放视频，如果是，点击播放之后，就不会在弹出提示框；
                            //但是退出应用之后，会有弹出框；
                    .setIsVideoFirstPlay(SharePreUtil.getBoolean(mContext, "is_video_first_play", true))
                            //显示缩略图
                    .showThumbnail(new OnShowThumbnailListener() {
                        @Override
                        public void onShowThumbnail(ImageView ivThumbnail) {
                            // Both thumbnail callbacks load the same photo URL.
                            Utils.loadingImage(ivThumbnail, photo);
                        }
                    })
                    //显示缩略图
                    .showMyselfThum(new OnShowMyselfThumbnailListener() {
                        @Override
                        public void onShowMyselfThumbnail(ImageView ivMyselffThum) {
                            Utils.loadingImage(ivMyselffThum, photo);
                        }
                    })
                    .setPlaySource(mVideoUrl)
                    .setChargeTie(false, 60 * 60 * 24 * 60)
                    .startPlay()
                    .setOnPlayTryAgain(new OnPlayTryAgainListenerListener() {
                        @Override
                        public void tryAgain(boolean isShowing) {
                            getVideoUrl(mUrl);
                        }
                    })
                    .setOnControlPanelVisibilityChangListenter(new OnControlPanelVisibilityChangeListener() {
                        @Override
                        public void change(boolean isShowing) {

                        }
                    })
                    .setOnGPRSPlayListener(new OnGPRSPlayListener() {
                        @Override
                        public void gprsPlay(boolean isShowing) {
                            LogUtil.e(TAG, "调用gprsPlay了");
                            // Stores the choice so later players start with the first-play flag
                            // off.
                            SharePreUtil.saveBoolean(mContext, "is_video_first_play", false);
                        }
                    });

            //有网络时设置底部操作栏
            if (NetworkUtils.getNetworkType(mContext) != 0) {
                player.setPlayerBottomBarVisi(true);
            }
            // Audio items ("1") show the player's own thumbnail image over the video area.
            if (audio.equals("1")) {
                player.setMyselffThumImageVisi(true);
            } else {
                player.setMyselffThumImageVisi(false);
            }
        }


    }

    @Override
    public void initListener() {
        // Treats a height gap of more than 100 px between the window root and rootView as the
        // keyboard being open. Example: root 1920 and view 1100 give 820, which keeps the system
        // UI visible; a gap of 100 or less hides the navigation bar.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                {
                    if (rootView.getRootView().getHeight() - rootView.getHeight() > 100) {
                        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);    // Strictly Visible UI
                    } else {
                        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);    // Hide navigation bar
                    }
                }
            }
        });

        //item的点击事件
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only comments with at least one reply open the reply detail screen. Request code
                // 10 makes onActivityResult resume the player when that screen returns.
                if (adapter.getItem(position) != null && ((FavorBean2) adapter.getItem(position)).getReply().size() > 0) {
                    Intent intent = new Intent(mContext, CommentSecDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("url", shareUrl);
                    intent.putExtra("title", share_title);
                    intent.putExtra("secondComment", ((FavorBean2) adapter.getItem(position)).getGlobalID());
                    intent.putExtra("favorBean2", (Serializable) adapter.getItem(position));
                    startActivityForResult(intent, 10);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    //点击点赞
                    case R.id.iv_video_zan:
                        // The count view is looked up in the same parent as the tapped icon, so it
                        // belongs to the row that was tapped.
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        mSelectFavorBean = (FavorBean2) chatHomeAdapter.getItem(position);
                        // Liking a comment uses the six-argument doDianZan, which also updates the
                        // item's own count fields.
                        doDianZan(view, myZanView, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId(), NetApi.DIANZHAN,(FavorBean2) adapter.getItem(position));
                        break;
                    //点击回复
                    case R.id.tv_replay:
                        // A reply stores the parent comment's id, prefills "@name:" and then opens
                        // the input popup, or the login screen when logged out.
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();//点击评论，获取到对一级评论的id
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                        }
                        //发布评论
                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//如果已经登录，则评论；否则请先登录
                            doComment(commentName);
                        } else {
                            startActivity(new Intent(mContext, LoginNewActivity.class));
                        }
                        break;
                }
            }
        });

        //评论框回车的点击事件
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled: it hides the keyboard and submits. Returning
                // false lets the editor's default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(VideoInfoIJKPlayerActivity.this.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment("");
                }
                return false;
            }

        });


        //相关推荐的点击事件
        rv_relative.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routes a related item by its fields in a fixed order. Items with a button list
                // are ignored; then jumptype "1" is posted on the event bus; then doc_type 4, 3, 2
                // and 1 are checked; then a contentUrl containing "juxian" is tried; anything else
                // falls through.
                NewsBean newsBean = (NewsBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                //带按钮列表的条目不处理点击
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG, "走没有点击事件了---------");
                } else if (newsBean != null) {
                    String type = newsBean.getType();
                    String doc_type = newsBean.getDoc_type();
                    String jumptype = newsBean.getJumptype();
                    System.out.println("---------" + type + "-------" + newsBean.getTitle());
                    if ("1".equals(jumptype))
                        EventBus.getDefault().post(newsBean);
                     else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {//直播布局(直接只通过极限直播的id，跳转到极限直播界面)
                        LogUtil.e(TAG, "Juxian_liveid==" + newsBean.getJuxian_liveid());
                        // The live id is parsed with Integer.parseInt, so a non-numeric or null id
                        // throws NumberFormatException in the click handler.
                        JxLiveManager.startLiveHome(VideoInfoIJKPlayerActivity.this, Integer.parseInt(newsBean.getJuxian_liveid()), SharePreUtil.getString(mContext, "session_id", ""), "YOUR_JUXIAN_APP_ID", true);
                    } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                        // doc_type "3" opens a list screen described by a CategoryMore built from
                        // the item; the extra page_login 20 selects that page.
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
                        // doc_type "1" opens another instance of this activity for the related
                        // video.
                        Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        intent.putExtra("channelid", newsBean.getContentID());
                        startActivity(intent);
                    } else if (newsBean.getContentUrl() != null && newsBean.getContentUrl().contains("juxian")) {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        // Only the URL and id are copied, and the item is marked as an external
                        // link for the news detail screen.
                        NewsBean categoryMoreTemp = new NewsBean();
                        categoryMoreTemp.setContentUrl(newsBean.getContentUrl());
                        categoryMoreTemp.setContentID(newsBean.getContentID());
                        categoryMoreTemp.setExlink(true);
                        intent.putExtra("newsBean", categoryMoreTemp);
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
        });

        //显示更多的介绍
        final Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotate.setFillAfter(true);
        final Animation rotate1 = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_back);
        rotate1.setFillAfter(true);

        iv_arrow.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle: true means the title is expanded. The first tap collapses it to
            // one ellipsized line and hides the summary; the next tap restores multiple lines and
            // shows the summary only when it is non-empty.
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                LogUtil.i("tv.getLineCount()", "点击切换了");
                //点击job，列表的倒V切换效果
                if (flag == true) {
                    flag = false;
                    //第一次点击
                    tv_video_title.setSingleLine(true);////单行显示
                    tv_video_title.setEllipsize(TextUtils.TruncateAt.END); // "..."
                    tv_video_title.setTextSize(16);
                    tv_video_summary.setVisibility(View.GONE);
                    if (rotate != null) {
                        iv_arrow.startAnimation(rotate);
                    } else {
                        iv_arrow.setAnimation(rotate);

                        iv_arrow.startAnimation(rotate);
                    }
                } else {
                    flag = true;
                    //第二次点击
                    tv_video_title.setEllipsize(null);
                    tv_video_title.setSingleLine(false);
                    tv_video_title.setTextSize(16);
                    if (TextUtils.isEmpty(video_summary)) {
                        tv_video_summary.setVisibility(View.GONE);
                    } else {
                        tv_video_summary.setVisibility(View.VISIBLE);
                    }


                    if (rotate1 != null) {
                        iv_arrow.startAnimation(rotate1);
                    } else {
                        iv_arrow.setAnimation(rotate1);

                        iv_arrow.startAnimation(rotate1);
                    }
                }

            }
        });
    }

    /**
     * Toggles the item's like state. A server message containing "取消" means the like was removed,
     * and the shown count is stepped down; any other message counts as a new like, and the count
     * is stepped up.
     */
    private void doDianZan(final View view, final TextView view2, final String globalid, final String id,
                           final String URL) {
        Utils.OkhttpGet()
                .url(URL)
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
                        if (Utils.getErrMsg(s).contains("取消")) {
                            //取消点赞
                            good2(view);
                            // Decrement: "3" becomes "2", while "1" or blank becomes empty text so
                            // zero is not shown. Non-numeric text makes parseInt throw inside the
                            // callback.
                            if (!TextUtils.isEmpty(view2.getText()) && view2 != null && Integer.parseInt(view2.getText().toString().trim()) > 1) {
                                view2.setText("" + (Integer.parseInt(view2.getText().toString().trim()) - 1));
                            } else {
                                view2.setText("");
                            }
                        } else {
                            //已经点赞了
                            good(view);
                            // Increment: blank becomes "1" and "4" becomes "5".
                            if (!TextUtils.isEmpty(view2.getText()) && view2 != null) {
                                view2.setText("" + (Integer.parseInt(view2.getText().toString().trim()) + 1));
                            } else {
                                view2.setText("1");
                            }

                        }
                    }
                });
    }


    /**
     * Likes a comment. Status "0" means it cannot be liked again and shows the server message;
     * otherwise the item is marked liked and its zancount goes up by one.
     */
    private void doDianZan(final View view, final TextView view2, final String globalid, final String id,
                           final String URL,final FavorBean2 item) {
        Utils.OkhttpGet()
                .url(URL)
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
                        String status = Utils.getOtherMegString(s, "status");
                        String msg = Utils.getErrMsg(s);

                        if (status.equals("0")) {
                            //不可再点赞
                            showToast(msg);
                        } else {
                            //已经点赞了
                            good(view);
                            item.setCanzan(1);
                            if (!TextUtils.isEmpty(view2.getText()) && view2 != null) {
                                item.setZancount(item.getZancount()+1);
                                // When the item's count description contains "w", that description
                                // is shown instead of the raw number. Otherwise the incremented
                                // zancount is shown, and blank text starts the count at 1.
                                if (!TextUtils.isEmpty(item.getZancount_desc()) && item.getZancount_desc().contains("w")) {
                                    view2.setText("" + item.getZancount_desc());
                                } else {
                                    view2.setText(""+item.getZancount());
                                }
                            } else {
                                item.setZancount(1);
                                view2.setText("1");
                            }
                        }
                    }
                });
    }
    /**
     * Floating feedback shown over a tapped view, either text such as "+1" or a drawable. It is
     * created in init().
     */
    GoodView mGoodView;

    /**
     * Shows the outline like icon with a "-1" float in the given colour at size 12.
     */
    public void good2(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan);
        mGoodView.setTextInfo("-1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }


    /**
     * Shows the done like icon with a "+1" float.
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_zan_done);
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    /**
     * 查询文章是否收藏过
     */
    private void queryArticalColl(String mItemId) {
        // Nothing is queried for an empty id. Error code 1 means the item is already a favourite,
        // and the same state goes to shareUtils so the share panel shows it.
        if (!TextUtils.isEmpty(mItemId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            param.put("GlobalID", mItemId);
            param.put("site", "53");
            Utils.OkhttpGet()
                    .url(NetApi.ARTICAL_IS_COLLECTION)
                    .params(param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            int status = Utils.getErrcode(s);
                            if (status == 1) {
                                is_artical_collect = true;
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
     * Opens the progress dialog when sharing starts and closes it on result, error or cancel;
     * error and cancel also show a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        //分享错误的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            showToast("分享失败");
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            showToast("分享取消");
        }
    };

    /**
     * Opens the share panel with the current title, summary, image and URL. The MORE entry is
     * handled as the favourite toggle instead of a platform share.
     */
    private void doShare(final View view) {
        shareUtils.setParams(share_title, share_content, photo, shareUrl);
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String img, String title, String content, String url) {
                if (platform == SHARE_MEDIA.MORE) {
                    doCollect(view);
                } else {
                    ShareUtilsNew.onShare(platform, VideoInfoIJKPlayerActivity.this, img, title, content, url, umShareListener);
                }
            }
        });
    }

    /**
     * 收藏到我的收藏夹
     */
    private void doCollect(View view) {
        // Removing a favourite goes straight to deleteCollect without a login check; adding one
        // needs login.
        if (is_artical_collect) {
            //如果是收藏过
            deleteCollect();
        } else {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", contentId);
                param.put("url", mUrl);
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                // channelid falls back to a fixed id when contentId is null or empty, and the
                // fallback also replaces contentId for later requests.
                if (CommonUtils.isNull(contentId)) {
                    //没有内容id时使用默认值
                    contentId = "1167996";
                }
                param.put("channelid", "" + contentId);
                param.put("site", "53");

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
                                Utils.getErrMsg(s);
                                // Error code 1 marks the item as a favourite with the icon float;
                                // any other code shows the unfavourited state with a "取消收藏" float.
                                if (status == 1) {
                                    iv_collect.setImageResource(R.mipmap.collection_choosed);
                                    mGoodView.setImage(getResources().getDrawable(R.mipmap.collection_choosed));
                                    mGoodView.show(iv_collect);
                                    is_artical_collect = true;
                                    shareUtils.setCollectTrue(is_artical_collect);
                                } else {
                                    iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                                    mGoodView.setTextInfo("取消收藏", Color.parseColor("#ff6600"), 12);
                                    mGoodView.show(iv_collect);
                                    is_artical_collect = false;
                                    shareUtils.setCollectTrue(is_artical_collect);
                                }
                            }

                        });
            } else {
                Toast.makeText(VideoInfoIJKPlayerActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(VideoInfoIJKPlayerActivity.this, LoginNewActivity.class));
            }
        }

    }

    /*
     * 删除我的收藏夹
	 */
    private void deleteCollect() {
        // Sends contentId as both item_gid and gid by POST. Only error code 1 changes the icon and
        // state; any other code leaves them unchanged.
        HashMap<String, String> param = new HashMap<>();
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        param.put("item_gid", contentId);
        param.put("gid", contentId);
        param.put("site", "53");
        Utils.OkhttpPost()
                .url(NetApi.DELETE_COLLECT_URL)

                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("删除收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        Utils.getErrMsg(s);
                        if (status == 1) {
                            iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                            mGoodView.setTextInfo("取消收藏", Color.parseColor("#ff6600"), 12);
                            mGoodView.show(iv_collect);
                            is_artical_collect = false;
                            shareUtils.setCollectTrue(is_artical_collect);
                        }
                    }
                });
    }

    /**
     * Reloads page 1 and replaces the adapter's data. chatHomeAdapter must already exist; it is
     * built after the first comment fetch, and a null adapter here throws inside the try, which
     * shows the error layout.
     */
    @Override
    public void onRefresh() {
        page = 1;
        Utils.OkhttpGet()
                .url(NetApi.COMMENT_LIST)
                .addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        layout_error.setVisibility(View.VISIBLE);
                        ll_comment.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                            // A null response or null list leaves every view as it was.
                            if (favorResponse == null || favorResponse.getResult().getList() == null) {
                            } else {

                                layout_error.setVisibility(View.GONE);
                                ll_comment.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.VISIBLE);
                                chatHomeAdapter.setNewData(favorResponse.getResult().getList());
                                // Load-more is re-opened with the new page's size, and the footer
                                // is dropped so the "no more" view does not stay after a refresh.
                                chatHomeAdapter.openLoadMore(favorResponse.getResult().getList().size()); // 开启 加载更多
                                chatHomeAdapter.removeAllFooterView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            layout_error.setVisibility(View.VISIBLE);
                            recyclerview.setVisibility(View.GONE);
                            ll_comment.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request. On failure it is taken back, so page 3 failing
        // returns to 2; an empty page keeps the advanced value.
        page = page + 1;
        Utils.OkhttpGet()
                .url(NetApi.COMMENT_LIST)
                .addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("page", page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        page--;
                        chatHomeAdapter.loadComplete();
                        // The "no more" footer is inflated once and reused. It is taken off any
                        // previous parent before being added again, because an Android view can
                        // belong to only one parent and addView throws otherwise.
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        chatHomeAdapter.removeFooterView(notLoadingView);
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
                            if (homeCommonBean == null || homeCommonBean.getResult().getList() == null || homeCommonBean.getResult().getList().size() <= 0) {

                                chatHomeAdapter.loadComplete();
                                if (notLoadingView == null) {
                                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                                }
                                chatHomeAdapter.removeFooterView(notLoadingView);
                                chatHomeAdapter.addFooterView(notLoadingView);

                            } else {
                                // A non-empty page is appended to the current list.
                                chatHomeAdapter.addData(homeCommonBean.getResult().getList());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library can finish its callbacks for share activities.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 10 comes from the reply detail screen; the player resumes on return whatever the
        // result code.
        if (requestCode == 10) {
            if (player != null) {
                player.onResume();
            }
        }
    }

    /**
     * Click handler bound to these ids through ButterKnife.
     */
    @OnClick({R.id.app_video_finish, R.id.rl_back,R.id.iv_collect, R.id.iv_share, R.id.tv_video_share, R.id.iv_video_zan,R.id.rl_share, R.id.rl_search,R.id.layout_error,
            R.id.riv_company_focus, R.id.tv_company_focus,R.id.rL_message_counnt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.app_video_finish:
                finish();
                break;
            case R.id.rL_message_counnt:
                jumpToCommentDetail();
                break;


            case R.id.iv_collect:
                doCollect(view);
                break;
            case R.id.iv_share:
            case R.id.rl_share:
            case R.id.tv_video_share:
                doShare(view);
                break;
            case R.id.iv_video_zan:
                // The item like passes contentId as both the id and the docid.
                doDianZan(iv_video_zan, tv_video_zan, contentId, contentId, NetApi.ARTICAL_ZAN_DOC);

                break;
            case R.id.layout_error://网络出错，显示去刷新界面
                onRefresh();
                break;
            case R.id.rl_search://点击评论框
                //发布评论
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {//如果已经登录，则评论；否则请先登录
                    doComment("");
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;

            //如果关注了的话，点击企业进行跳转
            case R.id.riv_company_focus:
                // Opens the company's home screen for the linked id.
                Intent hotDetailIntent = new Intent(mContext, CompanyHomeActivity.class);
                hotDetailIntent.putExtra("company", juxian_companyid);
                startActivity(hotDetailIntent);
                break;
            //点击关注
            case R.id.tv_company_focus:
                focusTopic(juxian_companyid);
                break;
            default:
                break;
        }
    }

    /*弹出评论输入框*/
    private void doComment(String commentName) {
        CommentPuPopCommNoBG commentPublishPop = new CommentPuPopCommNoBG(mContext, commentName);
        commentPublishPop.showWindow();
        commentPublishPop.setOnItemClickListener(new CommentPuPopCommNoBG.ItemClickListener() {
            @Override
            public void OnItemClick(int item, String content) {
                switch (item) {
                    case 0:
                        LogUtil.e(TAG, "content==" + content);
                        submitComment(content);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*企业关联的关注点击*/
    private void focusTopic(final String item) {
        // Following needs login; otherwise LoginActivity opens. Errors are ignored.
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet()
                    .url(NetApi.COMPANY_WATCH)
                    .addParams("bewatchuserid", juxian_companyid)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            tv_company_focus.setVisibility(View.VISIBLE);
                            int status = Utils.getErrcode(s);
                            String msg = Utils.getErrMsg(s);
                            showToast(msg);
                            // With error code 1, a message containing "取消" means the follow was
                            // removed; any other code only shows the server message.
                            if (status == 1) {
                                if (!msg.contains("取消")) {
                                    tv_company_focus.setText("已关注");
                                    tv_company_focus.setSelected(true);
                                } else {
                                    tv_company_focus.setText("关注");
                                    tv_company_focus.setSelected(false);
                                }
                            }

                        }
                    });
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    public void jumpToCommentDetail(){
        Intent interstTopicIntent = new Intent(mContext,PublicUseFirstActivity.class);
        // The view id is passed as the page_login value, with the bean whose ContentID may have
        // been updated by getVideoUrl().
        interstTopicIntent.putExtra("page_login",R.id.rL_message_counnt);
        interstTopicIntent.putExtra("newsBean",mNewBean);
        startActivity(interstTopicIntent);
    }

    /*发布评论*/
    private void submitComment(String content) {
        // Empty text only shows a toast, and logged-out users are sent to login; in both cases
        // nothing is sent.
        if (!TextUtils.isEmpty(content)) {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                LogUtil.i(TAG, content + "youyouyou");
                String tempUrl = Utils.getSubStringBySign(shareUrl, "userid");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", tempUrl);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("item_gid", contentId);
                // Strips the reply prefix when the text starts with it. Example: commentName
                // "@Li:" and content "@Li:great" send "great"; text without the prefix is sent
                // unchanged.
                param.put("content", !TextUtils.isEmpty(commentName) && content.startsWith(commentName) ? content.substring(content.indexOf(":") + 1) : content);
                param.put("parent", secondComment);
                param.put("site", "53");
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
                                // Any response clears and unfocuses the input and hides the
                                // keyboard. Only error code 1 clears the reply target, refreshes
                                // page 1 and posts CommentSucEvent(1); the comment count is
                                // queried again either way.
                                et_comment.setText("");
                                et_comment.clearFocus();
                                Utils.hideSoftInput(VideoInfoIJKPlayerActivity.this, et_comment);
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);

                                showToast(message);
                                if (status == 1) {
                                    secondComment = "";
                                    onRefresh();
                                    isSubmitRefresh = true;
                                    EventBus.getDefault().post(new CommentSucEvent(1));
                                }
                                queryArticalComment(contentId);
                            }
                        });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            // Toggles the soft keyboard after a non-empty submit attempt, whether or not the user
            // is logged in.
            Utils.toggleSoftInput(this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread. A "success" or "logout_success" message reloads the login flag and
     * page 1 of the comments, since the comment request carries the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent loginEventBean) {
        if ("success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            //表示登录成功登广播
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到点钟成功广播了----login_state" + login_state);
            onRefresh();
        }
    }
    /**
     * Joins the external storage root and the given file name with the platform separator.
     */
    private String getLocalVideoPath(String name) {
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String uri = sdCard + File.separator + name;
        return uri;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock taken in init() or onResume(), pauses the player, and calls
        // muteAudioFocus with true; onResume calls it with false.
        wakeLock.release();
        if (player != null) {
            player.onPause();
        }
        MediaUtils.muteAudioFocus(mContext, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquires only when not held, so the reference count stays at one and the single release
        // in onPause() frees the lock.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (player != null) {
            player.onResume();
        }
        MediaUtils.muteAudioFocus(mContext, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the player, removes pending handler messages, and undoes the event bus and
        // application registrations made in init().
        if (player != null) {
            player.onDestroy();
        }
        if (bottomBarVisiHandler != null) {
            bottomBarVisiHandler.removeMessages(0);
        }
        if (et_comment != null) {
            et_comment.clearFocus();
        }
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (player != null) {
            // Forwarded so the player can switch its layout for the new orientation.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when there is no
        // player or the player returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Playback pauses on stop; onResume() resumes it.
            player.pausePlay();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 获取当前新闻的相关推荐数据
     */
    public void getRelativeData() {
        // Loads related items for contentId. The section is revealed only for status 1 with a
        // non-empty result, but the adapter is set in every parsed case; a parse failure shows a
        // toast and errors are ignored.
        Utils.OkhttpGet().url(NetApi.RELATIVE_NEWS).addParams("contentid", contentId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    RecyclerViewMoreBean recyclerViewMoreBean = Utils.fromJson(s, RecyclerViewMoreBean.class);
                    if (recyclerViewMoreBean.status == 1) {
                        if (recyclerViewMoreBean.getResult() != null && recyclerViewMoreBean.getResult().size()>0) {
                            ll_relative.setVisibility(View.VISIBLE);
                        }
                    }
                    newsAdapter = new NewsAdapterRelative(recyclerViewMoreBean.getResult(), mContext,true);
                    rv_relative.setAdapter(newsAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据解析异常");
                }
            }
        });
    }
}
