/*
 * Fills a grid with the images the media store lists under external content, newest first, and
 * reports a tap to the listener set on the adapter. newInstance stores only the column count in
 * the arguments. onCreateView reads that count, rebuilds the adapter's photo list from a fresh
 * query and builds the RecyclerView in code. The adapter is created once with the fragment and
 * handed out by getPhotoSelectHost, so a listener can be set on it before or after the view
 * exists.
 */
package com.camera.selfie.beautycamera.cameraselfhd.photopicker.fragment;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.ImageLoader;
import com.camera.selfie.beautycamera.cameraselfhd.myview.GallerySquareImageView;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.listener.PhotoSelectListener;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the images that the media store holds, newest first; a tap selects one.
 */
public class PickerFragment extends Fragment {
    private static final String COLUMN = "column";
    /**
     * Created with the fragment, so getPhotoSelectHost returns the same adapter each time the view
     * is re-created, and a listener set on it stays in place.
     */
    private final PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter();

    /**
     * The camera, gif, preview, count and preselection options are not offered by this grid;
     * only the column count is used.
     */
    public static PickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnabled,
                                             int column, int maxCount, ArrayList<String> originalPhotos) {
        PickerFragment fragment = new PickerFragment();
        Bundle args = new Bundle();
        args.putInt(COLUMN, column);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGridAdapter getPhotoSelectHost() {
        return photoGridAdapter;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        // Falls back to 3 columns when the arguments hold no column value.
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), requireArguments().getInt(COLUMN, 3)));
        // Cleared first because the adapter outlives the view; without this, each new view would
        // append the store's images again.
        photoGridAdapter.photos.clear();
        // A null cursor is tolerated: try-with-resources skips closing a null resource, and the
        // loop checks for null before reading.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Each path is the content Uri built from the row's _ID; for example, id 42 gives
                // the external images Uri with /42 appended.
                photoGridAdapter.photos.add(new PhotoItem(ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)).toString()));
            }
        }
        recyclerView.setAdapter(photoGridAdapter);
        return recyclerView;
    }

    public static class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<PhotoItem> photos = new ArrayList<>();
        private PhotoSelectListener photoSelectListener;

        public void setPhotoSelectListener(PhotoSelectListener photoSelectListener) {
            this.photoSelectListener = photoSelectListener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; each
            // cell is a bare GallerySquareImageView.
            return new RecyclerView.ViewHolder(new GallerySquareImageView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            final PhotoItem photo = photos.get(position);
            // The cast holds because onCreateViewHolder only ever creates GallerySquareImageView
            // cells.
            ImageLoader.loadPhoto(photo.getPath(), (GallerySquareImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so one set after binding still
                    // gets it; with none set, the tap is dropped. The source is always the
                    // gallery, with a count of 1.
                    if (photoSelectListener != null) {
                        photoSelectListener.onPhotoSelected(PhotoSelectListener.SOURCE_GALLERY, photo, 1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
