package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;

/**
 * Told which item a beauty effect list picked (its position) and the filter it made, null for
 * none.
 */
public interface BeautyEffectListener {
    void onEffectSelected(int value, ImgFilterBase filter);
}
