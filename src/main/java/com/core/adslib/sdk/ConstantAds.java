package com.core.adslib.sdk;

/**
 * Counts of the ad popups opened in each flow since the last reset.
 */
public class ConstantAds {
    public static int countDiscard = 0;
    public static int countEditor = 0;
    public static int countPreviewPhoto = 0;
    public static int countSaveCamera = 0;

    public static void resetAllCount() {
        countDiscard = 0;
        countEditor = 0;
        countPreviewPhoto = 0;
        countSaveCamera = 0;
    }

    /**
     * Called when the main screen goes away: the counts start again with the next session.
     */
    public static void destroyAds() {
        resetAllCount();
    }
}
