// Stand-in for the ad library's app-open ad manager (an ad shown when the app comes to the
// foreground). No ad is loaded or shown, so the settings are not used.
package com.core.adslib.sdk.openbeta;

import android.app.Application;

public class AppOpenManager {
    public AppOpenManager(Application application) {
    }

    public AppOpenManager setSplashActivityName(Class<?> splashActivity) {
        return this;
    }

    public AppOpenManager setMainActivityName(Class<?> mainActivity) {
        return this;
    }

    public AppOpenManager setIap(boolean iap) {
        return this;
    }

    public AppOpenManager setListActivityNotShowAds(Class<?>... activities) {
        return this;
    }

    public AppOpenManager setMyLoadCacheListenner(MyLoadCacheListenner listenner) {
        return this;
    }
}
