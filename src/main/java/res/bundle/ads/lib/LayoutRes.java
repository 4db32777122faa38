package res.bundle.ads.lib;

import com.camera.selfie.beautycamera.cameraselfhd.R;

/**
 * The ad library's layout resources, by the names its code uses.
 */
public class LayoutRes {
    public static final int dialog_rate_beauty = R.layout.dialog_rate_beauty;
}
