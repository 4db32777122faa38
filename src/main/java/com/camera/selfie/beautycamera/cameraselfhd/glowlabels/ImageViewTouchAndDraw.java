package com.camera.selfie.beautycamera.cameraselfhd.glowlabels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Touch image view with two modes: in IMAGE mode touches pinch and pan it; in DRAW mode it leaves
 * them to its touch listener, which paints on the bitmap.
 */
public class ImageViewTouchAndDraw extends TouchImageView {

    public enum DrawMode { IMAGE, DRAW }

    private DrawMode drawMode = DrawMode.DRAW;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawMode == DrawMode.IMAGE && super.onTouchEvent(event);
    }
}
