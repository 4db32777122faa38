/*
 * Recycler adapter for photo rows that registers small line, big line and photo delegates with
 * MultiItemAdapter. Clicks and deletes from the photo delegate are forwarded to one
 * OnItemActionListener, read at event time and skipped while null. Edit mode is pushed into the
 * retained photo delegate, and the whole list is then rebound.
 */
package com.camera.selfie.beautycamera.cameraselfhd.adapter;

import android.content.Context;

import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.BigLineDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.PhotoDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.homeadapter.SmallLineDelegate;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.PhotoItem;

import java.util.List;

import lib.adapter.recycler.multi.MultiItemAdapter;

public class PhotoListAdapter extends MultiItemAdapter<ListItem> {
    private boolean editMode;
    /**
     * Kept as a field, not just registered, so setEditMode can reach the same delegate instance
     * later.
     */
    private PhotoDelegate photoDelegate;
    public OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemClick(int i, PhotoItem photoItem);

        void onItemLongClick(int i, PhotoItem photoItem);
    }

    public PhotoListAdapter(Context context, List<ListItem> data) {
        super(context, data);
        this.editMode = false;
        addItemDelegate(new SmallLineDelegate());
        addItemDelegate(new BigLineDelegate());
        this.photoDelegate = new PhotoDelegate();
        // The listener is attached before the delegate is registered, so it is in place from the
        // first bind.
        this.photoDelegate.setPhotoListener(new PhotoDelegate.OnPhotoActionListener() {
            public void onPhotoClick(int position, PhotoItem photoItem) {
                if (PhotoListAdapter.this.listener != null) {
                    PhotoListAdapter.this.listener.onItemClick(position, photoItem);
                }
            }

            // The delegate's delete callback is forwarded as onItemLongClick, so the listener's
            // long-click handler receives delete actions.
            public void onPhotoDelete(int position, PhotoItem photoItem) {
                if (PhotoListAdapter.this.listener != null) {
                    PhotoListAdapter.this.listener.onItemLongClick(position, photoItem);
                }
            }
        });
        addItemDelegate(this.photoDelegate);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the flag to the photo delegate, then calls notifyDataSetChanged so rows already on
     * screen are bound again with the new deletable setting.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.photoDelegate.setDeletable(editMode);
        notifyDataSetChanged();
    }
}
