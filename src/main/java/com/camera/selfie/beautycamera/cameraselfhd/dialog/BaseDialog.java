package com.camera.selfie.beautycamera.cameraselfhd.dialog;

import android.app.Dialog;

/**
 * Common base for the app's dialogs; its constructor takes no arguments.
 */
public abstract class BaseDialog extends Dialog
{
    protected BaseDialog()
    {
        super(null);
    }
}
