/*
 * Wraps a FilterProcessor built with a track model asset and this object as its sticker manager.
 * The processor pulls the active stickers through getCurrentStickers. drawFrame runs the
 * processor's surface lifecycle lazily on the GL thread. The surface is created on the first frame
 * after construction or pause, and resized whenever the frame size changes. Sticker choices from
 * the control view replace the sticker list under a lock, so GL-thread reads always see a whole
 * list.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.draviria.tracker.FilterProcessor;
import com.draviria.tracker.KwFilterAssembler;
import com.draviria.tracker.bean.Sticker;
import com.draviria.tracker.face.IStickerMgr;
import com.draviria.tracker.utils.FTCameraUtils;
import com.draviria.ui.KwControlView;
import com.draviria.ui.bean.FunnyConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Owns the face-tracked filter pipeline of the camera screen and its sticker manager. It turns
 * the control view's events into pipeline calls (stickers) and into ControlCallback calls.
 */
public class BeautyController implements IStickerMgr {
    private static final String TRACK_MODEL_PATH = "kiwi/track_model";

    public interface ControlCallback {
        void onBackScreen();

        void onBrightnessChanged(boolean show);

        void onCloseControlView();

        void onCropChanged(int cropMode);

        void onFlashChanged(int flashMode);

        void onShowBeautyEffect();

        void onSwitchCamera();

        void onTakeCapture();

        void onTakeShutter();

        void onTimerChanged(int timer);
    }

    private final Activity activity;
    private final FilterProcessor filterProcessor;
    /**
     * Guarded by its own monitor, because the UI thread changes it and the GL thread reads it.
     */
    private final List<Sticker> currentStickers = new ArrayList<>();
    private int cameraFacing;
    /**
     * Cleared by onPause so the next drawFrame creates the surface again. Width and height record
     * the size last passed to onSurfaceChanged.
     */
    private boolean surfaceReady;
    private int surfaceWidth;
    private int surfaceHeight;

    public BeautyController(Activity activity, int cameraFacing) {
        this.activity = activity;
        this.cameraFacing = cameraFacing;
        filterProcessor = new FilterProcessor(null, cameraFacing, this, TRACK_MODEL_PATH, new KwFilterAssembler(), null);
    }

    public void onCreate(Activity activity) {
        filterProcessor.onCreate(activity);
    }

    public void onResume(Activity activity) {
    }

    /** The GL surface goes with the pause; the next frame builds it again. */
    public void onPause(Activity activity) {
        if (surfaceReady) {
            surfaceReady = false;
            filterProcessor.onSurfaceDestroyed();
        }
    }

    public void onDestroy(Activity activity) {
        // Passing null releases and drops every sticker before the processor is destroyed.
        selectSticker(null);
        filterProcessor.onDestroy(activity);
    }

    /** One camera frame through the pipeline, on the GL thread; returns the texture to show. */
    int drawFrame(int textureId, int width, int height, int facing) {
        // On the first frame, say 720x1280, the surface is created, then onSurfaceChanged(720,
        // 1280, 720, 1280) runs and the size is stored. Later 720x1280 frames skip both calls. A
        // 1280x720 frame triggers onSurfaceChanged only.
        if (!surfaceReady) {
            filterProcessor.onSurfaceCreated(activity);
        }
        if (!surfaceReady || width != surfaceWidth || height != surfaceHeight) {
            filterProcessor.onSurfaceChanged(width, height, width, height);
            surfaceReady = true;
            surfaceWidth = width;
            surfaceHeight = height;
        }
        // A camera switch shows up here as a new facing value, and the render mode follows it
        // before this frame is rendered.
        if (facing != cameraFacing) {
            cameraFacing = facing;
            filterProcessor.setRenderMode(facing);
        }
        return filterProcessor.renderWithTracking(textureId, width, height, FTCameraUtils.getOrientation(facing), true);
    }

    @Override
    public Iterable<Sticker> getCurrentStickers() {
        // A copy is returned so the caller can iterate without holding the lock while a sticker
        // change runs.
        synchronized (currentStickers) {
            return new ArrayList<>(currentStickers);
        }
    }

    /** Replaces the current sticker; null or "noFunny" clears it. */
    private void selectSticker(FunnyConfig funnyConfig) {
        synchronized (currentStickers) {
            // Old stickers are released before the list is cleared, so their bitmaps are freed and
            // not merely dropped.
            for (Sticker sticker : currentStickers) {
                sticker.release();
            }
            currentStickers.clear();
            if (funnyConfig != null && !"noFunny".equals(funnyConfig.getName())) {
                // A config whose getDir() is "cat" loads the asset funny/cat.png. If the asset
                // cannot be opened, the list stays empty.
                String path = "funny/" + funnyConfig.getDir() + ".png";
                try (InputStream in = activity.getAssets().open(path)) {
                    currentStickers.add(new Sticker(funnyConfig.getDir(), BitmapFactory.decodeStream(in)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each event is forwarded to the matching callback method, except a sticker change, which this
     * controller handles itself through selectSticker.
     */
    public KwControlView.OnEventListener createEventListener(final ControlCallback callback) {
        return new KwControlView.OnEventListener() {
            @Override
            public void onBack() {
                callback.onBackScreen();
            }

            @Override
            public void onTakeCapture() {
                callback.onTakeCapture();
            }

            @Override
            public void onSwitchCamera() {
                callback.onSwitchCamera();
            }

            @Override
            public void onFlashChanged(int flashMode) {
                callback.onFlashChanged(flashMode);
            }

            @Override
            public void onCropChanged(int cropMode) {
                callback.onCropChanged(cropMode);
            }

            @Override
            public void onBrightnessChanged(boolean show) {
                callback.onBrightnessChanged(show);
            }

            @Override
            public void onShowBeautyEffect() {
                callback.onShowBeautyEffect();
            }

            @Override
            public void onFunnyChanged(FunnyConfig funnyConfig) {
                selectSticker(funnyConfig);
            }
        };
    }
}
