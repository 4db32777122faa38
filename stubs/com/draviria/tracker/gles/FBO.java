// Stand-in for the Kiwi GL framebuffer helper (GPU drawing, not rebuilt): it keeps sizes and the
// filter it is given and draws nothing.
package com.draviria.tracker.gles;

import android.content.Context;

import com.draviria.tracker.gles.filter.IFilter;

import java.nio.FloatBuffer;

public class FBO {
    protected final int mTextureTarget;
    protected int mOffscreenTexture;
    protected int mFramebuffer;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    protected Context mContext;
    protected final FullFrameRect mFullScreen = new FullFrameRect();

    public static class FullFrameRect {
        private IFilter filter;

        public IFilter getFilter() {
            return filter;
        }

        public void drawFrame(int textureId) {
        }
    }

    public FBO(int textureTarget) {
        mTextureTarget = textureTarget;
    }

    public void initialize(Context context) {
        mContext = context;
    }

    public void prepareFramebuffer(int width, int height) {
        mOffscreenTexture = 1;
        mFramebuffer = 1;
    }

    public void changeFilter(IFilter filter) {
        mFullScreen.filter = filter;
    }

    public IFilter createFilter(Context context) {
        return new IFilter() {
            @Override
            public void onDraw(float[] matrix, FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride, int vertexCount, int firstVertex, FloatBuffer texBuffer, int textureId, int texStride) {
            }

            @Override
            public void setTextureSize(int width, int height) {
            }

            @Override
            public int getTextureTarget() {
                return mTextureTarget;
            }

            @Override
            public void releaseProgram() {
            }
        };
    }

    public void updateSurfaceSize(int width, int height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void release() {
        mOffscreenTexture = 0;
        mFramebuffer = 0;
    }
}
