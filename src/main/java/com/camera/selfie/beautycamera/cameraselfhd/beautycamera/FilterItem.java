/*
 * Holds one filter entry. The name, the asset thumbnail base name and the filter id are fixed at
 * construction, while intensity, contrast and brightness stay 0.0 until their setters are called.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

public class FilterItem {
    private String name;
    private String thumbName;
    private int filterId;
    private float intensity;
    private float contrast;
    private float brightness;
    public FilterItem(String name, String thumbName, int filterId) {
        this.name = name;
        this.thumbName = thumbName;
        this.filterId = filterId;
    }

    public int getFilterId() {
        return filterId;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    /**
     * FilterAdapter compares this with "none" to pick the label color and shows it as the row
     * text.
     */
    public String getName() {
        return name;
    }

    public float getContrast() {
        return contrast;
    }

    public float getBrightness() {
        return brightness;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    /**
     * FilterAdapter appends ".jpg" to this to find the thumbnail in assets.
     */
    public String getThumbName() {
        return thumbName;
    }
}
