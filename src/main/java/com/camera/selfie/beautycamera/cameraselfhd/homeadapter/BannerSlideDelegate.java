/*
 * Builds a banner carousel row for TitleItem entries. bind connects a horizontal RecyclerView, a
 * BannerLayoutManager and an endless inner adapter that cycles three drawables. It also keeps
 * three indicator dots in step with the page that the layout manager reports as selected. Views
 * from the most recent bind are stored in fields, and selectedIndex carries the highlighted dot
 * between calls, so the delegate tracks one banner row at a time. Taps on an image reach the
 * OnBannerClickListener through the inner adapter.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.ImageLoader;
import com.camera.selfie.beautycamera.cameraselfhd.MyApplication;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.TitleItem;
import com.camera.selfie.beautycamera.cameraselfhd.myview.InterceptRelativeLayout;
import com.dingmouren.layoutmanagergroup.banner.BannerLayoutManager;

import java.util.ArrayList;
import java.util.List;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class BannerSlideDelegate implements ItemDelegate<ListItem> {
    private InterceptRelativeLayout interceptLayout;
    private RecyclerView bannerRecycler;
    private ImageView indicator1;
    private ImageView indicator2;
    private ImageView indicator3;
    /**
     * Index in indicators of the dot currently drawn as selected; updateIndicator compares against
     * it and then moves it.
     */
    private int selectedIndex = 0;

    private List<ImageView> indicators = new ArrayList<ImageView>();

    public OnBannerClickListener listener;

    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof TitleItem;
    }

    @Override
    public int getLayoutId() {
        // Return the layout resource to inflate
        return R.layout.item_home_banner_slide;
    }

    @Override
    public void bind(ItemViewHolder holder, ListItem item, int position) {
        Context context = holder.getItemView().getContext();
        TitleItem titled = (TitleItem) item;
        interceptLayout = (InterceptRelativeLayout) holder.getView(R.id.rela_intercept_1);
        interceptLayout.setIntercept(false);

        indicator1 = (ImageView) holder.getView(R.id.img_1);
        indicator2 = (ImageView) holder.getView(R.id.img_2);
        indicator3 = (ImageView) holder.getView(R.id.img_3);

        bannerRecycler = (RecyclerView) holder.getView(R.id.recyclerViewBanner);
        // Cleared before refilling, so the list always holds exactly the three dots of the latest
        // bound row.
        indicators.clear();
        indicators.add(indicator1);
        indicators.add(indicator2);
        indicators.add(indicator3);

        BannerAdapter adapter = new BannerAdapter();
        BannerLayoutManager layoutManager = new BannerLayoutManager(context, bannerRecycler, 3, 0);
        bannerRecycler.setLayoutManager(layoutManager);
        bannerRecycler.setAdapter(adapter);
        // The layout manager reports each newly selected page, which moves the highlighted dot.
        layoutManager.setOnSelectedViewListener(new BannerLayoutManager.OnSelectedViewListener() {
            @Override
            public void onSelectedView(View view, int position) {
                updateIndicator(context, position);
            }
        });

        // Resets the highlight to the first dot on every bind. For example, if selectedIndex is 2,
        // dot 0 becomes selected and dot 2 unselected. If selectedIndex is already 0, nothing
        // changes.
        updateIndicator(context, 0);
    }

    private void updateIndicator(Context context, int position) {

        // position indexes the three-entry indicators list, so it must lie in 0..2. Equal
        // positions are skipped, so reselecting the current page repaints nothing.
        if (position != selectedIndex) {
            indicators.get(position).setImageDrawable(context.getResources().getDrawable(R.drawable.circle_white_selected));
            indicators.get(selectedIndex).setImageDrawable(context.getResources().getDrawable(R.drawable.cirque_white_unselect));
            selectedIndex = position;
        }
    }

    public void setOnBannerClickListener(BannerSlideDelegate.OnBannerClickListener listener) {
        this.listener = listener;
    }

    class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

        private int[] bannerImages = {
                R.drawable.ic_banner_ear,
                R.drawable.ic_banner_glass,
                R.drawable.ic_banner_hair};

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(MyApplication.getInstance());
            View view = inflater.inflate(R.layout.item_left_banner, parent, false);
            return new BannerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, final int position) {

            // The modulo maps the adapter's huge position range onto the three images. For
            // example, position 4 gives 4 % 3 = 1, the glass banner.
            ImageLoader.loadResource(MyApplication.getInstance(), bannerImages[position % bannerImages.length], holder.bannerImage);
            holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The raw adapter position is passed, not position % 3, so a listener must
                    // reduce it itself to know which image was tapped.
                    if (listener != null)
                        listener.onBannerClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A practically endless count lets the carousel keep scrolling while onBindViewHolder
            // cycles the images.
            return Integer.MAX_VALUE;
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView bannerImage;

            public BannerViewHolder(View itemView) {
                super(itemView);
                bannerImage = itemView.findViewById(R.id.imageview_banner1);
            }
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
