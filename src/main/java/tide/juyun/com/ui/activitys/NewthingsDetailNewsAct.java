/*
 * Fetches one report by id from the server and renders its title, time and HTML body with inline
 * images. init stores the "id" extra, which getNewthingData needs, so it has to run before
 * initData. initData shows the loading view and hides the content, then starts the GET request. A
 * successful response passes the first result element to initNewthingData, which swaps visibility
 * back. The body goes through URLImageParser, which hands out URLDrawable placeholders and fills
 * them as images arrive.
 */
package tide.juyun.com.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.mellatro.R;

import okhttp3.Call;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.NewthingBeanxResult2;
import tide.juyun.com.bean.NewthingsBeanx;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

/**
 * 爆料详情新闻页面
 *
 */
public class NewthingsDetailNewsAct extends BaseActivity {
    /**
     * These fields are assigned and later cleared by NewthingsDetailNewsAct_ViewBinding, so they
     * are null before binding and after unbind.
     */
    @BindView(R.id.news_detail_layout)
    LinearLayout news_detail_layout;
    @BindView(R.id.news_detail_title)
    TextView news_detail_title;
    @BindView(R.id.news_detail_time)
    TextView news_detail_time;
    @BindView(R.id.news_detail_summary)
    TextView news_detail_summary;
    @BindView(R.id.loadingView)
    RelativeLayout loadingView;


    /**
     * Empty until init reads the "id" extra; it is sent as the contentid request parameter.
     */
    private String contentid = "";

    @Override
    public int setLayoutId() {
        return R.layout.newthings_detail_news;
    }

    @Override
    public void init() {
        contentid = getIntent().getStringExtra("id");
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The spinner stays visible and the content hidden until a response has at least one
        // non-null result.
        loadingView.setVisibility(View.VISIBLE);
        news_detail_layout.setVisibility(View.GONE);
        getNewthingData();
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.news_detail_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                finish();
                break;

        }
    }

    public void getNewthingData() {
        LogUtil.e(Tag, "走到这里了。。。");
        // Always asks for page "1" plus the stored contentid; the response is handled
        // asynchronously through StringCallback.
        Utils.OkhttpGet().url(NetApi.BAOLIAO_INFO)
                .addParams("page", "1")
                .addParams("contentid", contentid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the content layout stays GONE, so the user is left with an
                        // empty page and a short toast.
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(NewthingsDetailNewsAct.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        NewthingBeanxResult2 homeCommonBean = Utils.fromJson(response, NewthingBeanxResult2.class);
                        // A null or empty result list, or a null first element, skips rendering
                        // entirely and leaves the loading view showing.
                        if (homeCommonBean.getResult() != null && homeCommonBean.getResult().size() > 0) {
                            if (homeCommonBean.getResult().get(0) != null) {
                                initNewthingData(homeCommonBean.getResult().get(0));
                            }
                        }
                    }
                });
    }



    private Html.ImageGetter mImgGetter;
    /**
     * Reverses the visibility set in initData and fills the views from the first result.
     */
    private void initNewthingData(NewthingsBeanx newthingsBeanx) {
        loadingView.setVisibility(View.GONE);
        news_detail_layout.setVisibility(View.VISIBLE);
        news_detail_title.setText(newthingsBeanx.getTitle());
        news_detail_time.setText(newthingsBeanx.getTime());
        ImageLoader imageLoader= ImageLoader.getInstance();
        // The ImageLoader singleton is initialised here because URLImageParser uses it, and
        // Html.fromHtml on the next lines calls getDrawable at once for each img tag.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        URLImageParser urlImageParser = new URLImageParser(news_detail_summary);
        // Html.fromHtml calls urlImageParser.getDrawable once per img source, and each returned
        // drawable becomes an image span in the summary text.
        news_detail_summary.setText(Html.fromHtml(newthingsBeanx.getContent(),urlImageParser,null));
    }

    /**
     * 内容ImageGetter的实现类
     * @TypeName: URLImageParser
     */
    public class URLImageParser implements Html.ImageGetter {
        /**
         * TextView whose text holds the image spans; it is redrawn each time one of their bitmaps
         * arrives.
         */
        TextView mTextView;

        public URLImageParser(TextView textView) {
            this.mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned at once with no bitmap and zero bounds, so it takes no space and draws
            // nothing until the load finishes.
            final URLDrawable urlDrawable = new URLDrawable();
            // Only completion is overridden, and SimpleImageLoadingListener leaves the other
            // callbacks empty, so a failed load keeps its drawable empty and zero-sized.
            ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    urlDrawable.bitmap = loadedImage;
                    urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());//需要设置图片的大小，否则不显示
                    mTextView.invalidate();
                    // Setting the same text again makes the TextView lay out the spans afresh, so
                    // the new bounds from the line above take effect.
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }
    }

    /**
     * The bitmap is filled in after creation by the loader callback; until then draw paints
     * nothing.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                // Drawn at its natural size from the top-left of the bounds, without scaling to
                // the view width.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());//绘制图片。
            }
        }
    }
}
