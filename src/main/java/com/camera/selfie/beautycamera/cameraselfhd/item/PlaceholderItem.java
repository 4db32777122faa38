/*
 * Row marker with no data, identified only by its class.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

public class PlaceholderItem implements ListItem {
    public PlaceholderItem() {
    }
}
