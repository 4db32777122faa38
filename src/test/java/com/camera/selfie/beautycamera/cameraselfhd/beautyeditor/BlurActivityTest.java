/*
 * Robolectric tests for the blur tool, plus static helpers that the other editor tests share.
 * editorState writes a photo to the editor's temp file with AsyncTasks run inline. open starts an
 * activity and drains the main looper, so loading has finished by the time assertions run, and
 * assertDoneReturns checks what Done hands back. The blur tests cover the blurred lower view under
 * a drawing overlay, eraser and apply-blur switching, reblurring from the seekbar, zoom mode,
 * Back, and stackBlur's radius and edge handling.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.glowlabels.ImageViewTouchAndDraw;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BlurActivityTest {
    /** Left half black, right half white. */
    static Bitmap halves(int width, int height) {
        // Columns below width / 2 are black; for width 80 that is x 0..39, and x 40..79 are white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                bitmap.setPixel(x, y, x < width / 2 ? 0xFF000000 : 0xFFFFFFFF);
        return bitmap;
    }

    static Bitmap shown(View view) {
        // Assumes the view is an ImageViewTouchAndDraw whose drawable is a BitmapDrawable; any
        // other view or drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageViewTouchAndDraw) view).getDrawable()).getBitmap();
    }

    static void stroke(View view) {
        // x is 20 + action * 10, and ACTION_DOWN, MOVE and UP are 0, 2 and 1, so the finger goes
        // to x 20, then 40, then 30, all at y 20.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 20 + action * 10, 20, 0));
    }

    /** What the editor leaves before it opens a tool: its request codes and the photo in the temp file. */
    static void editorState(Bitmap photo) {
        // AsyncTask work then runs on the calling thread, so each tool's background load completes
        // within open.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // get() without setup runs none of the activity's lifecycle callbacks.
        Robolectric.buildActivity(BeautyEditorActivity.class).get();
        // The photo is saved as JPEG, so pixels read back later may differ slightly from those
        // written.
        ImageStorage.saveBitmapToInternal(RuntimeEnvironment.getApplication(), photo, BeautyEditorActivity.tempFileName, "jpg");
    }

    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // setup takes the activity to resumed, and idle runs whatever it posted to the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Done writes the photo back to the temp file and returns resultCode with the file's name. */
    static void assertDoneReturns(Activity activity, int doneId, int resultCode) {
        // Deleting the file first means the non-null load at the end proves that Done wrote it.
        activity.deleteFile(BeautyEditorActivity.tempFileName + ".jpg");
        activity.findViewById(doneId).performClick();
        // Runs any save work that Done posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertEquals(BeautyEditorActivity.tempFileName, shadowOf(activity).getResultIntent().getStringExtra(BeautyEditorActivity.tempBitmapExtra));
        assertNotNull(ImageStorage.loadBitmapFromInternal(activity, BeautyEditorActivity.tempFileName, "jpg"));
    }

    @Before
    public void setUp() {
        editorState(halves(80, 60));
    }

    @Test
    public void strokesRevealTheBlurEraserTheOriginalSliderReblursZoomMovesBothAndDoneReturns400() {
        BlurActivity activity = open(BlurActivity.class);
        View lower = activity.findViewById(R.id.blur_image);
        View overlay = activity.findViewById(R.id.blur_image1);
        Bitmap original = ReflectionHelpers.getField(activity, "originalBitmap");
        Bitmap blurred = shown(lower);
        assertEquals(original.getWidth(), blurred.getWidth());
        // (39, 30) is the last black column beside the white half, so blurring must change it.
        assertNotEquals(original.getPixel(39, 30), blurred.getPixel(39, 30));
        // The overlay shows drawnBitmap, the bitmap that strokes paint into.
        assertSame(ReflectionHelpers.getField(activity, "drawnBitmap"), shown(overlay));

        stroke(overlay);
        activity.findViewById(R.id.blur_eraser).performClick();
        // The eraser puts the original into the lower view, and apply-blur restores the very same
        // blurred instance without recomputing it.
        assertSame(original, shown(lower));
        activity.findViewById(R.id.blur_apply_blur).performClick();
        assertSame(blurred, shown(lower));

        SeekBar seekBar = activity.findViewById(R.id.blur_seekbar);
        // setProgress does not call onStopTrackingTouch, so the test calls it directly to make the
        // activity blur again at the new strength.
        seekBar.setProgress(0);
        activity.onStopTrackingTouch(seekBar);
        Bitmap reblurred = shown(lower);
        assertNotEquals(blurred.getPixel(39, 30), reblurred.getPixel(39, 30));
        // x 20 sits deep inside the black half, so any radius leaves it equal to the original.
        assertEquals(original.getPixel(20, 30), reblurred.getPixel(20, 30));

        activity.findViewById(R.id.blur_zoom).performClick();
        stroke(overlay);
        // After zoom is chosen, strokes leave the lower view in IMAGE mode instead of drawing.
        assertEquals(ImageViewTouchAndDraw.DrawMode.IMAGE, ReflectionHelpers.getField(lower, "drawMode"));

        assertDoneReturns(activity, R.id.blur_done_btn, 400);
    }

    @Test
    public void backCancels() {
        BlurActivity activity = open(BlurActivity.class);
        activity.findViewById(R.id.blur_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void stackBlurNeedsARadiusOfOneAndKeepsSizeAlphaAndInput() {
        BlurActivity activity = open(BlurActivity.class);
        Bitmap input = halves(10, 4);
        input.setPixel(0, 0, 0x80000000);
        // A radius of 0 gives null rather than a bitmap.
        assertNull(activity.stackBlur(input, 0));

        Bitmap one = activity.stackBlur(input, 1);
        // Weights 1, 2, 1 across the black/white edge at x = 4 | 5.
        assertEquals(0xFF3F3F3F, one.getPixel(4, 2));
        // In halves(10, 4), x 0..4 are black and x 5..9 white. Pixel 4 gets (0 + 2*0 + 255) / 4 =
        // 63 = 0x3F, and pixel 5 gets (0 + 2*255 + 255) / 4 = 191 = 0xBF, both truncated.
        assertEquals(0xFFBFBFBF, one.getPixel(5, 2));
        // The half-transparent pixel keeps its alpha of 0x80.
        assertEquals(0x80, one.getPixel(0, 0) >>> 24);
        // The input stays black, so stackBlur writes into a new bitmap.
        assertEquals(0xFF000000, input.getPixel(4, 2));

        // A radius far beyond the photo repeats the edge pixels instead of reading outside it.
        Bitmap wide = activity.stackBlur(input, 70);
        assertEquals(10, wide.getWidth());
        assertEquals(wide.getPixel(0, 1), wide.getPixel(0, 3));
        // Even at radius 70, column 0 stays darker than column 9.
        assertTrue((wide.getPixel(0, 1) & 0xFF) < (wide.getPixel(9, 1) & 0xFF));
    }
}
