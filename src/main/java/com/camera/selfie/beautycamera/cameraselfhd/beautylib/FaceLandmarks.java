/*
 * Wraps a flat list of face points with a bounding Rect and slices the list into named regions by
 * fixed index ranges. The range getters return subList views of the stored list, or a new empty
 * list when the list is too short. The two contour getters gather single indices in a fixed order
 * and skip any index the list lacks.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FaceLandmarks {
        public List<FacePoint> points;
        public Rect bounds;

        public FaceLandmarks(List<FacePoint> points,int[] bounds) {
            // The array is read as left, top, right, bottom; missing entries stay 0, so {10, 20}
            // gives Rect(10, 20, 0, 0).
            this.bounds=new Rect();
            if (bounds.length > 0) this.bounds.left = bounds[0];
            if (bounds.length > 1) this.bounds.top = bounds[1];
            if (bounds.length > 2) this.bounds.right = bounds[2];
            if (bounds.length > 3) this.bounds.bottom = bounds[3];
            // The list is kept as given, and every getter slices or reads this same list.
            this.points = points;
        }

        public Rect getBounds() {
            return bounds;
        }

        public List<FacePoint> getEyePoints() {
            // Indices 35 to 42, eight points, which needs at least 43 points.
            if (points.size() >= 43) {
                return points.subList(35, 43);
            } else {
                return new ArrayList<>();
            }
        }

        public List<FacePoint> getJawPoints() {
            // Indices 11 to 16, six points.
            if (points.size() >= 17) {
                return points.subList(11, 17);
            } else {
                return new ArrayList<>();
            }
        }

        public List<FacePoint> getContourPoints() {
            List<FacePoint> contourPoints = new ArrayList<>();
            // The order is 2, 1, 0, 16, 8, 23; with a 10-point list only 2, 1, 0 and 8 are added.
            if (points.size() > 2) {
                contourPoints.add(points.get(2));
            }
            if (points.size() > 1) {
                contourPoints.add(points.get(1));
            }
            if (points.size() > 0) {
                contourPoints.add(points.get(0));
            }
            if (points.size() > 16) {
                contourPoints.add(points.get(16));
            }
            if (points.size() > 8) {
                contourPoints.add(points.get(8));
            }
            if (points.size() > 23) {
                contourPoints.add(points.get(23));
            }
            return contourPoints;
        }

        public List<FacePoint> getNosePoints() {
            // Indices 23 to 34, twelve points.
            if (points.size() >= 35) {
                return points.subList(23, 35);
            } else {
                return new ArrayList<>();
            }
        }

        public List<FacePoint> getBrowPoints() {
            // Indices 17 to 22, six points.
            if (points.size() >= 23) {
                return points.subList(17, 23);
            } else {
                return new ArrayList<>();
            }
        }

        public List<FacePoint> getCheekContourPoints() {
            List<FacePoint> contourPoints = new ArrayList<>();
            // The order is 3, 4, 5, 21, 10, 29; with 25 points every index but 29 is added.
            if (points.size() > 3) {
                contourPoints.add(points.get(3));
            }
            if (points.size() > 4) {
                contourPoints.add(points.get(4));
            }
            if (points.size() > 5) {
                contourPoints.add(points.get(5));
            }
            if (points.size() > 21) {
                contourPoints.add(points.get(21));
            }
            if (points.size() > 10) {
                contourPoints.add(points.get(10));
            }
            if (points.size() > 29) {
                contourPoints.add(points.get(29));
            }
            return contourPoints;
        }
    }
