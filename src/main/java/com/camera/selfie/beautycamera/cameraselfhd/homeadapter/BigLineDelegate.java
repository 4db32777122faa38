/*
 * Supplies a large divider-line layout with an empty bind. isForItem rejects every item, so no
 * item is matched to this delegate through that check.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class BigLineDelegate implements ItemDelegate<ListItem> {
    @Override
    public boolean isForItem(ListItem item, int position) {
        // Returns false whatever the item or position.
        return false;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_line_big;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
    }
}
