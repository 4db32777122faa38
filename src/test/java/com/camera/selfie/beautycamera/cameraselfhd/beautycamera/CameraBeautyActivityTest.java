/*
 * Drives CameraBeautyActivity under Robolectric from the intent its own launch helper builds, then
 * checks how each control changes the streamer's camera and its ordered image-texture filter
 * chain. cameraController and openCamera start the screen. click and clickRow press buttons and
 * list rows. captureAndPreview follows a capture into CameraPreviewActivity and reads the bitmap
 * shown there. The capture test points the JVM-wide system property KSYStreamer.FRAME_PROPERTY at
 * an image file, which clearFrame removes after every test. Some tests open a second camera screen
 * to check that the flash mode and effect picks carry over to a new instance.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.draviria.tracker.bean.Sticker;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraBeautyActivityTest {

    /**
     * System properties outlive a single test, so without this the frame path set by the capture
     * test would still be set when a later test opens the camera.
     */
    @After
    public void clearFrame() {
        System.clearProperty(KSYStreamer.FRAME_PROPERTY);
    }

    /** The screen as the home button opens it: CameraBeautyActivity.launch, then its intent. */
    private static ActivityController<CameraBeautyActivity> cameraController() {
        // A bare Activity acts as the caller so launch runs on a real context; the intent it
        // started is captured and replayed, keeping whatever extras launch put on it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CameraBeautyActivity.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup() carries the activity through create, start and resume and makes it visible, so
        // each test receives a screen already resumed.
        return Robolectric.buildActivity(CameraBeautyActivity.class, intent).setup();
    }

    /**
     * For tests that need only the activity and never drive its lifecycle further, unlike the
     * sensor test, which calls destroy on the controller.
     */
    private static CameraBeautyActivity openCamera() {
        return cameraController().get();
    }

    /**
     * A RecyclerView creates no view holders until it has been measured and laid out, so the whole
     * window is first given an exact 1080 by 1920 pixel size.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void clickRow(Activity activity, RecyclerView list, int position) {
        layout(activity);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position must fall on a row that fits in that 1080 by 1920 frame.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Tests compare this with whole expected lists, so both the order of the filters and their
     * count matter, not just membership.
     */
    private static List<ImgTexFilterBase> chain(CameraBeautyActivity activity) {
        return activity.streamer.getImgTexFilterMgt().getFilter();
    }

    /** ButterKnife's click debouncing lets the next click through once the main looper has run. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The started intent must name CameraPreviewActivity. The preview is built from that same
     * intent, and the drawable in previewImage must be a BitmapDrawable or the cast fails.
     */
    private static Bitmap captureAndPreview(CameraBeautyActivity camera, int buttonId) {
        click(camera, buttonId);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), intent.getComponent().getClassName());
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImage)).getDrawable()).getBitmap();
    }

    @Test
    public void aFrameRunsThroughTheTrackedPipelineAndClosingStopsTheSensor() {
        // The accelerometer is added before the camera opens so the screen has that sensor to
        // register a listener on while it starts.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraBeautyActivity> camera = cameraController();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        // The beauty filter's draw is given texture id 7 at 720 by 1280 and must hand back the
        // same id 7.
        assertEquals(7, camera.get().getBeautyFilter().draw(7, 720, 1280));
        // Destroying through the controller runs the full teardown, after which no sensor listener
        // may remain.
        camera.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void opensWithBeautyFilterOnAndControlsShown() {
        CameraBeautyActivity activity = openCamera();

        // At start the chain holds exactly one filter, the activity's own beauty filter, while the
        // crop bars stay hidden and the bottom bar is GONE.
        assertEquals(Arrays.<ImgTexFilterBase>asList(activity.getBeautyFilter()), chain(activity));
        assertTrue(activity.mBeautyCheckBox.isChecked());
        assertEquals(View.VISIBLE, activity.mControlView.getVisibility());
        assertEquals(View.GONE, activity.mBottombar.getVisibility());
        assertEquals(View.VISIBLE, activity.mGLSurfaceView.getVisibility());
        assertEquals(View.GONE, activity.mCropTop.getVisibility());
    }

    @Test
    public void captureOpensThePreviewWithTheCameraFrame() throws Exception {
        // A 30 by 40 image of one colour is written as a PNG to a temp file, and its path goes
        // into FRAME_PROPERTY before the camera opens.
        Bitmap input = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        input.eraseColor(0xFF3366CC);
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            input.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(KSYStreamer.FRAME_PROPERTY, file.getPath());
        CameraBeautyActivity camera = openCamera();

        // Both capture buttons must deliver the same frame. captureAndPreview drains the looper
        // after each click, so the second button's click is not dropped.
        for (int button : new int[]{R.id.kw_capture, R.id.screen_cap}) {
            Bitmap shown = captureAndPreview(camera, button);
            assertEquals(30, shown.getWidth());
            assertEquals(40, shown.getHeight());
            // The centre pixel (15, 20) is read as an ARGB int. Shifting by 16 and masking gives
            // red, which must be 0x33, and the low byte gives blue, which must be 0xCC, each
            // within 8.
            int pixel = shown.getPixel(15, 20);
            assertEquals(0x33, (pixel >> 16) & 0xFF, 8);
            assertEquals(0xCC, pixel & 0xFF, 8);
        }
    }

    @Test
    public void switchCameraFlipsFacingAndResetsExposure() {
        CameraBeautyActivity activity = openCamera();
        Camera.Parameters parameters = activity.streamer.getCameraCapture().getCameraParameters();
        // A non-zero exposure is set beforehand so that the reset to 0 after switching can be
        // seen.
        parameters.setExposureCompensation(5);
        int facing = activity.streamer.getCameraCapture().getCameraFacing();

        click(activity, R.id.kw_switch);

        // Camera facing is 0 or 1, so 1 - facing names the other camera: 0 becomes 1 and 1 becomes
        // 0.
        assertEquals(1 - facing, activity.streamer.getCameraCapture().getCameraFacing());
        assertEquals(0, activity.streamer.getCameraCapture().getCameraParameters().getExposureCompensation());
        // The bar is re-centred: progress 12 on a max of 24 is the midpoint, which maps to
        // compensation 0.
        assertEquals(24, activity.mCameraExposeSeekBar.getMax());
        assertEquals(12, activity.mCameraExposeSeekBar.getProgress());
    }

    @Test
    public void flashModeDrivesTheTorchAndIsKept() {
        CameraBeautyActivity activity = openCamera();
        TextView flash = activity.findViewById(R.id.kw_flash);

        // Each click advances one mode: Flash on turns the torch on, Torch comes next, and Flash
        // off turns it off; at the Torch step only the label is checked.
        flash.performClick();
        assertTrue(activity.streamer.isTorchOn());
        assertEquals("Flash on", flash.getText().toString());
        flash.performClick();
        assertEquals("Torch", flash.getText().toString());
        flash.performClick();
        assertFalse(activity.streamer.isTorchOn());
        assertEquals("Flash off", flash.getText().toString());

        // A new screen starts from the last mode chosen, Flash off, so the mode is kept outside
        // the first activity instance.
        CameraBeautyActivity reopened = openCamera();
        assertEquals("Flash off", ((TextView) reopened.findViewById(R.id.kw_flash)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void squareCropShowsBarsAndTakesSquarePhotos() {
        // xxhdpi scales dp by 3, so 360 by 640 dp is a 1080 by 1920 pixel screen, and both crop
        // bar heights are derived from those pixel sizes.
        CameraBeautyActivity activity = openCamera();
        // (1920 - 1080) / 2 + 84
        assertEquals(504, activity.mCropTop.getLayoutParams().height);
        assertEquals(504, activity.mCropBottom.getLayoutParams().height);

        // kw_crop toggles. The first click shows the bars and captures come out square. The second
        // hides them, and a capture is taller than wide again.
        click(activity, R.id.kw_crop);
        assertEquals(View.VISIBLE, activity.mCropTop.getVisibility());
        Bitmap square = captureAndPreview(activity, R.id.kw_capture);
        assertEquals(square.getWidth(), square.getHeight());

        click(activity, R.id.kw_crop);
        assertEquals(View.GONE, activity.mCropBottom.getVisibility());
        Bitmap full = captureAndPreview(activity, R.id.kw_capture);
        assertTrue(full.getHeight() > full.getWidth());
    }

    @Test
    public void exposureBarMapsProgressToTheCameraRange() {
        CameraBeautyActivity activity = openCamera();
        Camera.Parameters parameters = activity.streamer.getCameraCapture().getCameraParameters();

        click(activity, R.id.kw_brightness);
        assertEquals(View.VISIBLE, activity.mCameraExposeBar.getVisibility());
        assertEquals(24, activity.mCameraExposeSeekBar.getMax());
        // Compensation is progress minus 12 on a 0 to 24 bar: 18 gives 6 and 0 gives -12.
        activity.mCameraExposeSeekBar.setProgress(18);
        assertEquals(6, parameters.getExposureCompensation());
        activity.mCameraExposeSeekBar.setProgress(0);
        assertEquals(-12, parameters.getExposureCompensation());

        // The exposure control hides the bar and sets compensation back to 0, not to the last
        // slider value.
        click(activity, R.id.exposure);
        assertEquals(View.GONE, activity.mCameraExposeBar.getVisibility());
        assertEquals(0, parameters.getExposureCompensation());
    }

    @Test
    public void beautySwitchSwapsControlsAndReinstallsTheFilter() {
        CameraBeautyActivity activity = openCamera();
        // The chain is emptied by hand, so the second click must install the beauty filter again
        // itself instead of finding it still there.
        activity.streamer.getImgTexFilterMgt().setFilter(null);

        // Unchecking Beauty makes the control view INVISIBLE, keeping its space, and shows the
        // bottom bar in its place.
        activity.mBeautyCheckBox.performClick();
        assertEquals(View.INVISIBLE, activity.mControlView.getVisibility());
        assertEquals(View.VISIBLE, activity.mBottombar.getVisibility());

        activity.mBeautyCheckBox.performClick();
        assertEquals(View.VISIBLE, activity.mControlView.getVisibility());
        assertEquals(Arrays.<ImgTexFilterBase>asList(activity.getBeautyFilter()), chain(activity));
    }

    @Test
    public void effectPanelPutsPicksInTheirLayersAndRemembersThem() {
        CameraBeautyActivity activity = openCamera();
        // Opening the effect panel shows the detail layout and takes the control view out with
        // GONE.
        click(activity, R.id.kw_effect);
        assertEquals(View.VISIBLE, activity.mFunctionDetailLayout.getVisibility());
        assertEquals(View.GONE, activity.mControlView.getVisibility());
        // layerFilters is indexed by layer: tab one's picks land at index 1 and tab two's at index
        // 2, and the chain orders them beauty filter, layer 1, layer 2.
        BeautyEffectFragment fragment = activity.effectFragment;
        RecyclerView tabOne = fragment.mBeautyEffectViewOne.findViewById(R.id.beauty_effect_recycleview);
        RecyclerView tabTwo = fragment.mBeautyEffectViewSecond.findViewById(R.id.beauty_effect_recycleview);

        clickRow(activity, tabOne, 2);
        ImgFilterBase pro = fragment.layerFilters[1];
        assertTrue(pro instanceof ImgBeautyProFilter);
        // The second radio button shows tab two, whose list is a separate RecyclerView inside
        // mBeautyEffectViewSecond.
        fragment.mRadioButtonSecond.performClick();
        clickRow(activity, tabTwo, 1);
        ImgFilterBase soft = fragment.layerFilters[2];
        assertTrue(soft instanceof ImgBeautySoftFilter);
        assertEquals(Arrays.asList(activity.getBeautyFilter(), pro, soft), chain(activity));

        // "none" empties layer 1; a new pick goes back between the beauty filter and layer 2
        fragment.mRadioButtonOne.performClick();
        clickRow(activity, tabOne, 0);
        assertEquals(Arrays.<ImgTexFilterBase>asList(activity.getBeautyFilter(), soft), chain(activity));
        // The expectation reads layerFilters[1] again instead of reusing pro, so it holds whether
        // or not the new pick is the same object.
        clickRow(activity, tabOne, 2);
        assertEquals(Arrays.asList(activity.getBeautyFilter(), fragment.layerFilters[1], soft), chain(activity));

        // mBackLayout closes the panel and brings the control view back.
        fragment.mBackLayout.performClick();
        assertEquals(View.GONE, activity.mFunctionDetailLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.mControlView.getVisibility());

        // the Beauty box off and on again keeps the panel's picks after the beauty filter
        activity.mBeautyCheckBox.performClick();
        activity.mBeautyCheckBox.performClick();
        assertEquals(Arrays.asList(activity.getBeautyFilter(), fragment.layerFilters[1], soft), chain(activity));

        // The reopened screen restores the layer 1 pick, and its chain is only the beauty filter
        // and that layer, with no layer 2 entry.
        CameraBeautyActivity reopened = openCamera();
        assertTrue(reopened.effectFragment.layerFilters[1] instanceof ImgBeautyProFilter);
        assertEquals(Arrays.asList(reopened.getBeautyFilter(), reopened.effectFragment.layerFilters[1]), chain(reopened));
    }

    @Test
    public void skinSlidersSetTheFilterRatios() {
        CameraBeautyActivity activity = openCamera();
        click(activity, R.id.kw_effect);
        BeautyEffectView view = activity.effectFragment.mBeautyEffectViewOne;
        RecyclerView list = view.findViewById(R.id.beauty_effect_recycleview);
        SeekBar grind = view.findViewById(R.id.seekbar_beauty_skin_grin);
        SeekBar ruddy = view.findViewById(R.id.seekbar_beauty_skin_rosy);

        // Row 1 shows only the grind control; the rosy control stays GONE.
        clickRow(activity, list, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_beauty_skin_grin).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_beauty_skin_rosy).getVisibility());

        clickRow(activity, list, 3);
        ImgFilterBase custom = activity.effectFragment.layerFilters[1];
        // The listeners are called directly with fromUser true, as a drag would call them;
        // setProgress alone reports fromUser false.
        shadowOf(grind).getOnSeekBarChangeListener().onProgressChanged(grind, 40, true);
        shadowOf(ruddy).getOnSeekBarChangeListener().onProgressChanged(ruddy, 25, true);
        // Grind maps 40 to 0.4 while ruddy maps 25 to -0.5, so the two sliders use different
        // scales.
        assertEquals(0.4f, custom.getGrindRatio(), 1e-6);
        assertEquals(-0.5f, custom.getRuddyRatio(), 1e-6);

        // the custom item starts from the ratios its sliders saved
        clickRow(activity, list, 0);
        clickRow(activity, list, 3);
        // After leaving for row 0 and coming back, the new filter starts at grind 0.4 and the rosy
        // slider still shows 25.
        ImgFilterBase again = activity.effectFragment.layerFilters[1];
        assertEquals(0.4f, again.getGrindRatio(), 1e-6);
        assertEquals(25, ruddy.getProgress());
    }

    @Test
    public void stickerListHandsThePickToTheStickerManager() {
        CameraBeautyActivity activity = openCamera();
        RecyclerView stickers = activity.findViewById(R.id.kw_sticker_list);
        click(activity, R.id.kw_sticker);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        // The sticker list must show three rows once kw_sticker has made it visible.
        assertEquals(3, stickers.getAdapter().getItemCount());

        // Row 1 installs a single sticker, whose directory is bunny_ears, on the beauty filter's
        // controller; row 0 then leaves the controller with none.
        clickRow(activity, stickers, 1);
        List<String> dirs = new ArrayList<>();
        for (Sticker sticker : activity.getBeautyFilter().controller.getCurrentStickers()) {
            dirs.add(sticker.getDir());
        }
        assertEquals(Arrays.asList("bunny_ears"), dirs);
        clickRow(activity, stickers, 0);
        assertFalse(activity.getBeautyFilter().controller.getCurrentStickers().iterator().hasNext());

        // back closes the list first, then the screen
        activity.onBackPressed();
        assertEquals(View.GONE, stickers.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
