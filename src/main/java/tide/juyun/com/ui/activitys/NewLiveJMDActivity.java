/*
 * Plays a live channel stream under a day-by-day program guide, and lets the viewer like,
 * favorite, share, comment on and follow the channel's company account. init reads the NewsBean
 * extra and derives contentId, mUrl and photo. initView then starts independent HTTP requests
 * whose callbacks fill the screen in whatever order they return. The video chain runs getVideoUrl,
 * then initRelativeInfo, then optionally getLiveUrl, then initVideo and playVideo. getRefreshData
 * feeds initMagicIndicator, which binds day tabs to the ViewPager and loads each selected day's
 * programs into msg_list. Choosing a past program, or the player's finish event, rewrites the live
 * URL into a replay URL using the shared fields mVideoUrl, mTss and td_liveid.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.calberia.juxian.jcplayer.JCMediaManager;
import com.calberia.juxian.util.LogUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.JiecaoVideoPlayerLib.JCVideoPlayer;
import tide.juyun.com.JiecaoVideoPlayerLib.VideoEvents;
import tide.juyun.com.JiecaoVideoPlayerLib.WLJCVideoPlayer;
import tide.juyun.com.adapter.JmdAdpater;
import tide.juyun.com.adapter.JmdListViewAdpater;
import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.SupportBaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.Jmd;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.CommentSucEvent;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.indicator.ColorTransitionPagerTitleView;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.FragmentContainerHelper;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.HSlidableListView;
import tide.juyun.com.ui.view.CommentPuPopCommNoBG;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.MyRelativeLayout;
import tide.juyun.com.ui.view.slideback.SlidingLayout;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;
import tide.juyun.com.utils.getLiveUrl;

public class NewLiveJMDActivity extends SupportBaseActivity {


    private static final String TAG = "NewLiveJMDActivity";
    /**
     * Player view. setUp and switchUrl give it a path, and mStartHandler starts it through
     * preformThumbClick.
     */
    @BindView(R.id.videoplayer)
    WLJCVideoPlayer mVideoPlayer;
    @BindView(R.id.iv_video_zan)
    ImageView iv_video_zan;
    @BindView(R.id.et_comment)
    EditText et_comment;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rl_company_focus)
    RelativeLayout rl_company_focus;
    @BindView(R.id.tv_company_focus_title)
    TextView tv_company_focus_title;
    @BindView(R.id.tv_company_focus_count)
    TextView tv_company_focus_count;
    @BindView(R.id.riv_company_focus)
    RoundedImageView riv_company_focus;
    @BindView(R.id.tv_company_focus)
    TextView tv_company_focus;
    @BindView(R.id.tv_video_zan)
    TextView tv_video_zan;
    /**
     * Its horizontal scroll callback in initListener moves the ViewPager one day forward.
     */
    @BindView(R.id.myrelativelayout)
    MyRelativeLayout myrelativelayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Program list for the selected day. Its adapter is replaced on each page change, and left or
     * right flings step through the days.
     */
    @BindView(R.id.msg_list)
    HSlidableListView msg_list;
    @BindView(R.id.tv_message_count)
    TextView tv_message_count;
    @BindView(R.id.rL_message_counnt)
    RelativeLayout rL_message_counnt;
    @BindView(R.id.tv_video_title)
    TextView tv_video_title;
    @BindView(R.id.tv_video_playcount)
    TextView tv_video_playcount;
    @BindView(R.id.tv_video_summary)
    TextView tv_video_summary;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    /**
     * A second inflation of the same layout, made in setLayoutId. initListener measures its height
     * to decide whether the navigation bar is shown.
     */
    private View rootView;
    private String autor;
    private NewsBean mNewBean;
    private String video_summary;
    /**
     * Like count from the like-status request. It is also written into tv_video_zan, blank when
     * zero.
     */
    private int zanCount;
    /**
     * Favorite state. doCollect reads it to choose between adding and deleting, and it is copied
     * into shareUtils after every change.
     */
    private boolean is_artical_collect;
    private GoodView mGoodView;
    /**
     * Set first from the NewsBean and then overwritten by the video detail response. An empty
     * value or "0" keeps the company card hidden.
     */
    private String juxian_companyid;
    private String content = "";
    private String source = "";
    /**
     * Global id of this item. It is sent as the key in the like, favorite, comment, history and
     * EPG requests.
     */
    private String contentId = "";
    /**
     * Parent comment id for a reply. It is set from the tv_replay item and cleared after a comment
     * is accepted, so empty means a top-level comment.
     */
    private String secondComment = "";
    private String commentName = "";
    private ShareUtils shareUtils;
    /**
     * Starts as the bean's content URL and is replaced by wapurl from the detail response.
     * submitComment also derives the comment's url from it.
     */
    private String shareUrl;
    private String share_title;
    private String share_content = "";
    private ProgressDialog dialog;
    private String time;
    private String photo;
    private String videoTitle;
    private String audio;
    private boolean login_state;
    /**
     * Live stream address. After getLiveUrl succeeds it also serves as the template from which
     * replay URLs are built, so replay code never overwrites it.
     */
    private String mVideoUrl = "";
    /**
     * The path actually handed to the player: either mVideoUrl itself or a replay URL derived from
     * it.
     */
    private String mCurrentPath = "";
    /**
     * Detail endpoint for this item. contentUrl is preferred over url, and a value without "http"
     * gets the home URL prefixed in init.
     */
    private String mUrl;
    private TextView myZanView;

    /**
     * Day entries from EPG_LIST. Each entry carries a title and its list of programs (getEpg), and
     * the order here is the tab order.
     */
    private ArrayList<Jmd.JmdBean> mJmds = new ArrayList<>();
    private ArrayList<Jmd.JmdBean> mJmdsNews = new ArrayList<>();
    private ExamplePagerAdapter mExamplePagerAdapter;
    /**
     * Programs of the day currently shown. The auto-advance handler indexes it with
     * mPlayingPosition.
     */
    private ArrayList<Jmd.Epg> mCurrentEpgs = new ArrayList<>();
    /**
     * Found by title in initMagicIndicator and reinserted at fixed slots.
     */
    private Jmd.JmdBean mYesterdayJMDBean;
    private Jmd.JmdBean mTodayJMDBean;
    /**
     * When non-empty it triggers the tokenized live-address request. Replay URLs also replace it
     * with mTss.
     */
    private String td_liveid = "";//抓取的liveid。
    /**
     * Token read from the live-address response. Replay URL building replaces it with "start,end"
     * timestamps.
     */
    private String mTss = "";
    /**
     * Index of the program currently flagged as playing in the shown list. Item clicks and
     * auto-advance move it.
     */
    private int mPlayingPosition = 0;
    /**
     * Current ViewPager page. onPageSelected and the fling and scroll handlers keep it in step.
     */
    private int currentPosition = 0;
    private Jmd.JmdBean mCurrentJMDBean = null;
    private JmdListViewAdpater mJmdListViewAdapter;
    private JmdAdpater mJmdAdapter;
    /**
     * Runs mAutoSwitchRunnable. Its callbacks are removed before each restart and in onDestroy, so
     * only one clock loop is active at a time.
     */
    private Handler mHandler = new Handler();
    private int mMediaType;
    private LinearLayoutManager mLinearlayoutManager;
    /**
     * Redraws tv_video_playcount as a "current time" clock and reposts itself every 1000 ms, so it
     * keeps running until removeCallbacks stops it.
     */
    private Runnable mAutoSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            tv_video_playcount.setText("当前时间：" + CommonUtils.getDateHMS(System.currentTimeMillis()));
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Any message, whatever its what value, starts the player. playVideo posts one 1000 ms after
     * switchUrl, so playback begins a second after the URL changes.
     */
    private Handler mStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mVideoPlayer.preformThumbClick();

        }
    };
    /**
     * Share callbacks for the share SDK. Every outcome closes the progress dialog, and only an
     * error also shows a failure toast.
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
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };


    /**
     * Binds a SlidingLayout to the activity and inflates rootView. It returns the layout id so the
     * base class can set the content view.
     */
    @Override
    public int setLayoutId() {
        SlidingLayout slideRootView = new SlidingLayout(this);
        slideRootView.bindActivity(this);  //将Activity绑定SlideRoot
        getLayoutInflater();
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_newlivejmd, null);
        return R.layout.activity_newlivejmd;
    }

    /**
     * Reads the NewsBean and source extras. contentId is ContentID when present, otherwise the
     * numeric id as text; for example, id 42 with no ContentID gives "42". When source is
     * "collect", the bean's parent replaces it.
     */
    @Override
    public void init() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color));
        mGoodView = new GoodView(this);
        EventBus.getDefault().register(this);
        shareUtils = new ShareUtils(this);
        MyApplication.getInstance().registerActivity(this);
        mNewBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        source = getIntent().getStringExtra("source");
        if (mNewBean.getContentID() != null) {
            contentId = mNewBean.getContentID();
        } else {
            contentId = mNewBean.getId() + "";
        }
        if (mNewBean != null) {
            mMediaType = mNewBean.getMediatype();
            juxian_companyid = mNewBean.getJuxian_companyid();
        }

        if (source != null && source.equals("collect")) {
            contentId = mNewBean.getParent();
        }
        LogUtil.e(TAG, "source===" + source + "-----contentId===" + contentId);
        shareUrl = mNewBean.getContentUrl();
        share_title = mNewBean.getTitle();
        mLinearlayoutManager = new LinearLayoutManager(mContext);
        // photo stays null when the bean has none, and is then passed to the player as is.
        if (!TextUtils.isEmpty(mNewBean.getPhoto())) {
            photo = mNewBean.getPhoto();
        }

        if (!TextUtils.isEmpty(mNewBean.getContentUrl())) {
            mUrl = mNewBean.getContentUrl();
        } else {
            mUrl = mNewBean.getUrl();
        }
        // The check looks for "http" anywhere in the string. A relative path such as "/v/1.json"
        // becomes NetApi.getHomeURL() plus that path, and the same rule applies to photo below.
        if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("http")) {
            mUrl = NetApi.getHomeURL() + mUrl;
        }
        if (photo != null && !photo.contains("http")) {
            photo = NetApi.getHomeURL() + photo;
        }
    }


    /**
     * Starts every loading request without waiting on any other. The video request, and with it
     * the progress dialog and playback, runs only when mUrl is non-empty.
     */
    @Override
    public void initView() {
        if (!TextUtils.isEmpty(mUrl)) {
            getVideoUrl(mUrl);
        }
        queryArticalDianzan(contentId);
        initScanHistory();
        getRefreshData(contentId);
        queryArticalComment(contentId);
        queryArticalColl(contentId);
    }


    /**
     * Loads the day list for this channel. A parse error or an empty list leaves mJmds unchanged,
     * but initMagicIndicator still runs in either case. A network error returns through onError,
     * so the tabs are not built.
     */
    private void getRefreshData(String contentId) {
        Utils.OkhttpGet().url(NetApi.EPG_LIST)
                .addParams("globalid", contentId)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //接口访问出错
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    Jmd favorResponse = Utils.fromJson(s, Jmd.class);
                    if (favorResponse.getList() != null && favorResponse.getList().size() > 0) {
                        recyclerview.setVisibility(View.VISIBLE);
                        mJmds = favorResponse.getList();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "解析错误");
                    e.printStackTrace();
                }
                initMagicIndicator();
            }
        });
    }

    /**
     * Builds the day tabs and wires paging to the program list. When both the today and yesterday
     * entries exist and there are more than six entries, they are moved to slots 5 and 6.
     */
    private void initMagicIndicator() {
        int todayIndext = -1;
        int yesterdayIndex = -1;
        if (mJmds != null && mJmds.size() > 0) {
            for (int i = 0; i < mJmds.size(); i++) {
                if (mJmds.get(i).getTitle().equals("今天")) {
                    mTodayJMDBean = mJmds.get(i);
                    todayIndext = i;
                }
                if (mJmds.get(i).getTitle().equals("昨天")) {
                    mYesterdayJMDBean = mJmds.get(i);
                    yesterdayIndex = i;
                }
            }
            // Example with eight entries, yesterday at 2 and today at 3. Today is removed from 3
            // and inserted at 6. Yesterday is then removed from 2, which shifts today down to 5.
            // Inserting yesterday at 5 leaves yesterday at 5 and today at 6.
            if (todayIndext >= 0 && yesterdayIndex >= 0 && mJmds.size() > 6) {
                if (todayIndext > yesterdayIndex) {
                    mJmds.remove(todayIndext);
                    mJmds.add(6, mTodayJMDBean);
                    mJmds.remove(yesterdayIndex);
                    mJmds.add(5, mYesterdayJMDBean);
                } else {
                    mJmds.remove(yesterdayIndex);
                    mJmds.add(5, mYesterdayJMDBean);
                    mJmds.remove(todayIndext);
                    mJmds.add(6, mTodayJMDBean);
                }
            }
            // The pager adapter is set only when there are entries. The navigator below is built
            // either way and then has a count of mJmds.size().
            mExamplePagerAdapter = new ExamplePagerAdapter(mJmds);
            viewpager.setAdapter(mExamplePagerAdapter);
        }
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mJmds.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 5);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#da251c"));
                simplePagerTitleView.setText(mJmds.get(index).getTitle());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(Utils.dip2px(20));
                linePagerIndicator.setColors(Color.parseColor("#da251c"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // Empty drawable whose intrinsic width acts as a 15 dp spacer between tab titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return Utils.dip2px(15);
            }
        });

        // Animates the indicator line with an overshoot over 300 ms whenever handlePageSelected is
        // called from the page listener.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                fragmentContainerHelper.handlePageSelected(position);
                if (mJmds != null && mJmds.size() > 0) {
                    if (mJmds.size() >= position) {
                        mCurrentEpgs = mJmds.get(position).getEpg();
                        int living_position = position;
                        if (mCurrentEpgs != null && mCurrentEpgs.size() > 0) {
                            for (int i = 0; i < mCurrentEpgs.size(); i++) {
                                String currentDate = CommonUtils.getCurrentDate2();
                                String clickStartDate = mCurrentEpgs.get(i).getStarttime();
                                String clickEndDate = mCurrentEpgs.get(i).getEndtime();
                                if ((clickStartDate.compareTo(currentDate) <= 0) && (clickEndDate.compareTo(currentDate) >= 0)) {
                                    living_position = i;
                                    LogUtil.e(TAG, "living_position==" + living_position);
                                }
                            }
                        }
                        mJmdListViewAdapter.setNewData(mJmds.get(position).getEpg());
                        msg_list.smoothScrollToPosition(living_position);
                    }
                }
            }
        });
        // Must run before setCurrentItem below. Setting the current item fires the page listener,
        // and that listener calls mJmdListViewAdapter.
        initAdaper();
        if (mJmds != null) {
            // Opens on the last day entry. With exactly seven entries reordered as above, that
            // entry is today.
            viewpager.setCurrentItem(mJmds.size() - 1);
            magicIndicator.onPageSelected(mJmds.size() - 1);
        }
        // Forwards ViewPager scroll and selection events to the indicator so the tab line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * Gives recyclerview its layout manager, and shows the first day's programs in msg_list until
     * a page is selected.
     */
    private void initAdaper() {
        recyclerview.setLayoutManager(mLinearlayoutManager);
        if (mJmds != null && mJmds.size() > 0) {
            mCurrentEpgs = mJmds.get(0).getEpg();
            mJmdListViewAdapter = new JmdListViewAdpater(mJmds.get(0).getEpg(), mContext, mMediaType);
            msg_list.setAdapter(mJmdListViewAdapter);
        }
    }


    /**
     * Orders programs by start-time string. Null programs, or start times that CommonUtils.isNull
     * flags, compare as equal.
     */
    Comparator<Jmd.Epg> mJmdListComparator = new Comparator<Jmd.Epg>() {
        @Override
        public int compare(Jmd.Epg jmd1, Jmd.Epg jmd2) {
            if (jmd1 != null && jmd2 != null) {
                String startTime1 = jmd1.getStarttime();
                String startTime2 = jmd2.getStarttime();
                if (!CommonUtils.isNull(startTime1) && !CommonUtils.isNull(startTime2)) {
                    return startTime1.compareTo(startTime2);
                }
            }
            return 0;
        }
    };

    /**
     * Keeps only programs whose converted start time equals today's date, sorts the rest by start
     * time and wraps them in a new JmdAdpater. A null list returns before the adapter is created.
     */
    private void sortJmds(ArrayList<Jmd.Epg> list) {

        if (list == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            //只保留今天的节目
            String currentDate = CommonUtils.getCurrentDate();
            // Removing through the Iterator avoids a ConcurrentModificationException while the
            // list is being filtered.
            Iterator<Jmd.Epg> iterator = list.iterator();
            while (iterator.hasNext()) {
                Jmd.Epg jmd = iterator.next();
                String startTime = jmd.getStarttime();
                String formatStartTime = CommonUtils.convertLiveTime(startTime);
                if (!currentDate.equals(formatStartTime)) {
                    iterator.remove();
                }
            }
        }
        //然后再进行排序操作
        if (list != null) {
            Collections.sort(list, mJmdListComparator);
        }
        mJmdAdapter = new JmdAdpater(mContext, list);
    }


    /**
     * Fetches the comment count for the badge. The badge is hidden on a network error, on a null
     * first result, on an empty count or "0", and on any parse or index exception. submitComment
     * calls this again after each post.
     */
    private void queryArticalComment(String itemid) {
        Utils.OkhttpGet().url(NetApi.GET_ARTICAL_INFO)
                .addParams("globalids", itemid)
                .addParams("parents", "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //接口访问出错
                tv_message_count.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
                    if (articalInfoResponse.getResult().get(0) == null || TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum())
                            || articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
                        tv_message_count.setVisibility(View.GONE);
                    } else {
                        tv_message_count.setVisibility(View.VISIBLE);
                        tv_message_count.setText(articalInfoResponse.getResult().get(0).getCommentnum() + "");
                    }
                } catch (Exception e) {
                    tv_message_count.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取视频的URL地址。
     *
     * @param mUrl
     */
    private void getVideoUrl(String mUrl) {

        // The dialog is cancelled later, by initRelativeInfo or by the getLiveUrl callbacks, once
        // a stream URL is settled.
        dialog = ProgressDialogUtils.creatProgressDialog(mContext, "加载中", true);
        dialog.show();
        Utils.OkhttpGet().url(mUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //接口访问出错
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e(TAG, s);
                try {
                    // The response is a JSON array whose first object holds the fields. getString
                    // throws on any missing key, and the catch then skips initRelativeInfo, so
                    // nothing plays.
                    JSONObject temp = (JSONObject) new JSONArray(s).get(0);
                    mVideoUrl = temp.getString("videourl");
                    share_title = temp.getString("title");
                    share_content = temp.getString("summary");
                    autor = temp.getString("autor");
                    shareUrl = temp.getString("wapurl");
                    videoTitle = temp.getString("title");
                    audio = temp.getString("audio");
                    time = temp.getString("time");
                    video_summary = temp.getString("summary");
                    juxian_companyid = temp.getString("juxian_companyid");
                    td_liveid = temp.getString("td_liveid");
                    // An empty summary falls back to the title, so the shared text is never blank
                    // when a title exists.
                    if (TextUtils.isEmpty(share_content)) {
                        share_content = share_title;
                    }

                    initRelativeInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fills the header from the detail fields and restarts the clock. It then picks the stream: a
     * live id triggers the token request, and without one the detail's videourl plays directly.
     */
    private void initRelativeInfo() {
        if (!TextUtils.isEmpty(juxian_companyid) && !juxian_companyid.equals("0")) {
            getCompanyWatchStatus(juxian_companyid);
        }
        tv_video_title.setText(videoTitle);
        tv_video_playcount.setText("当前时间：" + CommonUtils.getDateHMS(System.currentTimeMillis()));
        // Removing before posting keeps the clock from running twice if this runs again.
        mHandler.removeCallbacks(mAutoSwitchRunnable);
        mHandler.postDelayed(mAutoSwitchRunnable, 1000);

        if (!TextUtils.isEmpty(video_summary)) {
            tv_video_summary.setVisibility(View.VISIBLE);
            tv_video_summary.setText("" + video_summary);
        }

        login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
        try {
            if (!TextUtils.isEmpty(td_liveid)) {
                getLiveUrl(td_liveid, "YOUR_LIVE_APP_ID");
            } else {
                dialog.cancel();
                initVideo();

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    //获取live直播地址。
    public void getLiveUrl(String channel, String appid) throws UnsupportedEncodingException {

        String token = getLiveUrl.getLiveToken(channel, appid);
        Utils.OkhttpGet().url(NetApi.M3U8).addParams("token", String.valueOf(token)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dialog.cancel();
                initVideo();
            }

            @Override
            public void onResponse(Call call, String s) {
                dialog.cancel();
                if (Utils.getErrMsg(s).contains("成功")) {
                    mVideoUrl = Utils.getOtherMegString(s, "address");
                    if (!mVideoUrl.contains("http")) {
                        mVideoUrl = NetApi.getPHPURL() + mVideoUrl;
                    }
                    mTss = Utils.getOtherMegString(s, "tss");
                    initVideo();
                } else {
                    initVideo();
                }
            }
        });
    }


    /**
     * Loads the current path into the player with photo as the thumbnail and videoTitle as the
     * title, then starts playback.
     */
    public void initVideo() {
        mCurrentPath = mVideoUrl;
        mVideoPlayer.setUp(mCurrentPath
                , photo, videoTitle
                , true);
        playVideo();
    }

    /**
     * Also used for replays. Switching the URL and then starting one second later via
     * mStartHandler restarts the player on the new path.
     */
    private void playVideo() {
        LogUtils.i(TAG, "mCurrentPath->" + mCurrentPath);
        mVideoPlayer.switchUrl(mCurrentPath);
        mStartHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Fetches the company account card. It is shown only when status is "1". A watch count of 0
     * leaves the fan label empty, and the follow button is selected only when watchstatus is
     * exactly 1.
     */
    private void getCompanyWatchStatus(String juxian_companyid) {
        Utils.OkhttpGet().url(NetApi.COMPANY_WATC_STATUS)
                .addParams("session", SharePreUtil.getString(mContext,
                        "session_id", ""))
                .addParams("bewatchuserid", juxian_companyid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //接口访问出错
            }

            @Override
            public void onResponse(Call call, String s) {
                String status = Utils.getOtherMegString(s, "status");
                String title = Utils.getOtherMegString(s, "title");
                // This local photo shadows the field, so the company avatar never replaces the
                // video thumbnail.
                String photo = Utils.getOtherMegString(s, "photo");
                int watchcount = Utils.getOtherMeg(s, "watchcount");
                int watchstatus = Utils.getOtherMeg(s, "watchstatus");
                if (status.equals("1")) {
                    rl_company_focus.setVisibility(View.VISIBLE);
                    ImageUtils.GildeWithNoCache(mContext, photo, riv_company_focus);
                    tv_company_focus_title.setText(title);
                    if (watchcount == 0) {
                        tv_company_focus_count.setText("");
                    } else {
                        tv_company_focus_count.setText(watchcount + " 粉丝");
                    }
                    tv_company_focus.setText(watchstatus == 0 ? "关注" : "已关注");
                    tv_company_focus.setSelected(watchstatus == 1);
                    tv_company_focus.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Reads the like count and this user's or device's like state. A count of 0 is shown as blank
     * text, which doDianZan treats as zero, and errcode 1 shows the liked icon.
     */
    private void queryArticalDianzan(String contentId) {
        if (!TextUtils.isEmpty(contentId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            param.put("id", contentId);
            param.put("deviceid", DeviceInfoUtils.getDeviceId(this));
            param.put("site", "53");
            Utils.OkhttpGet().url(NetApi.ARTICAL_ZAN_STATUS).params(param).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    //接口访问出错

                }

                @Override
                public void onResponse(Call call, String s) {

                    int status = Utils.getErrcode(s);

                    zanCount = Utils.getOtherMeg(s, "zancount");
                    LogUtil.e(TAG, "zanCount==" + zanCount);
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
     * Records this view in the history endpoint. The response is ignored.
     */
    private void initScanHistory() {

        Utils.OkhttpGet().url(NetApi.HISTORY)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("globalid", contentId)
                .addParams("url", mUrl)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                //接口访问出错
            }

            @Override
            public void onResponse(Call call, String s) {

            }

        });
    }

    /**
     * Reads the favorite state. Errcode 1 means favorited, and the flag is mirrored into
     * shareUtils so the share panel matches the icon.
     */
    private void queryArticalColl(String mItemId) {

        if (!TextUtils.isEmpty(mItemId)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
            param.put("GlobalID", mItemId);
            param.put("site", "53");
            Utils.OkhttpGet().url(NetApi.ARTICAL_IS_COLLECTION).params(param).build().execute(new StringCallback() {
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
                        shareUtils.setCollectTrue(is_artical_collect);
                        iv_collect.setImageResource(R.mipmap.collection_unchoosed);
                    }
                }
            });
        }
    }


    /**
     * Opens the share panel with the current title, text, image and URL. The MORE entry toggles
     * the favorite instead of sharing, and the other platforms go through ShareUtilsNew with
     * umShareListener.
     */
    private void doShare(final View view) {
        shareUtils.setParams(share_title, share_content, photo, shareUrl);
        shareUtils.shareWindow();

        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if (platform == SHARE_MEDIA.MORE) {
                    doCollect(view);

                } else {
                    ShareUtilsNew.onShare(platform, NewLiveJMDActivity.this, mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    /**
     * Removes the favorite when already set; that path does not check the login state. Otherwise
     * it requires a login before adding, and errcode 1 confirms the favorite.
     */
    private void doCollect(View view) {
        if (is_artical_collect) {
            deleteCollect();
        } else {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", contentId);
                param.put("url", mUrl);
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                // item_gid was already put with the earlier value, so only channelid sees this
                // fixed id. Because the substitute is written back into the field, later requests
                // use it too.
                if (CommonUtils.isNull(contentId)) {
                    contentId = "1167996";
                }
                param.put("channelid", contentId);
                param.put("site", "53");
                Utils.OkhttpGet().url(NetApi.URL_FAVOR).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("收藏失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        Utils.getErrMsg(s);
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
                Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
        }
    }

    /**
     * Removes the favorite with a POST that sends contentId as both item_gid and gid. Only errcode
     * 1 changes the icon and flag; other responses leave the state as it was.
     */
    private void deleteCollect() {

        HashMap<String, String> param = new HashMap<>();
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        param.put("item_gid", contentId);
        param.put("gid", contentId);
        param.put("site", "53");
        Utils.OkhttpPost().url(NetApi.DELETE_COLLECT_URL).params(param).build().execute(new StringCallback() {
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
     * Passes results on to the share SDK so it can finish pending share callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.rl_back, R.id.rl_search, R.id.iv_video_zan, R.id.rL_message_counnt, R.id.iv_collect, R.id.iv_share, R.id.rl_share, R.id.riv_company_focus, R.id.tv_company_focus})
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
                doDianZan(iv_video_zan, tv_video_zan, contentId, contentId, NetApi.ARTICAL_ZAN_DOC);
                break;
            // Despite the id, this branch opens the comment box for a logged-in user and sends
            // anyone else to login.
            case R.id.rl_search:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    doComment("");
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }

                break;
            case R.id.back:
                finish();
                break;
            case R.id.riv_company_focus:
                Intent hotDetailIntent = new Intent(mContext, CompanyHomeActivity.class);
                hotDetailIntent.putExtra("company", juxian_companyid);
                startActivity(hotDetailIntent);
                break;
            case R.id.tv_company_focus:
                focusTopic(juxian_companyid);
                break;
        }
    }

    /**
     * Shows the bottom comment popup, pre-filled with the given reply prefix. Only item 0 carries
     * text on to submitComment.
     */
    private void doComment(final String commentName) {
        //底部显示评论框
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
                }

            }
        });
    }


    /**
     * Toggles the item's like. A server message containing "取消" ("cancel") means the like was
     * removed: the count goes down by one and turns blank at zero, so "5" becomes "4" and "1"
     * becomes "". Otherwise the like was added: "" becomes "1" and "7" becomes "8". The count text
     * must be blank or an integer, and view must be an ImageView.
     */
    private void doDianZan(final View view, final TextView countView, String globalid, String id, String URL) {


        Utils.OkhttpGet().url(URL)
                .addParams("id", globalid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", id)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "访问接口出错！");
            }

            @Override
            public void onResponse(Call call, String s) {
                String msg = Utils.getErrMsg(s);
                if (msg.contains("取消")) {
                    good2(view);
                    if (!TextUtils.isEmpty(countView.getText()) && countView != null && Integer.parseInt(countView.getText().toString().trim()) > 1) {
                        countView.setText((Integer.parseInt(countView.getText().toString().trim()) - 1) + "");
                    } else {
                        countView.setText("");
                    }
                } else {
                    good(view);
                    if (!TextUtils.isEmpty(countView.getText()) && countView != null) {
                        countView.setText((Integer.parseInt(countView.getText().toString().trim()) + 1) + "");
                    } else {
                        countView.setText("1");
                    }
                }
            }
        });
    }

    /**
     * Like for a comment item. Status "0" only shows the server message. Any other status marks
     * the item liked (canzan 1), stores the new count in the item and raises the label, with blank
     * read as zero. This path never decrements.
     */
    private void doDianZan(final View view, final TextView countView, String globalid, String id, String URL, final FavorBean2 item) {

        Utils.OkhttpGet().url(URL)
                .addParams("id", globalid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("docid", id)
                .addParams("deviceid", DeviceInfoUtils.getDeviceId(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "访问接口出错！");
            }

            @Override
            public void onResponse(Call call, String s) {

                String status = Utils.getOtherMegString(s, "status");
                String msg = Utils.getErrMsg(s);
                if (status.equals("0")) {
                    showToast(msg);
                } else {
                    good(view);
                    item.setCanzan(1);
                    if (!TextUtils.isEmpty(countView.getText()) && countView != null) {
                        item.setZancount((Integer.parseInt(countView.getText().toString().trim()) + 1));
                        countView.setText((Integer.parseInt(countView.getText().toString().trim()) + 1) + "");
                    } else {
                        item.setZancount(1);
                        countView.setText("1");
                    }
                }
            }
        });
    }

    /**
     * Puts back the un-liked icon and floats a "-1" above the view.
     */
    public void good2(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.ic_dianzan);
        mGoodView.setTextInfo("-1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }


    /**
     * Puts up the liked icon and floats a "+1" above the view.
     */
    public void good(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.ic_zan_done);
        mGoodView.setTextInfo("+1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    /**
     * Toggles following the company in juxian_companyid; the item argument is not read. The server
     * message is always toasted. With errcode 1, a message containing "取消" ("cancel") means
     * unfollowed, and any other message means followed.
     */
    private void focusTopic(String item) {
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.COMPANY_WATCH)
                    .addParams("bewatchuserid", juxian_companyid)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    //接口出错

                }

                @Override
                public void onResponse(Call call, String s) {
                    tv_company_focus.setVisibility(View.VISIBLE);
                    int status = Utils.getErrcode(s);
                    String msg = Utils.getErrMsg(s);
                    showToast(msg);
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
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    //跳转到评论页面！
    public void jumpToCommentDetail() {
        // Sends the badge's view id under the page_login extra along with the original NewsBean.
        Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
        interstTopicIntent.putExtra("page_login", R.id.rL_message_counnt);
        interstTopicIntent.putExtra("newsBean", mNewBean);
        startActivity(interstTopicIntent);
    }

    /**
     * 底部提交评论接口
     *
     * @param content 评论内容
     */
    private void submitComment(final String content) {

        if (!TextUtils.isEmpty(content)) {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();

                LogUtil.i(TAG, content + "youyouyou");
                // The comment's url is shareUrl passed through getSubStringBySign with "userid".
                String tempUrl = Utils.getSubStringBySign(shareUrl, "userid");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", tempUrl);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                LogUtil.e(TAG, "提交了。。。。" + contentId + "---content=" + content);
                param.put("item_gid", contentId);
                // Removes the reply prefix. With commentName "@Tom:" and content "@Tom:hi", the
                // text after the first colon, "hi", is sent.
                param.put("content", !TextUtils.isEmpty(commentName) && content.startsWith(commentName) ? content.substring(content.indexOf(":") + 1) : content);
                param.put("parent", secondComment);
                param.put("site", "53");
                Utils.OkhttpPost().url(NetApi.URL_COMMENT).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("评论失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // The input is cleared and the count refreshed for any response. Only
                        // errcode 1 clears the reply target and posts CommentSucEvent.
                        et_comment.setText("");
                        et_comment.clearFocus();
                        Utils.hideSoftInput(NewLiveJMDActivity.this, et_comment);
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        if (status == 1) {
                            secondComment = "";
                            EventBus.getDefault().post(new CommentSucEvent(1));//发送一个评论事件
                        }
                        queryArticalComment(contentId);
                    }
                });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            Utils.toggleSoftInput(this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent loginEventBean) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        // Stops the shared media player before the base teardown, then releases all players. It
        // also unregisters the EventBus subscription made in init and stops the clock loop.
        JCMediaManager.intance().mediaPlayer.stop();
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        MyApplication.getInstance().unregisterActivity(this);
        mHandler.removeCallbacks(mAutoSwitchRunnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e(TAG, "onRestart");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {


        myrelativelayout.setOnLayoutScrollListner(new MyRelativeLayout.LayoutScrollListner() {
            @Override
            public void scrollByY(int dis) {
                //没用到
            }

            // Each horizontal scroll report moves one page forward. currentPosition resets to 0
            // when it equals mJmds.size().
            @Override
            public void scrollByX(int dis) {
                if (currentPosition == mJmds.size()) {
                    currentPosition = 0;
                    viewpager.setCurrentItem(currentPosition);
                } else {
                    viewpager.setCurrentItem(currentPosition + 1);
                }
            }
        });
        //软键盘弹出时显示系统栏，收起时隐藏导航栏
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // A gap of more than 100 px between the window root and rootView is treated as the
                // keyboard being open.
                if (rootView.getRootView().getHeight() - rootView.getHeight() > 100) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
        // Program taps in recyclerview. Media types 0 and 2 ignore them. For other types the
        // playing flag moves to the tapped program and both rows are redrawn, and a program that
        // has started is played as a replay.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Jmd.Epg jmd = (Jmd.Epg) adapter.getItem(position);

                if (jmd != null) {
                    if (mMediaType != 0 && mMediaType != 2) {
                        jmd.setPlaying(true);
                        ((Jmd.Epg) adapter.getItem(mPlayingPosition)).setPlaying(false);
                        adapter.notifyItemChanged(position);//局部刷新position位置item
                        adapter.notifyItemChanged(mPlayingPosition);//局部刷新position位置item
                        LogUtils.i(TAG, "播放的节目名称，时间->" + jmd.getTitle() + "," + jmd.getStarttime());
                        mPlayingPosition = position;
                        String currentDate = CommonUtils.getCurrentDate2();
                        String clickStartDate = jmd.getStarttime();
                        String clickEndDate = jmd.getEndtime();
                        // A start time equal to or after now counts as not started, so a program
                        // starting this very second is also refused.
                        if (clickStartDate.compareTo(currentDate) >= 0) {
                            LogUtils.i(TAG, "还没开始，不能播放");
                            showToast("还未开始，不能播放");
                        } else {
                            try {
                                long stringToLong = CommonUtils.stringToLong(clickStartDate, "yyyy-MM-dd HH:mm:ss");//转为时间戳
                                long stringToLong2 = CommonUtils.stringToLong(clickEndDate, "yyyy-MM-dd HH:mm:ss");
                                String templateurl = mVideoUrl;
                                String td_liveid = NewLiveJMDActivity.this.td_liveid;
                                // A replay needs the live template, the tss token and the live id.
                                // Example with mVideoUrl "ch7/abc/x", mTss "abc", td_liveid "ch7",
                                // start 1000 and end 2000: the first replace gives
                                // "ch7/1000,2000/x" and the second gives "abc/1000,2000/x".
                                // mVideoUrl itself stays unchanged, so the next replay starts from
                                // the live template again.
                                if (!CommonUtils.isNull(templateurl) && !TextUtils.isEmpty(mTss) && !TextUtils.isEmpty(td_liveid)) {
                                    mCurrentPath = templateurl
                                            .replace(mTss, stringToLong + "," + stringToLong2)
                                            .replace(td_liveid, mTss);
                                    LogUtils.i(TAG, "111->" + mCurrentPath);
                                    playVideo();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {

                    case R.id.tv_replay:
                        // Sets the reply target and the "@username:" prefix from the tapped item
                        // and puts the prefix in the input. It then opens the comment popup for a
                        // logged-in user and sends anyone else to login.
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";
                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                        }
                        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                            doComment(commentName);
                        } else {
                            startActivity(new Intent(mContext, LoginNewActivity.class));
                        }
                        break;

                    case R.id.iv_video_zan:
                        // The count label is the tv_zan_count sibling inside the tapped view's
                        // parent row.
                        myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_zan_count);
                        //点赞，取消点赞功能
                        doDianZan(view, myZanView, ((FavorBean2) adapter.getItem(position)).getGlobalID(), ((FavorBean2) adapter.getItem(position)).getId(), NetApi.DIANZHAN, (FavorBean2) adapter.getItem(position));
                        break;
                }
            }
        });
        et_comment.clearFocus();
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On the send action the keyboard is hidden and submitComment is called with an
                // empty string. Returning false leaves any further default handling of the action
                // to the system.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(NewLiveJMDActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    submitComment("");
                }
                return false;
            }
        });

        // Same replay logic as the recyclerview handler, applied to msg_list. The whole list is
        // redrawn to move the playing flag.
        msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Jmd.Epg jmd = (Jmd.Epg) mJmdListViewAdapter.getItem(position);
                if (jmd != null) {
                    if (mMediaType != 0 && mMediaType != 2) {
                        jmd.setPlaying(true);
                        ((Jmd.Epg) mJmdListViewAdapter.getItem(mPlayingPosition)).setPlaying(false);
                        mJmdListViewAdapter.notifyDataSetChanged();
                        LogUtils.i(TAG, "播放的节目名称，时间->" + jmd.getTitle() + "," + jmd.getStarttime());
                        mPlayingPosition = position;
                        String currentDate = CommonUtils.getCurrentDate2();
                        String clickStartDate = jmd.getStarttime();
                        String clickEndDate = jmd.getEndtime();
                        if (clickStartDate.compareTo(currentDate) >= 0) {
                            LogUtils.i(TAG, "还没开始，不能播放");
                            showToast("还未开始，不能播放");
                        } else {
                            try {
                                long stringToLong = CommonUtils.stringToLong(clickStartDate, "yyyy-MM-dd HH:mm:ss");//转为时间戳
                                long stringToLong2 = CommonUtils.stringToLong(clickEndDate, "yyyy-MM-dd HH:mm:ss");
                                String templateurl = mVideoUrl;
                                String td_liveid = NewLiveJMDActivity.this.td_liveid;
                                if (!CommonUtils.isNull(templateurl) && !TextUtils.isEmpty(mTss) && !TextUtils.isEmpty(td_liveid)) {
                                    mCurrentPath = templateurl
                                            .replace(mTss, stringToLong + "," + stringToLong2)
                                            .replace(td_liveid, mTss);
                                    LogUtils.i(TAG, "111->" + mCurrentPath);
                                    playVideo();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        msg_list.setOnFlingListener(new HSlidableListView.OnFlingListener() {
            @Override
            public void onLeftFling() {
                LogUtil.e("y-p", "right");

                // Flings wrap between fixed bounds 0 and 6 rather than mJmds.size(): a left fling
                // from page 6 goes to 0, and a right fling from page 0 goes to 6.
                if (currentPosition < 6) {
                    currentPosition++;
                    viewpager.setCurrentItem(currentPosition);
                } else {
                    currentPosition = 0;
                    viewpager.setCurrentItem(currentPosition);

                }
            }

            @Override
            public void onRightFling() {
                if (currentPosition > 0) {
                    currentPosition--;
                    viewpager.setCurrentItem(currentPosition);
                } else {
                    currentPosition = 6;
                    viewpager.setCurrentItem(currentPosition);

                }
            }
        });


        // fillAfter keeps the arrow in its rotated position after each animation ends.
        final Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotate.setFillAfter(true);
        final Animation rotate1 = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_back);
        rotate1.setFillAfter(true);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            // Per-listener state. true means the header is expanded, so the next click collapses
            // it to one ellipsized title line with the summary hidden. The following click expands
            // it again and shows the summary only when one exists.
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                LogUtil.i("tv.getLineCount()", "点击切换了");
                if (flag) {
                    flag = false;
                    tv_video_title.setSingleLine(true);
                    tv_video_title.setEllipsize(TextUtils.TruncateAt.END);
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

        // Scroll callbacks only log the horizontal offset.
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e(TAG, "recyclerview-----dx==" + dx);

            }
        });
    }

    //当前视频播放完毕
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEvents videoEvents) {
        // Only for the event type checked below: moves the playing flag to the next program of the
        // shown day and plays it as a replay if it has started. Example with five programs:
        // finishing index 3 plays index 4, while finishing index 4 does nothing because 5 is not
        // below 5.
        if (mMediaType != 0 && mMediaType != 2) {//视频，音频不触发自动播放
            if (videoEvents.type == 367010) {
                //添加条件判断，不准超出最后一个，否则报数组越界的错误
                if (mPlayingPosition + 1 < mCurrentEpgs.size()) {
                    mCurrentEpgs.get(mPlayingPosition + 1).setPlaying(true);
                    ((Jmd.Epg) mJmdListViewAdapter.getItem(mPlayingPosition)).setPlaying(false);

                    mJmdListViewAdapter.notifyDataSetChanged();

                    mPlayingPosition++;
                    String currentDate = CommonUtils.getCurrentDate2();
                    String clickStartDate = mCurrentEpgs.get(mPlayingPosition).getStarttime();
                    String clickEndDate = mCurrentEpgs.get(mPlayingPosition).getEndtime();
                    if (clickStartDate.compareTo(currentDate) >= 0) {
                        LogUtils.i(TAG, "还没开始，不能播放");
                        showToast("还未开始，不能播放");
                    } else {
                        try {
                            long stringToLong = CommonUtils.stringToLong(clickStartDate, "yyyy-MM-dd HH:mm:ss");//转为时间戳
                            long stringToLong2 = CommonUtils.stringToLong(clickEndDate, "yyyy-MM-dd HH:mm:ss");
                            String templateurl = mVideoUrl;
                            // This is the activity's own field, so the local variable and
                            // this.td_liveid hold the same value.
                            String td_liveid = this.td_liveid;
                            if (!CommonUtils.isNull(templateurl) && !TextUtils.isEmpty(mTss) && !TextUtils.isEmpty(td_liveid)) {
                                mCurrentPath = templateurl
                                        .replace(mTss, stringToLong + "," + stringToLong2)
                                        .replace(this.td_liveid, mTss);
                                LogUtils.i(TAG, "111->" + mCurrentPath);
                                playVideo();
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }


    /**
     * Page views for the day tabs. Each page is just a TextView with the day's title, because the
     * day's programs are shown in msg_list outside the pager.
     */
    public class ExamplePagerAdapter extends PagerAdapter {

        private List<Jmd.JmdBean> mDataList;

        public ExamplePagerAdapter(List<Jmd.JmdBean> dataList) {
            // Keeps the caller's list reference rather than a copy, so it shares the order
            // produced by initMagicIndicator.
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView textView = new TextView(container.getContext());
            textView.setText(mDataList.get(position).getTitle());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(24);
            container.addView(textView);
            return textView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Looks up the page's title text in mDataList. A miss returns POSITION_NONE, which makes
         * ViewPager drop and rebuild that page on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            TextView textView = (TextView) object;
            String text = textView.getText().toString();
            int index = mDataList.indexOf(text);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position).getTitle();
        }
    }
}
