// Stand-in for the native Kiwi face tracker (a native library, not rebuilt): it finds no face.
package com.draviria.tracker;

import android.app.Activity;

import com.draviria.tracker.bean.KwTrackResult;

public class KwFaceTracker {

    public KwFaceTracker(String modelPath) {
    }

    public void init(Activity activity) {
    }

    public void destory() {
    }

    public KwTrackResult track(byte[] data, int offset, int orientation, int width, int height, int direction, boolean frontCamera) {
        return KwTrackResult.NO_TRACK_RESULT;
    }
}
