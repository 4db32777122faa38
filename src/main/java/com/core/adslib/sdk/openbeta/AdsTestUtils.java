package com.core.adslib.sdk.openbeta;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import res.bundle.ads.lib.StringRes;

/**
 * The ad library's flags, kept in its own preferences, with the rate-prompt texts and the log.
 */
public class AdsTestUtils {
    private static final String TAG = "AdsTestUtils";
    private static final String PREFS = "ads_lib_prefs";
    private static final String KEY_RATE_APP_DISABLE = "rate_app_disable";
    private static final String KEY_SHOW_EXIT_ADS = "is_show_exit_ads";
    private static final String KEY_SHOW_EXIT_DLG = "is_show_exit_dlg";
    private static final String KEY_FORCE_UPDATE = "is_force_update";
    private static final String KEY_SHOW_UI_UPDATE = "is_show_ui_update";

    private static boolean isAdsTest = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getMsgRateAppGood(Context context) {
        return context.getString(StringRes.msg_rate_app_good);
    }

    public static String getMsgRateAppNormal(Context context) {
        return context.getString(StringRes.msg_rate_app_normal);
    }

    public static String getMsgRateAppNotGood(Context context) {
        return context.getString(StringRes.msg_rate_app_not_good);
    }

    public static boolean isRateAppDisable(Context context) {
        return prefs(context).getBoolean(KEY_RATE_APP_DISABLE, false);
    }

    public static void setRateAppDisable(Context context, boolean disable) {
        prefs(context).edit().putBoolean(KEY_RATE_APP_DISABLE, disable).apply();
    }

    /**
     * No ad network serves this build, so the dialogs carry no native ad unless the flag is set.
     */
    public static boolean getIs_show_exit_ads(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_EXIT_ADS, false);
    }

    public static boolean getIs_show_exit_dlg(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_EXIT_DLG, true);
    }

    public static boolean getIsforceupdate(Context context) {
        return prefs(context).getBoolean(KEY_FORCE_UPDATE, false);
    }

    public static boolean getIs_show_ui_update(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_UI_UPDATE, false);
    }

    public static void setIsAdsTest(boolean adsTest) {
        isAdsTest = adsTest;
    }

    /**
     * There is no billing service in this build: the user has not paid.
     */
    public static boolean isInAppPurchase(Context context) {
        return false;
    }

    /**
     * The library's debug log: written only in ads test mode.
     */
    public static void logs(String message) {
        logs(TAG, message);
    }

    public static void logs(String tag, String message) {
        if (isAdsTest) {
            Log.d(tag, message);
        }
    }
}
