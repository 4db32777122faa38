package com.draviria.tracker.bean;

/**
 * One tracking result: the tracker's return code (0 = a face) and the face points as x, y pairs.
 */
public class KwTrackResult {
    public static final KwTrackResult NO_TRACK_RESULT = new KwTrackResult(-1, new float[0]);

    private final int retCode;
    private final float[] points;

    public KwTrackResult(int retCode, float[] points) {
        this.retCode = retCode;
        this.points = points;
    }

    public boolean isTrackedFace() {
        return retCode == 0 && points.length > 0;
    }

    public int getRetCode() {
        return retCode;
    }

    /** Scales the points from the tracked frame's size back to the texture's. */
    public void scaleTrackPoints(float scaleX, float scaleY) {
        for (int i = 0; i + 1 < points.length; i += 2) {
            points[i] *= scaleX;
            points[i + 1] *= scaleY;
        }
    }
}
