/*
 * Shows a three-tab screen for collections, reading history and push history, each tab a fragment
 * in a ViewPager with a MagicIndicator title strip above it. init builds the tab descriptors in
 * newsList and the fragments in fragmentList in matching order. initIndicatorZomm then wires the
 * title strip and opens the tab named by the "showtype" intent extra. The edit button toggles an
 * edit state and posts it as a CollectHistoryDeleEvent over EventBus; the event is sent only when
 * an OnDeleteButtonListner has been registered.
 */
package tide.juyun.com.ui.activitys;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.event.CollectHistoryDeleEvent;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.ui.fragment.CollectionHistoryFragment;
import tide.juyun.com.ui.fragment.ReadHistoryFragment;
import tide.juyun.com.ui.view.theme.ColorTextView;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class CollectHistoryActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Set to each index as titles are built, then overwritten with the start tab parsed from
     * showType.
     */
    private int currentPosition;
    @BindView(R.id.title_name)
    ColorTextView title_name;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    /**
     * Tab index as a string, "0" to "2"; it is later read with Integer.parseInt, so a non-numeric
     * extra would throw NumberFormatException there.
     */
    private String showType = "0";
    @BindView(R.id.tablayout)
    MagicIndicator tablayout;

    /**
     * Tab descriptors; entry i gives the title for fragment i in fragmentList.
     */
    public List<CategoryMore> newsList = new ArrayList<CategoryMore>();
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Only tested for null in onClick; it is set through OnSetDeleteButtonListner.
     */
    private OnDeleteButtonListner mListner;
    //是否打开编辑
    private boolean isOpen = false;

    @Override
    public int setLayoutId() {
        return R.layout.collectionhistory;
    }

    @Override
    public void initView() {
    }

    @Override
    public void init() {
        // A missing or empty extra falls back to the first tab.
        showType = getIntent().getStringExtra("showtype");
        if (TextUtils.isEmpty(showType)) {
            showType = "0";
        }
        // Builds types "0", "1" and "2", so each tab's position equals its type.
        for (int i = 0; i < 3; i++) {
            CategoryMore category = new CategoryMore();
            category.setType("" + i);
            if (i == 0) {
                category.setChannelName("我的收藏");
            }
            if (i == 1) {
                category.setChannelName("阅读历史");
            }
            if (i == 2) {
                category.setChannelName("推送历史");
            }
            newsList.add(category);
        }
        if (!ListUtil.isEmpty(newsList)) {
            fragmentList = new ArrayList<>();
            // Tab 2 reuses CollectionHistoryFragment with argument 1, while tab 0 uses it with
            // argument 0.
            fragmentList.add(CollectionHistoryFragment.getInstance(0));
            fragmentList.add(ReadHistoryFragment.getInstance(1));
            fragmentList.add(CollectionHistoryFragment.getInstance(1));
            viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList));
            // With three pages, a limit of 2 keeps the views of every page alive from any
            // position, so switching tabs does not rebuild them.
            viewPager.setOffscreenPageLimit(2);
            tablayout.setBackgroundColor(Color.parseColor("#ffffff"));
            initIndicatorZomm();
        }
    }

    @Override
    public void initData() {

    }

    private void initIndicatorZomm() {
        tablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode together with the equal weights from getTitleWeight spreads the three titles
        // evenly over the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList == null ? 0 : newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                currentPosition = index;
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The title text comes from newsList, the same list getCount sizes, so each index
                // is in range.
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                simplePagerTitleView.setTextSize(16.0f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title only moves the pager to that index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // fixed line width mode, width set below
                indicator.setMode(2);
                // 20 dp converted to pixels for the screen density.
                indicator.setLineWidth(Utils.dip2px(20));
                indicator.setColors(getResources().getColor(R.color.main_blue));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        tablayout.setNavigator(commonNavigator);
        // Always non-empty after init; for example, showtype "2" opens push history at index 2.
        if (!TextUtils.isEmpty(showType)) {
            currentPosition = Integer.parseInt(showType);
            viewPager.setCurrentItem(Integer.parseInt(showType));
            // The indicator is told the start page directly because it is bound to the pager only
            // on the next line.
            tablayout.onPageSelected(Integer.parseInt(showType));
        }
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.tv_delete, R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                // Second press: leaves edit mode, restores the title and button text, and posts
                // event 0.
                if (isOpen) {
                    title_name.setText("收藏/历史");
                    tv_delete.setText("编辑");
                    if (mListner != null) {
                        LogUtil.e(Tag, "走这里了");
                        EventBus.getDefault().post(new CollectHistoryDeleEvent(0));
                    }
                    isOpen = false;
                    return;
                }
                // First press: enters edit mode, shows the cancel text, and posts event 1.
                tv_delete.setText("取消");
                title_name.setText("编辑收藏/历史");
                if (mListner != null) {
                    LogUtil.e(Tag, "走这里了");
                    EventBus.getDefault().post(new CollectHistoryDeleEvent(1));
                }
                isOpen = true;
                break;
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from MyApplication after normal teardown.
        MyApplication.getInstance().unregisterActivity(this);
    }

    /**
     * Serves the fixed fragment list; getPageTitle reads newsList at the same position, so both
     * lists must share size and order.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsList.get(position).getChannelName();
        }
    }

    /**
     * Callback type for edit mode changes; this class stores one but never calls openDelete or
     * closeDelete itself.
     */
    public interface OnDeleteButtonListner {
        void openDelete(int currentItem);

        void closeDelete(int currentItem);
    }

    public void OnSetDeleteButtonListner(OnDeleteButtonListner mListner) {
        this.mListner = mListner;
    }
}
