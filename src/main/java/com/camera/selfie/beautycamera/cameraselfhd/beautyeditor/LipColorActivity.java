package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ColorCircleAdapter;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FaceEditView;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FaceLandmarks;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FacePoint;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ImageEffects;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.RecyclerItemClickListener;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.OnAdsPopupListenner;

import java.util.List;

/**
 * Lipstick, blush and foundation (extra "isBlushChecked"). The colour picked in the row is mixed
 * into one face region taken from the editor's landmarks, in the 68-point order (jaw 0-16, brows
 * 17-26, nose 27-35, eyes 36-47, outer lips 48-59, inner lips 60-67). Position 0 of a row is
 * "none". Done writes the photo back to BeautyEditTemp.jpg; Back cancels.
 */
public class LipColorActivity extends BaseAppAdsActivity {
    static final int[] OUTER_LIPS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59};
    static final int[] INNER_LIPS = {60, 61, 62, 63, 64, 65, 66, 67};
    static final int[] LEFT_EYE = {36, 37, 38, 39, 40, 41};
    static final int[] RIGHT_EYE = {42, 43, 44, 45, 46, 47};
    /** Jaw line, then the brows from right to left: the face outline. */
    static final int[] FACE_OUTLINE = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            26, 25, 24, 23, 22, 21, 20, 19, 18, 17};

    protected FaceEditView faceEditView;
    protected int[] originalPixels;
    protected int imageWidth, imageHeight;
    protected int[] colors;
    protected boolean hasChanges = false;
    protected AdManager adManager;
    private BeautyEditorActivity.MakeupType makeupType;
    /** Per pixel mixing weight 0..255 of the picked colour. */
    private int[] regionMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lip_eye_color);
        Bitmap source = ImageStorage.loadBitmapFromInternal(this, BeautyEditorActivity.tempFileName, "jpg");
        if (source == null) {
            finish();
            return;
        }
        faceEditView = new FaceEditView(this, source);
        ((FrameLayout) findViewById(R.id.lipeye_image_frame)).addView(faceEditView);
        imageWidth = source.getWidth();
        imageHeight = source.getHeight();
        originalPixels = new int[imageWidth * imageHeight];
        faceEditView.originalBitmap.getPixels(originalPixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        faceEditView.faceLandmarks = new FaceLandmarks(BeautyEditorActivity.faceLandmarkList, BeautyEditorActivity.faceBounds);
        colors = prepareRegion(faceEditView.faceLandmarks.points);

        RecyclerView colorList = (RecyclerView) findViewById(R.id.lipeye_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorList.setAdapter(new ColorCircleAdapter(this, colors, false));
        colorList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                applyColor(position);
            }
        }));
        findViewById(R.id.lipeye_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.lipeye_done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasChanges) {
                    onBackPressed();
                    return;
                }
                adManager.showPopupExWithCacheFANTypeEditor(new OnAdsPopupListenner() {
                    @Override
                    public void onPreloadIfNeed() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdsClose() {
                        saveAndFinish();
                    }
                });
            }
        });
        adManager = new AdManager(this, getLifecycle(), null);
        adManager.initPopupExEditor();
    }

    /**
     * Builds the mask of the chosen region and answers the colour row that goes with it: lip
     * colours, blush pinks or foundation tones.
     */
    protected int[] prepareRegion(List<FacePoint> points) {
        makeupType = (BeautyEditorActivity.MakeupType) getIntent().getSerializableExtra("isBlushChecked");
        if (makeupType == BeautyEditorActivity.MakeupType.BLUSH) {
            regionMask = cheekMask(points, imageWidth, imageHeight);
            return ImageEffects.swatchColors;
        }
        if (makeupType == BeautyEditorActivity.MakeupType.FOUNDATION) {
            regionMask = faceMask(points, imageWidth, imageHeight);
            return ImageEffects.pastelPalette;
        }
        regionMask = lipMask(points, imageWidth, imageHeight);
        return ImageEffects.palette;
    }

    /** Shows the photo with colours[position] mixed in; position 0 shows it unchanged. */
    protected void applyColor(int position) {
        int[] result = originalPixels.clone();
        hasChanges = position > 0;
        if (hasChanges) {
            int[] overlay = new int[result.length];
            for (int i = 0; i < overlay.length; i++) {
                overlay[i] = regionMask[i] << 24;
            }
            ImageEffects.tintColors(overlay, colors[position]);
            // Lipstick keeps the lips' shading: the colour is multiplied with the photo.
            if (makeupType != BeautyEditorActivity.MakeupType.BLUSH && makeupType != BeautyEditorActivity.MakeupType.FOUNDATION) {
                ImageEffects.multiplyBlend(originalPixels, overlay);
            }
            mixInto(result, overlay);
        }
        showPixels(result);
    }

    protected void showPixels(int[] pixels) {
        faceEditView.editedBitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        faceEditView.invalidate();
    }

    protected void saveAndFinish() {
        try {
            faceEditView.saveEditedImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra(BeautyEditorActivity.tempBitmapExtra, BeautyEditorActivity.tempFileName);
        setResult(resultCode(), intent);
        finish();
    }

    protected int resultCode() {
        return BeautyEditorActivity.colorRequestCode;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /** Lips: inside the outer lip line and outside the inner one (the open mouth stays). */
    static int[] lipMask(List<FacePoint> points, int width, int height) {
        int[] mask = new int[width * height];
        if (points == null || points.size() < 68) return mask;
        fillPolygon(mask, width, height, points, OUTER_LIPS, 160);
        fillPolygon(mask, width, height, points, INNER_LIPS, 0);
        blurMask(mask, width, height, 1);
        return mask;
    }

    /**
     * Blush: one disc a cheek, centred between the jaw (point 2 or 14) and the nostril (31 or 35),
     * with a radius of a third of that distance, fading from the centre to its rim.
     */
    static int[] cheekMask(List<FacePoint> points, int width, int height) {
        int[] mask = new int[width * height];
        if (points == null || points.size() < 68) return mask;
        fillDisc(mask, width, height, points.get(2).getPoint(), points.get(31).getPoint(), 120);
        fillDisc(mask, width, height, points.get(14).getPoint(), points.get(35).getPoint(), 120);
        return mask;
    }

    /** Foundation: the face outline less the eyes and the lips, with an edge softened by a twentieth of the face width. */
    static int[] faceMask(List<FacePoint> points, int width, int height) {
        int[] mask = new int[width * height];
        if (points == null || points.size() < 68) return mask;
        fillPolygon(mask, width, height, points, FACE_OUTLINE, 110);
        fillPolygon(mask, width, height, points, LEFT_EYE, 0);
        fillPolygon(mask, width, height, points, RIGHT_EYE, 0);
        fillPolygon(mask, width, height, points, OUTER_LIPS, 0);
        blurMask(mask, width, height, (int) Math.abs(points.get(16).getPoint().x - points.get(0).getPoint().x) / 20);
        return mask;
    }

    /** Sets value at every pixel whose centre lies inside the polygon of the given landmarks (even-odd rule). */
    static void fillPolygon(int[] mask, int width, int height, List<FacePoint> points, int[] indexes, int value) {
        float minX = width, minY = height, maxX = 0, maxY = 0;
        for (int index : indexes) {
            PointF p = points.get(index).getPoint();
            minX = Math.min(minX, p.x);
            maxX = Math.max(maxX, p.x);
            minY = Math.min(minY, p.y);
            maxY = Math.max(maxY, p.y);
        }
        for (int y = Math.max(0, (int) minY); y <= Math.min(height - 1, (int) maxY); y++) {
            for (int x = Math.max(0, (int) minX); x <= Math.min(width - 1, (int) maxX); x++) {
                if (insidePolygon(points, indexes, x + 0.5f, y + 0.5f)) {
                    mask[y * width + x] = value;
                }
            }
        }
    }

    static boolean insidePolygon(List<FacePoint> points, int[] indexes, float x, float y) {
        boolean inside = false;
        for (int i = 0, j = indexes.length - 1; i < indexes.length; j = i++) {
            PointF a = points.get(indexes[i]).getPoint();
            PointF b = points.get(indexes[j]).getPoint();
            if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A disc centred between from and to, radius a third of their distance, value falling linearly to 0 at the rim. */
    static void fillDisc(int[] mask, int width, int height, PointF from, PointF to, int value) {
        float cx = (from.x + to.x) / 2f, cy = (from.y + to.y) / 2f;
        float radius = (float) Math.hypot(to.x - from.x, to.y - from.y) / 3f;
        for (int y = Math.max(0, (int) (cy - radius)); y <= Math.min(height - 1, (int) (cy + radius)); y++) {
            for (int x = Math.max(0, (int) (cx - radius)); x <= Math.min(width - 1, (int) (cx + radius)); x++) {
                double d = Math.hypot(x + 0.5f - cx, y + 0.5f - cy);
                if (d < radius) {
                    mask[y * width + x] = Math.max(mask[y * width + x], (int) (value * (1 - d / radius)));
                }
            }
        }
    }

    /** Box blur of the given radius, rows then columns, so a mask's edge fades instead of stepping. */
    static void blurMask(int[] mask, int width, int height, int radius) {
        if (radius <= 0) return;
        int[] rows = new int[mask.length];
        blurLines(mask, rows, height, width, radius, 1, width);
        blurLines(rows, mask, width, height, radius, width, 1);
    }

    private static void blurLines(int[] in, int[] out, int lines, int length, int radius, int step, int lineStride) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStride;
            int sum = 0;
            for (int k = -radius; k <= radius; k++) {
                sum += in[start + Math.min(Math.max(k, 0), length - 1) * step];
            }
            for (int k = 0; k < length; k++) {
                out[start + k * step] = sum / (2 * radius + 1);
                sum += in[start + Math.min(k + radius + 1, length - 1) * step] - in[start + Math.max(k - radius, 0) * step];
            }
        }
    }

    /** Source-over: each pixel moves toward its overlay by the overlay's alpha; 0 overlays leave it alone. */
    static void mixInto(int[] pixels, int[] overlay) {
        for (int i = 0; i < pixels.length; i++) {
            if (overlay[i] != 0) {
                pixels[i] = mix(pixels[i], overlay[i], Color.alpha(overlay[i]));
            }
        }
    }

    static int mix(int base, int color, int weight) {
        return Color.argb(Color.alpha(base),
                Color.red(base) + (Color.red(color) - Color.red(base)) * weight / 255,
                Color.green(base) + (Color.green(color) - Color.green(base)) * weight / 255,
                Color.blue(base) + (Color.blue(color) - Color.blue(base)) * weight / 255);
    }
}
