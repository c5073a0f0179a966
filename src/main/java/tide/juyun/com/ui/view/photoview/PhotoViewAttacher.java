/*
 * Adds pinch zoom, double-tap zoom and panning to an ImageView by switching it to MATRIX scale
 * type and driving its image matrix. Two matrices are combined: a base matrix that fits the
 * drawable into the padded view area, and a user matrix that holds pinch, double-tap and drag
 * changes. Touch events feed a ScaleGestureDetector and a GestureDetector. Their callbacks edit
 * the user matrix and then call apply, which composes both matrices, shifts the result so the
 * image stays centred or edge-bound, and sets it on the view. update rebuilds the base matrix and
 * resets the user matrix at construction, on a base type change and on a size change.
 */
package tide.juyun.com.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大/还原和放大后拖动查看
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Upper bound of the user scale relative to the base fit; onScale uses 1 as the lower bound.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    private ImageView.ScaleType mBaseScaleType;
    private final Matrix mBaseMatrix = new Matrix();// 未缩放时的显示方式
    private final Matrix mSuppMatrix = new Matrix();// 用户的缩放和拖动
    /**
     * Base matrix followed by the user matrix, rebuilt in apply and handed to the ImageView.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch buffer reused by getScale, so reading the scale allocates nothing per touch event.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // An ImageView already in MATRIX mode has no base type to keep, so FIT_CENTER is used
        // instead.
        mBaseScaleType = imageView.getScaleType() == ImageView.ScaleType.MATRIX
                ? ImageView.ScaleType.FIT_CENTER : imageView.getScaleType();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total is the current user scale times the gesture step, clamped to [1,
                // MAX_SCALE], and the applied factor is target divided by current. At scale 2.8 a
                // step of 1.2 targets 3.36, which is clamped to 3, so the factor is about 1.07.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning applies only while zoomed in. The distances are the previous position
                // minus the current one, so they are negated to move the image with the finger.
                if (getScale() > 1f) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles: any zoom above 1 resets to the base fit, otherwise the image zooms to
                // 2x around the tap point.
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are confirmed only after the double-tap timeout, then forwarded as a
                // normal click because onTouch consumes every touch.
                return mImageView.performClick();
            }
        });
        // If the view is not laid out yet, its size is 0, so both matrices stay identity until
        // onLayoutChange calls update again.
        update();
    }

    /**
     * 未缩放时的显示方式（FIT_CENTER 或 CENTER_CROP）
     */
    public void setBaseScaleType(ImageView.ScaleType scaleType) {
        mBaseScaleType = scaleType;
        update();
    }

    /**
     * 图片或控件大小变化后重新计算，并还原缩放
     */
    public void update() {
        Drawable drawable = mImageView.getDrawable();
        // Sizes exclude padding.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Both matrices are reset even when no fit can be computed, so a missing drawable or an
        // unmeasured view leaves the image untransformed and unzoomed.
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            if (mBaseScaleType == ImageView.ScaleType.CENTER_CROP) {
                // The larger ratio makes the image cover the area, and the overflow is then
                // centred. A 200x100 image in a 100x100 view scales by 1.0 (the max of 0.5 and
                // 1.0) and shifts by -50 horizontally.
                float scale = Math.max(viewWidth / dw, viewHeight / dh);
                mBaseMatrix.setScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2, (viewHeight - dh * scale) / 2);
            } else {
                // Every other base type, FIT_CENTER included, uses setRectToRect with CENTER,
                // which keeps the aspect ratio and fits the whole image inside.
                mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            }
        }
        apply();
    }

    /**
     * Reads only the user matrix's X scale, so 1 means unzoomed relative to the base fit. This
     * relies on uniform scaling without rotation, and reset, postScale with equal factors and
     * postTranslate all keep to that.
     */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * 限制拖动范围后显示
     */
    private void apply() {
        // The base is applied first and the user transforms after it, so user scaling and dragging
        // work in view coordinates on top of the fitted image.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            // On each axis, an image no wider than the area is centred; otherwise whichever edge
            // has moved inside is pulled back. A 300-wide image at left 20 in a 200-wide area gets
            // dx -20; at left -150 (right 150) it gets dx 50.
            float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < viewWidth ? viewWidth - rect.right : 0;
            float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < viewHeight ? viewHeight - rect.bottom : 0;
            // The correction is also written into the user matrix, so the next gesture starts from
            // the bounded position and does not carry the overshoot.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // 放大后不让父控件（如 ViewPager）抢走拖动
        if (v.getParent() != null) {
            // Re-evaluated on every event, so at scale 1 with a single finger the parent may
            // intercept again.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        // Consuming every event keeps both detectors receiving the full stream from DOWN onward.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change resets the zoom; a pure move keeps it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
