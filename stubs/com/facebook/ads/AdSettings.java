// Stand-in for Facebook Audience Network's settings; the SDK debugger has nothing to report here.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {
    private static boolean debuggerOn;

    public static void turnOnSDKDebugger(Context context) {
        debuggerOn = true;
    }
}
