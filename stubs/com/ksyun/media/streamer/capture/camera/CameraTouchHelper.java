/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.capture.camera.CameraTouchHelper), not
 * served by any registry: the preview's touch handler for focus and zoom. There is no camera here, so
 * it keeps its capture and hint view and lets touches pass.
 */
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {

    private CameraCapture cameraCapture;
    private View cameraHintView;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setCameraHintView(View cameraHintView) {
        this.cameraHintView = cameraHintView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
