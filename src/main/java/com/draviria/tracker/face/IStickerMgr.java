package com.draviria.tracker.face;

import com.draviria.tracker.bean.Sticker;

/**
 * Source of the stickers to draw on the tracked face.
 */
public interface IStickerMgr {
    Iterable<Sticker> getCurrentStickers();
}
