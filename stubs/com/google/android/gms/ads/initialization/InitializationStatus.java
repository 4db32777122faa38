// Stand-in for Google Mobile Ads' report of its adapters' start-up; it carries nothing here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
