/*
 * Binds a two-type RecyclerView news feed. Section rows show an optional title over a grid of
 * shortcut buttons. News rows are laid out from per-item flag strings as a slider, a category
 * pager, a single-image row, a three-image row, a video row or a button list. convert first picks
 * the row type from the layout position; for news rows it then branches on whether the slide list
 * is non-empty and on the row's position, and reads dates, comment counts, read counts and company
 * details from mArticalInfoList at the matching index. Taps become Intents for detail activities,
 * or an EventBus post when a button switches the main menu. The two PagerAdapter fields serve
 * viewList and gridViewList, which convert rebuilds before attaching them, and the adapter listens
 * to slider page changes to keep the caption and top_position in step.
 */
package tide.juyun.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.live.tidemedia.juxian.JxLiveManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.NewLiveJMDActivity;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.ui.activitys.NewsIndicatorActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.RecyclerViewMoreHeadAct;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.ui.activitys.WebAndRecyclerActivity;
import tide.juyun.com.ui.view.ChildViewPager;
import tide.juyun.com.ui.view.MyGridView;
import tide.juyun.com.ui.view.MyViewPager;
import tide.juyun.com.ui.view.NewsGridView;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * Implements ViewPager.OnPageChangeListener so the slider row can register this adapter on its
 * indicator. Page changes then update the shared caption view and the selected slide index that
 * the tap handler reads.
 */
public class NewsAdapterHead extends BaseMultiItemQuickAdapter<NewsBean> implements ViewPager.OnPageChangeListener {

    private static final String TAG = "NewsAdapterHead";
    /**
     * Used both to create views and to start every Intent. When it is not an Activity, the finish
     * step in the button-list click handler is skipped.
     */
    private Context mContext;
    /**
     * A non-empty list switches convert into slide mode. In slide mode, layout position 0 is drawn
     * as the slider instead of its own item. onPageSelected and the slide tap handler both index
     * into this list.
     */
    private List<NewsBean> topList = new ArrayList<>();// 轮播列表
    /**
     * Holds the same reference that each constructor hands to super. notifyDataSetChanged(List)
     * appends to it, and getList returns it.
     */
    private List<NewsBean> mList = new ArrayList<>();
    /**
     * One ImageView per slide, rebuilt from topList each time the slider row is bound. pageAdapter
     * reads its size and its entries, so it must be filled before the adapter is attached.
     */
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Pages for the category pager, replaced with a fresh list from NewsGridView each time row 1
     * is bound in slide mode. CategorypageAdapter reads whatever list this field holds at that
     * moment.
     */
    private List<GridView> gridViewList = new ArrayList<>();
    /**
     * When non-empty in slide mode, row 1 becomes the category pager. The article-info index for
     * later rows then drops by two instead of one. The list is kept by reference as passed in; it
     * is not copied.
     */
    private List<CategoryBean> CategoryList = new ArrayList<>();
    private LayoutInflater mInflator;
    /**
     * Supplies the channelid extra for slide taps, which send an empty string when this is null,
     * and for launchAds, which dereferences it without a check.
     */
    private CategoryMore mCategoryMore;
    /**
     * Package-visible caption of the slider. convert assigns it when the slider row is bound, and
     * onPageSelected writes the current slide's title into it, so the slider must be bound before
     * any page change arrives.
     */
    TextView topTitle;
    /**
     * Only the values travel and food are forwarded as the type extra on slide taps. Any other
     * value, including the initial empty string, sends news.
     */
    private String from = "";
    /**
     * Index into topList of the slide currently on screen. It starts at 0, is updated by
     * onPageSelected, and is read by the single-touch handler, so a tap opens the slide the user
     * is looking at.
     */
    private int top_position = 0;
    /**
     * Set by the slide constructor and by setSlideList. convert renders from topList, and
     * setSlideList does not change topList.
     */
    private ArrayList<NewsBean> mSlideList = new ArrayList<>();

    /**
     * 0表示section，1表示新闻
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private int initCount = 0;
    private boolean isRrfresh=false;
    /**
     * Side data for news rows: date, comment count, read count, company photo, title, views and
     * live status. Entry i is read for the row whose computed index is i. Null entries and indices
     * past the end leave the defaults, which are empty strings and zeros.
     */
    private ArrayList<ArticalInfoResponse.ArticalInfoBean> mArticalInfoList = new ArrayList<>();
    /**
     * When false, a button that switches the main menu also finishes the hosting Activity right
     * after posting the event.
     */
    private boolean isComeformFrag=true;//是否是通过fragment跳到扩展层的
    /**
     * Both topList and mSlideList refer to list_slide, so a non-empty slide list puts every bind
     * into slide mode. Layouts are registered for section rows and news rows, and getItemViewType
     * in convert uses these two mappings.
     */
    public NewsAdapterHead(ArrayList<NewsBean> list, Context mContext, List<CategoryBean> categoryList,ArrayList<NewsBean> list_slide) {
        super(list);
        this.mList = list;
        this.mContext = mContext;
        this.CategoryList = categoryList;
        this.topList = list_slide;
        this.mSlideList = list_slide;
        addItemType(TYPE_LEVEL_0, R.layout.layout_section_item);
        addItemType(TYPE_LEVEL_1, R.layout.news_item_layout);
    }

    /**
     * Without a slide list, topList stays the empty list created at declaration, so every news row
     * takes the no-slide branch. In that branch the article-info index is the layout position,
     * minus one when a header is present.
     */
    public NewsAdapterHead(List<NewsBean> newsBean, Context mContext) {
        super(newsBean);
        this.mContext = mContext;
        this.mList = newsBean;
        addItemType(TYPE_LEVEL_0, R.layout.layout_section_item);
        addItemType(TYPE_LEVEL_1, R.layout.news_item_layout);
    }
    /**
     * Same as the two-argument form, but it also records whether the feed lives in a fragment.
     * That flag decides whether a menu-switch button closes the hosting Activity.
     */
    public NewsAdapterHead(List<NewsBean> newsBean, Context mContext,boolean isfragment) {
        super(newsBean);
        this.mContext = mContext;
        this.isComeformFrag=isfragment;
        this.mList = newsBean;
        addItemType(TYPE_LEVEL_0, R.layout.layout_section_item);
        addItemType(TYPE_LEVEL_1, R.layout.news_item_layout);
    }

    /**
     * Must be called before launchAds. Slide taps tolerate a null value and send an empty channel
     * id instead.
     */
    public void setCategoryMore(CategoryMore categoryMore) {
        this.mCategoryMore = categoryMore;
    }

    public List<CategoryBean> getCategoryList() {
        return CategoryList;
    }

    /**
     * Takes effect on the next bind only. It changes whether row 1 is the category pager and how
     * later rows index mArticalInfoList, but it does not refresh the list itself.
     */
    public void setCategoryList(List<CategoryBean> categoryList) {
        this.CategoryList = categoryList;
    }

