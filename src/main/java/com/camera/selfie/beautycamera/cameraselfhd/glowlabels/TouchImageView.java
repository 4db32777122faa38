package com.camera.selfie.beautycamera.cameraselfhd.glowlabels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Zoomable image view (pinch and pan from imagezoom) that shows its bitmap as a BitmapDrawable at
 * the bitmap's own pixel size, so drawable coordinates are bitmap coordinates.
 */
public class TouchImageView extends ImageViewTouch {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Swapping the bitmap keeps the current zoom and pan.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false, null);
    }

    /**
     * reset fits the bitmap anew; otherwise the given matrix, or else the current zoom, is kept.
     */
    public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix) {
        if (matrix == null && !reset) {
            matrix = getDisplayMatrix();
        }
        setImageBitmap(bitmap, matrix, ZOOM_INVALID, ZOOM_INVALID);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        BitmapDrawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setTargetDensity(bitmap.getDensity());
        }
        setImageDrawable(drawable, matrix, minZoom, maxZoom);
    }
}
