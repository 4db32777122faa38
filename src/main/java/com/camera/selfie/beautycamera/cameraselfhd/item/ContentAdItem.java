/*
 * List row holding a Google Mobile Ads NativeContentAd, fixed at construction and exposed by the
 * getter.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

import com.google.android.gms.ads.formats.NativeContentAd;

public class ContentAdItem implements ListItem {
    private NativeContentAd contentAd;

    public ContentAdItem(NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    public NativeContentAd getContentAd() {
        return this.contentAd;
    }
}
