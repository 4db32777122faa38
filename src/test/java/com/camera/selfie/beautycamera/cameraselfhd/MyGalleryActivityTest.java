/*
 * Tests MyGalleryActivity against MediaProviderStandIn. It fills the provider through ImageStorage
 * or direct inserts, then reads the grid, the empty view and the static MyGalleryActivity.photos
 * list. Before each test, setUp swaps the RxJava io scheduler for a trampoline, so the gallery's
 * load finishes inside setup(). The tests cover listing order, opening a photo, deleting in delete
 * mode and cancelling.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MyGalleryActivityTest {
    /**
     * Robolectric's application for the current test, shared by the save and query helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(host.media.MediaProviderStandIn.class, "media");
        // With a trampoline, io-scheduled work runs at once on the calling thread, so the photo
        // list is filled before setup() returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override does not leak into later tests.
        RxJavaPlugins.reset();
    }

    /** Saves a photo as the camera and editors do. */
    private Uri save() throws Exception {
        return ImageStorage.saveBitmapToGallery(context, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
    }

    private String dataOf(Uri uri) {
        // Reads the DATA column, the file path the provider keeps for the row, so a test can check
        // the file on disk as well as the row.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private RecyclerView grid(MyGalleryActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // RecyclerView binds view holders only after a measure and layout pass. At 720 by 1280 the
        // first cells get laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 720, 1280);
        return recyclerView;
    }

    private View cell(MyGalleryActivity activity, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position without a bound holder, so
        // this call throws if that cell was not laid out.
        return grid(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsTheAppsSavedPhotosNewestFirstOrShowsTheEmptyView() throws Exception {
        // With no saved photos the llEmpty view shows.
        MyGalleryActivity empty = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());

        Uri older = save();
        ContentValues earlier = new ContentValues();
        // Moves the first save's DATE_ADDED to 1, so it sorts as older even when both saves land
        // in the same second.
        earlier.put(MediaStore.MediaColumns.DATE_ADDED, 1L);
        context.getContentResolver().update(older, earlier, null, null);
        ContentValues other = new ContentValues();
        // This row sits under Pictures/Other and was not saved through ImageStorage. The count of
        // 2 below shows that the gallery leaves it out.
        other.put(MediaStore.MediaColumns.DISPLAY_NAME, "other.jpg");
        other.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Other");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other);
        Uri newer = save();

        MyGalleryActivity activity = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        // The static photos list is sorted newest first, so index 0 is the second save.
        assertEquals(newer, MyGalleryActivity.photos.get(0).getUri());
        assertEquals(older, MyGalleryActivity.photos.get(1).getUri());
        assertEquals(View.GONE, activity.findViewById(R.id.llEmpty).getVisibility());
    }

    @Test
    public void tappingAPhotoOpensItsDetailScreen() throws Exception {
        Uri uri = save();
        MyGalleryActivity activity = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        ImageView photo = (ImageView) cell(activity, 0, R.id.imageViewItem);
        // Glide decodes on its own threads and hands the image to the main looper.
        for (int i = 0; i < 500 && photo.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);

        photo.performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(uri.toString(), started.intent.getStringExtra(DetailImageActivity.EXTRA_URI));
        // Opening a photo uses request code 100 and passes the uri string as EXTRA_URI. No dialog
        // appears, because the gallery is not in delete mode.
        assertEquals(100, started.requestCode);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void trashInDeleteModeRemovesThePhotoRowAndFile() throws Exception {
        Uri uri = save();
        // The file path is read before the delete, while the row still exists.
        File file = new File(dataOf(uri));
        ActivityController<MyGalleryActivity> controller = Robolectric.buildActivity(MyGalleryActivity.class).setup();
        MyGalleryActivity activity = controller.get();
        assertTrue(file.exists());

        // btnDeleteGalery switches the grid to delete mode, which makes each cell's trash icon
        // visible.
        activity.findViewById(R.id.btnDeleteGalery).performClick();
        View trash = cell(activity, 0, R.id.imageViewItemTrash);
        assertEquals(View.VISIBLE, trash.getVisibility());
        trash.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the confirm button posted before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llEmpty).getVisibility());
        // Deleting must not start any activity, unlike a tap in normal mode.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A fresh activity queries the provider again, which shows the row is gone from the store
        // and not just from the adapter.
        MyGalleryActivity reopened = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        assertEquals(0, grid(reopened).getAdapter().getItemCount());
    }

    @Test
    public void cancelClosesTheGallery() {
        // Passes an empty Intent so the activity's getIntent() is not null.
        MyGalleryActivity activity = Robolectric.buildActivity(MyGalleryActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.button_cancel_collage_image).performClick();
        assertTrue(activity.isFinishing());
    }
}
