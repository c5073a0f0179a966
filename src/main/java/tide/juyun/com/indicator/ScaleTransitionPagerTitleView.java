/*
 * A title view that keeps its parent's colour handling and also scales itself with the selection
 * fraction.
 */
package tide.juyun.com.indicator;

import android.content.Context;

/**
 * 颜色渐变并且选中时放大的标题项
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectFraction(float fraction, boolean bandOnRight) {
        super.onSelectFraction(fraction, bandOnRight);
        // Fraction 0 gives 0.75, 0.5 gives 0.875, and 1 gives full size.
        float scale = MIN_SCALE + (1 - MIN_SCALE) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
