package res.bundle.ads.lib;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's drawable resources, by the names its code uses.
 */
public class DrawableRes {
    public static final int bg_btn_click_item_rate = R.drawable.bg_btn_click_item_rate;
    public static final int bg_btn_click_item_rate_unselect = R.drawable.bg_btn_click_item_rate_unselect;
}
