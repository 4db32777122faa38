// Replacement for the MXMediaPicker library's picker settings.
package tech.mingxi.mediapicker.models;

public class PickerConfig {
    public static final int TYPE_IMAGE = 2;
    private int fileType = TYPE_IMAGE;
    private boolean allowCamera;
    private int folderMode;
    private boolean multiSelect;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setAllowCamera(boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

    public void setFolderMode(int folderMode) {
        this.folderMode = folderMode;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
