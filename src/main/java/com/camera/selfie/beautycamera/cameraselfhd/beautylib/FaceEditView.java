/*
 * Android view that edits one face photo using landmark point lists held in public fields, such as
 * the eye, lower and contour lists. Its prepare methods and applyShapeMode turn those points,
 * through ImageEffects, into paths, bounding rects measured against workingBitmap, and scratch
 * bitmaps sized to those rects. Each then sets its own ready flag, so the lists must be filled
 * before these calls; with empty lists the methods return early or skip work. Many paths end up
 * shifted into the local space of their bounds, so drawing them needs the matching rect's offset.
 * onSizeChanged builds displayMatrix, which onDraw uses to fit editedBitmap centred in the view
 * and to place marker dots and a magnifier cut from originalBitmap.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.camera.selfie.beautycamera.cameraselfhd.MyApplication;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.BeautyEditorActivity;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Editor view for one face photo. It keeps three mutable ARGB_8888 copies of the source.
 * originalBitmap stays as loaded and feeds the magnifier and resets. editedBitmap is drawn into
 * through editedCanvas, shown by onDraw and saved. workingBitmap is read for bounds, pixels and
 * colours. Each prepare method sets its own ready flag.
 */
public class FaceEditView extends View {
    public Path vignetteBottomLeft;
    private RectF mapped;
    public Rect leftEyePathBounds;
    private RectF src;
    public Rect rightEyePathBounds;
    /**
     * Maps bitmap pixels to view pixels. It stays null until onSizeChanged sees a positive size,
     * and both onDraw and drawLensAt dereference it.
     */
    public Matrix displayMatrix;
    public Rect faceRect1;
    public Rect faceRect2;
    public Bitmap magnifiedLeft;
    public Bitmap magnifiedRight;
    public int pendingMode;
    public Path leftEyePath;
    /**
     * Both eye centres are set only once, from the first bounds prepareEyeMasks computes while
     * they are still null; later calls reuse them.
     */
    public Point leftEyeCenter;
    public Bitmap eyeLensBitmap;
    public Canvas leftLensCanvas;
    public Point rightEyeCenter;
    public Bitmap lensMaskBitmap;
    private Rect rightLensHitbox;
    /**
     * ARGB values of the scaled lens mask, filled by prepareEyeMasks, row-major with a stride of
     * lensSize.
     */
    public int[] lensMaskPixels;
    public Bitmap rightLens;
    /**
     * Side of the square lens and magnifier in bitmap pixels, fixed by the first prepareEyeMasks
     * call to 1.5 times the left eye bounds height.
     */
    public int lensSize;
    public Path rightLensPath;
    public Rect rightLensArea;
    public Path rightEyePath;
    public Rect rightLensBounds;
    public FaceLandmarks faceLandmarks;
    private Rect rightEyeBounds;
    /**
     * Bitmap-space rect that must be set before prepareOutlines runs; its size fixes maskBitmap,
     * the triangles and the blur radius.
     */
    public Rect maskBounds;
    private Matrix inverseMatrix;
    private Rect lensClipRect;
    public Bitmap maskBitmap;
    public Canvas maskCvs;
    public Paint outlineMaskPaint;
    public Path leftEyeOutlinePath;
    public Path rightEyeOutlinePath;
    public Path lowerOutlinePath;
    private Rect leftLensHitbox;
    public Paint maskBlurPaint;
    public Bitmap leftLens;
    Path maskPath;
    public Path leftLensPath;
    public int[] outlinePixels;
    public Rect leftLensArea;
    public Paint outlinePaint;
    public Rect leftLensBounds;
    public Bitmap leftShapeBitmap;
    private Rect leftEyeBounds;
    public Canvas leftShapeCanvas;
    public Canvas shadowCanvas;
    public Path leftShapePath;
    public Paint shadowPaint;
    public int[] leftShapePixels;
    public Path shadowClipPath;
    public Rect leftShapeRect;
    public Paint eraserPaint;
    public Paint shapeBlurPaint;
    public Bitmap shadowBitmap;
    public Bitmap rightShapeBitmap;
    public Path shadowPath;
    public Canvas rightShapeCanvas;
    public Paint blurPaint;
    public Path rightShapePath;
    public int[] shadowPixels;
    public int[] rightShapePixels;
    public Rect shadowRect;
    public Rect rightShapeRect;
    public Path vignetteTopLeft;
    /**
     * Touches whose lensX and lensY drive the magnifier drawn last in onDraw; null skips the
     * magnifier.
     */
    private HashSet<TouchPoint> activeTouches;
    public Path vignetteTopRight;
    /**
     * Dots drawn over the photo by onDraw, with centres in bitmap coordinates; null draws none.
     */
    private HashSet<TouchPoint> markerPoints;
    public Path vignetteBottomRight;
    /**
     * Half the side, in view pixels, of the square around a touch that the magnifier enlarges.
     */
    private int brushRadius;
    private Context context;
    private Bitmap sourceBitmap;
    /**
     * Ready flags: each is set true by its own method once its fields are built, and no method
     * here sets one back to false.
     */
    public boolean eyeMasksReady;
    public boolean shapesReady;
    public boolean shadowReady;
    public boolean outlinesReady;
    public boolean faceRegionsReady;
    public boolean lensPathsReady;
    /**
     * True until the first prepareEyeMasks call gets past its early returns, so lensSize comes
     * from the first eye bounds only.
     */
    public boolean firstLayout;
    public Bitmap originalBitmap;
    public Bitmap editedBitmap;
    public Bitmap workingBitmap;
    public Canvas originalCanvas;
    public Canvas editedCanvas;
    public Canvas glowCanvas;
    /**
     * Records which corner the magnifier occupies; both sides are false until drawLensAt first
     * runs.
     */
    private ToggleState toggleState;
    public Paint bitmapPaint;
    public Paint lensBrush;
    public Paint srcInPaint;
    private Paint strokePaint;
    public Paint lensAreaPaint;
    private Paint markerPaint;
    /**
     * Raw lists read as FacePoint elements. prepareShadow and applyShapeMode cast them, so other
     * element types fail there with ClassCastException.
     */
    public List leftEyePoints;
    public List rightEyePoints;
    private List facePoints;
    public List leftContourPoints;
    public List rightContourPoints;
    public List rightLowerPoints;
    public List leftLowerPoints;
    /**
     * Set at the start of prepareEyeLens, before its point checks, so it is true even when no lens
     * bitmaps were built.
     */
    public boolean lensReady;

