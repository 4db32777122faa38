/*
 * Gives each id that code in res.bundle.ads.lib uses the same name as its value in the app's
 * generated R class, so that code refers to these fields instead of importing the app's package.
 */
package res.bundle.ads.lib;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's id resources, by the names its code uses.
 */
public class IdRes {
    public static final int text_content = R.id.text_content;
    public static final int text_title = R.id.text_title;
    public static final int ratingBar = R.id.ratingBar;
    public static final int tv_no = R.id.tv_no;
    public static final int tv_again = R.id.tv_again;
    public static final int tv_ok = R.id.tv_ok;
    public static final int text_choose = R.id.text_choose;
    public static final int view_good = R.id.view_good;
    public static final int view_normal = R.id.view_normal;
    public static final int view_not_good = R.id.view_not_good;
    /**
     * The iv_select_* ids come in the same good, normal, not-good order as the view_* ids above
     * them.
     */
    public static final int iv_select_good = R.id.iv_select_good;
    public static final int iv_select_normal = R.id.iv_select_normal;
    public static final int iv_select_not_good = R.id.iv_select_not_good;
}
