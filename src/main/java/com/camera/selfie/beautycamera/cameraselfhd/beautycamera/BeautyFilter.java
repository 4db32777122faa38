package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The streamer filter of the camera screen: each frame goes through the controller's
 * face-tracked pipeline, for the camera facing of that frame.
 */
public class BeautyFilter extends ImgFilterBase {
    private final CameraCapture cameraCapture;
    BeautyController controller;

    public BeautyFilter(Activity activity, GLRender glRender, CameraCapture cameraCapture) {
        super(glRender);
        this.cameraCapture = cameraCapture;
    }

    public void setController(BeautyController controller) {
        this.controller = controller;
    }

    @Override
    public int draw(int textureId, int width, int height) {
        return controller.drawFrame(textureId, width, height, cameraCapture.getCameraFacing());
    }
}
