/*
 * Callback that receives the AlbumItem of a tapped image cell.
 */
package com.camera.selfie.beautycamera.cameraselfhd.listener;

import com.camera.selfie.beautycamera.cameraselfhd.model.AlbumItem;

public interface ItemSelectListener {
    void onItemSelected(AlbumItem item);
}
