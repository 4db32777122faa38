package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * Zoomable image view for spot healing. In IMAGE mode touches pinch and pan; in DRAW mode a tap on
 * the picture reports its bitmap coordinates and the brush radius to the listener. The healed
 * patches are drawn over the picture at their points until applySpots bakes them into it.
 */
public class ImageViewSpotSingleTap extends ImageViewTouch {

    public interface OnSpotTapListener {
        void onSpotTap(float[] coords, float radius);
    }

    public enum DrawMode { IMAGE, DRAW }

    private DrawMode drawMode = DrawMode.DRAW;
    private OnSpotTapListener tapListener;
    private int brushSize;
    private Bitmap bitmap;
    private Bitmap originalBitmap;
    private boolean applyRequested;
    private ArrayList<Point> points = new ArrayList<Point>();
    private ArrayList<Bitmap> patches = new ArrayList<Bitmap>();
    private float downX, downY;

    public ImageViewSpotSingleTap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setOnTapListener(OnSpotTapListener listener) {
        tapListener = listener;
    }

    public DrawMode getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * While show is true the given bitmap is drawn instead of the edited picture.
     */
    public void showOriginal(boolean show, Bitmap original) {
        originalBitmap = show ? original : null;
        invalidate();
    }

    /**
     * Keeps the patches and their points (patch i is drawn centred on point i); apply lets the next
     * applySpots bake them in.
     */
    public void setSpots(boolean apply, ArrayList<Path> paths, ArrayList<Point> points, ArrayList<Bitmap> patches, ArrayList<Integer> brushSizes) {
        applyRequested = apply;
        this.points = points;
        this.patches = patches;
        invalidate();
    }

    /**
     * Draws the patches into a copy of the picture and shows that copy.
     */
    public void applySpots() {
        if (!applyRequested || bitmap == null) {
            return;
        }
        Bitmap baked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawSpots(new Canvas(baked));
        points = new ArrayList<Point>();
        patches = new ArrayList<Bitmap>();
        setImageBitmap(baked, getDisplayMatrix(), ZOOM_INVALID, ZOOM_INVALID);
        bitmap = baked;
    }

    /**
     * Top-left corner of a patch centred on the point, kept inside the picture.
     */
    private static Point patchCorner(Point point, Bitmap patch, int width, int height) {
        int left = Math.max(0, Math.min(point.x - patch.getWidth() / 2, width - patch.getWidth()));
        int top = Math.max(0, Math.min(point.y - patch.getHeight() / 2, height - patch.getHeight()));
        return new Point(left, top);
    }

    private void drawSpots(Canvas canvas) {
        for (int i = 0; i < patches.size() && i < points.size(); i++) {
            Point corner = patchCorner(points.get(i), patches.get(i), bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(patches.get(i), corner.x, corner.y, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        if (originalBitmap == null) {
            super.onDraw(canvas);
        }
        int count = canvas.save();
        canvas.concat(getImageViewMatrix());
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, 0, 0, null);
        } else {
            drawSpots(canvas);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawMode == DrawMode.IMAGE) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && tapListener != null && bitmap != null
                && Math.abs(event.getX() - downX) <= mTouchSlop && Math.abs(event.getY() - downY) <= mTouchSlop) {
            Matrix inverse = new Matrix();
            getImageViewMatrix().invert(inverse);
            float[] coords = {event.getX(), event.getY()};
            inverse.mapPoints(coords);
            if (coords[0] >= 0 && coords[1] >= 0 && coords[0] < bitmap.getWidth() && coords[1] < bitmap.getHeight()) {
                tapListener.onSpotTap(coords, brushSize / 2f);
            }
        }
        return true;
    }
}
