package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.graphics.Color;
import android.graphics.Point;

import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FacePoint;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ImageEffects;

import java.util.List;

/**
 * Eye colour: the same screen as LipColorActivity, with the lens pieces of FaceEditView. Each eye
 * gets a lens square (eyelensmask gives where, eye_lens the texture) centred on the eye; the picked
 * colour, multiplied into the texture, is mixed in where the mask and the eye outline both allow,
 * so the lids stay. Done returns eyesRequestCode.
 */
public class EyeColorActivity extends LipColorActivity {
    private int[] lensTexture;

    @Override
    protected int[] prepareRegion(List<FacePoint> points) {
        if (points != null && points.size() >= 68) {
            faceEditView.leftEyePoints = points.subList(LEFT_EYE[0], LEFT_EYE[0] + LEFT_EYE.length);
            faceEditView.rightEyePoints = points.subList(RIGHT_EYE[0], RIGHT_EYE[0] + RIGHT_EYE.length);
            faceEditView.prepareEyeMasks();
        }
        if (faceEditView.eyeMasksReady) {
            int size = faceEditView.lensSize;
            lensTexture = new int[size * size];
            faceEditView.eyeLensBitmap.getPixels(lensTexture, 0, size, 0, 0, size, size);
        }
        return ImageEffects.gradientColors;
    }

    @Override
    protected void applyColor(int position) {
        int[] result = originalPixels.clone();
        hasChanges = position > 0 && faceEditView.eyeMasksReady;
        if (hasChanges) {
            List<FacePoint> points = faceEditView.faceLandmarks.points;
            colorIris(result, imageWidth, imageHeight, points, LEFT_EYE, faceEditView.leftEyeCenter,
                    faceEditView.lensSize, faceEditView.lensMaskPixels, lensTexture, colors[position]);
            colorIris(result, imageWidth, imageHeight, points, RIGHT_EYE, faceEditView.rightEyeCenter,
                    faceEditView.lensSize, faceEditView.lensMaskPixels, lensTexture, colors[position]);
        }
        showPixels(result);
    }

    @Override
    protected int resultCode() {
        return BeautyEditorActivity.eyesRequestCode;
    }

    /**
     * The lens square of side lensSize centred on centre: the weight is three quarters of the
     * mask's alpha, kept only inside the eye outline; the colour is the texture times color.
     */
    static void colorIris(int[] pixels, int width, int height, List<FacePoint> points, int[] eye, Point centre,
                          int lensSize, int[] lensMask, int[] lensTexture, int color) {
        int left = centre.x - lensSize / 2;
        int top = centre.y - lensSize / 2;
        int[] overlay = new int[lensSize * lensSize];
        for (int j = 0; j < overlay.length; j++) {
            int x = left + j % lensSize;
            int y = top + j / lensSize;
            if (x >= 0 && y >= 0 && x < width && y < height && insidePolygon(points, eye, x + 0.5f, y + 0.5f)) {
                overlay[j] = (Color.alpha(lensMask[j]) * 3 / 4) << 24;
            }
        }
        ImageEffects.tintColors(overlay, color);
        ImageEffects.multiplyBlend(lensTexture, overlay);
        for (int j = 0; j < overlay.length; j++) {
            if (overlay[j] != 0) {
                int i = (top + j / lensSize) * width + left + j % lensSize;
                pixels[i] = mix(pixels[i], overlay[j], Color.alpha(overlay[j]));
            }
        }
    }
}
