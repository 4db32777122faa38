package com.draviria.tracker;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;
import com.draviria.tracker.ap.BeautyFilter;
import com.draviria.tracker.ap.IntensityFilter;
import com.draviria.tracker.ap.StickerFilter;
import com.draviria.tracker.ap.ToneFilter;
import com.draviria.tracker.ap.ValueFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the filter chain of the face pipeline, in drawing order: tone, skin beauty, intensity,
 * value, then the stickers on top.
 */
public class KwFilterAssembler {

    public List<GPUImageFilter> createFilters() {
        List<GPUImageFilter> filters = new ArrayList<>();
        filters.add(new ToneFilter());
        filters.add(new BeautyFilter());
        filters.add(new IntensityFilter());
        filters.add(new ValueFilter());
        filters.add(new StickerFilter());
        return filters;
    }
}
