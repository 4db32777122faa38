/*
 * Gallery screen that lists images from the MediaStore whose file path contains the app's DCIM
 * folder, newest first, in a three-column grid. loadPhotos runs the queryPhotos query on an IO
 * thread and, on the main thread, rebuilds the static photos list, the items list and a new
 * PhotoListAdapter. Deleting goes through a confirmation dialog and then deletePhoto. On Android Q
 * and later, a RecoverableSecurityException stores the photo in pendingDeletePhoto and posts the
 * system's intent sender to intentSenderLiveData. The observer set up in onCreate launches that
 * prompt with request code 4147, and onActivityResult calls retryPendingDelete once the user
 * approves.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.adapter.PhotoListAdapter;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.Photo;
import com.camera.selfie.beautycamera.cameraselfhd.item.PhotoItem;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyGalleryActivity extends ToolbarAdActivity {
    /**
     * Static, so it is shared by every instance of this screen. Each completed load clears and
     * refills it; deletions do not remove entries from it.
     */
    public static List<Photo> photos = new ArrayList();
    /**
     * Holds the photo whose deletion needs user consent until retryPendingDelete runs; null means
     * no delete is waiting.
     */
    private Photo pendingDeletePhoto;
    /**
     * -1 until a delete is confirmed. It is set before each delete and reused by the retry, and it
     * is not reset afterwards.
     */
    private int pendingPosition = -1;
    /**
     * Setting a value here makes the observer registered in onCreate launch the consent prompt,
     * provided the activity is at least started.
     */
    public MutableLiveData<IntentSender> intentSenderLiveData;
    /**
     * Toggled by the delete button; it picks the button label and is passed to
     * adapter.setEditMode.
     */
    private boolean selectMode = false;
    private Button deleteButton;
    private View emptyView;

    private RecyclerView recyclerView;
    private PhotoListAdapter adapter;
    private List<ListItem> items;
    private Activity activity;
    private Context context;
    private CompositeDisposable disposables;
    private AdManager adManager;
    /**
     * Only the cancel-collage button id finishes the screen; any other view is ignored.
     */
    public void myClickHandler(View view) {
        if (view.getId() == R.id.button_cancel_collage_image) {
            finish();
        }
    }

    /**
     * A tap opens the detail screen with request code 100, always passing 1L as the media id; the
     * trash icon (reported as onItemLongClick) asks to delete.
     */
    PhotoListAdapter.OnItemActionListener adapterListener = new PhotoListAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(int pos, PhotoItem photoItem) {
            openDetailImage(photoItem.getPhoto().getUri().toString(), 1L);
        }

        @Override
        public void onItemLongClick(int pos, PhotoItem photoItem) {
            confirmDelete(pos, photoItem);
        }
    };

    /**
     * In select mode the button reads "done", otherwise "delete".
     */
    private void updateDeleteButtonText() {
        if (selectMode) {
            deleteButton.setText(getResources().getString(R.string.picture_done));
        } else {
            deleteButton.setText(getResources().getString(R.string.delete));
        }
    }


    /**
     * The empty view is shown when items is null or empty and hidden otherwise.
     */
    private void updateEmptyView() {
        if (items != null && items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initAds() {
       // The AdManager is bound to this activity's lifecycle and reports cross-promotion events
       // through crossListener, which is declared further down but is already set when initAds
       // runs from onCreate.
       adManager = new AdManager(this, getLifecycle(), crossListener);
        initBannerAd();
    }

    private void initBannerAd() {
        OneBannerContainer adContainter =
                findViewById(R.id.ad_view_container);



        adManager.initBannerOther(adContainter,
                adContainter.getFrameContainer());
    }

    /**
     * Needs disposables, items and recyclerView, which onCreate sets up first. The subscription is
     * added to disposables so onDestroy can cancel a query that is still running.
     */
    private void loadPhotos() {
        getDisposables().add(queryPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    photos.clear();
                    if (list != null && list.size() > 0) {
                        photos.addAll(list);
                    }
                    // items is cleared and refilled rather than replaced, so the list object stays
                    // the same; the adapter, though, is created anew and must have its layout
                    // manager and listener set again.
                    items.clear();
                    for (Photo item : photos) {
                        items.add(new PhotoItem(item));
                    }
                    adapter = new PhotoListAdapter(context, items);
                    recyclerView.setLayoutManager(
                            new GridLayoutManager(context, 3));
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemActionListener(adapterListener);
                    updateEmptyView();
                }, e1 -> e1.printStackTrace()));
        // Runs at once, before the query returns, so it reflects the items present at call time;
        // the subscriber calls it again when the results arrive.
        updateEmptyView();
    }

    public Observable<List<Photo>> queryPhotos() {
        // Observable.create is cold, so each subscription runs a new query.
        return Observable.create(new ObservableOnSubscribe<List<Photo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Photo>> emitter) throws Exception {
                List<Photo> photos = new ArrayList<>();
                String path = BeautyAssets.getAppDcimPath();
                String[] projection = new String[]{
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED
                };
                // Return only images whose file path contains the app's folder
                final String selection = MediaStore.Images.Media.DATA + " like ? ";
                // With an app folder path P, the pattern is %P%, which matches any DATA value
                // containing P. An underscore or percent sign inside P also acts as a wildcard in
                // SQL LIKE.
                final String[] selectionArgs = new String[]{
                        "%" + path + "%"
                };
                // Newest images first
                final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

                final ContentResolver contentResolver = MyGalleryActivity.this.getApplication()
                        .getContentResolver();
                final Cursor cursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );

                // getColumnIndexOrThrow throws IllegalArgumentException for a column that is not
                // present; Observable.create routes a thrown exception to the subscriber's error
                // handler.
                final int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                final int bucketIdColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                final int dateColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED);
                final int displayNameColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                final int bucketDisplayNameColumn = cursor.getColumnIndexOrThrow(
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                while (cursor.moveToNext()) {
                    // Here we'll use the column indexs that we found above.
                    final long id = cursor.getLong(idColumn);
                    final long bucketId = cursor.getLong(bucketIdColumn);
                    // DATE_ADDED is stored in seconds, so it is converted to milliseconds for
                    // Date; for example, 1000 s becomes 1,000,000 ms.
                    final Date dateAdded = new Date(
                            TimeUnit.SECONDS.toMillis(cursor.getLong(dateColumn)));
                    final String displayName = cursor.getString(displayNameColumn);
                    final String bucketDisplayName = cursor.getString(bucketDisplayNameColumn);
                    final Uri contentUri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            id
                    );

                    final Photo photo =
                            new Photo(id, displayName, dateAdded, contentUri);
                    photos.add(photo);
                }
                cursor.close();
                // Emits the whole list once, which may be empty, then completes.
                emitter.onNext(photos);
                emitter.onComplete();
            }
        });
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    protected void onDestroy() {
        // Cancels any running query so its callback cannot touch views after the activity is
        // destroyed.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Each callback forwards the event name to AnalyticsTracker unchanged.
     */
    private CrossTrackingListenner crossListener = new CrossTrackingListenner() {

        @Override
        public void onClickView(String target) {
            AnalyticsTracker.logEvent(target);
        }

        @Override
        public void onCloseView(String target) {
            AnalyticsTracker.logEvent(target);
        }

        @Override
        public void onDisplayView(String target) {
            AnalyticsTracker.logEvent(target);
        }

        @Override
        public void onSponsoredAllClick(String target) {
            AnalyticsTracker.logEvent(target);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a declined consent prompt leaves pendingDeletePhoto set.
        // Request code 1 redraws the grid, 4147 is the consent prompt launched from onCreate, and
        // 100, used for the detail screen, falls through to default.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
                case 4147:
                    retryPendingDelete();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Repeats the delete with the stored photo and position, then clears the photo so a second
     * call does nothing.
     */
    public void retryPendingDelete() {
        if (pendingDeletePhoto != null) {
            deletePhoto(context, pendingDeletePhoto, pendingPosition);
            pendingDeletePhoto = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, hence before super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Log.e("MyGalleryActivity","onCreate");
        activity = this;
        context = this;
        // Created before loadPhotos, which adds its subscription here.
        disposables = new CompositeDisposable();

        AnalyticsTracker.logEvent("SCREEN_MYCREATE");
        returnToMainOnClose();
        setHeaderText("My Creative");
        setupCancelButton();
        intentSenderLiveData = new MutableLiveData<>();
        // The observer is tied to this activity's lifecycle, so the prompt is launched only while
        // it is started.
        intentSenderLiveData.observe(this, new Observer<IntentSender>() {
            @Override
            public void onChanged(IntentSender intentSender) {
                try {
                    startIntentSenderForResult(intentSender, 4147, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException e1) {
                    e1.printStackTrace();
                }
            }
        });
        emptyView = findViewById(R.id.llEmpty);
        deleteButton = findViewById(R.id.btnDeleteGalery);
        updateDeleteButtonText();

        recyclerView = findViewById(R.id.recyclerView);
        items = new ArrayList<>();
        // An adapter over the still-empty list is attached so the grid exists before the query
        // finishes; loadPhotos later replaces it.
        adapter = new PhotoListAdapter(activity, items);
        recyclerView.setLayoutManager(
                new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemActionListener(adapterListener);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only flips the mode and the label; no deletion happens here.
                selectMode = !selectMode;
                updateDeleteButtonText();
                if(adapter!= null){
                    adapter.setEditMode(selectMode);
                }
            }
        });
        // Ads are set up first, then the empty view is shown because items is still empty, and
        // finally the query starts.
        initAds();
        updateEmptyView();
        loadPhotos();
    }
    private void confirmDelete(int position, PhotoItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps, so the user must pick yes or no.
        builder.setMessage(
                getString(R.string.collage_lib_delete_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.save_image_lib_save_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // The position is recorded before deleting so that a delete
                                // needing consent can be retried with the same row.
                                if (item != null && item.getPhoto() != null) {
                                    pendingPosition = position;
                                    deletePhoto(context, item.getPhoto(), position);
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.save_image_lib_save_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    protected void openDetailImage(String uri, long mediaId) {

        AppActions.openDetailImageById(this, uri, mediaId, 100);

    }

    /**
     * Deletes by content URI with an _ID filter. The row is removed from items only when position
     * is in range, and the static photos list is not touched.
     */
    public void deletePhoto(Context context, Photo photo, int position) {
        try {
            context.getContentResolver()
                    .delete(photo.getUri(), MediaStore.Images.Media._ID + " = ?",
                            new String[]{photo.getMediaId().toString()});

            if (position >= 0 && items != null && items.size() > position) {
                items.remove(position);
                adapter.notifyDataSetChanged();
                updateEmptyView();
            }

        } catch (SecurityException e) {
            // On Q and later the exception is cast to RecoverableSecurityException; any other
            // SecurityException fails the cast and is only printed. setValue is used, which
            // requires the main thread; both callers, the dialog click and onActivityResult, run
            // there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                try {
                    RecoverableSecurityException recoverableSecurityException =
                            (RecoverableSecurityException) e;
                    pendingDeletePhoto = photo;
                    intentSenderLiveData.setValue(recoverableSecurityException.getUserAction()
                            .getActionIntent().getIntentSender());
                } catch (Exception ex) {
                    ex.printStackTrace();

                }

            } else {
                e.printStackTrace();
            }
        }
    }


}
