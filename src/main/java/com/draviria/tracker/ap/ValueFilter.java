package com.draviria.tracker.ap;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;

/**
 * A single adjustable value of the face pipeline's current filter.
 */
public class ValueFilter extends GPUImageFilter {
    private float value;

    public void setValue(float value) {
        this.value = value;
    }
}
