package com.calberia.juxian.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.calberia.juxian.R;
import com.calberia.juxian.util.ConstantValues;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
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
    private boolean taking;
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.juxian_activity_rect_camera);
        ratio = getIntent().getIntExtra("type", 0) == 1 ? 16f / 9f : 1f;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.juxian_camera_surface);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        frameView = new FrameView(this);
        ((FrameLayout) findViewById(R.id.juxian_camera_container)).addView(frameView,
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        findViewById(R.id.juxian_camera_cancel).setOnClickListener(this);
        findViewById(R.id.juxian_camera_take).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "打开相机失败", e);
            ToastUtils.displayToast(this, R.string.juxian_camera_failed);
            finish();
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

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
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), rotate, true);
        // 取景框在预览中的位置按比例换算到照片上
        RectF frame = frameView.getFrameRect();
        float scaleX = (float) picture.getWidth() / frameView.getWidth();
        float scaleY = (float) picture.getHeight() / frameView.getHeight();
        int left = (int) (frame.left * scaleX);
        int top = (int) (frame.top * scaleY);
        int width = Math.min((int) (frame.width() * scaleX), picture.getWidth() - left);
        int height = Math.min((int) (frame.height() * scaleY), picture.getHeight() - top);
        Bitmap clip = Bitmap.createBitmap(picture, left, top, width, height);

        File dir = new File(ConstantValues.TAKE_PICTURE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, "保存照片失败", e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取景框：居中，框外半透明
     */
    private class FrameView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context) {
            super(context);
            maskPaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        RectF getFrameRect() {
            float margin = 20 * getResources().getDisplayMetrics().density;
            float width = getWidth() - 2 * margin;
            float height = width / ratio;
            return new RectF(margin, (getHeight() - height) / 2, margin + width, (getHeight() + height) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF frame = getFrameRect();
            canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
