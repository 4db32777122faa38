/*
 * Represents a render outcome as either a success carrying a tracking result or one of four shared
 * failure constants with negative codes.
 */
package com.draviria.tracker.bean;

/**
 * Outcome of rendering one NV21 frame: a code (0 = rendered) and the tracking result.
 */
public class KwRenderResult {
    public static final KwRenderResult RENDER_RESULT_NO_WORK = new KwRenderResult(-1);
    public static final KwRenderResult RENDER_RESULT_INVALID_INPUT_BUFFER = new KwRenderResult(-2);
    public static final KwRenderResult RENDER_RESULT_INVALID_TEXTURE = new KwRenderResult(-3);
    public static final KwRenderResult RENDER_RESULT_IGNORE_FRAME = new KwRenderResult(-4);

    private final int code;
    private final KwTrackResult trackResult;

    /**
     * Failure results carry NO_TRACK_RESULT, so trackResult is never null for them.
     */
    private KwRenderResult(int code) {
        this.code = code;
        this.trackResult = KwTrackResult.NO_TRACK_RESULT;
    }

    /**
     * A success always has code 0, and the tracking result passed in is kept as given.
     */
    public KwRenderResult(KwTrackResult trackResult) {
        this.code = 0;
        this.trackResult = trackResult;
    }
}
