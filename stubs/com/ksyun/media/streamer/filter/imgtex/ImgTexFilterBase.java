// Stand-in for the KSY streamer SDK's texture filter base (GPU filters, not rebuilt): a link of the
// streamer's filter chain. The renderer would call draw once per frame; the stand-in does not draw.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgTexFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    protected ImgTexFilterBase(GLRender glRender) {
    }

    /** One frame through the filter: returns the texture holding the result. */
    public int draw(int textureId, int width, int height) {
        return textureId;
    }
}
