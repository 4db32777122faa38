package com.core.adslib.sdk.openbeta;

/**
 * Told by the app-open manager when the in-app popup may be loaded.
 */
public interface MyLoadCacheListenner {
    void initLoadPopInApp(boolean isShowAdsOrIapDialog);
}
