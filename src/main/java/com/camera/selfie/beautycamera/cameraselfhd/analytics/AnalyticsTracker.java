package com.camera.selfie.beautycamera.cameraselfhd.analytics;

import com.flurry.android.FlurryAgent;

/**
 * The app's one analytics entry: every event goes to Flurry.
 */
public class AnalyticsTracker {

    public static void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }
}
