/*
 * Holds an album's name, cover image path and path; items sort by their path string.
 */
package com.camera.selfie.beautycamera.cameraselfhd.model;

public class AlbumItem implements Comparable<AlbumItem> {

    String name;
    String coverPath;
    String path;

    public AlbumItem(String name, String coverPath, String path) {
        this.name = name;
        this.coverPath = coverPath;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int compareTo(AlbumItem item) {
        return path.compareTo(item.getPath());
    }

    public void setPosition(int position) {
    }

}
