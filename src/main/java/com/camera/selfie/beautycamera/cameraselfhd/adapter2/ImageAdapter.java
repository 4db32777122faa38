/*
 * Shows a grid of images as square cells, each a third of the screen width, loaded by Glide from
 * each item's cover path. Rows are inflated and sized once, and later reused through a view holder
 * kept in the row tag. Each bind sets the image and a click handler again. A tap passes the
 * AlbumItem itself, not its position, to the listener given to setItemClickListener.
 */
package com.camera.selfie.beautycamera.cameraselfhd.adapter2;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.model.AlbumItem;
import com.camera.selfie.beautycamera.cameraselfhd.listener.ItemSelectListener;

import java.util.ArrayList;

public class ImageAdapter extends ArrayAdapter<AlbumItem> {

    Context context;
    int layoutResId;
    ArrayList<AlbumItem> items;
    ItemSelectListener itemClickListener;
    /**
     * Side of each square cell, a third of the screen width; for example, 1080 px gives 360.
     */
    int itemSize = 0;

    public ImageAdapter(Context context, int textViewResourceId, ArrayList<AlbumItem> items) {
        super(context, textViewResourceId, items);
        this.layoutResId = textViewResourceId;
        this.context = context;
        this.items = items;
        // The context must be an Activity, or the cast throws ClassCastException.
        itemSize = getDisplayMetrics((Activity) context).widthPixels / 3;

    }

    public void setItemClickListener(ItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowview = convertView;
        ImageViewHolder viewHolder = null;
        // Sizes are applied only on first inflation. The click overlay gets the same square size,
        // so it covers the whole cell.
        if (rowview == null) {

            Activity activity = (Activity) context;
            viewHolder = new ImageViewHolder();
            rowview = activity.getLayoutInflater().inflate(layoutResId, parent, false);

            viewHolder.imageView = rowview.findViewById(R.id.imageItem);
            viewHolder.clickIcon = rowview.findViewById(R.id.click);

            viewHolder.rootLayout = rowview.findViewById(R.id.layoutRoot);
            viewHolder.rootLayout.getLayoutParams().height = itemSize;
            viewHolder.imageView.getLayoutParams().width = itemSize;
            viewHolder.imageView.getLayoutParams().height = itemSize;

            viewHolder.clickIcon.getLayoutParams().width = itemSize;
            viewHolder.clickIcon.getLayoutParams().height = itemSize;

            rowview.setTag(viewHolder);
        } else {
            viewHolder = (ImageViewHolder) rowview.getTag();

        }

        final AlbumItem item = items.get(position);
        // The cover path is passed as a String, so Glide reads it as a path or URI string, unlike
        // the File used by AlbumAdapter.
        Glide.with(context).load(item.getCoverPath())
                .placeholder(R.drawable.__picker_piclist_icon_default)
                .into(viewHolder.imageView);
        // The handler captures the item shown by this bind, so a recycled cell reports its current
        // item. The listener is checked at tap time.
        rowview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(item);
                }
            }
        });
        return rowview;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    static class ImageViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        ImageView clickIcon;
    }

}
