// Stand-in for Google Mobile Ads' app-install native ad, under the short getter names the app
// calls: e() icon, d() headline, b() body, c() call to action, g() price, i() store, h() star
// rating. No such ad is ever loaded here.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract NativeAd.Image e();

    public abstract CharSequence d();

    public abstract CharSequence b();

    public abstract CharSequence c();

    public abstract CharSequence g();

    public abstract CharSequence i();

    public abstract Double h();
}
