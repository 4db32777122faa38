/*
 * Builds a permission dialog once per instance and reuses it for each show. The constructor
 * inflates the layout and wires the OK and Settings buttons to the listener and then to dismiss.
 * show(type, listener) picks which of the three permission rows are visible, stores the listener
 * and displays the dialog. Because it can't be cancelled, it closes only through those buttons or
 * dismiss.
 */
package com.camera.selfie.beautycamera.cameraselfhd.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.camera.selfie.beautycamera.cameraselfhd.R;

public class PermissionDialog {
    private Activity activity;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private LinearLayout cameraLayout, storageLayout, recordLayout;
    private Button okButton, settingsButton;
    private PermissionListener listener;

    public PermissionDialog(Activity activity) {
        this.activity = activity;
        dialogBuilder = new AlertDialog.Builder(activity, R.style.CrossDialogExit);

        // Inflate the dialog layout
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_permissions, null);

        // Initialize dialog buttons
        okButton = dialogView.findViewById(R.id.ok);
        settingsButton = dialogView.findViewById(R.id.settings);

        // Initialize linear layouts for permissions
        cameraLayout = dialogView.findViewById(R.id.layout_camera_permission);
        storageLayout = dialogView.findViewById(R.id.layout_storage_permission);
        recordLayout = dialogView.findViewById(R.id.layout_record_permission);
        // Starts in the same state as the default case of updateLayoutVisibility.
        updateLayoutVisibility(3);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the button does nothing and the dialog stays open;
                // otherwise the callback runs before the dialog closes.
                if (listener != null) {
                    listener.onOkClicked();
                    dismiss();
                }
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSettingsClicked();
                    dismiss();
                }
            }
        });

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Not cancelable: the back button and taps outside the dialog do not close it.
        dialog.setCancelable(false);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Type 1 shows the camera and record rows; type 2 shows only the storage row; any other value,
     * such as 3 or 0, shows the camera and storage rows.
     */
    private void updateLayoutVisibility(int type) {
        switch (type) {
            case 1:
                // Type 1 visibility settings
                cameraLayout.setVisibility(View.VISIBLE);
                storageLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                break;

            case 2:
                // Type 2 visibility settings
                cameraLayout.setVisibility(View.GONE);
                storageLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                break;

            default:
                // Default visibility settings for any other type
                cameraLayout.setVisibility(View.VISIBLE);
                storageLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Replaces the listener on every call; passing null makes both buttons do nothing.
     */
    public void show(int type, PermissionListener listener) {
        updateLayoutVisibility(type);
        setListener(listener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismissing a dialog that isn't showing does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Both callbacks run before the dialog is dismissed.
     */
    public interface PermissionListener {
        void onSettingsClicked();

        void onOkClicked();
    }
}
