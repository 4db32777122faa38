/*
 * Checks ImageRotator.rotateBitmap on a 40x20 bitmap for each kind of EXIF orientation. Quarter
 * turns swap the sides, a half turn returns a new bitmap with the same size, and NORMAL or
 * UNDEFINED return the very same object.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRotatorTest {

    @Test
    public void quarterTurnsSwapSidesHalfTurnKeepsThemUprightIsTheSameBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The two plain quarter turns and the two mirrored ones all turn 40x20 into 20x40.
        for (int orientation : new int[]{ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE}) {
            Bitmap turned = ImageRotator.rotateBitmap(bitmap, orientation);
            assertEquals(20, turned.getWidth());
            assertEquals(40, turned.getHeight());
        }
        Bitmap halfTurn = ImageRotator.rotateBitmap(bitmap, ExifInterface.ORIENTATION_ROTATE_180);
        assertNotSame(bitmap, halfTurn);
        assertEquals(40, halfTurn.getWidth());
        assertSame(bitmap, ImageRotator.rotateBitmap(bitmap, ExifInterface.ORIENTATION_NORMAL));
        assertSame(bitmap, ImageRotator.rotateBitmap(bitmap, ExifInterface.ORIENTATION_UNDEFINED));
    }
}
