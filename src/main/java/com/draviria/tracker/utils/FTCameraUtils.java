package com.draviria.tracker.utils;

/**
 * Camera sensor orientation by facing: the front sensor is mounted at 270 degrees, the back one
 * at 90.
 */
public class FTCameraUtils {

    public static int getOrientation(int cameraFacing) {
        return cameraFacing == 1 ? 270 : 90;
    }
}
