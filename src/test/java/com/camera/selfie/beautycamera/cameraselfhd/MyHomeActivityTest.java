/*
 * Drives MyHomeActivity through its entry points. These cover the four tiles, the banner and its
 * dots, camera and storage permission flows, the image picker that leads to the editors, gallery
 * and store links, settings feedback, the exit dialog, the update panel and the daily reminder
 * alarm. Each test builds a fresh resumed activity and checks what it started through its shadow.
 * Permissions are granted on the application shadow, and results come back through
 * onRequestPermissionsResult or receiveResult.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.beautycamera.CameraBeautyActivity;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.BeautyEditorActivity;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.MakeUpActivity;
import com.camera.selfie.beautycamera.cameraselfhd.dialog.RateConfig;
import com.camera.selfie.beautycamera.cameraselfhd.notification.BroadcastNotification;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MyHomeActivityTest {
    /**
     * A fixed content uri that plays the picked photo. pickPhoto returns it as the picker's result
     * and expects it back as the editor's imagePath extra.
     */
    private static final String PHOTO = "content://media/external/images/media/7";
    private ActivityController<MyHomeActivity> controller;
    private MyHomeActivity home;
    private ShadowActivity shadowHome;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the home list is bound before any test touches
        // it.
        controller = Robolectric.buildActivity(MyHomeActivity.class).setup();
        home = controller.get();
        shadowHome = shadowOf(home);
    }

    private View row(int position) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Throws if the row at that position was not laid out, since the holder lookup then
        // returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void grant(String... permissions) {
        // Grants on the application's shadow, so the activity's later permission checks see these
        // as granted.
        shadowOf(home.getApplication()).grantPermissions(permissions);
    }

    private String nextStartedClass() {
        // getNextStartedActivity takes an intent off the shadow's queue, so each call returns the
        // next activity that was started.
        return shadowHome.getNextStartedActivity().getComponent().getClassName();
    }

    /** Answers the image picker that the last tap opened, and returns the editor it starts. */
    private IntentForResult pickPhoto() {
        IntentForResult picker = shadowHome.getNextStartedActivityForResult();
        assertEquals(1202, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowHome.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(PHOTO)));
        IntentForResult editor = shadowHome.getNextStartedActivityForResult();
        assertEquals(PHOTO, editor.intent.getStringExtra("imagePath"));
        return editor;
    }

    @Test
    public void homeShowsFourTilesAndASlideBannerWhoseDotsFollowTheSlide() {
        // Rows 0 to 3 show the beauty, makeup, creative and store-apps drawables, in that order.
        // Only the store tile shows its text label.
        int[] tiles = {R.drawable.ic_home_beauty, R.drawable.ic_home_makeup, R.drawable.ic_home_creative, R.drawable.ic_home_ads_new};
        for (int i = 0; i < 4; i++) {
            ImageView image = row(i).findViewById(R.id.imageViewItem);
            assertEquals(tiles[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        TextView storeLabel = row(3).findViewById(R.id.textViewItem);
        assertEquals("Store Apps", storeLabel.getText().toString());
        assertEquals(View.VISIBLE, storeLabel.getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.textViewItem).getVisibility());

        // Row 5 holds the banner, with its slide list and its indicator dots.
        View banner = row(5);
        RecyclerView slides = banner.findViewById(R.id.recyclerViewBanner);
        ImageView slide = slides.getChildAt(0).findViewById(R.id.imageview_banner1);
        assertEquals(R.drawable.ic_banner_ear, shadowOf(slide.getDrawable()).getCreatedFromResId());
        // Scrolls the slides to position 4 and idles the main looper so posted work runs. After
        // that, img_2 shows the selected dot and img_1 the unselected one.
        slides.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView second = banner.findViewById(R.id.img_2);
        ImageView first = banner.findViewById(R.id.img_1);
        assertEquals(R.drawable.circle_white_selected, shadowOf(second.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cirque_white_unselect, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cameraAsksForWhatIsMissingThenToastsOnDenialAndOpensOnGrant() {
        // With no permissions granted, the camera button opens a dialog that shows the
        // camera-permission layout. Its settings button then requests three permissions with
        // request code 44.
        home.findViewById(R.id.imageViewCamera).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_camera_permission).getVisibility());
        dialog.findViewById(R.id.settings).performClick();
        ShadowActivity.PermissionsRequest request = shadowHome.getLastRequestedPermission();
        assertEquals(44, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Clears earlier starts, so the later assertNull only reflects what the denied result
        // does.
        shadowHome.clearNextStartedActivities();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // When all three are denied, a "Permission denied" toast appears and nothing starts.
        home.onRequestPermissionsResult(44, request.requestedPermissions, denied);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowHome.getNextStartedActivity());

        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // new int[3] holds three zeros, and 0 is PERMISSION_GRANTED. Together with the shadow
        // grant, this result opens CameraBeautyActivity.
        home.onRequestPermissionsResult(44, request.requestedPermissions, new int[3]);
        assertEquals(CameraBeautyActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void cameraStaysClosedWhenStorageIsGrantedButCameraDenied() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // -1 is PERMISSION_DENIED, so a denied camera alone keeps the camera closed even though
        // both storage permissions were granted.
        home.onRequestPermissionsResult(44, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, new int[]{0, 0, -1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowHome.getNextStartedActivity());
    }

    @Test
    public void cameraOpensAtOnceWhenEverythingIsGranted() {
        // With all three granted, the tap opens the camera directly and shows no dialog.
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        home.findViewById(R.id.imageViewCamera).performClick();
        assertEquals(CameraBeautyActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void beautyTileAsksForStorageWhenMissing() {
        // The beauty tile needs only storage, so its dialog hides the camera layout and shows the
        // storage one. It requests with code 22, and two denials produce the toast.
        row(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_camera_permission).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_storage_permission).getVisibility());
        dialog.findViewById(R.id.settings).performClick();
        ShadowActivity.PermissionsRequest request = shadowHome.getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        home.onRequestPermissionsResult(22, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beautyTileOpensTheBeautyEditorOnThePickedPhoto() {
        // With storage granted, the tile goes straight to the picker. The beauty editor is then
        // started for result with code 1358 for makeup and 1357 for beauty.
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        row(0).performClick();
        IntentForResult editor = pickPhoto();
        assertEquals(BeautyEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1357, editor.requestCode);
    }

    @Test
    public void makeUpTileAndBannerSlideOpenTheMakeUpEditorOnThePickedPhoto() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        row(1).performClick();
        IntentForResult editor = pickPhoto();
        assertEquals(MakeUpActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(1358, editor.requestCode);

        RecyclerView slides = row(5).findViewById(R.id.recyclerViewBanner);
        // The first banner slide goes through the same picker flow and ends in MakeUpActivity,
        // just like the makeup tile.
        slides.getChildAt(0).findViewById(R.id.imageview_banner1).performClick();
        assertEquals(MakeUpActivity.class.getName(), pickPhoto().intent.getComponent().getClassName());
    }

    @Test
    public void creativeTileOpensTheGallery() {
        grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The creative tile uses a plain startActivity for the gallery, not a start for result.
        row(2).performClick();
        assertEquals(MyGalleryActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void storeTileOpensTheDeveloperStorePage() {
        // The store tile needs no permission. It opens an ACTION_VIEW on a market-scheme uri.
        row(3).performClick();
        Intent store = shadowHome.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void crossListBackButtonFinishes() {
        // Built on its own, outside the home flow. The back button alone has to finish it.
        MyActivityCrossMoreListTracking cross = Robolectric.buildActivity(MyActivityCrossMoreListTracking.class).setup().get();
        cross.findViewById(R.id.btnCrossBack).performClick();
        assertTrue(cross.isFinishing());
    }

    @Test
    public void settingsSendsFeedbackToTheSupportAddressAndGoesBack() {
        // The settings screen is built from the intent home started. Feedback starts a chooser
        // whose EXTRA_INTENT is an ACTION_SENDTO to a mailto uri for RateConfig.supportEmail.
        home.findViewById(R.id.imageViewSetting).performClick();
        Intent started = shadowHome.getNextStartedActivity();
        MySettingsActivity settings = Robolectric.buildActivity(MySettingsActivity.class, started).setup().get();
        settings.findViewById(R.id.btnFeedback).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + RateConfig.supportEmail, mail.getDataString());
        settings.findViewById(R.id.btnSettingsBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogAndCancelStays() {
        // Back opens an exit dialog instead of finishing. Cancel closes the dialog and the
        // activity stays open.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.textViewCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void updatePanelStaysHiddenWhenNoUpdateIsReported() {
        // When no update is reported, the panel stays GONE and its text reads "Update available:
        // false".
        assertEquals(View.GONE, home.findViewById(R.id.ll_update_ui).getVisibility());
        assertEquals("Update available: false", ((TextView) home.findViewById(R.id.tv_update_available)).getText().toString());
    }

    @Test
    public void leavingHomeArmsTheReminderADayLater() {
        // The expected time is taken before destroy and compared within 60 s, so the time spent in
        // the lifecycle calls does not break the match.
        long inADay = Calendar.getInstance().getTimeInMillis() + AlarmManager.INTERVAL_DAY;
        // Leaving home through pause, stop and destroy schedules the alarm. Its PendingIntent's
        // saved intent targets BroadcastNotification.
        controller.pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(Math.abs(alarm.triggerAtTime - inADay) < 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BroadcastNotification.class.getName(), fired.getComponent().getClassName());
    }
}
