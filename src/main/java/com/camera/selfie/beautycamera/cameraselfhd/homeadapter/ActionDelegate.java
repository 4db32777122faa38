/*
 * Binds folder entries of a multi-type home list to a card with an icon, an optional caption and a
 * tap handler. isForItem picks this delegate by item type, getLayoutId names the layout to
 * inflate, and bind fills that layout for one item. Taps reach the app only after setListener has
 * supplied an OnActionClickListener.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.ImageLoader;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.FolderItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;

import app.lib.common.util.ScreenUtils;
import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class ActionDelegate implements ItemDelegate<ListItem> {
    /**
     * Nullable and public; while it is null, taps on a card are ignored.
     */
    public OnActionClickListener listener;

    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof FolderItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_action_new;
    }

    @Override
    public void bind(ItemViewHolder holder, final ListItem item, final int position) {
        Context context = holder.getItemView().getContext();
        // The cast relies on isForItem having accepted only FolderItem instances; any other type
        // would throw ClassCastException here.
        FolderItem folder = (FolderItem) item;
        // Integer division. Multiplying before dividing keeps 2/3 from truncating to 0: if the
        // screen is 1080 px wide, min is 540 and the height is 360.
        int min = ScreenUtils.getScreenWidth() / 2;
        ImageView imageViewItem = (ImageView) holder.getView(R.id.imageViewItem);
        TextView textViewItem = (TextView) holder.getView(R.id.textViewItem);
        View viewItem = holder.getView(R.id.viewItemParent);

        imageViewItem.getLayoutParams().height = min * 2 / 3;
        textViewItem.setText(folder.getName());
        ImageLoader.loadImage(folder.getIconRes(), imageViewItem);
        // Only the folder whose path equals "Home_type_ads" shows a caption, and its text replaces
        // the name set above with "Store Apps". Every other folder hides the label.
        if (folder.getPath().contentEquals("Home_type_ads")) {
            textViewItem.setText("Store Apps");
            textViewItem.setVisibility(View.VISIBLE);
        } else textViewItem.setVisibility(View.GONE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets clicks. The position is the one captured at bind time.
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onActionClick(position,folder);
            }
        });
    }

    public void setListener(OnActionClickListener listener) {
        this.listener = listener;
    }


    public interface OnActionClickListener {
        void onActionClick(int position,FolderItem item);
    }
}
