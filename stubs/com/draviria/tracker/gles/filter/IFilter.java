// Stand-in type of the Kiwi GL helpers (GPU drawing, not rebuilt): a shader program that draws a
// texture.
package com.draviria.tracker.gles.filter;

import java.nio.FloatBuffer;

public interface IFilter {
    void onDraw(float[] matrix, FloatBuffer vertexBuffer, int coordsPerVertex, int vertexStride, int vertexCount, int firstVertex, FloatBuffer texBuffer, int textureId, int texStride);

    void setTextureSize(int width, int height);

    int getTextureTarget();

    void releaseProgram();
}
