package com.camera.selfie.beautycamera.cameraselfhd.photopicker.listener;

import com.camera.selfie.beautycamera.cameraselfhd.photopicker.model.PhotoItem;

public interface PhotoSelectListener {
    /** photoSource of a photo picked from the media store's images. */
    int SOURCE_GALLERY = 0;

    boolean onPhotoSelected(int photoSource, PhotoItem photoItem, int selectedCount);
}
