/*
 * Sets up ad SDKs when the application process starts. onCreate stores the application context,
 * initializes the Audience Network and Mobile Ads SDKs, and creates one AppOpenManager kept in a
 * static field that other code reaches through getAppOpenManager.
 */
package com.core.adslib.sdk.openbeta;

import app.base.BaseApplication;

import com.core.adslib.sdk.CrossAdManagerUtils;
import com.core.support.baselib.LoggerSync;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

public class BaseOpenApplication extends BaseApplication {
    public static long lastTimeRefreshAPI;
    /**
     * Assigned only in initOpenAdsBeta, so getAppOpenManager returns null until onCreate has run.
     */
    private static AppOpenManager appOpenManager;

    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }

    private void initOpenAdsBeta() {
        // Initialization runs asynchronously with an empty completion callback, so the manager
        // below is created without waiting for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        appOpenManager = new AppOpenManager(this);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(
                                Arrays.asList("58969060725B21FEF23F2448ED18B09A", "A98487CD7D9FBB13C3F1799FB43D6988"))
                        .build();
        MobileAds.setRequestConfiguration(configuration);
        // Muting and zero volume apply to ads that the Mobile Ads SDK plays.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0f);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.create(getApplicationContext());
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInitialized(this);

        LoggerSync.e(this);

        initOpenAdsBeta();

        CrossAdManagerUtils.init(this);
    }
}
