package com.draviria.tracker;

import android.content.Context;

/**
 * Hands the GL surface events of a frame source on to the filter processor.
 */
public class KwTrackerContext {
    private final FilterProcessor filterProcessor;

    public KwTrackerContext(FilterProcessor filterProcessor) {
        this.filterProcessor = filterProcessor;
    }

    public void onSurfaceCreated(Context context) {
        filterProcessor.onSurfaceCreated(context);
    }

    public void onSurfaceChanged(int displayWidth, int displayHeight, int inputWidth, int inputHeight) {
        filterProcessor.onSurfaceChanged(displayWidth, displayHeight, inputWidth, inputHeight);
    }
}
