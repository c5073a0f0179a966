/*
 * Supplies one GalleryPhotoFragment per image to a ViewPager through FragmentStatePagerAdapter.
 * Each fragment receives the whole image list and its own index, and the page count follows the
 * list size.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.ui.fragment.GalleryPhotoFragment;

/**
 * 图集详情页ViewPager的Adapter
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "GalleryPagerAdapter";
    private Context mContext;
    private ArrayList<NewsBean> mImages;

    public GalleryPagerAdapter(Context context, FragmentManager fm,
                               ArrayList<NewsBean> images) {

        super(fm);
        this.mContext = context;
        this.mImages = images;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds the fragment by class name; the state adapter may drop
        // off-screen fragments and call getItem again when the page comes back.
        GalleryPhotoFragment fragment = (GalleryPhotoFragment) Fragment
            .instantiate(mContext, GalleryPhotoFragment.class.getName());

        fragment.setPosition(position);
        fragment.setImages(mImages);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mImages == null ? 0 : mImages.size();
    }
}
