/*
 * Drives the home activity under Robolectric: pressing back must show a dialog, and clicking that
 * dialog's discard view must close it while the activity is not yet finishing.
 */
package com.core.adslib.sdk.viewcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import com.camera.selfie.beautycamera.cameraselfhd.MyHomeActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OneDialogBottomExitAdsUtilsTest {

    @Test
    public void backThenDiscardQueuesTheExit() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();

        home.onBackPressed();
        // Takes the newest dialog Robolectric has recorded, which the test relies on being the one
        // opened by back.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        long clicked = SystemClock.uptimeMillis();
        dialog.findViewById(R.id.textViewDiscard).performClick();
        // Runs only tasks that are already due and does not move Robolectric's clock, so the
        // delayed exit stays queued at the click time plus its delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // The exit (finish, then System.exit) waits on the main looper, 300 ms after the click; it
        // is not run here, since it would end the test JVM.
        assertEquals(clicked + 300, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }
}
