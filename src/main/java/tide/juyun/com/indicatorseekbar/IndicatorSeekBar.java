/*
 * A SeekBar fixed at 0 to 100 that snaps progress to evenly spaced ticks, one per tick text. It
 * paints dots on the track and labels in extra bottom padding. The internal platform listener does
 * the snapping: when progress lands between ticks it calls setProgress with the nearest tick's
 * value and returns, so the OnSeekChangeListener only ever hears tick positions. With fewer than
 * two texts there is no snapping and onSeeking is never called, though the touch callbacks still
 * fire.
 */
package tide.juyun.com.indicatorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 带刻度文字的分段滑动条：进度 0~100，滑块只停在刻度上，刻度文字画在滑动条下方
 */
public class IndicatorSeekBar extends SeekBar {
    private String[] mTickTexts = new String[0];
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once in the constructor and added to the bottom padding there.
     */
    private int mTextSpace;// 下方留给刻度文字的高度
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        float density = getResources().getDisplayMetrics().density;
        // Using scaledDensity makes the labels follow the user's font scale.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTickPaint.setColor(Color.GRAY);
        // Example with density and scaledDensity both 2: 24 px of text plus 16 px gives 40.
        mTextSpace = (int) (mTextPaint.getTextSize() + 8 * density);
        // Added on top of whatever bottom padding the layout already set.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + mTextSpace);
        // This platform listener slot performs the snapping. Callers must use
        // setOnSeekChangeListener, because the inherited setOnSeekBarChangeListener would replace
        // this listener and snapping with it.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int ticks = mTickTexts.length;
                if (ticks < 2) {
                    return;
                }
                // 吸附到最近的刻度
                int position = Math.round(progress * (ticks - 1) / 100f);
                // Example with 5 ticks at progress 60: 2.4 rounds to position 2, and tick progress
                // is 50. With 4 ticks the stops are 0, 33, 67 and 100.
                int tickProgress = Math.round(position * 100f / (ticks - 1));
                if (progress != tickProgress) {
                    // The setProgress call re-enters this method with an exact tick value, and
                    // that nested call reports to the listener. Returning here keeps each snap
                    // reported once.
                    setProgress(tickProgress);
                    return;
                }
                if (mListener != null) {
                    mListener.onSeeking(new SeekParams(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    /**
     * 设置刻度文字，刻度数即文字个数
     */
    public void customTickTexts(String[] tickTexts) {
        // A null array is treated as no ticks.
        mTickTexts = tickTexts == null ? new String[0] : tickTexts;
        setProgress(getProgress());
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The dots and labels are drawn before super.onDraw, so the track and thumb paint over the
        // dots.
        int ticks = mTickTexts.length;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float trackY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Bottom padding includes mTextSpace, so the baseline works out to the view height minus
        // the caller's own bottom padding minus the descent. The text therefore ends where that
        // original padding begins.
        float textY = getHeight() - getPaddingBottom() + mTextSpace - mTextPaint.descent();
        // Uses the same rounding as the listener, so the black label matches the reported tick.
        int selected = ticks < 2 ? -1 : Math.round(getProgress() * (ticks - 1) / 100f);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < ticks; i++) {
            // A single tick is centred. Otherwise ticks span the full width: with a left of 20, a
            // width of 300 and 4 ticks, x is 20, 120, 220 and 320.
            float x = ticks == 1 ? left + width / 2 : left + width * i / (ticks - 1);
            canvas.drawCircle(x, trackY, radius, mTickPaint);
            mTextPaint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            canvas.drawText(mTickTexts[i], x, textY, mTextPaint);
        }
        super.onDraw(canvas);
    }
}
