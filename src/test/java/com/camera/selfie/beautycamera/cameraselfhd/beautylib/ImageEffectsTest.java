/*
 * Checks that overlayBlend writes its result into the second array in place and mixes a mid-dark
 * grey instead of clamping it to black.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {
    @Test
    public void overlayBlendMixesDarkChannelsInsteadOfBlackingThemOut() {
        int[] overlay = {Color.rgb(100, 100, 100)};
        ImageEffects.overlayBlend(new int[]{Color.rgb(100, 100, 100)}, overlay);
        // 2 * 100/255 * (100/2 + 64) = 89.4
        assertEquals(Color.rgb(89, 89, 89), overlay[0]);
    }
}
