/*
 * Blends the title colour from normal to selected as the fraction goes from 0 to 1, using one
 * shared ArgbEvaluator.
 */
package tide.juyun.com.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 颜色随滑动进度渐变的标题项
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public ColorTransitionPagerTitleView(Context context, int paddingDp) {
        super(context, paddingDp);
    }

    @Override
    public void onSelectFraction(float fraction, boolean bandOnRight) {
        // At 0.5 each ARGB channel sits halfway between the two colours; the cast is needed
        // because evaluate returns Object.
        setTextColor((Integer) EVALUATOR.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
