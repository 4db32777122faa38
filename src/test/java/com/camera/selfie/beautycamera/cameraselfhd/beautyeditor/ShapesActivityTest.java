/*
 * Drives ShapesActivity under Robolectric by clicking its views and then checking the preview
 * ImageView, private fields read by reflection, started intents and media-provider rows. setUp
 * runs AsyncTask work inline and registers MediaProviderStandIn under the "media" authority. It
 * also resets the static selectedFilterId and writes an 80x60 photo before each activity is built.
 * The tests cover vintage filters across two activity instances, shapes tinted through a colour
 * dialog, and sharing to the gallery, including a quick double tap.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.DetailImageActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import host.media.MediaProviderStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShapesActivityTest {
    private Application app;
    private ShapesActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work runs on the calling thread, so any background step finishes within the
        // click or the next idle rather than at some later point.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The content resolver needs a provider for the "media" authority, or gallery inserts and
        // the DATA queries below would have nowhere to go.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        // The field is static, so a filter chosen in an earlier test would otherwise carry into
        // this one; -1 gives every test the same start.
        ShapesActivity.selectedFilterId = -1;
        // The photo is stored under BeautyEditorActivity.tempFileName before the activity is
        // built. Its 80-pixel width is what the share test later reads back.
        ImageStorage.saveBitmapToInternal(app, BlurActivityTest.halves(80, 60), BeautyEditorActivity.tempFileName, "jpg");
        activity = Robolectric.buildActivity(ShapesActivity.class).setup().get();
        // Drains work posted to the main looper during setup, so the tests start from a settled
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first child of the index-th row, reaching the item's inner view rather than its
     * wrapper. Each row must be a ViewGroup, and index counts from 0, so 2 picks the third item.
     */
    private void tapItem(int listId, int index) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(index)).getChildAt(0).performClick();
    }

    @Test
    public void vintageThumbnailAppliesItsLookupFilterToThePreview() {
        // Opening the vintage panel must show 13 thumbnails.
        activity.findViewById(R.id.facetune_edit).performClick();
        assertEquals(13, ((ViewGroup) activity.findViewById(R.id.vintage_gallery)).getChildCount());
        tapItem(R.id.vintage_gallery, 2);
        // The index of 2 maps to vintage_pic3 because the drawables are numbered from 1 while
        // child indexes start at 0.
        assertEquals(R.drawable.vintage_pic3, ShapesActivity.selectedFilterId);
        assertNotNull(BeautyFilterFactory.lookupBitmap);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewImage)).getDrawable()).getBitmap();
        // The preview must show a new bitmap, held in currentBitmap, and not the untouched
        // original.
        assertNotSame(ReflectionHelpers.getField(activity, "originalBitmap"), preview);
        assertSame(ReflectionHelpers.getField(activity, "currentBitmap"), preview);
    }

    @Test
    public void vintageChosenInAnEarlierSessionAppliesToTheNewPhoto() {
        // This first activity picks the third filter, which leaves selectedFilterId set in the
        // static field.
        tapItem(R.id.vintage_gallery, 2);
        ImageStorage.saveBitmapToInternal(app, BlurActivityTest.halves(40, 30), BeautyEditorActivity.tempFileName, "jpg");
        // A second activity opens on a new 40x30 photo while the static id still holds
        // vintage_pic3. Tapping the same item again must still filter this photo.
        activity = Robolectric.buildActivity(ShapesActivity.class).setup().get();
        tapItem(R.id.vintage_gallery, 2);
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.previewImage)).getDrawable()).getBitmap();
        assertNotSame(ReflectionHelpers.getField(activity, "originalBitmap"), preview);
    }

    @Test
    public void shapeGoesBehindThePhotoAndTheColourPickerTintsIt() {
        // The shapes panel must become visible and list 20 shapes.
        activity.findViewById(R.id.shapesEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facetune_shape_screen).getVisibility());
        assertEquals(20, ((ViewGroup) activity.findViewById(R.id.factuneshapeslayout)).getChildCount());
        tapItem(R.id.factuneshapeslayout, 3);
        View background = activity.findViewById(R.id.facetuneshapes_background);
        // The fourth shape (index 3) sets the butterfly drawable as the background of the view
        // behind the photo.
        assertEquals(R.drawable.butterfly, shadowOf(background.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.factune_shapes_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted after the dialog's positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap tinted = ReflectionHelpers.getField(activity, "filteredBitmap");
        // The tinted bitmap held in filteredBitmap replaces the resource drawable as the
        // background, and selectedColor keeps the confirmed value 0xFF00FF00.
        assertSame(tinted, ((BitmapDrawable) background.getBackground()).getBitmap());
        assertEquals(0xFF00FF00, (int) ReflectionHelpers.getField(activity, "selectedColor"));
    }

    @Test
    public void shareSavesToTheAppFolderAndOpensTheDetailScreen() throws Exception {
        // Shares with no filter chosen, then idles so the save completes before the started intent
        // is read.
        activity.findViewById(R.id.facetune_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailImageActivity.class.getName(), next.getComponent().getClassName());
        // DetailImageActivity gets the saved image as a URI string extra. Decoding it yields width
        // 80, the width of the photo from setUp.
        Uri uri = Uri.parse(next.getStringExtra(DetailImageActivity.EXTRA_URI));
        assertEquals(80, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getWidth());
        // The DATA column of the new row holds the file path, which must lie in the app's DCIM
        // folder.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("DCIM/Beauty Selfie Camera/"));
        }
    }

    @Test
    public void shareTappedTwiceQuicklyInShapeModeSavesOnce() {
        activity.findViewById(R.id.shapesEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both clicks land before any idle. Only one DetailImageActivity start may be queued, so
        // the second read of the started activity returns null.
        activity.findViewById(R.id.facetune_share).performClick();
        activity.findViewById(R.id.facetune_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
