// Stand-in for the KSY streamer SDK's camera hint view type: the overlay the touch helper reports
// focus and zoom to.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {
    void setFocused(boolean success);

    void startFocus(Rect focusRect);

    void updateZoomRatio(float zoom);
}
