package com.core.adslib.sdk.crossads;

/**
 * Events of the cross-promotion views, each with the name of the view or source.
 */
public interface CrossTrackingListenner {
    void onDisplayView(String name);

    void onClickView(String name);

    void onCloseView(String name);

    void onSponsoredAllClick(String fromSource);
}
