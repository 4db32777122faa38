// Replacement for the banner layout manager library: a paging linear layout manager over an
// endless adapter that reports the selected slide as position % realCount.
package com.dingmouren.layoutmanagergroup.banner;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class BannerLayoutManager extends LinearLayoutManager {
    private final int realCount;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnSelectedViewListener listener;
    private int selected = -1;

    public interface OnSelectedViewListener {
        void onSelectedView(View view, int position);
    }

    public BannerLayoutManager(Context context, RecyclerView recyclerView, int realCount, int orientation) {
        super(context, orientation, false);
        this.realCount = realCount;
        recyclerView.setOnFlingListener(null);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /** Sets the listener told of each newly selected slide. */
    public void setOnSelectedViewListener(OnSelectedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        reportSelected();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) reportSelected();
    }

    private void reportSelected() {
        View view = snapHelper.findSnapView(this);
        if (view == null || listener == null) return;
        int position = getPosition(view) % realCount;
        if (position != selected) {
            selected = position;
            listener.onSelectedView(view, position);
        }
    }
}
