// Stand-in for the Kiwi EGL context helper (GPU, not rebuilt): makes no context.
package com.draviria.tracker.gles;

public class EglCore {

    public void createEGLContext() {
    }

    public void release() {
    }
}
