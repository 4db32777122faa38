package com.draviria.tracker.ap;

import com.draviria.filter.filter.base.gpuimage.GPUImageFilter;
import com.draviria.tracker.face.IStickerMgr;

/**
 * Draws the sticker manager's current stickers on the tracked face.
 */
public class StickerFilter extends GPUImageFilter {
    private IStickerMgr stickerMgr;

    public void setStickerMgr(IStickerMgr stickerMgr) {
        this.stickerMgr = stickerMgr;
    }
}
