/*
 * Holds four skin levels as plain fields set through their setters. The levels start at 0 and are
 * stored as given, with no range check, so callers must keep them within 0..1 themselves.
 */
package com.draviria.tracker.ap;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;

/**
 * Skin beauty of the face pipeline: smoothing, whitening, ruddiness and sharpening, each 0..1.
 */
public class BeautyFilter extends GPUImageFilter {
    private float smoothLevel;
    private float whitenLevel;
    private float ruddyLevel;
    private float sharpenLevel;

    public void setSmoothLevel(float smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public void setWhitenLevel(float whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    public void setRuddyLevel(float ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public void setSharpenLevel(float sharpenLevel) {
        this.sharpenLevel = sharpenLevel;
    }
}
