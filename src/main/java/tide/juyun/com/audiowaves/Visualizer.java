/*
 * Simulated level meter: a self-reposting Runnable moves 24 bar levels toward random targets every
 * 80 ms and invalidates the view. onDraw renders those levels as centred vertical bars. The loop
 * runs only between startListening and detachment from the window.
 */
package tide.juyun.com.audiowaves;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 音频播放时的声波条：startListening 后各条高度不断起伏，离开界面时停止
 */
public class Visualizer extends View {
    private static final int BAR_COUNT = 24;
    private static final int FRAME_DELAY = 80;

    private float[] mLevels = new float[BAR_COUNT];// 各条当前高度比例 0~1
    private Random mRandom = new Random();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mListening;

    private Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            // Each step goes halfway toward a fresh random target in [0, 1), so levels stay in
            // that range; for example, 0.2 with a target of 0.8 becomes 0.5.
            for (int i = 0; i < BAR_COUNT; i++) {
                // 向随机目标靠拢，起伏平滑
                mLevels[i] += (mRandom.nextFloat() - mLevels[i]) * 0.5f;
            }
            invalidate();
            if (mListening) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public Visualizer(Context context) {
        this(context, null);
    }

    public Visualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void startListening() {
        // This guard keeps a second call from posting a second loop.
        if (!mListening) {
            mListening = true;
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mListening = false;
        removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar sits in the middle of a slot two bar-widths wide. At a width of 480, barWidth
        // is 10, bar 0 spans 5 to 15 and bar 1 spans 25 to 35. The minimum half-height of
        // barWidth/2 makes a quiet bar a small square.
        float barWidth = getWidth() / (BAR_COUNT * 2f);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < BAR_COUNT; i++) {
            float half = Math.max(barWidth / 2, mLevels[i] * getHeight() / 2);
            float left = barWidth / 2 + i * barWidth * 2;
            canvas.drawRect(left, centerY - half, left + barWidth, centerY + half, mPaint);
        }
    }
}
