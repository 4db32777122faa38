/*
 * Checks ImageStorage.saveBitmapToGallery through MediaProviderStandIn in two tests. The first
 * checks that the saved row's DATA path is in the app's DCIM folder with a date-time name, that
 * the file is a JPEG, and that it decodes back as the red 40x30 image. The second switches SDK_INT
 * between the real level and P to run both save paths, then compares the counts of open file
 * descriptors.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageStorageTest {

    @Test
    public void saveToGalleryWritesARealJpegInTheAppFolderThatReadsBack() throws Exception {
        Robolectric.setupContentProvider(host.media.MediaProviderStandIn.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        Uri uri = ImageStorage.saveBitmapToGallery(context, bitmap);

        String path;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            path = cursor.getString(0);
        }
        File file = new File(path);
        // The parent directory must equal BeautyAssets.getAppDcimPath() exactly. The name must be
        // 8 digits, an underscore, 6 digits and ".jpg".
        assertEquals(BeautyAssets.getAppDcimPath(), file.getParent());
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        try (InputStream input = new FileInputStream(file)) {
            // The bytes 0xFF 0xD8 are the JPEG start-of-image marker, so the stored file is a
            // JPEG.
            assertEquals(0xFF, input.read());
            assertEquals(0xD8, input.read());
        }
        Bitmap back;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            back = BitmapFactory.decodeStream(input);
        }
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
        // JPEG is lossy, so the centre pixel's red channel is checked against a floor of 200
        // instead of an exact 255.
        assertTrue(Color.red(back.getPixel(20, 15)) > 200);
    }

    /** Saves through the media provider (Android Q on) and to a file (before Q); no descriptor stays open. */
    @Test
    public void saveToGalleryClosesWhatItWrites() throws Exception {
        Robolectric.setupContentProvider(host.media.MediaProviderStandIn.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        int sdk = Build.VERSION.SDK_INT;
        int open = 0;
        try {
            // Even passes use the real SDK level and odd passes use P, so each path runs twice.
            // Descriptors are counted after the first two saves, which keeps any one-time openings
            // out of the comparison.
            for (int i = 0; i < 4; i++) {
                if (i == 2) {
                    // On Linux, /proc/self/fd lists one entry per descriptor the process has open.
                    open = new File("/proc/self/fd").list().length;
                }
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", i % 2 == 0 ? sdk : Build.VERSION_CODES.P);
                ImageStorage.saveBitmapToGallery(context, bitmap);
            }
        } finally {
            // The restore runs even if a save throws, so other tests keep the real SDK level.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
