/*
 * Full-screen pager that browses a list of image paths, starts at a given index and shows a
 * current/total counter. init reads the paths, the start index and the source image's size and
 * screen position from the Intent, and finishes at once if no paths arrive. initData attaches a
 * PhotoPagerAdapter whose pages are BigPhotoFragment instances that all share the whole list and
 * that geometry. Single taps and the back key are passed to an EndCurrentImageListener registered
 * through setfinishOnclick. That listener, not this activity, decides when the screen closes.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.ui.fragment.BigPhotoFragment;
import tide.juyun.com.ui.view.ChildViewPager;
import tide.juyun.com.utils.StatusBarUtil;

public class PreviewActivity extends BaseActivity {
    private static final String TAG = "PreviewActivity";
    @BindView(R.id.tv_page)
    TextView tv_page;
    @BindView(R.id.view_pager)
    ChildViewPager view_pager;
    private PhotoPagerAdapter mPagerAdapter;
    private ArrayList<String> mSelectedList;
    private int mPosition;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Called without a null check from the tap handler and from onBackPressed, so it has to be
     * registered before either can happen.
     */
    EndCurrentImageListener listener;
    private int width;
    private int height;
    private float mScaleX;
    private float mScaleY;
    /**
     * width, height, mLeft and mTop come from the width, height, locationX and locationY extras,
     * default to 0, and are handed unchanged to every page.
     */
    private int mLeft;
    private int mTop;

    @Override
    public int setLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void init() {
        // Paired with unregisterActivity in onDestroy.
        MyApplication.getInstance().registerActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.black), 0);
        Intent intent = getIntent();
        if (intent != null) {
            mSelectedList = (ArrayList<String>) intent.getSerializableExtra("selected_path_extra");
            mPosition = intent.getIntExtra("position_extra", 0);
            // A null or empty list ends the activity here, and the return skips the geometry and
            // counter setup.
            if (mSelectedList == null || mSelectedList.isEmpty()) {
                finish();
                return;
            }
            mScreenWidth = getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = getResources().getDisplayMetrics().heightPixels;
            width = intent.getIntExtra("width", 0);
            height = intent.getIntExtra("height", 0);
            mLeft = getIntent().getIntExtra("locationX", 0);
            mTop = getIntent().getIntExtra("locationY", 0);
            // The counter is 1-based: start index 0 with 3 images shows 1/3.
            tv_page.setText(mPosition + 1 + "/" + mSelectedList.size());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        initDisplay();
    }

    @Override
    public void initListener() {
        view_pager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
            @Override
            public void onSingleTouch(View v) {
                listener.onFinish();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back closes the screen only if the registered listener
        // does so.
        listener.onFinish();
    }

    /**
     * 初始化图片
     */
    private void initDisplay() {
        view_pager.setAdapter(mPagerAdapter);
        view_pager.invalidate();
        // setCurrentItem comes after the adapter is attached; without pages there would be no item
        // to move to.
        mPagerAdapter.notifyDataSetChanged();
        //初始化当前页面
        view_pager.setCurrentItem(mPosition);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the counter and mPosition in step with swipes: page i=2 of 5 shows 3/5.
                tv_page.setText(i + 1 + "/" + mSelectedList.size());
                mPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 图片适配器
     */
    private class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment that holds the whole list plus its own index.
            // FragmentStatePagerAdapter can destroy and recreate pages during swiping, which calls
            // this again.
            BigPhotoFragment fragment = (BigPhotoFragment) Fragment.instantiate(PreviewActivity.this,
                    BigPhotoFragment.class.getName());
            fragment.setPosition(position);
            fragment.setImages(mSelectedList);
            fragment.setImageMsg(width, height, mLeft, mTop);
            return fragment;
        }

        @Override
        public int getCount() {
            // Guards against a null list, which gives an empty pager instead of an exception.
            return mSelectedList == null ? 0 : mSelectedList.size();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregisterActivity(this);


    }

    public void setfinishOnclick(EndCurrentImageListener endCurrentImageListener) {
        // Replaces any earlier listener; only one receives tap and back events.
        listener = endCurrentImageListener;
    }

    public interface EndCurrentImageListener {
        public void onFinish();
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "多图浏览");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the start of the page for Baidu Mobile Stats; onPause marks the end under the same
        // name.
        StatService.onPageStart(this, "多图浏览");
    }
}
