/*
 * Connects CameraBeautyActivity to its layout. The constructor first runs the base binding, then
 * looks up each view by id, casts it into the matching activity field, and attaches debounced
 * click listeners that call onStartRecordClick, onExposureClick and onScreenCaptureShotClick. The
 * three clicked views are kept so unbind can detach their listeners. unbind nulls every field set
 * here, clears the listeners and then runs the base unbind; a second call throws because target is
 * already null.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.draviria.ui.KwControlView;
import com.lht.paintview.PaintView;

public class CameraBeautyActivity_ViewBinding extends BaseCameraActivity_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CameraBeautyActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View startRecordView;

  private View exposureView;

  private View screenCaptureView;

  public CameraBeautyActivity_ViewBinding(final CameraBeautyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type; the string names
    // the field in that error.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", TextureView.class);
    target.mCameraHintView = Utils.findRequiredViewAsType(source, R.id.camera_hint, "field 'mCameraHintView'", CameraHintView.class);
    target.mPaintView = Utils.findRequiredViewAsType(source, R.id.view_paint, "field 'mPaintView'", PaintView.class);
    target.mCameraExposeBar = Utils.findRequiredView(source, R.id.camera_expose_bar, "field 'mCameraExposeBar'");
    target.mCameraExposeSeekBar = Utils.findRequiredViewAsType(source, R.id.camera_expose_sb, "field 'mCameraExposeSeekBar'", SeekBar.class);
    target.mFunctionTypeSpinner = Utils.findRequiredViewAsType(source, R.id.function_type, "field 'mFunctionTypeSpinner'", Spinner.class);
    target.mFunctionDetailLayout = Utils.findRequiredViewAsType(source, R.id.function_detail, "field 'mFunctionDetailLayout'", LinearLayout.class);
    // The record label is both a bound field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.start_record_tv, "field 'mRecordingText' and method 'onStartRecordClick'");
    target.mRecordingText = Utils.castView(view, R.id.start_record_tv, "field 'mRecordingText'", TextView.class);
    startRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartRecordClick();
      }
    });
    target.mActionBar = Utils.findRequiredView(source, R.id.actionbar, "field 'mActionBar'");
    target.mCropTop = Utils.findRequiredViewAsType(source, R.id.layoutViewCropTop, "field 'mCropTop'", LinearLayout.class);
    target.mCropBottom = Utils.findRequiredViewAsType(source, R.id.layoutViewCropBottom, "field 'mCropBottom'", LinearLayout.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mBottombar = Utils.findRequiredView(source, R.id.bottom_bar, "field 'mBottombar'");
    target.mControlView = Utils.findRequiredViewAsType(source, R.id.kiwi_control_layout, "field 'mControlView'", KwControlView.class);
    target.mBeautyCheckBox = Utils.findRequiredViewAsType(source, R.id.click_to_switch_beauty, "field 'mBeautyCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.exposure, "method 'onExposureClick'");
    exposureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExposureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_cap, "method 'onScreenCaptureShotClick'");
    screenCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScreenCaptureShotClick();
      }
    });
  }

  @Override
  public void unbind() {
    CameraBeautyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextureView = null;
    target.mCameraHintView = null;
    target.mPaintView = null;
    target.mCameraExposeBar = null;
    target.mCameraExposeSeekBar = null;
    target.mFunctionTypeSpinner = null;
    target.mFunctionDetailLayout = null;
    target.mRecordingText = null;
    target.mActionBar = null;
    target.mCropTop = null;
    target.mCropBottom = null;
    target.mRootView = null;
    target.mBottombar = null;
    target.mControlView = null;
    target.mBeautyCheckBox = null;

    // Listeners are removed before super.unbind, which then clears the base class's own bindings.
    startRecordView.setOnClickListener(null);
    startRecordView = null;
    exposureView.setOnClickListener(null);
    exposureView = null;
    screenCaptureView.setOnClickListener(null);
    screenCaptureView = null;

    super.unbind();
  }
}
