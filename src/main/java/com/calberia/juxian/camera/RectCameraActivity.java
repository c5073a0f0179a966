/*
 * Shows a live camera preview under a framing overlay. On the shutter press it saves only the part
 * of the photo inside the frame and returns that file's path to the caller. The camera is opened
 * in onResume and released in onPause, while the surface callbacks track whether a display surface
 * exists. The preview starts only once both the camera and the surface are ready, from whichever
 * of the two happens second. The crop maps the frame's on-screen rectangle onto the rotated photo
 * by scaling it in proportion.
 */
package com.calberia.juxian.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.calberia.juxian.R;
import com.calberia.juxian.photoalbum.util.BitmapUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.FrameView;

import java.io.IOException;

/**
 * 带取景框的拍照：type 0 正方形（头像），1 16:9（封面）；返回取景框内图片的路径(path)
 */
public class RectCameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "RectCameraActivity";

    private Camera camera;
    private SurfaceHolder holder;
    private FrameView frameView;
    // 取景框宽高比
    private float ratio;
    /**
     * Set on the first shutter press and never cleared, because the activity finishes once the
     * picture callback has run.
     */
    private boolean taking;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume start the preview when
     * the surface already exists.
     */
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.juxian_activity_rect_camera);
        // type 1 gives 16/9, about 1.78. Any other value, or a missing extra, gives a square
        // frame.
        ratio = getIntent().getIntExtra("type", 0) == 1 ? 16f / 9f : 1f;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.juxian_camera_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        // savePicture calls this same getFrameRect, so the saved crop always follows whatever
        // rectangle this method returns.
        frameView = new FrameView(this) {
            // 取景框：左右留边，上下居中
            @Override
            public RectF getFrameRect() {
                // A 20 dp margin is converted to pixels. Example: a 1080x1920 view at density 3
                // gives margin 60 and width 960. With ratio 16/9 the height is 540, so the frame
                // spans from top 690 to bottom 1230.
                float margin = 20 * getResources().getDisplayMetrics().density;
                float width = getWidth() - 2 * margin;
                float height = width / ratio;
                return new RectF(margin, (getHeight() - height) / 2, margin + width, (getHeight() + height) / 2);
            }
        };
        ((FrameLayout) findViewById(R.id.juxian_camera_container)).addView(frameView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.juxian_camera_cancel).setOnClickListener(this);
        findViewById(R.id.juxian_camera_take).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws RuntimeException when the camera cannot be opened, for example when another
            // app holds it. In that case the user sees a toast and the activity closes.
            camera = Camera.open();
            // This rotates only the preview. The captured JPEG bytes are not rotated by it, which
            // is why savePicture rotates the bitmap itself.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "打开相机失败", e);
            ToastUtils.displayToast(this, R.string.juxian_camera_failed);
            finish();
            return;
        }
        // If the surface was created before the camera opened, the preview starts here. Otherwise
        // surfaceCreated starts it once the surface appears.
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the camera in onPause frees it for other apps. Setting it to null tells the
        // shutter and surface callbacks that it is gone.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs an open camera and a created surface, and both callers check these first. An
     * IOException is only logged, which leaves the preview blank.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtils.e(TAG, "预览失败", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops before the surface goes away, but the camera itself stays open until
        // onPause.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.juxian_camera_cancel) {
            finish();
        } else if (id == R.id.juxian_camera_take && camera != null && !taking) {
            taking = true;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    String path = savePicture(data);
                    // When saving fails, no result is set, so the caller receives the default
                    // canceled result.
                    if (path != null) {
                        setResult(RESULT_OK, new Intent().putExtra("path", path));
                    }
                    finish();
                }
            });
        }
    }

    /**
     * 照片转成竖屏，截取取景框对应的部分并保存
     */
    private String savePicture(byte[] data) {
        // Returns null when the bytes cannot be decoded into a bitmap.
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        // Rotates the photo 90 degrees to match the preview orientation set in onResume. Width and
        // height swap, so for example 3840x2160 becomes 2160x3840.
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotate, true);
        // 取景框在预览中的位置按比例换算到照片上
        RectF frame = frameView.getFrameRect();
        // These factors map frameView pixels onto photo pixels, treating the preview as filling
        // the whole view. Example: a 2160x3840 photo on a 1080x1920 view gives scale 2, so a frame
        // at left 60 and top 690, sized 960x540, becomes left 120 and top 1380, sized 1920x1080.
        float scaleX = (float) picture.getWidth() / frameView.getWidth();
        float scaleY = (float) picture.getHeight() / frameView.getHeight();
        int left = (int) (frame.left * scaleX);
        int top = (int) (frame.top * scaleY);
        // Width and height are clamped so the crop never runs past the photo's right or bottom
        // edge; createBitmap would throw if it did.
        int width = Math.min((int) (frame.width() * scaleX), picture.getWidth() - left);
        int height = Math.min((int) (frame.height() * scaleY), picture.getHeight() - top);
        Bitmap clip = Bitmap.createBitmap(picture, left, top, width, height);
        // The path comes from BitmapUtils.saveJpeg with the prefix camera_. If that call returns
        // null, no result is set.
        return BitmapUtils.saveJpeg(clip, "camera_");
    }
}
