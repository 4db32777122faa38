// Stand-in for the Kiwi filter GL utilities (GPU, not rebuilt): no errors.
package com.draviria.filter.utils;

public class OpenGlUtils {

    public static void checkGlError(String op) {
    }
}
