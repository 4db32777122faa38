/*
 * Lists the four beauty items in panel order and turns a chosen item into a new KSY streamer
 * filter. Soft and pro filters use their own defaults. Custom is a pro filter set to the grind,
 * whiten and ruddy ratios saved in SharePreferenceMgr. Any other id gives no filter.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.content.Context;

import com.draviria.ui.model.SharePreferenceMgr;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautySoftFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty items of the effect panel and the streamer filter each one makes. "custom" (id 299)
 * starts from the ratios its sliders saved.
 */
public class BeautyEffectFactory {
    public static final int FILTER_NONE = 0;
    public static final int FILTER_SOFT = 1;
    public static final int FILTER_PRO = 2;
    public static final int FILTER_CUSTOM = 299;

    /**
     * Positions 0 to 3 in the list are none, soft, pro and custom, in that order.
     */
    public static List<FilterItem> getBeautyItems(Context context, KSYStreamer streamer) {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("none", "beauty_none", FILTER_NONE));
        items.add(new FilterItem("soft", "beauty_soft", FILTER_SOFT));
        items.add(new FilterItem("pro", "beauty_pro", FILTER_PRO));
        items.add(new FilterItem("custom", "beauty_custom", FILTER_CUSTOM));
        return items;
    }

    /** Null for "none". */
    public static ImgFilterBase createFilter(FilterItem item, Context context, KSYStreamer streamer) {
        switch (item.getFilterId()) {
            case FILTER_SOFT:
                return new ImgBeautySoftFilter(streamer.getGLRender());
            case FILTER_PRO:
                return new ImgBeautyProFilter(streamer.getGLRender(), context);
            case FILTER_CUSTOM:
                // The custom ratios are read at creation time, so changes saved later reach only
                // filters created afterwards.
                SharePreferenceMgr preference = SharePreferenceMgr.getInstance();
                ImgFilterBase filter = new ImgBeautyProFilter(streamer.getGLRender(), context);
                filter.setGrindRatio(preference.getBeautyCustomGrin());
                filter.setWhitenRatio(preference.getBeautyCustomWhiten());
                filter.setRuddyRatio(preference.getBeautyCustomRosy());
                return filter;
            // Any other id, FILTER_NONE among them, ends here.
            default:
                return null;
        }
    }
}
