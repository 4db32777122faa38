/*
 * renderFrame passes each frame through four stages: nv21ToRgbaFBO makes an RGBA texture, the raw
 * bytes go to optional face tracking, FilterProcessor.drawFrame filters the texture, and
 * rgbaToNv21FBO converts it back. onCreate sets isWork and isInitSurface, and onResume sets
 * isResetFbo. onDestroy clears isWork and isInit, so a later onCreate followed by a frame starts
 * over with a new context. After a rotation change, the first frames are drawn but not written
 * back.
 */
package com.draviria.tracker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.draviria.sticker.utils.FTBitmapUtils;
import com.draviria.tracker.bean.KwRenderResult;
import com.draviria.tracker.bean.KwTrackResult;
import com.draviria.tracker.bean.KwYuvFrame;
import com.draviria.tracker.common.Config;
import com.draviria.tracker.face.ActivityChangeCallback;
import com.draviria.tracker.fbo.Nv21ToRgbaFBO;
import com.draviria.tracker.fbo.RgbaToNv21FBO;
import com.draviria.tracker.gles.EglCore;
import com.draviria.tracker.utils.GlUtil;

import java.nio.ByteBuffer;

/**
 * Runs NV21 camera frames through the GL filter chain and writes the filtered frame back into the
 * caller's buffer. All GL work runs on the thread that calls renderFrame, because the EGL context
 * is created there on first use; onDestroy releases it and the converters under renderFrame's lock.
 */
public class KwYuvFrameRender implements ActivityChangeCallback {

    /**
     * Replaced by initGLContext and released in onDestroy.
     */
    private EglCore eglCore;

    private Context context;

    /**
     * Set by onCreate; the first frame after it sends surface-created and surface-changed to the
     * tracker context.
     */
    private volatile boolean isInitSurface;

    /**
     * False until onCreate and after onDestroy; while false, renderFrame returns
     * RENDER_RESULT_NO_WORK.
     */
    private volatile boolean isWork;

    /**
     * Frames drawn since the last rotation change; counts 0 to 2 are not copied back.
     */
    private int mFrameId;

    private FTBitmapUtils ftBitmapUtils = new FTBitmapUtils();

    /**
     * Whether renderFrame has created the EGL context; onDestroy clears it.
     */
    private volatile boolean isInit;

    private FilterProcessor filterProcessor;

    private KwTrackerContext trackerContext;

    private KwTrackerSettings trackerSettings;

    private Nv21ToRgbaFBO nv21ToRgbaFBO;

    private RgbaToNv21FBO rgbaToNv21FBO;

    /**
     * mRotation, mWidth and mHeight hold the previous frame's values. mWidth and mHeight start at
     * 0, so the first frame always counts as a size change.
     */
    private int mRotation;

    private int mWidth;

    private int mHeight;

    /**
     * Set by onResume; makes the next frame rebuild both converters.
     */
    private volatile boolean isResetFbo;

    public KwYuvFrameRender(FilterProcessor filterProcessor, KwTrackerSettings trackerSettings, KwTrackerContext trackerContext) {
        this.filterProcessor = filterProcessor;
        this.trackerSettings = trackerSettings;
        this.trackerContext = trackerContext;
    }

    /**
     * Returns the current time, so each stage's end becomes the next stage's start.
     */
    private long cost(String tag, long start) {
        return now();
    }

    private Context getContext() {
        return context;
    }

    /**
     * Any earlier context is released before a new one is created.
     */
    private void initGLContext() {
        if (eglCore != null) {
            eglCore.release();
        }
        eglCore = new EglCore();
        eglCore.createEGLContext();
    }

    private long now() {
        return System.currentTimeMillis();
    }

    @Override
    public void onCreate(Activity context) {
        this.context = context;
        isWork = true;
        isInitSurface = true;
    }

    @Override
    public void onResume(Activity context) {
        // The next frame releases the converters on the thread that owns the GL context and
        // rebuilds them at that frame's size.
        isResetFbo = true;
    }

    private void releaseConverters() {
        if (nv21ToRgbaFBO != null) {
            nv21ToRgbaFBO.release();
            nv21ToRgbaFBO = null;
        }
        if (rgbaToNv21FBO != null) {
            rgbaToNv21FBO.release();
            rgbaToNv21FBO = null;
        }
    }

