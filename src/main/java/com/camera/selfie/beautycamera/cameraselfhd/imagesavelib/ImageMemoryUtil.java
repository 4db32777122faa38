package com.camera.selfie.beautycamera.cameraselfhd.imagesavelib;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

public class ImageMemoryUtil {
    private static final String LOG_TAG = "b";

    /**
     * Scales the cap down by the square root of the bitmap count. For example, retval 1000 with 4
     * bitmaps gives 1000 / 2 = 500.
     */
    private static int computeLimit(int numberOfBitmaps, float retval) {
        int limit = (int) (retval / Math.sqrt((double) numberOfBitmaps));
        Log.e(LOG_TAG, "limit = " + limit);
        return limit;
    }

    public static int computeSampleSize(Context context, int numberOfBitmaps, float retval) {
        int i = numberOfBitmaps;
        float memoryFactor = Build.VERSION.SDK_INT <= 11 ? 160.0f : 30.0f;
        // Each bitmap gets an equal share of the free heap, and the square root turns that byte
        // budget into a side length. With 64 MB free, one bitmap and factor 30: sqrt(67108864 /
        // 30) ≈ 1495.
        int sampleSize = (int) Math.sqrt(getAvailableHeapBytes() / (i * memoryFactor));
        // Fall back to the limit when the heap-based size is not positive
        return Math.min(sampleSize > 0 ? sampleSize : computeLimit(i, retval), computeLimit(i, retval));
    }

    // Heap still available: max heap minus used Java heap minus allocated native heap
    public static double getAvailableHeapBytes() {
        double availableHeapInBytes = Double.valueOf((double) Runtime.getRuntime().maxMemory()).doubleValue();
        double heapAllocatedBytes = Double.valueOf((double) Runtime.getRuntime().totalMemory()).doubleValue();
        double heapFreeBytes = Double.valueOf((double) Runtime.getRuntime().freeMemory()).doubleValue();
        return (availableHeapInBytes - (heapAllocatedBytes - heapFreeBytes)) - Double.valueOf((double) Debug.getNativeHeapAllocatedSize()).doubleValue();
    }
}
