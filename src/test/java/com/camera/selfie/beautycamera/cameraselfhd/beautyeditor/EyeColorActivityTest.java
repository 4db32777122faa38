/*
 * Tests the eye colour tool on the synthetic face that LipColorActivityTest provides. One test
 * runs the whole pick-and-Done flow and checks that both irises turn blue while the forehead stays
 * skin. The other calls colorIris directly with a solid black 15 by 15 mask and a white texture,
 * checking the tint's strength and that it stops at the eye's outline.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EyeColorActivityTest {
    @Before
    public void setUp() {
        LipColorActivityTest.openEditorState();
    }

    @Test
    public void irisesTakeThePickedColour() {
        // gradientColors[6] #4E62DD times the eye_lens texture, mixed in where eyelensmask covers the eye.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyeColorActivity.class);
        Bitmap photo = LipColorActivityTest.pickAndDone(EyeColorActivity.class, intent, 6, 100);
        for (int x : new int[]{71, 129}) {
            int eye = photo.getPixel(x, 80);
            // Blue must exceed red by more than 40; the margin allows for JPEG drift.
            assertTrue(Integer.toHexString(eye), Color.blue(eye) > Color.red(eye) + 40);
        }
        // (100, 40) is above every landmark, so it must stay skin.
        LipColorActivityTest.assertColor(LipColorActivityTest.SKIN, photo.getPixel(100, 40));
    }

    @Test
    public void lensStaysInsideTheEyeOutline() {
        int skin = LipColorActivityTest.SKIN;
        int[] pixels = new int[200 * 200];
        Arrays.fill(pixels, skin);
        int[] mask = new int[15 * 15];
        Arrays.fill(mask, Color.BLACK);
        int[] texture = new int[15 * 15];
        Arrays.fill(texture, Color.WHITE);
        // Skin times (255 - 191) / 255 plus blue times 191 / 255 gives about (51, 41, 226). The
        // centre (71, 80) lies among landmarks 36..41, which span x 60..82 and y 75..85.
        EyeColorActivity.colorIris(pixels, 200, 200, LipColorActivityTest.landmarks(), LipColorActivity.LEFT_EYE,
                new Point(71, 80), 15, mask, texture, Color.BLUE);
        // Three quarters of the mask's alpha: 191.
        assertEquals(Color.rgb(51, 41, 226), pixels[80 * 200 + 71]);
        // Rows 74 and 86 fall just outside that 75..85 span, and x 129 is in the other eye, which
        // colorIris does not touch here.
        assertEquals(skin, pixels[74 * 200 + 71]);
        assertEquals(skin, pixels[86 * 200 + 71]);
        assertEquals(skin, pixels[80 * 200 + 62]);
        assertEquals(skin, pixels[80 * 200 + 129]);
    }
}
