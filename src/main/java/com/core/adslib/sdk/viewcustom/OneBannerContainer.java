/*
 * Wraps a cross-promotion banner in a FrameLayout that inflates its own child layout, and exposes
 * the tag label, an inner frame and the CrossBannerView through getters. Tracking events from the
 * banner go through one forwarding listener installed during construction. That listener reads the
 * listenner field on each event, so setTrackingListenner can be called at any time and swaps the
 * receiver without registering again on the banner.
 */
package com.core.adslib.sdk.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.adslib.res.IdRes;
import com.core.adslib.res.LayoutRes;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.widget.CrossBannerView;

public class OneBannerContainer extends FrameLayout {
    //declare view variables
    private TextView tvTagAd;
    private ViewGroup frameContainer;
    private CrossBannerView crossBannerView;
    /**
     * Receiver for forwarded banner events; it stays null until setTrackingListenner is called,
     * and events that arrive while it is null are dropped.
     */
    private CrossTrackingListenner listenner;

    public OneBannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Inflating with this as the root attaches the layout's children to the container and
        // returns the container itself, so the lookups below search its new children.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.ad_banner_container, this);
        tvTagAd = root.findViewById(IdRes.oneBannerTag);
        frameContainer = root.findViewById(IdRes.oneBannerContainer);
        crossBannerView = root.findViewById(IdRes.oneCrossBanner);

        //set listenner
        crossBannerView.setListenner(new CrossTrackingListenner() {
            @Override
            public void onDisplayView(String name) {
                if(listenner != null)
                    listenner.onDisplayView(name);
            }

            @Override
            public void onClickView(String name) {
                if(listenner != null)
                    listenner.onClickView(name);
            }

            @Override
            public void onCloseView(String name) {
                if(listenner != null)
                    listenner.onCloseView(name);
            }

            @Override
            public void onSponsoredAllClick(String fromSource) {
                if(listenner != null)
                    listenner.onSponsoredAllClick(fromSource);
            }
        });
    }

    public CrossBannerView getCrossBannerView() {
        return crossBannerView;
    }

    public ViewGroup getFrameContainer() {
        return frameContainer;
    }

    public TextView getTvTagAd() {
        return tvTagAd;
    }

    public void setTrackingListenner(CrossTrackingListenner mListenner) {
        this.listenner = mListenner;
    }

}
