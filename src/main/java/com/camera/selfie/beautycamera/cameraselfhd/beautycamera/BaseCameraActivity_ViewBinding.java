/*
 * View binding for BaseCameraActivity. The constructor looks up the four camera views in the given
 * root and stores them in the activity's fields. unbind clears them again and can run only once.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * Binds the preview surface, the chronometer and the two info texts of BaseCameraActivity.
 */
public class BaseCameraActivity_ViewBinding implements Unbinder {
  private BaseCameraActivity target;

  public BaseCameraActivity_ViewBinding(BaseCameraActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the view is missing or of
    // another type, so a layout without one of these ids cannot be bound.
    target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'mGLSurfaceView'", GLSurfaceView.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", Chronometer.class);
    target.mUrlTextView = Utils.findRequiredViewAsType(source, R.id.url_info, "field 'mUrlTextView'", TextView.class);
    target.mDebugInfoTextView = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'mDebugInfoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields are nulled, so a second unbind call hits the
    // IllegalStateException.
    BaseCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGLSurfaceView = null;
    target.mChronometer = null;
    target.mUrlTextView = null;
    target.mDebugInfoTextView = null;
  }
}
