/*
 * Shows a just-captured photo and lets the user save it to the gallery, share it, or open it in
 * the beauty editor. A caller starts it through launch, which puts a PreviewConfig as JSON in the
 * "config" extra. onCreate parses that, loads the bitmap from temporary storage, wires the four
 * buttons and sets up the ad manager, in that order, because initViews reads config and onClick
 * uses adManager. The photo is written to the gallery lazily: the first share, save or edit goes
 * through handlePendingAction, which stores the resulting imageUri so later taps reuse it instead
 * of saving again.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.ImageLoader;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.BeautyEditorActivity;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.lib.common.util.MessageUtils;

import java.io.FileNotFoundException;

public class CameraPreviewActivity extends BaseAppAdsActivity implements View.OnClickListener {
    private View shareButton;
    private View cancelButton;
    private View saveButton;
    private View editButton;
    private Activity activity;
    /**
     * Decoded from temporary storage in initViews; it is the source written to the gallery the
     * first time an action needs a URI.
     */
    private Bitmap bitmap;
    /**
     * Stays null until handlePendingAction saves the bitmap; each button checks it to choose
     * between acting directly and saving first.
     */
    private Uri imageUri = null;
    private PreviewConfig config;
    private boolean saved;
    private ImageView previewImage;
    private AdManager adManager;

    /**
     * Forwards each ad display, click, close and sponsored-click event name from the ad library
     * straight to analytics.
     */
    private CrossTrackingListenner adTrackingListener = new CrossTrackingListenner() {
        @Override
        public void onDisplayView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onClickView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onCloseView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onSponsoredAllClick(String s) {
            AnalyticsTracker.logEvent(s);
        }
    };

    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
    }

    private void initAds(){
        // Bound to the activity lifecycle; the camera-back popup is prepared here so the save path
        // can show it later.
        adManager = new AdManager(this, getLifecycle(),adTrackingListener);
        adManager.initPopupDetailCameraBack();
    }


    private void initViews() {
        previewImage = findViewById(R.id.previewImage);
        cancelButton = findViewById(R.id.button_cancel_collage_image);
        shareButton = findViewById(R.id.button_share_collage_image);
        saveButton = findViewById(R.id.button_save_image_capture);
        editButton = findViewById(R.id.button_editor_image);

        // finish() in initFromIntent does not stop onCreate, so this check is still reached while
        // the activity is closing; the bitmap is loaded only when the passed config carries data.
        if (this.config.data != null) {

            // The bitmap comes from the temporary store, not from config.data, which serves here
            // only as a presence check.
            bitmap = ImageStorage.loadTempBitmap(this);
            if (bitmap != null)
                ImageLoader.loadBitmapImage(bitmap, previewImage);
            else
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_editor_image:
                AnalyticsTracker.logEvent("CAMERA_PREVIEW_CLICK_EDIT");

                // A stored URI means the photo is already in the gallery, so the editor receives
                // it as a string under "imagePath"; otherwise the photo is saved first and the
                // editor is opened from handlePendingAction.
                if (imageUri != null) {
                    Intent intent = new Intent(activity, BeautyEditorActivity.class);
                    intent.putExtra("imagePath", imageUri.toString());
                    activity.startActivity(intent);
                    System.gc();
                } else {
                    try {
                        handlePendingAction(R.id.button_editor_image);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Shows the save-failed message, matching the FileNotFoundException that
                        // handlePendingAction declares.
                        MessageUtils.showMessage(getString(R.string.save_image_lib_image_save_failed));
                    }
                }
                break;
            case R.id.button_cancel_collage_image:
                AnalyticsTracker.logEvent("CAMERA_PREVIEW_CLICK_BACK");
                // Cancel goes through the same path as the system back key.
                onBackPressed();
                break;
            case R.id.button_share_collage_image:
                AnalyticsTracker.logEvent("CAMERA_PREVIEW_CLICK_SHARE");
                if (imageUri != null) {
                    ShareUtils.shareImage(activity, imageUri);
                } else {
                    try {
                        handlePendingAction(R.id.button_share_collage_image);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MessageUtils.showMessage(getString(R.string.save_image_lib_image_save_failed));
                    }
                }
                break;
            case R.id.button_save_image_capture:
                AnalyticsTracker.logEvent("CAMERA_PREVIEW_CLICK_SAVE");
                if (imageUri != null) {
                    // The ad popup comes before closing; only its close callback shows the
                    // confirmation, returns RESULT_OK to the caller and finishes.
                    adManager.showPopupDetailWithCacheFANTypeCameraBack(new OnAdsPopupListenner() {
                        @Override
                        public void onAdOpened() {
                            // Counts opened save-screen ads in a counter shared through
                            // ConstantAds.
                            ConstantAds.countSaveCamera++;
                        }

                        @Override
                        public void onPreloadIfNeed() {

                        }

                        @Override
                        public void onAdsClose() {
                            saved = true;

                            // The saved-message format string is given an empty string as its only
                            // argument.
                            String s = String.format(activity.getString(R.string.save_image_lib_image_saved_message), "");
                            MessageUtils.showMessage(s);
                            setResult(RESULT_OK);
                            finish();

                        }
                    });

                } else {
                    try {
                        handlePendingAction(R.id.button_save_image_capture);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MessageUtils.showMessage(getString(R.string.save_image_lib_image_save_failed));
                    }
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, because the framework rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AnalyticsTracker.logEvent("SCREEN_CAMERA_PREVIEW");
        // initFromIntent fills config and activity, which initViews and the click handlers read,
        // so it must run first.
        initFromIntent();
        initViews();
        setClickListeners();
        initPlaceholder();
        initAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again on each focus gain, not just once, so the bars are
        // hidden whenever the window gets focus back; IMMERSIVE_STICKY exists only from KitKat on.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * clazz lets callers start this activity or a subclass that overrides parseConfig;
     * FLAG_ACTIVITY_NEW_TASK allows starting it from a non-activity context.
     */
    public static void launch(Context context, PreviewConfig previewConfig, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("config", previewConfig.toJson());
        context.startActivity(intent);
    }

    private void handlePendingAction(final int requested) throws FileNotFoundException {

        // Does nothing when no bitmap was loaded or a URI already exists, so a second tap never
        // saves a duplicate copy.
        if (bitmap != null && imageUri == null) {
            // A null result leaves imageUri null, so the requested action is skipped without a
            // message and the next tap tries saving again.
            imageUri = ImageStorage.saveBitmapToGallery(this, bitmap);

            switch (requested) {
                case R.id.button_share_collage_image:
                    if (imageUri != null) {
                        ShareUtils.shareImage(activity, imageUri);
                    }
                    break;
                case R.id.button_save_image_capture:

                    if (imageUri != null) {
                        adManager.showPopupDetailWithCacheFANTypeCameraBack(new OnAdsPopupListenner() {
                            @Override
                            public void onAdOpened() {
                                ConstantAds.countSaveCamera++;
                            }

                            @Override
                            public void onPreloadIfNeed() {

                            }

                            @Override
                            public void onAdsClose() {
                                saved = true;

                                String s = String.format(activity.getString(R.string.save_image_lib_image_saved_message), "");
                                MessageUtils.showMessage(s);
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

                    }
                    break;
                case R.id.button_editor_image:
                    if (imageUri != null) {
                        Intent intent = new Intent(activity, BeautyEditorActivity.class);
                        intent.putExtra("imagePath", imageUri.toString());
                        activity.startActivity(intent);
                        System.gc();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Protected so a subclass can read the extras differently; Gson returns null when the "config"
     * string is absent, and initFromIntent treats that as missing data.
     */
    protected PreviewConfig parseConfig(Bundle extras) {
        return new PreviewConfig().fromJson(extras.getString("config"));
    }

    private void initFromIntent() {
        this.activity = this;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.config = parseConfig(extras);
            // A config without data closes the screen, since the preview depends on config.data
            // being present.
            if (this.config == null || this.config.data == null) {
                finish();
            }
        }
    }

    private void initPlaceholder() {
    }


    /**
     * Passed between screens as a JSON string using toJson and fromJson.
     */
    public static class PreviewConfig {
        public String data;

        public String toJson() {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(this);
        }

        /**
         * Ignores the instance it is called on and returns a new object parsed from the argument,
         * or null for a null string.
         */
        public PreviewConfig fromJson(String data) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(data, PreviewConfig.class);
        }
    }
}
