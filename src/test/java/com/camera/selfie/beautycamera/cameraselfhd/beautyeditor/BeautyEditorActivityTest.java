/*
 * Exercises BeautyEditorActivity from a picked photo through to its saved result: loading, scaling
 * and EXIF rotation, face detection, the tool screens it starts, the shapes and effect panels,
 * saving, and the discard dialog. photo inserts a JPEG into a media provider and tags its EXIF
 * orientation. open hands the photo's content Uri to the editor under imagePath, and idle advances
 * the main looper so posted results arrive. setUp makes AsyncTask work run inline and resets the
 * static ShapesActivity.selectedFilterId, since static fields of the editor classes outlive a
 * single test. tapRow sends real touch events so list rows react as they would to a finger.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.DetailImageActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import host.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class BeautyEditorActivityTest {
    private Application app;
    private int screenWidth;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        // The editor's loading and detection tasks run at once; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // selectedFilterId is static; resetting it to -1 keeps a pick left by an earlier test from
        // satisfying the effect assertions.
        ShapesActivity.selectedFilterId = -1;
        // This is the screen width in pixels, which a test's @Config qualifiers change: w80dp at
        // mdpi gives 80.
        screenWidth = app.getResources().getDisplayMetrics().widthPixels;
    }

    /** A picked photo as the picker hands it on: a content Uri of a JPEG with the given EXIF orientation. */
    private Uri photo(int width, int height, int orientation) throws Exception {
        // The row is inserted first so that the provider supplies a Uri to write the JPEG through.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "pick.jpg");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // ExifInterface works on a file path, so the DATA column gives the file behind the Uri.
        // The tag is added after the JPEG is written, so that write cannot drop it.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            ExifInterface exif = new ExifInterface(c.getString(0));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return uri;
    }

    private BeautyEditorActivity open(Uri uri) {
        Intent intent = new Intent(app, BeautyEditorActivity.class).putExtra("imagePath", uri.toString());
        ActivityController<BeautyEditorActivity> controller = Robolectric.buildActivity(BeautyEditorActivity.class, intent).setup();
        // Idling once lets the loading task's result, posted to the main looper, reach the screen
        // before the test reads it.
        idle();
        return controller.get();
    }

    private void idle() {
        // idleFor also runs tasks delayed by up to 100 ms, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Bitmap shown(BeautyEditorActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editor_image_view)).getDrawable()).getBitmap();
    }

    /** Taps row {@code position} of a list, as a finger would. */
    private void tapRow(BeautyEditorActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Idling first lets the list lay out its rows, since findViewByPosition returns null for a
        // row not on screen.
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The point is the row's centre in the list's own coordinates, because getLeft and getTop
        // are relative to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time read as a tap. They go through the list's
        // touch handling, not through a click on the row view.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    @Config(qualifiers = "w80dp-h240dp-mdpi")
    public void openScalesToScreenWidthTurnsByExifSavesTempAndFindsFace() throws Exception {
        // At w80dp mdpi the screen is 80 px wide, so the 400 by 200 photo scales to 80 by 40 and
        // the 90 degree turn makes it 40 by 80.
        Uri uri = photo(400, 200, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap decoded = MediaStore.Images.Media.getBitmap(app.getContentResolver(), uri);
        BeautyEditorActivity activity = open(uri);

        Bitmap bitmap = shown(activity);
        // Scaled so the longer side is the screen width (80 px), then turned upright (sides swap).
        assertEquals(screenWidth, Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The ratio check compares height/width before the turn with width/height after it:
        // 200/400 against 40/80, both 0.5, within 0.05.
        assertEquals((double) decoded.getHeight() / decoded.getWidth(), (double) bitmap.getWidth() / bitmap.getHeight(), 0.05);
        // The bitmap on screen was also written to the internal temp file named tempFileName, at
        // the same width.
        Bitmap temp = ImageStorage.loadBitmapFromInternal(activity, BeautyEditorActivity.tempFileName, "jpg");
        assertEquals(bitmap.getWidth(), temp.getWidth());
        // Detection fills the static landmark list with 68 points and sets a face rectangle inside
        // the shown bitmap, whose bottom also appears as faceBounds[3].
        assertEquals(68, BeautyEditorActivity.faceLandmarkList.size());
        assertTrue(BeautyEditorActivity.faceRect.width() > 0 && BeautyEditorActivity.faceRect.right <= bitmap.getWidth());
        assertEquals(BeautyEditorActivity.faceRect.bottom, BeautyEditorActivity.faceBounds[3]);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void photoWithinScreenWidthKeepsItsSize() throws Exception {
        Uri uri = photo(60, 40, ExifInterface.ORIENTATION_NORMAL);
        Bitmap decoded = MediaStore.Images.Media.getBitmap(app.getContentResolver(), uri);
        // This checks the premise: the photo must be no wider than the screen, or scaling would
        // apply.
        assertTrue(decoded.getWidth() <= screenWidth);

        Bitmap bitmap = shown(open(uri));
        assertEquals(decoded.getWidth(), bitmap.getWidth());
        assertEquals(decoded.getHeight(), bitmap.getHeight());
    }

    @Test
    public void unreadablePhotoClosesTheScreen() {
        // No row 999 was ever inserted, so the Uri cannot be read and the editor must finish
        // itself.
        BeautyEditorActivity activity = open(Uri.parse("content://media/external/images/media/999"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolButtonsOpenTheirScreensAndOnlyTheRequestCodeAsResultReplacesThePhoto() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        ShadowActivity shadow = shadowOf(activity);
        // Each row holds a button id, the screen it must start, the request code, and the
        // isBlushChecked extra, null where the tool sends no makeup type. The three makeup buttons
        // share LipColorActivity and code 200.
        Object[][] tools = {
                {R.id.layoutBlemish, BlemishActivity.class, 300, null},
                {R.id.layoutLips, LipColorActivity.class, 200, BeautyEditorActivity.MakeupType.LIPCOLOR},
                {R.id.layoutBlush, LipColorActivity.class, 200, BeautyEditorActivity.MakeupType.BLUSH},
                {R.id.layoutFoundation, LipColorActivity.class, 200, BeautyEditorActivity.MakeupType.FOUNDATION},
                {R.id.layoutEyes, EyeColorActivity.class, 100, null},
                {R.id.layoutWhitten, WhittenTeethActivity.class, 500, null},
                {R.id.layoutBlur, BlurActivity.class, 400, null}};
        for (Object[] tool : tools) {
            activity.findViewById((Integer) tool[0]).performClick();
            // Starts are taken back in click order, one per pass of the loop.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tool[2], started.requestCode);
            assertEquals(tool[3], started.intent.getSerializableExtra("isBlushChecked"));
        }

        Bitmap original = shown(activity);
        // A 40 by 30 bitmap overwrites the temp file, so a hand-back that takes effect shows up as
        // width 40.
        ImageStorage.saveBitmapToInternal(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), BeautyEditorActivity.tempFileName, "jpg");
        Intent result = new Intent().putExtra(BeautyEditorActivity.tempBitmapExtra, BeautyEditorActivity.tempFileName);
        // receiveResult matches this intent to the recorded BlurActivity start, so the editor sees
        // request code 400 in both calls below.
        Intent blurIntent = new Intent(activity, BlurActivity.class);
        // RESULT_OK is not the protocol: the photo stays.
        shadow.receiveResult(blurIntent, android.app.Activity.RESULT_OK, result);
        assertSame(original, shown(activity));
        // The request code as the result code: the edited temp file becomes the photo.
        shadow.receiveResult(blurIntent, 400, result);
        assertEquals(40, shown(activity).getWidth());
    }

    @Test
    public void shapeTapPutsSilhouetteBehindPhotoAndColourPickerTintsIt() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        // shapesEdit opens the shape screen, whose list has one row per face shape thumbnail.
        activity.findViewById(R.id.shapesEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facetune_shape_screen).getVisibility());
        RecyclerView list = activity.findViewById(R.id.shapesRecyclerView);
        assertEquals(BeautyAssets.faceShapeThumbs.length, list.getAdapter().getItemCount());

        // Tapping row 1 sets the background behind the photo to the drawable stickers[1].
        tapRow(activity, R.id.shapesRecyclerView, 1);
        View background = activity.findViewById(R.id.facetuneshapes_background);
        assertEquals(BeautyAssets.stickers[1], shadowOf(background.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.factune_shapes_color).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the colour picker replaces that background with a mutable bitmap as wide as
        // the stickers[1] image decoded at this density.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Bitmap tinted = ((BitmapDrawable) background.getBackground()).getBitmap();
        assertTrue(tinted.isMutable());
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), BeautyAssets.stickers[1]).getWidth(), tinted.getWidth());

        // With a shape chosen, Done saves the shape screen as shown (photo over silhouette).
        activity.findViewById(R.id.facetuneditor_done_btn).performClick();
        idle();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The saved image is read back through the Uri handed to the detail screen. It is as wide
        // as the screen and as tall as the shape screen view, not the photo.
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(detail.getStringExtra(DetailImageActivity.EXTRA_URI))));
        assertEquals(screenWidth, saved.getWidth());
        assertEquals(activity.findViewById(R.id.facetune_shape_screen).getHeight(), saved.getHeight());
    }

    @Test
    public void effectTapFiltersThePhotoAndFirstEntryRestoresIt() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        Bitmap source = shown(activity);
        // facetune_edit opens the effect list, which has one row per overlay thumbnail.
        activity.findViewById(R.id.facetune_edit).performClick();
        RecyclerView list = activity.findViewById(R.id.effectRecyclerView);
        assertEquals(BeautyAssets.overlayThumbs.length, list.getAdapter().getItemCount());

        // Row 2 selects overlays[2], builds the lookup bitmap and shows a new bitmap with the
        // source's width.
        tapRow(activity, R.id.effectRecyclerView, 2);
        assertEquals(BeautyAssets.overlays[2], ShapesActivity.selectedFilterId);
        assertNotNull(BeautyFilterFactory.lookupBitmap);
        assertNotSame(source, shown(activity));
        assertEquals(source.getWidth(), shown(activity).getWidth());

        // Row 0 goes back to the exact source bitmap object, not to a filtered copy of it.
        tapRow(activity, R.id.effectRecyclerView, 0);
        assertSame(source, shown(activity));
    }

    @Test
    public void effectPickedAgainAfterNoEffectOrInANewEditorFiltersThePhoto() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        Bitmap source = shown(activity);
        activity.findViewById(R.id.facetune_edit).performClick();
        // The sequence is row 2, then no effect, then row 2 again, and the third tap must still
        // produce a new bitmap.
        tapRow(activity, R.id.effectRecyclerView, 2);
        tapRow(activity, R.id.effectRecyclerView, 0);
        tapRow(activity, R.id.effectRecyclerView, 2);
        assertNotSame(source, shown(activity));

        // A second editor in the same test starts with the static state the first one left behind,
        // and its first pick must still filter.
        BeautyEditorActivity next = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        source = shown(next);
        next.findViewById(R.id.facetune_edit).performClick();
        tapRow(next, R.id.effectRecyclerView, 2);
        assertNotSame(source, shown(next));
    }

    @Test
    public void effectTilesApplyTheOverlayTheyShow() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        activity.findViewById(R.id.facetune_edit).performClick();
        RecyclerView list = activity.findViewById(R.id.effectRecyclerView);
        for (int position : new int[]{9, 19}) {
            // Each position is scrolled to and laid out first, since findViewByPosition only finds
            // rows that are on screen.
            list.scrollToPosition(position);
            idle();
            View tile = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.color_picker);
            String thumb = app.getResources().getResourceEntryName(shadowOf(tile.getBackground()).getCreatedFromResId());
            tapRow(activity, R.id.effectRecyclerView, position);
            // The chosen overlay's resource name must equal the tile thumbnail's name with _thumb
            // and _small removed, so each tile applies the overlay it shows.
            assertEquals(thumb.replace("_thumb", "").replace("_small", ""), app.getResources().getResourceEntryName(ShapesActivity.selectedFilterId));
        }
    }

    @Test
    public void doneSavesToDcimAndOpensDetailScreen() throws Exception {
        // The photo is half as tall as it is wide, screenWidth by screenWidth/2.
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth / 2, ExifInterface.ORIENTATION_NORMAL));
        activity.findViewById(R.id.facetuneditor_done_btn).performClick();
        idle();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailImageActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(19998, started.requestCode);
        Uri saved = Uri.parse(started.intent.getStringExtra(DetailImageActivity.EXTRA_URI));
        // The saved row's DATA path must lie in DCIM/Beauty Selfie Camera, checked through the
        // names of its parent and grandparent folders.
        try (Cursor c = app.getContentResolver().query(saved, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            assertEquals("Beauty Selfie Camera", new File(c.getString(0)).getParentFile().getName());
            assertEquals("DCIM", new File(c.getString(0)).getParentFile().getParentFile().getName());
        }
        // The saved file must decode to the same width as the bitmap on screen.
        assertEquals(shown(activity).getWidth(), BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved)).getWidth());
    }

    @Test
    public void backAsksToDiscardCancelStaysDiscardFinishesOk() throws Exception {
        BeautyEditorActivity activity = open(photo(screenWidth, screenWidth, ExifInterface.ORIENTATION_NORMAL));
        // Back, by key here and by the toolbar button below, shows a dialog, and Cancel keeps the
        // editor open.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewCancel).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.facetuneditor_back_btn).performClick();
        // Discard finishes with RESULT_OK and leaves the static landmark list empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewDiscard).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(BeautyEditorActivity.faceLandmarkList.isEmpty());
    }
}
