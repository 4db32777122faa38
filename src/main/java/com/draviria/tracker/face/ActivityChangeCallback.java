package com.draviria.tracker.face;

import android.app.Activity;

/**
 * The host activity's lifecycle, as the tracker's renderers follow it.
 */
public interface ActivityChangeCallback {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
