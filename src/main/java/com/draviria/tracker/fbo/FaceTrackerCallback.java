/*
 * Runs face tracking on a camera texture at a reduced size and passes activity and GL surface
 * lifecycle events on to a FaceTrackingFbo. initialize must run first, because it creates that
 * tracker and starts its sensors, and the other callbacks use the tracker. Each track call chooses
 * a downscaled size with the texture's aspect ratio, tracks at that size, then scales the result's
 * points back up to the texture's size.
 */
package com.draviria.tracker.fbo;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;

import com.draviria.tracker.KwFaceTracker;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.common.Config;
import com.draviria.tracker.face.DefaultActivitySurfaceChangeCallback;

public class FaceTrackerCallback extends DefaultActivitySurfaceChangeCallback{

    private int rotation;
    private FaceTrackingFbo fboTracker;

    private int trackWidth = 320;
    private int trackHeight = 240;

    public KwTrackResult track(int textureId, int textureWidth, int textureHeight, int orientation) {
        updateTrackSize(textureWidth,textureHeight);
        KwTrackResult result = fboTracker.track(textureId, trackWidth,trackHeight,orientation);
        // The factors map tracked points back to texture space; for a 720x1280 texture tracked at
        // 240x426 they are 3.0 and about 3.005.
        result.scaleTrackPoints(textureWidth*1.0f/trackWidth,textureHeight*1.0f/trackHeight);
        return result;
    }

    @Override
    public void onDestroy(Activity activity) {
        fboTracker.destroy();
    }

    @Override
    public void onSurfaceChanged(int cameraWidth, int cameraHeight, int frameWidth, int frameHeight) {
        fboTracker.updateSurfaceSize(cameraWidth,cameraHeight);
    }

    @Override
    public void onSurfaceCreated(Context context) {
        fboTracker.initialize(context);
        // Reapplies the rotation kept by setRotation, which may have been called before the
        // tracker or surface existed.
        fboTracker.setDisplayRotation(rotation);
    }

    @Override
    public void onSurfaceDestroyed() {
        fboTracker.release();
    }

    /**
     * Fixes the shorter side at 240 and scales the longer side by the same factor, truncating:
     * 720x1280 gives 240x426 (1280/3 = 426.67), and 1280x720 gives 426x240.
     */
    private void updateTrackSize(int textureWidth, int textureHeight) {

        if(textureHeight > textureWidth) {
            trackWidth = 240;
            trackHeight = (int) (textureHeight/(textureWidth/240f));
        }else{
            trackHeight = 240;
            trackWidth = (int) (textureWidth/(textureHeight/240f));
        }

    }
    public void initialize(Activity context, KwFaceTracker tracker) {

        fboTracker = new FaceTrackingFbo(GLES20.GL_TEXTURE_2D,tracker);
        fboTracker.startSensors(context);
        //根据跟踪模式调整track的size
        if( Config.TRACK_MODE == 1){
            trackWidth = 160;
            trackHeight = 120;
        }
        //根据特定的机型调整
        String brand = Build.MANUFACTURER.toLowerCase();
        if(brand.contains("oppo") || brand.contains("vivo")){
            trackWidth = 160;
            trackHeight = 120;
        }
    }

    /**
     * The value is stored even when the tracker is not yet created, so onSurfaceCreated can apply
     * it later.
     */
    public void setRotation(final int r) {
        if(fboTracker != null) {
            fboTracker.setDisplayRotation(r);
        }
        rotation = r;
    }
}
