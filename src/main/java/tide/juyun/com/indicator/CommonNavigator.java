/*
 * Lays out one title view per adapter item in a horizontal row, with an optional indicator layer,
 * and mirrors a pager's scroll callbacks onto them. init builds the views; onPageScrolled,
 * onPageSelected and onPageScrollStateChanged then share mSelectedIndex, mLastIndex and
 * mScrollState to decide how strongly each title is selected. In adjust mode titles share the
 * width by weight and nothing scrolls; otherwise a HorizontalScrollView keeps the current title at
 * mScrollPivotX of its width. Title views must also implement IPagerTitleView and the indicator
 * must be a View, because both are cast.
 */
package tide.juyun.com.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航：标题项横排（可横向滚动，或平分宽度），指示器跟随翻页
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    /**
     * Null in adjust mode; the scroll code checks it instead of re-reading mAdjustMode.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    /**
     * Title views in adapter order, so list index equals page index.
     */
    private List<View> mTitleViews = new ArrayList<>();

    private boolean mAdjustMode;// 平分宽度，不滚动
    private boolean mSmoothScroll;
    /**
     * Like mAdjustMode, read only inside init, so changing it takes effect on the next init.
     */
    private boolean mIndicatorOnTop;
    private boolean mSkimOver;// 跨页跳转时途经的标题是否也变化
    private float mScrollPivotX = 0.5f;// 当前标题滚动到的位置（占宽度的比例）

    private int mSelectedIndex;
    /**
     * Page selected before mSelectedIndex; together they mark the two titles still updated while
     * the pager settles with skim-over off.
     */
    private int mLastIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public void setIndicatorOnTop(boolean indicatorOnTop) {
        mIndicatorOnTop = indicatorOnTop;
    }

    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /**
     * 按适配器创建标题项和指示器（由 MagicIndicator.setNavigator 调用）
     */
    void init() {
        // Clearing first lets init run again after the adapter or modes change without duplicating
        // views.
        removeAllViews();
        mTitleViews.clear();
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        if (mAdjustMode) {
            mScrollView = null;
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Stretches a short row to the scroll view's width instead of leaving it narrower.
            mScrollView.setFillViewport(true);
            mScrollView.addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout indicatorContainer = new FrameLayout(context);
        LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mIndicatorOnTop) {
            // Views added later draw above earlier ones in a FrameLayout, so this order puts the
            // indicator over the titles.
            root.addView(mTitleContainer, matchParent);
            root.addView(indicatorContainer, new LayoutParams(matchParent));
        } else {
            root.addView(indicatorContainer, matchParent);
            root.addView(mTitleContainer, new LayoutParams(matchParent));
        }
        if (mAdapter == null) {
            // Without an adapter the empty containers stay and no titles or indicator are created.
            return;
        }
        for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
            View titleView = (View) mAdapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                // Zero width plus weight splits space by weight: weights 1, 1 and 2 in 400 px give
                // 100, 100 and 200.
                lp.weight = mAdapter.getTitleWeight(context, i);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView(titleView, lp);
            mTitleViews.add(titleView);
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) {
            indicatorContainer.addView((View) mIndicator, new LayoutParams(matchParent));
        }
        if (mSelectedIndex >= mTitleViews.size()) {
            // Keeps the selection valid if the adapter now has fewer items, for example index 4
            // with three titles becomes 0.
            mSelectedIndex = 0;
        }
        mLastIndex = mSelectedIndex;
        updateTitles(mSelectedIndex, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 标题位置确定后，把指示器和滚动位置放到当前选中项
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE && !mTitleViews.isEmpty()) {
            // Title edges are only known after layout, so the indicator and scroll position are
            // placed here, but only while idle so an active drag is not overridden.
            onPageScrolled(mSelectedIndex, 0);
        }
    }

    void onPageScrolled(int position, float positionOffset) {
        int count = mTitleViews.size();
        if (count == 0) {
            return;
        }
        // Clamps out-of-range input: with three titles, position 2 and offset 0.4 become 2 and 0,
        // since there is no next title to move toward.
        if (position < 0) {
            position = 0;
            positionOffset = 0;
        } else if (position >= count - 1) {
            position = count - 1;
            positionOffset = 0;
        }
        updateTitles(position, positionOffset);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(mTitleViews, position, positionOffset);
        }
        if (mScrollView != null) {
            View current = mTitleViews.get(position);
            View next = mTitleViews.get(Math.min(position + 1, count - 1));
            float center = (current.getLeft() + current.getRight()) / 2f;
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            // Interpolates between title centres: centres 150 and 250 at offset 0.4 give 190; with
            // a 400 px view and pivot 0.5 the target is -10, which HorizontalScrollView clamps to
            // 0.
            float x = center + (nextCenter - center) * positionOffset;
            mScrollView.scrollTo((int) (x - mScrollView.getWidth() * mScrollPivotX), 0);
        }
    }

    void onPageSelected(int position) {
        if (position < 0 || position >= mTitleViews.size()) {
            return;
        }
        mLastIndex = mSelectedIndex;
        mSelectedIndex = position;
        // During a drag or settle the following onPageScrolled calls animate the change, so only
        // the indices are recorded here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            // 非滑动引起的选中（代码直接选中）：直接切换到该项
            updateTitles(position, 0);
            if (mIndicator != null) {
                mIndicator.onPageScrolled(mTitleViews, position, 0);
            }
            if (mScrollView != null) {
                View v = mTitleViews.get(position);
                int x = (int) ((v.getLeft() + v.getRight()) / 2f - mScrollView.getWidth() * mScrollPivotX);
                // mSmoothScroll applies only to this jump; scroll-driven movement in
                // onPageScrolled always uses scrollTo.
                if (mSmoothScroll) {
                    mScrollView.smoothScrollTo(x, 0);
                } else {
                    mScrollView.scrollTo(x, 0);
                }
            }
        }
    }

    void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Once the pager rests, the previous page no longer needs updating, so the skim-over
            // exception narrows to the selected title.
            mLastIndex = mSelectedIndex;
        }
    }

    /**
     * 按滑动进度通知各标题的选中程度
     */
    private void updateTitles(int position, float positionOffset) {
        for (int i = 0; i < mTitleViews.size(); i++) {
            float fraction = 0;
            if (i == position) {
                // Position 1 with offset 0.25 gives title 1 a fraction of 0.75 and title 2 a
                // fraction of 0.25; all others get 0.
                fraction = 1 - positionOffset;
            } else if (i == position + 1) {
                fraction = positionOffset;
            }
            // With skim-over off, titles passed while settling stay at 0: jumping from page 0 to 4
            // keeps titles 1 to 3 at 0 while only 0 and 4 change.
            if (!mSkimOver && mScrollState == ViewPager.SCROLL_STATE_SETTLING
                    && i != mSelectedIndex && i != mLastIndex) {
                fraction = 0;
            }
            ((IPagerTitleView) mTitleViews.get(i)).onSelectFraction(fraction, i == position);
        }
    }
}
