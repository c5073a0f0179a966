/*
 * Shows a news list in one of two modes. If topList has entries, row 0 becomes a paged carousel of
 * topList images with a title, and row n shows mList entry n-1 with its status and shortened
 * content. Otherwise each row binds its own item, with review-status badges. The carousel state is
 * held on the adapter: viewList holds the pager's pages, topTitle and top_position are updated by
 * onPageSelected, and a single tap opens NewsDetailActivity for the current page. The pager
 * callbacks write to topTitle, so row 0 must have been bound before a page change arrives.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.NewthingsBeanx;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.ui.view.ChildViewPager;
import tide.juyun.com.ui.view.lib.CirclePageIndicator;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.StringUtil;
import tide.juyun.com.utils.Utils;

public class NewthingsAdapter extends BaseQuickAdapter<NewthingsBeanx> implements ViewPager.OnPageChangeListener {
    /**
     * Title view of the carousel row, stored when row 0 binds so onPageSelected can change its
     * text.
     */
    TextView topTitle;
    /**
     * Index of the carousel page on screen; the single-tap handler reads it to pick which topList
     * entry to open.
     */
    private int top_position =0;
    private  List<NewthingsBeanx> mList=new ArrayList<>();
    /**
     * One ImageView per topList entry, rebuilt each time row 0 binds; pageAdapter serves pages
     * from this list.
     */
    private List<ImageView> viewList=new ArrayList<>();
    private  List<NewthingsBeanx> topList=new ArrayList<>();


    /**
     * data goes to the base adapter and is also kept as mList; topList feeds only the carousel.
     */
    public NewthingsAdapter(Context mContext, List<NewthingsBeanx>  topList, List<NewthingsBeanx> data) {
        super(R.layout.newsthing_item_layout, data);
        this.mList = data;
        this.topList = topList;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewthingsBeanx item) {
        final ChildViewPager newsGallery = (ChildViewPager) helper.getView(R.id.newsGallery);
        final CirclePageIndicator indicator = (CirclePageIndicator) helper.getView(R.id.indicator_news);
        final FrameLayout topLayout = (FrameLayout) helper.getView(R.id.topLayout);
        final TextView topTitle = (TextView) helper.getView(R.id.topTitle);
        final LinearLayout downLayout = (LinearLayout) helper.getView(R.id.downLayout);
        final ImageView downImageView = (ImageView) helper.getView(R.id.downImageView);
        final TextView downTextViewTitle = (TextView) helper.getView(R.id.downTextViewTitle);
        final TextView downTextViewContent = (TextView) helper.getView(R.id.downTextViewContent);
        final ImageView  videoMark = (ImageView) helper.getView(R.id.video_flag_img);
        final RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.relativeLayout);
        final TextView baoliao_time = (TextView) helper.getView(R.id.baoliao_time_tv);
        TextView down_zhuanti_tv=(TextView)helper.getView(R.id.down_zhuanti_tv);
        TextView down_zhuanti_tv2=(TextView)helper.getView(R.id.down_zhuanti_tv2);
        baoliao_time.setVisibility(View.VISIBLE);
        // Layout position counts row 0, which is why the carousel branch offsets other rows by
        // one.
        int position = helper.getLayoutPosition();
        if (ListUtil.isNotEmpty(topList) ) {
            if (position == 0) {
                this.topTitle = topTitle;
                downLayout.setVisibility(View.GONE);//底部LinearLayout隐藏
                if (ListUtil.isNotEmpty(topList)) {
                    // Cleared first so that binding row 0 again does not add a second set of
                    // pages.
                    viewList.clear();
                    topLayout.setVisibility(View.VISIBLE);//顶部FrameLayout显示
                    for (NewthingsBeanx newsBean : topList) {
                        ImageView imageView = new ImageView(mContext);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (StringUtil.isNotEmpty(newsBean.getPhoto())) {
                            Utils.loadingImage(imageView,newsBean.getPhoto());
                        } else {
                            // With no photo URL, the logo is centred instead of stretched.
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            imageView.setImageResource(R.mipmap.logo_jushi);
                        }
                        viewList.add(imageView);
                    }
                    topTitle.setText(topList.get(0).getTitle());
                    // The adapter is set before the indicator so the indicator can read the page
                    // count.
                    newsGallery.setAdapter(pageAdapter);
                    indicator.setViewPager(newsGallery);
                    indicator.setOnPageChangeListener(this);
                    newsGallery.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                        @Override
                        public void onSingleTouch(View v) {
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            // Because top_position follows the selected page, tapping while page 2
                            // is shown opens topList.get(2).
                            intent.putExtra("newsBean", (Serializable) topList.get(top_position));
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            } else {
                // Row 0 is the carousel, so for example position 3 binds mList.get(2).
                NewthingsBeanx NewsBean = mList.get(position - 1);
                topLayout.setVisibility(View.GONE);
                downLayout.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(NewsBean.getVideo())){
                    videoMark.setVisibility(View.VISIBLE);
                }else{
                    videoMark.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmpty(NewsBean.getPhoto())) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    String url = NewsBean.getPhoto();
                    // The URL is stored as the view's tag alongside the load request.
                    downImageView.setTag(url);
                    Utils.loadingImage(downImageView,url);
                } else {
                    relativeLayout.setVisibility(View.GONE);
                }
                downTextViewTitle.setText(NewsBean.getTitle());
                String  status_tv=NewsBean.getStatus();
                if ("0".equals(status_tv)){
                    SpannableString spanString = new SpannableString("未审核");
                    BackgroundColorSpan span = new BackgroundColorSpan(Color.YELLOW);
                    spanString.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With status "0" the time is shown with a trailing space; any other status
                    // shows the plain time.
                    baoliao_time.setText(NewsBean.getTime()+ " ");
                }else{
                    baoliao_time.setText(NewsBean.getTime());
                }
                String downtextcontent=NewsBean.getContent();
                // Content longer than 30 characters is cut: a 45-character text shows its first 30
                // followed by "...".
                if(downtextcontent.length()>30){
                    downTextViewContent.setText(downtextcontent.subSequence(0, 30) + "...");
                }else{
                    downTextViewContent.setText(downtextcontent);
                }


            }
        }  else {
            // List mode: no carousel, and every row shows its own item.
            topLayout.setVisibility(View.GONE);
            downLayout.setVisibility(View.VISIBLE);

            if (StringUtil.isNotEmpty(item.getVideo())){
                videoMark.setVisibility(View.VISIBLE);
            }else{
                videoMark.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(item.getPhoto())) {
                String url = item.getPhoto();
                // CENTER_CROP is set in both branches so a recycled view never keeps an earlier
                // scale type.
                downImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                downImageView.setTag(url);
                Utils.loadingImage(downImageView,url);
            } else {
                downImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                downImageView.setImageResource(R.mipmap.logo_jushi);
            }

            downTextViewTitle.setText(item.getTitle());
          int status=item.getBaoliaostatus();
            // Concatenating with an empty string turns the time into text.
            baoliao_time.setText(""+item.getTime());
            String downtextcontent=item.getContent();
            if(downtextcontent.length()>30){
                downTextViewContent.setText(downtextcontent.subSequence(0, 30) + "...");
                downTextViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }else{
                // Only short content is parsed as HTML; long content is cut as plain text.
                downTextViewContent.setText(Html.fromHtml(downtextcontent));
                downTextViewContent.setEllipsize(TextUtils.TruncateAt.END);
            }
            // Status 0 shows "未审核" unselected, 1 shows "已通过" selected, and 2 hides the first badge
            // and shows the second; any other value changes neither badge.
            if(status==0){
                down_zhuanti_tv.setSelected(false);
                down_zhuanti_tv.setText("未审核");
                down_zhuanti_tv2.setVisibility(View.GONE);
                down_zhuanti_tv.setVisibility(View.VISIBLE);
            }else if(status==1){
                down_zhuanti_tv.setSelected(true);
                down_zhuanti_tv.setText("已通过");
                down_zhuanti_tv.setVisibility(View.VISIBLE);
                down_zhuanti_tv2.setVisibility(View.GONE);
            }else if(status==2){
                down_zhuanti_tv.setVisibility(View.GONE);
                down_zhuanti_tv2.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Pages are the prebuilt ImageViews themselves, so each page key is the view and
     * isViewFromObject compares by identity.
     */
    private PagerAdapter pageAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Page count follows viewList, which matches the size of topList after row 0 binds.
            return viewList.size();
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewList.get(position));
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        // No pager state is kept across saves; the pages are rebuilt from topList when row 0
        // binds.
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    };

    @Override
    public void onPageScrollStateChanged(int pos) {
    }

    @Override
    public void onPageScrolled(int pos, float arg1, int arg2) {
    }

    /**
     * Runs on page changes passed through the indicator; it updates the shared title and records
     * the index for the tap handler.
     */
    @Override
    public void onPageSelected(int arg0) {
        topTitle.setText(topList.get(arg0).getTitle());//滚动图标题滚动设置
        top_position =arg0;
    }

}
