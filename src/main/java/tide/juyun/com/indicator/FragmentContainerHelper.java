/*
 * Drives a MagicIndicator without a ViewPager by replaying pager callbacks. On each new selection
 * it reports SETTLING and the selected index, then animates a float from the previous index to the
 * new one. Each frame goes to onPageScrolled as a whole position plus a fraction, and the end of
 * the animation reports IDLE. mLastSelectedIndex is the only state kept between calls, and it
 * starts at 0.
 */
package tide.juyun.com.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 不依赖 ViewPager 驱动 MagicIndicator：选中某项时以动画从上一项滑到该项
 */
public class FragmentContainerHelper {
    private MagicIndicator mMagicIndicator;
    private ValueAnimator mScrollAnimator;
    private int mLastSelectedIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    /**
     * Reselecting the current index does nothing: no state events and no animation.
     */
    public void handlePageSelected(int selectedIndex) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        // Cancelling a running animator also fires its end listener, so IDLE is reported and the
        // field is cleared before a new animator is assigned; the new run starts from
        // mLastSelectedIndex, not from where the cancelled one stopped.
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        mMagicIndicator.onPageSelected(selectedIndex);
        // Example going from 1 to 3: an animated value of 2.4 becomes onPageScrolled(2, 0.4, 0);
        // going from 3 to 1, a value of 2.6 becomes position 2 with offset 0.6.
        mScrollAnimator = ValueAnimator.ofFloat(mLastSelectedIndex, selectedIndex);
        mScrollAnimator.setDuration(mDuration);
        mScrollAnimator.setInterpolator(mInterpolator);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Flooring keeps the offset passed on in the range 0 to just under 1.
                int position = (int) Math.floor(value);
                // The pixel offset is always 0, and MagicIndicator does not forward it anyway.
                mMagicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        mScrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                mScrollAnimator = null;
            }
        });
        mScrollAnimator.start();
        // Recorded at once, not at animation end, so a call arriving mid-animation compares
        // against this target.
        mLastSelectedIndex = selectedIndex;
    }

    /**
     * Milliseconds; used only by animators created in later calls.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }
}
