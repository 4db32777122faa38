package res.bundle.ads.lib;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's color resources, by the names its code uses.
 */
public class ColorRes {
    public static final int red_text_rate = R.color.red_text_rate;
    public static final int blue_text_rate = R.color.blue_text_rate;
}
