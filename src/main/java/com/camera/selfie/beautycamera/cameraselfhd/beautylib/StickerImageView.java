package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker over the photo, placed at pixel (x, y) of its FrameLayout and turned by angle degrees.
 * One finger drags it; the handle at the lower right corner scales and turns it around its centre.
 * It draws the bitmap it is handed, and nothing once the caller has recycled that bitmap.
 */
public class StickerImageView extends ImageView {

    private Bitmap imageBitmap;
    private boolean controlsVisible = true;
    private boolean turning = false;
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int angle) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        setTranslationX(x);
        setTranslationY(y);
        setRotation(angle);
        controlPaint.setColor(Color.WHITE);
        controlPaint.setStyle(Paint.Style.STROKE);
        controlPaint.setStrokeWidth(3);
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void hideControls() {
        controlsVisible = false;
        invalidate();
    }

    /**
     * Ends a drag or turn in progress and hides the handles; they come back on the next touch.
     */
    public void resetControls() {
        turning = false;
        hideControls();
    }

    private float handleRadius() {
        return Math.max(8, Math.min(getWidth(), getHeight()) / 6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            canvas.drawBitmap(imageBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        if (controlsVisible) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, controlPaint);
            canvas.drawCircle(getWidth() - handleRadius(), getHeight() - handleRadius(), handleRadius() - 2, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used so that the view's own move, scale and turn do not feed back
        // into the gesture; the centre is the pivot, which scaling and turning leave in place.
        int[] parentOnScreen = new int[2];
        ((View) getParent()).getLocationOnScreen(parentOnScreen);
        float centreX = parentOnScreen[0] + getX() + getWidth() / 2f;
        float centreY = parentOnScreen[1] + getY() + getHeight() / 2f;
        float dx = event.getRawX() - centreX;
        float dy = event.getRawY() - centreY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                controlsVisible = true;
                turning = Math.hypot(event.getX() - (getWidth() - handleRadius()), event.getY() - (getHeight() - handleRadius())) <= 2 * handleRadius();
                startDistance = (float) Math.max(1, Math.hypot(dx, dy));
                startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
                startScale = getScaleX();
                startRotation = getRotation();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (turning) {
                    float scale = startScale * (float) Math.hypot(dx, dy) / startDistance;
                    setScaleX(scale);
                    setScaleY(scale);
                    setRotation(startRotation + (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle);
                } else {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                break;
            default:
                turning = false;
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
