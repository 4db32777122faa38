/*
 * Keeps one process-wide flag, false at start, read and written through static accessors shared by
 * every caller.
 */
package com.camera.selfie.beautycamera.cameraselfhd.dialog;

public class ExitStateHolder {

    private static boolean enabled = false;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean newEnabled) {
        enabled = newEnabled;
    }
}
