// Replacement for the MXMediaPicker library's picked item: the picked Uri as a string.
package tech.mingxi.mediapicker.models;

public class ResultItem {
    private final String uri;

    public ResultItem(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
