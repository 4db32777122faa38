// Stand-in for the KSY streamer SDK's soft-skin filter: grind only.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySoftFilter extends ImgFilterBase {

    public ImgBeautySoftFilter(GLRender glRender) {
        super(glRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return true;
    }
}