    /**
     * Needs a non-null bitmap, which it copies three times, so memory use is about three ARGB_8888
     * frames on top of the source. All point lists start empty and every ready flag starts false.
     */
    public FaceEditView(Context context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.sourceBitmap = bitmap;
        eyeMasksReady = false;
        shapesReady = false;
        shadowReady = false;
        outlinesReady = false;
        faceRegionsReady = false;
        lensPathsReady = false;
        firstLayout = true;

        // bitmap and sourceBitmap are the same object here. Bitmap.copy gives independent pixels,
        // so drawing into one copy does not show in the others.
        originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        editedBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        workingBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        originalCanvas = new Canvas(originalBitmap);
        editedCanvas = new Canvas(editedBitmap);
        // Created without a bitmap; prepareEyeLens passes it to ImageEffects.drawOutlineGlow for
        // both eyes.
        glowCanvas = new Canvas();
        toggleState = new ToggleState();
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        lensBrush = new Paint();
        srcInPaint = new Paint();
        // One-pixel black ring that onDraw draws around each ordinary marker dot.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setColor(Color.BLACK);
        lensAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lensAreaPaint.setColor(0x7FFF7F50);
        lensAreaPaint.setStyle(Paint.Style.FILL);
        markerPaint = new Paint();
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);
        leftEyePoints = new ArrayList<>();
        rightEyePoints = new ArrayList<>();
        facePoints = new ArrayList<>();
        leftContourPoints = new ArrayList<>();
        rightContourPoints = new ArrayList<>();
        rightLowerPoints = new ArrayList<>();
        leftLowerPoints = new ArrayList<>();
        lensReady = false;
    }

    /**
     * A curve point plus a tangent. prepareShadow places cubic Bezier handles at the point plus
     * the tangent and at the point minus the tangent.
     */
    class ControlPoint {
        @Override
        public String toString() {
            return x + ", " + y;
        }

        float tangentX;
        float tangentY;
        float x;
        float y;
    }

    /**
     * Which corner the magnifier is shown in; after drawLensAt runs, exactly one of the two is
     * true.
     */
    private class ToggleState {
        public boolean onLeft = false;
        public boolean onRight = false;
    }

    /**
     * Builds a glow bitmap for each eye lens. The right eye is handled only when the left list is
     * also non-empty, and lens bounds with zero width or height make Bitmap.createBitmap throw.
     */
    public void prepareEyeLens() {
        lensReady = true;
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if ((leftEyePoints != null) && (leftEyePoints.size() != 0)) {
            leftLensPath = ImageEffects.buildPath(FacePoint.resample(leftEyePoints, 2, 20));
            leftLensBounds = ImageEffects.boundsInBitmap(leftLensPath, workingBitmap);
            if (rightEyePoints != null && rightEyePoints.size() != 0) {
                rightLensPath = ImageEffects.buildPath(FacePoint.resample(rightEyePoints, 2, 20));
                rightLensBounds = ImageEffects.boundsInBitmap(rightLensPath, workingBitmap);
                // lensBrush is shared, so each eye's colour is set right before its own glow draw.
                // Moving the left draw after the right colour line would paint the left glow in
                // the right eye's colour.
                int leftAverageColor = ImageEffects.averageBottomColor(workingBitmap, leftLensBounds);
                lensBrush.setColor(leftAverageColor);
                leftLens = Bitmap.createBitmap(leftLensBounds.width(), leftLensBounds.height(), Bitmap.Config.ARGB_8888);
                ImageEffects.drawOutlineGlow(glowCanvas, leftLensPath, leftLensBounds, workingBitmap, leftLens, lensBrush);
                int rightAverageColor = ImageEffects.averageBottomColor(workingBitmap, rightLensBounds);
                lensBrush.setColor(rightAverageColor);
                rightLens = Bitmap.createBitmap(rightLensBounds.width(), rightLensBounds.height(), Bitmap.Config.ARGB_8888);
                ImageEffects.drawOutlineGlow(glowCanvas, rightLensPath, rightLensBounds, workingBitmap, rightLens, lensBrush);

                // The offsets come after the glow draws, which take the paths in bitmap space
                // together with their bounds. Afterwards each path sits in the local space of
                // leftLens or rightLens.
                leftLensPath.offset(-leftLensBounds.left, -leftLensBounds.top);
                rightLensPath.offset(-rightLensBounds.left, -rightLensBounds.top);
            }
        }
    }

    /**
     * Computes one rect per eye from that eye's points and facePoints against sourceBitmap. Unlike
     * the prepare methods, it makes no point checks and sets faceRegionsReady unconditionally.
     */
    public void computeFaceRegions() {
        faceRect1 = ImageEffects.computeFaceRect(leftEyePoints, facePoints, sourceBitmap);
        faceRect2 = ImageEffects.computeFaceRect(rightEyePoints, facePoints, sourceBitmap);
        faceRegionsReady = true;
    }

    /**
     * Builds the eye paths and bounds, a lens area around each eye centre, the scaled lens mask
     * and lens art, and blank magnifier bitmaps sized to the lens areas. Both eye lists must be
     * non-empty; otherwise nothing changes and eyeMasksReady keeps its value.
     */
    public void prepareEyeMasks() {
        if ((leftEyePoints == null) || (leftEyePoints.size() == 0)) {
            return;
        }
        if ((rightEyePoints == null) || (rightEyePoints.size() == 0)) {
            return;
        }
        // prepareLensPaths later replaces these raw paths with resampled ones in local space.
        leftEyePath = ImageEffects.buildPathOrNull(leftEyePoints);
        rightEyePath = ImageEffects.buildPathOrNull(rightEyePoints);
        leftEyeBounds = ImageEffects.boundsInBitmap(leftEyePath, workingBitmap);
        rightEyeBounds = ImageEffects.boundsInBitmap(rightEyePath, workingBitmap);

        if (firstLayout) {
            firstLayout = false;
            // The result is truncated: a height of 30 gives 45, and 31 gives 46 (46.5 cut).
            lensSize = (int) (leftEyeBounds.height() * 1.5f);
        }
        if (leftEyeCenter == null && leftEyeBounds != null) {
            leftEyeCenter = new Point(leftEyeBounds.centerX(), leftEyeBounds.centerY());
        }

        // Area covering both the eye bounds and a lens-sized square around the eye center
        leftLensArea = new Rect();

        // Each edge takes whichever is farther out, the eye bound or the lens square edge.
        // Example: bounds (100, 200, 160, 230), centre (130, 215) and lensSize 45, so half is 22
        // by integer division, give left 100, top 193, right 160, bottom 237, a 60 by 44 area. The
        // area is not clipped to the bitmap, so near an edge it can start below zero.
        leftLensArea.left = (leftEyeBounds.left > leftEyeCenter.x - lensSize / 2) ?
                leftEyeCenter.x - lensSize / 2 : leftEyeBounds.left;
        leftLensArea.top = (leftEyeBounds.top > leftEyeCenter.y - lensSize / 2) ?
                leftEyeCenter.y - lensSize / 2 : leftEyeBounds.top;
        leftLensArea.right = (leftEyeBounds.right <= leftEyeCenter.x + lensSize / 2) ?
                leftEyeCenter.x + lensSize / 2 : leftEyeBounds.right;
        leftLensArea.bottom = (leftEyeBounds.bottom <= leftEyeCenter.y + lensSize / 2) ?
                leftEyeCenter.y + lensSize / 2 : leftEyeBounds.bottom;

        // The right eye gets the same union, around its own centre, which is likewise set only
        // once.
        if (rightEyeCenter == null && rightEyeBounds != null) {
            rightEyeCenter = new Point(rightEyeBounds.centerX(), rightEyeBounds.centerY());
        }
        rightLensArea = new Rect();

        rightLensArea.left = (rightEyeBounds.left > rightEyeCenter.x - lensSize / 2) ?
                rightEyeCenter.x - lensSize / 2 : rightEyeBounds.left;
        rightLensArea.top = (rightEyeBounds.top > rightEyeCenter.y - lensSize / 2) ?
                rightEyeCenter.y - lensSize / 2 : rightEyeBounds.top;
        rightLensArea.right = (rightEyeBounds.right <= rightEyeCenter.x + lensSize / 2) ?
                rightEyeCenter.x + lensSize / 2 : rightEyeBounds.right;
        rightLensArea.bottom = (rightEyeBounds.bottom <= rightEyeCenter.y + lensSize / 2) ?
                rightEyeCenter.y + lensSize / 2 : rightEyeBounds.bottom;

        // inMutable makes both decoded drawables mutable.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (lensMaskBitmap != null && !lensMaskBitmap.isRecycled()) {
            lensMaskBitmap.recycle();
        }
        lensMaskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eyelensmask, options);

        // Scaled without filtering to a lensSize square so the mask and the lens art line up pixel
        // for pixel; a lensSize of 0 would make this throw.
        lensMaskBitmap = Bitmap.createScaledBitmap(lensMaskBitmap, lensSize, lensSize, false);

        // The row stride equals the width, so pixel (px, py) sits at index py * lensSize + px.
        lensMaskPixels = new int[lensMaskBitmap.getWidth() * lensMaskBitmap.getHeight()];
        lensMaskBitmap.getPixels(lensMaskPixels, 0, lensMaskBitmap.getWidth(), 0, 0,
                lensMaskBitmap.getWidth(), lensMaskBitmap.getHeight());

        if (eyeLensBitmap != null && !lensMaskBitmap.isRecycled()) {
            eyeLensBitmap.recycle();
        }
        eyeLensBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye_lens, options);

        eyeLensBitmap = Bitmap.createScaledBitmap(eyeLensBitmap, lensSize, lensSize, false);

        if (magnifiedLeft != null && !magnifiedLeft.isRecycled()) {
            magnifiedLeft.recycle();
        }
        // One blank bitmap per lens area, matching the areas computed above.
        magnifiedLeft = Bitmap.createBitmap(leftLensArea.width(), leftLensArea.height(), Bitmap.Config.ARGB_8888);

        if (magnifiedRight != null && !magnifiedRight.isRecycled()) {
            magnifiedRight.recycle();
        }
        magnifiedRight = Bitmap.createBitmap(rightLensArea.width(), rightLensArea.height(), Bitmap.Config.ARGB_8888);

        // Set only after every bitmap above exists.
        eyeMasksReady = true;
    }

    /**
     * Builds the lower shadow curve and its clip path, moves both into the local space of the
     * padded curve bounds, reads the photo pixels under that rect, and creates shadowBitmap with
     * its canvas. leftLowerPoints needs at least two points, because the first tangent reads index
     * 1. shadowReady is set only when the rect has a positive area.
     */
    public void prepareShadow() {
        if ((leftLowerPoints == null) || (leftLowerPoints.size() == 0)) {
            return;
        }
        // shadowPath starts as ImageEffects' path of the left lower points; the loop below appends
        // the smooth cubic version to this same path.
        shadowPath = ImageEffects.buildPathOrNull(leftLowerPoints);
        if ((rightLowerPoints == null) || (rightLowerPoints.size() == 0)) {
            return;
        }
        // shadowClipPath comes from rightLowerPoints and is shifted by the same rect, so it lines
        // up with shadowPath inside shadowBitmap.
        shadowClipPath = ImageEffects.buildPathOrNull(rightLowerPoints);

        // Tangent estimate for every point
        List<ControlPoint> controlPoints = new ArrayList<>();
        // Each point's tangent is a third of a neighbour difference: forward at the start,
        // backward at the end, central in between. Example with points (0,0), (30,0), (60,30):
        // tangents (10,0), (20,10) and (10,10).
        for (int index = 0; index < leftLowerPoints.size(); index++) {
            if (index >= 0) {
                ControlPoint point = new ControlPoint();
                point.x = ((FacePoint) leftLowerPoints.get(index)).getPoint().x;
                point.y = ((FacePoint) leftLowerPoints.get(index)).getPoint().y;
                if (index == 0) {
                    ControlPoint next = new ControlPoint();
                    next.x = ((FacePoint) leftLowerPoints.get(index + 1)).getPoint().x;
                    next.y = ((FacePoint) leftLowerPoints.get(index + 1)).getPoint().y;
                    point.tangentX = (next.x - point.x) / 3f;
                    point.tangentY = (next.y - point.y) / 3f;
                } else if (index == leftLowerPoints.size() - 1) {
                    ControlPoint previous = new ControlPoint();
                    previous.x = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().x;
                    previous.y = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().y;
                    point.tangentX = (point.x - previous.x) / 3f;
                    point.tangentY = (point.y - previous.y) / 3f;
                } else {
                    ControlPoint next = new ControlPoint();
                    ControlPoint previous = new ControlPoint();
                    next.x = ((FacePoint) leftLowerPoints.get(index + 1)).getPoint().x;
                    next.y = ((FacePoint) leftLowerPoints.get(index + 1)).getPoint().y;
                    previous.x = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().x;
                    previous.y = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().y;
                    point.tangentX = (next.x - previous.x) / 3f;
                    point.tangentY = (next.y - previous.y) / 3f;
                }
                controlPoints.add(point);
            }
        }

        // The first point opens a new contour with moveTo; each later point adds a cubic segment
        // from the previous point.
        boolean first = true;
        for (int index = 0; index < leftLowerPoints.size(); index++) {
            ControlPoint point = controlPoints.get(index);
            point.x = ((FacePoint) leftLowerPoints.get(index)).getPoint().x;
            point.y = ((FacePoint) leftLowerPoints.get(index)).getPoint().y;
            if (first) {
                shadowPath.moveTo(point.x, point.y);
                first = false;
            } else {
                ControlPoint previous = controlPoints.get(index - 1);
                previous.x = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().x;
                previous.y = ((FacePoint) leftLowerPoints.get(index - 1)).getPoint().y;
                // Handles sit at the previous point plus its tangent and at the current point
                // minus its tangent. With the example points, the first segment runs from (0,0) to
                // (30,0) with handles (10,0) and (10,-10).
                shadowPath.cubicTo(previous.x + previous.tangentX, previous.y + previous.tangentY,
                        point.x - point.tangentX, point.y - point.tangentY, point.x, point.y);
            }
        }

        // The rect is taken before the offsets, so it is in bitmap space; both paths are then
        // shifted by its top-left corner.
        shadowRect = ImageEffects.boundsInBitmapPadded(shadowPath, workingBitmap, 5);
        shadowPath.offset(-shadowRect.left, -shadowRect.top);
        shadowClipPath.offset(-shadowRect.left, -shadowRect.top);
        // blurPaint softens filled edges with a radius-5 normal blur, while eraserPaint clears
        // pixels through CLEAR with a lighter radius-2 blur.
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blurPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setColor(0);
        eraserPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setMaskFilter(new BlurMaskFilter(2f, BlurMaskFilter.Blur.NORMAL));
        // A zero-area rect skips the pixel copy and the bitmap, leaving shadowReady unchanged.
        // getPixels needs a rect that lies inside workingBitmap.
        if (shadowRect.width() * shadowRect.height() > 0) {
            shadowPixels = new int[shadowRect.width() * shadowRect.height()];
            // shadowPixels holds the photo under shadowRect, row-major with stride
            // shadowRect.width().
            workingBitmap.getPixels(shadowPixels, 0, shadowRect.width(), shadowRect.left, shadowRect.top,
                    shadowRect.width(), shadowRect.height());
            // The previous shadowBitmap is recycled before its replacement, so anything still
            // holding it must not draw it.
            if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
                shadowBitmap.recycle();
            }
            shadowBitmap = Bitmap.createBitmap(shadowRect.width(), shadowRect.height(), Bitmap.Config.ARGB_8888);
            if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
                shadowCanvas = new Canvas(shadowBitmap);
                shadowPaint = new Paint();
                shadowReady = true;
            }
        }
    }

    /**
     * Rebuilds leftEyePath and rightEyePath, replacing those from prepareEyeMasks. It shifts them
     * into the local space of their padded bounds leftEyePathBounds and rightEyePathBounds.
     * lensPathsReady is set even when no points exist.
     */
    public void prepareLensPaths() {
        lensPathsReady = true;
        // srcInPaint and lensBrush are set here as well as in prepareEyeLens; this leaves
        // lensBrush white, anti-aliased and set to fill and stroke.
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        lensBrush.setColor(Color.WHITE);
        lensBrush.setStyle(Paint.Style.FILL_AND_STROKE);
        lensBrush.setAntiAlias(true);

        if ((leftEyePoints != null) && (leftEyePoints.size() != 0)) {
            leftEyePath = ImageEffects.buildPathOrNull(FacePoint.resampleCurve(leftEyePoints, 2, 20, false));
            // The path is padded by 5 on each side; after the offset, the path's local origin is
            // that rect's top-left corner.
            leftEyePathBounds = ImageEffects.boundsInBitmapPadded(leftEyePath, workingBitmap, 5);
            leftEyePath.offset(-leftEyePathBounds.left, -leftEyePathBounds.top);
            if (rightEyePoints != null && rightEyePoints.size() != 0) {
                rightEyePath = ImageEffects.buildPathOrNull(FacePoint.resampleCurve(rightEyePoints, 2, 20, false));
                rightEyePathBounds = ImageEffects.boundsInBitmapPadded(rightEyePath, workingBitmap, 5);
                rightEyePath.offset(-rightEyePathBounds.left, -rightEyePathBounds.top);
            }
        }
    }

    /**
     * Copies originalBitmap over editedBitmap with default source-over drawing, undoing what was
     * drawn through editedCanvas.
     */
    public void resetEditedBitmap() {
        editedCanvas.drawBitmap(originalBitmap, 0, 0, null);
    }

    /**
     * Prepares maskBitmap sized to maskBounds and the outline paths in its local coordinates;
     * maskBounds must be set beforehand. maskBitmap is recycled before any check, so after an
     * early return it must not be drawn.
     */
    public void prepareOutlines() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        if (maskBounds == null) {
            return;
        }
        if (maskBounds.width() == 0 || maskBounds.height() == 0) {
            return;
        }
        // Catches a non-positive product that got past the zero checks, for example a rect with
        // one negative side.
        int size = maskBounds.width() * maskBounds.height();
        if (size <= 0) {
            return;
        }
        maskBitmap = Bitmap.createBitmap(maskBounds.width(),
                maskBounds.height(), Bitmap.Config.ARGB_8888);
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            return;
        }
        maskCvs = new Canvas(maskBitmap);
        maskPath = new Path();
        // A closed rectangle covering all of maskBitmap.
        maskPath.moveTo(maskBounds.width() * 0.0F, maskBounds.height() * 0.0F);
        maskPath.lineTo(maskBounds.width() * 1.0F, maskBounds.height() * 0.0F);
        maskPath.lineTo(maskBounds.width() * 1.0F, maskBounds.height() * 1.0F);
        maskPath.lineTo(maskBounds.width() * 0.0F, maskBounds.height() * 1.0F);
        maskPath.lineTo(maskBounds.width() * 0.0F, maskBounds.height() * 0.0F);
        maskPath.close();
        maskBlurPaint = new Paint();
        // The blur radius is a sixth of the width by integer division: a mask 300 pixels wide
        // gives 50.
        maskBlurPaint.setMaskFilter(new BlurMaskFilter(maskBounds.width() / 6, BlurMaskFilter.Blur.NORMAL));
        // Allocated only when null, so its length stays at the maskBounds area seen on that first
        // call.
        if (outlinePixels == null) {
            outlinePixels = new int[maskBounds.width() * maskBounds.height()];
        }
        outlineMaskPaint = new Paint();

        // Each point-list check returns before the triangles and outlinesReady, so an empty list
        // among the three leaves them unbuilt.
        if ((leftEyePoints == null) || (leftEyePoints.size() == 0)) {
            return;
        }
        leftEyeOutlinePath = ImageEffects.buildPathOrNull(leftEyePoints);
        if ((rightEyePoints == null) || (rightEyePoints.size() == 0)) {
            return;
        }
        rightEyeOutlinePath = ImageEffects.buildPathOrNull(rightEyePoints);
        if ((leftLowerPoints == null) || (leftLowerPoints.size() == 0)) {
            return;
        }
        lowerOutlinePath = ImageEffects.buildPathOrNull(leftLowerPoints);

        // Corner triangles of the mask area
        vignetteTopLeft = new Path();
        // With a 300 by 400 mask, the triangles are: top-left (0,0), (100,0), (0,200); top-right
        // (198,0), (300,0), (300,200); bottom-right (300,400), (150,400), (300,200); bottom-left
        // (0,400), (150,400), (0,200).
        vignetteTopLeft.moveTo(0, 0);
        vignetteTopLeft.lineTo(maskBounds.width() / 3, 0);
        vignetteTopLeft.lineTo(0, maskBounds.height() / 2);
        vignetteTopLeft.lineTo(0, 0);
        vignetteTopLeft.close();

        vignetteTopRight = new Path();
        vignetteTopRight.moveTo(maskBounds.width() * 0.66f, 0);
        vignetteTopRight.lineTo(maskBounds.width(), 0);
        vignetteTopRight.lineTo(maskBounds.width(), maskBounds.height() / 2);
        vignetteTopRight.lineTo(maskBounds.width() * 0.66f, 0);
        vignetteTopRight.close();

        vignetteBottomRight = new Path();
        vignetteBottomRight.moveTo(maskBounds.width(), maskBounds.height());
        vignetteBottomRight.lineTo(maskBounds.width() / 2, maskBounds.height());
        vignetteBottomRight.lineTo(maskBounds.width(), maskBounds.height() / 2);
        vignetteBottomRight.lineTo(maskBounds.width(), maskBounds.height());
        vignetteBottomRight.close();

        vignetteBottomLeft = new Path();
        vignetteBottomLeft.moveTo(0, maskBounds.height());
        vignetteBottomLeft.lineTo(maskBounds.width() / 2, maskBounds.height());
        vignetteBottomLeft.lineTo(0, maskBounds.height() / 2);
        vignetteBottomLeft.lineTo(0, maskBounds.height());
        vignetteBottomLeft.close();

        // The outline paths move into maskBitmap's local space to line up with maskPath and the
        // triangles.
        leftEyeOutlinePath.offset(-maskBounds.left, -maskBounds.top);
        rightEyeOutlinePath.offset(-maskBounds.left, -maskBounds.top);
        lowerOutlinePath.offset(-maskBounds.left, -maskBounds.top);
        outlinesReady = true;
    }

    /**
     * Writes editedBitmap as a JPEG under the shared temp name from BeautyEditorActivity. Failures
     * inside the save are caught and printed, so the name is returned even when nothing was
     * written.
     */
    public String saveEditedImage() throws IOException {
        String fileName = BeautyEditorActivity.tempFileName;
        try {
            ImageStorage.saveBitmapToInternal(MyApplication.getInstance(), editedBitmap, fileName, "jpg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    public enum ActionChoice {
        NONE,
        APPLY,
        CANCEL
    }

    /**
     * Draws editedBitmap through displayMatrix, then the marker dots, then one magnifier per
     * active touch, in that order so the magnifier sits on top. displayMatrix must come from
     * onSizeChanged before the first draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(editedBitmap, displayMatrix, bitmapPaint);
        if (markerPoints != null) {
            for (TouchPoint dot : markerPoints) {
                // Marker centres are in bitmap coordinates; mapPoints turns them into view
                // coordinates, and mapRadius scales their radii the same way.
                float[] pts = {dot.centerX, dot.centerY};
                displayMatrix.mapPoints(pts);
                markerPaint.setColor(dot.color);
                // Style -1 marks a lens spot: a filled disc of diameter lensSize in lensAreaPaint,
                // plus a centre dot of radius lensSize / 10, both by integer division. No ring is
                // drawn for it.
                if (dot.style == -1) {
                    canvas.drawCircle(pts[0], pts[1], displayMatrix.mapRadius(lensSize / 2), lensAreaPaint);
                    canvas.drawCircle(pts[0], pts[1], displayMatrix.mapRadius(lensSize / 10), markerPaint);
                    continue;
                }
                // Other styles draw a filled dot in the marker's own colour with the one-pixel
                // black ring over it.
                canvas.drawCircle(pts[0], pts[1], displayMatrix.mapRadius(dot.radius), markerPaint);
                canvas.drawCircle(pts[0], pts[1], displayMatrix.mapRadius(dot.radius), strokePaint);
            }
        }
        if (activeTouches != null) {
            for (TouchPoint touch : activeTouches) {
                drawLensAt(canvas, touch.lensX, touch.lensY);
            }
        }
    }

    /**
     * One tracked touch or marker: lensX and lensY in view coordinates for the magnifier, centerX
     * and centerY in bitmap coordinates, radius in bitmap units, and style -1 for a lens marker.
     */
    private class TouchPoint {
        int lensX, lensY;
        int centerX, centerY;
        int radius;
        int color;
        int style;
    }

    /**
     * Draws the magnifier: the square of side 2 * brushRadius around the touch, mapped back to
     * bitmap space, cut from originalBitmap and scaled into leftLensHitbox or rightLensHitbox.
     */
    private void drawLensAt(Canvas canvas, int x, int y) {
        // The magnifier switches to the other corner when the touch enters the one it is shown in
        if (leftLensHitbox.contains(x, y) && toggleState.onLeft) {
            toggleState.onLeft = false;
            toggleState.onRight = true;
        } else if (rightLensHitbox.contains(x, y) && toggleState.onRight) {
            toggleState.onLeft = true;
            toggleState.onRight = false;
        } else if (toggleState.onLeft) {
            toggleState.onLeft = true;
            toggleState.onRight = false;
        } else if (toggleState.onRight) {
            toggleState.onLeft = false;
            toggleState.onRight = true;
        } else {
            toggleState.onLeft = true;
            toggleState.onRight = false;
        }

        // Left and top are clamped at 0, but the square keeps its full size: a touch at (10, 40)
        // with brushRadius 30 gives src (0, 10, 60, 70).
        int left = (x >= brushRadius) ? x - brushRadius : 0;
        int top = (y >= brushRadius) ? y - brushRadius : 0;
        src.left = left;
        src.top = top;
        src.right = brushRadius * 2 + left;
        src.bottom = brushRadius * 2 + top;
        // Inverting on each call keeps the mapping in step with displayMatrix after a resize.
        displayMatrix.invert(inverseMatrix);
        inverseMatrix.mapRect(mapped, src);
        // The four checks slide the rect back inside sourceBitmap without changing its size; for
        // example, left -12 and right 88 become 0 and 100.
        if (mapped.left < 0.0f) {
            mapped.right -= mapped.left;
            mapped.left = 0.0f;
        }
        if (mapped.top < 0.0f) {
            mapped.bottom -= mapped.top;
            mapped.top = 0.0f;
        }
        if (mapped.right > sourceBitmap.getWidth()) {
            mapped.left -= mapped.right - sourceBitmap.getWidth();
            mapped.right = sourceBitmap.getWidth();
        }
        if (mapped.bottom > sourceBitmap.getHeight()) {
            mapped.top -= mapped.bottom - sourceBitmap.getHeight();
            mapped.bottom = sourceBitmap.getHeight();
        }
        // Rounded to whole pixels for drawBitmap's source rect.
        mapped.round(lensClipRect);
        if (toggleState.onLeft) {
            canvas.drawBitmap(originalBitmap, lensClipRect, leftLensHitbox, bitmapPaint);
            return;
        }
        canvas.drawBitmap(originalBitmap, lensClipRect, rightLensHitbox, bitmapPaint);
    }

    /**
     * Rebuilds displayMatrix whenever the view's size changes, including the first layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDisplayMatrix(w, h);
    }

    /**
     * Fit-centre scaling: the smaller of the two axis ratios is used for both axes, keeping the
     * whole photo visible, and the leftover space is split evenly on both sides. Example: a 1080
     * by 1920 view and a 2000 by 1500 photo give ratios 0.54 and 1.28, so a scale of 0.54 with
     * offsets 0 and 555.
     */
    private void updateDisplayMatrix(int w, int h) {
        int viewWidth, viewHeight;
        int imgWidth, imgHeight;
        // A zero or negative size returns before any change, so displayMatrix stays as it was,
        // null if never set.
        if (w <= 0 || h <= 0) {
            return;
        }
        float scaleX, scaleY, scale;
        float offsetX, offsetY;
        viewWidth = w;
        viewHeight = h;
        imgWidth = sourceBitmap.getWidth();
        imgHeight = sourceBitmap.getHeight();

        scaleX = (float) viewWidth / (float) imgWidth;
        scaleY = (float) viewHeight / (float) imgHeight;
        scale = Math.min(scaleX, scaleY);

        displayMatrix = new Matrix();
        displayMatrix.reset();
        displayMatrix.postScale(scale, scale);
        offsetX = ((float) viewWidth - (float) imgWidth * scale) / 2f;
        offsetY = ((float) viewHeight - (float) imgHeight * scale) / 2f;
        displayMatrix.postTranslate(offsetX, offsetY);

        // Redraws with the new matrix.
        invalidate();
    }

    /**
     * Builds a shrunken copy of each cheek contour for shape modes 1 to 4, in the local space of a
     * padded bounds rect, plus a scratch bitmap, canvas and pixel array per side. The point
     * indices read need at least five contour points per side for modes 1 to 3 and four for mode
     * 4.
     */
    public void applyShapeMode(int mode) {
        int shapePadding;
        ArrayList<FacePoint> leftPoints, rightPoints;
        if (faceLandmarks != null) {
            // The padding doubles as the blur radius. Example: landmark bounds 600 pixels wide
            // give 50, the same as the fallback.
            shapePadding = faceLandmarks.getBounds().width() / 12;
        } else {
            shapePadding = 50;
        }
        if (leftContourPoints == null || leftContourPoints.size() == 0) {
            return;
        }
        if (rightContourPoints == null || rightContourPoints.size() == 0) {
            return;
        }
        // Works on copies, so the removals below leave the contour fields intact.
        leftPoints = new ArrayList<>();
        leftPoints.addAll(leftContourPoints);
        rightPoints = new ArrayList<>();
        rightPoints.addAll(rightContourPoints);

        if (leftPoints.size() == 0 && faceLandmarks != null && faceLandmarks.getContourPoints().size() != 0) {
            leftPoints.addAll(faceLandmarks.getContourPoints());
        }
        if (leftPoints.size() == 0) {
            leftShapePath = new Path();
        } else if (mode != 3 && mode != 4) {
            if (mode == 2) {
                leftPoints.remove(0);
                leftShapePath = ImageEffects.buildPathOrNull(leftPoints);
            } else if (mode == 1) {
                leftPoints.remove(0);
                leftPoints.remove(leftPoints.size() - 1);
                leftShapePath = ImageEffects.buildPathOrNull(leftPoints);
            }
        } else {
            leftShapePath = ImageEffects.buildPathOrNull(leftPoints);
        }

        // The padded rect is measured on the unscaled path. Each pivot below lies within the
        // points' bounding box, so shrinking toward it keeps the path inside the rect.
        leftShapeRect = ImageEffects.boundsInBitmapPadded(leftShapePath, workingBitmap, shapePadding);
        // The offset comes before the transform because the pivots below subtract
        // leftShapeRect.left and top, so they are in this local space.
        leftShapePath.offset(-leftShapeRect.left, -leftShapeRect.top);
        // The previous left bitmap is recycled first; anything still holding it must not draw it.
        if (leftShapeBitmap != null) {
            leftShapeBitmap.recycle();
        }
        leftShapeBitmap = Bitmap.createBitmap(leftShapeRect.width(), leftShapeRect.height(), Bitmap.Config.ARGB_8888);
        if (leftShapeBitmap == null || leftShapeBitmap.isRecycled()) {
            return;
        }
        leftShapeCanvas = new Canvas(leftShapeBitmap);
        shapeBlurPaint = new Paint();
        // The blur radius equals shapePadding, the same margin added around the path bounds.
        shapeBlurPaint.setMaskFilter(new BlurMaskFilter(shapePadding, BlurMaskFilter.Blur.NORMAL));
        Matrix leftShapeMatrix = new Matrix();

        if (leftPoints.size() != 0) {
            if (mode == 4) {
                // Each mode scales around its own pivot, in local space because the rect's left
                // and top are subtracted. Mode 4 puts the pivot an eighth of the way from point 1
                // to point 3 in x, and a quarter of the way from point 3 to point 1 in y.
                leftShapeMatrix.setScale(0.45f, 0.65f,
                        (leftPoints.get(3).getPoint().x - leftPoints.get(1).getPoint().x) / 8f
                                + leftPoints.get(1).getPoint().x - leftShapeRect.left,
                        (leftPoints.get(1).getPoint().y - leftPoints.get(3).getPoint().y) / 4f
                                + leftPoints.get(3).getPoint().y - leftShapeRect.top);
            } else if (mode == 2) {
                // Mode 2 example: point 1 at (100, 300), point 3 at (180, 220), rect left 40 and
                // top 150 give a pivot x of 20 + 100 - 40 = 80 and y of 40 + 220 - 150 = 110. The
                // path shrinks to 45% width and 55% height around that pivot.
                leftShapeMatrix.setScale(0.45f, 0.55f,
                        (leftPoints.get(3).getPoint().x - leftPoints.get(1).getPoint().x) / 4f
                                + leftPoints.get(1).getPoint().x - leftShapeRect.left,
                        (leftPoints.get(1).getPoint().y - leftPoints.get(3).getPoint().y) / 2f
                                + leftPoints.get(3).getPoint().y - leftShapeRect.top);
            } else if (mode == 1) {
                // Mode 1 pivots midway between points 0 and 2 in x, at point 0's height, and
                // shrinks the path to 65% by 50%.
                leftShapeMatrix.setScale(0.65f, 0.5f,
                        (leftPoints.get(2).getPoint().x - leftPoints.get(0).getPoint().x) / 2f
                                + leftPoints.get(0).getPoint().x - leftShapeRect.left,
                        leftPoints.get(0).getPoint().y - leftShapeRect.top);
            } else if (mode == 3) {
                // Mode 3 pivots a third of the way from point 1 to point 4 in x, at point 1's
                // height.
                leftShapeMatrix.setScale(0.45f, 0.55f,
                        (leftPoints.get(4).getPoint().x - leftPoints.get(1).getPoint().x) / 3f
                                + leftPoints.get(1).getPoint().x - leftShapeRect.left,
                        leftPoints.get(1).getPoint().y - leftShapeRect.top);
            }
        }

        // Applied after the offset, so the pivot values above share the path's local space.
        leftShapePath.transform(leftShapeMatrix);
        outlinePaint = new Paint();
        // Sized to the left rect's area, row-major with stride leftShapeRect.width().
        leftShapePixels = new int[leftShapeRect.width() * leftShapeRect.height()];

        if (rightPoints.size() == 0 && faceLandmarks != null && faceLandmarks.getCheekContourPoints().size() != 0) {
            rightPoints.addAll(faceLandmarks.getCheekContourPoints());
        }
        if (rightPoints.size() == 0) {
            rightShapePath = new Path();
        } else if (mode != 3 && mode != 4) {
            if (mode == 2) {
                rightPoints.remove(0);
                rightShapePath = ImageEffects.buildPathOrNull(rightPoints);
            } else if (mode == 1) {
                rightPoints.remove(0);
                rightPoints.remove(rightPoints.size() - 1);
                rightShapePath = ImageEffects.buildPathOrNull(rightPoints);
            }
        } else {
            rightShapePath = ImageEffects.buildPathOrNull(rightPoints);
        }
        // The right side repeats the left steps with the cheek contour and its own padded rect.
        rightShapeRect = ImageEffects.boundsInBitmapPadded(rightShapePath, workingBitmap, shapePadding);
        rightShapePath.offset(-rightShapeRect.left, -rightShapeRect.top);
        rightShapeBitmap = Bitmap.createBitmap(rightShapeRect.width(), rightShapeRect.height(), Bitmap.Config.ARGB_8888);
        if (rightShapeBitmap == null || rightShapeBitmap.isRecycled()) {
            return;
        }
        rightShapeCanvas = new Canvas(rightShapeBitmap);
        Matrix rightShapeMatrix = new Matrix();
        if (rightPoints.size() != 0) {
            if (mode == 4) {
                // The right pivots are written starting from point 1 but equal the left formulas:
                // p1.x - (p1.x - p3.x) / 8 is p1.x + (p3.x - p1.x) / 8, so the same indices give
                // the same pivot rules.
                rightShapeMatrix.setScale(0.45f, 0.65f,
                        rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(3).getPoint().x) / 8f - rightShapeRect.left,
                        (rightPoints.get(1).getPoint().y - rightPoints.get(3).getPoint().y) / 4f + rightPoints.get(3).getPoint().y - rightShapeRect.top);
            } else if (mode == 2) {
                rightShapeMatrix.setScale(0.45f, 0.55f,
                        rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(3).getPoint().x) / 4f - rightShapeRect.left,
                        (rightPoints.get(1).getPoint().y - rightPoints.get(3).getPoint().y) / 2f + rightPoints.get(3).getPoint().y - rightShapeRect.top);
            } else if (mode == 1) {
                rightShapeMatrix.setScale(0.65f, 0.5f,
                        rightPoints.get(0).getPoint().x - (rightPoints.get(0).getPoint().x - rightPoints.get(2).getPoint().x) / 2f - rightShapeRect.left,
                        rightPoints.get(0).getPoint().y - rightShapeRect.top);
            } else if (mode == 3) {
                rightShapeMatrix.setScale(0.45f, 0.55f,
                        rightPoints.get(1).getPoint().x - (rightPoints.get(1).getPoint().x - rightPoints.get(4).getPoint().x) / 3f - rightShapeRect.left,
                        rightPoints.get(1).getPoint().y - rightShapeRect.top);
            }
        }
        rightShapePath.transform(rightShapeMatrix);
        rightShapePixels = new int[rightShapeRect.width() * rightShapeRect.height()];
        // Set only after both sides are built; an early return on either bitmap leaves it
        // unchanged.
        shapesReady = true;
    }
}
