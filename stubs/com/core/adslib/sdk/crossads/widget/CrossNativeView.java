// Stand-in for the ad library's cross-promotion native card, filled from the cross-promotion
// server. There is no cross-promotion data, so it shows nothing and sends no event.
package com.core.adslib.sdk.crossads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.core.adslib.sdk.crossads.CrossTrackingListenner;

public class CrossNativeView extends FrameLayout {
    public CrossNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenner(CrossTrackingListenner listenner) {
    }

    /**
     * Whether the card carries its "Ad" tag.
     */
    public void setTagAd(boolean tagAd) {
    }
}
