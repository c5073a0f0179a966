/*
 * A single-line, centred, end-ellipsized TextView whose text colour switches between two stored
 * colours depending on the selection fraction it receives.
 */
package tide.juyun.com.indicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字标题项：完全选中时显示选中色，否则显示普通色（其余标题项的基类）
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mNormalColor;
    protected int mSelectedColor;

    public SimplePagerTitleView(Context context) {
        this(context, 10);
    }

    /**
     * @param paddingDp 左右内边距（dp）
     */
    public SimplePagerTitleView(Context context, int paddingDp) {
        super(context);
        setGravity(Gravity.CENTER);
        // Example: 10 dp at density 3 gives 30 px on each side; the cast truncates fractions.
        int padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelectFraction(float fraction, boolean bandOnRight) {
        // No blending: anything below 1, even 0.99, shows the normal colour.
        setTextColor(fraction >= 1 ? mSelectedColor : mNormalColor);
    }

    /**
     * Both colours are 0, which is fully transparent, until set. The normal colour is applied
     * immediately, while the selected colour appears only at the next full selection.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
