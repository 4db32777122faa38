// Stand-in for the ad library's app-open ad manager (an ad shown when the app comes to the
// foreground). No ad is loaded or shown; the settings are only kept.
package com.core.adslib.sdk.openbeta;

import android.app.Application;

public class AppOpenManager {
    private final Application application;
    private Class<?> splashActivity;
    private Class<?> mainActivity;
    private boolean iap;
    private Class<?>[] activitiesNotShowAds;
    private MyLoadCacheListenner loadCacheListenner;

    public AppOpenManager(Application application) {
        this.application = application;
    }

    public AppOpenManager setSplashActivityName(Class<?> splashActivity) {
        this.splashActivity = splashActivity;
        return this;
    }

    public AppOpenManager setMainActivityName(Class<?> mainActivity) {
        this.mainActivity = mainActivity;
        return this;
    }

    public AppOpenManager setIap(boolean iap) {
        this.iap = iap;
        return this;
    }

    public AppOpenManager setListActivityNotShowAds(Class<?>... activities) {
        this.activitiesNotShowAds = activities;
        return this;
    }

    public AppOpenManager setMyLoadCacheListenner(MyLoadCacheListenner listenner) {
        this.loadCacheListenner = listenner;
        return this;
    }
}
