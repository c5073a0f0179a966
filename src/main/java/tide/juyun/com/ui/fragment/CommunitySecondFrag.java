/*
 * Builds a community screen with two parts: a header of a banner carousel, a plate row, hot topics
 * and hot posts, and below it a tabbed pager of three post lists, all inside a nested scroll view
 * with pull-to-refresh. init reads the CategoryMore argument and registers with EventBus, and
 * onDestroy unregisters it. initView sets up the horizontal lists and pager sizing, then
 * getTopData loads the header. When that response names a slide address, getLunbo fetches it and
 * initBannerView turns each slide into an ImageView paged by pageAdapter. initData builds the tab
 * entries that ChannelsAdapter turns into list fragments, and a refresh posts the current tab
 * index on EventBus.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.tidemedia.juxian.JxLiveManager;
import com.mellatro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.adapter.GalleryPagerAdapter;
import tide.juyun.com.adapter.HotPostAdapter;
import tide.juyun.com.adapter.HotTopicAdapter;
import tide.juyun.com.adapter.PlateAdapter;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CommunityHomeBean;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.CommunityRefreshEvent;
import tide.juyun.com.bean.event.NestedEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.PlateDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.PuplishTopicActivity;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.ui.activitys.WebAndRecyclerActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.lib.ChildViewPager;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.ui.view.nested.JudgeNestedScrollView;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * 社区二级栏目新鲜事
 */
