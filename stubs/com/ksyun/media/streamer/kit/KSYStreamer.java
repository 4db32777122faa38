// Stand-in for the KSY streamer SDK (camera device + GL renderer + encoder, not rebuilt). Its
// camera delivers the image file named by the system property "camera.frame", else a plain
// generated frame; a screenshot hands that frame back, cut to the aspect of a width x height
// target. The filter chain, torch and camera parameters keep what they are given. Encoding,
// watermarks, audio and the preview drawing do nothing; it has no push server to stream to.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    public static final String FRAME_PROPERTY = "camera.frame";
    public static final int INFO_CAMERA_INIT_DONE = 1000;
    public static final int INFO_CAMERA_FACING_CHANGED = 1002;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final CameraCapture cameraCapture = new CameraCapture();
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private OnInfoListener onInfoListener;
    private boolean previewing;
    private boolean torchOn;
    private int targetWidth;
    private int targetHeight;

    public KSYStreamer(Context context) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** The stand-in reports no errors. */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    private void info(int what) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(what, 0, 0);
        }
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    /** Opens the camera; the first start reports that the camera is ready. */
    public void startCameraPreview() {
        if (!previewing) {
            previewing = true;
            info(INFO_CAMERA_INIT_DONE);
        }
    }

    public void stopCameraPreview() {
        previewing = false;
        torchOn = false;
    }

    public void switchCamera() {
        cameraCapture.switchFacing();
        torchOn = false;
        info(INFO_CAMERA_FACING_CHANGED);
    }

    public boolean isTorchSupported() {
        return true;
    }

    public boolean toggleTorch(boolean open) {
        torchOn = open;
        return true;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setPreviewResolution(int preset) {
    }

    public void setTargetResolution(int preset) {
        targetWidth = 0;
        targetHeight = 0;
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    /** Hands the current camera frame back, at once. */
    public void requestScreenShot(GLRender.ScreenShotListener listener) {
        listener.onBitmapAvailable(previewing ? cropToTarget(currentFrame()) : null);
    }

    private Bitmap currentFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame == null) {
            frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF7A8C99);
        }
        return frame;
    }

    private Bitmap cropToTarget(Bitmap frame) {
        if (targetWidth <= 0 || targetHeight <= 0) {
            return frame;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        if (width * targetHeight > height * targetWidth) {
            width = height * targetWidth / targetHeight;
        } else {
            height = width * targetHeight / targetWidth;
        }
        return Bitmap.createBitmap(frame, (frame.getWidth() - width) / 2, (frame.getHeight() - height) / 2, width, height);
    }

    /** No push server behind the stand-in: a stream never starts. */
    public boolean startStream() {
        return false;
    }

    public boolean stopStream() {
        return true;
    }

    public void stopRecord() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setDisplayPreview(TextureView view) {
    }

    public void setCameraCaptureResolution(int preset) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void hideWaterMarkLogo() {
    }

    public void hideWaterMarkTime() {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setUseDummyAudioCapture(boolean dummy) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setVideoEncodeScene(int scene) {
    }

    public void setVideoEncodeProfile(int profile) {
    }

    public void setAudioEncodeProfile(int profile) {
    }

    public void setAudioChannels(int channels) {
    }
}
