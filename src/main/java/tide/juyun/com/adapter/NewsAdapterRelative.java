/*
 * Binds the rows of a news feed into one shared row layout and chooses, per row, which sections to
 * show by setting each section's visibility; a recycled row must reset every section it reuses.
 * When a non-empty slide list is given, row 0 becomes an auto-rotating carousel. Its pages come
 * from pageAdapter, and onPageSelected tracks the current page for both the title and the tap
 * target. Row 1 becomes a paged category grid when CategoryList has entries; later rows pick a
 * single-image, three-image, video, topic or button-list look from item_type and doc_type. In that
 * slide path, comment counts and dates come from mArticalInfoList, matched to rows by layout
 * position, so the info list must follow the row order; without slides, every row takes a simpler
 * single-image path fed from the item itself. Taps open detail activities or post the tapped bean
 * on EventBus.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.WebAndRecyclerActivity;
import tide.juyun.com.ui.view.ChildViewPager;
import tide.juyun.com.ui.view.MyViewPager;
import tide.juyun.com.ui.view.NewsGridView;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * Extends BaseQuickAdapter with the single layout relative_item_layout, so convert fills every row
 * of the list into that one layout. Implements ViewPager.OnPageChangeListener so the carousel
 * indicator can report page changes back to this adapter, which then updates the carousel title
 * and the index used by the tap handler.
 */
public class NewsAdapterRelative extends BaseQuickAdapter<NewsBean> implements ViewPager.OnPageChangeListener {

    /**
     * Tag for the error-level log written while binding rows in the no-slide path.
     */
    private static final String TAG = "NewsAdapterHead";

    private LayoutInflater mInflator;

    /**
     * Holds the same list reference the constructors pass to the base adapter; getList returns it,
     * and notifyDataSetChanged(List) appends to it before refreshing the rows.
     */
    private List<NewsBean> mList;

    private boolean mIsRelative = false;

    /**
     * Context used to create carousel ImageViews, grid pages and layout managers, and to start
     * every activity opened from a tap.
     */
    private Context mContext;

    private View mListView;

    /**
     * Title view of the carousel row, captured when row 0 binds. onPageSelected writes into it, so
     * page events can only be handled after row 0 has been bound at least once.
     */
    TextView topTitle;

    /**
     * Carousel source. Only the four-argument constructor replaces this empty list; with the other
     * two constructors it stays empty, so convert takes the no-slide path for every row. Its size
     * also bounds the modulo in onPageSelected and the auto-show decision.
     */
    private List<NewsBean> topList = new ArrayList<NewsBean>();

    /**
     * Carousel page views, cleared and rebuilt with one ImageView per slide each time row 0 binds;
     * pageAdapter serves its pages from this list.
     */
    private List<ImageView> viewList = new ArrayList<ImageView>();


    /**
     * Pages of the category grid, replaced with a fresh list each time row 1 binds with
     * categories; CategorypageAdapter counts and serves its pages from it.
     */
    private List<GridView> gridViewList = new ArrayList<GridView>();

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Category entries. Whether this list is non-empty decides if row 1 is the category pager or
     * an ordinary cell, and it shifts the logged index of later rows by one more.
     */
    private List<CategoryBean> CategoryList = new ArrayList<CategoryBean>();


    /**
     * Set through setFrom. When it is travel or food, a carousel tap forwards it as the type
     * extra; any other value, including this empty default, makes the tap send news.
     */
    private String from = "";

    /**
     * Index of the slide currently shown, written by onPageSelected and read by the carousel tap
     * handler to pick which bean to open. It starts at 0, so a tap before any page change opens
     * the first slide.
     */
    private int top_position = 0;

    private ArrayList<NewsBean> mSlideList = new ArrayList<NewsBean>();

    private int initCount = 0;

    private boolean isRrfresh = false;

    /**
     * Per-row article info (comment count and date) indexed by the adapter's layout position, not
     * by data index. Every lookup first checks that the list is non-null and non-empty, that the
     * position is below its size and that the entry is non-null, so a missing entry leaves the
     * count and date empty instead of failing.
     */
    private ArrayList<ArticalInfoResponse.ArticalInfoBean> mArticalInfoList = new ArrayList<ArticalInfoResponse.ArticalInfoBean>();

    /**
     * The only constructor that supplies categories and slides, and therefore the only one that
     * enables the carousel row and the category row; mList and the base adapter get the same list
     * object.
     */
    public NewsAdapterRelative(ArrayList<NewsBean> list, Context mContext, List<CategoryBean> CategoryList, ArrayList<NewsBean> list_slide) {
        super(R.layout.relative_item_layout, list);
        this.mList = list;
        this.mContext = mContext;
        this.CategoryList = CategoryList;
        this.topList = list_slide;
    }

    /**
     * Source of the channel id for carousel taps and for launchAds. Carousel taps fall back to an
     * empty id when this is null; launchAds reads it directly, so setCategoryMore must be called
     * before launchAds.
     */
    private CategoryMore mCategoryMore;

    public void setCategoryMore(CategoryMore categoryMore) {
        this.mCategoryMore = categoryMore;
    }


    public List<CategoryBean> getCategoryList() {
        return CategoryList;
    }

    /**
     * The new list is read the next time convert runs: row 1 and the logged index of later rows
     * look at CategoryList on each bind, so the change shows only after the rows are bound again.
     */
    public void setCategoryList(List<CategoryBean> category) {
        CategoryList = category;
    }

    /**
     * Leaves CategoryList and topList at their initial empty lists, so every row is bound through
     * the no-slide path.
     */
    public NewsAdapterRelative(List<NewsBean> newsBean, Context mContext) {
        super(R.layout.relative_item_layout, newsBean);
        this.mContext = mContext;
        mList = newsBean;

    }

    /**
     * Same as the two-argument form, and also stores the isRelative flag; the slide and category
     * lists stay empty, so rows use the no-slide path.
     */
    public NewsAdapterRelative(List<NewsBean> newsBean, Context mContext, boolean isRelative) {
        super(R.layout.relative_item_layout, newsBean);
        this.mIsRelative = isRelative;
        this.mContext = mContext;
        mList = newsBean;
    }

    /**
     * Returns the live list held by this adapter, not a copy, so changes made through it reach the
     * rows once they are bound again.
     */
    public List<NewsBean> getList() {
        return mList;
    }