public class CommunitySecondFrag extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int AUTO_SWITCH_INTERVAL = 5000;
    @BindView(R.id.rv_hotpost)
    FixedRecyclerView rv_hotpost;
    @BindView(R.id.topLayout)
    FrameLayout topLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @BindView(R.id.scrollView)
    JudgeNestedScrollView scrollView;
    @BindView(R.id.scroll_swipeRefreshLayout)
    SwipeRefreshLayout scroll_swipeRefreshLayout;
    @BindView(R.id.rv_hottopic)
    FixedRecyclerView rv_hottopic;
    @BindView(R.id.ll_hotpost)
    LinearLayout ll_hotpost;
    @BindView(R.id.divider_hotpost)
    View divider_hotpost;
    @BindView(R.id.divider_hottopic)
    View divider_hottopic;
    @BindView(R.id.magic_indicator_title)
    TabLayout magicIndicatorTitle;
    @BindView(R.id.rv_plate)
    FixedRecyclerView rv_plate;
    /**
     * Taken from the argument's channel ID in init, and sent as the "channelid" extra to the
     * photo, video and article screens opened from the banner.
     */
    private String channelId = "";
    /**
     * Stays empty unless listUrl ends with one of the suffixes tested in init; it is only printed
     * here.
     */
    private String prefix = "";
    private String url = "";
    private CategoryMore categoryMore;
    private static final String TAG="CommunitySecondFrag";
    private boolean mIsAutoSwitch = true;
    private Handler mHandler = new Handler();
    private GalleryPagerAdapter mGalleryPagerAdapter;

    public static CommunitySecondFrag getInstance(CategoryMore entity) {
        CommunitySecondFrag fragment = new CommunitySecondFrag();
        Bundle args = new Bundle();
        args.putSerializable("category_more", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_communitysecond;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        LinearLayout.LayoutParams param;
        param = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Gives the banner container a 16:9 box across the full screen width, using integer
        // division; for a 1080 px wide screen, 1080 * 9 / 16 = 9720 / 16 = 607.
        param.height = Utils.getScreenWidth(mContext) * 9 / 16;
        topLayout.setLayoutParams(param);
        // Expects arguments set by getInstance. A fragment made any other way has no arguments, so
        // getArguments returns null and this line throws.
        categoryMore = (CategoryMore) getArguments().getSerializable("category_more");
        channelId = categoryMore.getChannelID();
        //配置刷新控件颜色
        scroll_swipeRefreshLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        String listUrl = categoryMore.getListUrl();
        // Takes the text before the first match of the list file name as the prefix; for
        // "a/b/list.shtml" it is "a/b/". The suffixes are tested in this order and the first match
        // wins. "list_news.shtml" ends with neither "list.shtml" nor the later "news.shtml" test's
        // earlier rivals, so each name reaches its own branch.
        if (listUrl.endsWith("list.shtml")) {
            prefix = categoryMore.getListUrl().split("list.shtml")[0];
        } else if (listUrl.endsWith("list_news.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news.shtml")[0];
        } else if (listUrl.endsWith("list_v1_7.shtml")) {
            prefix = categoryMore.getListUrl().split("list_v1_7.shtml")[0];
        } else if (listUrl.endsWith("list.json")) {
            prefix = categoryMore.getListUrl().split("list.json")[0];
        } else if (listUrl.endsWith("list_news_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_2_0.shtml")[0];
        } else if (listUrl.endsWith("list_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_2_0.shtml")[0];
        } else if (listUrl.endsWith("news.shtml")) {
            prefix = categoryMore.getListUrl().split("news.shtml")[0];
        } else if (listUrl.endsWith("list_new_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_new_3.shtml")[0];
        } else if (listUrl.endsWith("list_news_4_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_4_3.shtml")[0];
        } else if (listUrl.endsWith("list_1_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_1_0.shtml")[0];
        }
        System.out.println("CommunityListFragment----qukeji--mType=---prefix" + prefix);
        url = listUrl;
        // A list URL without "http" is treated as relative and joined to the home URL.
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + url;
        }
        // Whatever listUrl held, url ends as the topic list endpoint.
        url = NetApi.TOPIC_LIST;
    }

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager plateGridLayoutManager;
    private LinearLayoutManager hotPostGridLayoutManager;
    /**
     * Holds the hot post list adapter; it is rebuilt each time initHotPost runs.
     */
    private HotPostAdapter hotPostAdapter;//新鲜事
    private HotTopicAdapter hotTopicAdapter;//热门话题
    private PlateAdapter plateAdapter;//板块

    @Override
    public void initView() {
        // All three layout managers are horizontal, so plates, hot topics and hot posts each
        // scroll sideways inside the vertical NestedScrollView. Nested scrolling is turned off on
        // the two hot lists so vertical drags go to the outer scroll view.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        plateGridLayoutManager = new LinearLayoutManager(getActivity());
        plateGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotPostGridLayoutManager = new LinearLayoutManager(getActivity());
        hotPostGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hotpost.setLayoutManager(hotPostGridLayoutManager);
        rv_hotpost.setHasFixedSize(true);
        rv_hotpost.setNestedScrollingEnabled(false);

        rv_hottopic.setLayoutManager(linearLayoutManager);
        rv_hottopic.setHasFixedSize(true);
        rv_hottopic.setNestedScrollingEnabled(false);

        rv_plate.setLayoutManager(plateGridLayoutManager);

        // Runs after the next layout pass, when tablayout.getHeight has its measured value. This
        // runnable also sets toolBarPositionY, which the scroll listener compares against.
        tablayout.post(new Runnable() {
            @Override
            public void run() {
                toolBarPositionY=StatusBarUtil.getStatusBarHeight(mContext);
                LogUtil.e("CommunitySecondFrag","----------------toolBarPositionY------------:"+toolBarPositionY);
                ViewGroup.LayoutParams params = viewpager.getLayoutParams();
                int screenHeight = Utils.getScreenHeight(mContext);
                // Sizes the pager to fill what is left of the screen once the status bar, a 40 dp
                // strip and the tab row are taken out, plus one pixel. For example, with a 1920 px
                // screen, a 72 px status bar, 40 dp as 120 px and a 144 px tab row, the height is
                // 1920 - 72 - 120 - 144 + 1 = 1585.
                params.height = Utils.getScreenHeight(mContext)- toolBarPositionY
                        - Utils.dip2px(40) - tablayout.getHeight()+1;
                LogUtil.e("CommunitySecondFrag","----------------screenHeight------------:"+screenHeight);
                viewpager.setLayoutParams(params);

            }
        });

        // Reads tablayout's on-screen position on each scroll to decide whether the pinned tab
        // copy shows and whether the outer view keeps scrolling.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            int h = Utils.dp2px(mContext, 170);
            int color = ContextCompat.getColor(mContext, R.color.white) & 0x00ffffff;
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] location = new int[2];
                tablayout.getLocationOnScreen(location);
                int i = location[0];
                int yPosition = location[1];
                // Once the real tab row moves above the status bar plus 40 dp, the duplicate
                // magicIndicatorTitle is shown in its place. Below that line the duplicate is
                // hidden again.
                if (yPosition < toolBarPositionY + Utils.dip2px(40)) {
                        magicIndicatorTitle.setVisibility(View.VISIBLE);
                } else {
                    magicIndicatorTitle.setVisibility(View.GONE);
                }
                // Once the tab row's top is within 40 dp of the screen top, scrollView's
                // need-scroll flag is set to false; otherwise it is set to true. NestedEvent and
                // onRefresh also set this flag.
                if (yPosition < Utils.dip2px(40)) {
                    scrollView.setNeedScroll(false);
                } else {
                    scrollView.setNeedScroll(true);
                }
                lastScrollY = scrollY;
            }
        });
        getTopData();
    }

    @Override
    public void initData() {
        // Builds exactly three tabs in a fixed order: new posts, friend activity and followed
        // topics. Each tab points at its own list endpoint, and ChannelsAdapter indexes this list
        // by pager position.
        for (int i = 0; i < 3; i++) {
            CategoryMore categoryMore = new CategoryMore();
            if (i == 0) {
                categoryMore.setChannelName("新鲜事");
                categoryMore.setListUrl(NetApi.TOPIC_LIST);
            } else if (i == 1) {
                categoryMore.setChannelName("好友动态");
                categoryMore.setListUrl(NetApi.TOPIC_FRIEND_LIST);
            } else if (i == 2) {
                categoryMore.setChannelName("关注话题");
                categoryMore.setListUrl(NetApi.TOPIC_LIST_WATCH);
            }
            // Both flags are false, so ChannelsAdapter gives every one of these tabs a
            // CommunityListNestedFrag.
            categoryMore.setExlink(false);
            categoryMore.setCommunity(false);
            // Appends without clearing, so each call to initData adds three more entries to
            // newsList.
            newsList.add(categoryMore);
        }
        initAdapter();
    }

    /**
     * Binds both tab rows to the same pager, so the visible row and the pinned copy show the same
     * titles and selection. The child fragment manager ties the page fragments to this fragment.
     * Any exception is logged and the pager is left as it was.
     */
    private void initAdapter() {
        try {
            mAdapter = new ChannelsAdapter(getChildFragmentManager());
            viewpager.setAdapter(mAdapter);
            tablayout.setupWithViewPager(viewpager);
            magicIndicatorTitle.setupWithViewPager(viewpager);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("CommunitySecondFrag","initAdapter出错");
        }
    }

    @Override
    public void initListener() {
        scroll_swipeRefreshLayout.setOnRefreshListener(this);
        // Opens the tapped hot post's detail screen, passing the whole CommunityListItemBean. A
        // position with no item is ignored.
        rv_hotpost.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityListItemBean communityItemBean = (CommunityListItemBean) adapter.getItem(position);
                LogUtil.e(TAG,"position===" + position);
                if (communityItemBean != null) {
                    Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                    intent.putExtra("communityItemBean", communityItemBean);
                    startActivity(intent);
                }
            }
        });
        rv_hottopic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Wraps the tapped hot topic in a new CategoryMore with the topic-category list
                // endpoint. It then opens PublicUseFirstActivity with page_login 30.
                TopicCategoryBean.TopicCategoryItemBean.Child topicChild = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG,"position===" + position);
                if (topicChild != null) {
                    CategoryMore cate = new CategoryMore();
                    cate.setTitle(topicChild.getTitle());
                    cate.setTopiccategory(topicChild.getTopiccategory());
                    cate.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    cate.setExlink(false);
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", cate);
                    startActivity(hotDetailIntent);
                }
            }
        });
        rv_plate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e(TAG,"rv_plate===");
                // Passes the tapped plate item to PlateDetailActivity.
                TopicCategoryBean.TopicCategoryItemBean plateItem = (TopicCategoryBean.TopicCategoryItemBean) adapter.getItem(position);
                if (plateItem != null) {
                    Intent hotDetailIntent = new Intent(mContext, PlateDetailActivity.class);
                    hotDetailIntent.putExtra("plate", plateItem);
                    startActivity(hotDetailIntent);
                }
            }
        });
        // Every callback moves the pager to the position of the tab it receives.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }
        });
    }

    /**
     * Delivered on the main thread. Status 1 sets scrollView's need-scroll flag to true, and any
     * other status sets it to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NestedEvent loginEventBean) {
        if (loginEventBean.getStatus() == 1) {
            scrollView.setNeedScroll(true);
        } else {
            scrollView.setNeedScroll(false);
        }
    }

    /**
     * Loads the header data. onError does nothing, so a failed request leaves the header sections
     * as laid out. Each section is filled only when its part of the result is present and
     * non-empty.
     */
    public void getTopData() {
        Utils.OkhttpGet()
                .url(NetApi.CommunityChannelList.TOPIC_HOME)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call arg0, String arg1) {
                        try {
                            CommunityHomeBean categoryMore = Utils.fromJson(arg1, CommunityHomeBean.class);
                            // slide is an address string; getLunbo fetches the slide JSON from it
                            // as a second request.
                            if (categoryMore != null && !TextUtils.isEmpty(categoryMore.result.slide)) {
                                getLunbo(categoryMore.result.slide);
                            }
                        if (categoryMore != null && categoryMore.result.plate != null && categoryMore.result.plate.size() > 0) {
                                initPlate(categoryMore.result.plate);
                            }
                            if (categoryMore != null && categoryMore.result.hottopic != null && categoryMore.result.hottopic.size() > 0) {
                                rv_hottopic.setVisibility(View.VISIBLE);
                                initHotTopic(categoryMore.result.hottopic);
                            }
                            if (categoryMore != null && categoryMore.result.hotpost != null && categoryMore.result.hotpost.size() > 0) {
                                rv_hotpost.setVisibility(View.VISIBLE);
                                initHotPost(categoryMore.result.hotpost);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or filling the sections hides the banner
                            // container and the plate row. Sections filled before the failure keep
                            // their data.
                            topLayout.setVisibility(View.GONE);
                            rv_plate.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initHotPost(ArrayList<CommunityListItemBean> handpick) {
        // Each call makes a new adapter for the list passed in and replaces the one on the view.
        if (handpick != null && handpick.size() >= 0) {
            hotPostAdapter = new HotPostAdapter(getActivity(), handpick);
            rv_hotpost.setAdapter(hotPostAdapter);
        }

    }

    private void initPlate(ArrayList<TopicCategoryBean.TopicCategoryItemBean> plate) {
        if (plate != null && plate.size() >= 0) {
            plateAdapter = new PlateAdapter(getActivity(), plate);
            rv_plate.setAdapter(plateAdapter);
        }

    }

    private void initHotTopic(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> hottopic) {
        if (hottopic != null && hottopic.size() >= 0) {
            hotTopicAdapter = new HotTopicAdapter(getActivity(), hottopic);
            rv_hottopic.setAdapter(hotTopicAdapter);
        }

    }

    //轮播图
    private ArrayList<NewsBean> mLunbos = new ArrayList<NewsBean>();


    /**
     * Expects a JSON array of slide objects. getString throws JSONException when an entry lacks
     * any of the seven keys, so one bad entry abandons the whole batch and initBannerView is not
     * called. The request's onError hides the banner container.
     */
    private void getLunbo(final String slide) {
        Utils.OkhttpGet()//
                .url(slide)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        if (tablayout != null) {
                            topLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(Call arg0, String result) {
                        try {
                            JSONArray arr = new JSONArray(result);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject temp = (JSONObject) arr.get(i);
                                NewsBean lunbo = new NewsBean();
                                lunbo.setTitle(temp.getString("title"));
                                lunbo.setContentID(temp.getString("contentID"));
                                lunbo.setContentUrl(temp.getString("contentUrl"));
                                lunbo.setFrame(temp.getString("frame"));
                                lunbo.setJumptype(temp.getString("jumptype"));
                                lunbo.setPhoto(temp.getString("photo"));
                                lunbo.setSecondcategory(temp.getString("secondcategory"));
                                // mLunbos is never cleared here, so a second fetch adds its slides
                                // after the earlier ones.
                                mLunbos.add(lunbo);
                            }
                            initBannerView(mLunbos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private ArrayList<NewsBean> topList = new ArrayList<NewsBean>();
    private int top_position = 0;
    @BindView(R.id.banner_indicator_news)
    CirclePageIndicator banner_indicator_news;
    @BindView(R.id.newsGallery)
    ChildViewPager banner_newsGallery;
    @BindView(R.id.banner_topTitle)
    TextView banner_topTitle;
    private List<CategoryMore> newsList = new ArrayList<>();
    private ChannelsAdapter mAdapter;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ArrayList<Fragment> fragmentList;

    /**
     * Builds one ImageView per slide and wires the pager, indicator, title and click routing. An
     * empty or null list hides the banner container and returns before any of this. topList,
     * mTopBannerList and viewList all feed the paging and click code below.
     */
    private void initBannerView(final ArrayList<NewsBean> list_slide) {
        // pageAdapter.instantiateItem reduces positions modulo this list's size, so it must hold
        // the slides before the adapter is attached further down.
        mTopBannerList = list_slide;
        if (list_slide == null || list_slide.size() == 0) {
            topLayout.setVisibility(View.GONE);
            return;
        } else {
            topLayout.setVisibility(View.VISIBLE);
        }
        this.topList = list_slide;
        int mCount = 0;
        for (NewsBean top : list_slide) {
            LogUtil.i(TAG,"topList->"+top.toString());
            ImageView ima = new ImageView(mContext);
            ima.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A slide without a photo shows the app logo resource instead of loading an image.
            if (StringUtil.isNotEmpty(top.getPhoto())) {
                ImageUtils.GildeWithNoCacheByDpi(mContext, top.getPhoto(), ima);
            } else {
                ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ima.setImageResource(R.mipmap.logo_jushi);
            }
            ima.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses top_position, which onPageSelected keeps as the current page index,
                    // rather than the slide this view was built for.
                    NewsBean newsBean = list_slide.get(top_position % viewList.size());
                    LogUtil.e(TAG,"position===" + top_position);
                    if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                        LogUtil.e(TAG,"走没有点击事件了---------");
                        return;
                    } else if (newsBean != null) {
                        String type = newsBean.getType();
                        String doc_type = newsBean.getDoc_type();
                        String jumptype = newsBean.getJumptype();
                        System.out.println("---------" + type + "-------" + newsBean.getTitle());
                        // Routing order: jumptype "1" posts the NewsBean on EventBus, and nothing
                        // else happens. Otherwise doc_type picks the screen: "4" live, "3"
                        // external link, "2" photo set, "1" video. Any other doc_type opens
                        // ScrollviewRecyclerActivity.
                        if ("1".equals(jumptype)) {
                            EventBus.getDefault().post(newsBean);
                        } else if (!CommonUtils.isNull(doc_type) && "4".equals(doc_type)) {
                            //直播实况
                            LogUtil.e(TAG,"Juxian_liveid==" + newsBean.getJuxian_liveid());
                            // Integer.parseInt throws NumberFormatException when the live id is
                            // not a plain integer. An empty id skips the launch.
                            if (!TextUtils.isEmpty(newsBean.getJuxian_liveid())) {
                                JxLiveManager.startLiveHome(getActivity(),
                                        Integer.parseInt(newsBean.getJuxian_liveid()),
                                        SharePreUtil.getString(mContext, "session_id", ""),
                                        "YOUR_JUXIAN_APP_ID",
                                        true);
                            }
                        } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                            //外链
                            CategoryMore categoryMore = new CategoryMore();
                            // Copies the slide's ID, address, title, external-link flag and type
                            // into a CategoryMore for PublicUseFirstActivity, which gets
                            // page_login 20.
                            categoryMore.setChannelID(newsBean.getContentID());
                            categoryMore.setListUrl(newsBean.getContentUrl());
                            categoryMore.setTitle(newsBean.getTitle());
                            categoryMore.setExlink(newsBean.isExlink());
                            categoryMore.setLinkType(newsBean.getType());
                            Intent mIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            mIntent.putExtra("category_more", categoryMore);
                            mIntent.putExtra("page_login", 20);
                            mContext.startActivity(mIntent);
                        } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                            //图集
                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", channelId);
                            startActivity(intent);
                        } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                            //视频
                            Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", channelId);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                            intent.putExtra("newsBean", newsBean);
                            intent.putExtra("type", "news");
                            intent.putExtra("channelid", channelId);
                            startActivity(intent);
                        }
                    }
                }
            });
            mCount++;
            if (mCount <= list_slide.size()) {
                viewList.add(ima);
            }
        }

        // Shows the first slide's title before any page change fires.
        banner_topTitle.setText(list_slide.get(0).getTitle());
        banner_newsGallery.setAdapter(pageAdapter);
        banner_indicator_news.setViewPager(banner_newsGallery);
        // The listener is set on the indicator, which is bound to the gallery, and it keeps the
        // caption and top_position in step with the visible page.
        banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // Reduces the page index modulo the slide count; page 7 with 3 slides gives
                    // slide 1. Any exception, such as an empty topList, is swallowed.
                    banner_topTitle.setText(topList.get(arg0 % topList.size()).getTitle());
                    top_position = arg0 % topList.size();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        // destory is called before startAutoShow. Auto show starts only with two or more slides,
        // so a single slide is never advanced by it.
        banner_newsGallery.destory();
        if (list_slide.size() > 1) {
            banner_newsGallery.startAutoShow();
        }
        // Handles taps that reach the gallery itself, indexing topList with top_position directly.
        // Unlike the ImageView handler, it has no live branch, and its fallback screen is
        // WebAndRecyclerActivity.
        banner_newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch(View v) {
                NewsBean newsBean = topList.get(top_position);
                LogUtil.e(TAG,"position===" + top_position);
                if (newsBean.getButtonlist() != null && newsBean.getButtonlist().size() > 0) {
                    LogUtil.e(TAG,"走没有点击事件了---------");
                    return;
                } else if (newsBean != null) {
                    String type = newsBean.getType();
                    String doc_type = newsBean.getDoc_type();
                    String jumptype = newsBean.getJumptype();
                    System.out.println("---------" + type + "-------" + newsBean.getTitle());
                    if ("1".equals(jumptype)) {
                        EventBus.getDefault().post(newsBean);
                    } else if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                        //外链
                        CategoryMore categoryMore = new CategoryMore();
                        categoryMore.setChannelID(newsBean.getContentID());
                        categoryMore.setListUrl(newsBean.getContentUrl());
                        categoryMore.setTitle(newsBean.getTitle());
                        categoryMore.setExlink(newsBean.isExlink());
                        categoryMore.setLinkType(newsBean.getType());
                        Intent mIntent = new Intent(mContext, PublicUseFirstActivity.class);
                        mIntent.putExtra("category_more", categoryMore);
                        mIntent.putExtra("page_login", 20);
                        mContext.startActivity(mIntent);
                    } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                        //图集
                        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        intent.putExtra("channelid", channelId);
                        startActivity(intent);
                    } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                        //视频
                        Intent intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        intent.putExtra("channelid", channelId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                        intent.putExtra("newsBean", newsBean);
                        intent.putExtra("type", "news");
                        intent.putExtra("channelid", channelId);
                        startActivity(intent);
                    }
                }

            }

        });
    }

    private ArrayList<NewsBean> mTopBannerList = new ArrayList<NewsBean>();

    private List<ImageView> viewList = new ArrayList<ImageView>();
    /**
     * Pages the prebuilt ImageViews in viewList rather than creating views. saveState returns
     * null, so the pager keeps no adapter state across recreation.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (View) arg1;
        }

        @Override
        public int getCount() {

            // The page count equals the number of built ImageViews, and is 0 when there are none.
            return viewList != null && viewList.size() > 0 ? viewList.size() : 0;

        }

        // Removes the view held in viewList at this position from the pager.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Maps the pager position into the slide range; position 4 with 3 slides gives 1. The
            // clamp below turns a negative result into 0.
            position = position % mTopBannerList.size();

            if (position < 0) {
                position = 0;
            }

            ImageView view = viewList.get(position);
            // A view can be attached to only one parent, and adding one that still has a parent
            // throws IllegalStateException. The cached view is therefore detached first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);

            return view;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    };

    /**
     * Creates list fragments on demand through the child fragment manager. Being a state adapter,
     * it may destroy off-screen page fragments and keep only their saved state.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            // The flag is fixed at true, so every page takes this first branch.
            boolean listMoreFlag = true;
            if (listMoreFlag) {
                System.out.println("----=============");
                // Assumes i is within newsList; get throws IndexOutOfBoundsException otherwise. A
                // null entry makes getItem return null.
                CategoryMore entity = newsList == null ? null : newsList.get(i);
                if (entity == null) {
                    System.out.println("这里返回为空");
                } else {
                    boolean exlink = entity.isExlink();
                    boolean community = entity.isCommunity();
                    // An external-link entry gets RecyclerViewMoreHeadFrag. Community and plain
                    // entries both get CommunityListNestedFrag.
                    if (exlink) {
                        //是否是外链
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    } else if (community) {
                        //社区
                        fragment = CommunityListNestedFrag.getInstance(entity);
                    } else {
                        fragment = CommunityListNestedFrag.getInstance(entity);
                    }

                }
            } else {
                CategoryMore entity = newsList == null ? null : newsList.get(i);
                if (entity == null) {
                    System.out.println("这里返回为空");
                } else {
                    System.out.println("----");
                    fragment = RecyclerViewMoreFragment.getInstance(entity);
                }
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // Returns newsList's size, which is 0 when the list is null or empty.
            int size = newsList == null || newsList.size() == 0 ? 0 : newsList.size();
            return size;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the entry's channel name; a null name shows as the text "null".
            String title = newsList == null ? "" : "" + newsList.get(position).getChannelName();
            return title;
        }
    }

    @Override
    public void onRefresh() {
        scrollView.setNeedScroll(true);
        EventBus.getDefault().post(new CommunityRefreshEvent(viewpager.getCurrentItem(), true));
        scroll_swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        // Sets the support Fragment's private mChildFragmentManager to null through reflection.
        // getChildFragmentManager then builds a new one on the next use. If the field is not found
        // or can't be written, the exception is rethrown as a RuntimeException.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds the status bar height in pixels, set in the tablayout post runnable. It is 0 until
     * that runs, and the scroll listener's pin test uses it.
     */
    private int toolBarPositionY;

    @OnClick({R.id.btn_topic_publish, R.id.ll_hottopic, R.id.ll_hotpost, R.id.btn_hot_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topic_publish:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    //已登录 发表新鲜事
                    startActivity(new Intent(mContext, PuplishTopicActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            case R.id.ll_hottopic:
                Intent hotTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
                hotTopicIntent.putExtra("page_login", R.id.ll_hottopic);
                startActivity(hotTopicIntent);
                break;
            case R.id.ll_hotpost:
                Intent hotPostIntent = new Intent(mContext, PublicUseFirstActivity.class);
                hotPostIntent.putExtra("page_login", R.id.ll_hotpost);
                startActivity(hotPostIntent);
                break;
            case R.id.btn_hot_publish:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    //已登录 发表话题
                    startActivity(new Intent(mContext, InterstingTopicActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
        }

    }


    @Override
    public void onDestroy() {
        // Pairs with the register in init; without it EventBus would keep a reference to this
        // fragment after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
