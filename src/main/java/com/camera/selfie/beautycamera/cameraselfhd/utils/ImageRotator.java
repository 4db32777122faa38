/*
 * Maps each EXIF orientation value to a Matrix that turns the stored pixels upright and applies it
 * through Bitmap.createBitmap. Any value not listed, such as normal or undefined, returns the
 * input bitmap unchanged.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

/**
 * Turns a bitmap upright from its EXIF orientation tag.
 */
public class ImageRotator {

    /**
     * Returns the same bitmap when the orientation needs no turn (normal or unknown), else a new
     * turned or mirrored bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a 90 degree turn followed by a horizontal mirror; postScale applies
                // the mirror after the rotation.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                // Transverse is a -90 degree turn followed by a horizontal mirror.
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        // With filter true, the resampled pixels are smoothed. For the 90 and -90 cases, the
        // result's width and height are swapped against the input's.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
