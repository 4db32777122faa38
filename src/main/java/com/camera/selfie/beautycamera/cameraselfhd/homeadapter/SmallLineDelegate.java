package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;

import d.d.a.a.b.a_2;
import d.d.a.a.b.c_2;

public class SmallLineDelegate implements a_2<ListItem> {
    /**
     * Returns false for every item and position, so this delegate never claims an item.
     */
    @Override
    public boolean a(ListItem item, int position) {
        return false;
    }

    @Override
    public int a() {
        // Return the layout resource to inflate
        return R.layout.item_line_small;
    }

    @Override
    public void a(c_2 holder, ListItem item, int position) {
    }
}
