// Stand-in for Facebook Audience Network's settings; the SDK debugger has nothing to report here.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    public static void turnOnSDKDebugger(Context context) {
    }
}
