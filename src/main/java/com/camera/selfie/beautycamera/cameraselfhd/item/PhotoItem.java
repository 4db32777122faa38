/*
 * List row wrapping one Photo so it can sit in a List<ListItem>.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

public class PhotoItem implements ListItem {
    private Photo photo;

    public PhotoItem(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return this.photo;
    }
}
