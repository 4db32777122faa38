/*
 * Shows a list of albums, one row per AlbumItem, with its name, its path and a cover thumbnail
 * loaded by Glide, all sized from the screen width. The constructor measures the display once, and
 * getView reuses recycled rows through a view holder kept in each row's tag. On every bind it sets
 * the text, the image and a fresh click handler again. A tap is reported as the row position to
 * the listener given to setPositionListener, so the caller maps the position back to its own list.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.model.AlbumItem;
import com.camera.selfie.beautycamera.cameraselfhd.listener.PositionSelectListener;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<AlbumItem> {

    Context context;
    int layoutResId;
    ArrayList<AlbumItem> items;
    PositionSelectListener positionListener;
    /**
     * Row height and the side of the square cover, a sixth of the screen width in pixels; for
     * example, 1080 px gives 180.
     */
    int itemSize = 0;
    /**
     * Side of the arrow icon, a quarter of itemSize, so 45 px in the 1080 px example.
     */
    int arrowSize = 0;

    public AlbumAdapter(Context context, int textViewResourceId, ArrayList<AlbumItem> items) {
        super(context, textViewResourceId, items);
        this.layoutResId = textViewResourceId;
        this.context = context;
        this.items = items;
        // The context must be an Activity, or this cast throws ClassCastException; integer
        // division drops any remainder.
        itemSize = getDisplayMetrics((Activity) context).widthPixels / 6;
        arrowSize = itemSize / 4;
    }

    public void setPositionListener(PositionSelectListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowview = convertView;
        AlbumViewHolder viewHolder = null;
        // Sizes are set only when a row is first inflated, because every row uses the same values
        // and a recycled row keeps them.
        if (rowview == null) {

            Activity activity = (Activity) context;
            viewHolder = new AlbumViewHolder();
            rowview = activity.getLayoutInflater().inflate(layoutResId, parent, false);
            viewHolder.nameText = rowview.findViewById(R.id.name_album);
            viewHolder.pathText = rowview.findViewById(R.id.path_album);
            viewHolder.albumIcon = rowview.findViewById(R.id.icon_album);
            viewHolder.arrowIcon = rowview.findViewById(R.id.iconNext);
            viewHolder.rootLayout = rowview.findViewById(R.id.layoutRoot);
            viewHolder.rootLayout.getLayoutParams().height = itemSize;
            viewHolder.albumIcon.getLayoutParams().width = itemSize;
            viewHolder.albumIcon.getLayoutParams().height = itemSize;

            viewHolder.arrowIcon.getLayoutParams().width = arrowSize;
            viewHolder.arrowIcon.getLayoutParams().height = arrowSize;

            rowview.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) rowview.getTag();
        }

        // items is the same list object given to the ArrayAdapter constructor, so getCount and
        // this lookup read one list.
        final AlbumItem item = items.get(position);
        viewHolder.nameText.setText(item.getName());
        viewHolder.pathText.setText(item.getPath());
        // The cover is loaded from a file path; the placeholder shows until it loads, and a new
        // load into a recycled ImageView replaces the earlier request.
        Glide.with(context).load(new File(item.getCoverPath()))
                .placeholder(R.drawable.__picker_piclist_icon_default)
                .into(viewHolder.albumIcon);

        // The handler is set again on every bind so a recycled row reports its current position.
        // The null check runs at tap time, so a listener set after the list is shown still works.
        rowview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionListener != null)
                    positionListener.onPositionSelected(position);
            }
        });


        return rowview;
    }

    /**
     * Fills a new DisplayMetrics from the activity window's default display.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics;
    }

    static class AlbumViewHolder {
        RelativeLayout rootLayout;
        TextView nameText;
        TextView pathText;
        ImageView albumIcon;
        ImageView arrowIcon;
    }

}
