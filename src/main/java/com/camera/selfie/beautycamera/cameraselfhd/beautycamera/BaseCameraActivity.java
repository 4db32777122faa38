/*
 * A base for camera screens that run a KSY streamer preview. onCreate runs setup in a fixed order:
 * views are bound and the streamer is created with its listeners before the config is parsed. Then
 * come the subclass hooks, so initViews, configureStreamer and initDisplayPreview can all rely on
 * cameraConfig and the bound views. The preview starts and stops with onResume and onPause. The
 * streamer's camera-init-done info leads to onInitFinished and, with autoStart, to startStream.
 * The streaming flag and the chronometer follow startStream and stopStream.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.google.gson.Gson;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * A camera screen on the KSY streamer. onCreate: layout, view binding, streamer, config from the
 * "config" extra, then initViews, configureStreamer and initDisplayPreview. The camera opens on
 * resume and onInitFinished runs once it is ready. captureScreenShot saves the current frame and
 * opens it in CameraPreviewActivity.
 */
public abstract class BaseCameraActivity extends Activity {
    protected KSYStreamer streamer;
    protected BaseCameraConfig cameraConfig;
    protected GLSurfaceView mGLSurfaceView;
    protected Chronometer mChronometer;
    protected TextView mUrlTextView;
    protected TextView mDebugInfoTextView;
    /**
     * Kept in step with mChronometer by startChronometer and stopChronometer.
     */
    protected boolean chronometerStarted;
    /**
     * Holds the result of streamer.startStream(); onDestroy reads it to decide whether a stream
     * must still be stopped.
     */
    protected boolean streaming;
    protected boolean isLandscape;
    protected boolean torchOn;
    protected Handler mainHandler;
    private Unbinder unbinder;

    /** Passed between screens as JSON under the extra "config"; parse builds the caller's type. */
    public static class BaseCameraConfig {
        public float frameRate;
        public int videoBitrate;
        public int audioBitrate;
        public int encodeType;
        public int videoResolution;
        public int orientation;
        public int encodeMethod;
        public String url;
        public boolean autoStart;
        public boolean showDebugInfo;

        /**
         * Gson builds an instance of this object's runtime class, so calling parse on a subclass
         * instance returns that subclass with its extra fields filled in. The receiver itself is
         * left unchanged.
         */
        public BaseCameraConfig parse(String json) {
            return new Gson().fromJson(json, getClass());
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    /**
     * The config travels as a JSON string, so the started screen rebuilds its own copy through
     * parseConfig.
     */
    public static void launch(Context context, BaseCameraConfig config, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("config", config.toJson());
        context.startActivity(intent);
    }

    protected abstract BaseCameraConfig parseConfig(Bundle bundle);

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as the camera screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutId());
        // Binding must follow setContentView so the views it looks up already exist.
        unbinder = ButterKnife.bind(this);
        mainHandler = new Handler(Looper.getMainLooper());
        streamer = new KSYStreamer(this);
        streamer.setOnInfoListener(new KSYStreamer.OnInfoListener() {
            @Override
            public void onInfo(int what, int msg1, int msg2) {
                onStreamerInfo(what, msg1, msg2);
            }
        });
        streamer.setOnErrorListener(new KSYStreamer.OnErrorListener() {
            @Override
            public void onError(int what, int msg1, int msg2) {
                onStreamerError(what);
            }
        });
        // Parsed before the subclass hooks below, because configureStreamer reads orientation and
        // resolution from it.
        cameraConfig = parseConfig(getIntent().getExtras());
        initViews();
        configureStreamer();
        initDisplayPreview();
    }

    protected void initViews() {
    }

    /**
     * With a portrait config the requested orientation is set and rotation is 0. With landscape it
     * is set and rotation is 90. Full-sensor leaves the orientation to the sensor and also gets
     * rotation 0, because it is not landscape.
     */
    protected void configureStreamer() {
        if (cameraConfig.orientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
            setRequestedOrientation(cameraConfig.orientation);
        }
        isLandscape = cameraConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        streamer.setRotateDegrees(isLandscape ? 90 : 0);
        streamer.setTargetResolution(cameraConfig.videoResolution);
    }

    protected abstract void initDisplayPreview();

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onActivityPause();
    }

    /**
     * Lifecycle work sits in these hooks so subclasses can extend it without overriding onResume
     * or onPause.
     */
    protected void onActivityResume() {
        streamer.onResume();
        startCameraPreview();
    }

    protected void onActivityPause() {
        streamer.onPause();
        streamer.stopCameraPreview();
    }

    @Override
    protected void onDestroy() {
        // Pending runnables on the main handler are dropped first, so none of them runs against a
        // torn-down screen.
        mainHandler.removeCallbacksAndMessages(null);
        if (streaming) {
            stopStream();
        }
        streamer.stopCameraPreview();
        // Unbinding comes last because stopStream above calls stopChronometer, which still needs
        // mChronometer bound.
        unbinder.unbind();
        super.onDestroy();
    }

    protected void startCameraPreview() {
        streamer.startCameraPreview();
    }

    /** The camera is open and delivering frames. */
    protected void onInitFinished() {
        if (cameraConfig.autoStart) {
            startStream();
        }
    }

    /**
     * Only the camera-init-done code is acted on here; every other info code is ignored unless a
     * subclass overrides this.
     */
    protected void onStreamerInfo(int what, int arg1, int arg2) {
        if (what == KSYStreamer.INFO_CAMERA_INIT_DONE) {
            onInitFinished();
        }
    }

    protected abstract void onStreamerError(int what);

    protected void startStream() {
        // The chronometer starts only when the streamer reports that the stream has started.
        streaming = streamer.startStream();
        if (streaming) {
            startChronometer();
        }
    }

    protected void stopStream() {
        streamer.stopStream();
        streaming = false;
        stopChronometer();
    }

    protected void startChronometer() {
        // Setting the base to now makes the chronometer count from zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        chronometerStarted = true;
    }

    protected void stopChronometer() {
        mChronometer.stop();
        chronometerStarted = false;
    }

    /** The camera's current frame goes to the temporary file, then to the preview screen. */
    protected void captureScreenShot() {
        // The bitmap is saved on the thread that delivers it, and the preview screen is launched
        // on the UI thread afterwards.
        streamer.requestScreenShot(new GLRender.ScreenShotListener() {
            @Override
            public void onBitmapAvailable(Bitmap bitmap) {
                // A null frame means nothing is saved and no preview opens.
                if (bitmap == null) {
                    return;
                }
                ImageStorage.saveTempBitmap(BaseCameraActivity.this, bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CameraPreviewActivity.PreviewConfig previewConfig = new CameraPreviewActivity.PreviewConfig();
                        // getFileStreamPath resolves this name in the app's private files
                        // directory, and the preview reads the frame from that path.
                        previewConfig.data = getFileStreamPath("tempCameraBeauty.jpg").getAbsolutePath();
                        CameraPreviewActivity.launch(BaseCameraActivity.this, previewConfig, CameraPreviewActivity.class);
                    }
                });
            }
        });
    }
}
