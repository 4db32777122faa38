package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One face landmark: its position in the bitmap and its index in the detector's 68-point order.
 */
public class FacePoint {
    private final PointF point;
    private final int index;

    public FacePoint(PointF point, int index) {
        this.point = point;
        this.index = index;
    }

    public PointF getPoint() {
        return point;
    }

    /**
     * Smooths a closed outline (an eye, a lip) by corner cutting, iterations times, and returns at
     * most maxPoints of the result, evenly spread, numbered from 0.
     */
    public static List<FacePoint> resample(List<FacePoint> points, int iterations, int maxPoints) {
        return resampleCurve(points, iterations, maxPoints, true);
    }

    /**
     * As resample, for a closed outline or an open curve (an open curve keeps its two ends).
     */
    public static List<FacePoint> resampleCurve(List<FacePoint> points, int iterations, int maxPoints, boolean closed) {
        List<PointF> curve = new ArrayList<>();
        for (FacePoint p : points) {
            curve.add(p.getPoint());
        }
        for (int pass = 0; pass < iterations && curve.size() > 2; pass++) {
            List<PointF> cut = new ArrayList<>();
            int segments = closed ? curve.size() : curve.size() - 1;
            if (!closed) {
                cut.add(curve.get(0));
            }
            for (int i = 0; i < segments; i++) {
                PointF a = curve.get(i);
                PointF b = curve.get((i + 1) % curve.size());
                cut.add(new PointF(0.75f * a.x + 0.25f * b.x, 0.75f * a.y + 0.25f * b.y));
                cut.add(new PointF(0.25f * a.x + 0.75f * b.x, 0.25f * a.y + 0.75f * b.y));
            }
            if (!closed) {
                cut.add(curve.get(curve.size() - 1));
            }
            curve = cut;
        }
        int count = Math.min(maxPoints, curve.size());
        List<FacePoint> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int from = count == curve.size() ? i
                    : Math.round(i * (closed ? curve.size() : curve.size() - 1) / (float) (closed ? count : Math.max(1, count - 1)));
            result.add(new FacePoint(new PointF(curve.get(from).x, curve.get(from).y), i));
        }
        return result;
    }
}
