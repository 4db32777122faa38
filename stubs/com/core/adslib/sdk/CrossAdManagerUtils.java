// Stand-in for the ad library's cross-promotion client, which syncs the developer's other apps from
// its server. No server is reached: there is no cross-promotion data, so both getters answer null
// and no sync event is sent.
package com.core.adslib.sdk;

import android.app.Application;

import com.core.adslib.sdk.crossads.CrossEntity;

import java.util.ArrayList;

public class CrossAdManagerUtils {
    private static CrossAdManagerUtils instance;

    public interface CrossAdSyncListener {
        void onSyncSuccess();

        void onSyncFail(String error);
    }

    public static void init(Application application) {
        instance = new CrossAdManagerUtils();
    }

    public static CrossAdManagerUtils get() {
        if (instance == null) {
            instance = new CrossAdManagerUtils();
        }
        return instance;
    }

    public void setSyncListener(CrossAdSyncListener listener) {
    }

    public ArrayList<CrossEntity> getCrossMoreApp() {
        return null;
    }

    public CrossEntity getCrossIconHome() {
        return null;
    }
}
