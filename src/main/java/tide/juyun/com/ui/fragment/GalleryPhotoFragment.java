/*
 * Displays one photo from a list of news items and opens that item's detail page when the photo is
 * tapped. The owner must call setImages and setPosition before the activity is created, because
 * the photo is loaded only once, in onActivityCreated. By then onViewCreated has bound the
 * ImageView, attached the click listener and built the loader options. Universal Image Loader
 * fetches the photo URL with memory and disk caching.
 */
package tide.juyun.com.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.utils.LogUtil;

public class GalleryPhotoFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "GalleryPhotoFragment";

    private ImageView mGalleryImg;
    private Activity mActivity;

    // 默认选中的是第一张
    private int mSelectedPos = 0;

    /**
     * setImages stores the caller's list reference itself, not a copy.
     */
    private ArrayList<NewsBean> mImages;

    private DisplayImageOptions mOptions;

    private ImageLoader mImageLoader = ImageLoader
            .getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that onClick can start the detail activity.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_photo,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initEvents();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDisplay();
    }

    private void initViews(View view) {
        mGalleryImg = (ImageView) view.findViewById(R.id.gallery_img);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory each
        // decoded photo takes.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .cacheInMemory(true).build();
    }

    private void initEvents() {
        mGalleryImg.setOnClickListener(this);
    }

    private void initDisplay() {
        // Shows nothing unless the list holds the selected index; with 3 images, position 3 or
        // higher leaves the view blank.
        if (mImages != null && !mImages.isEmpty() && (mImages.size() > mSelectedPos)) {
            LogUtil.e(TAG, mImages.get(mSelectedPos).getPhoto());
            mImageLoader.displayImage(mImages.get(mSelectedPos).getPhoto(),
                    mGalleryImg, mOptions);
        }

    }


    public void setPosition(int position) {
        mSelectedPos = position;
    }

    public void setImages(ArrayList<NewsBean> images) {
        mImages = images;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_img:
                LogUtil.i(TAG, "click pos-->" + String.valueOf(mImages.get(mSelectedPos)));
                // Opens the detail page of the selected item with a fixed title; a null entry at
                // that position does nothing.
                NewsBean lunbo = mImages.get(mSelectedPos);
                if (lunbo != null) {
                    if (lunbo.getContentUrl() == null) {
                        NewsDetailActivity.startActivityByUrl(mActivity, lunbo, "内容详情", true, true, false, null);
                    } else {
                        NewsDetailActivity.startActivityByUrl(mActivity, lunbo, "内容详情", true, true, false, null);
                    }
                }

                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
