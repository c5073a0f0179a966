/*
 * Builds a community home screen: a 16:9 slide banner at the top, horizontal strips of plates,
 * anchors, hot topics and hot posts, and below them a tab bar over three paged post lists. init
 * reads the CategoryMore argument, sizes the banner and registers with EventBus. initView sets up
 * the strips and calls getTopData, which fetches the home JSON, fills each non-empty strip, and
 * then requests the slide URL so getLunbo can build the banner pages. initData builds the three
 * tab descriptors that ChannelsAdapter and the magic indicator both read from newsList.
 * Pull-to-refresh does not reload anything here; it posts a CommunityRefreshEvent carrying the
 * current tab index, and it is enabled only while the app bar is fully expanded.
 */
package tide.juyun.com.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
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

import tide.juyun.com.adapter.AnchorsAdapter;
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
import tide.juyun.com.indicator.ColorFlipPagerTitleView;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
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
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * Implements OnRefreshListener itself so that initListener can register this fragment directly
 * with the swipe layout.
 */
public class CoordCommunityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MultiScrollFragment";

    private static final int AUTO_SWITCH_INTERVAL = 5000;

    /**
     * Its vertical offset controls whether pull-to-refresh is allowed (see initListener).
     */
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * Wraps the whole screen; onRefresh is attached to it in initListener.
     */
    @BindView(R.id.scroll_swipeRefreshLayout)
    SwipeRefreshLayout scroll_swipeRefreshLayout;

    /**
     * 主题轮播图
     **/
    @BindView(R.id.topLayout)
    FrameLayout topLayout;

    /**
     * Four horizontal strips, each filled by its own init method once getTopData parses the home
     * response.
     */
    @BindView(R.id.rv_plate)
    FixedRecyclerView rv_plate;
    @BindView(R.id.rv_hottopic)
    FixedRecyclerView rv_hottopic;
    @BindView(R.id.rv_hotpost)
    FixedRecyclerView rv_hotpost;
    @BindView(R.id.rv_anchors)
    FixedRecyclerView rv_anchors;

    @BindView(R.id.divider_hottopic)
    View divider_hottopic;
    @BindView(R.id.divider_hotpost)
    View divider_hotpost;

    /**
     * Hidden or shown as a whole: made visible when anchor data arrives and set to GONE when
     * parsing the home response throws.
     */
    @BindView(R.id.ll_anchors)
    LinearLayout ll_anchors;
    @BindView(R.id.ll_hotpost)
    LinearLayout ll_hotpost;
    /**
     * One manager per strip, because a LayoutManager can be attached to only one RecyclerView at a
     * time.
     */
    private LinearLayoutManager plateGridLayoutManager;
    private LinearLayoutManager anchorsGridLayoutManager;
    private LinearLayoutManager hotPostGridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private PlateAdapter plateAdapter;
    private HotTopicAdapter hotTopicAdapter;
    private HotPostAdapter hotPostAdapter;
    private AnchorsAdapter anchorsAdapter;

    /**
     * Banner pager that is bound to pageAdapter in initBannerView; it also supplies the
     * single-touch callback and the auto show.
     */
    @BindView(R.id.newsGallery)
    ChildViewPager banner_newsGallery;// 图片框
    @BindView(R.id.banner_topTitle)
    TextView banner_topTitle;// 滚动栏标题
    @BindView(R.id.banner_indicator_news)
    CirclePageIndicator banner_indicator_news;// 圆点指示器
    private GalleryPagerAdapter mGalleryPagerAdapter;
    private CategoryMore categoryMore;
    /**
     * Taken from the argument in init and passed as the "channelid" extra when a banner slide
     * opens a detail screen.
     */
    private String channelId = "";
    /**
     * The list URL with its known file name removed, e.g. "…/abc/list.shtml" becomes "…/abc/";
     * stays empty when no known suffix matches.
     */
    private String prefix = "";
    private String url = "";

    /**
     * Slides parsed in getLunbo. Each response appends to this list, and the whole list is then
     * handed to initBannerView.
     */
    private ArrayList<NewsBean> mLunbos = new ArrayList<NewsBean>();

    /**
     * One ImageView per slide. Its size is the page count of pageAdapter, and it supplies the
     * divisor for the slide index in the banner click handler.
     */
    private List<ImageView> viewList = new ArrayList<ImageView>();

    /**
     * Points at the same list as mTopBannerList after initBannerView; onPageSelected and the
     * single-touch handler index into it.
     */
    private ArrayList<NewsBean> topList = new ArrayList<>();

    /**
     * Index of the selected slide, already reduced modulo topList.size() in onPageSelected, so it
     * can index topList directly.
     */
    private int top_position = 0;

    /*
     * 栏目导航条
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;//指示器
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    /**
     * The three tab descriptors built in initData; the pager adapter and the indicator adapter
     * both read titles and counts from it.
     */
    private List<CategoryMore> newsList = new ArrayList<>();

    /**
     * Slides currently bound to the banner; instantiateItem reduces page positions modulo its
     * size.
     */
    private ArrayList<NewsBean> mTopBannerList = new ArrayList<NewsBean>();
    /**
     * Wraps the entity in the "category_more" argument, which init reads back; a fragment created
     * without this bundle fails in init.
     */
    public static CoordCommunityFragment getInstance(CategoryMore entity) {
        CoordCommunityFragment homeFragment = new CoordCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_more", entity);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Banner adapter backed by viewList. The pager is given the prebuilt ImageViews instead of
     * views inflated per page.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }

        @Override
        public int getCount() {

            // The page count equals the number of slide views, so the banner has exactly as many
            // pages as slides.
            return viewList != null && viewList.size() > 0 ? viewList.size() : 0;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Keeps the index inside the slide range. For example, position 5 with 3 slides gives
            // 5 % 3 = 2, the third view.
            position = position % mTopBannerList.size();
            if (position < 0)
                position = 0;
            ImageView view = viewList.get(position);
            // A View can have only one parent, so it is detached from any earlier parent first;
            // addView would throw otherwise.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        // Removes the view stored at the raw page position; the views themselves stay in viewList
        // for reuse.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        // Returns no saved state, so the adapter restores nothing when the pager state is
        // restored.
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    };

    @Override
    public int setLayoutId() {
        return R.layout.fragment_coordcommunity;
    }

    @Override
    public void init() {
        // Registration needs at least one @Subscribe method in this class; onShowMessageEvent
        // provides it.
        EventBus.getDefault().register(this);
        // Sizes the banner to 16:9 of the screen width using integer division. For example, a
        // width of 1080 gives 1080 * 9 / 16 = 9720 / 16 = 607.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topLayout
                .getLayoutParams();
        int screenWidth = Utils.getScreenWidth(mContext);
        param.height = ((screenWidth * 9) / 16);
        topLayout.setLayoutParams(param);

        // Reads the argument set by getInstance; the channel id and list URL below depend on it
        // being present.
        categoryMore = (CategoryMore) getArguments().getSerializable(
                "category_more");
        channelId = categoryMore.getChannelID();

        scroll_swipeRefreshLayout.setColorSchemeResources(R.color.main_blue,
                R.color.colorAccent);
        String listUrl = categoryMore.getListUrl();

        // The order of the checks matters. A URL ending in "list_news.shtml" also ends in
        // "news.shtml", so testing "news.shtml" first would leave "list_" in the prefix. split
        // keeps only the text before the first match of the name.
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
        System.out.println("MultiScrollFragment----qukeji--mType=---prefix"
                + prefix);
        // A relative list URL (one without "http") gets the home URL put in front of it.
        url = listUrl;
        if (url.contains("http")) {

        } else {
            url = NetApi.getHomeURL() + url;
        }
        // Whatever the list URL resolved to, url ends up as NetApi.TOPIC_LIST.
        url = NetApi.TOPIC_LIST;
    }

    @Override
    public void initView() {
        // All four managers are horizontal, so each strip scrolls sideways inside the vertically
        // scrolling page.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        plateGridLayoutManager = new LinearLayoutManager(getActivity());
        plateGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        anchorsGridLayoutManager = new LinearLayoutManager(getActivity());
        anchorsGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotPostGridLayoutManager = new LinearLayoutManager(getActivity());
        hotPostGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_hotpost.setLayoutManager(hotPostGridLayoutManager);
        rv_hotpost.setHasFixedSize(true);
        // Nested scrolling is turned off for the hot strips so that their drags are not passed up
        // to the enclosing nested-scroll parent. Fixed size lets RecyclerView skip remeasuring
        // itself when its items change.
        rv_hotpost.setNestedScrollingEnabled(false);
        rv_hottopic.setLayoutManager(linearLayoutManager);
        rv_hottopic.setHasFixedSize(true);
        rv_hottopic.setNestedScrollingEnabled(false);
        rv_plate.setLayoutManager(plateGridLayoutManager);
        rv_anchors.setLayoutManager(anchorsGridLayoutManager);

        /*
         * 获取首页顶部数据数据
         */
        getTopData();


    }

    /**
     * Fetches the community home JSON. Each section (slides, plates, anchors, hot topics, hot
     * posts) is set up only when its data is present and non-empty. When the request fails,
     * nothing is changed and every section keeps its layout default.
     */
    public void getTopData() {
        Utils.OkhttpGet().url(NetApi.CommunityChannelList.TOPIC_HOME).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String response) {
                try {
                    CommunityHomeBean communityHomeBean = Utils.fromJson(response, CommunityHomeBean.class);
                    // The slide field holds a URL that getLunbo fetches separately; the banner is
                    // built only after that second response arrives.
                    if (communityHomeBean != null && !TextUtils.isEmpty(communityHomeBean.result.slide)) {
                        //获取轮播图
                        getLunbo(communityHomeBean.result.slide);
                    }
                    // Each section is checked independently, so a missing plate list does not stop
                    // the anchors, topics or posts from loading.
                    if (communityHomeBean != null && communityHomeBean.result != null &&
                            communityHomeBean.result.plate != null && communityHomeBean.result.plate.size() > 0) {
                        initPlate(communityHomeBean.result.plate);
                    }
                    if (communityHomeBean != null && communityHomeBean.result != null &&
                            communityHomeBean.result.compere_recomment != null && communityHomeBean.result.compere_recomment.size() > 0) {
                        ll_anchors.setVisibility(View.VISIBLE);
                        initAnchors(communityHomeBean.result.compere_recomment);
                    }

                    if (communityHomeBean != null && communityHomeBean.result != null &&
                            communityHomeBean.result.hottopic != null && communityHomeBean.result.hottopic.size() > 0) {
                        rv_hottopic.setVisibility(View.VISIBLE);
                        initHotTopic(communityHomeBean.result.hottopic);
                    }
                    if (communityHomeBean != null && communityHomeBean.result != null &&
                            communityHomeBean.result.hotpost != null && communityHomeBean.result.hotpost.size() > 0) {
                        rv_hotpost.setVisibility(View.VISIBLE);
                        initHotPost(communityHomeBean.result.hotpost);
                    }
                } catch (Exception e) {
                    // Any exception during parsing or setup lands here. It hides the banner,
                    // plates and anchors, while the hot topic and hot post strips keep whatever
                    // visibility they already had.
                    topLayout.setVisibility(View.GONE);
                    rv_plate.setVisibility(View.GONE);
                    rv_anchors.setVisibility(View.GONE);
                    ll_anchors.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the strip's adapter with a new one over the given list each time it is called.
     */
    private void initAnchors(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> plate) {
        if (plate != null && plate.size() >= 0) {
            anchorsAdapter = new AnchorsAdapter(getActivity(), plate);
            rv_anchors.setAdapter(anchorsAdapter);
        }
    }

    private void initHotPost(ArrayList<CommunityListItemBean> hotpost) {
        if (hotpost != null && hotpost.size() >= 0) {
            hotPostAdapter = new HotPostAdapter(getActivity(), hotpost);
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

    //获取待轮播数据
    private void getLunbo(String slide) {
        // The slide endpoint returns a JSON array. Each element becomes a NewsBean with seven
        // string fields copied from it.
        Utils.OkhttpGet().url(slide).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a failed request the banner is hidden, but only while magic_indicator
                        // is non-null.
                        if(magic_indicator != null){
                            topLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            // The whole response must parse as a JSON array; otherwise a
                            // JSONException ends the parse before any banner is built.
                            JSONArray arr = new JSONArray(response);
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject temp = (JSONObject) arr.get(i);

                                NewsBean newsBean = new NewsBean();
                                // getString throws when a key is missing, so one incomplete slide
                                // stops the loop. Slides appended before it stay in mLunbos, but
                                // initBannerView is not reached.
                                newsBean.setTitle(temp.getString("title"));
                                newsBean.setContentID(temp.getString("contentID"));
                                newsBean.setContentUrl(temp.getString("contentUrl"));
                                newsBean.setFrame(temp.getString("frame"));
                                newsBean.setJumptype(temp.getString("jumptype"));
                                newsBean.setPhoto(temp.getString("photo"));
                                newsBean.setSecondcategory(temp.getString("secondcategory"));

                                // Appends to the shared mLunbos list instead of a local one, so it
                                // accumulates across responses.
                                mLunbos.add(newsBean);

                            }
                            // Runs only after every element has parsed successfully.
                            initBannerView(mLunbos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one ImageView per slide and binds them to the banner pager through pageAdapter. It
     * also wires two click paths, the image's own click listener and the pager's single-touch
     * callback, and starts auto show when there are two or more slides. An empty or null list
     * hides the banner.
     */
    private void initBannerView(final ArrayList<NewsBean> list_slide) {
        // Both fields end up referring to the same list object as list_slide.
        mTopBannerList = list_slide;
        if (null != list_slide && list_slide.size() != 0) {
            topLayout.setVisibility(View.VISIBLE);
            topList = list_slide;
            int mCount = 0;
            for (NewsBean tn_topBanner : list_slide) {
                LogUtil.i(TAG, "topList->" + tn_topBanner.toString());
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A slide with no photo shows the bundled logo instead of a loaded image.
                if (StringUtil.isNotEmpty(tn_topBanner.getPhoto())) {
                    ImageUtils.GildeWithNoCacheByDpi(mContext, tn_topBanner.getPhoto(), imageView);
                } else {
                    imageView
                            .setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.mipmap.logo_jushi);
                }
                // Image click route: a slide with a non-empty button list only logs. jumptype "1"
                // posts the slide on EventBus. Otherwise doc_type picks the target: "4" live, "3"
                // topic, "2" photo set, "1" video, and anything else goes to
                // ScrollviewRecyclerActivity.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the stored position rather than the clicked view. For example,
                        // top_position 4 with 3 views picks slide 4 % 3 = 1.
                        NewsBean tn_topBanner = list_slide.get(top_position % viewList.size());
                        LogUtil.e(TAG, "position===" + top_position);
                        // Slides that carry buttons take no navigation action on a tap.
                        if (tn_topBanner.getButtonlist() != null
                                && tn_topBanner.getButtonlist().size() > 0) {
                            LogUtil.e(TAG, "走没有点击事件了---------");
                        } else {
                            if (null != tn_topBanner) {
                                String type = tn_topBanner.getType();
                                String doc_type = tn_topBanner.getDoc_type();
                                String jumptype = tn_topBanner.getJumptype();
                                System.out.println("---------" + type + "-------"
                                        + tn_topBanner.getTitle());
                                // jumptype "1" is checked before doc_type, so it wins even when
                                // doc_type is also set.
                                if ("1".equals(jumptype)) {
                                    //跳转-播报
                                    EventBus.getDefault().post(tn_topBanner);
                                } else {
                                    if (!CommonUtils.isNull(doc_type)
                                            && "4".equals(doc_type)) {//直播
                                        LogUtil.e(TAG, "Juxian_liveid==" + tn_topBanner.getJuxian_liveid());
                                        // The live id must be a decimal integer, or parseInt
                                        // throws NumberFormatException. The session id comes from
                                        // shared preferences and is "" when it is not stored.
                                        JxLiveManager.startLiveHome(getActivity(),
                                                Integer.parseInt(tn_topBanner.getJuxian_liveid()),
                                                SharePreUtil.getString(mContext, "session_id", ""),
                                                "YOUR_JUXIAN_APP_ID", true);
                                    } else if (!CommonUtils.isNull(doc_type)
                                            && "3".equals(doc_type)) {//专题
                                        // A topic slide is turned into a CategoryMore (id, URL,
                                        // title, link flags) and opened in PublicUseFirstActivity
                                        // with page_login 20.
                                        CategoryMore categoryMore = new CategoryMore();
                                        categoryMore.setChannelID(tn_topBanner
                                                .getContentID());
                                        categoryMore.setListUrl(tn_topBanner
                                                .getContentUrl());
                                        categoryMore
                                                .setTitle(tn_topBanner.getTitle());
                                        categoryMore.setExlink(tn_topBanner.isExlink());
                                        categoryMore.setLinkType(tn_topBanner
                                                .getType());
                                        Intent data = new Intent(mContext, PublicUseFirstActivity.class);
                                        data.putExtra("category_more", categoryMore);
                                        data.putExtra("page_login", 20);
                                        mContext.startActivity(data);
                                    } else if (!CommonUtils.isNull(doc_type)
                                            && "2".equals(doc_type)) {//图集
                                        Intent intent = new Intent(mContext,
                                                PhotoDetailActivity.class);
                                        intent.putExtra("newsBean", tn_topBanner);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("channelid", channelId);
                                        startActivity(intent);
                                    } else if (!CommonUtils.isNull(doc_type)
                                            && "1".equals(doc_type)) {//视频
                                        Intent intent = new Intent(mContext,
                                                VideoInfoIJKPlayerActivity.class);
                                        intent.putExtra("newsBean", tn_topBanner);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("channelid", channelId);
                                        startActivity(intent);
                                    } else {
                                        // Any doc_type other than 1–4, including a null one, opens
                                        // the generic detail screen with the slide, "news" and the
                                        // channel id.
                                        Intent intent = new Intent(mContext,
                                                ScrollviewRecyclerActivity.class);
                                        intent.putExtra("newsBean", tn_topBanner);
                                        intent.putExtra("type", "news");
                                        intent.putExtra("channelid", channelId);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                });
                // The counter goes up before the comparison, so every slide's view is added, one
                // view per slide.
                mCount++;
                if (mCount <= list_slide.size()) {
                    viewList.add(imageView);
                }

            }

            // The title shows the first slide until a page change updates it.
            banner_topTitle.setText(list_slide.get(0).getTitle());
            banner_newsGallery.setAdapter(pageAdapter);
            banner_indicator_news.setViewPager(banner_newsGallery);
            // Keeps the title and top_position in step with the visible page. For example, with 3
            // slides, page 7 shows slide 7 % 3 = 1 and sets top_position to 1. Any exception here
            // is swallowed, leaving the previous title.
            banner_indicator_news.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        banner_topTitle.setText(topList.get(position % topList.size()).getTitle());
                        top_position = position % topList.size();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // destory() is called on the pager first. Auto show then starts only when there are
            // two or more slides, so a single slide stays still.
            banner_newsGallery.destory();
            if (list_slide.size() > 1) {
                banner_newsGallery.startAutoShow();
            }
            // Second click route, attached to the pager. Unlike the image listener, it has no
            // doc_type "4" live branch (a live slide falls through to the default), and its
            // default target is WebAndRecyclerActivity.
            banner_newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                @Override
                public void onSingleTouch(View v) {
                    // Indexes topList directly; top_position is already in range because
                    // onPageSelected stores it modulo the list size.
                    NewsBean tn_topBanner = topList.get(top_position);
                    LogUtil.e(TAG, "position===" + top_position);
                    if (tn_topBanner.getButtonlist() != null
                            && tn_topBanner.getButtonlist().size() > 0) {
                        LogUtil.e(TAG, "走没有点击事件了---------");
                    } else {
                        if (null != tn_topBanner) {
                            String type = tn_topBanner.getType();
                            String doc_type = tn_topBanner.getDoc_type();
                            String jumptype = tn_topBanner.getJumptype();
                            System.out.println("---------" + type + "-------"
                                    + tn_topBanner.getTitle());
                            if ("1".equals(jumptype)) {
                                //跳转-播报
                                EventBus.getDefault().post(tn_topBanner);
                            } else {
                                // The same topic branch as the image listener: it builds a
                                // CategoryMore and opens PublicUseFirstActivity with page_login
                                // 20.
                                if (!CommonUtils.isNull(doc_type)
                                        && "3".equals(doc_type)) {//专题
                                    CategoryMore categoryMore = new CategoryMore();
                                    categoryMore.setChannelID(tn_topBanner
                                            .getContentID());
                                    categoryMore.setListUrl(tn_topBanner
                                            .getContentUrl());
                                    categoryMore
                                            .setTitle(tn_topBanner.getTitle());
                                    categoryMore.setExlink(tn_topBanner.isExlink());
                                    categoryMore.setLinkType(tn_topBanner
                                            .getType());
                                    Intent data = new Intent(mContext, PublicUseFirstActivity.class);
                                    data.putExtra("category_more", categoryMore);
                                    data.putExtra("page_login", 20);
                                    mContext.startActivity(data);
                                } else if (!CommonUtils.isNull(doc_type)
                                        && "2".equals(doc_type)) {//图集
                                    Intent intent = new Intent(mContext,
                                            PhotoDetailActivity.class);
                                    intent.putExtra("newsBean", tn_topBanner);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                } else if (!CommonUtils.isNull(doc_type)
                                        && "1".equals(doc_type)) {//视频
                                    Intent intent = new Intent(mContext,
                                            VideoInfoIJKPlayerActivity.class);
                                    intent.putExtra("newsBean", tn_topBanner);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                } else {
                                    // The default for this route is WebAndRecyclerActivity, not
                                    // the ScrollviewRecyclerActivity used by the image click.
                                    Intent intent = new Intent(mContext,
                                            WebAndRecyclerActivity.class);
                                    intent.putExtra("newsBean", tn_topBanner);
                                    intent.putExtra("type", "news");
                                    intent.putExtra("channelid", channelId);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            });
        } else
            topLayout.setVisibility(View.GONE);
    }


    /**
     * Builds exactly three tabs: index 0 lists topics, index 1 lists friend posts and index 2
     * lists watched topics, each with its own list URL. It then creates the pager and indicator
     * that read them.
     */
    @Override
    public void initData() {
        for (int i = 0; i < 3; i++) {
            CategoryMore categoryMore = new CategoryMore();
            if (i == 0){
                categoryMore.setChannelName("新鲜事");
                categoryMore.setListUrl(NetApi.TOPIC_LIST);
            }else if (i == 1){
                categoryMore.setChannelName("好友动态");
                categoryMore.setListUrl(NetApi.TOPIC_FRIEND_LIST);
            }else if (i == 2){
                categoryMore.setChannelName("关注话题");
                categoryMore.setListUrl(NetApi.TOPIC_LIST_WATCH);
            }

            // Both flags are false, so ChannelsAdapter.getItem chooses CommunityListFragment for
            // every tab.
            categoryMore.setExlink(false);
            categoryMore.setCommunity(false);
            newsList.add(categoryMore);
        }
        initAdapter();

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        viewpager.setAdapter(new ChannelsAdapter(getChildFragmentManager()));
        initMagicIndicator();
    }

    /**
     * 初始化导航条
     */
    private void initMagicIndicator() {
        // The pivot sets where the selected title settles while the bar scrolls: 0.65 means 65%
        // across the navigator's width.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode makes the titles share the bar's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                // Normal and selected colours are both black, so only the red line marks the
                // selected tab.
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getActivity(), R.color.black));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.black));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passing false jumps to the tapped tab without the slide animation.
                        viewpager.setCurrentItem(index, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Fixed-width line, 20 dp wide and 2 dp tall with 3 dp rounded corners. It
                // accelerates as it leaves a tab and decelerates as it arrives.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(Utils.dip2px(2));
                indicator.setLineWidth(Utils.dip2px(20));
                indicator.setRoundRadius(Utils.dip2px(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.red));
                return indicator;
            }

            @Override
            public int getCount() {
                // Reads the same newsList as ChannelsAdapter, so the number of titles matches the
                // number of pages.
                return newsList == null ? 0 : newsList.size();
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magic_indicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so swipes move the line and the selected title.
        ViewPagerHelper.bind(magic_indicator, viewpager);
    }

    /**
     * Reloads nothing itself. It posts a CommunityRefreshEvent with the current tab index and
     * true, then clears the spinner at once, without waiting for any reload to finish.
     */
    @Override
    public void onRefresh() {
        //通知子Fragment刷新数据
        EventBus.getDefault().post(new CommunityRefreshEvent(viewpager.getCurrentItem(), true));
        //刷新布局复原
        scroll_swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void initListener() {
        // This fragment is the refresh listener, so onRefresh runs on every pull.
        scroll_swipeRefreshLayout.setOnRefreshListener(this);
        // Allows pull-to-refresh only when the app bar is fully expanded. For example, an offset
        // of -120 (partly collapsed) disables it and an offset of 0 enables it, so a downward drag
        // first expands the bar before it can refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.e(TAG, "verticalOffset" + verticalOffset);
                if (verticalOffset < 0)
                    scroll_swipeRefreshLayout.setEnabled(false);
                else
                    scroll_swipeRefreshLayout.setEnabled(true);
            }
        });

        // A tapped hot post opens its detail screen with the clicked item; a null item is ignored.
        rv_hotpost.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view,
                                          int position) {
                CommunityListItemBean communityListItemBean = (CommunityListItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (null != communityListItemBean) {
                    Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                    intent.putExtra("communityItemBean", communityListItemBean);
                    startActivity(intent);

                }
            }
        });

        // A tapped hot topic opens PublicUseFirstActivity with page_login 30. It passes a
        // CategoryMore holding the topic's title and category and the topic category list URL.
        rv_hottopic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                //热门话题
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (null != communityListItemBean) {
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setExlink(false);

                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
            }
        });

        // A tapped plate opens PlateDetailActivity with the plate item under the "plate" extra.
        rv_plate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e(TAG, "rv_plate===");
                TopicCategoryBean.TopicCategoryItemBean communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean) adapter.getItem(position);
                if (null != communityListItemBean) {
                    Intent hotDetailIntent = new Intent(mContext, PlateDetailActivity.class);
                    hotDetailIntent.putExtra("plate", communityListItemBean);
                    startActivity(hotDetailIntent);
                }
            }
        });
        // A tapped anchor opens CompanyHomeActivity with the anchor's name and company id.
        rv_anchors.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.e(TAG, "rv_plate===");
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (null != communityListItemBean) {
                    if (null != communityListItemBean) {
                        Intent mInfoIntent = new Intent(mContext, CompanyHomeActivity.class);
                        mInfoIntent.putExtra("name", communityListItemBean.getName());
                        mInfoIntent.putExtra("company", communityListItemBean.getCompanyid());
                        startActivity(mInfoIntent);
                    }
                }
            }
        });
    }


    /**
     * After detaching, clears the superclass's private mChildFragmentManager field through
     * reflection. If the field is missing or cannot be written, the failure is rethrown as a
     * RuntimeException.
     */
    @Override
    public void onDetach() {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NestedEvent loginEventBean) {

    }

    /**
     * ButterKnife binds the four views to this handler. The two publish buttons require a login;
     * the two "view more" rows open PublicUseFirstActivity.
     */
    @OnClick({R.id.btn_topic_publish, R.id.ll_hottopic, R.id.ll_hotpost, R.id.btn_hot_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            //热门话题跳转发帖页面
            case R.id.btn_topic_publish:
                // Login is read from the "login_state" preference, which defaults to false, so a
                // missing value sends the user to the login screen.
                boolean login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
                if (login_state) {
                    startActivity(new Intent(mContext, PuplishTopicActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            //热门话题 查看更多
            case R.id.ll_hottopic:
                // The clicked view's resource id is passed as page_login, unlike the fixed codes
                // 20 and 30 used by the banner and topic paths.
                Intent hotTopicIntent = new Intent(mContext, PublicUseFirstActivity
                        .class);hotTopicIntent.putExtra("page_login", R.id.ll_hottopic);
                startActivity(hotTopicIntent);
                break;
            //热门帖子 查看更多
            case R.id.ll_hotpost:
                Intent hotPostIntent  = new Intent(mContext, PublicUseFirstActivity
                        .class);hotPostIntent.putExtra("page_login", R.id.ll_hotpost);
                startActivity(hotPostIntent);

                break;
            case R.id.btn_hot_publish:
                boolean hot_state = SharePreUtil.getBoolean(mContext, "login_state", false);
                if (hot_state) {
                    startActivity(new Intent(mContext, InterstingTopicActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
        }
    }

    /**
     * Pager adapter over a caller-supplied list of fragments. A null list gives a count of zero.
     */
    public class ComFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ComFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }
    }


    /**
     * Tab pager adapter over newsList. Being state-based, it may destroy off-screen pages, keeping
     * only their saved state, and it asks getItem for a new fragment when a page returns.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a fresh fragment for each call from newsList.get(position). It returns null when
         * the entry itself is null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            boolean listMoreFlag = true;
            if (listMoreFlag) {
                System.out.println("----=============");
                CategoryMore entity = newsList == null ? null : newsList
                        .get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                } else {
                    // Exlink entries get RecyclerViewMoreHeadFrag; community and plain entries
                    // both get CommunityListFragment.
                    boolean flag = entity.isExlink();
                    boolean isCommunity = entity.isCommunity();
                    if (flag) {
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    } else if (isCommunity) {
                        // 社区条目
                        fragment = CommunityListFragment.getInstance(entity);
                    } else {
                        fragment = CommunityListFragment.getInstance(entity);
                    }
                }
            } else {
                CategoryMore entity = newsList == null ? null : newsList
                        .get(position);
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
            // An empty list counts as zero pages, the same as a null one.
            return newsList != null && newsList.size() != 0 ? newsList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Concatenating with an empty string turns a null channel name into the text "null".
            return newsList == null ? "" : "" + newsList.get(position).getChannelName();
        }
    }

}
