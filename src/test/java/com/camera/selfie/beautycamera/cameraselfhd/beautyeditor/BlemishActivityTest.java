/*
 * Robolectric tests for the blemish tool. setUp writes a noisy brown photo with a dark 5 by 5 spot
 * into the editor's temp file, and each test opens BlemishActivity on it through the
 * BlurActivityTest helpers. The tests check the denoise done on opening, the press-and-hold
 * compare, healing the spot by hand with a chosen brush size and undoing it, clamping of the cut
 * patch to the photo's edges, and the Done and Back results.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.camera.selfie.beautycamera.cameraselfhd.R;

import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BlemishActivityTest {
    @Before
    public void setUp() {
        // Each pixel shifts R, G and B by the same offset in -8..7 (offset times 0x010101). With
        // channels 0x80, 0x60 and 0x40 no channel can carry into its neighbour. Seed 1 gives the
        // same noise on every run.
        Bitmap noisy = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 90; y++)
            for (int x = 0; x < 120; x++)
                noisy.setPixel(x, y, 0xFF806040 + (random.nextInt(16) - 8) * 0x010101);
        // A dark spot that the automatic pass leaves for the manual brush.
        for (int y = 43; y < 48; y++)
            for (int x = 58; x < 63; x++)
                noisy.setPixel(x, y, 0xFF101010);
        // This must run before any open, because the activity loads the photo from this temp file.
        BlurActivityTest.editorState(noisy);
    }

    /**
     * Sums the absolute difference of the low byte (blue) between horizontal neighbours, so a
     * smoother image scores lower; for example, neighbours 0x48 and 0x3C add 12.
     */
    private static long roughness(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 1; x < b.getWidth(); x++)
                sum += Math.abs((b.getPixel(x, y) & 0xFF) - (b.getPixel(x - 1, y) & 0xFF));
        return sum;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and the event is dispatched without
        // being recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void openingDenoisesThePhotoAndKeepsTheOriginalForCompare() {
        BlemishActivity activity = BlurActivityTest.open(BlemishActivity.class);
        Bitmap shown = ((IBitmapDrawable) activity.imageView.getDrawable()).getBitmap();
        // The shown bitmap must be a separate object so that originalBitmap stays untouched for
        // the compare button.
        assertNotSame(activity.originalBitmap, shown);
        assertTrue(roughness(shown) < roughness(activity.originalBitmap) / 2);

        View compare = activity.findViewById(R.id.beforeAfterLayout);
        // Pressing the before/after layout hands the untouched photo to the image view's
        // originalBitmap field, and releasing sets that field back to null.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(activity.originalBitmap, ReflectionHelpers.getField(activity.imageView, "originalBitmap"));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertNull(ReflectionHelpers.getField(activity.imageView, "originalBitmap"));
    }

    @Test
    public void manualTapHealsTheSpotUnderItSizesApplyAndUndoRemovesIt() {
        BlemishActivity activity = BlurActivityTest.open(BlemishActivity.class);
        // Manual mode shows the zoom row, the brush button opens the size row, and sizeLayou4 sets
        // the brush to 25.
        activity.findViewById(R.id.txtManual).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoomLayout).getVisibility());
        activity.findViewById(R.id.layout_sizebrush).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sizeLayout).getVisibility());
        activity.findViewById(R.id.sizeLayou4).performClick();
        assertEquals(25, (int) ReflectionHelpers.getField(activity, "brushSize"));

        // get takes row then column, so this reads y 45, x 60, the spot's centre, channel 0.
        double before = activity.mat.get(45, 60)[0];
        touch(activity.imageView, MotionEvent.ACTION_DOWN, 60, 45);
        touch(activity.imageView, MotionEvent.ACTION_UP, 60, 45);
        // This is the activity's own list, so later changes such as the undo show in its size.
        List<Bitmap> patches = ReflectionHelpers.getField(activity, "patches");
        assertEquals(1, patches.size());
        assertEquals(8, patches.get(0).getWidth());
        // The healed centre must be more than 20 brighter than the dark spot it replaced.
        assertTrue(activity.mat.get(45, 60)[0] > before + 20);

        activity.findViewById(R.id.undoLayout).performClick();
        assertEquals(0, patches.size());
    }

    @Test
    public void spotRectangleIsClampedToThePhoto() {
        BlemishActivity activity = BlurActivityTest.open(BlemishActivity.class);
        activity.findViewById(R.id.txtManual).performClick();
        // The expected sizes match a box running 4 pixels each side of the tap, clipped to 120 by
        // 90. For example, (118, 50) spans x 114..120 and y 46..54, giving 6 by 8, and the corner
        // tap (120, 90) keeps only 4 by 4.
        float[][] taps = {{2, 2}, {118, 50}, {120, 90}, {0, 89}};
        int[][] sizes = {{6, 6}, {6, 8}, {4, 4}, {4, 5}};
        List<Bitmap> patches = ReflectionHelpers.getField(activity, "patches");
        for (int i = 0; i < taps.length; i++) {
            activity.onSpotTap(taps[i], 10);
            assertEquals(sizes[i][0], patches.get(i).getWidth());
            assertEquals(sizes[i][1], patches.get(i).getHeight());
        }
        // x 121 lies past the 120-pixel width, so no patch is added and the count stays at 4.
        activity.onSpotTap(new float[]{121, 10}, 10);
        assertEquals(taps.length, patches.size());
        // each patch keeps the point it was cut at
        assertEquals(taps.length, ((List<?>) ReflectionHelpers.getField(activity, "points")).size());
    }

    @Test
    public void doneWritesTheResultAndReturns300BackCancels() {
        BlemishActivity activity = BlurActivityTest.open(BlemishActivity.class);
        // Done must finish with result code 300. Back, on a fresh activity, finishes cancelled.
        BlurActivityTest.assertDoneReturns(activity, R.id.blemishDone, 300);

        activity = BlurActivityTest.open(BlemishActivity.class);
        activity.findViewById(R.id.blemishBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
