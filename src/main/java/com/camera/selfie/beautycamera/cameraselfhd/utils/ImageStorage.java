/*
 * Saves bitmaps as JPEG to the shared gallery or to app-private files, reads private ones back,
 * and removes an app folder under Pictures. On Android 10 and later, saveBitmapToGallery writes
 * through a MediaStore insert under DCIM. On older versions it writes the file to the app's DCIM
 * folder and then registers it with insertImageIntoMediaStore. Private files are named name plus
 * extension; saveTempBitmap and loadTempBitmap share one fixed name, so each temp save replaces
 * the last.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.core.adslib.sdk.openbeta.AdsTestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageStorage {

    public static Uri saveBitmapToGallery(Context context, Bitmap bitmap) throws FileNotFoundException {
        // Captured before writing and used only on the older-version path, as the row id given to
        // insertImageIntoMediaStore.
        long timestamp = System.currentTimeMillis();
        // Names files by local time to the second, as yyyyMMdd_HHmmss.jpg, so two saves in the
        // same second get the same name. Locale.ENGLISH keeps the digits ASCII on any device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.ENGLISH);
        String name = sdf.format(new Date());
        String mediaName = name + ".jpg";
        Uri imageUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // A relative path such as DCIM/ followed by the app name, which MediaStore resolves on
            // shared storage.
            String relativeLocation = Environment.DIRECTORY_DCIM
                    .concat("/")
                    .concat(BeautyAssets.appName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, mediaName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            ContentResolver resolver = context.getContentResolver();
            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert returns the new entry's content URI, and the JPEG bytes are then written
            // straight into that entry.
            OutputStream outputStream = resolver.openOutputStream(imageUri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);
            // If close fails, null is returned instead of the URI, so callers must handle a null
            // result.
            try {
                outputStream.close();
            } catch (IOException e) {
                return null;
            }
        } else {
            String appCameraPath = BeautyAssets.getAppDcimPath();
            File appCameraFolder = new File(appCameraPath);
            // mkdirs also creates any missing parent folders.
            if (!appCameraFolder.exists()) {
                appCameraFolder.mkdirs();
            }

            File outfile = new File(appCameraFolder, mediaName);
            // Throws FileNotFoundException if the file can't be created; the method signature
            // passes it on to the caller.
            FileOutputStream outputStream = new FileOutputStream(outfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);
            try {
                outputStream.close();
            } catch (IOException e) {
                return null;
            }

            // Makes the written file visible in the gallery by adding a MediaStore row for its
            // path.
            imageUri = insertImageIntoMediaStore(timestamp, outfile.getPath(), context);
        }
        return imageUri;

    }

    //Save temp bitmap
    public static void saveTempBitmap(Context context, Bitmap bit) {
        String filename = "tempCameraBeauty.jpg";
        try {
            // MODE_PRIVATE replaces any existing file of this name in the app's private files
            // folder; errors are only printed.
            FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a MediaStore row with _ID set to the given timestamp, DATE_ADDED in seconds
     * (milliseconds / 1000) and DATA set to the file path. It returns the new URI, or null if the
     * insert fails.
     */
    public static Uri insertImageIntoMediaStore(long timestamp, String path, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media._ID, timestamp);
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, path);
        ContentResolver resolver = context.getContentResolver();

        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Removes the app-named folder under the public Pictures directory, logs whether it existed,
     * and only prints any exception.
     */
    public static void deleteAllTempFiles() {
        String distinationPath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            distinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath().concat("/")
                    .concat(BeautyAssets.appName);
        } else {
            distinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath().concat("/").concat(BeautyAssets.appName);
        }

        try {
            File folderOrFile = new File(distinationPath);
            boolean delete = deleteFileForced(folderOrFile);
            AdsTestUtils.logs("deleteAllTempFiles: " + (delete ? "Deleted" : "Not Deleted"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs rm -rf as a separate process and waits for it to end. It returns true whenever the path
     * existed beforehand, whatever the command's exit status.
     */
    public static boolean deleteFileForced(File file) throws IOException, InterruptedException {
        if (file.exists()) {
            // The path is passed as a single argument so spaces in it are not split.
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(new String[]{"rm", "-rf", file.getAbsolutePath()}).waitFor();
            return true;
        }
        return false;

    }

    /**
     * The file name is fileNme plus "." plus extension, for example "edit" and "jpg" give
     * "edit.jpg". Content is always JPEG at quality 90, whatever the extension.
     */
    public static void saveBitmapToInternal(Context context, Bitmap bit, String fileNme, String extension) {
        String filename = fileNme + "." + extension;
        try {
            FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or can't be decoded, since decodeStream gives null for
     * data it can't read.
     */
    public static Bitmap loadBitmapFromInternal(Context context, String fileNme, String extension) {
        String filename = fileNme + "." + extension;
        Bitmap bit = null;
        try {
            FileInputStream is = context.openFileInput(filename);
            bit = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bit;
    }

    /**
     * Reads the fixed file written by saveTempBitmap; returns null if none has been saved yet.
     */
    public static Bitmap loadTempBitmap(Context context) {

        Bitmap bit = null;
        try {
            FileInputStream is = context.openFileInput("tempCameraBeauty.jpg");
            bit = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bit;
    }
}
