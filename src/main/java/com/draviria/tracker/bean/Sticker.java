package com.draviria.tracker.bean;

import android.graphics.Bitmap;

/**
 * A sticker drawn on the tracked face: its folder name and its image, freed by release().
 */
public class Sticker {
    private final String dir;
    private Bitmap image;

    public Sticker(String dir, Bitmap image) {
        this.dir = dir;
        this.image = image;
    }

    public String getDir() {
        return dir;
    }

    public void release() {
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
