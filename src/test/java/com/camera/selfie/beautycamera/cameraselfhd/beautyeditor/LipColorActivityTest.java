/*
 * Tests lip colour, blush and foundation, all handled by LipColorActivity with the makeup type
 * passed in the "isBlushChecked" extra. They run against a flat-skin 200 by 200 photo and a fixed
 * 68-point face. The static helpers are shared with EyeColorActivityTest: openEditorState sets
 * BeautyEditorActivity's static landmarks and face bounds and writes the photo, tapColor taps a
 * colour row, and pickAndDone runs the whole flow and reloads the result. The remaining tests call
 * the mask builders and colour mixing directly, without the UI.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FacePoint;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LipColorActivityTest {
    /** A frontal face on a 200 x 200 photo, x and y of each landmark in the detector's 68-point order. */
    static final int[] FACE = {40, 80, 41, 100, 45, 118, 50, 136, 58, 151, 67, 163, 77, 172, 88, 178, 100, 180,
            112, 178, 123, 172, 133, 163, 142, 151, 150, 136, 155, 118, 159, 100, 160, 80, 50, 60, 60, 55, 70, 53,
            80, 55, 90, 58, 110, 58, 120, 55, 130, 53, 140, 55, 150, 60, 100, 70, 100, 80, 100, 90, 100, 100, 88, 110,
            94, 112, 100, 113, 106, 112, 112, 110, 60, 80, 67, 75, 75, 75, 82, 80, 75, 85, 67, 85, 118, 80, 125, 75,
            133, 75, 140, 80, 133, 85, 125, 85, 80, 140, 87, 133, 94, 130, 100, 131, 106, 130, 113, 133, 120, 140,
            113, 147, 106, 150, 100, 150, 94, 150, 87, 147, 84, 140, 94, 136, 100, 136, 106, 136, 116, 140, 106, 143,
            100, 143, 94, 143};
    static final int SKIN = Color.rgb(200, 160, 140);

    static List<FacePoint> landmarks() {
        List<FacePoint> points = new ArrayList<>();
        for (int i = 0; i < FACE.length / 2; i++) {
            // Each FacePoint carries its index i, the order the mask builders look points up by.
            points.add(new FacePoint(new PointF(FACE[2 * i], FACE[2 * i + 1]), i));
        }
        return points;
    }

    /** What the editor leaves before it opens a tool: its request codes, the detected face and files/BeautyEditTemp.jpg. */
    static void openEditorState() {
        // Only constructed, with no Robolectric lifecycle.
        new BeautyEditorActivity();
        BeautyEditorActivity.faceLandmarkList = landmarks();
        // These are the minimum and maximum x and y over FACE: x 40..160 and y 53 (brow) to 180
        // (chin).
        BeautyEditorActivity.faceBounds = new int[]{40, 53, 160, 180};
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(SKIN);
        // pickAndDone and the other tests reload this same "BeautyEditTemp" name.
        ImageStorage.saveBitmapToInternal(RuntimeEnvironment.getApplication(), photo, "BeautyEditTemp", "jpg");
    }

    /** Taps a row of the colour list as a finger does: down and up on it. */
    static void tapColor(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.lipeye_color_list);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // test scrolls to it and idles first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 20 ms after the down at the same point, so it reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks the colour, taps Done, checks the result the editor takes, and answers the photo written back. */
    static Bitmap pickAndDone(Class<? extends LipColorActivity> type, Intent intent, int position, int resultCode) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        tapColor(activity, position);
        activity.findViewById(R.id.lipeye_done_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        // Done must name the temp file in the "TEMP_BITMAP_INTENT" extra.
        assertEquals("BeautyEditTemp", shadowOf(activity).getResultIntent().getStringExtra("TEMP_BITMAP_INTENT"));
        return ImageStorage.loadBitmapFromInternal(activity, "BeautyEditTemp", "jpg");
    }

    static Intent makeup(BeautyEditorActivity.MakeupType type) {
        Context app = RuntimeEnvironment.getApplication();
        // The "isBlushChecked" key carries every MakeupType, not just BLUSH.
        return new Intent(app, LipColorActivity.class).putExtra("isBlushChecked", type);
    }

    /** Within the JPEG round trip of the expected colour. */
    static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each channel may differ by at most 10.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 10);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 10);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 10);
    }

    @Before
    public void setUp() {
        openEditorState();
    }

    @Test
    public void lipsTakeThePickedColour() {
        // palette[1] #FF65A1 multiplied into the skin, mixed in at 160/255.
        Bitmap photo = pickAndDone(LipColorActivity.class, makeup(BeautyEditorActivity.MakeupType.LIPCOLOR), 1, 200);
        // Multiplying: G = 160 * 101 / 255 = 63 and B = 140 * 161 / 255 = 88. Mixing at 160/255
        // then gives G 160 - 97 * 160 / 255 = 100 and B 140 - 52 * 160 / 255 = 108, while R stays
        // 200. (100, 146) lies in the lower lip band, between y 143 and 150.
        assertColor(Color.rgb(200, 100, 108), photo.getPixel(100, 146));
        assertColor(SKIN, photo.getPixel(100, 30));
    }

    @Test
    public void blushColoursBothCheeks() {
        // swatchColors[2] #FF389C at about 115/255 near each cheek's centre.
        Bitmap photo = pickAndDone(LipColorActivity.class, makeup(BeautyEditorActivity.MakeupType.BLUSH), 2, 200);
        // For R, 200 + 55 * 115 / 255 = 224. The cheek points sit mirrored about x 100 at the same
        // height.
        assertColor(Color.rgb(224, 114, 147), photo.getPixel(66, 114));
        assertColor(Color.rgb(224, 114, 147), photo.getPixel(133, 114));
        assertColor(SKIN, photo.getPixel(100, 100));
    }

    @Test
    public void foundationEvensTheFace() {
        // pastelPalette[3] #ECC19E at 110/255 over the skin inside the face outline.
        Bitmap photo = pickAndDone(LipColorActivity.class, makeup(BeautyEditorActivity.MakeupType.FOUNDATION), 3, 200);
        // For R, 200 + 36 * 110 / 255 = 215. (100, 35) is above the face bounds, so it stays skin.
        assertColor(Color.rgb(215, 174, 147), photo.getPixel(60, 100));
        assertColor(SKIN, photo.getPixel(100, 35));
    }

    @Test
    public void backAndDoneWithoutColourReturnThePhotoUnchanged() {
        Activity activity = Robolectric.buildActivity(LipColorActivity.class, makeup(BeautyEditorActivity.MakeupType.LIPCOLOR)).setup().get();
        tapColor(activity, 1);
        // Back after a pick finishes cancelled and leaves the saved lips as skin.
        activity.findViewById(R.id.lipeye_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertColor(SKIN, ImageStorage.loadBitmapFromInternal(activity, "BeautyEditTemp", "jpg").getPixel(100, 146));

        activity = Robolectric.buildActivity(LipColorActivity.class, makeup(BeautyEditorActivity.MakeupType.LIPCOLOR)).setup().get();
        tapColor(activity, 1);
        // Tapping row 0 after row 1 leaves no colour picked, so Done also returns cancelled.
        tapColor(activity, 0);
        activity.findViewById(R.id.lipeye_done_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void regionsFollowTheLandmarks() {
        List<FacePoint> face = landmarks();
        int[] lips = LipColorActivity.lipMask(face, 200, 200);
        assertEquals(160, lips[146 * 200 + 100]);
        assertEquals(160, lips[133 * 200 + 100]);
        // y 140 falls in the mouth opening between the inner lips, and y 165 is below the outer
        // lips.
        assertEquals(0, lips[140 * 200 + 100]);
        assertEquals(0, lips[165 * 200 + 100]);

        int[] cheeks = LipColorActivity.cheekMask(face, 200, 200);
        assertTrue(cheeks[114 * 200 + 66] > 110 && cheeks[114 * 200 + 133] > 110);
        // The cheek value falls from the centre outward and reaches 0 at x 50 and at the nose
        // line, x 100.
        assertTrue(cheeks[114 * 200 + 56] < cheeks[114 * 200 + 66]);
        assertEquals(0, cheeks[114 * 200 + 50]);
        assertEquals(0, cheeks[114 * 200 + 100]);

        int[] skin = LipColorActivity.faceMask(face, 200, 200);
        assertEquals(110, skin[100 * 200 + 60]);
        // The eye at (71, 80) and the mouth opening at (100, 141) get less than half of
        // foundation's 110, and y 40, above the face, gets none.
        assertTrue(skin[80 * 200 + 71] < 110 / 2);
        assertTrue(skin[141 * 200 + 100] < 110 / 2);
        assertEquals(0, skin[40 * 200 + 100]);

        // No face found: nothing is coloured.
        for (int value : LipColorActivity.faceMask(Collections.<FacePoint>emptyList(), 20, 20)) {
            assertEquals(0, value);
        }
    }

    @Test
    public void colourMixing() {
        int base = Color.rgb(200, 100, 0);
        assertEquals(base, LipColorActivity.mix(base, Color.BLUE, 0));
        assertEquals(Color.BLUE, LipColorActivity.mix(base, Color.BLUE, 255));
        // The weight is a/255: at 128, R = 200 * 127 / 255 = 100, G = 50 and B = 255 * 128 / 255 =
        // 128.
        assertEquals(Color.rgb(100, 50, 128), LipColorActivity.mix(base, Color.BLUE, 128));

        int[] pixels = {base, base};
        // mixInto uses each mask entry's alpha as the weight and its RGB as the colour, so an
        // entry of 0 leaves its pixel as it was.
        LipColorActivity.mixInto(pixels, new int[]{0, Color.argb(255, 0, 0, 255)});
        assertEquals(base, pixels[0]);
        assertEquals(Color.BLUE, pixels[1]);
    }
}
