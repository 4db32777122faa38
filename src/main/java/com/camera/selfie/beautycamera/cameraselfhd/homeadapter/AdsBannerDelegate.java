package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.content.Context;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.PlaceholderItem;
import com.google.android.gms.ads.AdView;

import d.d.a.a.b.a_2;
import d.d.a.a.b.c_2;

/**
 * Binds PlaceholderItem entries to the banner ad layout. No other item type is claimed, and
 * position plays no part in matching.
 */
public class AdsBannerDelegate implements a_2<ListItem> {
    @Override
    public boolean a(ListItem item, int position) {
        return item instanceof PlaceholderItem;
    }

    @Override
    public int a() {
        // Return the layout resource to inflate
        return R.layout.item_ads_banner;
    }

    @Override
    public void a(c_2 holder, ListItem item, int position) {
        Context context = holder.a().getContext();
        PlaceholderItem ads = (PlaceholderItem) item;
        AdView mAdView = (AdView) holder.a(R.id.adView);
    }
}
