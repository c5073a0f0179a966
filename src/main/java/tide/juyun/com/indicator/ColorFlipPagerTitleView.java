/*
 * Switches the whole title to the selected colour once the fraction reaches 0.5, and back to the
 * normal colour below that.
 */
package tide.juyun.com.indicator;

import android.content.Context;

/**
 * 滑过一半时在普通色和选中色之间翻转的标题项
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectFraction(float fraction, boolean bandOnRight) {
        setTextColor(fraction >= 0.5f ? mSelectedColor : mNormalColor);
    }
}
