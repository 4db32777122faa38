// Stand-in for the KSY streamer SDK's GL renderer (a GPU renderer, not rebuilt): the type the
// camera screen hands to its filters, and the screenshot callback.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {

    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }
}
