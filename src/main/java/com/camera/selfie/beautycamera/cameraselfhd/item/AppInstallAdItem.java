/*
 * List row holding a Google Mobile Ads NativeAppInstallAd, set once in the constructor and read
 * back through the getter.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AppInstallAdItem implements ListItem {
    private NativeAppInstallAd appInstallAd;

    public AppInstallAdItem(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    public NativeAppInstallAd getAppInstallAd() {
        return this.appInstallAd;
    }
}
