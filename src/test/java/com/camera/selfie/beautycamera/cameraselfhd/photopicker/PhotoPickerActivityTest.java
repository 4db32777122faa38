/*
 * Saves one 8x8 bitmap to the gallery, opens PhotoPickerActivity with MAIN_ACTIVITY and
 * CHOOSE_REQUEST_EDITOR set, and taps the only grid item. The picker must then finish with
 * RESULT_OK and return the saved URI.
 */
package com.camera.selfie.beautycamera.cameraselfhd.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Test
    public void pickingAPhotoForTheEditorReturnsItsPath() throws Exception {
        Robolectric.setupContentProvider(host.media.MediaProviderStandIn.class, "media");
        Uri uri = ImageStorage.saveBitmapToGallery(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("MAIN_ACTIVITY", true).putExtra("CHOOSE_REQUEST_EDITOR", true);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();

        // The photo grid is taken as the first child of the container view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        // Measuring and laying out at 720x1280 makes the RecyclerView bind its view holders, so
        // the holder lookup for position 0 is not null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        // Only the photo saved above is listed.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Despite the PATH in its name, the returned extra is the content URI string.
        assertEquals(uri.toString(), shadowOf(picker).getResultIntent().getStringExtra("CHOOSE_REQUEST_EDITOR_PATH"));
    }
}
