// Stand-in for the Kiwi GPU image filter base (a shader, not rebuilt): draws nothing and hands
// the input texture on.
package com.draviria.filter.filter.base.gpuimage;

import java.nio.FloatBuffer;

public class GPUImageFilter {

    public void init() {
    }

    public void destroy() {
    }

    public int getProgram() {
        return 0;
    }

    public void onDisplaySizeChanged(int width, int height) {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return textureId;
    }
}
