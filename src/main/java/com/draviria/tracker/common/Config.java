package com.draviria.tracker.common;

/**
 * Switches of the tracker: debug logging, dumping the tracked frames as images, and the track
 * mode (1 tracks on a smaller 160x120 frame).
 */
public class Config {
    public static boolean isDebug = false;
    public static boolean outPutTestBitmap = false;
    public static int TRACK_MODE = 0;
}
