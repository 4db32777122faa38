// Stand-in for GPUImage's filter base class (1.x package name): the GPU shader is not rebuilt.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
