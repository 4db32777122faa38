/*
 * Bundles one camera frame's buffer with its width, height, rotation and face limit as final
 * fields, each read through its own getter.
 */
package com.draviria.tracker.bean;

import java.nio.ByteBuffer;

/**
 * One NV21 camera frame: its bytes, size, rotation in degrees and the most faces to track.
 */
public class KwYuvFrame {
    /**
     * The constructor stores the caller's buffer reference, so any later writes to that buffer
     * show through getmByteBuffer.
     */
    private final ByteBuffer mByteBuffer;
    private final int width;
    private final int height;
    private final int rotation;
    private final int maxFaceCount;

    public KwYuvFrame(ByteBuffer byteBuffer, int width, int height, int rotation, int maxFaceCount) {
        this.mByteBuffer = byteBuffer;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.maxFaceCount = maxFaceCount;
    }

    /**
     * Returns the same buffer object, with whatever position it currently has.
     */
    public ByteBuffer getmByteBuffer() {
        return mByteBuffer;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getMaxFaceCount() {
        return maxFaceCount;
    }
}
