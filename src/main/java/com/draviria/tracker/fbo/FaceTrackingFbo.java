/*
 * Draws an input texture into an offscreen framebuffer at the tracking size, reads it back as RGBA
 * bytes and hands them to a KwFaceTracker, along with a face direction taken from the
 * accelerometer. track runs the whole pass: it rebuilds the framebuffer when the size changes,
 * draws through the full-screen filter, reads pixels while that framebuffer is still bound, then
 * restores the default framebuffer and the surface viewport. setDisplayRotation stores the
 * rotation that sets the front-camera flag and the orientation field that trackBytes uses to
 * adjust the direction. destroy needs startSensors to have run first, since it stops the
 * accelerometer that startSensors creates.
 */
package com.draviria.tracker.fbo;

import android.content.Context;
import android.opengl.GLES20;

import com.draviria.filter.utils.OpenGlUtils;
import com.draviria.sticker.utils.FTBitmapUtils;
import com.draviria.tracker.KwFaceTracker;
import com.draviria.tracker.KwTrackerSettings;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.common.Config;
import com.draviria.tracker.gles.FBO;
import com.draviria.tracker.utils.Accelerometer;
import com.draviria.tracker.utils.FTCameraUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 人脸跟踪器
 * 将小视频在gpu拉伸渲染，从主渲染流中读取byte数据，进行人脸跟踪
 */
public class FaceTrackingFbo extends FBO {
    /**
     * direction holds the raw value given to setDisplayRotation; orientation is derived from it by
     * FTCameraUtils and is read only in trackBytes.
     */
    private int direction,orientation;
    private int fboWidth,fboHeight;
    private Accelerometer accelerometer;
    private KwFaceTracker tracker;
    /**
     * Reused across frames and replaced only when the pixel count changes.
     */
    private ByteBuffer pixelBuffer;
    FTBitmapUtils bitmapUtils=new FTBitmapUtils();

    public FaceTrackingFbo(int type, KwFaceTracker tracker) {
        super(type);
        this.tracker = tracker;
    }

    public void setDisplayRotation(int rotation){
        direction = rotation;
        orientation = FTCameraUtils.getOrientation(rotation);
    }

    public boolean isFrontCamera(){
        // True when the value last given to setDisplayRotation was 1.
        return direction==1;
    }

    public void startSensors(Context context){
        accelerometer = new Accelerometer(context);
        accelerometer.start();
    }

    public KwTrackResult track(int inputTextureId, int frameWidth, int frameHeight, int orientation) {
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        // The offscreen target is created on the first call, and made again when the size changes.
        if(mOffscreenTexture == 0 || frameWidth != fboWidth || frameHeight != fboHeight) {
            // Frees the previous target before one of the new size is built, so a size change does
            // not leave the old framebuffer behind.
            release();
            prepareFramebuffer(frameWidth, frameHeight);
            fboWidth = frameWidth;
            fboHeight = frameHeight;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // The filter is created on the first draw, not in the constructor.
        if(mFullScreen.getFilter()==null){
            changeFilter(createFilter(mContext));
        }
        mFullScreen.getFilter().setTextureSize(frameWidth, frameHeight);
        mFullScreen.drawFrame(inputTextureId);
        // This has to come before the default framebuffer is rebound, because glReadPixels reads
        // from whichever framebuffer is bound.
        KwTrackResult result = trackPixels(frameWidth,frameHeight,orientation);
        //重新绑定默认的Framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        return result;
    }

    private KwTrackResult trackPixels(int frameWidth, int frameHeight, int orientation) {
        byte[] data = readPixels(frameWidth,frameHeight);
        return trackBytes(data,0,frameWidth,frameHeight,orientation);
    }

    public KwTrackResult trackBytes(byte[] data,int offset, int frameWidth, int frameHeight, int orientation) {
        // With defaultDirection 2, XOR 3 flips both low bits (1 becomes 2, 0 becomes 3); cases 1
        // and 3 keep the sensor value.
        int direction = Accelerometer.getDirection();
        switch (KwTrackerSettings.defaultDirection){
            case 1:
                break;
            case 2:
                direction = direction^3;
                break;
            case 3:
                break;
            default:
                // By default, XOR 2 turns direction 1 into 3 when the stored orientation is 270,
                // and direction 0 into 2 when it is 90.
                if(this.orientation == 270 && (direction&1)==1 ||
                        this.orientation == 90 && (direction&1)==0)
                    direction = direction^2;
                break;
        }
        // The orientation argument passed here is the caller's parameter, not the field used in
        // the switch above.
        return tracker.track(data, offset, orientation, frameWidth, frameHeight, direction, isFrontCamera());
    }

    public void destroy(){
        accelerometer.stop();
    }

    private byte[] readPixels(int frameWidth, int frameHeight) {

        int pixelCount=frameWidth*frameHeight;
        // reallocate when the frame size changes
        if(pixelBuffer==null || pixelBuffer.capacity()!=pixelCount*4)pixelBuffer= ByteBuffer.allocate(pixelCount*4);
        pixelBuffer.order(ByteOrder.nativeOrder());
        pixelBuffer.position(0);
        GLES20.glReadPixels(0, 0, frameWidth, frameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,pixelBuffer);

        OpenGlUtils.checkGlError("glReadPixels");
        pixelBuffer.rewind();
        if( Config.outPutTestBitmap) {
            bitmapUtils.saveBitmap(frameWidth,frameHeight,pixelBuffer);
        }
        // The caller gets the buffer's backing array itself, which the next call overwrites.
        return pixelBuffer.array();
    }

}
