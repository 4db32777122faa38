// Stand-in for the Kiwi filter group (GPU, not rebuilt): runs its filters in order, each on the
// texture the previous one handed on, and finds a member filter by type.
package com.draviria.filter.filter.base;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;
import com.draviria.tracker.bean.KwTrackResult;

import java.nio.FloatBuffer;
import java.util.List;

public class FilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;
    private int outputTextureId;

    public FilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    public GPUImageFilter findFilter(Class<?> type) {
        for (GPUImageFilter filter : filters) {
            if (type.isInstance(filter)) {
                return filter;
            }
        }
        return null;
    }

    /** The face-driven effects only draw on a GPU, so the stand-in keeps no track result. */
    public void setTrackResult(KwTrackResult trackResult) {
    }

    public int getOutputTextureId() {
        return outputTextureId;
    }

    @Override
    public void init() {
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void destroy() {
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
    }

    @Override
    public void onDisplaySizeChanged(int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.onDisplaySizeChanged(width, height);
        }
    }

    @Override
    public void onInputSizeChanged(int width, int height) {
        for (GPUImageFilter filter : filters) {
            filter.onInputSizeChanged(width, height);
        }
    }

    @Override
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        outputTextureId = textureId;
        for (GPUImageFilter filter : filters) {
            outputTextureId = filter.onDrawFrame(outputTextureId, cubeBuffer, textureBuffer);
        }
        return outputTextureId;
    }
}