    /**
     * Called by the base adapter for each row. It takes one of three paths by whether topList has
     * slides: position 0 and 1 get special rows, later rows get per-type cells, and with no slides
     * each row gets the single-image cell. Every path sets the visibility of the sections it uses,
     * because the same row view is recycled between items of different kinds and keeps whatever
     * visibility the previous item left.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        // 控件
        ChildViewPager newsGallery = (ChildViewPager) helper.getView(R.id.newsGallery);
        CirclePageIndicator indicator = (CirclePageIndicator) helper.getView(R.id.indicator_news);
        // The row holds every section at once (carousel, plain cell, three-image strip, video,
        // category pager and button grid); the branches below only show or hide them and fill the
        // visible ones.
        FrameLayout topLayout = (FrameLayout) helper.getView(R.id.topLayout);
        LinearLayout downLayout = (LinearLayout) helper.getView(R.id.downLayout);

        ImageView downImageView = (ImageView) helper.getView(R.id.downImageView);
        TextView downTextViewTitle = (TextView) helper.getView(R.id.downTextViewTitle);
        RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.relativeLayout);


        ImageView videoFlagImg = (ImageView) helper.getView(R.id.video_flag_img);
        TextView downDateTv = (TextView) helper.getView(R.id.date_tv);
        TextView numsTv = (TextView) helper.getView(R.id.nums_tv);
        TextView placeTv = (TextView) helper.getView(R.id.place_tv);

        TextView downZhuanTiTv = (TextView) helper.getView(R.id.down_zhuanti_tv);
        LinearLayout downNormalLayout = (LinearLayout) helper.getView(R.id.downNormalLayout);
        TextView down_love_tv = (TextView) helper.getView(R.id.down_love_tv);
        LinearLayout imagesLayout = (LinearLayout) helper.getView(R.id.images_layout);
        TextView imagesTitleTv = (TextView) helper.getView(R.id.images_title_tv);
        ImageView images1Img = (ImageView) helper.getView(R.id.images1_img);
        ImageView images2Img = (ImageView) helper.getView(R.id.images2_img);
        ImageView images3Img = (ImageView) helper.getView(R.id.images3_img);
        TextView imagesDateTv = (TextView) helper.getView(R.id.images_date_tv);
        TextView imagesCountTv = (TextView) helper.getView(R.id.images_count_tv);
        TextView imagelayoutZhuantiTvTop = (TextView) helper.getView(R.id.imagelayout_zhuanti_tv_top);
        TextView imagelayout_zhuanti_tv = (TextView) helper.getView(R.id.imagelayout_zhuanti_tv);
        TextView imagelayoutLoveTv = (TextView) helper.getView(R.id.imagelayout_love_tv);
        TextView imagelayout_comment = (TextView) helper.getView(R.id.imagelayout_comment);
        TextView imagelayoutFocus = (TextView) helper.getView(R.id.imagelayout_focus);
        TextView imagelayout_date = (TextView) helper.getView(R.id.imagelayout_date);

        LinearLayout ads3Layout = (LinearLayout) helper.getView(R.id.ads3_layout);
        ImageView ads3Img1 = (ImageView) helper.getView(R.id.ads3_img1);
        ImageView ads3Img2 = (ImageView) helper.getView(R.id.ads3_img2);
        ImageView ads3Img3 = (ImageView) helper.getView(R.id.ads3_img3);
        TextView ads3TitleTv1 = (TextView) helper.getView(R.id.ads3_title_tv1);
        TextView ads3TitleTv2 = (TextView) helper.getView(R.id.ads3_title_tv2);
        TextView ads3TitleTv3 = (TextView) helper.getView(R.id.ads3_title_tv3);
        LinearLayout ads1Layout = (LinearLayout) helper.getView(R.id.ads1_layout);
        ImageView ads1Img = (ImageView) helper.getView(R.id.ads1_img);
        TextView ads1TitleTv = (TextView) helper.getView(R.id.ads1_title_tv);
        LinearLayout myVideoLayout = (LinearLayout) helper.getView(R.id.news_video_layout);
        TextView myVideoTitle = (TextView) helper.getView(R.id.video_downTextViewTitle);
        ImageView myVideoImage = (ImageView) helper.getView(R.id.video_downImageView);
        ImageView videoCenterImg = (ImageView) helper.getView(R.id.video_center_img);

        TextView baoliao_time_tv = (TextView) helper.getView(R.id.baoliao_time_tv);
        TextView video_zhuanti_tv = (TextView) helper.getView(R.id.video_zhuanti_tv);
        TextView videolayout_love_tv = (TextView) helper.getView(R.id.videolayout_love_tv);
        TextView video_focus = (TextView) helper.getView(R.id.video_focus);
        TextView video_date = (TextView) helper.getView(R.id.video_date);
        TextView video_comment = (TextView) helper.getView(R.id.video_comment);
        // 专题 按钮行 布局
        FrameLayout categoryLayout = (FrameLayout) helper.getView(R.id.categoryLayout);
        // Category pager and its dots, filled only when row 1 shows categories; other rows hide
        // the whole category layout.
        MyViewPager gridGallery = (MyViewPager) helper.getView(R.id.categoryGallery);
        CirclePageIndicator gridindicator = (CirclePageIndicator) helper.getView(R.id.indicator_category);
        // 卡片布局
        LinearLayout ll_button_list = (LinearLayout) helper.getView(R.id.ll_button_list);
        TextView tv_buttonlist_title = (TextView) helper.getView(R.id.tv_buttonlist_title);
        RecyclerView rv_buttonlist = (RecyclerView) helper.getView(R.id.rv_buttonlist);

        View view_line = (View) helper.getView(R.id.view_line);

        RelativeLayout rlDivider = (RelativeLayout) helper.getView(R.id.rl_divider);
        TextView divider = (TextView) helper.getView(R.id.divider);

        videoCenterImg = (ImageView) helper.getView(R.id.video_center_img);

        TextView down_comefrom_tv = (TextView) helper.getView(R.id.down_comefrom_tv);
        TextView videolayout_comefrom_tv = (TextView) helper.getView(R.id.videolayout_comefrom_tv);
        TextView imagelayout_comefrom_tv = (TextView) helper.getView(R.id.imagelayout_comefrom_tv);
        downDateTv = (TextView) helper.getView(R.id.date_tv);

        View view_vertical_down = (View) helper.getView(R.id.view_vertical_down);
        // 获取item布局 position
        int position = helper.getLayoutPosition();
        // A non-empty slide list reserves row 0 for the carousel and row 1 for categories or an
        // ordinary cell. The data item at position 0 is still in the list, but the carousel branch
        // never reads it, so that item is never drawn as a cell.
        if (ListUtil.isNotEmpty(topList)) {
            LogUtil.i("测试NewsAdaptertopList2", "----positon==" + position);
            // 先给轮播图 加数据
            if (position == 0) {
                // 第一个是 轮播图
                downLayout.setVisibility(View.GONE);
                categoryLayout.setVisibility(View.GONE);
                // 如果 轮播图 数据不为空 ，那么就把 轮播图 显示出来
                if (ListUtil.isNotEmpty(topList)) {
                    // Rebuilds the pages from scratch on every bind of row 0 so the carousel
                    // matches the current topList; the ImageViews from the previous bind are
                    // dropped from viewList.
                    viewList.clear();
                    topLayout.setVisibility(View.VISIBLE);
                    for (NewsBean newsBean : topList) {
                        // Each slide gets a new ImageView stretched to the page with FIT_XY, so
                        // the photo fills the carousel area whatever its aspect ratio.
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // 判断是否图片地址有效 加载图片
                        if (StringUtil.isNotEmpty(newsBean.getPhoto())) {
                            // 如果有图片地址 那么就 加载图片
                            Utils.loadingImage(imageView, newsBean.getPhoto());
                        } else {
                            // With no photo URL the launcher icon is shown centred instead of
                            // stretched, because FIT_XY would scale the small icon to the full
                            // page.
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageResource(R.mipmap.ic_launcher);
                        }
                        // 添加轮播图所使用的View
                        viewList.add(imageView);
                    }
                    // 设置标题
                    topTitle = (TextView) helper.getView(R.id.topTitle);
                    // The title starts with the first slide's title; onPageSelected replaces it as
                    // the pages change.
                    topTitle.setText(topList.get(0).getTitle());
                    //设置adapter
                    newsGallery.setAdapter(pageAdapter);
                    // 设置viewpager indicator
                    indicator.setViewPager(newsGallery);
                    // Registers this adapter for page changes through the indicator; that is the
                    // route by which onPageSelected receives positions and updates topTitle and
                    // top_position.
                    indicator.setOnPageChangeListener(this);
                    newsGallery.destory();
                    // 开启自动显示轮播 大于1
                    if (topList.size() > 1) {
                        // A single slide does not rotate; auto-show starts only with two or more
                        // slides, e.g. three slides rotate while one stays still.
                        newsGallery.startAutoShow();
                    }
                    // 设置vp 单击事件
                    newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

                        @Override
                        public void onSingleTouch(View v) {
                            // Reads top_position at tap time, so the bean matches the slide
                            // currently on screen. A showtype of special opens the bean's content
                            // URL in CommonWebActivity through a CategoryMore with link type and
                            // share both set to 1; any other showtype, or none, opens
                            // WebAndRecyclerActivity with the bean itself.
                            NewsBean newsBean = topList.get(top_position);
                            String type = newsBean.getShowtype();
                            if (!CommonUtils.isNull(type) && "special".equals(type)) {
                                CategoryMore categoryMore = new CategoryMore();
                                categoryMore.setListUrl(newsBean.getContentUrl());
                                categoryMore.setChannelName(newsBean.getTitle());
                                categoryMore.setLinkType("1");
                                categoryMore.setShare("1");
                                Intent intent = new Intent(mContext, CommonWebActivity.class);
                                intent.putExtra("category_more", categoryMore);
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                intent.putExtra("newsBean", newsBean);
                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                if ("travel".equals(from) || "food".equals(from)) {
                                    // from decides the type extra: travel and food are passed
                                    // through unchanged, anything else, including the empty
                                    // default, becomes news.
                                    intent.putExtra("type", from);
                                } else {
                                    intent.putExtra("type", "news");
                                }
                                String tempChannelId = "";
                                // Without setCategoryMore the channel id stays the empty string,
                                // so the tap still starts the activity.
                                if (mCategoryMore != null)
                                    tempChannelId = mCategoryMore.getChannelID();
                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                intent.putExtra("channelid", tempChannelId);
                                mContext.startActivity(intent);
                            }

                        }
                    });

                } else {
                    topLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.GONE);
                }

            } else if (1 == position) {
                // 判断二需要加载的布局
                System.out.println("不为空" + ListUtil.isNotEmpty(CategoryList));
                // Row 1 is the category pager only when categories exist; otherwise it is bound
                // like an ordinary cell from the item at position 1, using the same type rules as
                // later rows.
                if (ListUtil.isNotEmpty(CategoryList)) {
                    topLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.VISIBLE);
                    downNormalLayout.setVisibility(View.GONE);
                    downLayout.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                    // gridView 第二个布局
                    int ColumnWidth = MyApplication.getInstance().width / 5;/// item宽度
                    System.out.println(ColumnWidth + "宽度" + MyApplication.getInstance().width);
                    gridViewList = new NewsGridView().getView(mContext, ColumnWidth, 10, 10, CategoryList);
                    // A single page needs no dots, so the indicator is hidden when the helper
                    // returns one grid.
                    if (gridViewList.size() == 1) {
                        gridindicator.setVisibility(View.GONE);
                    }
                    System.out.println("GridView数量" + gridViewList.size());
                    // The adapter is set after gridViewList has been replaced, so
                    // CategorypageAdapter counts and serves the pages built for this bind.
                    gridGallery.setAdapter(CategorypageAdapter);
                    gridindicator.setViewPager(gridGallery);
                } else {
                    // 普通cell布局
                    topLayout.setVisibility(View.GONE);
                    downLayout.setVisibility(View.VISIBLE);
                    categoryLayout.setVisibility(View.GONE);
                    System.out.println("---标题" + item.getTitle() + "--序列" + position);
                    String type = item.getItem_type();
                    String doc = item.getDoc_type();
                    String docfrom = item.getDocfrom();
                    String showcomment = item.getShowcomment();
                    String showcollect = item.getShowcollect();
                    String showtime = item.getShowtime();
                    String content_type = item.getContent_type();
                    String picssumary = item.getPicssumary();
                    String showread = item.getShowread();
                    // Two forms of the comment count: commetcount keeps the raw value for the
                    // empty and zero checks, while commetCount appends a label for display, e.g.
                    // 12 becomes 12 followed by the label. Both stay empty when mArticalInfoList
                    // has no entry at this position.
                    String commetcount = "";
                    String commetCount = "";
                    if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                            && mArticalInfoList.get(position) != null) {
                        commetcount = mArticalInfoList.get(position).getCommentnum();
                        commetCount = mArticalInfoList.get(position).getCommentnum() + " 评论";
                    }

                    // The date also comes from the info list at the same position rather than from
                    // the item, and stays the empty string when that entry is missing.
                    String date = "";
                    if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                            && mArticalInfoList.get(position) != null) {
                        date = mArticalInfoList.get(position).getDate();
                    }
                    // doc=1是视频
                    String photo = "", photo2 = "", photo3 = "";
                    // 0图文，1视频，2图集，3专题
                    if ("0".equals(type)) {
                        // Plain cell: the three photo URLs decide between the single-image and
                        // three-image looks below, unless the item qualifies as a button list
                        // first.
                        photo = item.getPhoto();
                        photo2 = item.getPhoto2();
                        photo3 = item.getPhoto3();
                        if (!TextUtils.isEmpty(docfrom)) {
                            down_comefrom_tv.setText(docfrom);
                        } else {
                            down_comefrom_tv.setVisibility(View.GONE);
                        }
                        // 判断这个是不是button list
                        if (item.getButtonlist() != null && ListUtil.isNotEmpty(item.getButtonlist()) && !TextUtils.isEmpty(item.getTitle())
                                || item.getItem_type().equals("4")) { // item_type=4 时也按 button list 显示
                            // Reached when the item has a non-empty button list and a title, or
                            // when item_type is 4, because && binds tighter than ||. The row then
                            // shows only the button grid, with the video, plain and divider views
                            // hidden.
                            ll_button_list.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);

                            view_line.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.GONE);
                            // 标题赋值
                            tv_buttonlist_title.setText(item.getTitle());
                            // This row-1 path always uses four columns, e.g. six buttons fill one
                            // row of four and put two in the next; the type 4 branch instead drops
                            // to three columns when there are fewer than four buttons.
                            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
                            rv_buttonlist.setLayoutManager(mGridLayoutManager);
                            // A new adapter is built on each bind from this item's buttons, so a
                            // recycled RecyclerView never keeps the buttons of the item it showed
                            // before.
                            HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(item.getButtonlist(), mContext);
                            rv_buttonlist.setAdapter(homeButtonListAdapter);
                            // 点击跳转
                            Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
                                @Override
                                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    NewsBean mNewBean = (NewsBean) adapter.getItem(position);
                                    if (mNewBean != null) {
                                        // jumptype=1 时交给 EventBus 处理
                                        if (mNewBean.getJumptype().equals("1")) {
                                            // A jumptype of 1 skips navigation here and hands the
                                            // tapped bean to EventBus subscribers instead.
                                            EventBus.getDefault().post(mNewBean);
                                        } else {
                                            String type = mNewBean.getType();
                                            System.out.println("---------" + type + "-------" + mNewBean.getTitle());
                                            // Only a type equal to this fixed literal opens
                                            // PublicUseFirstActivity with a CategoryMore built
                                            // from the bean and page_login 20; every other type
                                            // opens WebAndRecyclerActivity with the bean, type
                                            // news and the bean's contentID as channelid.
                                            if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {
                                                CategoryMore categoryMore = new CategoryMore();
                                                categoryMore.setChannelID(mNewBean.getContentID());
                                                categoryMore.setListUrl(mNewBean.getContentUrl());
                                                categoryMore.setTitle(mNewBean.getTitle());
                                                categoryMore.setExlink(mNewBean.isExlink());
                                                categoryMore.setLinkType(mNewBean.getType());
                                                // 跳转到过渡页
                                                Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                                intent.putExtra("category_more", categoryMore);
                                                intent.putExtra("page_login", 20);
                                                mContext.startActivity(intent);

                                            } else {
                                                Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }

                                }
                            });
                        } else {
                            // Not a button list: the grid is hidden and the look is chosen from
                            // the extra photos. Both photo2 and photo3 counted as null by
                            // CommonUtils.isNull select the single-image cell; either one present
                            // selects the three-image strip.
                            ll_button_list.setVisibility(View.GONE);
                            if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)) {//没有第二、三张图时显示普通布局
                                imagesLayout.setVisibility(View.GONE);
                                myVideoLayout.setVisibility(View.GONE);
                                downNormalLayout.setVisibility(View.VISIBLE);

                                // Label text: doc 0, 1 and 3 use content_type when present and
                                // otherwise a fixed default; doc 2 prefers picssumary, then
                                // content_type, then its default; any other doc hides the label.
                                // Only doc 1 shows the centre image over the picture.
                                if ("0".equals(doc)) {//在外层已经判断了type是否为0
                                    if (!TextUtils.isEmpty(content_type)) {
                                        downZhuanTiTv.setText(content_type);
                                    } else {
                                        downZhuanTiTv.setText("图文");
                                    }
                                    videoCenterImg.setVisibility(View.GONE);
                                } else if ("1".equals(doc)) {
                                    if (!TextUtils.isEmpty(content_type)) {
                                        downZhuanTiTv.setText(content_type);
                                    } else {
                                        downZhuanTiTv.setText("视频");
                                    }
                                    videoCenterImg.setVisibility(View.VISIBLE);
                                } else if ("2".equals(doc)) {
                                    if (!TextUtils.isEmpty(picssumary)) {
                                        downZhuanTiTv.setText(picssumary);
                                    } else if (!TextUtils.isEmpty(content_type)) {
                                        downZhuanTiTv.setText(content_type);
                                    } else {
                                        downZhuanTiTv.setText("图集");
                                    }
                                    videoCenterImg.setVisibility(View.GONE);
                                } else if ("3".equals(doc)) {
                                    if (!TextUtils.isEmpty(content_type)) {
                                        downZhuanTiTv.setText(content_type);
                                    } else {
                                        downZhuanTiTv.setText("专题");
                                    }
                                    videoCenterImg.setVisibility(View.GONE);
                                } else {
                                    downZhuanTiTv.setVisibility(View.GONE);
                                    videoCenterImg.setVisibility(View.GONE);
                                }

                                String url = item.getPhoto();
                                if (StringUtil.isNotEmpty(item.getPhoto())) {
                                    // The URL is stored as the image view's tag only when it is
                                    // non-empty; the image load below runs in either case.
                                    downImageView.setTag(url);
                                }
                                Utils.loadingImage(downImageView, url);
                                downTextViewTitle.setText(item.getTitle());

                            } else {//多图的情况：
                                // Three-image strip: photo and photo2 are loaded directly, while a
                                // missing photo3 makes the third view INVISIBLE rather than GONE,
                                // so it keeps its space in the layout.
                                imagesLayout.setVisibility(View.VISIBLE);
                                myVideoLayout.setVisibility(View.GONE);
                                downNormalLayout.setVisibility(View.GONE);

                                imagesTitleTv.setText(item.getTitle());
                                //先隐藏其他所有的
                                downNormalLayout.setVisibility(View.GONE);

                                imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                        : View.VISIBLE);
                                Utils.loadingImage(images1Img, photo);
                                Utils.loadingImage(images2Img, photo2);

                                if (CommonUtils.isNull(photo3)) {
                                    images3Img.setVisibility(View.INVISIBLE);
                                } else {
                                    images3Img.setVisibility(View.VISIBLE);
                                    Utils.loadingImage(images3Img, photo3);
                                }

                            }

                            if (showcomment.equals("0") && !TextUtils.isEmpty(commetcount) && !commetcount.equals("0")) {
                                if (!commetcount.equals("0")) {
                                    downDateTv.setVisibility(View.GONE);
                                } else {
                                    downDateTv.setVisibility(View.VISIBLE);
                                    downDateTv.setText(commetCount);
                                }
                            } else {
                                downDateTv.setVisibility(View.GONE);
                            }

                            // A showtime of 0 means show: the time view then gets the date, which
                            // is the empty string when the info list has no entry for this row.
                            if (showtime.equals("0")) {
                                baoliao_time_tv.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(date)) {
                                    baoliao_time_tv.setText("" + date);
                                } else {
                                    baoliao_time_tv.setText("");
                                }

                            } else {
                                baoliao_time_tv.setVisibility(View.GONE);
                            }

                        }

                    }

                    // 图集布局显示
                    if ("1".equals(type)) {
                        // item_type 1 labels its doc kind in the image-layout label view rather
                        // than the plain-cell one, but still picks the single-image or three-image
                        // look from photo2 and photo3 as type 0 does.
                        photo = item.getPhoto();
                        photo2 = item.getPhoto2();
                        photo3 = item.getPhoto3();
                        if ("0".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("图文");
                            }
                        } else if ("1".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("视频");
                            }

                        } else if ("2".equals(doc)) {
                            if (!TextUtils.isEmpty(picssumary)) {
                                imagelayout_zhuanti_tv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("图集");
                            }

                        } else if ("3".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("专题");
                            }
                        } else {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                        }

                        ll_button_list.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(docfrom)) {
                            imagelayout_comefrom_tv.setText(docfrom);
                        } else {
                            imagelayout_comefrom_tv.setVisibility(View.GONE);
                        }

                        if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)) {
                            imagesLayout.setVisibility(View.GONE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.VISIBLE);
                            photo = item.getPhoto();
                            String url = item.getPhoto();
                            if (StringUtil.isNotEmpty(item.getPhoto())) {
                                downImageView.setTag(url);
                            }

                            Utils.loadingImage(downImageView, url);
                            String title = item.getTitle();
                            downTextViewTitle.setText(title);

                            // The comment count is shown only when showcomment is 0 and the raw
                            // count is neither empty nor 0, e.g. a count of 0 or a missing info
                            // entry hides it.
                            if (showcomment.equals("0") && !TextUtils.isEmpty(commetcount) && !commetcount.equals("0")) {
                                downDateTv.setVisibility(View.VISIBLE);
                                downDateTv.setText(commetCount);
                            } else {
                                downDateTv.setVisibility(View.GONE);
                            }

                            if (showtime.equals("0")) {
                                baoliao_time_tv.setVisibility(View.VISIBLE);
                                baoliao_time_tv.setText(date);
                            } else {
                                baoliao_time_tv.setVisibility(View.GONE);
                            }

                        } else {
                            imagesLayout.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setText(item.getTitle());

                            String title = item.getTitle();
                            // In the three-image look the comment view follows showcomment alone,
                            // so with a missing info entry it is shown with empty text.
                            if (showcomment.equals("0")) {
                                imagelayout_comment.setVisibility(View.VISIBLE);
                                imagelayout_comment.setText(commetCount);
                            } else {
                                imagelayout_comment.setVisibility(View.GONE);
                            }

                            if (showtime.equals("0")) {
                                imagelayout_date.setVisibility(View.VISIBLE);
                                imagelayout_date.setText(date);
                            } else {
                                imagelayout_date.setVisibility(View.GONE);
                            }

                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                    : View.VISIBLE);
                            Utils.loadingImage(images1Img, photo);
                            Utils.loadingImage(images2Img, photo2);

                            if (CommonUtils.isNull(photo3)) {
                                images3Img.setVisibility(View.INVISIBLE);
                            } else {
                                images3Img.setVisibility(View.VISIBLE);
                                Utils.loadingImage(images3Img, photo3);
                            }

                        }

                        // Runs after either look and makes the time view visible whenever the date
                        // is present, even where showtime hid it above, so the date decides the
                        // final state.
                        if (!CommonUtils.isNull(date)) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(date)) {
                                baoliao_time_tv.setText("" + date);
                            } else {
                                baoliao_time_tv.setText("");
                            }

                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }

                    }

                    // 视频布局显示
                    if ("2".equals(type)) {
                        LogUtil.i("测试type3", type);
                        // Video cell: every other section is hidden and the cover image comes from
                        // the item's first photo.
                        imagesLayout.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.GONE);
                        ll_button_list.setVisibility(View.GONE);
                        myVideoLayout.setVisibility(View.VISIBLE);
                        Utils.loadingImage(myVideoImage, item.getPhoto());

                        if (!TextUtils.isEmpty(docfrom)) {
                            videolayout_comefrom_tv.setText(docfrom);
                        } else {
                            videolayout_comefrom_tv.setVisibility(View.GONE);
                        }

                        if ("0".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("图文");
                            }
                            videoCenterImg.setVisibility(View.GONE);
                        } else if ("1".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("视频");
                            }
                            videoCenterImg.setVisibility(View.VISIBLE);
                        } else if ("2".equals(doc)) {
                            if (!TextUtils.isEmpty(picssumary)) {
                                video_zhuanti_tv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("图集");
                            }
                            videoCenterImg.setVisibility(View.GONE);
                        } else if ("3".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("专题");
                            }
                            videoCenterImg.setVisibility(View.GONE);
                        } else {
                            video_zhuanti_tv.setVisibility(View.GONE);
                            videoCenterImg.setVisibility(View.GONE);
                        }

                        String title = item.getTitle();
                        myVideoTitle.setText(title);

                        // The comment view stays VISIBLE in both cases; when the count is not to
                        // be shown it just gets empty text, so it keeps its place in the row.
                        if (showcomment.equals("0") && !TextUtils.isEmpty(commetcount) && !commetcount.equals("0")) {
                            video_comment.setVisibility(View.VISIBLE);
                            video_comment.setText(commetCount);
                        } else {
                            video_comment.setVisibility(View.VISIBLE);
                            video_comment.setText("");
                        }


                        if (showtime.equals("0")) {
                            video_date.setVisibility(View.VISIBLE);
                            video_date.setText(date);
                        } else {
                            video_date.setVisibility(View.GONE);
                        }

                    }

                    // 专题布局显示
                    if ("3".equals(type)) {
                        // Topic cell: keeps the third URL in its own photo31 and writes doc labels
                        // into the plain-cell label view, even when it ends up in the three-image
                        // look.
                        photo = item.getPhoto();
                        photo2 = item.getPhoto2();
                        String photo31 = item.getPhoto3();

                        if ("0".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图文");
                            }
                        } else if ("1".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("视频");
                            }

                        } else if ("2".equals(doc)) {
                            if (!TextUtils.isEmpty(picssumary)) {
                                downZhuanTiTv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图集");
                            }

                        } else if ("3".equals(doc)) {
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("专题");
                            }
                        } else {
                            video_zhuanti_tv.setVisibility(View.GONE);
                        }

                        if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo31)) { // show第一种布局
                            imagesLayout.setVisibility(View.GONE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.VISIBLE);
                            ll_button_list.setVisibility(View.GONE);

                            photo = item.getPhoto();
                            String url = item.getPhoto();
                            if (!TextUtils.isEmpty(docfrom)) {
                                down_comefrom_tv.setText(docfrom);
                            } else {
                                down_comefrom_tv.setVisibility(View.GONE);
                            }

                            if (StringUtil.isNotEmpty(item.getPhoto())) {
                                downImageView.setTag(url);
                            }

                            Utils.loadingImage(downImageView, url);
                            String title = item.getTitle();
                            downTextViewTitle.setText(title);

                            // In this single-image look the count follows showcomment alone, so a
                            // missing info entry shows an empty count.
                            if (showcomment.equals("0")) {
                                downDateTv.setVisibility(View.VISIBLE);
                                downDateTv.setText(commetCount);
                            } else {
                                downDateTv.setVisibility(View.GONE);
                            }

                            if (showtime.equals("0")) {
                                baoliao_time_tv.setVisibility(View.VISIBLE);
                                baoliao_time_tv.setText(date);
                            } else {
                                baoliao_time_tv.setVisibility(View.GONE);

                            }
                        } else {

                            imagesLayout.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);
                            ll_button_list.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setText(item.getTitle());

                            if (!TextUtils.isEmpty(docfrom)) {
                                imagelayout_comefrom_tv.setText(docfrom);
                            } else {
                                imagelayout_comefrom_tv.setVisibility(View.GONE);
                            }

                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                    : View.VISIBLE);

                            Utils.loadingImage(images1Img, photo);
                            Utils.loadingImage(images2Img, photo2);

                            if (CommonUtils.isNull(photo31)) {
                                images3Img.setVisibility(View.INVISIBLE);
                            } else {
                                images3Img.setVisibility(View.VISIBLE);
                                Utils.loadingImage(images3Img, photo31);
                            }
                            if (showcomment.equals("0") && !TextUtils.isEmpty(commetcount) && !commetcount.equals("0")) {
                                imagelayout_comment.setVisibility(View.VISIBLE);
                                imagelayout_comment.setText(commetCount);
                            } else {
                                imagelayout_comment.setVisibility(View.GONE);
                            }

                            if (showtime.equals("0")) {
                                imagelayout_date.setVisibility(View.VISIBLE);
                                imagelayout_date.setText(date);
                            } else {
                                imagelayout_date.setVisibility(View.GONE);
                            }
                        }
                        // The surrounding layout is hidden when the item has no first photo;
                        // TextUtils.isEmpty treats null and the empty string alike, so either
                        // hides it.
                        if (TextUtils.isEmpty(photo)) {
                            relativeLayout.setVisibility(View.GONE);
                        } else {
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // 按钮行显示
                    if ("4".equals(type)) {
                        // Button-row cell: resets the carousel, category and plain sections before
                        // deciding whether the button grid has anything to show.
                        topLayout.setVisibility(View.GONE);
                        categoryLayout.setVisibility(View.GONE);
                        downLayout.setVisibility(View.VISIBLE);
                        downNormalLayout.setVisibility(View.GONE);
                        // 显示button list布局
                        ll_button_list.setVisibility(View.VISIBLE);
                        // Needs both a non-empty button list and a title; otherwise the grid made
                        // visible just above is hidden again, leaving the row empty apart from the
                        // bottom layout.
                        if (item.getButtonlist() != null && ListUtil.isNotEmpty(item.getButtonlist()) && !TextUtils.isEmpty(item.getTitle())) {
                            ll_button_list.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.GONE);
                            // 标题赋值
                            tv_buttonlist_title.setText(item.getTitle());
                            view_line.setVisibility(View.GONE);
                            // Column count follows the number of buttons: four or more use four
                            // columns, e.g. five buttons give rows of four and one; fewer use
                            // three, e.g. two buttons sit in one row with an empty third slot.
                            GridLayoutManager mGridLayoutManager;
                            // 卡片数不少于4时每行4列，否则3列
                            if (item.getButtonlist().size() >= 4) {
                                mGridLayoutManager = new GridLayoutManager(mContext, 4);
                            } else {
                                mGridLayoutManager = new GridLayoutManager(mContext, 3);
                            }
                            rv_buttonlist.setLayoutManager(mGridLayoutManager);
                            HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(item.getButtonlist(), mContext);
                            rv_buttonlist.setAdapter(homeButtonListAdapter);
                            // 点击跳转
                            Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
                                @Override
                                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    NewsBean mNewBean = (NewsBean) adapter.getItem(position);
                                    if (mNewBean != null) {
                                        // jumptype=1 时交给 EventBus 处理
                                        if (mNewBean.getJumptype().equals("1")) {
                                            EventBus.getDefault().post(mNewBean);
                                        } else {
                                            String type = mNewBean.getType();
                                            System.out.println("---------" + type + "-------" + mNewBean.getTitle());
                                            String doc_type = mNewBean.getDoc_type();
                                            // Routes by the button's doc_type: 3 opens
                                            // PublicUseFirstActivity with a CategoryMore and
                                            // page_login 20, 2 opens PhotoDetailActivity, and 1 or
                                            // anything else opens WebAndRecyclerActivity. All
                                            // except the first pass contentID as channelid; the
                                            // first carries it inside the CategoryMore.
                                            if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                                                CategoryMore categoryMore = new CategoryMore();
                                                categoryMore.setChannelID(mNewBean.getContentID());
                                                categoryMore.setListUrl(mNewBean.getContentUrl());
                                                categoryMore.setTitle(mNewBean.getTitle());
                                                categoryMore.setExlink(mNewBean.isExlink());
                                                categoryMore.setLinkType(mNewBean.getType());
                                                // 跳转到过渡页
                                                Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                                intent.putExtra("category_more", categoryMore);
                                                intent.putExtra("page_login", 20);
                                                mContext.startActivity(intent);

                                            } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                                                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                                                Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                // 跳转到相应的页面（将应该传递的参数，传过去）
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            });

                        } else {
                            ll_button_list.setVisibility(View.GONE);

                        }
                    }

                }
            } else {
                // 其余普通cell布局
                topLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);

                // position_index discounts the carousel row and, when categories exist, the
                // category row too, e.g. position 5 gives 3 with categories and 4 without. It only
                // feeds the log line; the info lookups below still index by position.
                int position_index = position - 1;
                if (ListUtil.isNotEmpty(CategoryList)) {
                    position_index = position - 2;
                }
                System.out.println("---标题" + item.getTitle() + "--序列" + position_index);
                String type = item.getItem_type();
                String doc = item.getDoc_type();
                String docfrom = item.getDocfrom();
                String showcomment = item.getShowcomment();
                String showcollect = item.getShowcollect();
                String showtime = item.getShowtime();
                String content_type = item.getContent_type();

                String commetCount = "";
                String picssumary = item.getPicssumary();

                // Only the labelled count is needed in this path; it stays empty when the info
                // list has no entry at this position.
                if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                        && mArticalInfoList.get(position) != null) {
                    commetCount = mArticalInfoList.get(position).getCommentnum() + " 评论";
                }

                String date = "";
                if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                        && mArticalInfoList.get(position) != null) {
                    date = mArticalInfoList.get(position).getDate();
                }
                // doc=1是视频
                String photo = "", photo2 = "", photo3 = "";
                // 0图文，1视频，2图集，3专题
                if ("0".equals(type)) {
                    photo = item.getPhoto();
                    photo2 = item.getPhoto2();
                    photo3 = item.getPhoto3();
                    if (!TextUtils.isEmpty(docfrom)) {
                        down_comefrom_tv.setText(docfrom);
                    } else {
                        down_comefrom_tv.setVisibility(View.GONE);
                    }
                    // 判断这个是不是button list
                    if (item.getButtonlist() != null && ListUtil.isNotEmpty(item.getButtonlist()) && !TextUtils.isEmpty(item.getTitle())
                            || item.getItem_type().equals("4")) { // item_type=4 时也按 button list 显示
                        ll_button_list.setVisibility(View.VISIBLE);
                        myVideoLayout.setVisibility(View.GONE);

                        downNormalLayout.setVisibility(View.GONE);
                        // 标题赋值
                        tv_buttonlist_title.setText(item.getTitle());
                        // Here the column count depends on the number of buttons, four columns for
                        // four or more and three for fewer, unlike the row-1 button list which
                        // always uses four.
                        GridLayoutManager mGridLayoutManager;
                        // 卡片数不少于4时每行4列，否则3列
                        if (item.getButtonlist().size() >= 4) {
                            mGridLayoutManager = new GridLayoutManager(mContext, 4);
                        } else {
                            mGridLayoutManager = new GridLayoutManager(mContext, 3);
                        }
                        rv_buttonlist.setLayoutManager(mGridLayoutManager);
                        HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(item.getButtonlist(), mContext);
                        rv_buttonlist.setAdapter(homeButtonListAdapter);
                        // 点击跳转
                        Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
                            @Override
                            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                NewsBean mNewBean = (NewsBean) adapter.getItem(position);
                                if (mNewBean != null) {
                                    // jumptype=1 时交给 EventBus 处理
                                    if (mNewBean.getJumptype().equals("1")) {
                                        EventBus.getDefault().post(mNewBean);
                                    } else {
                                        String type = mNewBean.getType();
                                        System.out.println("---------" + type + "-------" + mNewBean.getTitle());
                                        if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {
                                            CategoryMore categoryMore = new CategoryMore();
                                            categoryMore.setChannelID(mNewBean.getContentID());
                                            categoryMore.setListUrl(mNewBean.getContentUrl());
                                            categoryMore.setTitle(mNewBean.getTitle());
                                            categoryMore.setExlink(mNewBean.isExlink());
                                            categoryMore.setLinkType(mNewBean.getType());
                                            // 跳转到过渡页
                                            Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                            intent.putExtra("category_more", categoryMore);
                                            intent.putExtra("page_login", 20);
                                            mContext.startActivity(intent);

                                        } else {
                                            Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                            intent.putExtra("newsBean", mNewBean);
                                            // 跳转到相应的页面（将应该传递的参数，传过去）
                                            intent.putExtra("type", "news");
                                            intent.putExtra("channelid", mNewBean.getContentID());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        ll_button_list.setVisibility(View.GONE);

                        if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)) {//第一种布局
                            imagesLayout.setVisibility(View.GONE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.VISIBLE);
                            if ("0".equals(doc)) {//在外层已经判断了type是否为0
                                if (!TextUtils.isEmpty(content_type)) {
                                    downZhuanTiTv.setText(content_type);
                                } else {
                                    downZhuanTiTv.setText("图文");
                                }
                                videoCenterImg.setVisibility(View.GONE);
                            } else if ("1".equals(doc)) {
                                if (!TextUtils.isEmpty(content_type)) {
                                    downZhuanTiTv.setText(content_type);
                                } else {
                                    downZhuanTiTv.setText("视频");
                                }
                                videoCenterImg.setVisibility(View.VISIBLE);
                            } else if ("2".equals(doc)) {
                                if (!TextUtils.isEmpty(picssumary)) {
                                    downZhuanTiTv.setText(picssumary);
                                } else if (!TextUtils.isEmpty(content_type)) {
                                    downZhuanTiTv.setText(content_type);
                                } else {
                                    downZhuanTiTv.setText("图集");
                                }
                                videoCenterImg.setVisibility(View.GONE);
                            } else if ("3".equals(doc)) {
                                if (!TextUtils.isEmpty(content_type)) {
                                    downZhuanTiTv.setText(content_type);
                                } else {
                                    downZhuanTiTv.setText("专题");
                                }
                                videoCenterImg.setVisibility(View.GONE);
                            } else {
                                downZhuanTiTv.setVisibility(View.GONE);
                                videoCenterImg.setVisibility(View.GONE);
                            }

                            String url = item.getPhoto();
                            if (StringUtil.isNotEmpty(item.getPhoto())) {
                                downImageView.setTag(url);
                            }

                            Utils.loadingImage(downImageView, url);

                            downTextViewTitle.setText(item.getTitle());

                            // The comment count is hidden only when showcomment is a non-empty
                            // value other than 0; a null or empty flag shows it, e.g. an empty
                            // flag shows the labelled count, or empty text when the info entry is
                            // missing.
                            if (!TextUtils.isEmpty(showcomment) && !showcomment.equals("0")) {

                                downDateTv.setVisibility(View.GONE);

                            } else {
                                downDateTv.setVisibility(View.VISIBLE);
                                downDateTv.setText(commetCount);

                            }

                            if (showtime.equals("0")) {
                                baoliao_time_tv.setVisibility(View.VISIBLE);
                                baoliao_time_tv.setText(date);
                            } else {
                                baoliao_time_tv.setVisibility(View.GONE);
                            }

                        } else {// 三张图的布局

                            imagesLayout.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);
                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setText(item.getTitle());

                            downNormalLayout.setVisibility(View.GONE);

                            imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                    : View.VISIBLE);
                            Utils.loadingImage(images1Img, photo);
                            Utils.loadingImage(images2Img, photo2);

                            if (CommonUtils.isNull(photo3)) {
                                images3Img.setVisibility(View.INVISIBLE);
                            } else {
                                images3Img.setVisibility(View.VISIBLE);
                                Utils.loadingImage(images3Img, photo3);
                            }

                            if (showcomment.equals("0")) {
                                imagelayout_comment.setVisibility(View.VISIBLE);
                                imagelayout_comment.setText(commetCount);
                            } else {
                                imagelayout_comment.setVisibility(View.GONE);
                            }
                            if (showtime.equals("0")) {
                                imagelayout_date.setVisibility(View.VISIBLE);
                                imagelayout_date.setText(date);
                            } else {
                                imagelayout_date.setVisibility(View.GONE);
                            }

                        }

                        // After either look, the date decides the time view's text and visibility,
                        // replacing the showtime choice made in the single-image look above.
                        if (!TextUtils.isEmpty(date)) {
                            baoliao_time_tv.setText("" + date);
                        } else {
                            baoliao_time_tv.setText("");
                        }
                        if (!CommonUtils.isNull(date)) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }
                    }

                }

                // 图集布局显示
                if ("1".equals(type)) {
                    photo = item.getPhoto();
                    photo2 = item.getPhoto2();
                    photo3 = item.getPhoto3();

                    if ("0".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            imagelayout_zhuanti_tv.setText(content_type);
                        } else {
                            imagelayout_zhuanti_tv.setText("图文");
                        }

                    } else if ("1".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            imagelayout_zhuanti_tv.setText(content_type);
                        } else {
                            imagelayout_zhuanti_tv.setText("视频");
                        }
                    } else if ("2".equals(doc)) {
                        if (!TextUtils.isEmpty(picssumary)) {
                            imagelayout_zhuanti_tv.setText(picssumary);
                        } else if (!TextUtils.isEmpty(content_type)) {
                            imagelayout_zhuanti_tv.setText(content_type);
                        } else {
                            imagelayout_zhuanti_tv.setText("图集");
                        }
                    } else if ("3".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            imagelayout_zhuanti_tv.setText(content_type);
                        } else {
                            imagelayout_zhuanti_tv.setText("专题");
                        }

                    } else {
                        imagelayout_zhuanti_tv.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(docfrom)) {
                        imagelayout_comefrom_tv.setText(docfrom);
                    } else {
                        imagelayout_comefrom_tv.setVisibility(View.GONE);
                    }

                    if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)) {
                        imagesLayout.setVisibility(View.GONE);
                        myVideoLayout.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.VISIBLE);
                        ll_button_list.setVisibility(View.GONE);
                        photo = item.getPhoto();
                        String url = item.getPhoto();
                        if (StringUtil.isNotEmpty(item.getPhoto())) {
                            downImageView.setTag(url);
                        }
                        Utils.loadingImage(downImageView, url);
                        String title = item.getTitle();
                        downTextViewTitle.setText(title);
                        // In this path the count follows showcomment alone, unlike the row-1 type
                        // 1 cell, which also requires the raw count to be non-empty and not 0.
                        if (showcomment.equals("0")) {
                            downDateTv.setVisibility(View.VISIBLE);
                            downDateTv.setText(commetCount);

                        } else {
                            downDateTv.setVisibility(View.GONE);
                        }

                        if (showtime.equals("0")) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                            // The time view gets the labelled comment count here, but the date
                            // block after this if-else then replaces both its text and its
                            // visibility.
                            baoliao_time_tv.setText(commetCount);
                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }

                    } else {

                        imagesLayout.setVisibility(View.VISIBLE);
                        myVideoLayout.setVisibility(View.GONE);
                        ll_button_list.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.GONE);
                        imagesTitleTv.setText(item.getTitle());
                        downNormalLayout.setVisibility(View.GONE);
                        imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                : View.VISIBLE);
                        Utils.loadingImage(images1Img, photo);
                        Utils.loadingImage(images2Img, photo2);

                        if (CommonUtils.isNull(photo3)) {
                            images3Img.setVisibility(View.INVISIBLE);
                        } else {
                            images3Img.setVisibility(View.VISIBLE);
                            Utils.loadingImage(images3Img, photo3);
                        }
                        if (showcomment.equals("0")) {
                            imagelayout_comment.setVisibility(View.VISIBLE);
                            imagelayout_comment.setText(commetCount);
                        } else {
                            imagelayout_comment.setVisibility(View.GONE);
                        }

                        if (showtime.equals("0")) {
                            imagelayout_date.setVisibility(View.VISIBLE);
                            imagelayout_date.setText(date);
                        } else {
                            imagelayout_date.setVisibility(View.GONE);
                        }

                    }

                    if (!TextUtils.isEmpty(date)) {
                        baoliao_time_tv.setText("" + date);
                    } else {
                        baoliao_time_tv.setText("");
                    }
                    if (!CommonUtils.isNull(date)) {
                        baoliao_time_tv.setVisibility(View.VISIBLE);
                    } else {
                        baoliao_time_tv.setVisibility(View.GONE);
                    }

                }

                // 视频布局显示
                if ("2".equals(type)) {
                    LogUtil.i("测试type3", type);
                    imagesLayout.setVisibility(View.GONE);
                    downNormalLayout.setVisibility(View.GONE);
                    ll_button_list.setVisibility(View.GONE);
                    myVideoLayout.setVisibility(View.VISIBLE);
                    Utils.loadingImage(myVideoImage, item.getPhoto());

                    if ("0".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            video_zhuanti_tv.setText(content_type);
                        } else {
                            video_zhuanti_tv.setText("图文");
                        }
                        videoCenterImg.setVisibility(View.GONE);
                    } else if ("1".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            video_zhuanti_tv.setText(content_type);
                        } else {
                            video_zhuanti_tv.setText("视频");
                        }
                        videoCenterImg.setVisibility(View.VISIBLE);
                    } else if ("2".equals(doc)) {
                        if (!TextUtils.isEmpty(picssumary)) {
                            video_zhuanti_tv.setText(picssumary);

                        } else if (!TextUtils.isEmpty(content_type)) {
                            video_zhuanti_tv.setText(content_type);
                        } else {
                            video_zhuanti_tv.setText("图集");
                        }
                        videoCenterImg.setVisibility(View.GONE);
                    } else if ("3".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            video_zhuanti_tv.setText(content_type);
                        } else {
                            video_zhuanti_tv.setText("专题");
                        }
                        videoCenterImg.setVisibility(View.GONE);
                    } else {
                        video_zhuanti_tv.setVisibility(View.GONE);
                        videoCenterImg.setVisibility(View.GONE);

                    }

                    if (!TextUtils.isEmpty(docfrom)) {
                        videolayout_comefrom_tv.setText(docfrom);
                    } else {
                        videolayout_comefrom_tv.setVisibility(View.GONE);
                    }

                    myVideoTitle.setText(item.getTitle());
                    // As in the other video cell, the comment view stays visible and only gets
                    // empty text when the flag says not to show it.
                    if (showcomment.equals("0")) {
                        video_comment.setVisibility(View.VISIBLE);
                        video_comment.setText(commetCount);
                    } else {
                        video_comment.setVisibility(View.VISIBLE);
                        video_comment.setText("");
                    }

                    if (showtime.equals("0")) {
                        video_date.setVisibility(View.VISIBLE);
                        video_date.setText(date);
                    } else {
                        video_date.setVisibility(View.GONE);
                    }

                }

                // 专题布局显示
                if ("3".equals(type)) {
                    photo = item.getPhoto();
                    photo2 = item.getPhoto2();
                    String photo31 = item.getPhoto3();
                    if ("0".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setText("图文");
                        }

                    } else if ("1".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setText("视频");
                        }

                    } else if ("2".equals(doc)) {
                        if (!TextUtils.isEmpty(picssumary)) {
                            downZhuanTiTv.setText(picssumary);
                        } else if (!TextUtils.isEmpty(content_type)) {
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setText("图集");
                        }

                    } else if ("3".equals(doc)) {
                        if (!TextUtils.isEmpty(content_type)) {
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setText("专题");
                        }
                    } else {
                        video_zhuanti_tv.setVisibility(View.GONE);
                    }

                    if (CommonUtils.isNull(photo2) && CommonUtils.isNull(photo31)) { // show第一种布局
                        imagesLayout.setVisibility(View.GONE);
                        myVideoLayout.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.VISIBLE);
                        ll_button_list.setVisibility(View.GONE);
                        ll_button_list.setVisibility(View.GONE);

                        String url = item.getPhoto();
                        if (!TextUtils.isEmpty(docfrom)) {
                            down_comefrom_tv.setText(docfrom);
                        } else {
                            down_comefrom_tv.setVisibility(View.GONE);
                        }
                        if (StringUtil.isNotEmpty(item.getPhoto())) {
                            downImageView.setTag(url);
                        }

                        Utils.loadingImage(downImageView, url);
                        String title = item.getTitle();

                        downTextViewTitle.setText(title);
                        if (showcomment.equals("0")) {
                            downDateTv.setVisibility(View.VISIBLE);
                            downDateTv.setText(commetCount);
                        } else {
                            downDateTv.setVisibility(View.GONE);
                        }

                        if (showtime.equals("0")) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                            baoliao_time_tv.setText(date);

                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(docfrom)) {
                            imagelayout_comefrom_tv.setText(docfrom);
                        } else {
                            imagelayout_comefrom_tv.setVisibility(View.GONE);
                        }

                        imagesLayout.setVisibility(View.VISIBLE);
                        myVideoLayout.setVisibility(View.GONE);
                        ll_button_list.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.GONE);
                        imagesTitleTv.setText(item.getTitle());
                        downNormalLayout.setVisibility(View.GONE);
                        imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE
                                : View.VISIBLE);
                        Utils.loadingImage(images1Img, photo);
                        Utils.loadingImage(images2Img, photo2);

                        if (CommonUtils.isNull(photo31)) {
                            images3Img.setVisibility(View.INVISIBLE);
                        } else {
                            images3Img.setVisibility(View.VISIBLE);
                            Utils.loadingImage(images3Img, photo31);
                        }

                        if (showcomment.equals("0")) {
                            imagelayout_comment.setVisibility(View.VISIBLE);
                            imagelayout_comment.setText(commetCount);
                        } else {
                            imagelayout_comment.setVisibility(View.GONE);
                        }

                        if (showtime.equals("0")) {
                            imagelayout_date.setVisibility(View.VISIBLE);
                            imagelayout_date.setText(date);
                        } else {
                            imagelayout_date.setVisibility(View.GONE);
                        }
                    }
                    if (TextUtils.isEmpty(photo)) {
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }

                // 按钮行显示
                if ("4".equals(type)) {
                    topLayout.setVisibility(View.GONE);
                    categoryLayout.setVisibility(View.GONE);
                    downLayout.setVisibility(View.VISIBLE);
                    downNormalLayout.setVisibility(View.GONE);
                    // 显示button list布局
                    ll_button_list.setVisibility(View.VISIBLE);
                    // Same rule as the row-1 button cell: the grid is filled only when the item
                    // has buttons and a title, and is hidden otherwise.
                    if (item.getButtonlist() != null && ListUtil.isNotEmpty(item.getButtonlist()) && !TextUtils.isEmpty(item.getTitle())) {
                        // 标题赋值
                        tv_buttonlist_title.setText(item.getTitle());
                        view_line.setVisibility(View.GONE);
                        GridLayoutManager mGridLayoutManager;
                        // 卡片数不少于4时每行4列，否则3列
                        if (item.getButtonlist().size() >= 4) {
                            mGridLayoutManager = new GridLayoutManager(mContext, 4);
                        } else {
                            mGridLayoutManager = new GridLayoutManager(mContext, 3);
                        }
                        rv_buttonlist.setLayoutManager(mGridLayoutManager);

                        HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(item.getButtonlist(), mContext);
                        rv_buttonlist.setAdapter(homeButtonListAdapter);
                        // 点击跳转
                        Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
                            @Override
                            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                                NewsBean mNewBean = (NewsBean) adapter.getItem(position);
                                if (mNewBean != null) {
                                    // jumptype=1 时交给 EventBus 处理
                                    if (mNewBean.getJumptype().equals("1")) {
                                        EventBus.getDefault().post(mNewBean);
                                    } else {
                                        String type = mNewBean.getType();
                                        System.out.println("---------" + type + "-------" + mNewBean.getTitle());
                                        String doc_type = mNewBean.getDoc_type();
                                        // Same doc_type routing as the row-1 button cell: 3 to
                                        // PublicUseFirstActivity, 2 to PhotoDetailActivity,
                                        // everything else to WebAndRecyclerActivity.
                                        if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {
                                            CategoryMore categoryMore = new CategoryMore();
                                            categoryMore.setChannelID(mNewBean.getContentID());
                                            categoryMore.setListUrl(mNewBean.getContentUrl());
                                            categoryMore.setTitle(mNewBean.getTitle());
                                            categoryMore.setExlink(mNewBean.isExlink());
                                            categoryMore.setLinkType(mNewBean.getType());
                                            // 跳转到过渡页
                                            Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
                                            intent.putExtra("category_more", categoryMore);
                                            intent.putExtra("page_login", 20);
                                            mContext.startActivity(intent);

                                        } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {
                                            Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                            intent.putExtra("newsBean", mNewBean);
                                            // 跳转到相应的页面（将应该传递的参数，传过去）
                                            intent.putExtra("type", "news");
                                            intent.putExtra("channelid", mNewBean.getContentID());
                                            mContext.startActivity(intent);
                                        } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {
                                            Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                            intent.putExtra("newsBean", mNewBean);
                                            // 跳转到相应的页面（将应该传递的参数，传过去）
                                            intent.putExtra("type", "news");
                                            intent.putExtra("channelid", mNewBean.getContentID());
                                            mContext.startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                            intent.putExtra("newsBean", mNewBean);
                                            // 跳转到相应的页面（将应该传递的参数，传过去）
                                            intent.putExtra("type", "news");
                                            intent.putExtra("channelid", mNewBean.getContentID());
                                            mContext.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        ll_button_list.setVisibility(View.GONE);

                    }
                }
            }
        } else {
            // 没有轮播图时的普通列表布局
            categoryLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            // 有头布局时位置减一
            if (getHeaderLayout() != null) {
                // Layout position includes the header view, so one is taken off when the base
                // adapter has a header; e.g. with a header the first item at position 1 becomes 0.
                // This is the only path that adjusts position before indexing the info list.
                position--;
            }
            String type = item.getItem_type();
            String doc = item.getDoc_type();
            String docfrom = item.getDocfrom();
            String showcomment = item.getShowcomment();
            item.getShowcollect();
            String showtime = item.getShowtime();
            String showread = item.getShowread();
            if (TextUtils.isEmpty(showcomment)) {
            }
            // A null showread becomes the empty string so the equals checks further down cannot
            // throw on null.
            if (TextUtils.isEmpty(showread)) {
                showread = "";
            }
            String photo = item.getPhoto();
            item.getPhoto2();
            item.getPhoto3();
            String picssumary = item.getPicssumary();
            String content_type = item.getContent_type();
            LogUtil.e(TAG, "position==" + position + "--type==" + type + "--doc==" + doc + "--docfrom==" + docfrom
                    + "--photo==" + photo);
            // This path takes the read count and the date from the item itself rather than from
            // mArticalInfoList.
            int readCount = item.getReadcount();
            String date = item.getDate();
            if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                    && mArticalInfoList.get(position) != null) {
                mArticalInfoList.get(position).getCommentnum();
                String commentText = mArticalInfoList.get(position).getCommentnum() + " 评论";
            }
            if (!TextUtils.isEmpty(date)) {
                baoliao_time_tv.setText("" + date);
            } else {
                baoliao_time_tv.setText("发布：" + date);
            }
            // Visibility follows whether CommonUtils.isNull counts the date as null; the type
            // branches below may set it again from showtime.
            if (!CommonUtils.isNull(date)) {
                baoliao_time_tv.setVisibility(View.VISIBLE);
            } else {
                baoliao_time_tv.setVisibility(View.GONE);
            }
            LogUtil.i("测试type", type);
            // item_type 3 gets the single-image cell with the surrounding layout hidden; every
            // other type also gets the single-image cell, but with that layout shown.
            if ("3".equals(type)) {
                if ("0".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("图文");
                    }
                } else if ("1".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("视频");
                    }
                } else if ("2".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(picssumary)) {
                        downZhuanTiTv.setText(picssumary);
                    } else if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("图集");
                    }
                } else if ("3".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("专题");
                    }
                } else {
                    downZhuanTiTv.setVisibility(View.GONE);
                }
                imagesLayout.setVisibility(View.GONE);
                myVideoLayout.setVisibility(View.GONE);
                downNormalLayout.setVisibility(View.VISIBLE);
                ll_button_list.setVisibility(View.GONE);
                item.getPhoto();
                if (StringUtil.isNotEmpty(item.getPhoto())) {
                }
                // Images in this path load through ImageUtils.GildeWithNoCacheByDpi with the
                // adapter context, not through Utils.loadingImage as in the slide path.
                ImageUtils.GildeWithNoCacheByDpi(mContext, photo, downImageView);
                if (!TextUtils.isEmpty(docfrom)) {
                    down_comefrom_tv.setVisibility(View.GONE);
                    down_comefrom_tv.setText(docfrom);
                } else {
                    down_comefrom_tv.setVisibility(View.GONE);
                }
                String title = item.getTitle();
                downTextViewTitle.setText(title);
                // The read count appears only when showread is 0 and the count is non-zero,
                // together with the vertical divider; e.g. showread 0 with a count of 0 hides
                // both, and clearing the text keeps a recycled row from showing the previous
                // count.
                if (showread.equals("0") && readCount != 0) {
                    down_love_tv.setVisibility(View.VISIBLE);
                    down_love_tv.setText(" 阅读量：" + readCount);
                    view_vertical_down.setVisibility(View.VISIBLE);
                } else {
                    down_love_tv.setVisibility(View.GONE);
                    down_love_tv.setText("");
                    view_vertical_down.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(content_type)) {
                    downZhuanTiTv.setVisibility(View.GONE);
                    downZhuanTiTv.setText(content_type);
                } else {
                    downZhuanTiTv.setVisibility(View.GONE);
                }
                // With showtime 0 the time view shows the date after a fixed prefix; any other
                // value hides it.
                if (showtime.equals("0")) {
                    baoliao_time_tv.setVisibility(View.VISIBLE);
                    baoliao_time_tv.setText("发布：" + date);
                } else {
                    baoliao_time_tv.setVisibility(View.GONE);
                }
                relativeLayout.setVisibility(View.GONE);
            } else {
                ll_button_list.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(docfrom)) {
                    down_comefrom_tv.setVisibility(View.GONE);
                    down_comefrom_tv.setText(docfrom);
                } else {
                    down_comefrom_tv.setVisibility(View.GONE);
                }
                ll_button_list.setVisibility(View.GONE);
                imagesLayout.setVisibility(View.GONE);
                myVideoLayout.setVisibility(View.GONE);
                downNormalLayout.setVisibility(View.VISIBLE);
                if ("0".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("图文");
                    }
                    videoCenterImg.setVisibility(View.GONE);
                } else if ("1".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("视频");
                    }
                    videoCenterImg.setVisibility(View.VISIBLE);
                } else if ("2".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(picssumary)) {
                        downZhuanTiTv.setText(picssumary);
                    } else if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("图集");
                    }
                    videoCenterImg.setVisibility(View.GONE);
                } else if ("3".equals(doc)) {
                    downZhuanTiTv.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(content_type)) {
                        downZhuanTiTv.setText(content_type);
                    } else {
                        downZhuanTiTv.setText("专题");
                    }
                    videoCenterImg.setVisibility(View.GONE);
                } else {
                    downZhuanTiTv.setVisibility(View.GONE);
                    videoCenterImg.setVisibility(View.GONE);
                }
                downZhuanTiTv.setVisibility(View.GONE);
                if (StringUtil.isNotEmpty(item.getPhoto())) {
                }
                ImageUtils.GildeWithNoCacheByDpi(mContext, photo, downImageView);
                downTextViewTitle.setText(item.getTitle());
                if (showread.equals("0") && readCount != 0) {
                    down_love_tv.setVisibility(View.VISIBLE);
                    down_love_tv.setText(" 阅读量：" + readCount);
                    view_vertical_down.setVisibility(View.VISIBLE);
                } else {
                    down_love_tv.setVisibility(View.GONE);
                    down_love_tv.setText("");
                    view_vertical_down.setVisibility(View.GONE);
                }
                // For non-topic items the time needs both a date that is not null and a showtime
                // of 0; either one missing hides it.
                if (!CommonUtils.isNull(date) && showtime.equals("0")) {
                    baoliao_time_tv.setVisibility(View.VISIBLE);
                    baoliao_time_tv.setText("发布：" + date);
                } else {
                    baoliao_time_tv.setVisibility(View.GONE);
                }
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Pages for the category row: one page per GridView in gridViewList, added to the pager when
     * instantiated and removed when destroyed. The state methods do nothing, so the pager's
     * position is not saved or restored through this adapter.
     */
    private PagerAdapter CategorypageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Counts the current gridViewList, so the page count follows whichever list the last
            // bind of row 1 produced.
            return gridViewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList.get(position));
            return gridViewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridViewList.get(position));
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
     * Pages for the carousel, built from viewList. The same ImageView objects can be handed out
     * more than once, which is why instantiateItem detaches a view from any previous parent before
     * adding it.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count equals the number of slides, so positions stay below the size and the
            // modulo in the page methods returns them unchanged, e.g. three slides and position 2
            // give index 2.
            return viewList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView view = viewList.get(position % viewList.size());
            // An Android view can have only one parent, and ViewGroup.addView throws when given a
            // view that still has one, so a page left attached to an earlier pager is removed from
            // it first.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position % viewList.size()));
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

    public void setSlideList(ArrayList<NewsBean> slideList) {
        mSlideList = slideList;

    }

    /**
     * Appends to mList, the list the constructors handed to the base adapter, then refreshes every
     * row; it adds rather than replaces, e.g. 10 rows plus 5 new give 15. The info list is not
     * extended here, so addArticalInfoList has to supply counts and dates for the new rows.
     */
    public void notifyDataSetChanged(List<NewsBean> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Wraps the page position into the slide range with a modulo, e.g. four slides and position 6
     * give index 2, then shows that slide's title and remembers the index for the tap handler. It
     * relies on topTitle having been captured by binding row 0 and on topList being non-empty,
     * which holds because the listener is registered only in that branch.
     */
    @Override
    public void onPageSelected(int position) {
        int index = position % topList.size();
        topTitle.setText(topList.get(index).getTitle());
        top_position = index;
    }

    public void setFrom(String from) {
        // Read when the carousel is tapped, so a new value applies to the next tap without
        // rebinding.
        this.from = from;
    }

    public void launchImages(NewsBean bean, int position) {

        // Opens the bean in WebAndRecyclerActivity with type news and no channel id extra.
        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
        intent.putExtra("newsBean", bean);
        intent.putExtra("type", "news");
        mContext.startActivity(intent);
    }

    public void launchAds(NewsBean bean) {
        // Same as launchImages but also passes the channel id from mCategoryMore, which must have
        // been set through setCategoryMore beforehand.
        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
        intent.putExtra("newsBean", bean);
        // 跳转到相应的页面（将应该传递的参数，传过去）
        intent.putExtra("type", "news");
        intent.putExtra("channelid", mCategoryMore.getChannelID());
        mContext.startActivity(intent);
    }

    public void setRefresh(boolean refresh) {
        isRrfresh = refresh;
    }

    // 设置文章信息（评论数、日期）
    public void setArticalInfoList(ArrayList<ArticalInfoResponse.ArticalInfoBean> articalInfoList) {
        // Replaces the info list reference; its entries must line up with adapter layout
        // positions, because convert indexes it by position, and the new values show only after
        // the rows are bound again.
        mArticalInfoList = articalInfoList;

    }

    // 追加文章信息
    public void addArticalInfoList(ArrayList<ArticalInfoResponse.ArticalInfoBean> result) {
        // Appends more info entries after the current ones, so they line up with rows appended by
        // notifyDataSetChanged(List); the list set earlier must be non-null, as addAll is called
        // on it directly.
        mArticalInfoList.addAll(result);
    }

}
