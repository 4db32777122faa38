// Stand-in for the Kiwi pixel read-back of the NV21 shader output (GPU, not rebuilt): no bytes.
package com.draviria.tracker.fbo;

public class Nv21Converter {

    public void readPixels(int width, int height) {
    }

    public byte[] getBytes() {
        return new byte[0];
    }
}
