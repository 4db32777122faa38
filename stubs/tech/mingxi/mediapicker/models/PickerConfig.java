// Replacement for the MXMediaPicker library's picker settings.
package tech.mingxi.mediapicker.models;

public class PickerConfig {
    public static final int TYPE_IMAGE = 2;
    private int fileType = TYPE_IMAGE;
    private boolean multiSelect;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    /** The system picker offers no camera and no folder view, so these two are not used. */
    public void setAllowCamera(boolean allowCamera) {
    }

    public void setFolderMode(int folderMode) {
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }
}
