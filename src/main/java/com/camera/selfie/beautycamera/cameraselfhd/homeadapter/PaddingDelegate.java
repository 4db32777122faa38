package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.DividerItem;

import d.d.a.a.b.a_2;
import d.d.a.a.b.c_2;

/**
 * Fills DividerItem slots with the static item_home_padding layout.
 */
public class PaddingDelegate implements a_2<ListItem> {
    @Override
    public boolean a(ListItem item, int position) {
        return item instanceof DividerItem;
    }

    @Override
    public int a() {
        // Return the layout resource to inflate
        return R.layout.item_home_padding;
    }

    /**
     * Nothing to bind, because the layout carries no item data.
     */
    @Override
    public void a(c_2 holder, ListItem item, int position) {
    }
}
