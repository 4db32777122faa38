/*
 * Aliases this app's R.layout values under the names the ad library uses: the banner and native
 * containers, the exit and discard dialogs, and the native ad layouts. Each field copies the
 * matching R value, so renaming a layout means changing its entry here.
 */
package com.core.adslib.res;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's layout resources, by the names its code uses.
 */
public class LayoutRes {
    public static final int ad_banner_container = R.layout.ad_banner_container;
    public static final int ad_native_container = R.layout.ad_native_container;
    public static final int ad_native_container_small = R.layout.ad_native_container_small;
    public static final int layout_dialog_exitads_bottom = R.layout.layout_dialog_exitads_bottom;
    public static final int layout_dialog_discardads_bottom = R.layout.layout_dialog_discardads_bottom;
    public static final int layout_dialog_exitads = R.layout.layout_dialog_exitads;
    public static final int layout_adsnative_google_high = R.layout.layout_adsnative_google_high;
    public static final int layout_adsnative_facebook_high = R.layout.layout_adsnative_facebook_high;
    public static final int layout_adsnative_google1 = R.layout.layout_adsnative_google1;
}
