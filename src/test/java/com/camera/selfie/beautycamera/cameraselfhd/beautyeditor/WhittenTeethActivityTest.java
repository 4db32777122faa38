package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WhittenTeethActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(BeautyEditorActivity.class).get();
        ImageStorage.saveBitmapToInternal(app, BlurActivityTest.halves(80, 60), BeautyEditorActivity.tempFileName, "jpg");
    }

    private WhittenTeethActivity open() {
        WhittenTeethActivity activity = Robolectric.buildActivity(WhittenTeethActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void strokesRevealTheWhitenedLayerEraserRestoresAndDoneReturns500() {
        WhittenTeethActivity activity = open();
        View lower = activity.findViewById(R.id.whittenimg);
        View overlay = activity.findViewById(R.id.whittenimg1);
        Bitmap original = ReflectionHelpers.getField(activity, "originalBitmap");
        Bitmap whitened = BlurActivityTest.shown(lower);
        assertNotSame(original, whitened);
        assertEquals(original.getWidth(), whitened.getWidth());
        assertSame(ReflectionHelpers.getField(activity, "editedBitmap"), BlurActivityTest.shown(overlay));

        BlurActivityTest.stroke(overlay);
        activity.findViewById(R.id.whitten_button_erasor_img).performClick();
        assertSame(original, BlurActivityTest.shown(lower));
        activity.findViewById(R.id.whitten_button_apply_whitten).performClick();
        assertSame(whitened, BlurActivityTest.shown(lower));

        app.deleteFile(BeautyEditorActivity.tempFileName + ".jpg");
        activity.findViewById(R.id.whittenteeth_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(500, shadowOf(activity).getResultCode());
        assertEquals(BeautyEditorActivity.tempFileName, shadowOf(activity).getResultIntent().getStringExtra(BeautyEditorActivity.tempBitmapExtra));
        assertNotNull(ImageStorage.loadBitmapFromInternal(app, BeautyEditorActivity.tempFileName, "jpg"));
    }

    @Test
    public void backCancels() {
        WhittenTeethActivity activity = open();
        activity.findViewById(R.id.whittenteeth_back_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
