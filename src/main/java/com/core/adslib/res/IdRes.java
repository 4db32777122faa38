/*
 * Gives the ad library's code fixed names for id resources in this app's R class. Each field is an
 * alias of the matching R.id value, so the library code refers to these names and not to the app's
 * package.
 */
package com.core.adslib.res;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's id resources, by the names its code uses.
 */
public class IdRes {
    public static final int oneBannerTag = R.id.oneBannerTag;
    public static final int oneBannerContainer = R.id.oneBannerContainer;
    public static final int oneCrossBanner = R.id.oneCrossBanner;
    public static final int oneNativeTag = R.id.oneNativeTag;
    public static final int oneNativeContainer = R.id.oneNativeContainer;
    public static final int oneCrossNative = R.id.oneCrossNative;
    public static final int dialog_container_native = R.id.dialog_container_native;
    public static final int dialog_title = R.id.dialog_title;
    public static final int textViewDiscard = R.id.textViewDiscard;
    public static final int textViewCancel = R.id.textViewCancel;
}
