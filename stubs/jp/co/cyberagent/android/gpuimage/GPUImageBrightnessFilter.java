// Stand-in for GPUImage's brightness filter (1.x package name): the GPU shader is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends GPUImageFilter {

    public GPUImageBrightnessFilter(float brightness) {
    }
}
