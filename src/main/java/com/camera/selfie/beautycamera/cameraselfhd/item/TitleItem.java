/*
 * Row type that stores nothing; the title argument is not kept, so instances are distinguished
 * only by class.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

public class TitleItem implements ListItem {
    public TitleItem(String title) {
    }
}
