package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Builds the GPUImage filters of the editor screens.
 */
public class BeautyFilterFactory {
    /** Filter id of the colour lookup (overlay / vintage) filter. */
    public static final int LOOKUP_FILTER_ID = 24;
    /** Lookup texture of the last lookup filter, decoded from ShapesActivity.selectedFilterId. */
    public static Bitmap lookupBitmap;

    public interface OnFilterLoadedListener {
        void onFilterLoaded(GPUImageFilter filter);
    }

    /** Announces the filter a screen has just set. */
    public static class FilterSelectedEvent {
        public final GPUImageFilter filter;

        public FilterSelectedEvent(GPUImageFilter filter) {
            this.filter = filter;
        }
    }

    /**
     * Builds the filter and hands it to the listener before returning, so callers can render with
     * it right after this call.
     */
    public static void loadFilter(int filterId, Context context, OnFilterLoadedListener listener) {
        GPUImageFilter filter;
        if (filterId == LOOKUP_FILTER_ID) {
            GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
            lookupBitmap = BitmapFactory.decodeResource(context.getResources(), ShapesActivity.selectedFilterId);
            lookupFilter.setBitmap(lookupBitmap);
            filter = lookupFilter;
        } else {
            filter = new GPUImageFilter();
        }
        listener.onFilterLoaded(filter);
    }

    /** The teeth whitening pass: a brightening filter. */
    public GPUImageFilter createFilter(Context context) {
        return new GPUImageBrightnessFilter(0.15f);
    }
}
