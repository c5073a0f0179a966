/*
 * Shows a list of photos in a swipeable pager, opening at the photo index passed in the launching
 * Intent. onCreate reads the "image" parcelable list and the "position" int extras, then hands the
 * list to a fragment pager adapter that builds one photo fragment per item from its big-image
 * value. mPosition follows the page the user selects, and tapping the back image closes the
 * screen.
 */
package com.live.tidemedia.juxian.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.live.tidemedia.juxian.R;
import com.live.tidemedia.juxian.fragment.PhotoFragmentFactory;
import com.live.tidemedia.juxian.util.LogUtil2;
import com.live.calberia.juxian.bean.DynamicBean;

import java.util.ArrayList;

public class ImageViewPageActivity extends AppCompatActivity {
  private ImageViewPageActivity mActivity=this;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jx_activity_image_view_page);
    // The flag is applied only when SDK_INT is above 19, so API 19 and lower keep the default
    // window.
    if(Build.VERSION.SDK_INT>19)
    {
      // translucent status bar
      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
      // OR-ing the flag in keeps any flags already set on the window attributes.
      localLayoutParams.flags |= 0x4000000;
    }
    viewPager=(ViewPager) findViewById(R.id.view_pager);
    imageBack=(ImageView) findViewById(R.id.imageback);
    imageBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    Intent intent = getIntent();
    // When the "image" extra is absent this is null, and getCount then reports 0 pages.
    imageList = intent.getParcelableArrayListExtra("image");
    // Defaults to 0 when no position extra is sent, so the pager opens on the first photo.
    mPosition = intent.getIntExtra("position", 0);
    PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), imageList, mPosition);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(mPosition);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        // The adapter keeps its own copy of the starting position, which this update does not
        // change.
        mPosition = i;
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }
    });
  }
  ViewPager viewPager;
  private ImageView imageBack;
  private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imageList;
  private int size;
  private int mPosition;
  private String url;
  private static class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imgList;
    private int position;

    private PagerAdapter(FragmentManager fm, ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> imgList, int position) {
      super(fm);
      this.imgList = imgList;
      this.position = position;
    }

    @Override
    public int getCount() {
      // A null list is treated as an empty one.
      return (imgList == null) ? 0 : imgList.size();
    }

    @Override
    public Fragment getItem(int i) {
      LogUtil2.log("位置是===========》" + i+"id======================>"+position);
      // FragmentPagerAdapter calls this with i from 0 to getCount() minus 1.
      return PhotoFragmentFactory.newInstance(imgList.get(i).getBig());
    }
  }
}
