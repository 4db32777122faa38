/*
 * Checks WhittenTeethActivity using BlurActivityTest helpers to seed an 80x60 editor photo, open
 * the activity, read shown bitmaps and stroke a view. The lower view holds a whitened copy under
 * an overlay that shows editedBitmap.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.camera.selfie.beautycamera.cameraselfhd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhittenTeethActivityTest {
    @Before
    public void setUp() {
        BlurActivityTest.editorState(BlurActivityTest.halves(80, 60));
    }

    @Test
    public void strokesRevealTheWhitenedLayerEraserRestoresAndDoneReturns500() {
        WhittenTeethActivity activity = BlurActivityTest.open(WhittenTeethActivity.class);
        View lower = activity.findViewById(R.id.whittenimg);
        View overlay = activity.findViewById(R.id.whittenimg1);
        Bitmap original = ReflectionHelpers.getField(activity, "originalBitmap");
        // Before any stroke, the lower view already shows a whitened bitmap that differs from the
        // original but has the same width.
        Bitmap whitened = BlurActivityTest.shown(lower);
        assertNotSame(original, whitened);
        assertEquals(original.getWidth(), whitened.getWidth());
        assertSame(ReflectionHelpers.getField(activity, "editedBitmap"), BlurActivityTest.shown(overlay));

        BlurActivityTest.stroke(overlay);
        // In eraser mode the lower view shows the original object itself. In apply mode it shows
        // the same whitened bitmap again, so a stroke reveals whichever layer lies underneath.
        activity.findViewById(R.id.whitten_button_erasor_img).performClick();
        assertSame(original, BlurActivityTest.shown(lower));
        activity.findViewById(R.id.whitten_button_apply_whitten).performClick();
        assertSame(whitened, BlurActivityTest.shown(lower));

        // Done must finish with the result code 500.
        BlurActivityTest.assertDoneReturns(activity, R.id.whittenteeth_done_btn, 500);
    }

    @Test
    public void backCancels() {
        WhittenTeethActivity activity = BlurActivityTest.open(WhittenTeethActivity.class);
        // Back must finish the activity with RESULT_CANCELED.
        activity.findViewById(R.id.whittenteeth_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
