package com.camera.selfie.beautycamera.cameraselfhd.item;

public class FolderItem implements ListItem {
    private int iconRes;
    private String name;
    private String path;

    /**
     * Argument order is name, path, icon drawable. The fields have no setters and stay fixed after
     * construction.
     */
    public FolderItem(String name, String path, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.path = path;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }
}
