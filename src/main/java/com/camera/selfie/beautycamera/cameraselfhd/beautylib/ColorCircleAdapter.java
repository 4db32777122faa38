/*
 * Shows an int array as a row of circle items in a RecyclerView and tracks one selected position.
 * Depending on the constructor flag, each entry is either an ARGB colour painted by the item's
 * CircleView or a drawable resource id set as its background. Tapping an item moves the selection
 * and rebinds only the old and new selected rows. Position 0 always shows its own icon.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautylib;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.R;

public class ColorCircleAdapter extends RecyclerView.Adapter {


    /**
     * Read as ARGB colours when useBackgroundImage is false and as drawable resource ids when it
     * is true.
     */
    private int[] colors;
    /**
     * Index of the single selected item; starts at 0 and changes only through item clicks.
     */
    private int selectedPosition = 0;
    private boolean useBackgroundImage = false;
    public ColorCircleAdapter(Context context, int[] colors, boolean useBackgroundImage) {
        this.colors = colors;
        this.useBackgroundImage=useBackgroundImage;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((ColorViewHolder) holder, position);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_imageview_item, null));
    }



    public void bindItem(ColorViewHolder holder, final int position) {
        if(!useBackgroundImage) {
            holder.colorCircle.paint.setColor(colors[position]);
        }else{
            // A zero-alpha paint keeps the circle from covering the background drawable set on the
            // next line.
            holder.colorCircle.paint.setColor(Color.parseColor("#00ffffff"));
            holder.colorCircle.setBackgroundResource(colors[position]);
        }
        // Changing the Paint does not redraw the view by itself, so a redraw is requested here.
        holder.colorCircle.invalidate();

        if (position == selectedPosition) {
            holder.selectionIcon.setImageResource(R.drawable.select);
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectionIcon.setVisibility(View.GONE);
        }
        // Position 0 always shows the ic_cicle_none icon, whether or not it is selected,
        // overriding the branch above.
        if(position==0) {
            holder.selectionIcon.setImageResource(R.drawable.ic_cicle_none);
            holder.selectionIcon.setVisibility(View.VISIBLE);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bound position. For example, with 2 selected, tapping
                // 5 rebinds rows 2 and 5, and tapping 2 again does nothing.
                if (selectedPosition == position) return;
                int previous = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(selectedPosition);
            }
        });
    }


    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public CircleView colorCircle;
        public ImageView selectionIcon;
        public RelativeLayout rootLayout;

        public ColorViewHolder(View itemView) {
            super(itemView);

            colorCircle = itemView.findViewById(R.id.color_picker);
            selectionIcon = itemView.findViewById(R.id.imageSelection);
            rootLayout = itemView.findViewById(R.id.filterRoot);

        }
    }
}
