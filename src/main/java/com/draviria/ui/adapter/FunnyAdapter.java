/*
 * A RecyclerView adapter that shows a list of FunnyConfig entries as thumbnail tiles and keeps
 * track of one selected index. onCreateViewHolder inflates the item layout and caches its child
 * views in the holder. The two-argument onBindViewHolder chooses a name color and loads a
 * thumbnail from assets, falling back to a bundled drawable, then hands off to the five-argument
 * overload, which draws the tile and wires up the click. A tap and setSelectedItem both move the
 * selection, refresh the old and new rows, and pass the chosen config to the registered listener.
 */
package com.draviria.ui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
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
import com.draviria.ui.R;
import com.draviria.ui.bean.FunnyConfig;

import app.lib.common.util.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FunnyAdapter extends RecyclerView.Adapter<FunnyAdapter.FilterHolder> {

    protected Context context;
    private List<FunnyConfig> filters;
    private onFunnyChangeListener onFilterChangeListener;
    /**
     * Starts at 0, so the first item shows as selected before any tap. It is not reset when the
     * list is replaced.
     */
    private int selected = 0;

    public FunnyAdapter(Context context, List<FunnyConfig> list) {
        this.filters = list;
        this.context = context;
    }

    /**
     * The path is relative to the assets root. Returns null when the file cannot be opened or
     * decoded, and callers treat null as "use the fallback image".
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap bitmap = null;
        AssetManager assets = context.getResources().getAssets();
        try {
            InputStream in = assets.open(fileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public List<FunnyConfig> getFunnies() {
        return this.filters;
    }

    /**
     * A null list reports zero items, so the RecyclerView shows nothing instead of throwing.
     */
    public int getItemCount() {
        List<FunnyConfig> list = this.filters;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * The position indexes the current list, and a listener must already be set, since it is
     * called without a null check.
     */
    protected void onFunnyChanged(int position) {
        this.onFilterChangeListener.onFunnyChanged(this.filters.get(position));
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so rows change only when
     * something triggers a rebind.
     */
    public void setFunnies(List<FunnyConfig> list) {
        this.filters = list;
    }

    public void setOnFunnyChangeListener(onFunnyChangeListener listener) {
        this.onFilterChangeListener = listener;
    }

    /**
     * Unlike a tap, this always calls the listener, even when position is already selected.
     */
    public void setSelectedItem(int position) {
        // Both rows are notified so the old one hides its marker and the new one shows it. For
        // example, moving from 2 to 5 rebinds rows 2 and 5.
        int previous = this.selected;
        this.selected = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
        onFunnyChanged(position);
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        TextView filterName;
        FrameLayout filterRoot;
        ImageView thumbImage;
        FrameLayout thumbSelected;
        View thumbSelected_bg;

        public FilterHolder(View view) {
            super(view);
        }
    }

    public interface onFunnyChangeListener {
        void onFunnyChanged(FunnyConfig funnyConfig);
    }

    protected void onBindViewHolder(FilterHolder filterHolder, final int position, Bitmap bitmap, String name, int nameColor) {
        // Load the thumbnail with a rounded-corner transformation
        Glide.with(this.context).load(bitmap).transform(new RoundedCorners(8)).into(filterHolder.thumbImage);
        filterHolder.filterName.setText(name);
        // Visibility is set on every bind because holders are reused across positions.
        if (position == this.selected) {
            filterHolder.thumbSelected.setVisibility(View.VISIBLE);
        } else {
            filterHolder.thumbSelected.setVisibility(View.GONE);
        }
        filterHolder.filterRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps on the item that is already selected are ignored, so the listener fires
                // only on a real change.
                if (FunnyAdapter.this.selected != position) {
                    int previous = FunnyAdapter.this.selected;
                    FunnyAdapter.this.selected = position;
                    FunnyAdapter.this.notifyItemChanged(previous);
                    FunnyAdapter.this.notifyItemChanged(position);
                    FunnyAdapter.this.onFunnyChanged(position);
                }
            }
        });
    }

    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_funny_layout_new, parent, false);
        FilterHolder filterHolder = new FilterHolder(view);
        filterHolder.thumbImage = view.findViewById(R.id.filter_thumb_image);
        filterHolder.filterName = view.findViewById(R.id.filter_thumb_name);
        filterHolder.filterRoot = view.findViewById(R.id.filter_root);
        filterHolder.thumbSelected = view.findViewById(R.id.filter_thumb_selected);
        filterHolder.thumbSelected_bg = view.findViewById(R.id.filter_thumb_selected_bg);
        return filterHolder;
    }

    public void onBindViewHolder(FilterHolder filterHolder, int position) {
        FunnyConfig config = this.filters.get(position);
        String name = config.getName();
        int color ;
        // The "noFunny" entry gets the light grey name color, and every other entry gets dark
        // brown.
        if (name.equals("noFunny")) {
            color = this.context.getResources().getColor(R.color.filter_color_grey_light);
        } else {
            color = this.context.getResources().getColor(R.color.filter_color_brown_dark);
        }
        // For example, a dir of "abc" becomes "funny/abc.png". The image is decoded again on every
        // bind.
        Bitmap thumb = getImageFromAssetsFile("funny" + File.separator + config.getDir() + ".png");
        Resources resources = this.context.getResources();
        onBindViewHolder(filterHolder, position, thumb == null ? BitmapUtils.decodeResource(resources, R.drawable.filter_thumb_original) : thumb, config.getName(), color);
    }
}
