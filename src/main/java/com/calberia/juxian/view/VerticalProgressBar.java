/*
 * Overlay that covers the top of the view with a translucent black band, which shrinks as progress
 * rises, and draws white text centered in the view. Each setter clamps or stores its value, then
 * invalidates to redraw.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在缩略图上的竖向进度：未完成部分半透明遮住，中间显示文字
 */
public class VerticalProgressBar extends View {

    private final Paint coverPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private String text = "";

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(0x80000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are clamped, so 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At height 200 and progress 30, the band covers the top 140 px and leaves the bottom 60
        // clear.
        float coverHeight = getHeight() * (100 - progress) / 100f;
        canvas.drawRect(0, 0, getWidth(), coverHeight, coverPaint);
        // ascent is negative, so subtracting half of ascent+descent centers the glyphs vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
