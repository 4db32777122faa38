/*
 * Application entry point that keeps a static reference to itself and a static ItemList cache,
 * then sets up the ad, media-picker, analytics and startup libraries when the process starts.
 * onCreate finishes by handing the app-open manager from the base class the splash and main screen
 * classes, the in-app-purchase flag, two activity classes and a load-cache listener whose callback
 * does nothing.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.util.Log;

import com.camera.selfie.beautycamera.cameraselfhd.data.ItemList;
import com.core.adslib.sdk.openbeta.AdsTestUtils;
import com.core.adslib.sdk.openbeta.BaseOpenApplication;
import com.core.adslib.sdk.openbeta.MyLoadCacheListenner;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdActivity;

import sdk.startup.core.app.AppStartup;

import tech.mingxi.mediapicker.MXMediaPicker;

public class MyApplication extends BaseOpenApplication {
    private static MyApplication instance;
    private static ItemList cache = new ItemList();


    /**
     * Returns the cache only when it holds at least one item; a null or empty cache yields null.
     */
    public static ItemList getCache() {
        if(cache != null) {
            if (cache.items != null && cache.items.size() > 0) {
                return cache;
            }
        }
        return null;
    }

    /**
     * Set in onCreate, so this returns null before the application object has been created.
     */
    public static MyApplication getInstance() {
        return instance;
    }



    public void initFlurry() {
        // Flurry starts a new session only if the app stays in the background longer than the
        // 10000 ms set here.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.INFO)
                .build(this, "YOUR_FLURRY_API_KEY");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInitialized(this);
        AdSettings.turnOnSDKDebugger(this);
        MXMediaPicker.init(getApplicationContext());

        // Leaves the field null unless it already holds at least one item, because getCache
        // returns null otherwise.
        cache=getCache();

        initFlurry();

        AppStartup.init(this);
        // The test flag is set before the purchase check and before the app-open manager is
        // configured.
        AdsTestUtils.setIsAdsTest(false);
        boolean isIap = AdsTestUtils.isInAppPurchase(this);

        BaseOpenApplication.getAppOpenManager()
                .setSplashActivityName(SplashOpenActivity.class)
                .setMainActivityName(MyHomeActivity.class)
                .setIap(isIap)
                .setListActivityNotShowAds(AdActivity.class, MyGalleryActivity.class)
                .setMyLoadCacheListenner(new MyLoadCacheListenner() {
                    @Override
                    public void initLoadPopInApp(boolean isShowAdsOrIapDialog) {
                    }
                });

    }

}
