/*
 * Robolectric tests for the accessories screen. setUp registers a content provider for the "media"
 * authority, inserts a 300 by 240 JPEG into MediaStore, opens MakeUpActivity with that Uri in
 * "imagePath", and keeps the sticker frame and sticker list. Touches go through the RecyclerView
 * or the decor view as a finger would. The tests cover: - each tab's thumbnails; - sticker
 * placement derived from the static landmarkPoints and detectedFaceRect, filled in while setUp
 * idles; - hair tinting; - dragging and scaling; - baking with the tick and dropping with the
 * cross; - Done saving to DCIM; - Back's discard dialog.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.DetailImageActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ImageEffects;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.StickerImageView;
import com.core.adslib.res.IdRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

import host.media.MediaProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class MakeUpActivityTest {
    private MakeUpActivity activity;
    /**
     * Holds every placed sticker as a child, with the newest last.
     */
    private ViewGroup frame;
    /**
     * One list whose adapter changes with the open tab.
     */
    private RecyclerView stickers;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Lets MediaStore Uris resolve, so inserting, writing and the later query all succeed.
        Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "face.jpg");
        // The photo is written through the Uri that the resolver returns, and the activity
        // receives that Uri as a string.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity = Robolectric.buildActivity(MakeUpActivity.class, new Intent(app, MakeUpActivity.class).putExtra("imagePath", uri.toString())).setup().get();
        idle();
        frame = activity.findViewById(R.id.stickersView);
        stickers = activity.findViewById(R.id.stickersRecyclerView);
    }

    private static void idle() {
        // Runs posted tasks and any delayed tasks due within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time share the current uptime, so each event starts a fresh gesture.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** A finger tap on the list row at the given adapter position. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition gives null for an off-screen row, so rows beyond the visible ones
        // must be scrolled to first.
        View row = list.getLayoutManager().findViewByPosition(position);
        touch(list, MotionEvent.ACTION_DOWN, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        touch(list, MotionEvent.ACTION_UP, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    private StickerImageView sticker(int fromEnd) {
        // fromEnd 1 is the last child, the sticker placed most recently.
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - fromEnd);
    }

    private Bitmap photo() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
    }

    /** Robolectric records each bitmap drawn onto another in the target's description. */
    private static boolean shows(Bitmap photo, StickerImageView sticker) {
        // Passes only if the sticker bitmap's own description appears within the photo's.
        return shadowOf(photo).getDescription().contains(shadowOf(sticker.getImageBitmap()).getDescription());
    }

    private static float x(int landmark) {
        return MakeUpActivity.landmarkPoints.get(landmark).getPoint().x;
    }

    private static float y(int landmark) {
        return MakeUpActivity.landmarkPoints.get(landmark).getPoint().y;
    }

    @Test
    public void opensThePhotoInAFrameOfItsSizeAndFindsTheFace() {
        // (Robolectric's image decoder hands any content Uri back at a default size.)
        assertEquals(photo().getWidth(), frame.getLayoutParams().width);
        assertEquals(photo().getHeight(), frame.getLayoutParams().height);
        assertEquals(68, MakeUpActivity.landmarkPoints.size());
        assertTrue(MakeUpActivity.detectedFaceRect.width() > 0);
    }

    @Test
    public void eachTabListsItsThumbnailsAndPlacesItsStickerFromTheLandmarks() {
        // Points: jaw = landmarks 11-16, brow = 17-22, contour = 2,1,0,16,8,23, cheek contour = 3,4,5,21,10,29.
        Rect face = MakeUpActivity.detectedFaceRect;
        // side is the x gap from landmark 1 to landmark 4. The ear height is three quarters of the
        // y gap from 1 to 2, and the ear width is 0.714 of that height. The crown, hat and hair
        // sizes are 1.2, 1.5 and 1.3 face widths.
        int side = (int) (x(4) - x(1));
        int earHeight = (int) (y(2) - y(1)) * 3 / 4;
        int earWidth = (int) (0.7142857f * earHeight);
        int crown = (int) (face.width() * 1.2f);
        int hat = (int) (face.width() * 1.5f);
        int hair = (int) (face.width() * 1.3f);
        // Each row holds a tab id and its thumbnail array, then one int[] for each sticker a
        // single tap places; the ear tab places two.
        Object[][] tabs = {
                // tab, thumbnails, then per sticker: width, height, x, y, angle
                {R.id.gogglesLayout, BeautyAssets.glassesThumbs, new int[]{side, side, (int) ((x(14) + x(17)) / 2f - side / 2), (int) (y(11) - side / 2), 120}},
                {R.id.necklaceLayout, BeautyAssets.necklaceThumbs, new int[]{side, side, (int) x(1), (int) ((int) y(1) + side / 2.5f), 0}},
                {R.id.crownLayout, BeautyAssets.crownThumbs, new int[]{crown, crown, (int) (face.left - crown / 8f), face.top - crown + crown / 4, 0}},
                {R.id.hatLayout, BeautyAssets.hatThumbs, new int[]{hat, hat, (int) (face.left - hat / 8f - 75), face.top - hat + hat / 4, 0}},
                {R.id.hairLayout, BeautyAssets.hairstyleThumbs, new int[]{hair, hair, face.left + face.width() / 2 - hair / 2, (int) (face.top - face.height() / 1.5f), 0}},
                {R.id.hairbandLayout, BeautyAssets.hairbandThumbs, new int[]{crown, crown, (int) (face.left - crown / 8f), (int) (face.top - face.height() / 1.5f), 0}},
                {R.id.earLayout, BeautyAssets.earringThumbs, new int[]{earWidth, earHeight, (int) (x(1) - earWidth / 2), (int) ((int) y(1) - earHeight / 3.5f), 120},
                        new int[]{earWidth, earHeight, (int) (x(4) - earWidth / 2), (int) y(4) - earHeight / 3, 120}},
        };
        for (Object[] tab : tabs) {
            click((Integer) tab[0]);
            assertEquals(((int[]) tab[1]).length, stickers.getAdapter().getItemCount());
            int before = frame.getChildCount();
            tap(stickers, 1);
            // One tap must add exactly tab.length - 2 stickers.
            assertEquals(tab.length - 2, frame.getChildCount() - before);
            for (int i = 2; i < tab.length; i++) {
                int[] want = (int[]) tab[i];
                // For the ear row (length 4), i = 2 reads the second-to-last child and i = 3 the
                // last, so stickers are expected in the row's order.
                StickerImageView placed = sticker(tab.length - i);
                String where = activity.getResources().getResourceEntryName((Integer) tab[0]) + " sticker " + (i - 1);
                assertEquals(where, want[0], placed.getLayoutParams().width);
                assertEquals(where, want[1], placed.getLayoutParams().height);
                // A delta of 0 demands exact equality, because the expected values are whole
                // numbers.
                assertEquals(where, want[2], placed.getTranslationX(), 0);
                assertEquals(where, want[3], placed.getTranslationY(), 0);
                assertEquals(where, want[4], placed.getRotation(), 0);
            }
        }
    }

    @Test
    public void eachWomensHairTileShowsTheHairstyleItPlaces() {
        click(R.id.hairLayout);
        // Covers every hairstyle from position 19 to the end.
        for (int position = 19; position < BeautyAssets.hairstyleThumbs.length; position++) {
            stickers.scrollToPosition(position);
            idle();
            View tile = stickers.getLayoutManager().findViewByPosition(position).findViewById(R.id.color_picker);
            // Reads the resource name of the drawable the tile was built from.
            String thumb = activity.getResources().getResourceEntryName(shadowOf(tile.getBackground()).getCreatedFromResId());
            tap(stickers, position);
            String placed = shadowOf(sticker(1).getImageBitmap()).getDescription();
            // A tile drawn from name_thumb must place a bitmap whose description contains name_.
            assertTrue(thumb + " placed " + placed, placed.contains(thumb.replace("_thumb", "") + "_"));
        }
    }

    @Test
    public void aColourTapTintsTheHairStickerFromEitherColourRow() {
        click(R.id.hairLayout);
        click(R.id.HairColorLayout);
        // Until a hair pattern is placed, the colour tab only shows this toast.
        assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());
        tap(stickers, 1);
        StickerImageView hair = sticker(1);
        int width = hair.getImageBitmap().getWidth();
        RecyclerView colourRow = activity.findViewById(R.id.patternColorRecyclerView);
        assertEquals(View.VISIBLE, colourRow.getVisibility());
        tap(colourRow, 2);
        // Each tint takes a copy one pixel smaller than the sticker shows.
        assertEquals(width - 1, hair.getImageBitmap().getWidth());

        click(R.id.HairColorLayout);
        // The second HairColorLayout click turns the sticker list into the skin tone row. Tapping
        // a tone tints the same sticker again (width - 2) and adds no child.
        assertEquals(ImageEffects.skinTones.length, stickers.getAdapter().getItemCount());
        int children = frame.getChildCount();
        tap(stickers, 3);
        assertEquals(width - 2, hair.getImageBitmap().getWidth());
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void stickersMoveAndTurnByHandTheTickBakesThemAndTheCrossClosesTheTools() {
        Bitmap original = photo();
        click(R.id.crownLayout);
        tap(stickers, 1);
        StickerImageView crown = sticker(1);
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        crown.getLocationOnScreen(at);
        float startX = crown.getTranslationX();
        // The crown sticks out above the photo, so the finger goes on its lower part.
        float fingerY = at[1] + crown.getHeight() - 15;
        // Moves the finger 20 right and 5 down, and the sticker's x translation must grow by
        // exactly 20.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + 10, fingerY);
        touch(root, MotionEvent.ACTION_MOVE, at[0] + 30, fingerY + 5);
        touch(root, MotionEvent.ACTION_UP, at[0] + 30, fingerY + 5);
        assertEquals(startX + 20, crown.getTranslationX(), 0.01);
        // The lower right handle, pulled out to twice its distance from the centre, doubles the size.
        crown.getLocationOnScreen(at);
        float centreX = at[0] + crown.getWidth() / 2f, centreY = at[1] + crown.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, at[0] + crown.getWidth() - 3, at[1] + crown.getHeight() - 3);
        // The target is 2 * handle - centre, the handle reflected away from the centre along the
        // same line, so the distance doubles and the angle stays the same.
        touch(root, MotionEvent.ACTION_MOVE, 2 * (at[0] + crown.getWidth() - 3) - centreX, 2 * (at[1] + crown.getHeight() - 3) - centreY);
        touch(root, MotionEvent.ACTION_UP, 2 * (at[0] + crown.getWidth() - 3) - centreX, 2 * (at[1] + crown.getHeight() - 3) - centreY);
        assertEquals(2, crown.getScaleX(), 0.05);
        assertEquals(0, crown.getRotation(), 1);

        // The tick draws the crown into a new photo bitmap of the same width and hides the bottom
        // tool bar.
        click(R.id.saveSticker);
        Bitmap baked = photo();
        assertNotSame(original, baked);
        assertEquals(original.getWidth(), baked.getWidth());
        assertTrue(shows(baked, crown));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());

        click(R.id.hatLayout);
        tap(stickers, 1);
        StickerImageView hat = sticker(1);
        // The cross drops the unbaked hat and leaves the baked photo in place. It also restores
        // the tab strip and sets the title back to Accessories.
        click(R.id.closeSticker);
        assertEquals(baked, photo());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.horizontalStickerScrollView).getVisibility());
        assertEquals(activity.getString(R.string.Accessories), ((TextView) activity.findViewById(R.id.txt_Accessories)).getText().toString());

        // what Done captures leaves the dropped hat out
        click(R.id.accessoriesDone);
        assertFalse(shows(photo(), hat));
    }

    @Test
    public void theCrossDropsEveryStickerOfTheTabTintedOrNot() {
        click(R.id.hairLayout);
        tap(stickers, 1);
        StickerImageView first = sticker(1);
        tap(stickers, 2);
        // The tint is applied to the second sticker, and sticker(1) is read afterwards, because
        // that is the child left last in the frame.
        tap(activity.findViewById(R.id.patternColorRecyclerView), 2);
        StickerImageView tinted = sticker(1);
        click(R.id.closeSticker);
        click(R.id.accessoriesDone);
        assertFalse(shows(photo(), first));
        assertFalse(shows(photo(), tinted));
    }

    @Test
    public void theHairColourRowGoesWithTheHairTab() {
        RecyclerView colourRow = activity.findViewById(R.id.patternColorRecyclerView);
        // Whether the hair tab is left by tick or by cross, the colour row must be hidden once the
        // ear tab opens. The final cross resets the screen for the next round.
        for (int leave : new int[]{R.id.saveSticker, R.id.closeSticker}) {
            click(R.id.hairLayout);
            tap(stickers, 1);
            click(leave);
            click(R.id.earLayout);
            assertEquals(View.GONE, colourRow.getVisibility());
            click(R.id.closeSticker);
        }
    }

    @Test
    public void doneSavesThePhotoToDcimAndOpensTheDetailScreen() {
        int width = photo().getWidth();
        click(R.id.accessoriesDone);
        // Done starts DetailImageActivity for result with request code 19998, passing the saved
        // image's Uri in EXTRA_URI.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailImageActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(19998, next.requestCode);
        Uri saved = Uri.parse(next.intent.getStringExtra(DetailImageActivity.EXTRA_URI));
        // The DATA column gives the saved file's path, which must sit in DCIM/Beauty Selfie Camera
        // and decode at the photo's width.
        try (Cursor c = activity.getContentResolver().query(saved, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(c.getString(0));
            assertTrue(file.getParent().endsWith("DCIM/Beauty Selfie Camera"));
            assertEquals(width, BitmapFactory.decodeFile(file.getPath()).getWidth());
        }
    }

    @Test
    public void backAsksBeforeDiscarding() {
        click(R.id.accessoriesBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Only the dialog's discard button finishes the activity, and it finishes with RESULT_OK.
        dialog.findViewById(IdRes.textViewDiscard).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
