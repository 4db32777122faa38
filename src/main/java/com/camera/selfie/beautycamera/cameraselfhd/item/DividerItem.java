/*
 * Row marker with no data; its class alone identifies it among ListItem rows.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

public class DividerItem implements ListItem {
    public DividerItem() {
    }
}
