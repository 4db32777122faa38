/*
 * Removes images from storage and from the MediaStore index, and asks the system to rescan paths.
 * deleteImageByPath deletes through the content provider when a MediaStore row matches the path;
 * otherwise it deletes the file directly and rescans. deleteRecursively applies these deletions to
 * image-named entries. refreshMediaStore chooses its scan method from the version number it is
 * given.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaScanHelper {

    private Context context;

    public MediaScanHelper(Context context) {
        this.context = context;
    }

    /**
     * Matches only the exact suffixes listed: ".jpg" and ".JPG" match, but ".Jpg", ".gif" or
     * ".webp" do not.
     */
    private boolean isImageFile(String path) {

        return (path.endsWith(".jpeg")
                || path.endsWith(".jpg")
                || path.endsWith(".JPEG")
                || path.endsWith(".JPG")
                || path.endsWith(".BMP")
                || path.endsWith(".bmp")
                || path.endsWith(".png")
                || path.endsWith(".PNG") );
    }

    //Delete image from gallery using path
    public void deleteImageByPath(String path) {
        String[] projection = {MediaStore.Images.Media._ID};
        // Match on the file path
        String selection =MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};
        ContentResolver contentResolver = context.getContentResolver();
        final Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null);
        try {
            // Only the first matching row is deleted if several rows share the path.
            if (cursor.moveToFirst()) {
                // We found the ID. Deleting the item via the content provider will also remove the file
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                contentResolver.delete(deleteUri, null, null);
            } else {
                // File not found in media store DB
                File file = new File(path);

                // The result of delete is ignored; refreshMediaStore then scans only if the file
                // still exists.
                file.delete();
                refreshMediaStore(path, Build.VERSION.SDK_INT);
            }
        } finally {
            cursor.close();
        }
    }

    // Deletes image files; a directory's entries are only visited when their names have an image extension.
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles())
            {
                if (isImageFile(child.getAbsolutePath())) {
                    deleteRecursively(child);
                    deleteImageByPath(child.getPath());
                }
            }
        } else if (isImageFile(file.getAbsolutePath())){
            // The file is removed first, then deleteImageByPath removes its index row by the same
            // path.
            file.delete();
            deleteImageByPath(file.getPath());
        }
    }


    // Asks the media scanner to pick up the file at the given path
    public void refreshMediaStore(String mImagePath, int version) {
        File imageFile = new File(mImagePath);
        if (imageFile.exists()) {
            if (version > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The completion callback is empty, so the scan result is not used.
                MediaScannerConnection.scanFile(
                        context,
                        new String[]{imageFile.toString()},
                        null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        }
                );


                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imageFile);
                mediaScanIntent.setData(contentUri);
                context.sendBroadcast(mediaScanIntent);

            }
            if (version <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        }
    }

}
