// Stand-in for the Kiwi GL utilities (GPU, not rebuilt): no programs, no errors.
package com.draviria.tracker.utils;

public class GlUtil {

    public static void logVersionInfo() {
    }

    public static void checkGlError(String op) {
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return 0;
    }
}