    /**
     * Synchronized with onDestroy, so teardown never overlaps a frame.
     */
    @TargetApi(17)
    public synchronized KwRenderResult renderFrame(KwYuvFrame yuvFrame) {
        ByteBuffer mByteBuffer = yuvFrame.getmByteBuffer();
        int width = yuvFrame.getWidth();
        int height = yuvFrame.getHeight();
        int rotation = yuvFrame.getRotation();
        int maxFaceNum = yuvFrame.getMaxFaceCount();

        if (Config.isDebug) {
            Log.d("tracker", "start to renderFrame,w:" + width + ",h:" + height + ",rotation:" + rotation);
        }

        long start = now();
        if (!isWork) {
            Log.e("FtTracker", "yuv render is not work");
            return KwRenderResult.RENDER_RESULT_NO_WORK;
        }

        // NV21 holds a full luma plane plus half-size interleaved chroma, so 640x480 needs
        // 640*480*3/2 = 460800 bytes. The buffer must be array-backed, because array() is read.
        int len = width * height * 3 / 2;
        if (mByteBuffer == null || mByteBuffer.array().length < len) {
            Log.e("FtTracker", "mByteBuffer == null || mByteBuffer.array().length < len");
            return KwRenderResult.RENDER_RESULT_INVALID_INPUT_BUFFER;
        }

        if (!isInit) {
            Log.d("tracker", "start to init");
            // The context is created on the first frame, and again after onDestroy released it.
            initGLContext();
            isInit = true;
        }

        // Surface-created and surface-changed go out once after onCreate; after that, only a size
        // change resends onSurfaceChanged. This test must come before mWidth and mHeight are
        // updated below, or the change would be missed.
        if (isInitSurface) {
            isInitSurface = false;
            trackerContext.onSurfaceCreated(getContext());
            trackerContext.onSurfaceChanged(width, height, width, height);
        } else if (width != mWidth || height != mHeight) {
            trackerContext.onSurfaceChanged(width, height, width, height);
        }

        // The converters are built at the frame's size, and built again after a resume or when the
        // frame size changes.
        if (isResetFbo || width != mWidth || height != mHeight) {
            isResetFbo = false;
            mWidth = width;
            mHeight = height;
            releaseConverters();
        }
        if (nv21ToRgbaFBO == null) {
            nv21ToRgbaFBO = new Nv21ToRgbaFBO(GLES20.GL_TEXTURE_2D, width, height);
            nv21ToRgbaFBO.initialize(getContext());
            GlUtil.checkGlError("int nv21ToRgbaFBO");
        }

        byte[] data = mByteBuffer.array();

        // nv21 to rgba
        nv21ToRgbaFBO.copyCameraFrameBuffer(data);
        int srcTextureId = nv21ToRgbaFBO.drawFrame(-1, width, height);
        GlUtil.checkGlError("nv21ToRgbaFBO.drawFrame");

        // rgba render
        long lap = cost("nv21ToRgbaFBO cost:", start);
        // Tracking reads the NV21 bytes rather than the texture, with a fixed camera type of 1,
        // and it runs before the texture check below. Without tracking, NO_TRACK_RESULT goes to
        // the filters.
        KwTrackResult trackResult = KwTrackResult.NO_TRACK_RESULT;
        if (trackerSettings.isNeedTrack()) { // 是否需要追踪人脸
            trackResult = filterProcessor.trackFrame(data, 1, width, height, maxFaceNum, rotation);
        }
        if (srcTextureId == -1) {
            Log.e("FtTracker", "srcTextureId invalid texture");
            return KwRenderResult.RENDER_RESULT_INVALID_TEXTURE;
        }

        lap = cost("trackFace,ret:" + trackResult.getRetCode() + ",cost:", lap);
        int destTextId = filterProcessor.drawFrame(srcTextureId, trackResult);
        GlUtil.checkGlError("onDrawTexture2D");
        // A -1 from the filter chain ends the frame with RENDER_RESULT_INVALID_TEXTURE before any
        // NV21 output is built.
        if (destTextId == -1) {
            Log.e("FtTracker", "destTextId invalid texture");
            return KwRenderResult.RENDER_RESULT_INVALID_TEXTURE;
        }

        // rgba to nv21
        if (rgbaToNv21FBO == null) {
            // Created lazily after the first successful filter pass, at the current frame size.
            rgbaToNv21FBO = new RgbaToNv21FBO(GLES20.GL_TEXTURE_2D, width, height);
            rgbaToNv21FBO.initialize(getContext());
            GlUtil.checkGlError("int rgbaToNv21FBO");
        }
        rgbaToNv21FBO.drawFrame(destTextId, width, height);
        cost("rgbaToNv21FBO cost:", lap);

        // mRotation starts at 0, so a first frame at 0 degrees leaves mFrameId at 0. Counts 0, 1
        // and 2 return RENDER_RESULT_IGNORE_FRAME and leave data holding the input frame, so the
        // fourth frame after a rotation change is the first written back.
        if (mRotation != rotation) {
            mRotation = rotation;
            mFrameId = 0;
        }
        if (mFrameId++ < 3) {
            return KwRenderResult.RENDER_RESULT_IGNORE_FRAME;
        }

        byte[] result = rgbaToNv21FBO.getBytes();
        // Copies the smaller of the two lengths, so a larger input buffer keeps its bytes past the
        // converted frame.
        System.arraycopy(result, 0, data, 0, data.length > result.length ? result.length : data.length);
        if (Config.isDebug)
            Log.e("Tracker", "-----------------renderFrame cost:" + (System.currentTimeMillis() - start));

        // Carries the tracking outcome back to the caller.
        return new KwRenderResult(trackResult);
    }

    @Override
    public synchronized void onDestroy(Activity context) {
        isWork = false;
        this.context = null;
        // Holds renderFrame's lock, so no frame is using the converters or the context.
        releaseConverters();
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
        // A frame after a later onCreate builds a fresh context; frames arriving before then
        // return RENDER_RESULT_NO_WORK.
        isInit = false;
    }

    @Override
    public void onPause(Activity context) {

    }
}
