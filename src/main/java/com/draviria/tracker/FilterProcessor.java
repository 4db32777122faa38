/*
 * Drives a GPU filter chain for camera frames, with optional face tracking. Configuration calls
 * from any thread, such as filter switches, beauty levels, tone, intensity, value and render mode,
 * are wrapped as tasks in pendingQueue. drawFrame runs those tasks on the drawing thread before
 * drawing, then runs afterDrawQueue once the frame is filtered. Lifecycle callbacks are forwarded
 * to a frame renderer and a tracking renderer. onSurfaceCreated queues sticker release and a
 * FilterGroup built from the assembler's filters, so the chain goes live on the next drawFrame.
 */
package com.draviria.tracker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;

import com.draviria.filter.filter.base.FilterGroup;
import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;
import com.draviria.tracker.ap.IntensityFilter;
import com.draviria.tracker.ap.BeautyFilter;
import com.draviria.tracker.ap.StickerFilter;
import com.draviria.tracker.ap.ToneFilter;
import com.draviria.tracker.ap.ValueFilter;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.bean.Sticker;
import com.draviria.tracker.face.DefaultActivitySurfaceChangeCallback;
import com.draviria.tracker.face.IStickerMgr;
import com.draviria.tracker.fbo.FrameTextureRenderer;
import com.draviria.tracker.fbo.FaceTrackerCallback;
import com.draviria.tracker.utils.GlUtil;
import com.draviria.tracker.utils.TextureCubeUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@TargetApi(11)
public class FilterProcessor extends DefaultActivitySurfaceChangeCallback {

    /**
     * Created in the constructor from the model path, initialised in onCreate and released in
     * onDestroy; trackFrame forwards raw frames to it.
     */
    public KwFaceTracker faceTracker;
    /**
     * Only switchFilter replaces this, and switchFilter runs from the pending queue inside
     * drawFrame.
     */
    private GPUImageFilter currentFilter;
    /**
     * Input size (wWidth, wHeight) and display size (dWidth, dHeight) from the last
     * onSurfaceChanged; updateFilterSize pushes them to each new filter.
     */
    private int inputWidth;
    private int inputHeight;

    private IStickerMgr stickerMgr;

    private int displayWidth;
    private int displayHeight;

    /**
     * Tasks here run at the start of drawFrame, so filter changes are applied between frames on
     * the drawing thread rather than on the caller's thread.
     */
    private final Queue<Runnable> pendingQueue;
    /**
     * Tasks here run after the filter has drawn and before drawFrame returns; they are added
     * through queueAfterDraw.
     */
    private final Queue<Runnable> afterDrawQueue;

    private TextureCubeUtils textureCube;
    private FrameTextureRenderer frameRenderer;
    private FaceTrackerCallback trackingRenderer;

    private KwFilterAssembler filterAssembler;
    private FaceTracedCallback faceTracedCallback;

    /**
     * Builds the helpers but does no GL work; tracker and renderer setup waits for onCreate and
     * onSurfaceCreated. renderMode goes straight to the tracking renderer's rotation, which
     * setRenderMode later changes through the queue.
     */
    public FilterProcessor(GPUImageFilter initialFilter,
                           int renderMode,
                           IStickerMgr stickerMgr,
                           String trackModelPath,
                           KwFilterAssembler filterInstaller,
                           FaceTracedCallback faceTracedCallback) {
        this.currentFilter = initialFilter;

        this.pendingQueue = new LinkedList<>();
        this.afterDrawQueue = new LinkedList<>();
        this.textureCube = new TextureCubeUtils();
        this.frameRenderer = new FrameTextureRenderer();
        this.trackingRenderer = new FaceTrackerCallback();
        this.trackingRenderer.setRotation(renderMode);
        this.stickerMgr = stickerMgr;
        this.filterAssembler = filterInstaller;
        this.faceTracedCallback = faceTracedCallback;
        this.faceTracker = new KwFaceTracker(trackModelPath);
    }

