/*
 * Dot indicator bound to a ViewPager. setViewPager registers it as the pager's page listener and
 * reads the current page. onPageSelected stores the new page and redraws, and every page callback
 * is forwarded to an optional outer listener. The dot count always comes from the pager's adapter;
 * onMeasure sizes the row and onDraw draws it.
 */
package tide.juyun.com.ui.view.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心高亮
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * setViewPager must run before setCurrentItem, which uses this field directly.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mRadius;
    private Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 3dp, which is 6 px at density 2.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        // The other dots are semi-transparent white; the current one is solid white.
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Unregisters from the earlier pager, so that pager no longer drives this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Picks up a pager that already sits past page 0.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stored here rather than registered on the pager; the indicator forwards each callback to
        // it.
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // No pager or no adapter means zero dots.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dots are 2r wide with 2r gaps, matching the 4r center spacing in onDraw. Three pages at
        // r 6 give 36 + 24 + 1 = 61 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * 2 * mRadius + (getCount() - 1) * mRadius * 2 + 1);
        // One dot high, plus padding and 1 px.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize respects exact or at-most limits from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // With one page or none, no dots are drawn.
        if (count <= 1) {
            return;
        }
        float spacing = mRadius * 4;// 圆心间距
        // Centers the row: width 61 with 3 dots and spacing 24 starts at 6.5, so the centers are
        // 6.5, 30.5 and 54.5.
        float startX = (getWidth() - (count - 1) * spacing) / 2;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo wraps a page index beyond the dot count: page 4 with 3 dots lights dot 1.
            canvas.drawCircle(startX + i * spacing, cy, mRadius, i == mCurrentPage % count ? mPaintFill : mPaintPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight moves here, when a page is selected, and does not follow the swipe offset.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
