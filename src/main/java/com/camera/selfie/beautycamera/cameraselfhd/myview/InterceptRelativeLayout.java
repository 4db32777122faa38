/*
 * RelativeLayout that can swallow touch input for itself and all its children. Blocking is
 * switched on by every constructor and changed only through setIntercept.
 */
package com.camera.selfie.beautycamera.cameraselfhd.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {
    private boolean intercepting;

    public InterceptRelativeLayout(Context context) {
        super(context);
        this.intercepting = true;
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.intercepting = true;
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.intercepting = true;
    }

    // While intercepting, all touch events are consumed and never reach the children
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled, so this layout stays the touch target for
        // the rest of the gesture and views behind it get nothing either.
        if (this.intercepting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passing false restores normal dispatch to the children and onTouchEvent from the next event
     * onward.
     */
    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }
}
