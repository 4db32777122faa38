// Stand-in for the Kiwi RGBA texture -> NV21 reader (GPU, not rebuilt): reads back no bytes.
package com.draviria.tracker.fbo;

import com.draviria.tracker.gles.FBO;

public class RgbaToNv21FBO extends FBO {

    public RgbaToNv21FBO(int textureTarget, int width, int height) {
        super(textureTarget);
    }

    public void drawFrame(int textureId, int width, int height) {
    }

    public byte[] getBytes() {
        return new byte[0];
    }
}
