/*
 * Lists filters in a RecyclerView, each row showing a thumbnail read from assets and the filter's
 * name, and tracks one selected position. A tap on an unselected row, or a call to
 * setSelectedItem, moves the selection and rebinds the old and new rows so only the new one shows
 * its selected frame. It then reports the choice to the registered listener; taps also store the
 * position through SharePreferenceMgr. setListener must be called before any selection, since
 * notifySelected calls the listener directly.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautycamera;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.draviria.ui.model.SharePreferenceMgr;

import app.lib.common.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    private OnFilterSelectedListener listener;
    /**
     * Row 0 starts selected, so the first filter shows the selected frame before any tap.
     */
    private int selectedPosition = 0;
    protected Context context;
    private List<FilterItem> items;

    class FilterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootLayout;
        ImageView thumbImage;
        TextView nameText;
        FrameLayout selectedFrame;
        View selectedBackground;

        public FilterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.items = items;
        this.context = context;
    }
    /**
     * Returns null when the asset cannot be opened or decoded, and onBindViewHolder replaces that
     * with the bundled original thumbnail.
     */
    private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }



        return image;

    }
    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    /**
     * Unlike a tap, this notifies even when item is already selected, and it does not store the
     * position in preferences.
     */
    public void setSelectedItem(int item) {
        int tmpPosition = selectedPosition;
        selectedPosition = item;
        notifyItemChanged(tmpPosition);
        notifyItemChanged(item);
        notifySelected(item);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_filter_layout, parent, false);

        final FilterViewHolder vh = new FilterViewHolder(v);
        vh.thumbImage = v.findViewById(R.id.filter_thumb_image);
        vh.nameText = v.findViewById(R.id.filter_thumb_name);
        vh.rootLayout = v.findViewById(R.id.filter_root);
        vh.selectedFrame = v.findViewById(R.id.filter_thumb_selected);
        vh.selectedBackground = v.findViewById(R.id.filter_thumb_selected_bg);

        return vh;
    }
    protected void bindItemView(final FilterViewHolder holder, final int position, final Bitmap thumbImageBitmap, String name, int nameColor) {
        // The RoundedCorners radius of 8 is in pixels; Glide loads the given bitmap into the
        // thumbnail view.
        Glide.with(context).load(thumbImageBitmap).transform(new RoundedCorners(8)).into(holder.thumbImage);
        holder.nameText.setText(name);

        if (position == selectedPosition) {
            holder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            holder.selectedFrame.setVisibility(View.GONE);
        }

        // The listener captures the position from this bind; when a row view is reused for another
        // position, it is rebound and gets a new listener.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing, so the listener is not notified
                // again.
                if(selectedPosition!=position) {
                    int tmpPosition =selectedPosition;
                    selectedPosition = position;
                    SharePreferenceMgr.getInstance().setBeautyPosition(position);
                    // Both the old and the new row are rebound, so the previous selected frame is
                    // hidden and the new one is shown.
                    notifyItemChanged(tmpPosition);
                    notifyItemChanged(selectedPosition);
                    notifySelected(position);
                }
            }
        });
    }
    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        FilterItem item = items.get(position);
        int color = item.getName().equals("none") ? context.getResources().getColor(R.color.filter_color_grey_light) :
                context.getResources().getColor(R.color.filter_color_brown_dark);
        String name = item.getName();
        // Thumbnails are read from assets as thumbName plus ".jpg" on every bind; for example, a
        // thumbName of "warm" opens "warm.jpg".
        Bitmap thumb = getImageFromAssetsFile(item.getThumbName()+".jpg");

        bindItemView(holder, position, thumb!=null?thumb:BitmapUtils.decodeResource(context.getResources(), R.drawable.filter_thumb_original), name, color);
    }

    protected void notifySelected(int position) {
        listener.onFilterSelected(position, items.get(position));
    }
    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }
    public interface OnFilterSelectedListener {
        void onFilterSelected(int index, FilterItem filterItem);
    }
}
