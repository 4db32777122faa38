package com.draviria.tracker.ap;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;

/**
 * Colour tone of the face pipeline; strength 0..1 blends it over the frame.
 */
public class ToneFilter extends GPUImageFilter {
    private float strength;

    public void setStrength(float strength) {
        this.strength = strength;
    }
}
