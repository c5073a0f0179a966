/*
 * Shows the photos passed in the launching intent as a swipeable pager with one full-screen page
 * per photo, starting at the page the caller asked for. onCreate runs three steps in order: find
 * the views and build the adapter, read the list and start position from the extras, then attach
 * the adapter and jump to that position. The adapter and the page listener share the activity's
 * photoList and currentPosition fields. The adapter makes each page on demand and hands it the
 * whole list plus its index. The cancel icon closes the screen.
 */
package com.calberia.juxian.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.calberia.juxian.R;
import com.calberia.juxian.fragment.PhotoPreviewFragment;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ImageTextBean;
import com.calberia.juxian.bean.PhotoBean;

import java.util.List;

/**
 * 图片查看Activity
 */
public class ImagePreviewActivity extends BaseFragmentActivity {

    private static final String TAG = "PreviewActivity";
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Starts from the position_extra value and then follows the user's swipes, because
     * onPageSelected writes each newly selected page index here.
     */
    private int currentPosition = 0;
    private ImagePreviewActivity activity = this;
    private List<PhotoBean> photoList;
    private ImageTextBean imageTextBean;
    private int itemId;
    private ImageView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.juxian_activity_image_preview);
        // initViews must run first, since setupViewPager uses the adapter it creates, and
        // readIntentExtras must run before setupViewPager so getCount sees the list when the
        // adapter is attached.
        initViews();
        readIntentExtras();
        setupViewPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    }

    /**
     * 读取Extras
     */
    @SuppressWarnings("unchecked")
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The unchecked cast relies on the caller putting a serializable List of PhotoBean
            // under this key, and a missing extra leaves photoList null.
            photoList = (List<PhotoBean>) intent.getSerializableExtra("selected_path_extra");
            itemId = intent.getIntExtra("id", 0);
            currentPosition = intent.getIntExtra("position_extra", 0);
            if(photoList == null || photoList.isEmpty()) {
                // finish() does not stop onCreate, so setupViewPager still runs, and getCount
                // reports 0 pages for a null list.
                finish();
            }
        }
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.invalidate();
        pagerAdapter.notifyDataSetChanged();
        // ViewPager clamps the requested item into the range 0 to count minus 1, so with 3 photos
        // a position of 7 opens the last page.
        viewPager.setCurrentItem(currentPosition);
        //ViewPager滚动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //滚动事件
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            //页面选中事件
            @Override
            public void onPageSelected(int arg0) {
                //标记当前位置
                currentPosition = arg0;
            }
            //页面滚动状态改变
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Leaves outState untouched and does not call super, so neither the pager's fragment state nor
     * currentPosition is written into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	
    }
    
    /**
     * FragmentStatePagerAdapter drops pages that scroll out of range and calls getItem again when
     * they come back, so each call builds a fresh fragment.
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Fragment.instantiate creates the fragment through its no-argument constructor, and
            // the index and shared list are then set directly on the instance.
            PhotoPreviewFragment fragment =
                    (PhotoPreviewFragment) Fragment.instantiate(ImagePreviewActivity.this,
                            PhotoPreviewFragment.class.getName());
            fragment.setPosition(i);
            fragment.setPhotoList(photoList);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list gives 0 pages, so the pager still works when the extras were missing.
            return photoList == null ? 0 : photoList.size();
        }
    }
}
