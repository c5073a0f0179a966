/*
 * Loading animation that bounces one bitmap at a time above an oval shadow and switches to the
 * next bitmap after each bounce. Callers add bitmaps, optionally set the shadow color and
 * duration, then call start(). A ValueAnimator drives mFraction from 0 to 1 and back, onDraw turns
 * that into height and shadow width, and each repeat advances mIndex.
 */
package com.live.calberia.juxian.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载动画：图片上下弹跳，每弹一次换一张，下方有影子
 */
public class BounceLoadingView extends View {
    private List<Bitmap> mBitmaps = new ArrayList<>();
    private Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mShadowRect = new RectF();
    private ValueAnimator mAnimator;
    private int mIndex;
    private float mFraction;
    /**
     * Milliseconds for one up-and-down bounce; a change only takes effect at the next start().
     */
    private long mDuration = 700;

    public BounceLoadingView(Context context) {
        super(context);
    }

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // decodeResource gives null for non-bitmap resources, so those are drawn into a new bitmap
        // instead; drawables without an intrinsic size get 48x48.
        if (bitmap == null) {
            // 不是位图的资源（如颜色、形状）画成位图
            Drawable drawable = getResources().getDrawable(resId);
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 48;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        mBitmaps.add(bitmap);
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void start() {
        // Stopping first keeps a second start() from leaving two animators running.
        stop();
        mAnimator = ValueAnimator.ofFloat(0f, 1f, 0f);
        mAnimator.setDuration(mDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat happens with the image back on the ground, so the picture changes on
                // landing; the guard avoids a modulo by zero when there are no bitmaps.
                if (!mBitmaps.isEmpty()) {
                    mIndex = (mIndex + 1) % mBitmaps.size();
                }
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmaps.isEmpty()) {
            return;
        }
        Bitmap bitmap = mBitmaps.get(mIndex);
        // The image side is capped at half the height, so a 100x200 view gives size 100 and a
        // shadow about 16.7 high.
        int size = Math.min(getWidth(), getHeight() / 2);
        float shadowHeight = size / 6f;
        // mFraction 0 在地面，1 在最高处
        float top = (getHeight() - size - shadowHeight) * (1 - mFraction);
        // With height 200 and size 100, the image top moves between about 83.3 on the ground and 0
        // at the peak.
        float left = (getWidth() - size) / 2f;
        // The shadow's half-width goes from size/2 on the ground to size/4 at the peak, so at size
        // 100 its width drops from 100 to 50.
        float shadowHalf = size / 2f * (1 - mFraction / 2);
        mShadowRect.set(getWidth() / 2f - shadowHalf, getHeight() - shadowHeight, getWidth() / 2f + shadowHalf, getHeight());
        canvas.drawOval(mShadowRect, mShadowPaint);
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + size, top + size), null);
    }
}
