/*
 * Callback that receives the list position of a tapped album row.
 */
package com.camera.selfie.beautycamera.cameraselfhd.listener;

public interface PositionSelectListener {
    public void onPositionSelected(int position);
}
