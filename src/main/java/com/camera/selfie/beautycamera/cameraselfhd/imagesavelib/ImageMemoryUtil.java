package com.camera.selfie.beautycamera.cameraselfhd.imagesavelib;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

public class ImageMemoryUtil {
    private static final String LOG_TAG = "b";

    /**
     * Scales the cap down by the square root of the bitmap count. For example, maxSize 1000 with 4
     * bitmaps gives 1000 / 2 = 500.
     */
    private static int computeLimit(int numberOfBitmaps, float maxSize) {
        int limit = (int) (maxSize / Math.sqrt(numberOfBitmaps));
        Log.e(LOG_TAG, "limit = " + limit);
        return limit;
    }

    public static int computeSampleSize(Context context, int numberOfBitmaps, float maxSize) {
        float memoryFactor = Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB ? 160.0f : 30.0f;
        // Each bitmap gets an equal share of the free heap, and the square root turns that byte
        // budget into a side length. With 64 MB free, one bitmap and factor 30: sqrt(67108864 /
        // 30) ≈ 1495.
        int sampleSize = (int) Math.sqrt(getAvailableHeapBytes() / (numberOfBitmaps * memoryFactor));
        // Fall back to the limit when the heap-based size is not positive
        return Math.min(sampleSize > 0 ? sampleSize : computeLimit(numberOfBitmaps, maxSize), computeLimit(numberOfBitmaps, maxSize));
    }

    // Heap still available: max heap minus used Java heap minus allocated native heap
    public static double getAvailableHeapBytes() {
        double availableHeapInBytes = Runtime.getRuntime().maxMemory();
        double heapAllocatedBytes = Runtime.getRuntime().totalMemory();
        double heapFreeBytes = Runtime.getRuntime().freeMemory();
        return (availableHeapInBytes - (heapAllocatedBytes - heapFreeBytes)) - Debug.getNativeHeapAllocatedSize();
    }
}
