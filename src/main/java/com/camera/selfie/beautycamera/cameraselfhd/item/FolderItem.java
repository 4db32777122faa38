package com.camera.selfie.beautycamera.cameraselfhd.item;

public class FolderItem implements ListItem {
    private int count;
    private String name;
    private String path;

    /**
     * Argument order is name, path, count. The fields have no setters and stay fixed after
     * construction.
     */
    public FolderItem(String name, String path, int count) {
        this.name = name;
        this.count = count;
        this.path = path;
    }

    public int getCount() {
        return this.count;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }
}
