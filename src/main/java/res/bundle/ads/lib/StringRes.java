/*
 * Gives the strings that code in res.bundle.ads.lib uses the same names as their entries in the
 * app's generated R class, so that code reads them from here instead of importing the app's
 * package.
 */
package res.bundle.ads.lib;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's string resources, by the names its code uses.
 */
public class StringRes {
    public static final int lbl_great = R.string.lbl_great;
    public static final int lbl_normal = R.string.lbl_normal;
    public static final int lbl_not_good = R.string.lbl_not_good;
    public static final int lbl_ok_sure = R.string.lbl_ok_sure;
    public static final int lbl_ok_send_feedback = R.string.lbl_ok_send_feedback;
    public static final int lbl_enjoining = R.string.lbl_enjoining;
    public static final int app_name = R.string.app_name;
    public static final int lbl_title_rates = R.string.lbl_title_rates;
    public static final int lbl_send_feedback = R.string.lbl_send_feedback;
    /**
     * The msg_rate_app_* messages split into good, normal and not-good, like the lbl_* labels at
     * the top.
     */
    public static final int msg_rate_app_good = R.string.msg_rate_app_good;
    public static final int msg_rate_app_normal = R.string.msg_rate_app_normal;
    public static final int msg_rate_app_not_good = R.string.msg_rate_app_not_good;
}
