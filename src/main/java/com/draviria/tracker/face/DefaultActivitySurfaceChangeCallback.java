package com.draviria.tracker.face;

import android.app.Activity;
import android.content.Context;

/**
 * Activity and GL surface events with empty defaults; renderers override the ones they need.
 */
public class DefaultActivitySurfaceChangeCallback {

    public void onCreate(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onSurfaceChanged(int displayWidth, int displayHeight, int inputWidth, int inputHeight) {
    }

    public void onSurfaceCreated(Context context) {
    }

    public void onSurfaceDestroyed() {
    }
}
