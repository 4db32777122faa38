/*
 * Runs the beauty-camera screen on top of the base camera activity: it parses a BeautyConfig from
 * the launch bundle, applies it to the shared streamer in configureStreamer, picks the preview
 * surface, and wires the control view, exposure bar, beauty checkbox and effect fragment in
 * initViews. The beauty filter is set as the streamer's image filter, and the effect fragment's
 * layer filters are chained after it. Pause and resume are routed by streamMode. A rotation
 * listener, created only for full-sensor orientation, pushes display rotation into the streamer.
 * Streamer info and error callbacks drive the recording flag, the chronometer and a delayed stream
 * restart.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.draviria.ui.KwControlView;
import com.draviria.ui.model.SharePreferenceMgr;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.lht.paintview.PaintView;

public class CameraBeautyActivity extends BaseCameraActivity {

    @BindView(R.id.start_record_tv)
    protected TextView mRecordingText;
    @BindView(R.id.kiwi_control_layout)
    protected KwControlView mControlView;
    @BindView(R.id.click_to_switch_beauty)
    protected CheckBox mBeautyCheckBox;
    @BindView(R.id.camera_hint)
    protected CameraHintView mCameraHintView;
    @BindView(R.id.texture_view)
    protected TextureView mTextureView;
    @BindView(R.id.actionbar)
    protected View mActionBar;
    @BindView(R.id.layoutViewCropTop)
    protected LinearLayout mCropTop;
    @BindView(R.id.layoutViewCropBottom)
    protected LinearLayout mCropBottom;
    @BindView(R.id.root)
    protected View mRootView;
    @BindView(R.id.camera_expose_bar)
    protected View mCameraExposeBar;
    @BindView(R.id.camera_expose_sb)
    protected SeekBar mCameraExposeSeekBar;
    @BindView(R.id.view_paint)
    public PaintView mPaintView;

    @BindView(R.id.bottom_bar)
    protected View mBottombar;
    protected BeautyEffectFragment effectFragment;
    @BindView(R.id.function_type)
    protected Spinner mFunctionTypeSpinner;
    @BindView(R.id.function_detail)
    protected LinearLayout mFunctionDetailLayout;
    /**
     * Cleared when the record-stopped info arrives or the screen closes; stopChronometer reads it
     * to keep the timer running during recording.
     */
    protected volatile boolean recording;
    private BeautyController beautyController;

    private Activity activity;
    private BeautyFilter beautyFilter;
    private BeautyCheckListener beautyCheckListener;
    /**
     * Created in configureStreamer only when the configured orientation is full sensor and null
     * otherwise, so pause and resume check it before use.
     */
    protected OrientationEventListener orientationListener;
    /**
     * Last display rotation in degrees (0, 90, 180 or 270) sent to the streamer; RotationListener
     * compares against it so it acts only on real changes.
     */
    protected int rotation;

    /**
     * Screen-specific settings added to the base config. Resolution values above 4 are handled
     * specially in configureStreamer, displayMode 1 selects the GL surface and 2 the texture view,
     * and streamMode 1 or 2 selects the custom pause and resume paths.
     */
    public static class BeautyConfig extends BaseCameraActivity.BaseCameraConfig {
        public int captureResolution;
        public int previewResolution;
        public int displayMode; // preview view type
        public int streamMode; // input stream type
        public int videoCodecId;
        public int videoEncodeScene;
        public int videoEncodeProfile;
        public int audioEncodeProfile;
        public boolean touchEnabled;
        public boolean stereoAudio;
        public boolean mirrorEnabled;
        public boolean showInfoPanel;
    }

    @Override
    protected BaseCameraActivity.BaseCameraConfig parseConfig(Bundle bundle) {
        // The config arrives as a string under the "config" key and is parsed into a new
        // BeautyConfig; later code casts cameraConfig back to BeautyConfig.
        return new BeautyConfig().parse(bundle.getString("config"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kwface_camera_activity;
    }

    @Override
    protected void configureStreamer() {
        super.configureStreamer();
        BeautyConfig config = (BeautyConfig) cameraConfig;

        // configure camera capture
        int captureResolution = config.captureResolution;
        // Capture resolution is clamped, so any value above 4 is sent as 4.
        if (captureResolution > 4) {
            streamer.setCameraCaptureResolution(4);
        } else {
            streamer.setCameraCaptureResolution(captureResolution);
        }

        // configure preview
        if (config.previewResolution > 4) {
            // A preview value above 4 selects cropped mode: the top and bottom crop bars are
            // shown, preview is set to 4 and the control view gets crop mode 1. Otherwise the bars
            // are hidden, the value is used as is and crop mode is 0.
            mCropTop.setVisibility(View.VISIBLE);
            mCropBottom.setVisibility(View.VISIBLE);
            streamer.setPreviewResolution(4);
            mControlView.setCropMode(1);
        } else {
            mCropTop.setVisibility(View.GONE);
            mCropBottom.setVisibility(View.GONE);
            streamer.setPreviewResolution(config.previewResolution);
            mControlView.setCropMode(0);
        }

        // The screen size in pixels is used to size the crop bars so that the area left between
        // them is roughly square.
        WindowManager vm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        vm.getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int mSeclectH = 84;

        ViewGroup.LayoutParams lp = mCropTop.getLayoutParams();
        // Each bar covers half the height left over after the width, plus a fixed 84 pixels; on a
        // 1080×1920 screen that is (1920 − 1080) / 2 + 84 = 504 pixels per bar.
        lp.height= (screenHeight - screenWidth)/2 + mSeclectH;
        lp.width = mCropTop.getLayoutParams().width;
        mCropTop.setLayoutParams(lp);

        ViewGroup.LayoutParams lp2 = mCropBottom.getLayoutParams();
        lp2.height= (screenHeight - screenWidth)/2 + mSeclectH;
        lp2.width = mCropBottom.getLayoutParams().width;
        mCropBottom.setLayoutParams(lp2);

        // configure streamer
        streamer.setVideoCodecId(config.videoCodecId);
        streamer.setVideoEncodeScene(config.videoEncodeScene);
        streamer.setVideoEncodeProfile(config.videoEncodeProfile);
        streamer.setAudioEncodeProfile(config.audioEncodeProfile);
        streamer.setAudioChannels(config.stereoAudio ? 2 : 1);

        // Only streamMode 2 enables repeating the last frame; it is also the mode in which
        // onActivityPause stops the camera preview.
        if (config.streamMode == 2) {
            streamer.setEnableRepeatLastFrame(true);
        } else {
            streamer.setEnableRepeatLastFrame(false);
        }
        //set orientation listener if rotation is used
        if (cameraConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
            // The listener is only created here; it is enabled in onActivityResume and disabled in
            // onActivityPause.
            orientationListener = new RotationListener(this, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // configure touch helper
        if (config.touchEnabled) {
            // The touch helper gets the camera capture and is attached to the preview view only
            // when displayMode yields one; focus hints appear through the hint view.
            CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
            cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
            if (getPreviewView() != null) {
                //set the camera focus tap listener. link the preview view and camera touch helper
                getPreviewView().setOnTouchListener(cameraTouchHelper);
            }
            mCameraHintView.setVisibility(View.VISIBLE);
            cameraTouchHelper.setCameraHintView(mCameraHintView);
        }
        // mirror preview just for the front camera
        streamer.setFrontCameraMirror(config.mirrorEnabled);

        // hide watermark
        streamer.hideWaterMarkLogo();
        streamer.hideWaterMarkTime();

        // config info panel
        if (config.showInfoPanel) {
            // showInfoPanel shows the chronometer, URL and debug text, the function detail and the
            // bottom bar; the action bar is hidden in both branches.
            mChronometer.setVisibility(View.VISIBLE);
            mActionBar.setVisibility(View.GONE);
            mUrlTextView.setVisibility(View.VISIBLE);
            mDebugInfoTextView.setVisibility(View.VISIBLE);

            mFunctionDetailLayout.setVisibility(View.VISIBLE);
            mBottombar.setVisibility(View.VISIBLE);
        } else {
            mActionBar.setVisibility(View.GONE);
            mChronometer.setVisibility(View.GONE);
            mUrlTextView.setVisibility(View.GONE);
            mDebugInfoTextView.setVisibility(View.GONE);

            mFunctionDetailLayout.setVisibility(View.GONE);
            mBottombar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initDisplayPreview() {

        // Only displayMode 1 (GL surface) and 2 (texture view) set a preview target; any other
        // value sets none, matching getPreviewView returning null.
        BeautyConfig config = (BeautyConfig) cameraConfig;
        int displayMode = config.displayMode;
        if (displayMode == 1) {
            mGLSurfaceView.setVisibility(View.VISIBLE);
            streamer.setDisplayPreview(mGLSurfaceView);
        } else if (displayMode == 2) {
            mTextureView.setVisibility(View.VISIBLE);
            streamer.setDisplayPreview(mTextureView);
        }
    }

    @Override
    protected void startChronometer() {
        // Starts the base timer only when it is not already running.
        if (!chronometerStarted) {
            super.startChronometer();
        }
    }

    @Override
    protected void stopChronometer() {
        // The timer keeps running while streaming or recording is active; the base stop runs only
        // when both are false.
        if (streaming || recording) {
            return;
        }
        super.stopChronometer();
    }

    @Override
    public void onBackPressed() {
        // The control view gets the first chance at the back press; the screen stops and finishes
        // only when that view is absent or onBackUI returns false.
        if (mControlView == null || !mControlView.onBackUI()) {
            stopAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the beauty controller before the base teardown runs.
        beautyController.onDestroy(this);
        super.onDestroy();
    }

    private void stopAndFinish() {
        mChronometer.stop();
        recording = false;
        activity.finish();
    }

    /**
     * Only tells the streamer to stop recording; the recording flag and label are reset later,
     * when the record-stopped info reaches onStreamerInfo.
     */
    protected void stopRecording() {
        streamer.stopRecord();
    }

    @Override
    protected void onInitFinished() {
        // After base init, the checkbox is shown checked and beauty is switched on.
        super.onInitFinished();
        mBeautyCheckBox.setChecked(true);
        setBeautyEnabled(true);
    }

    @Override
    protected void initViews() {
        // Order matters: activity is set before the controller and filter are built from it, and
        // the filter is given the controller once both exist. The controller takes the current
        // camera facing, and the filter uses the streamer's GL render and camera capture.
        activity = this;
        beautyController = new BeautyController(activity, streamer.getCameraCapture().getCameraFacing());
        beautyController.onCreate(activity);
        beautyFilter = new BeautyFilter(activity, streamer.getGLRender(), streamer.getCameraCapture());
        beautyFilter.setController(beautyController);
        // Control view events go through the controller's listener, which calls the callback below
        // for screen-level actions.
        mControlView.setOnEventListener(beautyController.createEventListener(new BeautyController.ControlCallback() {
            @Override
            public void onBackScreen() {
                stopAndFinish();
            }

            @Override
            public void onBrightnessChanged(boolean show) {
                if (!show) {
                    mCameraExposeBar.setVisibility(View.GONE);
                } else {
                    // Showing the brightness bar also rebuilds its range from the current camera
                    // parameters.
                    mCameraExposeBar.setVisibility(View.VISIBLE);
                    setupExposureBar();
                }
            }

            @Override
            public void onCloseControlView() {
            }

            @Override
            public void onCropChanged(int cropMode) {
                // Crop mode 0 hides the bars and uses resolution 4 for both preview and target;
                // any other mode shows the bars and sets a square 1080×1080 target.
                if (cropMode == 0) {
                    mCropTop.setVisibility(View.GONE);
                    mCropBottom.setVisibility(View.GONE);
                    streamer.setPreviewResolution(4);
                    streamer.setTargetResolution(4);
                } else {
                    mCropTop.setVisibility(View.VISIBLE);
                    mCropBottom.setVisibility(View.VISIBLE);
                    streamer.setPreviewResolution(4);
                    streamer.setTargetResolution(1080, 1080);
                }
            }

            @Override
            public void onFlashChanged(int flashMode) {
                // The mode is saved so onActivityResume can restore it. Modes 2 and 3 turn the
                // torch on, 1 turns it off, and other values leave it unchanged.
                SharePreferenceMgr.getInstance().setFlashMode(flashMode);
                if (flashMode == 2) {
                    streamer.toggleTorch(true);
                    torchOn = true;
                } else if (flashMode == 3) {
                    streamer.toggleTorch(true);
                    torchOn = true;
                } else if (flashMode == 1) {
                    streamer.toggleTorch(false);
                    torchOn = false;
                }
                // The control view shows a non-zero mode only when the camera supports a torch;
                // otherwise it shows 0.
                if (streamer.isTorchSupported() && flashMode > 0) {
                    mControlView.setFlashMode(flashMode);
                } else {
                    mControlView.setFlashMode(0);
                }
            }

            @Override
            public void onShowBeautyEffect() {
                // Shows the detail area and the existing effect fragment; configureTransaction
                // lets subclasses adjust the transaction before commit.
                mFunctionDetailLayout.setVisibility(View.VISIBLE);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                configureTransaction(ft);
                ft.show(effectFragment).commit();
            }

            @Override
            public void onSwitchCamera() {
                streamer.switchCamera();
            }

            @Override
            public void onTakeCapture() {
                captureScreenShot();
            }

            @Override
            public void onTakeShutter() {
            }

            @Override
            public void onTimerChanged(int timer) {
            }
        }));
        beautyCheckListener = new BeautyCheckListener();
        mBeautyCheckBox.setOnCheckedChangeListener(beautyCheckListener);
        mCameraExposeSeekBar.setOnSeekBarChangeListener(exposureListener);
        showBeautyEffectFragment();

        // Every spinner choice shows the same effect fragment; the choice itself only affects how
        // the collapsed item looks.
        String[] items = {"Watermark setting", "Push flow setting", "Audio settings", "Video filter"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFunctionTypeSpinner.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= 16) {
            // The transparent popup background is set only on API 16 and above.
            mFunctionTypeSpinner.setPopupBackgroundResource(R.color.transparent);
        }
        mFunctionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view of the selected item; it is restyled to 15sp and the theme
                // colour on each selection, after a null check.
                TextView textView = (TextView) parent.getChildAt(0);
                if (textView != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                    textView.setTextColor(getResources().getColor(R.color.font_color_35));
                }
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                configureTransaction(ft);
                ft.show(effectFragment).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mFunctionTypeSpinner.setSelection(0);
    }

    @Override
    protected void onActivityPause() {
        // The UI and controller are notified first, then orientation tracking stops.
        mControlView.onPauseUI();
        beautyController.onPause(activity);

        BeautyConfig config = (BeautyConfig) cameraConfig;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // streamMode 1 pauses only the streamer; mode 2 also stops the camera preview and switches
        // to dummy audio capture; any other value uses the base pause.
        int streamType = config.streamMode;
        if (streamType == 1) {
            streamer.onPause();
        } else if (streamType == 2) {
            streamer.onPause();
            streamer.stopCameraPreview();
            streamer.setUseDummyAudioCapture(true);
        } else {
            super.onActivityPause();
        }
    }

    @Override
    protected void onActivityResume() {
        mControlView.onResumeUI();
        beautyController.onResume(activity);
        BeautyConfig config = (BeautyConfig) cameraConfig;

        if (orientationListener != null) {
            // With a rotation listener, full-sensor orientation is requested and the listener is
            // enabled only if the device can detect orientation. The current display rotation is
            // applied at once, so the streamer is correct before the first sensor event.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
            int degrees = getDisplayRotation();
            streamer.setRotateDegrees(degrees);
            rotation = degrees;
        }
        int streamType = config.streamMode;
        // Mirrors onActivityPause: modes 1 and 2 resume the streamer and restart the preview, mode
        // 2 also returns to real audio capture, and other values use the base resume.
        if (streamType == 1) {
            streamer.onResume();
            startCameraPreview();
        } else if (streamType == 2) {
            streamer.onResume();
            startCameraPreview();
            streamer.setUseDummyAudioCapture(false);
        } else {
            super.onActivityResume();
        }

        // The flash display is restored from the saved mode, using the same torch-support rule as
        // onFlashChanged; the torch itself is not toggled here.
        int flashMode = SharePreferenceMgr.getInstance().getFlashMode();
        if (streamer.isTorchSupported() && flashMode > 0) {
            mControlView.setFlashMode(flashMode);
        } else {
            mControlView.setFlashMode(0);
        }
    }
    @OnClick(R.id.exposure)
    protected void onExposureClick() {
        // Toggles the exposure bar: hiding it also resets compensation to 0, and showing it
        // rebuilds the range.
        if (mCameraExposeBar.getVisibility() == View.VISIBLE) {
            mCameraExposeBar.setVisibility(View.GONE);
            resetExposure();
        } else {
            mCameraExposeBar.setVisibility(View.VISIBLE);
            setupExposureBar();
        }
    }

    @OnClick(R.id.screen_cap)
    protected void onScreenCaptureShotClick() {
        captureScreenShot();
    }
    @OnClick(R.id.start_record_tv)
    protected void onStartRecordClick() {
    }
    /**
     * Uses the same displayMode mapping as initDisplayPreview; null means there is no view to
     * receive touches.
     */
    protected View getPreviewView() {
        int displayType = ((BeautyConfig) cameraConfig).displayMode;
        switch (displayType) {
            case 1:
                return mGLSurfaceView;
            case 2:
                return mTextureView;
            default:
                return null;
        }
    }
    /**
     *  Returns the current display rotation in degrees.
     */
    protected int getDisplayRotation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_180:
                return 180;
        }
        // ROTATION_0 and any unlisted value give 0.
        return 0;
    }
    public BeautyFilter getBeautyFilter() {
        return beautyFilter;
    }


    /**
     * Hides the detail area, passes a new transaction to the hook and shows the control view
     * again.
     */
    public void hideFunctionDetail() {
        mFunctionDetailLayout.setVisibility(View.GONE);
        configureTransaction(getFragmentManager().beginTransaction());
        if (mControlView != null) mControlView.showControlView();
    }
    protected void resetExposure() {
        // Parameters can be null, in which case nothing changes.
        Camera.Parameters para = streamer.getCameraCapture().getCameraParameters();
        if (para != null) {
            para.setExposureCompensation(0);
            streamer.getCameraCapture().setCameraParameters(para);
        }
    }
    protected void setupExposureBar() {
        Camera.Parameters para = streamer.getCameraCapture().getCameraParameters();
        if (para != null) {
            int min = para.getMinExposureCompensation();
            int max = para.getMaxExposureCompensation();

            // The bar runs from 0 to max − min, and progress p stands for compensation p + min;
            // for a range of −12..12 the bar max is 24 and the start progress 12, which is
            // compensation 0.
            mCameraExposeSeekBar.setMax(max - min);
            mCameraExposeSeekBar.setProgress(-min);
        }
    }
    protected SeekBar.OnSeekBarChangeListener exposureListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each change reads fresh parameters, adds min back to the progress and writes the
            // result; the logged EV is value times the camera step, e.g. 3 × 0.5 = 1.5.
            Camera.Parameters para = streamer.getCameraCapture().getCameraParameters();
            if (para != null) {
                int min = para.getMinExposureCompensation();
                float step = para.getExposureCompensationStep();
                int value = progress + min;

                para.setExposureCompensation(value);
                streamer.getCameraCapture().setCameraParameters(para);
                Log.d("CameraBeautyActivity", "set exposure compensation to " + value * step + "ev");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /** Follows display rotation changes and passes them to the streamer. */
    private class RotationListener extends OrientationEventListener {

        RotationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            // Sensor events are frequent, so the display rotation is read and acted on only when
            // it differs from the stored one. isLandscape is true for 90 and 270; then the
            // streamer, the onRotationChanged hook and the stored value are updated in that order.
            int degrees = getDisplayRotation();

            if (degrees != rotation) {
                Log.d("CameraBeautyActivity", "Rotation changed " + rotation + "->" + degrees);
                isLandscape = (degrees % 180) != 0;
                streamer.setRotateDegrees(degrees);
                onRotationChanged(degrees);
                rotation = degrees;
            }
        }
    }
    /**
     * Empty hook applied to every fragment transaction this class builds; subclasses can override
     * it to adjust transactions.
     */
    protected void configureTransaction(FragmentTransaction ft) {
    }

    @Override
    protected void onStreamerInfo(int what, int arg1, int arg2) {
        // Base handling runs first, then this class's own cases.
        super.onStreamerInfo(what, arg1, arg2);

        switch (what) {
            // On a camera facing change, exposure is reset to 0 and the bar range is rebuilt from
            // the current camera parameters.
            case KSYStreamer.INFO_CAMERA_FACING_CHANGED:
                resetExposure();
                setupExposureBar();
                break;

            // Info code 2, logged as file-record-stopped, resets the record label and clears the
            // recording flag before stopping the timer, which keeps running if streaming.
            case 2:
                Log.d("CameraBeautyActivity", "KSY_STREAMER_FILE_RECORD_STOPPED");
                mRecordingText.setText("START_RECORD");
                mRecordingText.postInvalidate();
                recording = false;
                stopChronometer();
                break;

            // Info code 1, logged as file-open success, starts the timer if it is not running.
            case 1:
                Log.d("CameraBeautyActivity", "KSY_STREAMER_OPEN_FILE_SUCCESS");
                startChronometer();
                break;
        }
    }

    @Override
    protected void onStreamerError(int what) {
        // Codes −4000 to −4004 only stop recording and return. All others, including −1003 and
        // −1004, fall through: when streaming with a main handler, the stream is stopped and
        // restarted 3000 ms later.
        if (what != -1004 && what != -1003) {
            switch (what) {
                case -4004:
                case -4003:
                case -4002:
                case -4001:
                case -4000:
                    stopRecording();
                    return;
                default:
                    break;
            }
        }
        if (streaming && mainHandler != null) {
            stopStream();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startStream();
                }
            }, 3000L);
        }
    }

    /**
     * Builds default settings and starts this activity through the base launcher. Preview 4 keeps
     * crop mode off, displayMode 1 uses the GL surface, streamMode 1 uses the streamer-only pause
     * path, touch and front mirroring are on, and the info panel is off.
     */
    public static void launch(Context context) {

        BeautyConfig config = new BeautyConfig();
        config.frameRate = 15.0f;
        config.videoBitrate = 800;
        config.audioBitrate = 48;
        config.url = "";
        config.frameRate = 15.0f;
        config.videoBitrate = 800;
        config.audioBitrate = 48;
        config.encodeType = 1;
        config.videoResolution = 4;
        config.orientation = 1;
        config.encodeMethod = 3;
        config.autoStart = false;
        config.showDebugInfo = true;
        config.captureResolution = 4;
        config.previewResolution = 4;
        config.displayMode = 1;
        config.streamMode = 1;
        config.videoCodecId = 1;
        config.videoEncodeScene = 0;
        config.videoEncodeProfile = 3;
        config.audioEncodeProfile = 4;
        config.touchEnabled = true;
        config.stereoAudio = false;
        config.mirrorEnabled = true;
        config.showInfoPanel = false;
        BaseCameraActivity.launch(context, config, CameraBeautyActivity.class);
    }

    /**
     * Empty hook called by RotationListener after the streamer gets the new degrees.
     */
    protected void onRotationChanged(int degRotation) {
    }
    /**
     * Chains the effect fragment's layer filters after the beauty filter, starting at index 1 and
     * skipping nulls; layers [x, A, null, B] give beauty → A → B. Does nothing before the fragment
     * exists.
     */
    private void resetBeauty() {
        if (effectFragment != null) {
            ImgFilterBase last = beautyFilter;
            for (int layer = 1; layer < effectFragment.layerFilters.length; layer++) {
                if (effectFragment.layerFilters[layer] != null) {
                    streamer.getImgTexFilterMgt().addFilterAfter(last, effectFragment.layerFilters[layer]);
                    last = effectFragment.layerFilters[layer];
                }
            }
        }
    }

    private class BeautyCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the beauty checkbox id has an effect.
            if (buttonView.getId() == R.id.click_to_switch_beauty) {
                setBeautyEnabled(isChecked);
            }
        }
    }
    private void setBeautyEnabled(boolean enabled) {
        // Enabling replaces the filter chain with the beauty filter and re-adds the effect layers;
        // disabling only swaps which bar is visible and leaves the filters as set.
        if (enabled) {
            mBottombar.setVisibility(View.GONE);
            mControlView.setVisibility(View.VISIBLE);
            streamer.getImgTexFilterMgt().setFilter(beautyFilter);
            resetBeauty();
        } else {
            mControlView.setVisibility(View.INVISIBLE);
            mBottombar.setVisibility(View.VISIBLE);
        }
    }
    protected void showBeautyEffectFragment() {
        // A new fragment replaces whatever is in the detail container; this field is what later
        // show calls and resetBeauty use.
        effectFragment = new BeautyEffectFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.function_detail, effectFragment);
        configureTransaction(ft);
        ft.commit();
    }
}
