package com.draviria.tracker;

/**
 * Tracking settings. defaultDirection adjusts the accelerometer direction for devices whose
 * camera is mounted differently (0: follow the display orientation).
 */
public class KwTrackerSettings {
    public static int defaultDirection = 0;

    public boolean isNeedTrack() {
        return true;
    }
}
