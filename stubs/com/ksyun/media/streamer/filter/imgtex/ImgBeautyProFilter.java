// Stand-in for the KSY streamer SDK's "pro" beauty filter: grind, whiten and ruddy (-1..1).
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgFilterBase {

    public ImgBeautyProFilter(GLRender glRender, Context context) {
        super(glRender);
    }

    @Override
    public boolean isGrindRatioSupported() {
        return true;
    }

    @Override
    public boolean isWhitenRatioSupported() {
        return true;
    }

    @Override
    public boolean isRuddyRatioSupported() {
        return true;
    }
}
