// Replacement for the MXMediaPicker library: opens the system image picker for result and reads
// the picked Uris back from the result.
package tech.mingxi.mediapicker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import tech.mingxi.mediapicker.models.PickerConfig;
import tech.mingxi.mediapicker.models.ResultItem;

public class MXMediaPicker {
    private static MXMediaPicker instance;
    private PickerConfig pickerConfig = new PickerConfig();

    public static void init(Context context) {
    }

    public static MXMediaPicker getInstance() {
        if (instance == null) instance = new MXMediaPicker();
        return instance;
    }

    public void setPickerConfig(PickerConfig pickerConfig) {
        this.pickerConfig = pickerConfig;
    }

    public void chooseImage(AppCompatActivity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(pickerConfig.getFileType() == PickerConfig.TYPE_IMAGE ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pickerConfig.isMultiSelect());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked items of a result; empty unless the result is RESULT_OK with data. */
    public List<ResultItem> getSelectedItems(int resultCode, Intent data) {
        List<ResultItem> items = new ArrayList<>();
        if (resultCode != AppCompatActivity.RESULT_OK || data == null) return items;
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) items.add(new ResultItem(clipData.getItemAt(i).getUri().toString()));
            }
        } else if (data.getData() != null) {
            items.add(new ResultItem(data.getData().toString()));
        }
        return items;
    }
}
