// Stand-in for dlib's detection result (com.tzutalin.dlib): a face box and its landmark points.
package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Unlike dlib's result class, this stub has no label or confidence and takes all its landmarks in
 * the constructor.
 */
public class VisionDetRet {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final ArrayList<Point> landmarks;

    public VisionDetRet(int left, int top, int right, int bottom, ArrayList<Point> landmarks) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.landmarks = landmarks;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public ArrayList<Point> getFaceLandmarks() {
        return landmarks;
    }
}
