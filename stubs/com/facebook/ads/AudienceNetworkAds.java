// Stand-in for Facebook Audience Network's SDK entry point. No ad service is reached; initialize
// only marks the SDK as started.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
