// Replacement for OpenCV's Android loader (org.opencv.android.OpenCVLoader), which the desktop
// OpenCV build (org.openpnp:opencv) lacks: initDebug loads openpnp's bundled native library.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
