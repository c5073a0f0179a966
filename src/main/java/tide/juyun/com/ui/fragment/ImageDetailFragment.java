/*
 * Gallery pager over a list of ImageBean items. Each page is an ImageView loaded from the best URL
 * available on its bean. Each page change posts an ImagePosChangeEvent on the default EventBus
 * with the position, the list size and that bean's summary, so the gallery screen can update its
 * counter and caption. The list comes in through the two-argument constructor; the no-argument one
 * leaves it empty.
 */
package tide.juyun.com.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mellatro.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.ImageBean;
import tide.juyun.com.bean.event.ImagePosChangeEvent;

/**
 * 图集：左右滑动看大图，翻页时通知图集页更新页码和说明
 */
public class ImageDetailFragment extends BaseFragment {
    private ViewPager view_pager;
    private List<ImageBean> mList = new ArrayList<>();
    private String mTitle = "";

    /**
     * Lets the framework recreate the fragment. A fragment rebuilt this way has an empty list and
     * an empty title.
     */
    public ImageDetailFragment() {
    }

    /**
     * The annotation silences the lint check that rejects fragment constructors with arguments.
     */
    @SuppressLint("ValidFragment")
    public ImageDetailFragment(List<ImageBean> list, String title) {
        mList = list;
        mTitle = title;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_image_detail;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        view_pager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void initData() {
        view_pager.setAdapter(new ImagePagerAdapter());
    }

    @Override
    public void initListener() {
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is 0-based and the list size is sent alongside it, so the receiver
                // builds the display text itself.
                EventBus.getDefault().post(new ImagePosChangeEvent(position, mList.size(), mList.get(position).getPicssummary()));
            }
        });
    }

    /**
     * 有大图用大图，否则用中图、小图
     */
    private String getImageUrl(ImageBean bean) {
        // TextUtils.isEmpty treats null and "" alike, so a missing large URL falls through to the
        // medium one, then to the small one. If picbsurl is empty and picmsurl holds a URL, the
        // medium URL is used. When all three are empty, the small value is returned as it is.
        if (!TextUtils.isEmpty(bean.getPicbsurl())) {
            return bean.getPicbsurl();
        }
        if (!TextUtils.isEmpty(bean.getPicmsurl())) {
            return bean.getPicmsurl();
        }
        return bean.getPicssurl();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView per page, returned as the pager's key object to match the identity
            // test in isViewFromObject.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(getImageUrl(mList.get(position)), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches a page the pager no longer keeps. instantiateItem rebuilds it when it is
            // needed again.
            container.removeView((View) object);
        }
    }
}
