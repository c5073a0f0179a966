/*
 * Lets the user crop a photo. It loads the image from the "path" extra at about screen size and
 * draws a centred crop frame with the "width":"height" aspect ratio. One finger pans the image and
 * two fingers pinch to zoom. Every gesture edits one Matrix and then passes through applyMatrix,
 * which keeps the image covering the frame, and the frame itself is recomputed only when the
 * container's size changes. On confirm the frame is mapped back through the inverse matrix into
 * bitmap pixels, that region is saved as a JPEG, and its path is returned as the "path" result
 * extra.
 */
package com.calberia.juxian.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calberia.juxian.R;
import com.calberia.juxian.photoalbum.util.BitmapUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.FrameView;

/**
 * 图片裁剪：按传入的宽高比(width、height)显示裁剪框，拖动、双指缩放图片，确定后返回裁剪图片的路径(path)
 */
public class PhotoClipActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

    private ImageView imageView;
    private FrameView frameView;
    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates; shared by layout, pan, pinch and the final crop.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop frame in view coordinates. The FrameView draws this same object, so set() followed by
     * invalidate updates the drawn frame.
     */
    private final RectF clipRect = new RectF();
    private int ratioWidth, ratioHeight;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.juxian_activity_photo_clip);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // Missing ratio extras default to 1, which gives a square frame.
        ratioWidth = intent.getIntExtra("width", 1);
        ratioHeight = intent.getIntExtra("height", 1);
        bitmap = path == null ? null : new BitmapUtils(this).decodeFile(path);
        // Covers both a missing path and a file that cannot be decoded.
        if (bitmap == null) {
            ToastUtils.displayToast(this, R.string.juxian_clip_failed);
            finish();
            return;
        }
        imageView = (ImageView) findViewById(R.id.juxian_clip_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.juxian_clip_container);
        frameView = new FrameView(this) {
            @Override
            public RectF getFrameRect() {
                return clipRect;
            }
        };
        container.addView(frameView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.juxian_clip_cancel).setOnClickListener(this);
        findViewById(R.id.juxian_clip_confirm).setOnClickListener(this);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales around the pinch focus so the point under the fingers stays in place;
                // applyMatrix may then undo part of a zoom-out.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a size change reinitializes. The first layout (old size 0) sets up the
                // frame, and later same-size layouts keep the user's pan and zoom.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    initClipRect(right - left, bottom - top);
                }
            }
        });
    }

    /**
     * 裁剪框居中，图片铺满裁剪框
     */
    private void initClipRect(int width, int height) {
        // Example: a 1080x1920 container at density 3 gives a 60px margin and a 960px-wide frame.
        // A 1:1 ratio makes it 960 high, which fits, so clipRect is (60, 480, 1020, 1440).
        float margin = 20 * getResources().getDisplayMetrics().density;
        float clipWidth = width - 2 * margin;
        float clipHeight = clipWidth * ratioHeight / ratioWidth;
        // A tall ratio can make the frame taller than the space; then the height is capped and the
        // width is derived from it.
        if (clipHeight > height - 2 * margin) {
            clipHeight = height - 2 * margin;
            clipWidth = clipHeight * ratioWidth / ratioHeight;
        }
        clipRect.set((width - clipWidth) / 2, (height - clipHeight) / 2, (width + clipWidth) / 2, (height + clipHeight) / 2);
        // Taking the larger scale makes the image cover the frame in both directions. Example: a
        // 2000x1500 bitmap and a 960x960 frame give max(0.48, 0.64) = 0.64, a 1280x960 image,
        // translated by (-100, 480) to centre it on the frame.
        float scale = Math.max(clipWidth / bitmap.getWidth(), clipHeight / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * scale / 2, clipRect.centerY() - bitmap.getHeight() * scale / 2);
        applyMatrix();
        frameView.invalidate();
    }

    /**
     * 保证图片始终盖住裁剪框
     */
    private void applyMatrix() {
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
        // Step one: if the image is smaller than the frame in either dimension, scale it up about
        // the frame centre until it covers the frame, then remap the image bounds.
        if (imageRect.width() < clipRect.width() || imageRect.height() < clipRect.height()) {
            float scale = Math.max(clipRect.width() / imageRect.width(), clipRect.height() / imageRect.height());
            matrix.postScale(scale, scale, clipRect.centerX(), clipRect.centerY());
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(imageRect);
        }
        float dx = 0, dy = 0;
        // Step two: shift any edge that has moved inside the frame back out. Example: image left
        // at 80 with frame left at 60 gives dx = -20. Only one side per axis can gap, because the
        // image is now at least as large as the frame.
        if (imageRect.left > clipRect.left) {
            dx = clipRect.left - imageRect.left;
        } else if (imageRect.right < clipRect.right) {
            dx = clipRect.right - imageRect.right;
        }
        if (imageRect.top > clipRect.top) {
            dy = clipRect.top - imageRect.top;
        } else if (imageRect.bottom < clipRect.bottom) {
            dy = clipRect.bottom - imageRect.bottom;
        }
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event so it can track pinches. Panning is skipped while a
        // pinch is in progress or more than one finger is down.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                // Updated even when no pan happened, so the next move is measured from the current
                // position and the image does not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后从剩下的手指继续拖动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        // Returning true keeps the ImageView receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.juxian_clip_cancel) {
            finish();
        } else if (id == R.id.juxian_clip_confirm) {
            String path = saveClip();
            // When the save fails no result is set, so the caller gets the default
            // RESULT_CANCELED.
            if (path != null) {
                setResult(RESULT_OK, new Intent().putExtra("path", path));
            }
            finish();
        }
    }

    /**
     * 截取裁剪框内的图片并保存
     */
    private String saveClip() {
        Matrix inverse = new Matrix();
        // The inverse maps the frame from view coordinates back to bitmap pixels. Continuing the
        // initClipRect example, (60, 480, 1020, 1440) becomes (250, 0, 1750, 1500), a 1500x1500
        // area.
        matrix.invert(inverse);
        RectF src = new RectF(clipRect);
        inverse.mapRect(src);
        Rect area = new Rect(Math.round(src.left), Math.round(src.top), Math.round(src.right), Math.round(src.bottom));
        // intersect clamps any rounding overshoot to the bitmap bounds. It returns false when the
        // two do not overlap at all, and then nothing is saved.
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap clip = Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
        return BitmapUtils.saveJpeg(clip, "clip_");
    }
}
