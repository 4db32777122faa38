// Stand-in for Google Mobile Ads' native ad base type; no native ad is ever loaded here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /**
     * An image asset; the app reads its drawable as getDrawable(), and as a() on an app-install
     * ad's icon.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Drawable a();
    }
}
