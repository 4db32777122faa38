// Stand-in for the ad library's manager of banner, native and popup ads (Google Mobile Ads and
// Facebook Audience Network behind it). No ad network is reached: slots stay empty, init and reload
// do nothing, and every show* call hands straight on to the listener's onAdsClose.
package com.core.adslib.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;
import com.core.adslib.sdk.viewcustom.OneNativeContainer;

public class AdManager {
    public AdManager(Activity activity, Lifecycle lifecycle, CrossTrackingListenner listenner) {
    }

    public void initBannerHome(OneBannerContainer container, ViewGroup frame) {
    }

    public void initBannerOther(OneBannerContainer container, ViewGroup frame) {
    }

    public void initNativeTopHome(OneNativeContainer container, int googleLayout, int facebookLayout) {
    }

    public void initNativeExitHome(OneNativeContainer container, int googleLayout, int facebookLayout) {
    }

    public void initNativeBottomHome(OneNativeContainer container, int googleLayout, int facebookLayout) {
    }

    public void initPopupOpenDiscard() {
    }

    public void reloadAdsOpenDiscard() {
    }

    public void initPopupDetailCameraBack() {
    }

    public void initPopupExEditor() {
    }

    public void initPopupInApp() {
    }

    public void reloadAds() {
    }

    public void showPopupOpenWithCacheFANTypeDiscard(OnAdsPopupListenner listenner) {
        listenner.onAdsClose();
    }

    public void showPopupDetailWithCacheFANTypeCameraBack(OnAdsPopupListenner listenner) {
        listenner.onAdsClose();
    }

    public void showPopupExWithCacheFANTypeEditor(OnAdsPopupListenner listenner) {
        listenner.onAdsClose();
    }

    public void showPopupInappWithCacheFAN(OnAdsPopupListenner listenner) {
        listenner.onAdsClose();
    }
}
