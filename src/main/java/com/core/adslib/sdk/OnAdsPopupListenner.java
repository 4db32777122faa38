package com.core.adslib.sdk;

/**
 * Told when a popup ad opens and when it closes; callers go on with their flow in onAdsClose.
 */
public interface OnAdsPopupListenner {
    void onAdsClose();

    void onAdOpened();

    void onPreloadIfNeed();
}
