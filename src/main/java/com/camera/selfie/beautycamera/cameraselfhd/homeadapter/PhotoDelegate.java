/*
 * Binds PhotoItem entries to a square thumbnail with a trash icon and reports taps through
 * OnPhotoActionListener. The deletable flag is shared by every row this delegate binds: bind
 * applies it to each row's trash icon, and setDeletable changes it. Only the last bound trash view
 * is kept, so setDeletable updates that row at once and the other rows when they are next bound.
 */
package com.camera.selfie.beautycamera.cameraselfhd.homeadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.camera.selfie.beautycamera.cameraselfhd.ImageLoader;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.PhotoItem;
import com.camera.selfie.beautycamera.cameraselfhd.myview.GallerySquareImageView;
import com.core.adslib.sdk.openbeta.AppContext;

import lib.adapter.recycler.multi.ItemDelegate;
import lib.adapter.recycler.multi.ItemViewHolder;

public class PhotoDelegate implements ItemDelegate<ListItem> {
    public OnPhotoActionListener photoListener;
    private boolean deletable = false;
    private ImageView trashView;
    /**
     * Decoded once when the delegate is constructed, so AppContext must already hold a context at
     * that point.
     */
    Bitmap placeholderBitmap = BitmapFactory.decodeResource(AppContext.get().getContext().getResources(), R.drawable.ic_photo_empty);

    @Override
    public boolean isForItem(ListItem item, int position) {
        return item instanceof PhotoItem;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_photo;
    }

    @Override
    public void bind(ItemViewHolder holder, final ListItem item, final int position) {
        Context context = holder.getItemView().getContext();
        final PhotoItem photoItem = (PhotoItem) item;

        GallerySquareImageView imageViewItem = (GallerySquareImageView) holder.getView(R.id.imageViewItem);

        ImageLoader.loadPhoto(photoItem.getPhoto().getUri(), imageViewItem);
        // Overwritten on each bind, so the field refers only to the most recently bound row's
        // trash icon.
        trashView = (ImageView) holder.getView(R.id.imageViewItemTrash);
        trashView.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // Listener and item are read at tap time from the values captured here, so the reported
        // position is the one from bind.
        imageViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null)
                    photoListener.onPhotoClick(position, photoItem);
            }
        });

        trashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoListener != null)
                    photoListener.onPhotoDelete(position, photoItem);
            }
        });
    }

    public void setPhotoListener(OnPhotoActionListener photoListener) {
        this.photoListener = photoListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        // The null check covers calls made before any row has been bound.
        if(trashView!=null) trashView.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }



    public interface OnPhotoActionListener {
        void onPhotoDelete(int position, PhotoItem photo);

        void onPhotoClick(int position, PhotoItem photo);
    }
}
