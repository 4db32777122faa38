package com.core.adslib.res;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's style resources, by the names its code uses.
 */
public class StyleRes {
    public static final int CrossDialogBottomExit = R.style.CrossDialogBottomExit;
    public static final int ThemeDialogExit = R.style.ThemeDialogExit;
}
