// Stand-in for the Kiwi NV21 -> RGBA texture converter (GPU drawing, not rebuilt): no texture.
package com.draviria.tracker.fbo;


import com.draviria.tracker.gles.FBO;

public class Nv21ToRgbaFBO extends FBO {

    public Nv21ToRgbaFBO(int textureTarget, int width, int height) {
        super(textureTarget);
    }

    public void copyCameraFrameBuffer(byte[] data) {
    }

    /** Returns -1: the stand-in makes no texture. */
    public int drawFrame(int textureId, int width, int height) {
        return -1;
    }
}
