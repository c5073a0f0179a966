/*
 * Draws one rounded bar along the bottom edge of this view, positioned under the title views
 * passed in on each scroll callback. onPageScrolled interpolates the bar's left and right edges
 * from the current title toward the next one and can blend the paint colour across a repeating
 * colour list. It then invalidates, and onDraw paints whatever mLineRect last held. The mode
 * decides which span of a title the bar covers. Apart from setColors, which also sets the paint
 * colour, the setters only store values that take effect at the next scroll callback.
 */
package tide.juyun.com.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.List;

/**
 * 标题下方的横线指示器
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;   // 线宽等于标题宽度
    public static final int MODE_WRAP_CONTENT = 1; // 线宽等于标题文字宽度
    public static final int MODE_EXACTLY = 2;      // 线宽固定为 lineWidth

    private int mMode = MODE_MATCH_EDGE;
    /**
     * Height and width are in pixels; the constructor defaults them to 3 dp and 10 dp, and the
     * width is used only in MODE_EXACTLY.
     */
    private float mLineHeight;
    private float mLineWidth;
    /**
     * Defaults to 0, which gives square corners.
     */
    private float mRoundRadius;
    /**
     * Separate curves for the left and right edges let the bar stretch and then shrink while
     * moving, because the two edges arrive at different times.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * Stays null until setColors is called, and the paint colour is left untouched until then.
     */
    private int[] mColors;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mLineRect = new RectF();
    private ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        // Example: at density 2 the bar is 6 px high and 10 px wide by default... wait, 20 px
        // wide.
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
    }

    @Override
    public void onPageScrolled(List<View> titleViews, int position, float positionOffset) {
        // With no titles the rect keeps its previous value.
        if (titleViews.isEmpty()) {
            return;
        }
        // position must be a valid index into titleViews.
        View current = titleViews.get(position);
        // On the last title the next view is that same title, so the bar stays put.
        View next = titleViews.get(Math.min(position + 1, titleViews.size() - 1));
        float[] from = lineBounds(current);
        float[] to = lineBounds(next);
        // Example with linear curves: from [100, 200] to [200, 300] at offset 0.5 gives left 150
        // and right 250.
        mLineRect.left = from[0] + (to[0] - from[0]) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = from[1] + (to[1] - from[1]) * mEndInterpolator.getInterpolation(positionOffset);
        // Uses this view's own height, so the bar sits at the bottom edge of the indicator view.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        if (mColors != null && mColors.length > 0) {
            // Colours repeat by page index. Example with two colours at position 3: colors[1]
            // blends into colors[0]. The blend uses the raw offset, not the interpolators.
            int color = mColors[position % mColors.length];
            int nextColor = mColors[(position + 1) % mColors.length];
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, color, nextColor));
        }
        invalidate();
    }

    /**
     * 某标题下横线的左右位置
     */
    private float[] lineBounds(View title) {
        // getLeft and getRight are in the title's parent coordinates, but the bar is drawn in this
        // view's coordinates, so the two line up only when they share a horizontal origin.
        float left = title.getLeft();
        float right = title.getRight();
        if (mMode == MODE_EXACTLY) {
            // Example: a title spanning 100 to 200 with a line width of 20 gives 140 to 160.
            float center = (left + right) / 2;
            left = center - mLineWidth / 2;
            right = center + mLineWidth / 2;
        } else if (mMode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView tv = (TextView) title;
            // The text width is multiplied by the current horizontal scale, so a title scaled to
            // 0.75 with 60 px of text gets a 45 px bar. Views that are not TextViews fall back to
            // the full title width.
            float textWidth = tv.getPaint().measureText(tv.getText().toString()) * tv.getScaleX();
            float center = (left + right) / 2;
            left = center - textWidth / 2;
            right = center + textWidth / 2;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll callback the rect is all zero, so nothing visible is drawn.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(int... colors) {
        mColors = colors;
        // An empty array keeps the current paint colour, and onPageScrolled then skips blending.
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }
}
