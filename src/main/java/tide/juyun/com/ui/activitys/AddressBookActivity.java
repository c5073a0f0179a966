/*
 * Shows two pages, a FocusCountLeftFragment at index 0 and a FocusCountRigFragment at index 1,
 * both created with NetApi.TOPIC_WATCH_INFO, in a ViewPager under a two-tab MagicIndicator. An
 * inline CommonNavigatorAdapter supplies the tabs: plain text titles that switch the pager when
 * clicked, and a fixed-width line indicator. The starting page is applied to both the pager and
 * the indicator before ViewPagerHelper.bind is called.
 */
package tide.juyun.com.ui.activitys;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.ui.fragment.FocusCountLeftFragment;
import tide.juyun.com.ui.fragment.FocusCountRigFragment;
import tide.juyun.com.utils.Utils;

/**
 * 功能:关注/粉丝两个列表（extra：position 0 关注，1 粉丝）
 */
public class AddressBookActivity extends BaseActivity {
    /**
     * Title order must match the fragment order in fragmentList, because both are looked up by the
     * same index.
     */
    private static final String[] TITLES = {"关注", "粉丝"};
    private ViewPager viewPager;
    private MagicIndicator tablayout;
    private List<Fragment> fragmentList = new ArrayList<>();
    private int mPosition;

    @Override
    public int setLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void init() {
        // Defaults to page 0 when the extra is absent.
        mPosition = getIntent().getIntExtra("position", 0);
        // fragmentList must be filled before the pager adapter asks for pages; the list index is
        // the page index.
        fragmentList.add(FocusCountLeftFragment.getInstance(0, NetApi.TOPIC_WATCH_INFO));
        fragmentList.add(FocusCountRigFragment.getInstance(1, NetApi.TOPIC_WATCH_INFO));
    }

    @Override
    public void initView() {
        viewPager = findView(R.id.viewPager);
        tablayout = findView(R.id.tablayout);
        TextView title_name = findView(R.id.title_name);
        title_name.setText("关注/粉丝");
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        initIndicator();
    }

    private void initIndicator() {
        tablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setTextSize(16.0f);
                // The normal colour shows immediately. The selected colour appears only when a
                // title is fully selected, because SimplePagerTitleView does not blend between the
                // two.
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each click moves the pager to that
                        // title's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 2 is LinePagerIndicator.MODE_EXACTLY, so the bar has the width set below
                // and is centred under each title.
                indicator.setMode(2);
                indicator.setLineWidth(Utils.dip2px(20));
                // With a single colour, the colour cycling in LinePagerIndicator always picks this
                // same colour.
                indicator.setColors(getResources().getColor(R.color.main_blue));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // This matches the inherited default, so both tabs get equal weight.
                return 1.0f;
            }
        });
        // The navigator must be attached first; MagicIndicator drops onPageSelected while it has
        // no navigator.
        tablayout.setNavigator(commonNavigator);
        // These two calls run before ViewPagerHelper.bind, so the indicator is told about the
        // starting page directly here.
        viewPager.setCurrentItem(mPosition);
        tablayout.onPageSelected(mPosition);
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // The back icon closes the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * getCount follows fragmentList, so its size must equal TITLES.length for the pages and tabs
     * to match.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
