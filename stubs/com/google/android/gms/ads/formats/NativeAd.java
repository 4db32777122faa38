// Stand-in for Google Mobile Ads' native ad base type; no native ad is ever loaded here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /**
     * An image asset.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