    /**
     * Releases every sticker the manager holds, deferred to the next drawFrame like the setters.
     */
    private void clearStickers() {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                for (Sticker sticker : stickerMgr.getCurrentStickers()) {
                    sticker.release();
                }
            }
        });
    }

    /**
     * Wraps the list in a FilterGroup and switches to it on the next drawFrame, where the old
     * filter is destroyed.
     */
    public void setFilters(List<GPUImageFilter> filterList) {
        setFilter(new FilterGroup(filterList));
    }

    /**
     * Applied on the next drawFrame, and only if the current filter is a FilterGroup holding a
     * ToneFilter; otherwise the value is dropped. The task runs once and is not applied to a group
     * installed later. Because the queue is first in, first out, a setter called after setFilter
     * reaches the new group.
     */
    public void setToneStrength(final float strength) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(ToneFilter.class);
                    if (filter != null) {
                        ((ToneFilter) filter).setStrength(strength);
                    }
                }
            }
        });
    }

    /**
     * The smooth, whiten, ruddy and sharpen setters all target the BeautyFilter found in the
     * current group, with the same deferral and drop rules as setToneStrength.
     */
    public void setSmoothLevel(final float level) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(BeautyFilter.class);
                    if (filter != null) {
                        ((BeautyFilter) filter).setSmoothLevel(level);
                    }
                }
            }
        });
    }

    public void setWhitenLevel(final float level) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(BeautyFilter.class);
                    if (filter != null) {
                        ((BeautyFilter) filter).setWhitenLevel(level);
                    }
                }
            }
        });
    }

    public void setRuddyLevel(final float level) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(BeautyFilter.class);
                    if (filter != null) {
                        ((BeautyFilter) filter).setRuddyLevel(level);
                    }
                }
            }
        });
    }

    public void setSharpenLevel(final float level) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(BeautyFilter.class);
                    if (filter != null) {
                        ((BeautyFilter) filter).setSharpenLevel(level);
                    }
                }
            }
        });
    }

    /**
     * faceTracker is initialised before trackingRenderer.initialize, which receives it.
     */
    @Override
    public void onCreate(Activity context) {
        faceTracker.init(context);
        frameRenderer.onCreate(context);
        trackingRenderer.initialize(context, faceTracker);
    }

    /**
     * Both renderers are torn down before the tracker they were given is released.
     */
    @Override
    public void onDestroy(Activity context) {
        frameRenderer.onDestroy(context);
        trackingRenderer.onDestroy(context);
        faceTracker.destory();
    }

    /**
     * Unlike the setters, the size update runs at once on the calling thread, not through the
     * queue.
     */
    @Override
    public void onSurfaceChanged(int dWidth, int dHeight, int wWidth, int wHeight) {
        frameRenderer.onSurfaceChanged(dWidth, dHeight, wWidth, wHeight);
        trackingRenderer.onSurfaceChanged(dWidth, dHeight, wWidth, wHeight);
        this.inputWidth = wWidth;
        this.inputHeight = wHeight;
        this.displayWidth = dWidth;
        this.displayHeight = dHeight;
        this.updateFilterSize();
    }

    @Override
    public void onSurfaceCreated(Context context) {
        GlUtil.logVersionInfo();// 打印gl版本信息
        frameRenderer.onSurfaceCreated(context);
        trackingRenderer.onSurfaceCreated(context);
        // Both steps are queued, so stickers are released before the new chain is switched in on
        // the next drawFrame.
        clearStickers();
        installFilters(filterAssembler.createFilters());
    }

    @Override
    public void onSurfaceDestroyed() {
        frameRenderer.onSurfaceDestroyed();
        trackingRenderer.onSurfaceDestroyed();
    }

    /**
     * Runs only from setFilter's queued task. The old filter is destroyed before the new one is
     * initialised, its program is bound and the stored sizes are applied, so the new filter has
     * both sizes before its first onDrawFrame.
     */
    private void switchFilter(GPUImageFilter newFilter) {
        final GPUImageFilter oldFilter = currentFilter;
        currentFilter = newFilter;
        if (oldFilter != null) {
            oldFilter.destroy();
        }
        currentFilter.init();
        GLES20.glUseProgram(currentFilter.getProgram());
        updateFilterSize();
    }

    /**
     * Draws through the frame renderer alone, without the filter chain or tracking.
     */
    public int renderToTexture(int textureId, int width, int height) {
        return frameRenderer.drawFrame(textureId, width, height);
    }

    /**
     * Tracking runs only when mirrorTracking is true; otherwise the frame is filtered with
     * NO_TRACK_RESULT.
     */
    public int renderWithTracking(int textureId, int width, int height, int faceRotation, boolean mirrorTracking) {
        KwTrackResult trackResult = KwTrackResult.NO_TRACK_RESULT;
        if (mirrorTracking) {
            trackResult = trackingRenderer.track(textureId, width, height, faceRotation);
        }
        return drawFrame(textureId, trackResult);
    }

    /**
     * The caller's result is used unless mirrorTracking is true, in which case the tracking
     * renderer's result replaces it.
     */
    public int renderWithResult(int textureId, int width, int height, int faceRotation, boolean mirrorTracking, KwTrackResult result) {
        KwTrackResult trackResult = result;
        if (mirrorTracking) {
            trackResult = trackingRenderer.track(textureId, width, height, faceRotation);
        }
        return drawFrame(textureId, trackResult);
    }

    /**
     * The task runs once, after the next frame is filtered.
     */
    protected void queueAfterDraw(Runnable runnable) {
        synchronized (afterDrawQueue) {
            afterDrawQueue.add(runnable);
        }
    }

    /**
     * Does nothing until a filter exists; otherwise both display and input sizes are sent every
     * time.
     */
    private void updateFilterSize() {
        if (currentFilter != null) {
            currentFilter.onDisplaySizeChanged(displayWidth, displayHeight);
            currentFilter.onInputSizeChanged(inputWidth, inputHeight);
        }
    }

    /**
     * trackResult must not be null, since isTrackedFace is called on it. The callback hears on
     * every frame whether a face was tracked. Queued tasks then run, so a filter switch or level
     * change made before this frame applies to it.
     */
    public int drawFrame(int textureId, KwTrackResult trackResult) {
        if (faceTracedCallback != null) {
            faceTracedCallback.onFaceTraced(trackResult.isTrackedFace());
        }
        this.drainQueue(this.pendingQueue);
        // The group receives the tracking result before it draws.
        if (currentFilter instanceof FilterGroup) {
            ((FilterGroup) currentFilter).setTrackResult(trackResult);
        }
        int textureResult = currentFilter.onDrawFrame(textureId, this.textureCube.getmGLCubeBuffer(), this.textureCube.getmGLTextureBuffer());
        // A return of 1 from a FilterGroup is replaced by the group's output texture id; any other
        // value is returned unchanged.
        if (textureResult == 1 && currentFilter instanceof FilterGroup) {
            textureResult = ((FilterGroup) currentFilter).getOutputTextureId();
        }
        // After-draw tasks see the filter state that drew this frame.
        this.drainQueue(this.afterDrawQueue);
        return textureResult;
    }

    /**
     * Sets the IntensityFilter in the current FilterGroup on the next drawFrame; the value is
     * dropped if there is no such filter.
     */
    public void setIntensity(final float intensity) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(IntensityFilter.class);
                    if (filter != null) {
                        ((IntensityFilter) filter).setIntensity(intensity);
                    }
                }
            }
        });
    }

    /**
     * Rotation is passed in quarter turns, so 270 degrees becomes 3. The tracker receives
     * maxFaceNum before the dimensions, plus a fixed true.
     */
    public KwTrackResult trackFrame(byte[] data, int cameraType, int width, int height, int maxFaceNum, int rotation) {
        return faceTracker.track(data, cameraType, maxFaceNum, width, height, rotation / 90, true);
    }

    /**
     * Tasks run while the queue's lock is held, so another thread that queues a task waits until
     * the drain ends. A task that queues onto the same queue re-enters the lock, and its new task
     * runs in this same drain.
     */
    private void drainQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Each StickerFilter gets the sticker manager before the list is wrapped, so it has the
     * manager when the group is switched in.
     */
    public void installFilters(List<GPUImageFilter> filters) {
        for (GPUImageFilter filter : filters) {
            if (filter instanceof StickerFilter) {
                ((StickerFilter) filter).setStickerMgr(stickerMgr);
            }
        }
        setFilters(filters);
    }

    /**
     * Deferred to the next drawFrame, where switchFilter destroys the previous filter.
     */
    public void setFilter(final GPUImageFilter filter) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                switchFilter(filter);
            }
        });
    }

    /**
     * Can be called from any thread; the task runs at the start of the next drawFrame.
     */
    public void queueRunnable(Runnable runnable) {
        synchronized (pendingQueue) {
            pendingQueue.add(runnable);
        }
    }

    /**
     * Deferred, so the tracking renderer's rotation changes between frames.
     */
    public void setRenderMode(final int renderMode) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                trackingRenderer.setRotation(renderMode);
            }
        });
    }

    /**
     * Told on each drawFrame whether the track result holds a face.
     */
    interface FaceTracedCallback {
        void onFaceTraced(boolean isFace);
    }

    /**
     * Sets the ValueFilter's value on the next drawFrame if the current FilterGroup holds one;
     * otherwise the value is dropped.
     */
    public void setFilterValue(final float filterValue) {
        queueRunnable(new Runnable() {
            @Override
            public void run() {
                if (currentFilter instanceof FilterGroup) {
                    GPUImageFilter filter = ((FilterGroup) currentFilter).findFilter(ValueFilter.class);
                    if (filter != null) {
                        ((ValueFilter) filter).setValue(filterValue);
                    }
                }
            }
        });
    }
}
