/*
 * Abstract overlay that darkens everything outside a rectangle supplied by the subclass and
 * outlines that rectangle in white.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * 取景框、裁剪框：框外半透明遮罩，白色边框；框的位置由使用者给出
 */
public abstract class FrameView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameView(Context context) {
        super(context);
        // Black at alpha 0x99, about 60% opaque.
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, for example 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // 框在本视图中的位置
    public abstract RectF getFrameRect();

    @Override
    protected void onDraw(Canvas canvas) {
        RectF frame = getFrameRect();
        canvas.save();
        // DIFFERENCE excludes the frame, so the full-view fill below paints the mask only around
        // it; restore() drops the clip before the border is drawn.
        canvas.clipRect(frame, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restore();
        canvas.drawRect(frame, borderPaint);
    }
}
