package com.camera.selfie.beautycamera.cameraselfhd.photopicker.model;

/**
 * One image offered by the picker; its path is the image's content Uri string.
 */
public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
