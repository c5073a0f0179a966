/*
 * Binds a feed of NewsBean rows into a single item layout, news_item_layout, and switches its
 * sections on and off for each row. When a slide list is given, row 0 is an auto-scrolling image
 * carousel. Row 1 is then a paged category grid if categories exist, and later rows show feed
 * items shifted back by one or two places; without slides each row shows mList at the same index.
 * A feed row picks its section from item_type "0" to "4" and a small label from doc_type, and taps
 * open web or list screens or post the bean on EventBus. The adapter is also the carousel's page
 * listener: onPageSelected updates topTitle and top_position, and the carousel tap handler reads
 * them. Two inner PagerAdapters serve viewList and gridViewList, which convert rebuilds before
 * attaching them.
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
import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.ui.activitys.CommonWebActivity;
import tide.juyun.com.ui.activitys.WebAndRecyclerActivity;
import tide.juyun.com.ui.activitys.ZhuanTiActivity;
import tide.juyun.com.ui.view.ChildViewPager;
import tide.juyun.com.ui.view.MyViewPager;
import tide.juyun.com.ui.view.NewsGridView;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

/**
 * Extending BaseQuickAdapter means the base class inflates news_item_layout for every row and
 * calls convert to fill it. Implementing OnPageChangeListener lets the carousel indicator report
 * slide changes straight back to this adapter.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean> implements ViewPager.OnPageChangeListener{

	private LayoutInflater mInflator;	
	/**
	 * Slides for the carousel, set only by the four-argument constructor. Whether this list is
	 * empty decides the whole row mapping in convert: non-empty means row 0 is the carousel and
	 * feed rows are shifted.
	 */
	private List<NewsBean> topList=new ArrayList<NewsBean>();
	/**
	 * Feed items read by convert. Both constructors point it at the same list they hand to the
	 * base class, and notifyDataSetChanged(List) appends into it.
	 */
	private List<NewsBean> mList=new ArrayList<NewsBean>();
	/**
	 * One ImageView per slide. It is cleared and refilled each time row 0 is bound, and
	 * pageAdapter serves pages from it, so its size is the carousel page count.
	 */
	private List<ImageView> viewList=new ArrayList<ImageView>();
	/**
	 * Pages of the category grid. It is replaced with a freshly built list whenever row 1 is bound
	 * with categories, and CategorypageAdapter reads from it.
	 */
	private List<GridView> gridViewList=new ArrayList<GridView>();
	private List<CategoryBean> CategoryList=new ArrayList<CategoryBean>();
	/**
	 * Caption under the carousel, captured when row 0 is bound and updated by onPageSelected. It
	 * is assigned before the indicator receives this adapter as its page listener.
	 */
	TextView topTitle;
	DisplayImageOptions options; 
	ImageLoader imageLoader;
	private View mListView;
	/**
	 * Source tag set through setFrom. On a carousel tap, only "travel" and "food" are forwarded as
	 * the intent type; any other value, including the empty default, sends "news".
	 */
	private String from="";
	/**
	 * Index of the slide on screen, kept by onPageSelected and read by the carousel tap handler to
	 * pick the bean from topList. It starts at 0, so a tap before any swipe opens the first slide.
	 */
	private int top_position=0;
	private ArrayList<NewsBean> mSlideList=new ArrayList<>();
	private Context mContext;
	/**
	 * Channel context set by setCategoryMore. A carousel tap falls back to an empty channel id
	 * when this is null, but launchAds calls getChannelID on it directly, so it must be set before
	 * launchAds runs.
	 */
	private  CategoryMore mCategoryMore;
	public void setCategoryMore(CategoryMore mCategoryMore) {
		this.mCategoryMore = mCategoryMore;
	}

	/**
	 * Form used when the screen has a carousel and a category grid. The list becomes both the base
	 * data and mList, categoryList feeds row 1, and list_slide becomes topList, which switches
	 * convert into the shifted row mapping.
	 */
	public NewsAdapter(ArrayList<NewsBean> list,Context mContext, List<CategoryBean> categoryList,ArrayList<NewsBean> list_slide) {
		super(R.layout.news_item_layout,list);
		this.mList=list;
		this.mContext=mContext;
		CategoryList=categoryList;
		topList=list_slide;
	}

	/**
	 * Plain feed form. topList and CategoryList keep their empty defaults, so convert maps each
	 * row position straight to mList.
	 */
	public NewsAdapter(List<NewsBean> newsBean,Context mContext) {
		super(R.layout.news_item_layout,newsBean);
		this.mContext=mContext;
		this.mList=newsBean;
	}

	
	public List<CategoryBean> getCategoryList() {
		return CategoryList;
	}

	/**
	 * Replaces the reference only; the grid pages are rebuilt from it the next time row 1 is
	 * bound. Because convert tests its emptiness to work out the row shift, changing it also
	 * changes which feed item each later row shows.
	 */
	public void setCategoryList(List<CategoryBean> categoryList) {
		CategoryList = categoryList;
	}

	public List<NewsBean> getList() {
		return mList;
	}


	/**
	 * Called by BaseQuickAdapter for every row. Every view of the shared layout is looked up
	 * first. Then one of three position mappings is chosen and section visibility is toggled,
	 * because a recycled row keeps whatever visibility its previous binding left.
	 */
	@Override
	protected void convert(BaseViewHolder helper,NewsBean item) {
		ChildViewPager newsGallery= helper.getView(R.id.newsGallery);//新闻图片滚动
		CirclePageIndicator indicator= helper.getView(R.id.indicator_news);
		// topLayout, downLayout and categoryLayout are the three outer sections: carousel, feed
		// entry and category grid. Each branch below decides which of them shows.
		FrameLayout topLayout= helper.getView(R.id.topLayout);
		LinearLayout downLayout= helper.getView(R.id.downLayout);
		ImageView downImageView= helper.getView(R.id.downImageView);
		TextView downTextViewTitle= helper.getView(R.id.downTextViewTitle);
		TextView downTextViewContent= helper.getView(R.id.downTextViewContent);
		RelativeLayout relativeLayout= helper.getView(R.id.relativeLayout);
		ImageView videoFlagImg= helper.getView(R.id.video_flag_img);
		TextView dateTv= helper.getView(R.id.date_tv);
		TextView numsTv= helper.getView(R.id.nums_tv);
		TextView placeTv= helper.getView(R.id.place_tv);
		TextView downZhuanTiTv= helper.getView(R.id.down_zhuanti_tv);
		// downNormalLayout is the one-image entry inside the feed section; imagesLayout,
		// myVideoLayout and ll_button_list are its alternatives, and branches usually show one and
		// hide the others.
		LinearLayout downNormalLayout= helper.getView(R.id.downNormalLayout);
		TextView downLoveTv= helper.getView(R.id.down_love_tv);
		//多图布局4
		LinearLayout imagesLayout= helper.getView(R.id.images_layout);
		TextView imagesTitleTv= helper.getView(R.id.images_title_tv);
		ImageView images1Img= helper.getView(R.id.images1_img);
		ImageView images2Img= helper.getView(R.id.images2_img);
		ImageView images3Img= helper.getView(R.id.images3_img);
		TextView imagesDateTv= helper.getView(R.id.images_date_tv);
		TextView imagesCountTv= helper.getView(R.id.images_count_tv);
		//多图专题
		TextView imagelayoutZhuantiTvTop= helper.getView(R.id.imagelayout_zhuanti_tv_top);
		TextView imagelayout_zhuanti_tv= helper.getView(R.id.imagelayout_zhuanti_tv);
		TextView imagelayoutLoveTv= helper.getView(R.id.imagelayout_love_tv);
		TextView imagelayoutComment= helper.getView(R.id.imagelayout_comment);
		TextView imagelayoutFocus= helper.getView(R.id.imagelayout_focus);
		TextView imagelayoutDate= helper.getView(R.id.imagelayout_date);

		//三图布局1
		LinearLayout ads3Layout= helper.getView(R.id.ads3_layout);
		ImageView ads3Img1= helper.getView(R.id.ads3_img1);
		ImageView ads3Img2= helper.getView(R.id.ads3_img2);
		ImageView ads3Img3= helper.getView(R.id.ads3_img3);
		TextView ads3TitleTv1= helper.getView(R.id.ads3_title_tv1);
		TextView ads3TitleTv2= helper.getView(R.id.ads3_title_tv2);
		TextView ads3TitleTv3= helper.getView(R.id.ads3_title_tv3);
		//一图布局2
		LinearLayout ads1Layout= helper.getView(R.id.ads1_layout);
		ImageView ads1Img= helper.getView(R.id.ads1_img);
		TextView ads1TitleTv= helper.getView(R.id.ads1_title_tv);
		//视频布局3
		LinearLayout myVideoLayout= helper.getView(R.id.news_video_layout);
		TextView myVideoTitle= helper.getView(R.id.video_downTextViewTitle);//视频标题
		ImageView myVideoImage= helper.getView(R.id.video_downImageView);//视频图片
		ImageView videoCenterImg= helper.getView(R.id.video_center_img);
		TextView baoliao_time_tv= helper.getView(R.id.baoliao_time_tv);//暴料中布局的时间
		TextView video_zhuanti_tv= helper.getView(R.id.video_zhuanti_tv);
		//视频布局
		TextView videolayoutLoveTv= helper.getView(R.id.videolayout_love_tv);
		TextView videoFocus= helper.getView(R.id.video_focus);
		TextView videoDate= helper.getView(R.id.video_date);
		TextView videoComment= helper.getView(R.id.video_comment);
		//类别列表布局
		FrameLayout categoryLayout= helper.getView(R.id.categoryLayout);
		MyViewPager gridGallery= helper.getView(R.id.categoryGallery);
		CirclePageIndicator gridindicator= helper.getView(R.id.indicator_category);
		//按钮列表
		LinearLayout ll_button_list= helper.getView(R.id.ll_button_list);
		TextView tv_buttonlist_title= helper.getView(R.id.tv_buttonlist_title);
		RecyclerView rv_buttonlist= helper.getView(R.id.rv_buttonlist);
		// getLayoutPosition is the row's index as currently laid out, and every mapping below is
		// derived from it.
		int position=helper.getLayoutPosition();
		// A non-empty slide list switches on the shifted mapping: row 0 is the carousel, row 1 is
		// the category grid or the first feed item, and later rows are feed items offset by one or
		// two.
		if(ListUtil.isNotEmpty(topList)){
			LogUtil.i("测试NewsAdaptertopList2", "----positon=="+position);
			// Row 0 shows only the carousel; the feed and category sections are hidden.
			if(position==0){
				downLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				if(ListUtil.isNotEmpty(topList)){
					// Slide views are rebuilt from scratch on every bind of row 0, so viewList
					// matches the current topList in size and order.
					viewList.clear();
					topLayout.setVisibility(View.VISIBLE);
					for(NewsBean ne:topList){
						ImageView imageView=new ImageView(mContext);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// A slide without a photo shows the app logo centred; the FIT_XY scale
						// type set just before is overridden in that case.
						if(StringUtil.isNotEmpty(ne.getPhoto())){
							Utils.loadingImage(imageView,ne.getPhoto());
						}else{
							imageView.setScaleType(ImageView.ScaleType.CENTER);
							imageView.setImageResource(R.mipmap.logo_jushi);
						} 
						viewList.add(imageView);
					}
					topTitle= helper.getView(R.id.topTitle);
					// The caption starts at the first slide, and onPageSelected keeps it in step
					// after each swipe.
					topTitle.setText(topList.get(0).getTitle());
					// The adapter is attached after viewList is refilled, so getCount reports the
					// new slide count. The indicator is then bound to the pager and given this
					// adapter as its page listener.
					newsGallery.setAdapter(pageAdapter);
					indicator.setViewPager(newsGallery);
					indicator.setOnPageChangeListener(this);
					// destory runs on every bind, and auto show is restarted only when there are
					// at least two slides, so a single slide stays still. Example: three slides
					// start auto show; one slide does not.
					newsGallery.destory();
					if(topList.size()>1){
						newsGallery.startAutoShow();
					}
					// Carousel tap handler. It reads top_position when the tap happens, not when
					// the row was bound, so it opens the slide currently shown.
					newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener(){
						@Override
						public void onSingleTouch(View v) {
							NewsBean newsBean=topList.get(top_position);
							String type = newsBean.getShowtype();
							// Slides whose show type is "special" open CommonWebActivity. They
							// pass a CategoryMore built from the slide: content URL as the list
							// URL, title as the channel name, and link type and share both "1".
							if(!CommonUtils.isNull(type) && "special".equals(type)){
								CategoryMore categoryMore=new CategoryMore();
								categoryMore.setListUrl(newsBean.getContentUrl());
								categoryMore.setChannelName(newsBean.getTitle());
								categoryMore.setLinkType("1");
								categoryMore.setShare("1");
								Intent intent = new Intent(mContext, CommonWebActivity.class);
								intent.putExtra("category_more",categoryMore);
								mContext.startActivity(intent);
							}else{
								// Every other slide opens WebAndRecyclerActivity with the bean
								// itself as the "newsBean" extra.
								Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
								intent.putExtra("newsBean",newsBean);
								if("travel".equals(from) || "food".equals(from)){
									intent.putExtra("type",from);
								}else{
									intent.putExtra("type","news");
								}
								// The channel id extra is never absent: it is the channel of
								// mCategoryMore when one was set, otherwise an empty string.
								String channelId = "";
								if(mCategoryMore!=null){
									channelId = mCategoryMore.getChannelID();
								}
								intent.putExtra("channelid",channelId);
								mContext.startActivity(intent);
							}
						}});
				}else{
					topLayout.setVisibility(View.GONE);//如果首页请求不到发轮播图就隐藏
					categoryLayout.setVisibility(View.GONE);
				}
			}else if(1==position ){
				System.out.println("不为空"+ListUtil.isNotEmpty(CategoryList));
				if(ListUtil.isNotEmpty(CategoryList)){
					topLayout.setVisibility(View.GONE);
					categoryLayout.setVisibility(View.VISIBLE);
					downNormalLayout.setVisibility(View.GONE);
					downLayout.setVisibility(View.GONE);
					// Each grid column gets a fifth of the width stored in MyApplication. Example:
					// a width of 1080 gives 216 per column.
					int ColumnWidth= MyApplication.getInstance().width/5;
					System.out.println(ColumnWidth+"宽度"+MyApplication.getInstance().width);
					// NewsGridView builds the grid pages from CategoryList using the column width
					// and two spacing values of 10. With exactly one page the indicator is hidden,
					// since there is nothing to page through.
					gridViewList=new NewsGridView().getView(mContext,  ColumnWidth,10 , 10,CategoryList);
					if(gridViewList.size()==1){
						gridindicator.setVisibility(View.GONE);
					}
					System.out.println("GridView数量"+gridViewList.size());
					// CategorypageAdapter is attached after gridViewList is replaced, so its
					// getCount sees the new page count.
					gridGallery.setAdapter(CategorypageAdapter);
					gridindicator.setViewPager(gridGallery);
				}else{
					topLayout.setVisibility(View.GONE);
					downLayout.setVisibility(View.VISIBLE);
					categoryLayout.setVisibility(View.GONE);
					// Feed index for a shifted row: subtract 1 for the carousel, and 1 more when a
					// category row exists. In this branch CategoryList is empty, so row 1 reads
					// mList index 0.
					int position_index=position-1;
					if(ListUtil.isNotEmpty(CategoryList))
						position_index=position-2;
					NewsBean currentNews=mList.get(position_index);
					System.out.println("---标题"+currentNews.getTitle()+"--序列"+position_index);
					// item_type picks the section ("0" to "4") and doc_type picks the label text.
					// Each type is tested with its own if; in this mapping a type outside "0" to
					// "4" only shows the feed section and leaves the inner sections as they were.
					String type=currentNews.getItem_type();
					String doc=currentNews.getDoc_type();
					// A type "0" row shows a button list when the bean carries buttons and a
					// title; otherwise it shows the one-image or three-image article form. Inside
					// this branch item_type is "0", so the trailing check for "4" adds no case.
					if("0".equals(type)){//多图图文布局
						String photo=currentNews.getPhoto();
						String photo2=currentNews.getPhoto2();
						String photo3=currentNews.getPhoto3();
						if((currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())) ||currentNews.getItem_type().equals("4")){
							ll_button_list.setVisibility(View.VISIBLE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.GONE);
							tv_buttonlist_title.setText(currentNews.getTitle());
							// Four columns per row, so six buttons lay out as a row of four and a
							// row of two. A new HomeButtonListAdapter is built from the bean's
							// button list on every bind.
							GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext,4);
							rv_buttonlist.setLayoutManager(mGridLayoutManager);
							HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(),mContext);
							rv_buttonlist.setAdapter(homeButtonListAdapter);
							// A button whose type equals "xxxxx" opens ZhuanTiActivity with its
							// content URL as list_url. Any other button opens
							// WebAndRecyclerActivity with type "news" and the button's content id
							// as the channel id. A null item is ignored.
							Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
								@Override
								public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
									NewsBean mNewBean = (NewsBean) adapter.getItem(position);
									if(mNewBean!=null){
										String type = mNewBean.getType();
										System.out.println("---------"+type+"-------"+mNewBean.getTitle());
										if(!CommonUtils.isNull(type) && "xxxxx".equals(type)){
											Intent intent = new Intent(mContext, ZhuanTiActivity.class);
											intent.putExtra("list_url",mNewBean.getContentUrl());
											mContext.startActivity(intent);
										}else{
											Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
											intent.putExtra("newsBean",mNewBean);
											intent.putExtra("type","news");
											intent.putExtra("channelid",mNewBean.getContentID());
											mContext.startActivity(intent);
										}
									}
								}
							});
						}else{
							ll_button_list.setVisibility(View.GONE);
						// The one-image form is used when both photo2 and photo3 are null by
						// CommonUtils.isNull. Otherwise the three-image form is used, even when
						// only photo2 is present.
						if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
							imagesLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.VISIBLE);
							// doc_type codes "0" to "3" choose the label text; any other code,
							// including null, hides the label.
							if("0".equals(doc)){
								downZhuanTiTv.setText("图文");
							}else if("1".equals(doc)){
								downZhuanTiTv.setText("视频");
							}else if("2".equals(doc)){
								downZhuanTiTv.setText("图集");
							}else if("3".equals(doc)){
								downZhuanTiTv.setText("专题");
							}else{
								downZhuanTiTv.setVisibility(View.GONE); 
							}
							String url = currentNews.getPhoto();
							if(StringUtil.isNotEmpty(currentNews.getPhoto())){
								// The photo URL is stored as the image view's tag only when it is
								// non-empty, but loadingImage is called either way.
								downImageView.setTag(url);
							}
							Utils.loadingImage(downImageView,url);
							downTextViewTitle.setText(currentNews.getTitle());
						}else{//多图布局
							imagesLayout.setVisibility(View.VISIBLE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.GONE);
							imagesTitleTv.setText(currentNews.getTitle());
							downNormalLayout.setVisibility(View.GONE);
							// The title line hides when CommonUtils.isNull reports the title as
							// null, so a picture-only entry shows just its images.
							imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
							Utils.loadingImage(images1Img, photo);
							Utils.loadingImage(images2Img, photo2);
							// A missing third photo makes the third slot INVISIBLE rather than
							// GONE, so it keeps its space in the row. Example: photo and photo2
							// set, photo3 empty gives two images and a blank third slot.
							if(CommonUtils.isNull(photo3)){
								images3Img.setVisibility(View.INVISIBLE);
							}else{
								images3Img.setVisibility(View.VISIBLE);
								Utils.loadingImage(images3Img, photo3);
							}
						}
						// The date text is written first and the view is then shown or hidden. A
						// null date becomes the text "null" through string concatenation, and the
						// view's visibility follows CommonUtils.isNull(date).
						String date=currentNews.getDate();
						baoliao_time_tv.setText(""+date);
						if(!CommonUtils.isNull(date)){
							baoliao_time_tv.setVisibility(View.VISIBLE);
						}else{
							baoliao_time_tv.setVisibility(View.GONE);
						}
					}}
					// Type "1" uses the same one-image or three-image choice as type "0" but never
					// shows buttons, and its label goes to imagelayout_zhuanti_tv.
					if("1".equals(type)){//多图专题布局
						String photo=currentNews.getPhoto();
						String photo2=currentNews.getPhoto2();
						String photo3=currentNews.getPhoto3();
						if("0".equals(doc)){
							imagelayout_zhuanti_tv.setText("图文");
						}else if("1".equals(doc)){
							imagelayout_zhuanti_tv.setText("视频");
						}else if("2".equals(doc)){
							imagelayout_zhuanti_tv.setText("图集");
						}else if("3".equals(doc)){
							imagelayout_zhuanti_tv.setText("专题");
						}else{
							imagelayout_zhuanti_tv.setVisibility(View.GONE); 
						}
						// The button list is hidden up front so that a recycled row that last
						// showed buttons does not keep them.
						ll_button_list.setVisibility(View.GONE);
						if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
							imagesLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.VISIBLE);
							String url = currentNews.getPhoto();
							if(StringUtil.isNotEmpty(currentNews.getPhoto())){
								downImageView.setTag(url);
							}
							Utils.loadingImage(downImageView,url);
							String title=currentNews.getTitle();
							downTextViewTitle.setText(title);
						}else{//多图布局
							imagesLayout.setVisibility(View.VISIBLE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.GONE);
							imagesTitleTv.setText(currentNews.getTitle());
							String title=currentNews.getTitle();
							downNormalLayout.setVisibility(View.GONE);
							imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
							Utils.loadingImage(images1Img, photo);
							Utils.loadingImage(images2Img, photo2);
							if(CommonUtils.isNull(photo3)){
								images3Img.setVisibility(View.INVISIBLE);
							}else{
								images3Img.setVisibility(View.VISIBLE);
								Utils.loadingImage(images3Img, photo3);
							}
						}
						String date=currentNews.getDate();
						baoliao_time_tv.setText(""+date);
						if(!CommonUtils.isNull(date)){
							baoliao_time_tv.setVisibility(View.VISIBLE);
						}else{
							baoliao_time_tv.setVisibility(View.GONE);
						}
					}
					// Type "2" shows only the video section: the cover from photo, the title, and
					// a label in video_zhuanti_tv.
					if("2".equals(type)){//视频布局
						LogUtil.i("测试type3", type);
						imagesLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						ll_button_list.setVisibility(View.GONE);
						myVideoLayout.setVisibility(View.VISIBLE);
						Utils.loadingImage(myVideoImage,currentNews.getPhoto());
						if("0".equals(doc)){
							video_zhuanti_tv.setText("图文");
						}else if("1".equals(doc)){
							video_zhuanti_tv.setText("视频");
						}else if("2".equals(doc)){
							video_zhuanti_tv.setText("图集");
						}else if("3".equals(doc)){
							video_zhuanti_tv.setText("专题");
						}else{
							video_zhuanti_tv.setVisibility(View.GONE); 
						}
						String title=currentNews.getTitle();
						myVideoTitle.setText(title);
					}
					// Type "3" makes the same image choice as type "1" but writes its label into
					// video_zhuanti_tv.
					if("3".equals(type)){//标题多图不变的布局
						String photo=currentNews.getPhoto();
						String photo2=currentNews.getPhoto2();
						String photo3=currentNews.getPhoto3();
						if("0".equals(doc)){
							video_zhuanti_tv.setText("图文");
						}else if("1".equals(doc)){
							video_zhuanti_tv.setText("视频");
						}else if("2".equals(doc)){
							video_zhuanti_tv.setText("图集");
						}else if("3".equals(doc)){
							video_zhuanti_tv.setText("专题");
						}else{
							video_zhuanti_tv.setVisibility(View.GONE); 
						}
						if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
							imagesLayout.setVisibility(View.GONE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.VISIBLE);
							ll_button_list.setVisibility(View.GONE);
							String url = currentNews.getPhoto();
							if(StringUtil.isNotEmpty(currentNews.getPhoto())){
								downImageView.setTag(url);
							}
							Utils.loadingImage(downImageView,url);
							String title=currentNews.getTitle();
							downTextViewTitle.setText(title);
						}else{//多图布局
							imagesLayout.setVisibility(View.VISIBLE);
							myVideoLayout.setVisibility(View.GONE);
							ll_button_list.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.GONE);
							imagesTitleTv.setText(currentNews.getTitle());
							downNormalLayout.setVisibility(View.GONE);
							imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
							Utils.loadingImage(images1Img, photo);
							Utils.loadingImage(images2Img, photo2);
							if(CommonUtils.isNull(photo3)){
								images3Img.setVisibility(View.INVISIBLE);
							}else{
								images3Img.setVisibility(View.VISIBLE);
								Utils.loadingImage(images3Img, photo3);
							}
						}
						// relativeLayout follows the first photo alone. TextUtils.isEmpty treats
						// null as empty, so a row with only photo2 still hides it.
						if (TextUtils.isEmpty(photo)){
							relativeLayout.setVisibility(View.GONE);
						}else
							relativeLayout.setVisibility(View.VISIBLE);

					}
					// Type "4" forces the feed section and the button list visible, then hides the
					// list again when the bean has no buttons or no title.
					if("4".equals(type)){  //按钮列表布局
						topLayout.setVisibility(View.GONE);
						categoryLayout.setVisibility(View.GONE);
						downLayout.setVisibility(View.VISIBLE);
						downNormalLayout.setVisibility(View.GONE);
						ll_button_list.setVisibility(View.VISIBLE);
						// All three conditions must hold to fill the grid: a non-null list, a
						// non-empty list and a non-empty title.
						if(currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())){
							ll_button_list.setVisibility(View.VISIBLE);
							myVideoLayout.setVisibility(View.GONE);
							downNormalLayout.setVisibility(View.GONE);
							tv_buttonlist_title.setText(currentNews.getTitle());
							GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
							rv_buttonlist.setLayoutManager(mGridLayoutManager);
							HomeButtonListAdapter mHomeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(), mContext);
							rv_buttonlist.setAdapter(mHomeButtonListAdapter);
							Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
								@Override
								public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
									NewsBean mNewBean = (NewsBean) adapter.getItem(position);
									if(mNewBean!=null){
										// getJumptype is compared with equals, so each button bean
										// needs a non-null jump type. "0" navigates like the type
										// "0" buttons, "1" posts the bean on the default EventBus
										// for a subscriber to handle, and any other value does
										// nothing.
										LogUtil.e(TAG, "Jumptype========"+mNewBean.getJumptype());
										if(mNewBean.getJumptype().equals("0")) {
											String type = mNewBean.getType();
											System.out.println("---------" + type + "-------" + mNewBean.getTitle());
											if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {
												Intent intent = new Intent(mContext, ZhuanTiActivity.class);
												intent.putExtra("list_url", mNewBean.getContentUrl());
												mContext.startActivity(intent);
											} else {
												Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
												intent.putExtra("newsBean", mNewBean);
												intent.putExtra("type", "news");
												intent.putExtra("channelid", mNewBean.getContentID());
												mContext.startActivity(intent);
											}
										}else if(mNewBean.getJumptype().equals("1")){
											EventBus.getDefault().post(mNewBean);
										}
									}
								}
							});
						}else{
							ll_button_list.setVisibility(View.GONE);
						}
					}
				}
			}else{
				topLayout.setVisibility(View.GONE);
				downLayout.setVisibility(View.VISIBLE);
				categoryLayout.setVisibility(View.GONE);
				// Example: with categories, row 5 reads mList index 3 (5 minus 2); without them,
				// row 5 reads index 4 (5 minus 1).
				int position_index=position-1;
				if(ListUtil.isNotEmpty(CategoryList))
					position_index=position-2;
				NewsBean currentNews=mList.get(position_index);
				System.out.println("---标题"+currentNews.getTitle()+"--序列"+position_index);
				String type=currentNews.getItem_type();
				String doc=currentNews.getDoc_type();
				// Same type "0" handling as in the row-1 case, applied to the shifted feed item.
				if("0".equals(type)){//多图图文布局
					String photo=currentNews.getPhoto();
					String photo2=currentNews.getPhoto2();
					String photo3=currentNews.getPhoto3();
					if((currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())) ||currentNews.getItem_type().equals("4")){
						ll_button_list.setVisibility(View.VISIBLE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						tv_buttonlist_title.setText(currentNews.getTitle());
						GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext,4);
						rv_buttonlist.setLayoutManager(mGridLayoutManager);
						HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(),mContext);
						rv_buttonlist.setAdapter(homeButtonListAdapter);
						// These button taps do not check the jump type; every tap navigates, to
						// ZhuanTiActivity for type "xxxxx" and to WebAndRecyclerActivity
						// otherwise.
						Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
							@Override
							public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
								NewsBean mNewBean = (NewsBean) adapter.getItem(position);
								if(mNewBean!=null){
									String type = mNewBean.getType();
									System.out.println("---------"+type+"-------"+mNewBean.getTitle());
									if(!CommonUtils.isNull(type) && "xxxxx".equals(type)){
										Intent intent = new Intent(mContext, ZhuanTiActivity.class);
										intent.putExtra("list_url",mNewBean.getContentUrl());
										mContext.startActivity(intent);
									}else{
										Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
										intent.putExtra("newsBean",mNewBean);
										intent.putExtra("type","news");
										intent.putExtra("channelid",mNewBean.getContentID());
										mContext.startActivity(intent);
									}
								}
							}
						});
					}else{
						ll_button_list.setVisibility(View.GONE);
					// Example: photo set and photo2 and photo3 both null gives the single-image
					// entry with downImageView and downTextViewTitle.
					if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
						imagesLayout.setVisibility(View.GONE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.VISIBLE);
						if("0".equals(doc)){
							downZhuanTiTv.setText("图文");
						}else if("1".equals(doc)){
							downZhuanTiTv.setText("视频");
						}else if("2".equals(doc)){
							downZhuanTiTv.setText("图集");
						}else if("3".equals(doc)){
							downZhuanTiTv.setText("专题");
						}else{
							downZhuanTiTv.setVisibility(View.GONE); 
						}
						String url = currentNews.getPhoto();
						if(StringUtil.isNotEmpty(currentNews.getPhoto())){
							downImageView.setTag(url);
						}
						Utils.loadingImage(downImageView,url);
						downTextViewTitle.setText(currentNews.getTitle());
					}else{//多图布局
						imagesLayout.setVisibility(View.VISIBLE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setText(currentNews.getTitle());
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
						Utils.loadingImage(images1Img, photo);
						Utils.loadingImage(images2Img, photo2);
						if(CommonUtils.isNull(photo3)){
							images3Img.setVisibility(View.INVISIBLE);
						}else{
							images3Img.setVisibility(View.VISIBLE);
							Utils.loadingImage(images3Img, photo3);
						}
					}
					// This date handling sits inside the non-button path, so a row showing buttons
					// keeps whatever date visibility it had before.
					String date=currentNews.getDate();
					baoliao_time_tv.setText(""+date);
					if(!CommonUtils.isNull(date)){
						baoliao_time_tv.setVisibility(View.VISIBLE);
					}else{
						baoliao_time_tv.setVisibility(View.GONE);
					}
				}}
				// The type "1" label is set before the photo check, so it applies to both the
				// one-image and three-image forms.
				if("1".equals(type)){//多图专题布局
					String photo=currentNews.getPhoto();
					String photo2=currentNews.getPhoto2();
					String photo3=currentNews.getPhoto3();
					if("0".equals(doc)){
						imagelayout_zhuanti_tv.setText("图文");
					}else if("1".equals(doc)){
						imagelayout_zhuanti_tv.setText("视频");
					}else if("2".equals(doc)){
						imagelayout_zhuanti_tv.setText("图集");
					}else if("3".equals(doc)){
						imagelayout_zhuanti_tv.setText("专题");
					}else{
						imagelayout_zhuanti_tv.setVisibility(View.GONE); 
					}
					if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
						imagesLayout.setVisibility(View.GONE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.VISIBLE);
						// Here the button list is hidden inside each image form rather than once
						// up front; the result is the same.
						ll_button_list.setVisibility(View.GONE);
						String url = currentNews.getPhoto();
						if(StringUtil.isNotEmpty(currentNews.getPhoto())){
							downImageView.setTag(url);
						}
						Utils.loadingImage(downImageView,url);
						String title=currentNews.getTitle();
						downTextViewTitle.setText(title);
					}else{//多图布局
						imagesLayout.setVisibility(View.VISIBLE);
						myVideoLayout.setVisibility(View.GONE);
						ll_button_list.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setText(currentNews.getTitle());
						String title=currentNews.getTitle();
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
						Utils.loadingImage(images1Img, photo);
						Utils.loadingImage(images2Img, photo2);
						if(CommonUtils.isNull(photo3)){
							images3Img.setVisibility(View.INVISIBLE);
						}else{
							images3Img.setVisibility(View.VISIBLE);
							Utils.loadingImage(images3Img, photo3);
						}
					}
					String date=currentNews.getDate();
					baoliao_time_tv.setText(""+date);
					if(!CommonUtils.isNull(date)){
						baoliao_time_tv.setVisibility(View.VISIBLE);
					}else{
						baoliao_time_tv.setVisibility(View.GONE);
					}
				}
				// Video rows hide the image, one-image and button sections so that only
				// myVideoLayout shows.
				if("2".equals(type)){//视频布局
					LogUtil.i("测试type3", type);
					imagesLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					ll_button_list.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.VISIBLE);
					Utils.loadingImage(myVideoImage,currentNews.getPhoto());
					if("0".equals(doc)){
						video_zhuanti_tv.setText("图文");
					}else if("1".equals(doc)){
						video_zhuanti_tv.setText("视频");
					}else if("2".equals(doc)){
						video_zhuanti_tv.setText("图集");
					}else if("3".equals(doc)){
						video_zhuanti_tv.setText("专题");
					}else{
						video_zhuanti_tv.setVisibility(View.GONE); 
					}
					String title=currentNews.getTitle();
					myVideoTitle.setText(title);
				}
				// Type "3" for a shifted row; its label goes to video_zhuanti_tv even though the
				// video section stays hidden here.
				if("3".equals(type)){//标题多图不变的布局
					String photo=currentNews.getPhoto();
					String photo2=currentNews.getPhoto2();
					String photo3=currentNews.getPhoto3();
					if("0".equals(doc)){
						video_zhuanti_tv.setText("图文");
					}else if("1".equals(doc)){
						video_zhuanti_tv.setText("视频");
					}else if("2".equals(doc)){
						video_zhuanti_tv.setText("图集");
					}else if("3".equals(doc)){
						video_zhuanti_tv.setText("专题");
					}else{
						video_zhuanti_tv.setVisibility(View.GONE); 
					}
					if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
						imagesLayout.setVisibility(View.GONE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.VISIBLE);
						ll_button_list.setVisibility(View.GONE);
						ll_button_list.setVisibility(View.GONE);
						String url = currentNews.getPhoto();
						if(StringUtil.isNotEmpty(currentNews.getPhoto())){
							downImageView.setTag(url);
						}
						Utils.loadingImage(downImageView,url);
						String title=currentNews.getTitle();
						downTextViewTitle.setText(title);
					}else{//多图布局
						imagesLayout.setVisibility(View.VISIBLE);
						myVideoLayout.setVisibility(View.GONE);
						ll_button_list.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setText(currentNews.getTitle());
						downNormalLayout.setVisibility(View.GONE);
						imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
						Utils.loadingImage(images1Img, photo);
						Utils.loadingImage(images2Img, photo2);
						if(CommonUtils.isNull(photo3)){
							images3Img.setVisibility(View.INVISIBLE);
						}else{
							images3Img.setVisibility(View.VISIBLE);
							Utils.loadingImage(images3Img, photo3);
						}
					}
					// Example: photo empty with photo2 set gives the three-image form while
					// relativeLayout is hidden.
					if (TextUtils.isEmpty(photo)){
						relativeLayout.setVisibility(View.GONE);
					}else
						relativeLayout.setVisibility(View.VISIBLE);
				}
				if("4".equals(type)){  //按钮列表布局
					topLayout.setVisibility(View.GONE);
					categoryLayout.setVisibility(View.GONE);
					downLayout.setVisibility(View.VISIBLE);
					downNormalLayout.setVisibility(View.GONE);
					ll_button_list.setVisibility(View.VISIBLE);
					if(currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())){
						ll_button_list.setVisibility(View.VISIBLE);
						myVideoLayout.setVisibility(View.GONE);
						downNormalLayout.setVisibility(View.GONE);
						tv_buttonlist_title.setText(currentNews.getTitle());
						GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
						rv_buttonlist.setLayoutManager(mGridLayoutManager);
						HomeButtonListAdapter mHomeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(), mContext);
						rv_buttonlist.setAdapter(mHomeButtonListAdapter);
						// This handler reads the tapped item without a null check, so
						// adapter.getItem must return a bean for every tapped position.
						Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
							@Override
							public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
								NewsBean mNewBean = (NewsBean) adapter.getItem(position);
								LogUtil.e(TAG, "Jumptype========"+mNewBean.getJumptype());
								if(mNewBean.getJumptype().equals("0")) {
									String type = mNewBean.getType();
									System.out.println("---------" + type + "-------" + mNewBean.getTitle());
									if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {
										Intent intent = new Intent(mContext, ZhuanTiActivity.class);
										intent.putExtra("list_url", mNewBean.getContentUrl());
										mContext.startActivity(intent);
									} else {
										Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
										intent.putExtra("newsBean", mNewBean);
										intent.putExtra("type", "news");
										intent.putExtra("channelid", mNewBean.getContentID());
										mContext.startActivity(intent);
									}
								}else if(mNewBean.getJumptype().equals("1")){
									EventBus.getDefault().post(mNewBean);
								}
							}
						});
					}else{
						ll_button_list.setVisibility(View.GONE);
					}
				}
			}
		}else{
			topLayout.setVisibility(View.GONE);
			NewsBean currentNews=mList.get(position);
			String  type=currentNews.getItem_type();
			String doc=currentNews.getDoc_type();
			// The date is set up front for every type in this mapping; types "0" and "1" set it
			// again below with the same value.
			String date=currentNews.getDate();
			baoliao_time_tv.setText(""+date);
			if(!CommonUtils.isNull(date)){
				baoliao_time_tv.setVisibility(View.VISIBLE);
			}else{
				baoliao_time_tv.setVisibility(View.GONE);
			}
			
			LogUtil.i("测试type", type);
			if("0".equals(type)){//多图图文布局
				String photo=currentNews.getPhoto();
				String photo2=currentNews.getPhoto2();
				String photo3=currentNews.getPhoto3();
				// As in the shifted mappings, a type "0" row with buttons and a title shows the
				// button grid instead of images.
				if((currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())) ||currentNews.getItem_type().equals("4")){
					ll_button_list.setVisibility(View.VISIBLE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					tv_buttonlist_title.setText(currentNews.getTitle());
					GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext,4);
					rv_buttonlist.setLayoutManager(mGridLayoutManager);
					HomeButtonListAdapter homeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(),mContext);
					rv_buttonlist.setAdapter(homeButtonListAdapter);
					// Navigation for buttons in a type "0" row: "xxxxx" types go to
					// ZhuanTiActivity, and all others go to WebAndRecyclerActivity with the
					// button's content id.
					Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
						@Override
						public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
							NewsBean mNewBean = (NewsBean) adapter.getItem(position);
							if(mNewBean!=null){
								String type = mNewBean.getType();
								System.out.println("---------"+type+"-------"+mNewBean.getTitle());
								if(!CommonUtils.isNull(type) && "xxxxx".equals(type)){
									Intent intent = new Intent(mContext, ZhuanTiActivity.class);
									intent.putExtra("list_url",mNewBean.getContentUrl());
									mContext.startActivity(intent);
								}else{
									Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
									intent.putExtra("newsBean",mNewBean);
									intent.putExtra("type","news");
									intent.putExtra("channelid",mNewBean.getContentID());
									mContext.startActivity(intent);
								}
							}
						}
					});
				}else{
					ll_button_list.setVisibility(View.GONE);
				// The single-image form also sets the doc_type label in downZhuanTiTv; the
				// three-image form has no label.
				if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
					imagesLayout.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.VISIBLE);
					if("0".equals(doc)){
						downZhuanTiTv.setText("图文");
					}else if("1".equals(doc)){
						downZhuanTiTv.setText("视频");
					}else if("2".equals(doc)){
						downZhuanTiTv.setText("图集");
					}else if("3".equals(doc)){
						downZhuanTiTv.setText("专题");
					}else{
						downZhuanTiTv.setVisibility(View.GONE); 
					}
					String url = currentNews.getPhoto();
					if(StringUtil.isNotEmpty(currentNews.getPhoto())){
						downImageView.setTag(url);
					}
					Utils.loadingImage(downImageView,url);
					downTextViewTitle.setText(currentNews.getTitle());
				}else{//多图布局
					imagesLayout.setVisibility(View.VISIBLE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setText(currentNews.getTitle());
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews
							.getTitle())?View.GONE:View.VISIBLE);
					Utils.loadingImage(images1Img, photo);
					Utils.loadingImage(images2Img, photo2);
					if(CommonUtils.isNull(photo3)){
						images3Img.setVisibility(View.INVISIBLE);
					}else{
						images3Img.setVisibility(View.VISIBLE);
						Utils.loadingImage(images3Img, photo3);
					}
				}
				String date2=currentNews.getDate();
				baoliao_time_tv.setText(""+date2);
				if(!CommonUtils.isNull(date2)){
					baoliao_time_tv.setVisibility(View.VISIBLE);
				}else{
					baoliao_time_tv.setVisibility(View.GONE);
				}
			}}
			// Type "1" without slides: the label in imagelayout_zhuanti_tv, then the same
			// photo2/photo3 choice.
			if("1".equals(type)){//多图专题布局
				String photo=currentNews.getPhoto();
				String photo2=currentNews.getPhoto2();
				String photo3=currentNews.getPhoto3();
				if("0".equals(doc)){
					imagelayout_zhuanti_tv.setText("图文");
				}else if("1".equals(doc)){
					imagelayout_zhuanti_tv.setText("视频");
				}else if("2".equals(doc)){
					imagelayout_zhuanti_tv.setText("图集");
				}else if("3".equals(doc)){
					imagelayout_zhuanti_tv.setText("专题");
				}else{
					imagelayout_zhuanti_tv.setVisibility(View.GONE); 
				}
				if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
					imagesLayout.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.VISIBLE);
					ll_button_list.setVisibility(View.GONE);
					String url = currentNews.getPhoto();
					if(StringUtil.isNotEmpty(currentNews.getPhoto())){
						downImageView.setTag(url);
					}
					Utils.loadingImage(downImageView,url);
					String title=currentNews.getTitle();
					downTextViewTitle.setText(title);
				}else{//多图布局
					imagesLayout.setVisibility(View.VISIBLE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					ll_button_list.setVisibility(View.GONE);
					imagesTitleTv.setText(currentNews.getTitle());
					String title=currentNews.getTitle();
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
					Utils.loadingImage(images1Img, photo);
					Utils.loadingImage(images2Img, photo2);
					if(CommonUtils.isNull(photo3)){
						images3Img.setVisibility(View.INVISIBLE);
					}else{
						images3Img.setVisibility(View.VISIBLE);
						Utils.loadingImage(images3Img, photo3);
					}
				}
				String date2=currentNews.getDate();
				baoliao_time_tv.setText(""+date2);
				if(!CommonUtils.isNull(date2)){
					baoliao_time_tv.setVisibility(View.VISIBLE);
				}else{
					baoliao_time_tv.setVisibility(View.GONE);
				}
			}
			// Video form without slides; the date shown is the one set at the top of this mapping.
			if("2".equals(type)){//视频布局
				LogUtil.i("测试type3", type);
				imagesLayout.setVisibility(View.GONE);
				downNormalLayout.setVisibility(View.GONE);
				myVideoLayout.setVisibility(View.VISIBLE);
				ll_button_list.setVisibility(View.GONE);
				Utils.loadingImage(myVideoImage,currentNews.getPhoto());
				if("0".equals(doc)){
					video_zhuanti_tv.setText("图文");
				}else if("1".equals(doc)){
					video_zhuanti_tv.setText("视频");
				}else if("2".equals(doc)){
					video_zhuanti_tv.setText("图集");
				}else if("3".equals(doc)){
					video_zhuanti_tv.setText("专题");
				}else{
					video_zhuanti_tv.setVisibility(View.GONE); 
				}
				String title=currentNews.getTitle();
				myVideoTitle.setText(title);
			}
			// Type "3" without slides follows the shifted version step for step, including the
			// relativeLayout rule on the first photo.
			if("3".equals(type)){//标题多图不变的布局
				String photo=currentNews.getPhoto();
				String photo2=currentNews.getPhoto2();
				String photo3=currentNews.getPhoto3();
				if("0".equals(doc)){
					video_zhuanti_tv.setText("图文");
				}else if("1".equals(doc)){
					video_zhuanti_tv.setText("视频");
				}else if("2".equals(doc)){
					video_zhuanti_tv.setText("图集");
				}else if("3".equals(doc)){
					video_zhuanti_tv.setText("专题");
				}else{
					video_zhuanti_tv.setVisibility(View.GONE); 
				}
				if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
					imagesLayout.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.VISIBLE);
					ll_button_list.setVisibility(View.GONE);
					String url = currentNews.getPhoto();
					if(StringUtil.isNotEmpty(currentNews.getPhoto())){
						downImageView.setTag(url);
					}
					Utils.loadingImage(downImageView,url);
					String title=currentNews.getTitle();
					downTextViewTitle.setText(title);
				}else{//多图布局
					imagesLayout.setVisibility(View.VISIBLE);
					ll_button_list.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setText(currentNews.getTitle());
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews.getTitle())?View.GONE:View.VISIBLE);
					Utils.loadingImage(images1Img, photo);
					Utils.loadingImage(images2Img, photo2);
					if(CommonUtils.isNull(photo3)){
						images3Img.setVisibility(View.INVISIBLE);
					}else{
						images3Img.setVisibility(View.VISIBLE);
						Utils.loadingImage(images3Img, photo3);
					}
				}
				
				if (TextUtils.isEmpty(photo)){
					relativeLayout.setVisibility(View.GONE);
				}else
				relativeLayout.setVisibility(View.VISIBLE);
			}
			// Unlike the shifted versions, this type "4" block does not set downLayout; the feed
			// section keeps its previous visibility.
			if("4".equals(type)){  //按钮列表布局
				topLayout.setVisibility(View.GONE);
				categoryLayout.setVisibility(View.GONE);
				downNormalLayout.setVisibility(View.GONE);
				ll_button_list.setVisibility(View.VISIBLE);
				if(currentNews.getButtonlist() != null && ListUtil.isNotEmpty(currentNews.getButtonlist()) && ! TextUtils.isEmpty(currentNews.getTitle())){
					ll_button_list.setVisibility(View.VISIBLE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					tv_buttonlist_title.setText(currentNews.getTitle());
					GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 4);
					rv_buttonlist.setLayoutManager(mGridLayoutManager);
					HomeButtonListAdapter mHomeButtonListAdapter = new HomeButtonListAdapter(currentNews.getButtonlist(), mContext);
					rv_buttonlist.setAdapter(mHomeButtonListAdapter);
					// Jump type "0" navigates and "1" posts the bean on EventBus; the bean and its
					// jump type must both be non-null.
					Utils.replaceItemTouchListener(rv_buttonlist, new OnItemClickListener() {
						@Override
						public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
							NewsBean mNewBean = (NewsBean) adapter.getItem(position);
							LogUtil.e(TAG, "Jumptype========"+mNewBean.getJumptype());
							if(mNewBean.getJumptype().equals("0")) {
								String type = mNewBean.getType();
								System.out.println("---------" + type + "-------" + mNewBean.getTitle());
								if (!CommonUtils.isNull(type) && "xxxxx".equals(type)) {
									Intent intent = new Intent(mContext, ZhuanTiActivity.class);
									intent.putExtra("list_url", mNewBean.getContentUrl());
									mContext.startActivity(intent);
								} else {
									Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
									intent.putExtra("newsBean", mNewBean);
									intent.putExtra("type", "news");
									intent.putExtra("channelid", mNewBean.getContentID());
									mContext.startActivity(intent);
								}
							}else if(mNewBean.getJumptype().equals("1")){
								EventBus.getDefault().post(mNewBean);
							}
						}
					});
				}else{
					ll_button_list.setVisibility(View.GONE);
				}
			}
			//0 1 2 3布局以外
			if(!"0".equals(type) && !"1".equals(type) && !"2".equals(type) && !"3".equals(type) || "4".equals(type)){
				String photo=currentNews.getPhoto();
				String photo2=currentNews.getPhoto2();
				String photo3=currentNews.getPhoto3();
				// Fallback rows use the same photo2/photo3 test as the numbered types but set no
				// label and leave the button list and date as they were.
				if(CommonUtils.isNull(photo2) && CommonUtils.isNull(photo3)){//单图布局0
					imagesLayout.setVisibility(View.GONE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.VISIBLE);
					String url = currentNews.getPhoto();
					if(StringUtil.isNotEmpty(currentNews.getPhoto())){
						downImageView.setTag(url);
					}
					Utils.loadingImage(downImageView,url);
					downTextViewTitle.setText(currentNews.getTitle());
				}else{//多图布局
					imagesLayout.setVisibility(View.VISIBLE);
					myVideoLayout.setVisibility(View.GONE);
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setText(currentNews.getTitle());
					downNormalLayout.setVisibility(View.GONE);
					imagesTitleTv.setVisibility(CommonUtils.isNull(currentNews
							.getTitle())?View.GONE:View.VISIBLE);
					Utils.loadingImage(images1Img, photo);
					Utils.loadingImage(images2Img, photo2);
					if(CommonUtils.isNull(photo3)){
						images3Img.setVisibility(View.INVISIBLE);
					}else{
						images3Img.setVisibility(View.VISIBLE);
						Utils.loadingImage(images3Img, photo3);
					}
				}
			}
		}
	}
	
	/**
	 * Stores the list in mSlideList only; the carousel in convert reads topList, which only the
	 * four-argument constructor sets.
	 */
	public void setSlideList(ArrayList<NewsBean> slideList){
		mSlideList = slideList;
	}
	
	/**
	 * Appends the list to mList without removing duplicates, then calls the base notify so every
	 * row rebinds. A null list makes addAll throw a NullPointerException.
	 */
	public void notifyDataSetChanged(List<NewsBean> list){
		 this.mList.addAll(list);
		super.notifyDataSetChanged();
	}
	
	 /**
	  * The scroll callbacks are required by OnPageChangeListener and do nothing; only page
	  * selection carries state.
	  */
	 @Override
	    public void onPageScrollStateChanged(int arg0) {
		}

	    @Override
	    public void onPageScrolled(int arg0, float arg1, int arg2) {
	    }

		/**
		 * Reached through the carousel indicator when a slide becomes current. It updates the
		 * caption and records the index for the tap handler; position must be a valid topList
		 * index, which holds while viewList is built from the same topList.
		 */
		@Override
		public void onPageSelected(int position) {
			topTitle.setText(topList.get(position).getTitle());
			top_position=position;
		}
		/**
		 * Only "travel" and "food" change behaviour, by being passed as the carousel tap's intent
		 * type.
		 */
		public void setFrom(String from){
			this.from=from;
		}
	/**
	 * 图片广场图片点击事件
	 * @param bean
	 */
	public void launchImages(NewsBean bean,int position){
		Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
		intent.putExtra("newsBean",bean);
		intent.putExtra("type","news");
		mContext.startActivity(intent);
	}
	
	/**
	 * 广告点击事件
	 */
	public void launchAds(NewsBean bean){
		Intent intent = new Intent(mContext, WebAndRecyclerActivity.class);
		intent.putExtra("newsBean",bean);
		intent.putExtra("type","news");
		intent.putExtra("channelid",mCategoryMore.getChannelID());
		mContext.startActivity(intent);
	}
	

	/**
	 * Pager over gridViewList using the View-based PagerAdapter callbacks. Pages are added on
	 * instantiate and removed by position on destroy; the page view itself is the key, which
	 * isViewFromObject compares by identity.
	 */
	private PagerAdapter CategorypageAdapter= new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        @Override
        public int getCount() {
            // Read on every call, so replacing gridViewList in convert and then calling setAdapter
            // shows the new pages.
            return gridViewList.size();
    }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(gridViewList.get(position));
            return gridViewList.get(position);
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)gridViewList.get(position));
        }
        @Override
        public void finishUpdate(View arg0) {
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        // Neither pager saves or restores state; the pages are rebuilt on each bind instead.
        @Override
        public Parcelable saveState() {
            return null;
        }
        @Override
        public void startUpdate(View arg0) {
        }
	};
	
	/**
	 * Pager over the carousel's viewList with the same identity-key scheme as the category pager.
	 */
	private PagerAdapter pageAdapter=new PagerAdapter() {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return viewList.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			ImageView view=viewList.get(position); 
		    // A slide view may still be attached to a pager from an earlier bind. A View can have
		    // only one parent and addView throws IllegalStateException otherwise, so the view is
		    // detached first.
		    ViewParent vp =view.getParent();  
		     if(vp != null){  
		        ViewGroup parent = (ViewGroup)vp;  
		        parent.removeView(view);  
		    }  
		    ((ViewPager)container).addView(view);
			return viewList.get(position);
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View)viewList.get(position));
		}
		@Override
		public void finishUpdate(View arg0) {
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
	};

}
