// Stand-in for the Kiwi texture renderer (GPU drawing, not rebuilt): hands the texture on.
package com.draviria.tracker.fbo;

import com.draviria.tracker.face.DefaultActivitySurfaceChangeCallback;

public class FrameTextureRenderer extends DefaultActivitySurfaceChangeCallback {

    public int drawFrame(int textureId, int width, int height) {
        return textureId;
    }
}
