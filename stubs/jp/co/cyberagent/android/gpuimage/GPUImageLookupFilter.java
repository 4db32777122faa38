// Stand-in for GPUImage's colour lookup-table filter (1.x package name): the GPU shader is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    public void setBitmap(Bitmap bitmap) {
    }
}
