// Stand-in for Google Mobile Ads' content native ad, under the short getter names the app calls:
// e() headline, c() body, d() call to action, b() advertiser, f() images, g() logo. No such ad is
// ever loaded here.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence e();

    public abstract CharSequence c();

    public abstract CharSequence d();

    public abstract CharSequence b();

    public abstract List<NativeAd.Image> f();

    public abstract NativeAd.Image g();
}
