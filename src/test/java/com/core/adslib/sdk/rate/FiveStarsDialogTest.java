/*
 * Opens the rate dialog from MyHomeActivity's rate icon and checks what each button starts. With
 * the default choice, OK opens the market store page, or the https store page when only a browser
 * resolves. For the normal and not-good rows, OK sends a mail wrapped in a chooser to
 * RateConfig.supportEmail, while later and never only close the dialog. A follow-up
 * showDialogRateApp call with 0 shows whether future prompts were turned off, which happens only
 * after OK on the default choice.
 */
package com.core.adslib.sdk.rate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.MyHomeActivity;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.dialog.RateConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FiveStarsDialogTest {
    /**
     * The market URI of this app's store page.
     */
    private static final String STORE_PAGE = "market://details?id=com.camera.selfie.beautycamera.cameraselfhd";
    private MyHomeActivity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
    }

    /** Taps the home screen's rate icon and, if given, a choice row; answers the dialog shown. */
    private Dialog openRate(int choiceRow) {
        home.findViewById(R.id.imageViewRate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (choiceRow != 0) {
            dialog.findViewById(choiceRow).performClick();
        }
        return dialog;
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void goodThenOkOpensTheStorePageAndTurnsFuturePromptsOff() {
        Dialog dialog = openRate(0);
        // The title is built from app_name, and the default choice is labelled with lbl_great.
        assertEquals("Are you enjoying " + home.getString(R.string.app_name) + "?", text(dialog, R.id.text_title));
        assertEquals(home.getString(R.string.lbl_great), text(dialog, R.id.text_choose));

        dialog.findViewById(R.id.tv_ok).performClick();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        assertFalse(dialog.isShowing());
        // The counter-gated prompt stays away from now on.
        FiveStarsDialog.showDialogRateApp(home, 0, RateConfig.supportEmail, "x");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAStoreAppTheWebStorePageOpens() {
        // With activity checks on, a start with no matching activity fails, as the market URI does
        // here. Registering a browser for the https store URI lets the web fallback succeed.
        shadowOf(home.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);

        openRate(0).findViewById(R.id.tv_ok).performClick();

        // Only the data URI is compared, because the started intent is a different object from the
        // one registered.
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void normalOrNotGoodThenOkMailsTheSupportAddress() {
        for (int row : new int[]{R.id.view_normal, R.id.view_not_good}) {
            Dialog dialog = openRate(row);
            // Picking either row relabels OK as "send feedback".
            assertEquals(home.getString(R.string.lbl_ok_send_feedback), text(dialog, R.id.tv_ok));

            dialog.findViewById(R.id.tv_ok).performClick();

            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The mail is the chooser's EXTRA_INTENT, with the support address as its only
            // recipient and the app name as its subject.
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertArrayEquals(new String[]{RateConfig.supportEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(home.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void laterAndNeverOnlyClose() {
        // Each button gets a fresh dialog opened with the normal row picked.
        for (int button : new int[]{R.id.tv_again, R.id.tv_no}) {
            Dialog dialog = openRate(R.id.view_normal);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            // No activity may be started.
            assertNull(shadowOf(home).getNextStartedActivity());
        }
        // Prompts were not turned off.
        FiveStarsDialog.showDialogRateApp(home, 0, RateConfig.supportEmail, "x");
        // The latest dialog is the one this call just made, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
