/*
 * Draws the title normally, then repaints the same text in mClipColor inside a band whose width is
 * the selection fraction times the view width.
 */
package tide.juyun.com.indicator;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 选中色随滑动进度从一侧“裁剪”覆盖文字的标题项（普通色用 setTextColor 设置）
 */
public class ClipPagerTitleView extends SimplePagerTitleView {
    private int mClipColor;
    private float mFraction;
    private boolean mBandOnRight;

    public ClipPagerTitleView(Context context) {
        super(context);
    }

    public void setClipColor(int clipColor) {
        mClipColor = clipColor;
        invalidate();
    }

    @Override
    public void onSelectFraction(float fraction, boolean bandOnRight) {
        mFraction = fraction;
        mBandOnRight = bandOnRight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At fraction 0 only the normal-colour text from super.onDraw shows.
        if (mFraction <= 0) {
            return;
        }
        String text = getText().toString();
        float textWidth = getPaint().measureText(text);
        // The overlay is centred by its own measured width, so it aligns only when the base text
        // is drawn centred too.
        float x = (getWidth() - textWidth) / 2;
        // 选中色覆盖靠近选中区域的一侧
        float clipWidth = getWidth() * mFraction;
        canvas.save();
        if (mBandOnRight) {
            // Band on the right: width 100 and fraction 0.3 clip to 70..100; CommonNavigator
            // passes true for the title at the scroll position.
            canvas.clipRect(getWidth() - clipWidth, 0, getWidth(), getHeight());
        } else {
            canvas.clipRect(0, 0, clipWidth, getHeight());
        }
        getPaint().setColor(mClipColor);
        canvas.drawText(text, x, getBaseline(), getPaint());
        // Restores the paint colour so the next normal draw does not reuse the clip colour;
        // restore() then removes the clip.
        getPaint().setColor(getCurrentTextColor());
        canvas.restore();
    }
}
