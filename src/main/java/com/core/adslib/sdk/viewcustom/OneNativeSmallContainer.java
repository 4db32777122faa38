/*
 * Follows the same wrapper pattern as the full native container, but for a small native ad: the
 * FrameLayout inflates the small container layout into itself and looks up the tag label, the
 * inner frame and a CrossNativeViewSmall. Events from the small view go through one forwarding
 * listener set during construction. That listener reads the listenner field on each event, so the
 * outer receiver can be set or replaced at any time.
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
import com.core.adslib.sdk.crossads.widget.CrossNativeViewSmall;

public class OneNativeSmallContainer extends FrameLayout {
    //declare view variables
    private TextView tvTagAd;
    private FrameLayout frameContainer;
    private CrossNativeViewSmall crossNativeViewSmall;
    /**
     * Null until setTrackingListenner is called; while it is null, events are dropped.
     */
    private CrossTrackingListenner listenner;

    public OneNativeSmallContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        View root = LayoutInflater.from(getContext()).inflate(LayoutRes.ad_native_container_small, this);
        // These are the same ids the full native container uses, so the small layout must define
        // oneNativeTag, oneNativeContainer and oneCrossNative. Here oneCrossNative must be a
        // CrossNativeViewSmall, or the assignment fails with a ClassCastException.
        tvTagAd = root.findViewById(IdRes.oneNativeTag);
        frameContainer = root.findViewById(IdRes.oneNativeContainer);
        crossNativeViewSmall = root.findViewById(IdRes.oneCrossNative);

        //set listenner
        crossNativeViewSmall.setListenner(new CrossTrackingListenner() {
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

    public CrossNativeViewSmall getCrossNativeViewSmall() {
        return crossNativeViewSmall;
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
