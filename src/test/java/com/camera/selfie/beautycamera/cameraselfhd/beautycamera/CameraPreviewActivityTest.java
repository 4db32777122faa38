/*
 * Opens CameraPreviewActivity the way a capture does and checks what each of its four buttons
 * leaves behind. openPreview registers a media content provider under the "media" authority,
 * writes a 40 by 30 frame with ImageStorage.saveTempBitmap, points PreviewConfig.data at that file
 * and starts the screen from the intent launch produced. Save, share and edit must each leave
 * exactly one photo in MediaStore. savedPhoto checks that photo and turns it into a content Uri.
 * Cancel must leave none.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.BeautyEditorActivity;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {
    private CameraPreviewActivity activity;

    /** The preview as a capture opens it: the frame in the temporary file, then launch. */
    @Before
    public void openPreview() {
        // Registered before the activity starts, so any save the preview makes lands in this
        // provider.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF22AA44);
        ImageStorage.saveTempBitmap(app, frame);
        CameraPreviewActivity.PreviewConfig config = new CameraPreviewActivity.PreviewConfig();
        // getFileStreamPath resolves tempCameraBeauty.jpg inside the app's files directory, the
        // file saveTempBitmap is expected to have written just above.
        config.data = app.getFileStreamPath("tempCameraBeauty.jpg").getPath();
        CameraPreviewActivity.launch(app, config, CameraPreviewActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
    }

    private Uri savedPhoto() {
        // The projection asks for id, display name and relative path, which are read back by
        // column index 0, 1 and 2 in that order.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH},
                null, null, null)) {
            // Exactly one row: no save, or a second save, fails here.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The display name must be eight digits, an underscore, six digits and .jpg.
            assertTrue(cursor.getString(1).matches("\\d{8}_\\d{6}\\.jpg"));
            assertEquals("DCIM/Beauty Selfie Camera", cursor.getString(2));
            // The Uri is built from the row id so that callers can compare its last segment with
            // Uris found in started intents.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
        }
    }

    @Test
    public void saveWritesThePhotoToTheGalleryAndReturnsOk() {
        activity.findViewById(R.id.button_save_image_capture).performClick();

        savedPhoto();
        // Saving reports with a toast, sets RESULT_OK and closes the screen.
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSavesThenOpensTheShareChooser() {
        activity.findViewById(R.id.button_share_collage_image).performClick();

        // The chooser wraps an ACTION_SEND of type image/jpeg, and its stream Uri must end in the
        // id of the row just saved.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(savedPhoto().getLastPathSegment(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void editSavesThenOpensTheEditorOnThePhoto() {
        activity.findViewById(R.id.button_editor_image).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BeautyEditorActivity.class.getName(), intent.getComponent().getClassName());
        // The editor receives the saved photo as a Uri string under imagePath, and its last
        // segment must match the saved row.
        assertEquals(savedPhoto().getLastPathSegment(), Uri.parse(intent.getStringExtra("imagePath")).getLastPathSegment());
    }

    @Test
    public void cancelGoesBackWithoutSaving() {
        activity.findViewById(R.id.button_cancel_collage_image).performClick();

        assertTrue(activity.isFinishing());
        // A null projection returns every column; only the row count matters here.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
