/*
 * Draws camera feedback over the preview: a stroked focus rectangle and a centered zoom label such
 * as "2.0x". The camera side calls startFocus with the focus area, then setFocused with the
 * result, and calls updateZoomRatio when the zoom changes. Each call sets a visibility flag,
 * reschedules a hide runnable on one shared Handler and invalidates the view. onDraw then paints
 * whichever flags are currently set.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ksyun.media.streamer.capture.camera.ICameraHintView;

import java.util.Locale;

public class CameraHintView extends View implements ICameraHintView {
    /**
     * ARGB ints passed straight to Paint.setColor; startFocus uses the grey one while focusing,
     * and setFocused picks green or red for the outcome.
     */
    private static final int FOCUS_SUCCESS_GREEN = 0xEE00FF00;
    private static final int FOCUSING_GREY = 0xEED7D7D7;
    private static final int FOCUS_FAIL_RED = 0xEEFF0000;
    
    private Paint textPaint;
    private Paint focusPaint;
    /**
     * Created in initPaints with the no-argument constructor, so it posts to the looper of the
     * thread that builds the view; both hide runnables run there and change the flags that onDraw
     * reads.
     */
    private Handler handler;
    private Runnable hideFocusRunnable;
    private Runnable hideZoomRunnable;

    private boolean focusActive;
    /**
     * Set only by startFocus; onDraw reads it whenever focusActive is true.
     */
    private Rect focusRect;
    
    private float zoomRatio;
    private boolean zoomVisible;

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CameraHintView(Context context) {
        super(context);
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (focusActive) {
            Rect rect = focusRect;
            // The stroke width is reset to 3 pixels on every draw, so this value, not the one set
            // in initPaints, is what appears.
            focusPaint.setStrokeWidth(3);
            focusPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, focusPaint);
        }
        if (zoomVisible) {
            // Formatted with one decimal in the device locale, so 2.0f becomes "2.0x", or "2,0x"
            // in locales that use a comma separator.
            String text = String.format(Locale.getDefault(), "%.1f", zoomRatio) + "x";
            // Centered horizontally because textPaint is center-aligned; the y value is the text
            // baseline 48 dp from the top, for example 96 px at density 2.
            canvas.drawText(text, (int) (getWidth() * 0.5f), (int) dpToPx(48), textPaint);
        }
    }

    /**
     * Shows the focus result: green when focus succeeded, red otherwise.
     */
    @Override
    public void setFocused(boolean success) {
        focusActive = true;
        focusPaint.setColor(success ? FOCUS_SUCCESS_GREEN : FOCUS_FAIL_RED);
        // Cancelling first keeps only the newest timer, so a result that arrives inside
        // startFocus's 3-second window cuts the remaining display to 400 ms.
        handler.removeCallbacks(hideFocusRunnable);
        handler.postDelayed(hideFocusRunnable, 400);
        invalidate();
    }

    @Override
    public void startFocus(Rect focusRect) {
        focusActive = true;
        this.focusRect = focusRect;
        focusPaint.setColor(FOCUSING_GREY);
        handler.removeCallbacks(hideFocusRunnable);
        handler.postDelayed(hideFocusRunnable, 3000);
        invalidate();
    }

    @Override
    public void updateZoomRatio(float zoom) {
        zoomVisible = true;
        zoomRatio = zoom;
        handler.removeCallbacks(hideZoomRunnable);
        // Only a ratio of exactly 1.0 schedules hiding, one second later; any other ratio keeps
        // the label on screen until a later call passes 1.0.
        if (zoom == 1.0f) {
            handler.postDelayed(hideZoomRunnable, 1000);
        }
        invalidate();
    }

    private void initPaints() {
        handler = new Handler();

        hideFocusRunnable = new Runnable() {
            @Override
            public void run() {
                focusActive = false;
                invalidate();
            }
        };

        hideZoomRunnable = new Runnable() {
            @Override
            public void run() {
                zoomVisible = false;
                invalidate();
            }
        };

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(dpToPx(1));

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(16));
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);

    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
