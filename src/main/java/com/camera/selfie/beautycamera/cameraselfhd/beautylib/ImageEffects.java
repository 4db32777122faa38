/*
 * Static helpers that turn FacePoint lists into closed Paths and clamped Rects, then brighten,
 * blur-glow, warp, tint or blend the pixels of a face region. The int-array blenders rewrite their
 * overlay or pixels argument in place from packed ARGB values. The canvas helpers draw onto the
 * Canvas they are given and leave mask or colour filters set on the caller's Paint objects.
 * Several public int colour tables are also held here.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class ImageEffects {
    /**
     * 255 serves both as the divisor that scales a product of two 0–255 channels back into range
     * and as the byte mask in averageBottomColor.
     */
    private static int maxChannel = 255;
    public static  int[] pastelPalette = new int[]{-1, -3082, -274484, -1261154, -3103333, -1988751, -1144447,
            -2384766, -6791885, -4491697, -8169654, -10211050, -10211050, -12838650};
    public static int[] swatchColors = new int[]{12976431, -2012288, -51044, -1892229, -2024360, -2159541, -2225334,
            -44421, -1016157, -25947, -492098, -5759694, -3800271, -1702866, -2799778, -1005388, -35364, -2977306,
            -20225, -8709800, -7466410, -5107081, -5027445, -5351558, -4114328, -2212763, -1357744, -1423538,
            -2346971, -43434, -500153, -174040, -30360, -30360, -32768, -1342365, -2653841, -2648693, -2582643,
            -4364445, -4818593, -5546407, -5552556, -6539208, -7077376};
    public static int[] skinTones = new int[]{
            Color.parseColor("#00B55239"),
            Color.parseColor("#8D4843"),
            Color.parseColor("#977961"),
            Color.parseColor("#DEBC98"),
            Color.parseColor("#A7856A"),
            Color.parseColor("#A01900"),
            Color.parseColor("#D8C078"),
            Color.parseColor("#2C222B"),
            Color.parseColor("#71635A"),
            -16736513,
            -16726273,
            -8804330,
            -4349163,
            -1340927,
            -10937663,
            -3815995,
            -15066598,
            -8570600,
            -13421815
    };
    public static int[] gradientColors = new int[]{
            40703, 0, -14277082, -12968156, -11718354, -16573056, -11640099, -14140329, -11856041,
            -8712937, -2901504, -963252, -3790336, -10311894, -16352252, -491733, -14919016, -15988660, -10270782,
            -6147203, -8765156, -1, -11711155, -6316129, -6316099, -5995188, -4151185, -4151185, -7877147
    };
    public static int[] palette = new int[]{
            16525455, -39519, -307566, -251761, -1142822, -6553596, -65536, -46080, -373699, -35000,
            -2543280, -1624490, -4177570, -1352083, -1082488, -2924936, -2526840, -1930340, -6083036, -23942, -1538983,
            -3316678, -6010593, -1335216, -3046852, -5086976, -6925056, -18240, -1337172, -4695950, -7327165
    };

    public static void drawLayered(Canvas canvas, Canvas temp, Bitmap bitmap, Path path, Rect bounds, Paint paint, Paint glow, Paint overlayPaint, int gradientPosition) {
        // The overlay is sized to bounds, so drawGlow draws in bounds-relative coordinates and the
        // result is placed back at bounds.left and bounds.top.
        Bitmap overlay = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        temp.setBitmap(overlay);
        // The arguments cross over: glow becomes drawGlow's bitmap paint with the brightening
        // filter, and paint becomes its blurred mask paint.
        drawGlow(temp, bitmap, path, gradientPosition, bounds,glow, paint);
        if (overlay != null && !overlay.isRecycled()) {
            canvas.drawBitmap(overlay, bounds.left, bounds.top, overlayPaint);
        }
        // The temp canvas still holds this recycled bitmap afterwards, so a new bitmap must be set
        // on it before it is drawn on again.
        overlay.recycle();

    }

    public static void overlayBlend(int[] base, int[] overlay) {
        // This is an overlay-style blend written into overlay that keeps the overlay alpha. Base
        // is first compressed to 64–191 by (b >> 1) + 64. Pixels whose overlay value is 0 are left
        // untouched, and base must be at least as long as overlay.
        for (int i = 0; i < overlay.length; i++) {
            if (overlay[i] != 0) {
                int alpha = Color.alpha(overlay[i]);
                int baseRed = Color.red(base[i]);
                int baseGreen = Color.green(base[i]);
                int baseBlue = Color.blue(base[i]);
                int overlayRed = Color.red(overlay[i]);
                int overlayGreen = Color.green(overlay[i]);
                int overlayBlue = Color.blue(overlay[i]);
                // Example: overlay red 100 and base red 128 give 2 × 100/255 × 128 ≈ 100. Overlay
                // 0 always gives 0 and overlay 255 always gives 255.
                overlay[i] = Color.argb(alpha, (int) (overlayRed < 128 ? (2 * (overlayRed / 255.0f) * ((baseRed >> 1) + 64)) : 255 - (2 * (255 - (baseRed >> 1) - 64) * (int) (255.0f - overlayRed)) / maxChannel)
                        , (int) (overlayGreen < 128 ? (2 * (overlayGreen / 255.0f) * ((baseGreen >> 1) + 64)) : 255 - (2 * (255 - (baseGreen >> 1) - 64) * (int) (255.0f - overlayGreen)) / maxChannel)
                        , (int) (overlayBlue < 128 ? (2 * (overlayBlue / 255.0f) * ((baseBlue >> 1) + 64)) : 255 - (2 * (255 - (baseBlue >> 1) - 64) * (int) (255.0f - overlayBlue)) / maxChannel));
            }
        }
    }

    // radially remaps pixels around the centre of the points, then draws the bitmap
    private static void warpPixels(Canvas canvas,List<FacePoint> points, Bitmap bitmap, Rect bounds,int spread, Paint paint) {
        // With no points the method returns before drawing anything, not even the unwarped bitmap.
        if(points==null||points.size()==0){
            return;
        }
        // Spread 125 gives amount 1 and spread 0 gives 0, which leaves pixels in place; negative
        // spreads push samples outward.
        double amount = (double)spread/125;
        // The radius is half the horizontal gap between the first point and the middle point of
        // the list.
        int radius = (int) Math.abs(points.get(0).getPoint().x - points.get(points.size() / 2).getPoint().x) / 2;
        int cx = 0;
        int cy = 0;
        // find the center
        for (FacePoint p : points) {
            cx += p.getPoint().x;
            cy += p.getPoint().y;
        }
        // The integer average of the points is shifted into bounds-relative coordinates to match
        // the pixel arrays.
        cx = (cx / points.size()) - bounds.left;
        cy = (cy / points.size()) - bounds.top;
        int wt = bounds.width();
        int ht = bounds.height();
        //TODO: There might be ways to optimize this, by simply looking a the x,y coordinates
        //TODO:only that are in the polygon, and calculate the pixels on a Rect
        int[] tempPixels = new int[wt * ht];
        int[] pixels = new int[wt * ht];
        // bounds must lie inside bitmap or getPixels throws.
        bitmap.getPixels(tempPixels, 0, wt, bounds.left, bounds.top, wt, ht);
        for (int i = 0; i < pixels.length; i++) {
            int x = i % wt;
            int y = i / wt;
            // The squared distance is compared with radius² so pixels outside the circle skip the
            // square root and trig.
            int dCenter = ((x - cx)*(x - cx) + (y - cy)*(y - cy));
            if(dCenter < radius*radius) {
                double distance = Math.sqrt(dCenter);
                double angle = Math.atan2(y-cy, x-cx);
                // Example: radius 100, distance 50 and amount 1 give pull 25, so this pixel
                // samples the source halfway toward the centre, magnifying the middle of the
                // circle.
                double pull = distance * Math.pow(distance / radius, amount);
                // Both lines reduce to centre + pull × direction, because the x and y terms
                // cancel.
                x = (int) (x + (Math.cos(angle) * pull + cx - x));
                y = (int) (y + (pull * Math.sin(angle) + cy - y));
            }
            // Samples falling outside bounds leave the destination pixel at 0, fully transparent.
            if(x<0|| x>=wt || y<0 || y >= ht ) {
                continue;
            }
            pixels[i] = tempPixels[x + (y * wt)];
        }
        // This overwrites the caller's bitmap inside bounds, so it must be mutable.
        bitmap.setPixels(pixels, 0, wt, bounds.left, bounds.top, wt, ht);
        if (bitmap != null && !bitmap.isRecycled())
        {
            // The whole bitmap, not only the warped region, is drawn at the canvas origin.
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }

    }




    /**
     * The list must hold at least one point; the explicit line back to the first point plus
     * close() seal the polygon.
     */
    public static Path buildPath(List<FacePoint> polyPoints) {

        int pointCount = polyPoints.size();
        Path mPath = new Path();

        // begin at first point
        mPath.moveTo(polyPoints.get(0).getPoint().x, polyPoints.get(0).getPoint().y);

        for (int index = 1; index < pointCount; ++index) {
            FacePoint point = polyPoints.get(index);
            mPath.lineTo(point.getPoint().x, point.getPoint().y);
        }

        mPath.lineTo(polyPoints.get(0).getPoint().x, polyPoints.get(0).getPoint().y);

        mPath.close();

        return mPath;
    }

    // draws the blurred path and the brightened bitmap region
    private static void drawGlow(Canvas canvas, Bitmap bitmap, Path path, int gamma, Rect bounds, Paint paint, Paint maskPaint) {
        // Gamma 100 gives scale 1.5 and gamma 0 gives 1. The matrix multiplies red, green and blue
        // by scale and leaves alpha alone, and results above 255 clamp.
        float scale = gamma / 200f + 1f;
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(
                new float[]{
                        scale, 0, 0, 0, 0,
                        0, scale, 0, 0, 0,
                        0, 0, scale, 0, 0,
                        0, 0, 0, 1, 0}
        )));
        Rect dest = new Rect(0, 0, bounds.width(), bounds.height());

        // The 5-pixel normal blur stays set on the caller's maskPaint after this returns.
        maskPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, maskPaint);
        if (bitmap != null && !bitmap.isRecycled()) {
            // Source bounds and dest are the same size, so the region is copied 1:1 to the canvas
            // origin, on top of the blurred path.
            canvas.drawBitmap(bitmap, bounds, dest, paint);
        }


    }

    public static void applyTint(int[] originalPixels, int[] pixels, int width, int height, int strength) {
        // Each nonzero pixel becomes the product of its colour and the original's colour times
        // strength, faded toward the region's edges by alpha.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                float x = (i % width) / (float) width;
                float y = (i / width) / (float) height;
                int baseRed = Color.red(originalPixels[i]);
                int baseGreen = Color.green(originalPixels[i]);
                int baseBlue = Color.blue(originalPixels[i]);
                int overlayRed = Color.red(pixels[i]);
                int overlayGreen = Color.green(pixels[i]);
                int overlayBlue = Color.blue(pixels[i]);
                // Normalised x and y become the distance to the nearest edge, capped at 0.2, so
                // each ramps from 0 at an edge to 0.2 across the middle 60%.
                if (x > 0.2f && x < 0.8f) x = 0.2f;
                else if (x >= 0.8f) x = 1.0f - x;
                if (y > 0.2f && y < 0.8f) y = 0.2f;
                else if (y >= 0.8f) y = 1.0f - y;
                // Alpha peaks at 0.2 × 0.2 × 3000 = 120 in the centre. x 0.1 and y 0.2 give 60,
                // and any pixel on the left or top edge gets 0.
                int alpha =(int) (((y * (x *3000.0f))));

                // Example: overlay red 200, base red 100 and strength 1 give 20000 / 255 = 78;
                // results are capped at 255.
                pixels[i] = Color.argb(alpha,
                                Math.min(maxChannel, (overlayRed * (baseRed * strength)) / maxChannel),

                        (Math.min(maxChannel, (overlayGreen * (baseGreen * strength)) / maxChannel)),

                        (Math.min(maxChannel, (overlayBlue * (baseBlue * strength)) / maxChannel))
                );
            }
        }

    }

    public static void multiplyBlend(int[] base, int[] overlay) {
        // This is a multiply blend written into overlay that keeps the overlay alpha and skips
        // pixels equal to 0. Example: base 200 and overlay 128 give 200 × 128 / 255 = 100.
        for (int i = 0; i < overlay.length; i++) {
            if (overlay[i] != 0) {
                int alpha = Color.alpha(overlay[i]);
                int baseRed = Color.red(base[i]);
                int baseGreen = Color.green(base[i]);
                int baseBlue = Color.blue(base[i]);
                overlay[i] = Color.argb(alpha, baseRed * Color.red(overlay[i]) / maxChannel, baseGreen * Color.green(overlay[i]) / maxChannel, baseBlue * Color.blue(overlay[i]) / maxChannel);
            }
        }
    }

    public static Rect boundsInBitmap(Path p, Bitmap bitmap) {
        // Clamps the path's float bounds into the bitmap and truncates them to ints. A path
        // spanning (-5.5, 10.2)–(120.7, 300) on a 100×200 bitmap gives Rect(0, 10, 100, 200).
        RectF bounds = new RectF();
        p.computeBounds(bounds, false);
        bounds.left = bounds.left >= 0 ? bounds.left : 0;
        bounds.top = bounds.top >= 0 ? bounds.top : 0;
        bounds.right = (bounds.right > bitmap.getWidth()) ? bitmap.getWidth() : bounds.right;
        bounds.right = bounds.right >= 0 ? bounds.right : 0;
        bounds.bottom = bounds.bottom > bitmap.getHeight() ? bitmap.getHeight() : bounds.bottom;
        bounds.bottom = bounds.bottom >= 0 ? bounds.bottom : 0;

        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    public static Rect boundsInBitmapPadded(Path p, Bitmap bitmap, int padding) {
        RectF bounds = new RectF();
        p.computeBounds(bounds, false);
        // Padding is added before clamping, so with padding 10 a path at (5, 20)–(50, 60) gives
        // (0, 10)–(60, 70) on a large enough bitmap.
        bounds.left = bounds.left - padding;
        bounds.top = bounds.top - padding;
        bounds.right = bounds.right + padding;
        bounds.bottom = bounds.bottom + padding;
        bounds.left = bounds.left >= 0 ? bounds.left : 0;
        bounds.top = bounds.top >= 0 ? bounds.top : 0;
        bounds.right = (bounds.right > bitmap.getWidth()) ? bitmap.getWidth() : bounds.right;
        bounds.right = bounds.right >= 0 ? bounds.right : 0;
        bounds.bottom = bounds.bottom > bitmap.getHeight() ? bitmap.getHeight() : bounds.bottom;
        bounds.bottom = bounds.bottom >= 0 ? bounds.bottom : 0;

        return new Rect((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    public static Path buildPathOrNull(List<FacePoint> polyPoints) {
        // Builds the same polygon as buildPath, but a null or empty list returns null before
        // reaching get(0).
        Path mPath=null;
        if(polyPoints ==null||polyPoints.size()==0){
            return null;
        }

        int pointCount = polyPoints.size();
        mPath = new Path();

        // begin at first point
        mPath.moveTo(polyPoints.get(0).getPoint().x, polyPoints.get(0).getPoint().y);

        for (int index = 1; index < pointCount; ++index) {
            FacePoint point = polyPoints.get(index);
            mPath.lineTo(point.getPoint().x, point.getPoint().y);
        }

        mPath.lineTo(polyPoints.get(0).getPoint().x, polyPoints.get(0).getPoint().y);

        mPath.close();

        return mPath;
    }

    public static void applyWarp(Canvas canvas, Bitmap image, List<FacePoint> points, final Rect bounds, int spread, Paint paint) {

        // Only forwards to warpPixels; see its notes on spread and on drawing the whole bitmap.
        warpPixels(canvas, points, image, bounds, spread, paint);


    }

    public static void tintColors(int[] pixels, int color) {
        int newRed = Color.red(color);
        int newGreen = Color.green(color);
        int newBlue = Color.blue(color);
        for (int i = 0; i < pixels.length; i++) {
            // Only pixels exactly equal to 0 are skipped; every other pixel gets the new RGB and
            // keeps its own alpha.
            if (pixels[i] != Color.TRANSPARENT) {
                pixels[i] = Color.argb(Color.alpha(pixels[i]), newRed, newGreen, newBlue);
            }
        }
    }

    public static void drawOutlineGlow(Canvas canvas, Path contourPath, Rect faceBounds, Bitmap faceImage, Bitmap mask, Paint paint) {
        int w = faceBounds.width();
        int h = faceBounds.height();
        // Switches the canvas onto mask, so everything below draws into mask at
        // face-bounds-relative coordinates.
        canvas.setBitmap(mask);

        Path glowPath = new Path();
        // Offsetting into a new Path leaves the caller's contourPath unchanged.
        contourPath.offset(-faceBounds.left, -faceBounds.top, glowPath);

        // The 10-pixel blur filter stays set on the caller's paint afterwards.
        paint.setMaskFilter(new BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(glowPath, paint);


        Paint glowPaint = new Paint();

        // LIGHTEN keeps the larger value of each channel from the face image and the blurred
        // outline already in mask.
        glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));

        if (faceImage != null && !faceImage.isRecycled()) {
            canvas.drawBitmap(faceImage, faceBounds, new Rect(0, 0, w, h), glowPaint);
        }
    }

    // average colour of the 10 pixel rows below the given bounds
    public static int averageBottomColor(Bitmap src, Rect bounds) {
        int alphaSum = 0;
        int redColors = 0;
        int greenColors = 0;
        int blueColors = 0;


        // An empty or negative-area rect, or fewer than 10 rows below bounds.bottom, yields
        // Color.TRANSPARENT instead of reading pixels.
        if (src == null || bounds.width() == 0 || bounds.height() == 0 || bounds.height() * bounds.width() < 0||bounds.bottom+10>src.getHeight()) {
            return Color.TRANSPARENT;
        }
        int w = bounds.width();
        boolean hasAlpha = src.hasAlpha();
        //TODO This might need to do bitmap.getRowBytes to get faster
        int pixels[] = new int[w * 10];
            // Reads rows bounds.bottom to bounds.bottom + 9 across the rect's width, so
            // bounds.left plus the width must also fit inside the bitmap.
            src.getPixels(pixels, 0, w, bounds.left, bounds.bottom, w, 10);
            for (int y = 0; y < 10; y++) {
                for (int i = 0; i < w; i++) {
                    int color = pixels[(y * w) + i];
                    // Channels are unpacked by shifts and masks; opaque bitmaps count alpha as
                    // 255.
                    redColors += (color >> 16) & maxChannel;
                    greenColors += (color >> 8) & maxChannel;
                    blueColors += color & maxChannel;
                    alphaSum += hasAlpha ? (color >>> 24) : 255;

                }

            }



        int len = pixels.length;
        // Sums are divided by the sample count: a 4-pixel-wide rect gives 40 samples, so a red
        // total of 4000 gives red 100.
        return Color.argb(hasAlpha ? (alphaSum / len) : 255, redColors / len, greenColors / len, blueColors / len);

    }

    public static Rect computeFaceRect(List<FacePoint> contours, List<FacePoint> eyes, Bitmap image) {
        // Top and left start at the image size and bottom and right at 0, so the first contour
        // point narrows them to real extremes.
        double eyeDistance = 0;
        int bottom = 0;
        int top = image.getHeight();
        int right = 0;

        int left = image.getWidth();
        if(contours==null||contours.size()==0){
            return new Rect();
        }
        for (FacePoint contour : contours) {
            if (contour.getPoint().y > bottom) {
                bottom = (int) contour.getPoint().y;
            }
            if (contour.getPoint().y < top) {
                top = (int) contour.getPoint().y;
            }
            if (contour.getPoint().x > right) {
                right = (int) contour.getPoint().x;
            }
            if (contour.getPoint().x < left) {
                left = (int) contour.getPoint().x;
            }
        }


        if (eyes != null && eyes.size() != 0) {
            // Only the first two eye points are used, so a non-empty list must hold at least two.
            eyeDistance = Math.sqrt(
                    Math.pow(eyes.get(0).getPoint().y - eyes.get(1).getPoint().y, 2)
                            +
                            Math.pow(eyes.get(0).getPoint().x - eyes.get(1).getPoint().x, 2)
            );
        }


        // Width grows by 20% on each side and the top rises by 10% of the height, while the bottom
        // sits half an eye distance below the vertical midpoint. Example: contours x 100–300 and y
        // 200–400 with eye distance 80 give Rect(60, 180, 340, 340) before clamping.
        Rect faceBounds = new Rect((int) ((left + ((left - right) * 0.2))), (int) (top + ((top - bottom) * 0.1)), (int) (right + ((right - left) * 0.2)), (int) ((eyeDistance / 2) + ((top + bottom) / 2)));
        // The result is clamped to the image; with no eyes the bottom is the contour midpoint.
        faceBounds.left = faceBounds.left >= 0 ? faceBounds.left : 0;
        faceBounds.top = faceBounds.top >= 0 ? faceBounds.top : 0;
        faceBounds.right = (faceBounds.right <= image.getWidth()) ? faceBounds.right : image.getWidth();
        faceBounds.bottom = faceBounds.bottom <= image.getHeight() ? faceBounds.bottom : image.getHeight();
        return faceBounds;
    }

    public static Bitmap drawMaskedCopy(Canvas faceCanvas, Bitmap origImage, Path contourPath, Paint fillPaint, Paint bitmapPaint, int skinToneIndex) {
        Bitmap maskedImage=null;
        // The fill alpha is skinToneIndex × 5, so index 10 gives 50.
        fillPaint.setAlpha(skinToneIndex * 5);
        bitmapPaint.setAntiAlias(false);
        if (origImage != null && !origImage.isRecycled()) {
            // A new blank bitmap of the same size and config gets the path fill first and the
            // image on top. The image is drawn with bitmapPaint's own settings and no
            // antialiasing.
            maskedImage = Bitmap.createBitmap(origImage.getWidth(), origImage.getHeight(), origImage.getConfig());
            faceCanvas.setBitmap(maskedImage);
            faceCanvas.drawPath(contourPath, fillPaint);
            if (origImage != null && !origImage.isRecycled()) {
                faceCanvas.drawBitmap(origImage, 0, 0, bitmapPaint);
            }

        }
        // Null when origImage is null or recycled, in which case the canvas keeps its previous
        // bitmap.
        return maskedImage;
    }
}
