/*
 * Wraps the MXMediaPicker library to pick images and read back the result. chooseImage sets a
 * single-image configuration without camera and starts the picker with the caller's request code.
 * The two result helpers are meant for onActivityResult: one asks the picker for its selected
 * items, the other reads a string list extra straight from the intent. Both return an empty result
 * for any result code other than OK.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.MXMediaPicker;
import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class MediaPickerHelper {

    public static void chooseImage(AppCompatActivity activity, int request) {
        MXMediaPicker mediaPicker = MXMediaPicker.getInstance();
        PickerConfig config = new PickerConfig();
        config.setFileType(PickerConfig.TYPE_IMAGE);
        config.setAllowCamera(false);
        config.setFolderMode(0);
        config.setMultiSelect(false);
        //Set media picker config with settings you set
        mediaPicker.setPickerConfig(config);
        //Just call the function to pick media
        mediaPicker.chooseImage(activity, request);
    }

    public static String getSelectedImagePath(int resultCode, Intent data) {

        String selectedImagePath = "";
        // -1 is the value of Activity.RESULT_OK. Any other value in resultCode returns an empty
        // string.
        final int RESULT_OK = -1;
        if (resultCode != RESULT_OK) {
            return "";
        }
        MXMediaPicker mediaPicker = MXMediaPicker.getInstance();
        // The picker decodes its own result format from the intent.
        List<ResultItem> resultItems = mediaPicker.getSelectedItems(resultCode, data);


        // Only the first selected item is used; its URI string is returned, or an empty string
        // when nothing was selected.
        if (resultItems != null && resultItems.size() > 0) {
            selectedImagePath = resultItems.get(0).getUri();
        }
        return selectedImagePath;
    }

    /**
     * Reads paths from the "KEY_DATA_RESULT" string list extra and returns an empty list when it
     * is absent. data must be non-null when resultCode is OK.
     */
    public static ArrayList<String> getSelectedImagePaths(int resultCode, Intent data) {
        final int RESULT_OK = -1;
        ArrayList<String> selectedFiles = new ArrayList<>();
        if (resultCode != RESULT_OK) {
            return selectedFiles;
        }

        if (data.getStringArrayListExtra("KEY_DATA_RESULT") != null) {
            selectedFiles = data.getStringArrayListExtra("KEY_DATA_RESULT");
        }
        return selectedFiles;
    }
}
