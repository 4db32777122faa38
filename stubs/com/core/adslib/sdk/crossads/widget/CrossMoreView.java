// Stand-in for the ad library's list of the developer's promoted apps, filled from the cross-
// promotion server. There is no cross-promotion data, so it shows nothing and sends no event.
package com.core.adslib.sdk.crossads.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.CrossEntity;

import java.util.ArrayList;

public class CrossMoreView extends FrameLayout {
    public CrossMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenner(CrossTrackingListenner listenner) {
    }

    public void initCrossMore(ArrayList<CrossEntity> entities) {
    }
}
