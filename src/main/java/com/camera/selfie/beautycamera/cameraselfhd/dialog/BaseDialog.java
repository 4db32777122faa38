package com.camera.selfie.beautycamera.cameraselfhd.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base for the app's dialogs; its constructor takes the context the dialog shows in.
 */
public abstract class BaseDialog extends Dialog
{
    protected BaseDialog(Context context)
    {
        super(context);
    }
}
