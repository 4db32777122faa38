// Stand-in for dlib's native face detector (com.tzutalin.dlib): it reads no model and answers one
// face, a box in the middle of the bitmap and 68 landmarks in the usual 68-point order (jaw 0-16,
// brows 17-26, nose 27-35, eyes 36-47, mouth 48-67), placed from the bitmap's size.
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class FaceDet {

    public FaceDet(String landmarkModelPath) {
    }

    public List<VisionDetRet> detect(Bitmap bitmap) {
        List<VisionDetRet> faces = new ArrayList<>();
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 4) {
            return faces;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The face box: the middle half of the width, from a quarter to four fifths of the height.
        float left = w * 0.25f, top = h * 0.25f, fw = w * 0.5f, fh = h * 0.55f;
        ArrayList<Point> marks = new ArrayList<>();
        for (int i = 0; i <= 16; i++) { // jaw: left ear down around the chin to the right ear
            double a = Math.PI * i / 16;
            marks.add(pt(left, top, fw, fh, 0.5 - 0.5 * Math.cos(a), 0.35 + 0.65 * Math.sin(a)));
        }
        for (int i = 0; i < 5; i++) { // brows
            marks.add(pt(left, top, fw, fh, 0.12 + 0.07 * i, 0.25 - (i == 2 ? 0.03 : 0)));
        }
        for (int i = 0; i < 5; i++) {
            marks.add(pt(left, top, fw, fh, 0.60 + 0.07 * i, 0.25 - (i == 2 ? 0.03 : 0)));
        }
        for (int i = 0; i < 4; i++) { // nose bridge
            marks.add(pt(left, top, fw, fh, 0.5, 0.35 + 0.08 * i));
        }
        for (int i = 0; i < 5; i++) { // nose base
            marks.add(pt(left, top, fw, fh, 0.42 + 0.04 * i, 0.68));
        }
        addEye(marks, left, top, fw, fh, 0.30);
        addEye(marks, left, top, fw, fh, 0.70);
        double[][] mouth = {{0.32, 0.8}, {0.38, 0.77}, {0.45, 0.76}, {0.5, 0.77}, {0.55, 0.76}, {0.62, 0.77},
                {0.68, 0.8}, {0.62, 0.85}, {0.55, 0.87}, {0.5, 0.875}, {0.45, 0.87}, {0.38, 0.85},
                {0.35, 0.8}, {0.45, 0.79}, {0.5, 0.795}, {0.55, 0.79}, {0.65, 0.8}, {0.55, 0.82}, {0.5, 0.825}, {0.45, 0.82}};
        for (double[] m : mouth) {
            marks.add(pt(left, top, fw, fh, m[0], m[1]));
        }
        faces.add(new VisionDetRet((int) left, (int) top, (int) (left + fw), (int) (top + fh), marks));
        return faces;
    }

    private static void addEye(List<Point> marks, float left, float top, float fw, float fh, double cx) {
        double[][] eye = {{-0.1, 0}, {-0.05, -0.03}, {0.05, -0.03}, {0.1, 0}, {0.05, 0.03}, {-0.05, 0.03}};
        for (double[] e : eye) {
            marks.add(pt(left, top, fw, fh, cx + e[0], 0.4 + e[1]));
        }
    }

    private static Point pt(float left, float top, float fw, float fh, double fx, double fy) {
        return new Point((int) (left + fw * fx), (int) (top + fh * fy));
    }

    public void release() {
    }
}
