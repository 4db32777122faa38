// Stand-in for the KSY streamer SDK's camera device. It keeps the facing and the camera
// parameters it is given (exposure range -12..12 in steps of 1/6).
package com.ksyun.media.streamer.capture;

import android.hardware.Camera;

import java.lang.reflect.Constructor;

public class CameraCapture {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private int cameraFacing = FACING_FRONT;
    private Camera.Parameters parameters;

    public CameraCapture() {
        try {
            // Camera.Parameters has no public constructor; the stand-in holds its own set.
            Constructor<Camera.Parameters> constructor = Camera.Parameters.class.getDeclaredConstructor(Camera.class);
            constructor.setAccessible(true);
            parameters = constructor.newInstance((Camera) null);
            parameters.set("min-exposure-compensation", -12);
            parameters.set("max-exposure-compensation", 12);
            parameters.set("exposure-compensation-step", "0.166667");
            parameters.setExposureCompensation(0);
        } catch (Exception e) {
            parameters = null;
        }
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void switchFacing() {
        cameraFacing = cameraFacing == FACING_FRONT ? FACING_BACK : FACING_FRONT;
    }

    public Camera.Parameters getCameraParameters() {
        return parameters;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
        this.parameters = parameters;
    }
}
