/*
 * Copies an RGBA buffer into a new ARGB_8888 bitmap and writes it as a PNG into the JVM temp
 * folder, with the file named by the current time in milliseconds.
 */
package com.draviria.sticker.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Debug help: writes an RGBA frame as a PNG into the temporary folder.
 */
public class FTBitmapUtils {

    public void saveBitmap(int width, int height, ByteBuffer rgba) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(rgba);
        // Rewound so the caller can read the buffer again from the start, because the copy above
        // advanced its position.
        rgba.rewind();
        File file = new File(System.getProperty("java.io.tmpdir"), "track_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("FTBitmapUtils", "saveBitmap", e);
        } finally {
            // Recycled in finally, so the bitmap is freed whether or not the write failed.
            bitmap.recycle();
        }
    }
}
