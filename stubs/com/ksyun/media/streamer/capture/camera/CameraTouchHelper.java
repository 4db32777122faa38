// Stand-in for the KSY streamer SDK's tap-to-focus helper. The stand-in camera focuses at once: a
// tap shows the focus area on the hint view, then a successful result.
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    private static final int FOCUS_HALF_SIZE = 60;
    private CameraCapture cameraCapture;
    private ICameraHintView hintView;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setCameraHintView(ICameraHintView hintView) {
        this.hintView = hintView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && cameraCapture != null && hintView != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            hintView.startFocus(new Rect(x - FOCUS_HALF_SIZE, y - FOCUS_HALF_SIZE, x + FOCUS_HALF_SIZE, y + FOCUS_HALF_SIZE));
            hintView.setFocused(true);
        }
        return true;
    }
}
