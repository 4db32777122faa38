// Stand-in for the ad library's cross-promotion icon on the home screen, filled from the cross-
// promotion server. There is no cross-promotion data, so it shows nothing and sends no event.
package com.core.adslib.sdk.crossads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.CrossEntity;

public class CrossIconView extends FrameLayout {
    public CrossIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenner(CrossTrackingListenner listenner) {
    }

    /**
     * Shows the promoted app's icon; with no app (null) the view is hidden.
     */
    public void initCrossIcon(CrossEntity entity) {
        setVisibility(entity == null ? GONE : VISIBLE);
    }
}
