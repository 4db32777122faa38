/*
 * Saves a 30 by 20 bitmap through ImageStorage, opens it the way the editors do with
 * AppActions.openDetailImage, and builds DetailImageActivity from the captured intent. It then
 * checks that the shown image, the share intent and the back button behave as expected.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DetailImageActivityTest {

    @Test
    public void showsTheSavedImageSharesItAndGoesBack() throws Exception {
        // MediaProviderStandIn must be registered under the "media" authority before the save,
        // because ImageStorage inserts through the content resolver.
        Robolectric.setupContentProvider(host.media.MediaProviderStandIn.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = ImageStorage.saveBitmapToGallery(context, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        // Opened as the editors open it after a save.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity acts as the caller, so its shadow captures the start-for-result. The
        // 19998 request code only has to come back unchanged.
        AppActions.openDetailImage(editor, uri.toString(), 19998);
        ShadowActivity.IntentForResult opened = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(19998, opened.requestCode);

        // Builds the detail screen from the exact intent the caller sent, so any extra that
        // openDetailImage fails to set would show up here.
        DetailImageActivity detail = Robolectric.buildActivity(DetailImageActivity.class, opened.intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) detail.findViewById(R.id.imageViewDetail)).getDrawable();
        // The shown bitmap keeps the saved 30 by 20 size, which tells it apart from a placeholder.
        assertEquals(30, shown.getBitmap().getWidth());
        assertEquals(20, shown.getBitmap().getHeight());

        detail.findViewById(R.id.buttonDetailShare).performClick();
        // Share starts an ACTION_CHOOSER that wraps an ACTION_SEND with the image/jpeg type and
        // the saved uri as EXTRA_STREAM.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        detail.findViewById(R.id.buttonDetailBack).performClick();
        // Back only has to finish the activity. No result is checked.
        assertTrue(detail.isFinishing());
    }
}
