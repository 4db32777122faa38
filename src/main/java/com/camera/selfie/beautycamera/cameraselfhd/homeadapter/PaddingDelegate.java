/*
 * Maps DividerItem entries to a spacing row. isForItem matches by type, getLayoutId names the
 * padding layout, and bind does nothing because the row has no data to fill.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.DividerItem;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class PaddingDelegate implements ItemDelegate<ListItem> {
    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof DividerItem;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_home_padding;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
    }
}
