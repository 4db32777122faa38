/*
 * Dialog click listener whose handler ignores the dialog and pressed button, doing nothing.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
