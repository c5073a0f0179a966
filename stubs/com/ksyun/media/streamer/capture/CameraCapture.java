/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.capture.CameraCapture), not served by
 * any registry. There is no camera here: no parameters are read (null) and those set are kept.
 */
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

public class CameraCapture {

    private Camera.Parameters parameters;

    public Camera.Parameters getCameraParameters() {
        return parameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
    }
}
