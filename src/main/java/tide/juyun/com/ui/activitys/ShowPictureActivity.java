/*
 * Full-screen image viewer. init reads a JSON array of image URLs and a start index from the
 * launching intent. initView finds the pager and the page label. initData attaches an adapter over
 * that list, jumps to the start page and writes the label. initListener keeps the label in step as
 * the user swipes. The list filled in init gives both the adapter's page count and the label's
 * total, so it must be read before initData runs.
 */
package tide.juyun.com.ui.activitys;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellatro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import tide.juyun.com.base.BaseActivity;

/**
 * 功能:帖子/相册的多图浏览（extras：imgdatas 图片地址的 json 数组，position 当前图片），点击图片关闭
 */
public class ShowPictureActivity extends BaseActivity {
    private ViewPager view_pager;
    private TextView tv_page;
    /**
     * Starts empty, so a missing extra leaves a pager with no pages instead of a null list.
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    private int mPosition;

    @Override
    public int setLayoutId() {
        return R.layout.activity_show_picture;
    }

    @Override
    public void init() {
        String imgdatas = getIntent().getStringExtra("imgdatas");
        mPosition = getIntent().getIntExtra("position", 0);
        if (imgdatas != null) {
            // The anonymous TypeToken subclass carries the generic type ArrayList<String> into
            // Gson at run time.
            mImageList = new Gson().fromJson(imgdatas, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
    }

    @Override
    public void initView() {
        view_pager = findView(R.id.view_pager);
        tv_page = findView(R.id.tv_page);
    }

    @Override
    public void initData() {
        view_pager.setAdapter(new PicturePagerAdapter());
        view_pager.setCurrentItem(mPosition);
        // The label is 1-based: start position 2 in a list of 5 reads "3/5". With no extras at all
        // it reads "1/0".
        tv_page.setText(mPosition + 1 + "/" + mImageList.size());
    }

    @Override
    public void initListener() {
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Same 1-based format as the first label, refreshed each time a new page is
                // selected.
                tv_page.setText(position + 1 + "/" + mImageList.size());
            }
        });
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a bare ImageView made on demand. It is also the key object returned to
            // the pager, which is why isViewFromObject compares by identity.
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the image closes the viewer.
                    finish();
                }
            });
            // Universal Image Loader fills the view asynchronously, so the page stays blank until
            // the image arrives.
            ImageLoader.getInstance().displayImage(mImageList.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Drops pages the pager has released. instantiateItem builds them again when they come
            // back into range.
            container.removeView((View) object);
        }
    }
}
