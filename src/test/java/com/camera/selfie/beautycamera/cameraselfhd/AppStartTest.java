/*
 * Starts the app through its launcher path with AppStart.launch. It checks that the application is
 * a MyApplication and that the activity it settles on is MyHomeActivity. It also checks that the
 * printed view tree lists the home tiles and the banner list.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThroughTheLauncherOnTheHomeScreenWithItsTiles() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity home = AppStart.launch();
        assertTrue(home instanceof MyHomeActivity);
        StringBuilder screen = new StringBuilder();
        AppStart.print(home.getWindow().getDecorView(), "", screen);
        // Each entry follows AppStart.print's format: @ marks an image's source drawable, quotes
        // wrap a TextView's text and # marks an id name. On a failure the message carries the
        // whole screen dump.
        for (String tile : new String[]{"@ic_home_beauty", "@ic_home_makeup", "@ic_home_creative", "\"Store Apps\"",
                "#recyclerViewBanner"}) {
            assertTrue(tile + " in\n" + screen, screen.toString().contains(tile));
        }
    }
}
