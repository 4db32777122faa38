/*
 * Hosts a cross-promotion native ad in a FrameLayout that inflates its own layout into itself, and
 * exposes the ad tag label, an inner frame and the CrossNativeView through getters. Events from
 * the native view pass through a single forwarding listener registered during construction. That
 * listener looks up the listenner field on each event, so a receiver set later with
 * setTrackingListenner takes effect at once, and events that arrive before then are ignored.
 */
package com.core.adslib.sdk.viewcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.adslib.res.IdRes;
import com.core.adslib.res.LayoutRes;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.widget.CrossNativeView;

public class OneNativeContainer extends FrameLayout {
    //declare view variables
    private TextView tvTagAd;
    private FrameLayout frameContainer;
    private CrossNativeView crossNativeView;
    /**
     * Optional receiver for forwarded events; while it is null, events are silently dropped.
     */
    private CrossTrackingListenner listenner;


    public OneNativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the inflated children here and returns the container
        // itself, so the ids are resolved among its new children.
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.ad_native_container, this);
        tvTagAd = root.findViewById(IdRes.oneNativeTag);
        frameContainer = root.findViewById(IdRes.oneNativeContainer);
        crossNativeView = root.findViewById(IdRes.oneCrossNative);

        //set listenner
        crossNativeView.setListenner(new CrossTrackingListenner() {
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

    public CrossNativeView getCrossNativeView() {
        return crossNativeView;
    }

    public FrameLayout getFrameContainer() {
        return frameContainer;
    }

    public TextView getTvTagAd() {
        return tvTagAd;
    }

    public void setTrackingListenner(CrossTrackingListenner mListenner) {
        this.listenner = mListenner;
    }
}
