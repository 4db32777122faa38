/*
 * Routes PlaceholderItem entries of the multi-type home list to a banner ad row. isForItem decides
 * by type, getLayoutId names the layout to inflate, and bind receives the inflated holder for that
 * item.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.content.Context;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.PlaceholderItem;
import com.google.android.gms.ads.AdView;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class AdsBannerDelegate implements ItemDelegate<ListItem> {
    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof PlaceholderItem;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_ads_banner;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
        Context context = holder.getItemView().getContext();
        // The cast relies on isForItem having matched only PlaceholderItem instances.
        PlaceholderItem ads = (PlaceholderItem) item;
        AdView mAdView = (AdView) holder.getView(R.id.adView);
    }
}
