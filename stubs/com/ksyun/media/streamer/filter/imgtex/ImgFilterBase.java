// Stand-in for the KSY streamer SDK's image filter base: keeps the skin ratios it is given. A
// filter supports none of them unless a subclass says so.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgFilterBase extends ImgTexFilterBase {
    private float grindRatio;
    private float whitenRatio;
    private float ruddyRatio;

    protected ImgFilterBase(GLRender glRender) {
        super(glRender);
    }

    public boolean isGrindRatioSupported() {
        return false;
    }

    public boolean isWhitenRatioSupported() {
        return false;
    }

    public boolean isRuddyRatioSupported() {
        return false;
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public void setGrindRatio(float grindRatio) {
        this.grindRatio = grindRatio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public void setWhitenRatio(float whitenRatio) {
        this.whitenRatio = whitenRatio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }

    public void setRuddyRatio(float ruddyRatio) {
        this.ruddyRatio = ruddyRatio;
    }
}
