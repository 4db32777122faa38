/*
 * Empty marker interface, so different row types can share one List<ListItem>.
 */
package com.camera.selfie.beautycamera.cameraselfhd.item;

public interface ListItem {
}
