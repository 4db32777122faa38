/*
 * Hosts the photo picker. It reads options from the launching intent, adds a PickerFragment once
 * (reusing it by tag after recreation) and listens for selections. When launched with
 * MAIN_ACTIVITY set, any selection ends the activity, and if CHOOSE_REQUEST_EDITOR is also set it
 * returns the chosen path as CHOOSE_REQUEST_EDITOR_PATH with RESULT_OK. Without MAIN_ACTIVITY,
 * selections leave it open. Back first pops a visible image pager before leaving, and a banner ad
 * is set up at the end of onCreate.
 */
package com.camera.selfie.beautycamera.cameraselfhd.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.ToolbarAdActivity;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.model.PhotoItem;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.listener.PhotoSelectListener;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.fragment.ImagePagerFragment;
import com.camera.selfie.beautycamera.cameraselfhd.photopicker.fragment.PickerFragment;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;

import java.util.ArrayList;

public class PhotoPickerActivity extends ToolbarAdActivity {
    private PickerFragment pickerFragment;
    private ImagePagerFragment imagePagerFragment;
    /**
     * Defaults to 9 and is replaced in onCreate by the MAX_COUNT extra, which is also 9 when
     * absent.
     */
    private int maxCount = 9;
    private boolean fromMainActivity;
    private boolean chooseEditorRequest;
    /**
     * Paths from the ORIGINAL_PHOTOS extra, handed to a newly created PickerFragment; null when
     * the extra is absent.
     */
    private ArrayList<String> originalPhotos = null;
    public void initBanner(){
        // Any failure in banner setup, such as a missing container view, is printed and swallowed
        // so the picker still opens.
        try {
            OneBannerContainer bannerContainer = findViewById(R.id.ad_view_container);
            getAdManager().initBannerHome(bannerContainer, bannerContainer.getFrameContainer());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // While the pager is visible, back only pops the back stack if it has an entry and never
        // leaves the activity from here.
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }
            return;
        }
        super.onBackPressed();
    }

    public void setGifEnabled(boolean isEnabled) { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        fromMainActivity = getIntent().getBooleanExtra("MAIN_ACTIVITY", false);
        chooseEditorRequest = getIntent().getBooleanExtra("CHOOSE_REQUEST_EDITOR", false);
        getIntent().getBooleanExtra("CHOOSE_REQUEST_COLLAGE", false);
        setGifEnabled(showGif);
        setContentView(R.layout.__picker_activity_photo_picker);
        findViewById(R.id.__picker_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        int column = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        // After recreation the fragment manager restores the fragment under the tag "tag", so a
        // second one is not added.
        pickerFragment = (PickerFragment) getSupportFragmentManager().findFragmentByTag("tag");
        if (pickerFragment == null) {
            pickerFragment = PickerFragment.newInstance(showCamera, showGif, previewEnabled, column, maxCount,originalPhotos );
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, pickerFragment, "tag");
            transaction.commit();
            // Runs the queued add right away, so the fragment is in place before the listener is
            // set on it below.
            getSupportFragmentManager().executePendingTransactions();
        }
        pickerFragment.getPhotoSelectHost().setPhotoSelectListener(new PhotoSelectListener() {
            @Override
            public boolean onPhotoSelected(int photoSource, PhotoItem photoItem, int selectedCount) {
                if (fromMainActivity) {
                    // A null path skips setting a result and just finishes, so the caller gets the
                    // default RESULT_CANCELED.
                    if (chooseEditorRequest && photoItem.getPath() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("CHOOSE_REQUEST_EDITOR_PATH", photoItem.getPath());
                        PhotoPickerActivity.this.setResult(RESULT_OK, intent);
                        PhotoPickerActivity.this.finish();
                    } else {
                        PhotoPickerActivity.this.finish();
                    }
                }
                // Returns true for every selection, whether or not the activity finishes.
                return true;
            }
        });
        initBanner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home-up calls the superclass back handling directly, skipping the pager check in
        // onBackPressed above.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