    /**
     * Returns the live list this adapter was built with, not a copy, so changes by the caller show
     * up on the next refresh.
     */
    public List<NewsBean> getList() {
        return mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewsBean item) {

        // The view type is looked up by layout position, so it relies on the type mapping
        // registered in the constructors.
        switch (getItemViewType(helper.getLayoutPosition())) {
            case TYPE_LEVEL_0:
                // The title row is hidden when the title is null or empty. A new
                // SectionGridAdapter is created on every bind, so the grid always reflects this
                // item's button list.
                MyGridView myGridView = helper.getView(R.id.gv_news_section);
                TextView tvTitle = helper.getView(R.id.tv_section_title);
                if (item.getTitle() != null && !item.getTitle().equals("")) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(item.getTitle());
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
                SectionGridAdapter sectionGridAdapter = new SectionGridAdapter(mContext, item.getButtonlist());
                myGridView.setAdapter(sectionGridAdapter);

                // Java requires a local captured by an anonymous class to be final. This copy lets
                // the click listener reach the adapter that was current when the row was bound.
                final SectionGridAdapter finalSectionGridAdapter = sectionGridAdapter;
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Looks up the tapped button's bean in the section grid's own adapter. A
                        // null result does nothing.
                        NewsBean mNewBean = finalSectionGridAdapter.getItem(position);
                        if (null != mNewBean) {
                            // getJumptype must be non-null here, because equals is called on it
                            // directly. A value of 1 sends the bean to EventBus subscribers and
                            // starts no activity.
                            if (mNewBean.getJumptype().equals("1")) {// 切换主菜单
                                EventBus.getDefault().post(mNewBean);
                            } else {// 正常页面跳转
                                String type = mNewBean.getType();
                                int mediatype = mNewBean.getMediatype();
                                String doc_type = mNewBean.getDoc_type();
                                // doc_type cases are tried in a fixed order: 4, 5, 3, 2, 1, 9.
                                // Only when none matches, including when doc_type is null or
                                // empty, is the content URL and allowcomment test reached. A typed
                                // item therefore never opens NewsDetailActivity from this grid.
                                if(!CommonUtils.isNull(doc_type)&&"4".equals(doc_type)){//直播
                                    // The live id string is parsed with Integer.parseInt, which
                                    // throws NumberFormatException for empty or non-numeric text.
                                    // The session id comes from shared preferences, with an empty
                                    // default.
                                    JxLiveManager.startLiveHome(mContext, Integer.parseInt(mNewBean.getJuxian_liveid()), SharePreUtil.getString(mContext, "session_id", ""), "YOUR_JUXIAN_APP_ID", true);
                                }else if( !CommonUtils.isNull(doc_type)&&"5".equals(doc_type)){
                                    // doc_type 5 不做跳转
                                }else if(!CommonUtils.isNull(doc_type)&&"3".equals(doc_type)){//专题
                                    // The topic page receives a CategoryMore built from the button
                                    // bean. The contentID becomes the channel, the contentUrl the
                                    // list URL, and the bean's type the link type.
                                    CategoryMore catmore = new CategoryMore();
                                    catmore.setChannelID(mNewBean.getContentID());
                                    catmore.setListUrl(mNewBean.getContentUrl());
                                    catmore.setTitle(mNewBean.getTitle());
                                    catmore.setExlink(mNewBean.isExlink());
                                    catmore.setLinkType(mNewBean.getType());
                                    Intent Intent = new Intent(mContext, RecyclerViewMoreHeadAct.class);
                                    Intent.putExtra("category_more", catmore);
                                    mContext.startActivity(Intent);
                                }else if(!CommonUtils.isNull(doc_type)&&"2".equals(doc_type)){//图集
                                    Intent Intent = new Intent(mContext, PhotoDetailActivity.class);
                                    Intent.putExtra("newsBean",mNewBean);
                                    Intent.putExtra("type", "news");
                                    Intent.putExtra("channelid", mNewBean.getContentID());
                                    mContext.startActivity(Intent);
                                }else if(!CommonUtils.isNull(doc_type)&&"1".equals(doc_type)){//视频
                                    // mediatype 0 opens the IJK video player. Values 1 and 2 open
                                    // NewLiveJMDActivity. Any other value starts nothing, so the
                                    // tap is silently ignored.
                                    if( mediatype==0 ){
                                        Intent Intent = new Intent(mContext, VideoInfoIJKPlayerActivity.class);
                                        Intent.putExtra("newsBean",mNewBean);
                                        Intent.putExtra("type", "news");
                                        Intent.putExtra("channelid", mNewBean.getContentID());
                                        mContext.startActivity(Intent);
                                    }else if(mediatype==1||mediatype==2){
                                        Intent Intent = new Intent(mContext, NewLiveJMDActivity.class);
                                        Intent.putExtra("newsBean",mNewBean);
                                        Intent.putExtra("type", "news");
                                        Intent.putExtra("channelid", mNewBean.getContentID());
                                        mContext.startActivity(Intent);
                                    }
                                }else if(!CommonUtils.isNull(doc_type)&&"9".equals(doc_type)){
                                    String url = mNewBean.getContentUrl();
                                    if(!url.startsWith("http://")){
                                        url = NetApi.getHomeURL() + url;
                                    }
                                    Intent intent = new Intent(mContext, NewsIndicatorActivity.class);
                                    intent.putExtra("listUrl", url);
                                    mContext.startActivity(intent);
                                }
                                else if((mNewBean.getContentUrl() != null && mNewBean.getContentUrl().contains("juxian"))
                                        ||(!TextUtils.isEmpty(mNewBean.getAllowcomment()) && mNewBean.getAllowcomment().equals("1"))){
                                    //聚现URL或允许评论的新闻直接跳扩展页
                                    Intent Intent = new Intent(mContext, NewsDetailActivity.class);
                                    mNewBean.setExlink(true);
                                    Intent.putExtra("newsBean",mNewBean);
                                    mContext.startActivity(Intent);
                                }else {
                                    // Default route for a plain item. It passes the bean, the
                                    // fixed type news, and the bean's contentID as channelid.
                                    Intent Intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                    Intent.putExtra("newsBean",mNewBean);
                                    Intent.putExtra("type", "news");
                                    Intent.putExtra("channelid", mNewBean.getContentID());
                                    mContext.startActivity(Intent);
                                }
                            }
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                // One layout hosts every news variant, so all its children are looked up on each
                // bind. Each branch below has to show the parts it uses and hide the others;
                // otherwise a recycled holder keeps the previous row's parts visible.
                ChildViewPager newsGallery = helper.getView(R.id.newsGallery);
                CirclePageIndicator indicator = helper.getView(R.id.indicator_news);
                final FrameLayout topLayout = helper.getView(R.id.topLayout);
                TextView topTitle = helper.getView(R.id.topTitle);
                LinearLayout downLayout = helper.getView(R.id.downLayout);
                ImageView downImageView = helper.getView(R.id.downImageView);
                TextView downTextViewTitle = helper.getView(R.id.downTextViewTitle);
                RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.relativeLayout);
                ImageView videoFlagImg = helper.getView(R.id.video_flag_img);
                TextView dateTv = helper.getView(R.id.date_tv);
                TextView numsTv = helper.getView(R.id.nums_tv);
                TextView placeTv = helper.getView(R.id.place_tv);
                TextView downZhuanTiTv = helper.getView(R.id.down_zhuanti_tv);
                LinearLayout downNormalLayout = (LinearLayout) helper.getView(R.id.downNormalLayout);
                TextView down_love_tv = helper.getView(R.id.down_love_tv);
                TextView baoliao_time_tv = helper.getView(R.id.baoliao_time_tv);
                LinearLayout down_company_linear = (LinearLayout) helper.getView(R.id.down_company_linear);
                RoundedImageView down_company_img = (RoundedImageView) helper.getView(R.id.down_company_img);
                TextView down_company_title = (TextView) helper.getView(R.id.down_company_title);
                TextView down_company_time = (TextView) helper.getView(R.id.down_company_time);
                // Registers the company row as a child click, so the base adapter's item-child
                // listener receives the tap rather than this class.
                helper.addOnClickListener(R.id.down_company_linear);
                LinearLayout imagesLayout = helper.getView(R.id.images_layout);
                TextView imagesTitleTv = helper.getView(R.id.images_title_tv);
                ImageView images1Img = helper.getView(R.id.images1_img);
                ImageView images2Img = helper.getView(R.id.images2_img);
                ImageView images3Img = helper.getView(R.id.images3_img);
                TextView imagesDateTv = helper.getView(R.id.images_date_tv);
                TextView imagesCountTv = helper.getView(R.id.images_count_tv);
                TextView imagelayoutZhuantiTvTop = helper.getView(R.id.imagelayout_zhuanti_tv_top);
                TextView imagelayout_zhuanti_tv = helper.getView(R.id.imagelayout_zhuanti_tv);
                TextView imagelayout_love_tv = helper.getView(R.id.imagelayout_love_tv);
                TextView imagelayout_comment = helper.getView(R.id.imagelayout_comment);
                TextView imagelayoutFocus = helper.getView(R.id.imagelayout_focus);
                TextView imagelayout_date = helper.getView(R.id.imagelayout_date);
                LinearLayout images_company_linear = (LinearLayout) helper.getView(R.id.images_company_linear);
                RoundedImageView images_company_img = (RoundedImageView) helper.getView(R.id.images_company_img);
                TextView images_company_title = (TextView) helper.getView(R.id.images_company_title);
                TextView images_company_time = (TextView) helper.getView(R.id.images_company_time);
                LinearLayout ads3Layout = helper.getView(R.id.ads3_layout);
                ImageView ads3Img1 = helper.getView(R.id.ads3_img1);
                ImageView ads3Img2 = helper.getView(R.id.ads3_img2);
                ImageView ads3Img3 = helper.getView(R.id.ads3_img3);
                TextView ads3TitleTv1 = helper.getView(R.id.ads3_title_tv1);
                TextView ads3TitleTv2 = helper.getView(R.id.ads3_title_tv2);
                TextView ads3TitleTv3 = helper.getView(R.id.ads3_title_tv3);
                LinearLayout ads1Layout = helper.getView(R.id.ads1_layout);
                ImageView ads1Img = helper.getView(R.id.ads1_img);
                TextView ads1TitleTv = helper.getView(R.id.ads1_title_tv);
                LinearLayout myVideoLayout = helper.getView(R.id.news_video_layout);
                TextView myVideoTitle = helper.getView(R.id.video_downTextViewTitle);
                ImageView myVideoImage = helper.getView(R.id.video_downImageView);
                TextView video_zhuanti_tv = helper.getView(R.id.video_zhuanti_tv);
                TextView videolayout_love_tv = helper.getView(R.id.videolayout_love_tv);
                TextView videoFocus = helper.getView(R.id.video_focus);
                TextView video_date = helper.getView(R.id.video_date);
                TextView video_comment = helper.getView(R.id.video_comment);
                LinearLayout video_company_linear = (LinearLayout) helper.getView(R.id.video_company_linear);
                RoundedImageView video_company_img = (RoundedImageView) helper.getView(R.id.video_company_img);
                TextView video_company_title = (TextView) helper.getView(R.id.video_company_title);
                TextView video_company_time = (TextView) helper.getView(R.id.video_company_time);
                LinearLayout video_companylive = (LinearLayout) helper.getView(R.id.video_companylive);
                TextView video_companylive_count = (TextView) helper.getView(R.id.video_companylive_count);
                ImageView video_companylive_img = (ImageView) helper.getView(R.id.video_companylive_img);
                FrameLayout categoryLayout = (FrameLayout) helper.getView(R.id.categoryLayout);
                MyViewPager gridGallery = (MyViewPager) helper.getView(R.id.categoryGallery);
                CirclePageIndicator gridindicator = helper.getView(R.id.indicator_category);
                LinearLayout  ll_button_list = (LinearLayout) helper.getView(R.id.ll_button_list);
                TextView tv_buttonlist_title = (TextView) helper.getView(R.id.tv_buttonlist_title);
                MyGridView rv_buttonlist = (MyGridView) helper.getView(R.id.rv_buttonlist);
                LinearLayout ll_button_list_title = (LinearLayout) helper.getView(R.id.ll_button_list_title);
                View view_line=helper.getView(R.id.view_line);
                ImageView  video_center_img= helper.getView(R.id.video_center_img);
                TextView down_comefrom_tv= helper.getView(R.id.down_comefrom_tv);
                TextView videolayout_comefrom_tv= helper.getView(R.id.videolayout_comefrom_tv);
                TextView imagelayout_comefrom_tv= helper.getView(R.id.imagelayout_comefrom_tv);
                // Refers to the same R.id.date_tv view as dateTv. The comment-count branches below
                // write into it under this name.
                TextView down_date_tv= helper.getView(R.id.date_tv);
                // This is the raw layout position. Each branch below turns it into an index into
                // mArticalInfoList in its own way.
                int position = helper.getLayoutPosition();
                // Slide mode: position 0 is the slider, and position 1 is the category pager when
                // categories exist. Every other row is a news item whose article-info index is
                // shifted to skip those rows.
                if (ListUtil.isNotEmpty(topList)) {
                    LogUtil.i("测试NewsAdaptertopList2", "----positon=="+position);
                    // The slider replaces this row's own NewsBean content entirely, so the item
                    // bound at position 0 is never displayed in slide mode.
                    if (0 == position) {
                        downLayout.setVisibility(View.GONE);
                        categoryLayout.setVisibility(View.GONE);
                        if (ListUtil.isNotEmpty(topList)) {
                            // Clearing first is required. Without it, each rebind would append
                            // another full set of ImageViews, and the pager count would grow with
                            // every scroll back to the top.
                            viewList.clear();
                            topLayout.setVisibility(View.VISIBLE);
                            for (NewsBean t : topList) {
                                ImageView img = new ImageView(mContext);
                                img.setScaleType(ImageView.ScaleType.FIT_XY);

                                // A slide without a photo shows the launcher icon centered instead
                                // of a stretched image. Slides with a photo use FIT_XY.
                                if (StringUtil.isNotEmpty(t.getPhoto())) {
                                    Utils.loadingImage(img, t.getPhoto());
                                } else {
                                    img.setScaleType(ImageView.ScaleType.CENTER);
                                    img.setImageResource(R.mipmap.ic_launcher);
                                }
                                viewList.add(img);
                            }
                            // Stores the row's caption view in the field so onPageSelected, which
                            // receives no view, can update it.
                            this.topTitle = topTitle;
                            // Shows the first slide's title. onPageSelected replaces it as the
                            // user swipes.
                            topTitle.setText(topList.get(0).getTitle());

                            // pageAdapter reads viewList, which was just rebuilt, so the pager
                            // shows exactly one page per entry in topList.
                            newsGallery.setAdapter(pageAdapter);
                            indicator.setViewPager(newsGallery);
                            // The indicator takes the page-change listener, so this adapter's
                            // onPageSelected fires on each swipe and keeps top_position current.
                            indicator.setOnPageChangeListener(this);
                            // destory is called on every bind before the conditional restart.
                            // Auto-show is started again only when there is more than one slide,
                            // so a single slide stays still.
                            newsGallery.destory();
                            if (topList.size() > 1) {
                                newsGallery.startAutoShow();
                            }
                            newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                                @Override
                                public void onSingleTouch(View v) {

                                    // top_position is the last page reported by onPageSelected.
                                    // Before any swipe it is 0, so the first slide opens.
                                    NewsBean tOldBean = topList.get(top_position);
                                    String type = tOldBean.getShowtype();
                                    // A showtype of special opens CommonWebActivity with the
                                    // slide's URL and title as a web category with link type 1 and
                                    // share 1. Every other slide opens WebAndRecyclerActivity with
                                    // the bean itself.
                                    if (!CommonUtils.isNull(type) && "special".equals(type)) {
                                        CategoryMore catmore = new CategoryMore();
                                        catmore.setListUrl(tOldBean.getContentUrl());
                                        catmore.setChannelName(tOldBean.getTitle());
                                        catmore.setLinkType("1");
                                        catmore.setShare("1");
                                        Intent Intent = new Intent(mContext, CommonWebActivity.class);
                                        Intent.putExtra("category_more", catmore);
                                        mContext.startActivity(Intent);
                                    } else {
                                        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                        intent.putExtra("newsBean", tOldBean);
                                        // Only travel and food pass through as the type extra. For
                                        // example, setFrom("food") sends food, while
                                        // setFrom("sports") still sends news.
                                        if ("travel".equals(from)|| "food".equals(from)) {
                                            intent.putExtra("type", from);
                                        } else {
                                            intent.putExtra("type", "news");
                                        }
                                        // Falls back to an empty channel id when no CategoryMore
                                        // has been set, instead of failing the tap.
                                        String temp_channelid = "";
                                        if(mCategoryMore != null){
                                            temp_channelid = mCategoryMore.getChannelID();
                                        }
                                        intent.putExtra("channelid", temp_channelid);
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        } else {// 其余隐藏，防止复用出错
                            topLayout.setVisibility(View.GONE);
                            categoryLayout.setVisibility(View.GONE);
                        }

                    } else if (1 == position) {
                        // Row 1 in slide mode shows the category pager when categories exist.
                        // Otherwise it is rendered as an ordinary news item from its own bean.
                        System.out.println("不为空"+ListUtil.isNotEmpty(CategoryList));
                        if (ListUtil.isNotEmpty(CategoryList)) {
                            topLayout.setVisibility(View.GONE);//轮播布局
                            categoryLayout.setVisibility(View.VISIBLE);//分类布局
                            downNormalLayout.setVisibility(View.GONE);//普通布局
                            downLayout.setVisibility(View.GONE);//普通布局
                            view_line.setVisibility(View.GONE);
                            // Five category columns share the screen width. For example, a width
                            // of 1080 pixels gives 216 pixels per column.
                            int ColumnWidth = MyApplication.getInstance().width / 5;
                            System.out.println(ColumnWidth+"宽度"+MyApplication.getInstance().width);
                            // A new page list is built on every bind and stored in the field that
                            // CategorypageAdapter reads. The adapter therefore has to be attached
                            // after this assignment, as the next lines do.
                            gridViewList = new NewsGridView().getView(mContext, ColumnWidth, 10, 10, CategoryList);
                            // With a single page of categories the dots carry no information, so
                            // the indicator is hidden.
                            if (gridViewList.size() == 1) {// 只有一页则隐藏小圆点
                                gridindicator.setVisibility(View.GONE);
                            } 	System.out.println("GridView数量"+gridViewList.size());

                            // The pager is given the shared CategorypageAdapter, whose getCount
                            // now reflects the gridViewList built just above.
                            gridGallery.setAdapter(CategorypageAdapter);
                            gridindicator.setViewPager(gridGallery);


                        } else {
                            // No categories: row 1 falls through to item rendering, with the
                            // slider hidden and the normal area visible.
                            topLayout.setVisibility(View.GONE);//轮播布局
                            downLayout.setVisibility(View.VISIBLE);
                            categoryLayout.setVisibility(View.GONE);//分类布局
                            System.out.println("---标题"+item.getTitle()+"--序列"+position);
                            // The display flags are strings in which the value 0 means show. For
                            // example, showtime 0 shows the date, and any other value hides it.
                            String type =item.getItem_type();//显示的类型
                            String doc =item.getDoc_type(); // 0是图文   1视频    2图集    3是专题   4是直播
                            String docfrom=item.getDocfrom();
                            String showcomment=item.getShowcomment();
                            String showcollect=item.getShowcollect();
                            String showtime=item.getShowtime();
                            String content_type=item.getContent_type();//专题文本
                            String picssumary=item.getPicssumary();//图集
                            String showread=item.getShowread();//是否显示 阅读数
                            String commetCount="";
                            String commetcount="";

                            // Row 1 reads article info at index 1, its raw position. The later
                            // rows in slide mode subtract one or two instead.
                            if(mArticalInfoList!=null&&mArticalInfoList.size()>0&&position<mArticalInfoList.size()&&mArticalInfoList.get(position)!=null){
                                commetcount= mArticalInfoList.get(position).getCommentnum();
                                // commetcount keeps the bare number for the non-zero tests below,
                                // while commetCount adds a fixed suffix for display.
                                commetCount= mArticalInfoList.get(position).getCommentnum()+" 评论";
                            }
                            String date="";
                            if(mArticalInfoList!=null&&mArticalInfoList.size()>0&&position<mArticalInfoList.size()&&mArticalInfoList.get(position)!=null){
                                date= mArticalInfoList.get(position).getDate();
                            }


                            // item_type chooses the layout variant: 0 normal or multi-image, 1
                            // image set, 2 video, 3 topic-style, 4 button list.
                            if ("0".equals(type) ) {
                                String photo =item.getPhoto();
                                String photo2 =item.getPhoto2();
                                String photo3 =item.getPhoto3();
                                if(!TextUtils.isEmpty(docfrom)){
                                    down_comefrom_tv.setText(docfrom);
                                }else {
                                    down_comefrom_tv.setVisibility(View.GONE);
                                }

                                // && binds tighter than ||, so the test reads as: a non-empty
                                // button list together with a non-empty title, or an item type of
                                // 4.
                                if( item.getButtonlist()!=null&&ListUtil.isNotEmpty(item.getButtonlist())&&!TextUtils.isEmpty(item.getTitle())||item.getItem_type().equals("4")){
                                    ll_button_list.setVisibility(View.VISIBLE);
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    view_line.setVisibility(View.GONE);
                                    downNormalLayout.setVisibility(View.GONE);//普通布局
                                    tv_buttonlist_title.setText(item.getTitle());
                                    new GridLayoutManager(mContext, 4);
                                }else {
                                    ll_button_list.setVisibility(View.GONE);
                                    // Two missing extra photos means a single-image row. If either
                                    // photo2 or photo3 is present, the three-image layout is used
                                    // instead.
                                    if(CommonUtils.isNull(photo2)&&CommonUtils.isNull(photo3)){//只有一张图
                                        imagesLayout.setVisibility(View.GONE);//图片布局
                                        myVideoLayout.setVisibility(View.GONE);//视频布局
                                        downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                                        // The label prefers content_type and falls back to a fixed
                                        // label for the doc type. A doc type outside 0 to 3 hides
                                        // the label.
                                        if("0".equals(doc)){
                                            if(!TextUtils.isEmpty(content_type)){
                                                downZhuanTiTv.setText(content_type);
                                            }else {
                                                downZhuanTiTv.setText("图文");
                                            }
                                            video_center_img.setVisibility(View.GONE);

                                        }else if ("1".equals(doc)){
                                            if(!TextUtils.isEmpty(content_type)){
                                                downZhuanTiTv.setText(content_type);
                                            }else {
                                                downZhuanTiTv.setText("视频");
                                            }
                                            // The play overlay on the thumbnail appears only for
                                            // doc type 1. Every other branch hides it, so a
                                            // recycled row never keeps it by mistake.
                                            video_center_img.setVisibility(View.VISIBLE);
                                        }
                                        else if ("2".equals(doc)){
                                            // For doc type 2, picssumary takes priority over
                                            // content_type. For example, an empty picssumary with
                                            // content_type X shows X.
                                            if(!TextUtils.isEmpty(picssumary)){
                                                downZhuanTiTv.setText(picssumary);
                                            }else if(!TextUtils.isEmpty(content_type)){
                                                downZhuanTiTv.setText(content_type);
                                            }else {
                                                downZhuanTiTv.setText("图集");
                                            }
                                            video_center_img.setVisibility(View.GONE);
                                        }
                                        else if ("3".equals(doc)){
                                            if(!TextUtils.isEmpty(content_type)){
                                                downZhuanTiTv.setText(content_type);
                                            }else {
                                                downZhuanTiTv.setText("专题");
                                            }
                                            video_center_img.setVisibility(View.GONE);
                                        }
                                        else {
                                            downZhuanTiTv.setVisibility(View.GONE);
                                            video_center_img.setVisibility(View.GONE);
                                        }

                                        // The URL is stored as the view's tag only when it is
                                        // non-empty, but the image load is started either way.
                                        String url = item.getPhoto();
                                        if (StringUtil.isNotEmpty(item.getPhoto())) {
                                            downImageView.setTag(url);
                                        }
                                        Utils.loadingImage(downImageView, url);
                                        downTextViewTitle.setText(item.getTitle());

                                    }else {
                                        // Multi-image layout: the first two photos are always
                                        // loaded, and the third slot depends on photo3.
                                        imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                        myVideoLayout.setVisibility(View.GONE);//视频布局
                                        downNormalLayout.setVisibility(View.GONE);//普通布局
                                        //标题
                                        imagesTitleTv.setText(item.getTitle());
                                        downNormalLayout.setVisibility(View.GONE);
                                        //标题是否显示
                                        imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);
                                        Utils.loadingImage(images1Img, photo);
                                        Utils.loadingImage(images2Img, photo2);
                                        if(CommonUtils.isNull(photo3)){
                                            // INVISIBLE rather than GONE keeps the third slot's
                                            // space in the row, so the first two images stay where
                                            // they are.
                                            images3Img.setVisibility(View.INVISIBLE);
                                        }else{
                                            images3Img.setVisibility(View.VISIBLE);
                                            Utils.loadingImage(images3Img, photo3);
                                        }

                                    }
                                    if (showcomment.equals("0")&&!TextUtils.isEmpty(commetcount)&&!commetcount.equals("0") ){
                                        if(!(commetcount+"").equals("0")){
                                            down_date_tv.setVisibility(View.GONE);
                                        }else{
                                            down_date_tv.setVisibility(View.VISIBLE);
                                            down_date_tv.setText(commetCount);
                                        }
                                    }else {
                                        down_date_tv.setVisibility(View.GONE);
                                    }

                                    // showtime 0 shows the date line. An empty date still leaves
                                    // the line visible but with empty text.
                                    if(showtime.equals("0")){
                                        baoliao_time_tv.setVisibility(View.VISIBLE);
                                        if(!TextUtils.isEmpty(date)){
                                            baoliao_time_tv.setText(""+date);
                                        }else {
                                            baoliao_time_tv.setText("");
                                        }
                                    }else {
                                        baoliao_time_tv.setVisibility(View.GONE);
                                    }
                                }
                            } if ("1".equals(type) ) {
                                String photo =item.getPhoto();
                                String photo2 =item.getPhoto2();
                                String photo3 =item.getPhoto3();
                                // Same label rule as the normal row, but written to the image-set
                                // label. An unknown doc type hides that label.
                                if ("0".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        imagelayout_zhuanti_tv.setText(content_type);
                                    }else {
                                        imagelayout_zhuanti_tv.setText("图文");
                                    }

                                }else if ("1".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        imagelayout_zhuanti_tv.setText(content_type);
                                    }else {
                                        imagelayout_zhuanti_tv.setText("视频");
                                    }

                                }
                                else if ("2".equals(doc)){
                                    if(!TextUtils.isEmpty(picssumary)){
                                        imagelayout_zhuanti_tv.setText(picssumary);

                                    }else if(!TextUtils.isEmpty(content_type)){
                                        imagelayout_zhuanti_tv.setText(content_type);
                                    }else {
                                        imagelayout_zhuanti_tv.setText("图集");
                                    }

                                }
                                else if ("3".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        imagelayout_zhuanti_tv.setText(content_type);
                                    }else {
                                        imagelayout_zhuanti_tv.setText("专题");
                                    }
                                }
                                else {
                                    imagelayout_zhuanti_tv.setVisibility(View.GONE);
                                }
                                ll_button_list.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(docfrom)){
                                    imagelayout_comefrom_tv.setText(docfrom);
                                }else {
                                    imagelayout_comefrom_tv.setVisibility(View.GONE);
                                }
                                // Even with item type 1, a row that has only one photo is drawn in
                                // the single-image layout.
                                if((CommonUtils.isNull(photo2))&&(CommonUtils.isNull(photo3))){//只有一张图
                                    imagesLayout.setVisibility(View.GONE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.VISIBLE);//普通布局

                                    String url = item.getPhoto();
                                    if (StringUtil.isNotEmpty(item.getPhoto())) {
                                        downImageView.setTag(url);
                                    }
                                    Utils.loadingImage(downImageView, url);
                                    String title = item.getTitle();
                                    downTextViewTitle.setText(title);


                                    // The comment count is shown only when showcomment is 0 and
                                    // the bare count is non-empty and not 0. For example, a count
                                    // of 0 hides the line.
                                    if (showcomment.equals("0")&&!TextUtils.isEmpty(commetcount)&&!commetcount.equals("0") ){
                                        down_date_tv.setVisibility(View.VISIBLE);
                                        down_date_tv.setText(commetCount);
                                    }else {
                                        down_date_tv.setVisibility(View.GONE);
                                    }

                                    if(showtime.equals("0")){
                                        baoliao_time_tv.setVisibility(View.VISIBLE);
                                        baoliao_time_tv.setText(date);
                                    }else {
                                        baoliao_time_tv.setVisibility(View.GONE);
                                    }
                                }else{
                                    // Multi-photo image set. The comment text is shown whenever
                                    // showcomment is 0, even when no article info was found and
                                    // the text is empty.
                                    imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.GONE);//普通布局
                                    //标题
                                    imagesTitleTv.setText(item.getTitle());
                                    String title = item.getTitle();


                                    if (showcomment.equals("0")){
                                        imagelayout_comment.setVisibility(View.VISIBLE);
                                        imagelayout_comment.setText(commetCount);
                                    }else {
                                        imagelayout_comment.setVisibility(View.GONE);
                                    }
                                    if(showtime.equals("0")){
                                        imagelayout_date.setVisibility(View.VISIBLE);
                                        imagelayout_date.setText(date);
                                    }else {
                                        imagelayout_date.setVisibility(View.GONE);
                                    }
                                    downNormalLayout.setVisibility(View.GONE);
                                    imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);

                                    Utils.loadingImage(images1Img, photo);
                                    Utils.loadingImage(images2Img, photo2);
                                    if(CommonUtils.isNull(photo3)){
                                        images3Img.setVisibility(View.INVISIBLE);
                                    }else{
                                        images3Img.setVisibility(View.VISIBLE);
                                        Utils.loadingImage(images3Img, photo3);
                                    }

                                }

                                // Runs after either layout and sets the date line's final
                                // visibility from whether a date exists. This overrides the
                                // showtime decision made in the single-image branch.
                                if(!CommonUtils.isNull(date)){
                                    baoliao_time_tv.setVisibility(View.VISIBLE);
                                    if(!TextUtils.isEmpty(date)){
                                        baoliao_time_tv.setText(""+date);
                                    }else {
                                        baoliao_time_tv.setText("");
                                    }
                                }else {
                                    baoliao_time_tv.setVisibility(View.GONE);
                                }



                            } if ("2".equals(type)) {//视频型
                                LogUtil.i("测试type3",type);
                                imagesLayout.setVisibility(View.GONE);//图片布局
                                downNormalLayout.setVisibility(View.GONE);//普通布局
                                ll_button_list.setVisibility(View.GONE);
                                myVideoLayout.setVisibility(View.VISIBLE);//视频布局
                                Utils.loadingImage(myVideoImage, item.getPhoto());

                                if(!TextUtils.isEmpty(docfrom)){
                                    videolayout_comefrom_tv.setText(docfrom);
                                }else {
                                    videolayout_comefrom_tv.setVisibility(View.GONE);
                                }
                                // The video label follows the same rule as the other rows. The
                                // play overlay is shown only for doc type 1.
                                if ("0".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        video_zhuanti_tv.setText(content_type);
                                    }else {
                                        video_zhuanti_tv.setText("图文");
                                    }
                                    video_center_img.setVisibility(View.GONE);
                                }else if ("1".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        video_zhuanti_tv.setText(content_type);
                                    }else {
                                        video_zhuanti_tv.setText("视频");
                                    }
                                    video_center_img.setVisibility(View.VISIBLE);
                                }
                                else if ("2".equals(doc)){
                                    if(!TextUtils.isEmpty(picssumary)){
                                        video_zhuanti_tv.setText(picssumary);
                                    }else if(!TextUtils.isEmpty(content_type)){
                                        video_zhuanti_tv.setText(content_type);
                                    }else {
                                        video_zhuanti_tv.setText("图集");
                                    }
                                    video_center_img.setVisibility(View.GONE);
                                }
                                else if ("3".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        video_zhuanti_tv.setText(content_type);
                                    }else {
                                        video_zhuanti_tv.setText("专题");
                                    }

                                    video_center_img.setVisibility(View.GONE);
                                }
                                else {
                                    video_zhuanti_tv.setVisibility(View.GONE);
                                    video_center_img.setVisibility(View.GONE);
                                }
                                String title = item.getTitle();
                                myVideoTitle.setText(title);

                                // The comment view stays visible in both cases. When the count
                                // must not show, its text is cleared, so a recycled row cannot
                                // keep an old count.
                                if (showcomment.equals("0")&&!TextUtils.isEmpty(commetcount)&&!commetcount.equals("0") ){
                                    video_comment.setVisibility(View.VISIBLE);
                                    video_comment.setText(commetCount);
                                }else {
                                    video_comment.setVisibility(View.VISIBLE);
                                    video_comment.setText("");
                                }
                                // The date shows only when showtime is 0. The text is whatever the
                                // article info held, or empty when there was none.
                                if(showtime.equals("0")){
                                    video_date.setVisibility(View.VISIBLE);
                                    video_date.setText(date);
                                }else {
                                    video_date.setVisibility(View.GONE);
                                }
                            } if ("3".equals(type)) {
                                String photo =item.getPhoto();
                                String photo2 =item.getPhoto2();
                                String photo3 =item.getPhoto3();

                                if ("0".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        downZhuanTiTv.setText(content_type);
                                    }else {
                                        downZhuanTiTv.setText("图文");
                                    }
                                }else if ("1".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        downZhuanTiTv.setText(content_type);
                                    }else {
                                        downZhuanTiTv.setText("视频");
                                    }
                                }
                                else if ("2".equals(doc)){
                                    if(!TextUtils.isEmpty(picssumary)){
                                        downZhuanTiTv.setText(picssumary);
                                    }else if(!TextUtils.isEmpty(content_type)){
                                        downZhuanTiTv.setText(content_type);
                                    }else {
                                        downZhuanTiTv.setText("图集");
                                    }
                                }
                                else if ("3".equals(doc)){
                                    if(!TextUtils.isEmpty(content_type)){
                                        downZhuanTiTv.setText(content_type);
                                    }else {
                                        downZhuanTiTv.setText("专题");
                                    }
                                }
                                else {
                                    video_zhuanti_tv.setVisibility(View.GONE);
                                }


                                // Single-photo topic row. Its comment line depends only on
                                // showcomment, unlike the normal row, which also requires a
                                // non-zero count.
                                if((CommonUtils.isNull(photo2))&&(CommonUtils.isNull(photo3))){//只有一张图

                                    imagesLayout.setVisibility(View.GONE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                                    ll_button_list.setVisibility(View.GONE);

                                    String url = item.getPhoto();
                                    if(!TextUtils.isEmpty(docfrom)){
                                        down_comefrom_tv.setText(docfrom);
                                    }else {
                                        down_comefrom_tv.setVisibility(View.GONE);
                                    }
                                    if (StringUtil.isNotEmpty(item.getPhoto())) {
                                        downImageView.setTag(url);
                                    }
                                    Utils.loadingImage(downImageView, url);
                                    String title = item.getTitle();
                                    downTextViewTitle.setText(title);
                                    if (showcomment.equals("0")){
                                        down_date_tv.setVisibility(View.VISIBLE);
                                        down_date_tv.setText(commetCount);
                                    }else {
                                        down_date_tv.setVisibility(View.GONE);
                                    }
                                    if(showtime.equals("0")){
                                        baoliao_time_tv.setVisibility(View.VISIBLE);
                                        baoliao_time_tv.setText(date);
                                    }else {
                                        baoliao_time_tv.setVisibility(View.GONE);
                                    }

                                }else{//多张图
                                    // Multi-photo topic row. The comment count appears only when
                                    // the bare count is non-empty and not 0.
                                    imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    ll_button_list.setVisibility(View.GONE);
                                    downNormalLayout.setVisibility(View.GONE);//普通布局
                                    //标题
                                    imagesTitleTv.setText(item.getTitle());
                                    if(!TextUtils.isEmpty(docfrom)){
                                        imagelayout_comefrom_tv.setText(docfrom);
                                    }else {
                                        imagelayout_comefrom_tv.setVisibility(View.GONE);
                                    }




                                    downNormalLayout.setVisibility(View.GONE);
                                    //标题是否显示
                                    imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);
                                    Utils.loadingImage(images1Img, photo);

                                    Utils.loadingImage(images2Img, photo2);
                                    if(CommonUtils.isNull(photo3)){
                                        images3Img.setVisibility(View.INVISIBLE);
                                    }else{
                                        images3Img.setVisibility(View.VISIBLE);
                                        Utils.loadingImage(images3Img, photo3);
                                    }
                                    if (showcomment.equals("0")&&!TextUtils.isEmpty(commetcount)&&!commetcount.equals("0") ){
                                        imagelayout_comment.setVisibility(View.VISIBLE);
                                        imagelayout_comment.setText(commetCount);
                                    }else {
                                        imagelayout_comment.setVisibility(View.GONE);
                                    }
                                    if(showtime.equals("0")){
                                        imagelayout_date.setVisibility(View.VISIBLE);
                                        imagelayout_date.setText(date);
                                    }else {
                                        imagelayout_date.setVisibility(View.GONE);
                                    }
                                }


                                // The row's image container collapses when the main photo is
                                // empty, so a topic row without artwork shows only its text.
                                if(TextUtils.isEmpty(photo)){
                                    relativeLayout.setVisibility(View.GONE);
                                }else{
                                    relativeLayout.setVisibility(View.VISIBLE);
                                }
                            } if ("4".equals(type)) {//按钮列表
                                topLayout.setVisibility(View.GONE);
                                categoryLayout.setVisibility(View.GONE);//分类布局
                                downLayout.setVisibility(View.VISIBLE);
                                downNormalLayout.setVisibility(View.GONE);
                                ll_button_list.setVisibility(View.VISIBLE);
                                if(item.getButtonlist()!=null&&ListUtil.isNotEmpty(item.getButtonlist())&&!TextUtils.isEmpty(item.getTitle())) {
                                    ll_button_list.setVisibility(View.VISIBLE);
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.GONE);//普通布局
                                    tv_buttonlist_title.setText(item.getTitle());
                                    view_line.setVisibility(View.GONE);
                                    if(item.getButtonlist().size()>=4){
                                        new GridLayoutManager(mContext, 4);
                                    }else {
                                        new GridLayoutManager(mContext, 3);
                                    }

                                }else {
                                    ll_button_list.setVisibility(View.GONE);
                                }
                            }
                        }
                    }else {
                        // Any row after the first two in slide mode. Resetting slider and category
                        // visibility here keeps a recycled holder from showing the pager of row 0
                        // or row 1.
                        topLayout.setVisibility(View.GONE);//防止复用出错
                        downLayout.setVisibility(View.VISIBLE);
                        categoryLayout.setVisibility(View.GONE);

                        // 1放分类时，列表序号再减一
                        int position_index = position - 1;
                        if (ListUtil.isNotEmpty(CategoryList)) {
                            position_index = position - 2;
                        }
                        System.out.println("---标题"+item.getTitle()+"--序列"+position_index);
                        String type =item.getItem_type();//显示的类型
                        String doc =item.getDoc_type();//0是图文   1视频    2图集    3是专题   4是直播

                        String docfrom=item.getDocfrom();
                        String showcomment=item.getShowcomment();
                        String showcollect=item.getShowcollect();
                        String showtime=item.getShowtime();
                        String content_type=item.getContent_type();//专题文本
                        String commetCount="";
                        String picssumary=item.getPicssumary();//图集

                        // An out-of-range or null entry leaves commetCount and date empty rather
                        // than failing.
                        if(mArticalInfoList!=null&&mArticalInfoList.size()>0&&position_index<mArticalInfoList.size()&&mArticalInfoList.get(position_index)!=null){
                            commetCount= mArticalInfoList.get(position_index).getCommentnum()+" 评论";
                        }
                        String date="";
                        if(mArticalInfoList!=null&&mArticalInfoList.size()>0&&position_index<mArticalInfoList.size()&&mArticalInfoList.get(position_index)!=null){
                            date= mArticalInfoList.get(position_index).getDate();
                        }


                        if ("0".equals(type) ) {
                            String photo =item.getPhoto();
                            String photo2 =item.getPhoto2();
                            String photo3 =item.getPhoto3();
                            if(!TextUtils.isEmpty(docfrom)){
                                down_comefrom_tv.setText(docfrom);
                            }else {
                                down_comefrom_tv.setVisibility(View.GONE);
                            }
                            // Same precedence as above: a non-empty button list with a title, or
                            // an item type of 4. The column count is four when there are at least
                            // four buttons, otherwise three.
                            if( item.getButtonlist()!=null&&ListUtil.isNotEmpty(item.getButtonlist())&&!TextUtils.isEmpty(item.getTitle())||item.getItem_type().equals("4")){
                                ll_button_list.setVisibility(View.VISIBLE);
                                myVideoLayout.setVisibility(View.GONE);//视频布局
                                downNormalLayout.setVisibility(View.GONE);//普通布局
                                tv_buttonlist_title.setText(item.getTitle());
                                if(item.getButtonlist().size()>=4){
                                    new GridLayoutManager(mContext, 4);
                                }else {
                                    new GridLayoutManager(mContext, 3);
                                }

                            }else {
                                ll_button_list.setVisibility(View.GONE);
                                // Single-image row. Its label and overlay rules are the same as
                                // for row 1, but the article-info index is shifted.
                                if(CommonUtils.isNull(photo2)&&CommonUtils.isNull(photo3)){//只有一张图
                                    imagesLayout.setVisibility(View.GONE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                                    if("0".equals(doc)){
                                        if(!TextUtils.isEmpty(content_type)){
                                            downZhuanTiTv.setText(content_type);
                                        }else {
                                            downZhuanTiTv.setText("图文");
                                        }
                                        video_center_img.setVisibility(View.GONE);

                                    }else if ("1".equals(doc)){
                                        if(!TextUtils.isEmpty(content_type)){
                                            downZhuanTiTv.setText(content_type);
                                        }else {
                                            downZhuanTiTv.setText("视频");
                                        }
                                        video_center_img.setVisibility(View.VISIBLE);

                                    }
                                    else if ("2".equals(doc)){
                                        if(!TextUtils.isEmpty(picssumary)){
                                            downZhuanTiTv.setText(picssumary);
                                        }else if(!TextUtils.isEmpty(content_type)){
                                            downZhuanTiTv.setText(content_type);
                                        }else {
                                            downZhuanTiTv.setText("图集");
                                        }
                                        video_center_img.setVisibility(View.GONE);

                                    }
                                    else if ("3".equals(doc)){
                                        if(!TextUtils.isEmpty(content_type)){
                                            downZhuanTiTv.setText(content_type);
                                        }else {
                                            downZhuanTiTv.setText("专题");
                                        }
                                        video_center_img.setVisibility(View.GONE);
                                    }
                                    else {
                                        downZhuanTiTv.setVisibility(View.GONE);
                                        video_center_img.setVisibility(View.GONE);
                                    }
                                    String url = item.getPhoto();
                                    if (StringUtil.isNotEmpty(item.getPhoto())) {
                                        downImageView.setTag(url);
                                    }
                                    Utils.loadingImage(downImageView, url);
                                    String title =item.getTitle();
                                    downTextViewTitle.setText(title);

                                    // Here the comment line is hidden only when showcomment is set
                                    // to something other than 0. An empty or missing flag still
                                    // shows it.
                                    if (!TextUtils.isEmpty(showcomment)&&!showcomment.equals("0")) {
                                        down_date_tv.setVisibility(View.GONE);

                                    }else {
                                        down_date_tv.setVisibility(View.VISIBLE);
                                        down_date_tv.setText(commetCount);
                                    }
                                    if(showtime.equals("0")){
                                        baoliao_time_tv.setVisibility(View.VISIBLE);
                                        baoliao_time_tv.setText(date);
                                    }else {
                                        baoliao_time_tv.setVisibility(View.GONE);
                                    }

                                }else{
                                    imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                    myVideoLayout.setVisibility(View.GONE);//视频布局
                                    downNormalLayout.setVisibility(View.GONE);//普通布局
                                    //标题
                                    imagesTitleTv.setText(item.getTitle());
                                    downNormalLayout.setVisibility(View.GONE);
                                    imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);
                                    Utils.loadingImage(images1Img, photo);
                                    Utils.loadingImage(images2Img, photo2);
                                    if(CommonUtils.isNull(photo3)){
                                        images3Img.setVisibility(View.INVISIBLE);
                                    }else{
                                        images3Img.setVisibility(View.VISIBLE);
                                        Utils.loadingImage(images3Img, photo3);
                                    }
                                    if (showcomment.equals("0")){
                                        imagelayout_comment.setVisibility(View.VISIBLE);
                                        imagelayout_comment.setText(commetCount);
                                    }else {
                                        imagelayout_comment.setVisibility(View.GONE);
                                    }

                                    if(showtime.equals("0")){
                                        imagelayout_date.setVisibility(View.VISIBLE);
                                        imagelayout_date.setText(date);
                                    }else {
                                        imagelayout_date.setVisibility(View.GONE);
                                    }
                                }
                                // After either layout, the date text and its visibility are set
                                // from the date alone. This overrides the showtime result of the
                                // single-image branch.
                                if(!TextUtils.isEmpty(date)){
                                    baoliao_time_tv.setText(""+date);
                                }else {
                                    baoliao_time_tv.setText("");
                                }

                                if(!CommonUtils.isNull(date)){
                                    baoliao_time_tv.setVisibility(View.VISIBLE);
                                }else {
                                    baoliao_time_tv.setVisibility(View.GONE);
                                }

                            }
                        }
                        // Image-set rows after the first two. The label and source lines are
                        // written before choosing between one-photo and three-photo layouts.
                        if ("1".equals(type) ) {
                            String photo =item.getPhoto();
                            String photo2 =item.getPhoto2();
                            String photo3 =item.getPhoto3();
                            if ("0".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    imagelayout_zhuanti_tv.setText(content_type);
                                }else {
                                    imagelayout_zhuanti_tv.setText("图文");
                                }

                            }else if ("1".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    imagelayout_zhuanti_tv.setText(content_type);
                                }else {
                                    imagelayout_zhuanti_tv.setText("视频");
                                }

                            }
                            else if ("2".equals(doc)){
                                if(!TextUtils.isEmpty(picssumary)){
                                    imagelayout_zhuanti_tv.setText(picssumary);
                                }else if(!TextUtils.isEmpty(content_type)){
                                    imagelayout_zhuanti_tv.setText(content_type);
                                }else {
                                    imagelayout_zhuanti_tv.setText("图集");
                                }
                            }
                            else if ("3".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    imagelayout_zhuanti_tv.setText(content_type);
                                }else {
                                    imagelayout_zhuanti_tv.setText("专题");
                                }
                            }
                            else {
                                imagelayout_zhuanti_tv.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(docfrom)){
                                imagelayout_comefrom_tv.setText(docfrom);
                            }else {
                                imagelayout_comefrom_tv.setVisibility(View.GONE);
                            }
                            if((CommonUtils.isNull(photo2))&&(CommonUtils.isNull(photo3))){//只有一张图
                                imagesLayout.setVisibility(View.GONE);//图片布局
                                myVideoLayout.setVisibility(View.GONE);//视频布局
                                downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                                ll_button_list.setVisibility(View.GONE);
                                String url = item.getPhoto();
                                if (StringUtil.isNotEmpty(item.getPhoto())) {
                                    downImageView.setTag(url);
                                }
                                Utils.loadingImage(downImageView, url);

                                String title =item.getTitle();
                                downTextViewTitle.setText(title);
                                // In the one-photo image set, the comment line follows showcomment
                                // only, with no check on the count's value.
                                if (showcomment.equals("0") ){
                                    down_date_tv.setVisibility(View.VISIBLE);
                                    down_date_tv.setText(commetCount);
                                }else {
                                    down_date_tv.setVisibility(View.GONE);
                                }
                                if (showtime.equals("0")){
                                    baoliao_time_tv.setVisibility(View.VISIBLE);
                                    baoliao_time_tv.setText(commetCount);
                                }else {
                                    baoliao_time_tv.setVisibility(View.GONE);
                                }

                            }else{
                                // Three-photo image set. As in the other multi-image branches, a
                                // missing third photo leaves its slot invisible but still taking
                                // space.
                                imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                myVideoLayout.setVisibility(View.GONE);//视频布局
                                ll_button_list.setVisibility(View.GONE);
                                downNormalLayout.setVisibility(View.GONE);//普通布局
                                //标题
                                imagesTitleTv.setText(item.getTitle());

                                downNormalLayout.setVisibility(View.GONE);
                                imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);
                                Utils.loadingImage(images1Img, photo);
                                Utils.loadingImage(images2Img, photo2);
                                if(CommonUtils.isNull(photo3)){
                                    images3Img.setVisibility(View.INVISIBLE);
                                }else{
                                    images3Img.setVisibility(View.VISIBLE);
                                    Utils.loadingImage(images3Img, photo3);
                                }
                                if (showcomment.equals("0")){
                                    imagelayout_comment.setVisibility(View.VISIBLE);
                                    imagelayout_comment.setText(commetCount);
                                }else {
                                    imagelayout_comment.setVisibility(View.GONE);
                                }
                                if(showtime.equals("0")){
                                    imagelayout_date.setVisibility(View.VISIBLE);
                                    imagelayout_date.setText(date);
                                }else {
                                    imagelayout_date.setVisibility(View.GONE);
                                }
                            }
                            // Date text and visibility are settled here from the date, after the
                            // layout branch, so the final state depends only on whether a date
                            // exists.
                            if(!TextUtils.isEmpty(date)){
                                baoliao_time_tv.setText(""+date);
                            }else {
                                baoliao_time_tv.setText("");
                            }

                            if(!CommonUtils.isNull(date)){
                                baoliao_time_tv.setVisibility(View.VISIBLE);
                            }else {
                                baoliao_time_tv.setVisibility(View.GONE);
                            }
                        }
                        // Video rows after the first two: the cover comes from the item photo, and
                        // the label follows the doc type rule.
                        if ("2".equals(type)) {//视频型
                            LogUtil.i("测试type3",type);
                            imagesLayout.setVisibility(View.GONE);//图片布局
                            downNormalLayout.setVisibility(View.GONE);//普通布局
                            ll_button_list.setVisibility(View.GONE);
                            myVideoLayout.setVisibility(View.VISIBLE);//视频布局
                            Utils.loadingImage(myVideoImage, item.getPhoto());
                            if("0".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){

                                    video_zhuanti_tv.setText(content_type);
                                }else {
                                    video_zhuanti_tv.setText("图文");
                                }
                                video_center_img.setVisibility(View.GONE);
                            }else if ("1".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    video_zhuanti_tv.setText(content_type);
                                }else {
                                    video_zhuanti_tv.setText("视频");
                                }
                                video_center_img.setVisibility(View.VISIBLE);
                            }
                            else if ("2".equals(doc)){
                                if(!TextUtils.isEmpty(picssumary)){
                                    video_zhuanti_tv.setText(picssumary);
                                }else if(!TextUtils.isEmpty(content_type)){
                                    video_zhuanti_tv.setText(content_type);
                                }else {
                                    video_zhuanti_tv.setText("图集");
                                }
                                video_center_img.setVisibility(View.GONE);
                            }
                            else if ("3".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    video_zhuanti_tv.setText(content_type);
                                }else {
                                    video_zhuanti_tv.setText("专题");
                                }
                                video_center_img.setVisibility(View.GONE);
                            }
                            else {
                                video_zhuanti_tv.setVisibility(View.GONE);
                                video_center_img.setVisibility(View.GONE);
                            }
                            if(!TextUtils.isEmpty(docfrom)){
                                videolayout_comefrom_tv.setText(docfrom);
                            }else {
                                videolayout_comefrom_tv.setVisibility(View.GONE);
                            }
                            myVideoTitle.setText(item.getTitle());

                            // The comment view stays visible either way. Its text is cleared when
                            // showcomment is not 0.
                            if (showcomment.equals("0")){
                                video_comment.setVisibility(View.VISIBLE);
                                video_comment.setText(commetCount);
                            }else {
                                video_comment.setVisibility(View.VISIBLE);
                                video_comment.setText("");
                            }
                            if(showtime.equals("0")){
                                video_date.setVisibility(View.VISIBLE);
                                video_date.setText(date);
                            }else {
                                video_date.setVisibility(View.GONE);
                            }
                        } if ("3".equals(type)) {
                            String photo =item.getPhoto();
                            String photo2 =item.getPhoto2();
                            String photo3 =item.getPhoto3();

                            if ("0".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    downZhuanTiTv.setText(content_type);
                                }else {
                                    downZhuanTiTv.setText("图文");
                                }
                            }else if ("1".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    downZhuanTiTv.setText(content_type);
                                }else {
                                    downZhuanTiTv.setText("视频");
                                }
                            }
                            else if ("2".equals(doc)){
                                if(!TextUtils.isEmpty(picssumary)){
                                    downZhuanTiTv.setText(picssumary);
                                }else if(!TextUtils.isEmpty(content_type)){
                                    downZhuanTiTv.setText(content_type);
                                }else {
                                    downZhuanTiTv.setText("图集");
                                }
                            }
                            else if ("3".equals(doc)){
                                if(!TextUtils.isEmpty(content_type)){
                                    downZhuanTiTv.setText(content_type);
                                }else {
                                    downZhuanTiTv.setText("专题");
                                }
                            }
                            else {
                                video_zhuanti_tv.setVisibility(View.GONE);
                            }

                            // Single-photo topic row: the source, title, comment and date lines
                            // follow the same flags as the normal row.
                            if((CommonUtils.isNull(photo2))&&(CommonUtils.isNull(photo3))){//只有一张图
                                imagesLayout.setVisibility(View.GONE);//图片布局
                                myVideoLayout.setVisibility(View.GONE);//视频布局
                                downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                                ll_button_list.setVisibility(View.GONE);
                                ll_button_list.setVisibility(View.GONE);

                                String url = item.getPhoto();
                                if(!TextUtils.isEmpty(docfrom)){
                                    down_comefrom_tv.setText(docfrom);
                                }else {
                                    down_comefrom_tv.setVisibility(View.GONE);
                                }
                                if (StringUtil.isNotEmpty(item.getPhoto())) {
                                    downImageView.setTag(url);
                                }
                                Utils.loadingImage(downImageView, url);
                                String title = item.getTitle();
                                downTextViewTitle.setText(title);
                                if (showcomment.equals("0")){
                                    down_date_tv.setVisibility(View.VISIBLE);
                                    down_date_tv.setText(commetCount);
                                }else {
                                    down_date_tv.setVisibility(View.GONE);
                                }
                                if(showtime.equals("0")){
                                    baoliao_time_tv.setVisibility(View.VISIBLE);
                                    baoliao_time_tv.setText(date);
                                }else {
                                    baoliao_time_tv.setVisibility(View.GONE);
                                }
                            }else{//多张图
                                if(!TextUtils.isEmpty(docfrom)){
                                    imagelayout_comefrom_tv.setText(docfrom);
                                }else {
                                    imagelayout_comefrom_tv.setVisibility(View.GONE);
                                }
                                imagesLayout.setVisibility(View.VISIBLE);//图片布局
                                myVideoLayout.setVisibility(View.GONE);//视频布局
                                ll_button_list.setVisibility(View.GONE);
                                downNormalLayout.setVisibility(View.GONE);//普通布局
                                //标题
                                imagesTitleTv.setText(item.getTitle());
                                downNormalLayout.setVisibility(View.GONE);
                                //标题是否显示
                                imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle())? View.GONE : View.VISIBLE);
                                Utils.loadingImage(images1Img, photo);
                                Utils.loadingImage(images2Img, photo2);
                                if(CommonUtils.isNull(photo3)){
                                    images3Img.setVisibility(View.INVISIBLE);
                                }else{
                                    images3Img.setVisibility(View.VISIBLE);
                                    Utils.loadingImage(images3Img, photo3);
                                }
                                if (showcomment.equals("0")){
                                    imagelayout_comment.setVisibility(View.VISIBLE);
                                    imagelayout_comment.setText(commetCount);
                                }else {
                                    imagelayout_comment.setVisibility(View.GONE);
                                }
                                if(showtime.equals("0")){
                                    imagelayout_date.setVisibility(View.VISIBLE);
                                    imagelayout_date.setText(date);
                                }else {
                                    imagelayout_date.setVisibility(View.GONE);
                                }
                            }

                            // The image container collapses when the main photo is empty.
                            if(TextUtils.isEmpty(photo)){
                                relativeLayout.setVisibility(View.GONE);
                            }else{
                                relativeLayout.setVisibility(View.VISIBLE);
                            }
                        } if ("4".equals(type)) {//按钮列表
                            topLayout.setVisibility(View.GONE);
                            categoryLayout.setVisibility(View.GONE);//分类布局
                            downLayout.setVisibility(View.VISIBLE);
                            downNormalLayout.setVisibility(View.GONE);//普通布局
                            ll_button_list.setVisibility(View.VISIBLE);
                            if(item.getButtonlist()!=null&&ListUtil.isNotEmpty(item.getButtonlist())&&!TextUtils.isEmpty(item.getTitle())) {
                                tv_buttonlist_title.setText(item.getTitle());
                                if(item.getButtonlist().size()>=4){
                                    new GridLayoutManager(mContext, 4);
                                }else {
                                    new GridLayoutManager(mContext, 3);
                                }
                            }else {
                                ll_button_list.setVisibility(View.GONE);}
                        }
                    }
                } else {// 没有轮播
                    // Without slides there is no slider or category row, so both are hidden on
                    // every bind in this branch.
                    categoryLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    // With a header, layout position 0 is the header, so the index into
                    // mArticalInfoList is one less. For example, position 3 reads entry 2.
                    if (getHeaderLayout() != null) {// 有头布局时序号减一
                        position--;
                    }
                    // Null or empty flags become empty strings, so the equals calls on them below
                    // cannot throw. An empty type reaches the hide-everything branch at the end.
                    String type = TextUtils.isEmpty(item.getItem_type()) ? "" : item.getItem_type();
                    String doc = TextUtils.isEmpty(item.getDoc_type()) ? "" : item.getDoc_type();
                    String docfrom = TextUtils.isEmpty(item.getDocfrom()) ? "" : item.getDocfrom();
                    String showtype = TextUtils.isEmpty(item.getShowtype()) ? "" : item.getShowtype();
                    String showtime = TextUtils.isEmpty(item.getShowtime()) ? "" : item.getShowtime();
                    String showread = TextUtils.isEmpty(item.getShowread()) ? "" : item.getShowread();
                    String showcompanyinfo = TextUtils.isEmpty(item.getShowcompanyinfo()) ? "" : item.getShowcompanyinfo();
                    String photo = item.getPhoto();
                    String photo2 = item.getPhoto2();
                    String photo3 = item.getPhoto3();
                    // 相对路径补全为完整地址
                    if (!TextUtils.isEmpty(photo) && !photo.contains("http")) {
                        photo = NetApi.getHomeURL() + photo;
                    }
                    if (!TextUtils.isEmpty(photo2) && !photo2.contains("http")) {
                        photo2 = NetApi.getHomeURL() + photo2;
                    }
                    if (!TextUtils.isEmpty(photo3) && !photo3.contains("http")) {
                        photo3 = NetApi.getHomeURL() + photo3;
                    }
                    String picssumary = item.getPicssumary();//图集
                    String content_type = item.getContent_type();//专题文本
                    String date = "";
                    String readCount = "";
                    String company_photo = "";
                    String company_title = "";
                    int company_views = 0;
                    int company_livestatus = 0;
                    // All six side values come from one entry. If the entry is missing, the dates
                    // and texts stay empty and the views and live status stay 0.
                    if (mArticalInfoList != null && mArticalInfoList.size() > 0 && position < mArticalInfoList.size()
                            && mArticalInfoList.get(position) != null) {
                        date = mArticalInfoList.get(position).getDate();
                        readCount = mArticalInfoList.get(position).getReadcount();
                        company_photo = mArticalInfoList.get(position).getPhoto();
                        company_title = mArticalInfoList.get(position).getTitle();
                        company_views = mArticalInfoList.get(position).getViews();
                        company_livestatus = mArticalInfoList.get(position).getLivestatus();
                    }
                    LogUtil.i("测试type", type);
                    // Normal row without slides: always the single-image layout, with company info
                    // and read counts available.
                    if ("0".equals(type)) {
                        view_line.setVisibility(View.VISIBLE);
                        ll_button_list.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(docfrom)) {
                            down_comefrom_tv.setVisibility(View.VISIBLE);
                            down_comefrom_tv.setText(docfrom);
                        } else {
                            down_comefrom_tv.setVisibility(View.GONE);
                        }
                        ll_button_list.setVisibility(View.GONE);
                        imagesLayout.setVisibility(View.GONE);//图片布局
                        myVideoLayout.setVisibility(View.GONE);//视频布局
                        downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                        // The doc-type label is written while hidden. Its final visibility is
                        // decided further down by content_type and showtype, so this step mainly
                        // controls the play overlay.
                        if ("0".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图文");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("1".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("视频");
                            }
                            video_center_img.setVisibility(View.VISIBLE);
                        } else if ("2".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(picssumary)) {
                                downZhuanTiTv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图集");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("3".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("专题");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else {
                            downZhuanTiTv.setVisibility(View.GONE);
                            video_center_img.setVisibility(View.GONE);
                        }
                        // Loads the photo through ImageUtils.GildeWithNoCacheByDpi, using the
                        // made-absolute photo value rather than the raw bean field.
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo, downImageView);
                        downTextViewTitle.setText(Utils.ToDBC(item.getTitle()));
                        // The read count is shown only when showread is 0 and the count is
                        // non-empty and not 0, followed by a fixed suffix. Otherwise the text is
                        // cleared, so a recycled row cannot keep an old number.
                        if (showread.equals("0") && !TextUtils.isEmpty(readCount) && !readCount.equals("0")) {
                            down_love_tv.setVisibility(View.VISIBLE);
                            down_love_tv.setText(readCount + " 阅读");
                        } else {
                            down_love_tv.setVisibility(View.GONE);
                            down_love_tv.setText("");
                        }
                        // showcompanyinfo 0 shows the company row with its photo, title and the
                        // same date. The plain date line below then stays hidden, so the date is
                        // not shown twice.
                        if (!TextUtils.isEmpty(showcompanyinfo) && showcompanyinfo.equals("0")) {
                            down_company_linear.setVisibility(View.VISIBLE);
                            Utils.loadingImageByDpi(mContext, down_company_img, company_photo);
                            down_company_title.setText(company_title);
                            down_company_time.setText(date);
                        } else {
                            down_company_linear.setVisibility(View.GONE);
                        }
                        // The plain date line needs a non-null date, showtime 0, and the company
                        // row turned off.
                        if (!CommonUtils.isNull(date) && showtime.equals("0") && !showcompanyinfo.equals("0")) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                            baoliao_time_tv.setText("" + date);
                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }
                        // Final word on the label: it shows content_type only when content_type is
                        // set and showtype is 0, and is hidden otherwise. The fixed doc-type
                        // fallbacks written above therefore do not stay on screen in this branch.
                        if (!TextUtils.isEmpty(content_type) && showtype.equals("0")) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setVisibility(View.GONE);
                        }
                        // The image container is forced visible for normal rows, even when the
                        // photo is empty.
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                    // Image-set row without slides: always the three-image layout, whatever photo2
                    // and photo3 hold.
                    if ("1".equals(type)) {
                        ll_button_list.setVisibility(View.GONE);
                        if ("0".equals(doc)) {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("图文");
                            }
                        } else if ("1".equals(doc)) {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("视频");
                            }
                        } else if ("2".equals(doc)) {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(picssumary)) {
                                imagelayout_zhuanti_tv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("图集");
                            }
                        } else if ("3".equals(doc)) {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(content_type)) {
                                imagelayout_zhuanti_tv.setText(content_type);
                            } else {
                                imagelayout_zhuanti_tv.setText("专题");
                            }
                        } else {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(docfrom)) {
                            imagelayout_comefrom_tv.setVisibility(View.VISIBLE);
                            imagelayout_comefrom_tv.setText(docfrom);
                        } else {
                            imagelayout_comefrom_tv.setVisibility(View.GONE);
                        }
                        // The image layout's date shows only when showtime is 0 and the company
                        // row is off.
                        if (showtime.equals("0") && !showcompanyinfo.equals("0")) {
                            imagelayout_date.setVisibility(View.VISIBLE);
                            imagelayout_date.setText(date);
                        } else {
                            imagelayout_date.setVisibility(View.GONE);
                        }
                        imagesLayout.setVisibility(View.VISIBLE);//图片布局
                        // Company details appear inside the image layout when showcompanyinfo is
                        // 0, using the same date as the plain date line.
                        if (!TextUtils.isEmpty(showcompanyinfo) && showcompanyinfo.equals("0")) {
                            images_company_linear.setVisibility(View.VISIBLE);
                            ImageUtils.GildeWithNoCacheByDpi(mContext, company_photo, images_company_img);
                            images_company_title.setText(company_title);
                            images_company_time.setText(date);
                        } else {
                            images_company_linear.setVisibility(View.GONE);
                        }
                        myVideoLayout.setVisibility(View.GONE);//视频布局
                        downNormalLayout.setVisibility(View.GONE);//普通布局
                        ll_button_list.setVisibility(View.GONE);
                        imagesTitleTv.setText(Utils.ToDBC(item.getTitle()));
                        downNormalLayout.setVisibility(View.GONE);
                        imagesTitleTv.setVisibility(CommonUtils.isNull(item.getTitle()) ? View.GONE : View.VISIBLE);
                        // All three slots are loaded, and none is hidden for a missing photo. The
                        // loader receives whatever value photo2 and photo3 hold.
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo, images1Img);
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo2, images2Img);
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo3, images3Img);
                        // The label shows content_type only when it is set and showtype is 0. This
                        // decision overrides the doc-type text written above.
                        if (!TextUtils.isEmpty(content_type) && showtype.equals("0")) {
                            imagelayout_zhuanti_tv.setVisibility(View.VISIBLE);
                            imagelayout_zhuanti_tv.setText(content_type);
                        } else {
                            imagelayout_zhuanti_tv.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(date)) {
                            baoliao_time_tv.setText("" + date);
                        } else {
                            baoliao_time_tv.setText("");
                        }
                        // The plain date line needs a date and the company row turned off.
                        // showtime is not consulted here.
                        if (!CommonUtils.isNull(date) && !showcompanyinfo.equals("0")) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }
                        // The read count follows the same rule as the normal row: showread 0 and a
                        // count that is non-empty and not 0.
                        if (showread.equals("0") && !TextUtils.isEmpty(readCount) && !readCount.equals("0")) {
                            imagelayout_love_tv.setVisibility(View.VISIBLE);
                            imagelayout_love_tv.setText(readCount + " 阅读");
                        } else {
                            imagelayout_love_tv.setVisibility(View.GONE);
                            imagelayout_love_tv.setText("");
                        }
                    }
                    // Video row without slides: the cover's height is fixed from the screen width,
                    // and company and live badges are available.
                    if ("2".equals(type)) {//视频型
                        view_line.setVisibility(View.VISIBLE);
                        LogUtil.i("测试type3", type);
                        imagesLayout.setVisibility(View.GONE);//图片布局
                        downNormalLayout.setVisibility(View.GONE);//普通布局
                        myVideoLayout.setVisibility(View.VISIBLE);//视频布局
                        ll_button_list.setVisibility(View.GONE);
                        // 视频封面按 16:9 显示
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) myVideoImage.getLayoutParams();
                        // Height is the screen width minus 20dp, times 9/16, using integer
                        // division. For example, a 1080-pixel width at density 3 gives (1080 - 60)
                        // * 9 / 16 = 573 pixels.
                        param.height = (Utils.getScreenWidth(mContext) - Utils.dip2px(20)) * 9 / 16;
                        myVideoImage.setLayoutParams(param);
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo, myVideoImage);
                        // Each known doc type makes the label visible with its text, but the
                        // showtype check below decides whether it finally shows.
                        if ("0".equals(doc)) {
                            video_zhuanti_tv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("图文");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("1".equals(doc)) {
                            video_zhuanti_tv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("视频");
                            }
                            video_center_img.setVisibility(View.VISIBLE);
                        } else if ("2".equals(doc)) {
                            video_zhuanti_tv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(picssumary)) {
                                video_zhuanti_tv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("图集");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("3".equals(doc)) {
                            video_zhuanti_tv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                video_zhuanti_tv.setText(content_type);
                            } else {
                                video_zhuanti_tv.setText("专题");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else {
                            video_zhuanti_tv.setVisibility(View.GONE);
                            video_center_img.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(docfrom)) {
                            videolayout_comefrom_tv.setVisibility(View.VISIBLE);
                            videolayout_comefrom_tv.setText(docfrom);
                        } else {
                            videolayout_comefrom_tv.setVisibility(View.GONE);
                        }
                        myVideoTitle.setText(Utils.ToDBC(item.getTitle()));
                        // The video date follows the same rule as the image layout: showtime 0 and
                        // the company row off.
                        if (showtime.equals("0") && !showcompanyinfo.equals("0")) {
                            video_date.setVisibility(View.VISIBLE);
                            video_date.setText(date);
                        } else {
                            video_date.setVisibility(View.GONE);
                        }
                        if (showread.equals("0") && !TextUtils.isEmpty(readCount) && !readCount.equals("0")) {
                            videolayout_love_tv.setVisibility(View.VISIBLE);
                            videolayout_love_tv.setText(readCount + " 阅读");
                        } else {
                            videolayout_love_tv.setVisibility(View.GONE);
                            videolayout_love_tv.setText("");
                        }
                        // Overrides the label visibility from the doc-type step: only a non-empty
                        // content_type with showtype 0 stays visible.
                        if (!TextUtils.isEmpty(content_type) && showtype.equals("0")) {
                            video_zhuanti_tv.setVisibility(View.VISIBLE);
                            video_zhuanti_tv.setText(content_type);
                        } else {
                            video_zhuanti_tv.setVisibility(View.GONE);
                        }
                        // Company details appear inside the video layout when showcompanyinfo is
                        // 0.
                        if (!TextUtils.isEmpty(showcompanyinfo) && showcompanyinfo.equals("0")) {
                            video_company_linear.setVisibility(View.VISIBLE);
                            ImageUtils.GildeWithNoCacheByDpi(mContext, company_photo, video_company_img);
                            video_company_title.setText(company_title);
                            video_company_time.setText(date);
                        } else {
                            video_company_linear.setVisibility(View.GONE);
                        }
                        // 聚现直播状态：0预告 1直播中 2已结束
                        if (!TextUtils.isEmpty(item.getJuxian_liveid()) && !item.getJuxian_liveid().equals("0")) {
                            video_companylive.setVisibility(View.VISIBLE);
                            if (company_livestatus == 0) {
                                video_companylive_img.setImageResource(R.mipmap.ic_companylive_pre);
                            } else if (company_livestatus == 1) {
                                video_companylive_img.setImageResource(R.mipmap.ic_companylive_ing);
                            } else if (company_livestatus == 2) {
                                video_companylive_img.setImageResource(R.mipmap.ic_companylive_done);
                            }
                            video_companylive_count.setText("" + company_views);
                        } else {
                            video_companylive.setVisibility(View.GONE);
                        }
                    }
                    // Topic-style row without slides: a single-image layout whose image container
                    // is hidden further down.
                    if ("3".equals(type)) {
                        view_line.setVisibility(View.VISIBLE);
                        imagesLayout.setVisibility(View.GONE);//图片布局
                        myVideoLayout.setVisibility(View.GONE);//视频布局
                        downNormalLayout.setVisibility(View.VISIBLE);//普通布局
                        ll_button_list.setVisibility(View.GONE);
                        ImageUtils.GildeWithNoCacheByDpi(mContext, photo, downImageView);
                        if (!TextUtils.isEmpty(docfrom)) {
                            down_comefrom_tv.setVisibility(View.VISIBLE);
                            down_comefrom_tv.setText(docfrom);
                        } else {
                            down_comefrom_tv.setVisibility(View.GONE);
                        }
                        downTextViewTitle.setText(Utils.ToDBC(item.getTitle()));
                        // Each known doc type shows its label, but the content_type and showtype
                        // check below has the final say.
                        if ("0".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图文");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("1".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("视频");
                            }
                            video_center_img.setVisibility(View.VISIBLE);
                        } else if ("2".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(picssumary)) {
                                downZhuanTiTv.setText(picssumary);
                            } else if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("图集");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else if ("3".equals(doc)) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(content_type)) {
                                downZhuanTiTv.setText(content_type);
                            } else {
                                downZhuanTiTv.setText("专题");
                            }
                            video_center_img.setVisibility(View.GONE);
                        } else {
                            downZhuanTiTv.setVisibility(View.GONE);
                            video_center_img.setVisibility(View.GONE);
                        }
                        // Read count rule as in the other rows: showread 0 and a count that is
                        // non-empty and not 0.
                        if (showread.equals("0") && !TextUtils.isEmpty(readCount) && !readCount.equals("0")) {
                            down_love_tv.setVisibility(View.VISIBLE);
                            down_love_tv.setText(readCount + " 阅读");
                        } else {
                            down_love_tv.setVisibility(View.GONE);
                            down_love_tv.setText("");
                        }
                        if (!TextUtils.isEmpty(content_type) && showtype.equals("0")) {
                            downZhuanTiTv.setVisibility(View.VISIBLE);
                            downZhuanTiTv.setText(content_type);
                        } else {
                            downZhuanTiTv.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(showcompanyinfo) && showcompanyinfo.equals("0")) {
                            down_company_linear.setVisibility(View.VISIBLE);
                            ImageUtils.GildeWithNoCacheByDpi(mContext, company_photo, down_company_img);
                            down_company_title.setText(company_title);
                            down_company_time.setText(date);
                        } else {
                            down_company_linear.setVisibility(View.GONE);
                        }
                        // The image container is hidden for topic rows even though the photo was
                        // loaded into it above.
                        relativeLayout.setVisibility(View.GONE);
                        // The plain date line needs showtime 0 and the company row off. An empty
                        // date still shows an empty line.
                        if (showtime.equals("0") && !showcompanyinfo.equals("0")) {
                            baoliao_time_tv.setVisibility(View.VISIBLE);
                            baoliao_time_tv.setText(date);
                        } else {
                            baoliao_time_tv.setVisibility(View.GONE);
                        }
                    }
                    // Button-list row without slides: the title and the grid are shown
                    // independently, each only when it has content.
                    if ("4".equals(type)) {//按钮列表
                        view_line.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.GONE);
                        categoryLayout.setVisibility(View.GONE);//分类布局
                        downNormalLayout.setVisibility(View.GONE);//普通布局
                        imagesLayout.setVisibility(View.GONE);//图片布局
                        ll_button_list.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.getTitle())) {
                            ll_button_list_title.setVisibility(View.VISIBLE);
                            tv_buttonlist_title.setText(item.getTitle());
                        } else {
                            ll_button_list_title.setVisibility(View.GONE);
                        }
                        // The grid is bound only when the list has buttons. Otherwise only the
                        // grid view is hidden, and the title may still show.
                        if (item.getButtonlist() != null && ListUtil.isNotEmpty(item.getButtonlist())
                                && item.getButtonlist().size() > 0) {
                            rv_buttonlist.setVisibility(View.VISIBLE);
                            myVideoLayout.setVisibility(View.GONE);//视频布局
                            downNormalLayout.setVisibility(View.GONE);//普通布局
                            // 最多显示5列
                            if (item.getButtonlist().size() >= 5) {
                                rv_buttonlist.setNumColumns(5);
                            } else {
                                rv_buttonlist.setNumColumns(item.getButtonlist().size());
                            }
                            // A new adapter is created on each bind. The click listener captures
                            // this instance, so taps always resolve against this row's buttons.
                            final ButtonGridViewAdapter adapter = new ButtonGridViewAdapter(mContext, item.getButtonlist());
                            rv_buttonlist.setAdapter(adapter);
                            // The button routes here differ from the section grid: there is no
                            // case for doc types 4 or 5, doc type 1 opens WebAndRecyclerActivity
                            // instead of a player, and the detail route passes type and channelid
                            // without setting exlink.
                            rv_buttonlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    NewsBean mNewBean = adapter.getItem(position);
                                    if (null != mNewBean) {
                                        // A menu switch posts the bean on EventBus. Outside a
                                        // fragment, the hosting Activity is then finished so the
                                        // user returns to the switched menu.
                                        if (mNewBean.getJumptype().equals("1")) {// 切换主菜单
                                            EventBus.getDefault().post(mNewBean);
                                            if (!isComeformFrag && mContext instanceof Activity) {
                                                ((Activity) mContext).finish();
                                            }
                                        } else {// 正常页面跳转
                                            String type = mNewBean.getType();
                                            LogUtil.e(TAG, "adapter---------" + type + "-------" + mNewBean.getTitle()
                                                    + "position==" + position);
                                            String doc_type = mNewBean.getDoc_type();
                                            // Topic buttons open the topic list with a
                                            // CategoryMore filled from the bean, as in the section
                                            // grid.
                                            if (!CommonUtils.isNull(doc_type) && "3".equals(doc_type)) {//专题
                                                CategoryMore catmore = new CategoryMore();
                                                catmore.setChannelID(mNewBean.getContentID());
                                                catmore.setListUrl(mNewBean.getContentUrl());
                                                catmore.setTitle(mNewBean.getTitle());
                                                catmore.setExlink(mNewBean.isExlink());
                                                catmore.setLinkType(mNewBean.getType());
                                                Intent intent = new Intent(mContext, RecyclerViewMoreHeadAct.class);
                                                intent.putExtra("category_more", catmore);
                                                mContext.startActivity(intent);
                                            } else if (!CommonUtils.isNull(doc_type) && "2".equals(doc_type)) {//图集
                                                Intent intent = new Intent(mContext, PhotoDetailActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            } else if (!CommonUtils.isNull(doc_type) && "1".equals(doc_type)) {//视频
                                                Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            } else if (!CommonUtils.isNull(doc_type) && "9".equals(doc_type)) {
                                                String url = mNewBean.getContentUrl();
                                                if (!url.startsWith("http://")) {
                                                    url = NetApi.getHomeURL() + url;
                                                }
                                                Intent intent = new Intent(mContext, NewsIndicatorActivity.class);
                                                intent.putExtra("listUrl", url);
                                                mContext.startActivity(intent);
                                            } else if ((mNewBean.getContentUrl() != null && mNewBean.getContentUrl().contains("juxian"))
                                                    || (!TextUtils.isEmpty(mNewBean.getAllowcomment()) && mNewBean.getAllowcomment().equals("1"))) {
                                                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(mContext, ScrollviewRecyclerActivity.class);
                                                intent.putExtra("newsBean", mNewBean);
                                                intent.putExtra("type", "news");
                                                intent.putExtra("channelid", mNewBean.getContentID());
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            rv_buttonlist.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.isEmpty(type)) {
                        view_line.setVisibility(View.GONE);
                        ll_button_list.setVisibility(View.GONE);
                        myVideoLayout.setVisibility(View.GONE);
                        downNormalLayout.setVisibility(View.GONE);
                        imagesLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                        categoryLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }



    }

    /**
     * Updates only mSlideList. convert decides slide mode from topList, which this setter does not
     * touch.
     */
    public void setSlideList(ArrayList<NewsBean> slideList) {
        this.mSlideList = slideList;
    }


    /**
     * Pages come from gridViewList as it is when the pager asks. convert replaces that list before
     * attaching this adapter, so the count and pages match the latest categories.
     */
    private PagerAdapter CategorypageAdapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return gridViewList.size();
        }

        // Adds the prebuilt GridView for this page to the pager and returns it as the page key,
        // which isViewFromObject compares by identity.
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList.get(position));

            return gridViewList.get(position);
        }

        // Removes the page's GridView by looking it up again in the current gridViewList.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridViewList.get(position));
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        // Returns null, so no pager state is saved; the pages are rebuilt from the category data
        // on the next bind.
        @Override
        public Parcelable saveState() {
            return null;
        }
    };

    /**
     * Pages are the ImageViews in viewList, one per slide, looked up by index on each request.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        // A slide's ImageView may still be attached to an older pager from a previous bind.
        // Android throws IllegalStateException when a view with a parent is added again, so it is
        // detached first.
        @Override
        public Object instantiateItem(View container, int position) {
            ImageView img = viewList.get(position);
            ViewParent parent = img.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(img);
            }
            ((ViewPager) container).addView(img);
            return viewList.get(position);
        }

        // Removes the page's ImageView by looking it up in viewList at that index.
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public void startUpdate(View container) {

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
    };

    /**
     * Appends to mList, the list this adapter was built with, and then refreshes all rows. Article
     * info for the new rows has to be appended in the same order for the index lookups to line up.
     */
    public void notifyDataSetChanged(List<NewsBean> list) {
        mList.addAll(list);
        super.notifyDataSetChanged();
    }

    /**
     * Required by ViewPager.OnPageChangeListener. The slider only needs page selection, so scroll
     * state changes do nothing here.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Keeps the caption and top_position in step with the visible slide. It depends on topTitle
     * having been set when the slider row was bound, and on position being within topList.
     */
    @Override
    public void onPageSelected(int position) {


        topTitle.setText(topList.get(position).getTitle());
        top_position = position;
    }

    public void setFrom(String from) {
		/*
		 * 用于特殊页面（如 travel、food），跳转时作为 type 传递
		 */
        this.from = from;
    }

    /**
     * Opens the image-news page for the given bean with the type news. No channelid extra is sent.
     */
    public void launchImages(NewsBean bean, int position) {
        Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
        intent.putExtra("newsBean",bean);
        intent.putExtra("type", "news");
        mContext.startActivity(intent);
    }
    /**
     * Like launchImages, but it also sends the channel id from mCategoryMore, which must have been
     * set through setCategoryMore first.
     */
    public void launchAds(NewsBean bean) {
        Intent Intent = new Intent(mContext, WebAndRecyclerActivity.class);
        Intent.putExtra("newsBean", bean);
        Intent.putExtra("type", "news");
        Intent.putExtra("channelid", mCategoryMore.getChannelID());
        mContext.startActivity(Intent);
    }
    public void setRefresh(boolean refresh) {
        isRrfresh = refresh;
    }

    /**
     * Replaces the side-data list by reference. Entry i must describe the row whose computed index
     * is i, so the order must follow the news list.
     */
    public void  setArticalInfoList(ArrayList<ArticalInfoResponse.ArticalInfoBean> articalInfoList){
        mArticalInfoList=articalInfoList;
    }
    /**
     * Appends to the current side-data list, so new entries continue the index sequence after the
     * existing ones. The list must not be null, since addAll is called on it directly.
     */
    public void addArticalInfoList(ArrayList<ArticalInfoResponse.ArticalInfoBean> result) {
        mArticalInfoList.addAll(result);
    }
}
