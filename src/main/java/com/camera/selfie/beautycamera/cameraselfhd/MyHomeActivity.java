/*
 * Runs the home screen: a two-column grid of feature tiles, a camera button, rate and settings
 * buttons, in-app update status views, and banner, native, popup and cross-promotion ads. A tap
 * passes a one-second click lock, then a runtime permission check, then an ad popup whose close
 * callback starts the camera, the gallery or the image picker. Picker results return to
 * onActivityResult, which reads the shared selectedType field to choose the MakeUp or Beauty
 * editor. The order in onCreate matters: adManager must exist before the ad setup, and initFields
 * builds homeAdapter before initClickListeners uses it.
 */
package com.camera.selfie.beautycamera.cameraselfhd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.adapter.FolderListAdapter;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.dialog.ExitStateHolder;
import com.camera.selfie.beautycamera.cameraselfhd.dialog.RateConfig;
import com.camera.selfie.beautycamera.cameraselfhd.beautycamera.CameraBeautyActivity;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.BeautyEditorActivity;
import com.camera.selfie.beautycamera.cameraselfhd.beautyeditor.MakeUpActivity;
import com.camera.selfie.beautycamera.cameraselfhd.item.AppInstallAdItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.DividerItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.FolderItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.ListItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.PlaceholderItem;
import com.camera.selfie.beautycamera.cameraselfhd.item.TitleItem;
import com.camera.selfie.beautycamera.cameraselfhd.notification.LocalNotificationScheduler;
import com.camera.selfie.beautycamera.cameraselfhd.utils.MediaPickerHelper;
import com.camera.selfie.beautycamera.cameraselfhd.utils.MediaScanHelper;
import com.camera.selfie.beautycamera.cameraselfhd.utils.PermissionDialog;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.CrossAdManagerUtils;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.crossads.widget.CrossIconView;
import com.core.adslib.sdk.openbeta.AdsTestUtils;
import com.core.adslib.sdk.rate.FiveStarsDialog;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;
import com.core.adslib.sdk.viewcustom.OneDialogBottomExitAdsUtils;
import com.core.adslib.sdk.viewcustom.OneNativeContainer;

import eu.dkaratzas.android.inapp.update.Constants;
import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import eu.dkaratzas.android.inapp.update.InAppUpdateStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for the three header buttons and as the handler that receives in-app
 * update status and error callbacks from inAppUpdateManager.
 */
public class MyHomeActivity extends BaseAppAdsActivity implements View.OnClickListener , InAppUpdateManager.InAppUpdateHandler {
    protected static final String TAG = MyHomeActivity.class.getSimpleName();
    private DrawerLayout drawerLayout;
    private ImageView rateImage, settingImage;
    private View topLayout;
    private String imagePath;
    private String selectedType;
    private PermissionDialog permissionRequester;
    protected LocalNotificationScheduler notificationHelper;
    private CrossIconView crossIconView;

    private OneDialogBottomExitAdsUtils exitAdsUtils;
    private AdManager adManager;

    private Activity activity;
    /**
     * Shared by the camera button and the folder tiles, so a tap on either one blocks the other
     * for the same second.
     */
    private boolean isClickLocked;

    /**
     * Permission request codes that onRequestPermissionsResult matches to decide the next step.
     * The literal codes used elsewhere are 530 for updates, 1007 for the settings screen, 1202 for
     * the picker and 1357/1358 for the editors.
     */
    int cameraRequestCode = 44;
    int galleryRequestCode = 6001;
    int storageRequestCode = 22;
    private LinearLayout updateUiLayout;
    private InAppUpdateManager inAppUpdateManager;
    private Button updateButton;
    private TextView updateAvailableText;
    private TextView availableVersionText;
    private LinearLayout updateLayout;
    private ProgressBar updateProgressBar;
    /**
     * Only exitCheckRunnable uses this handler, and that runnable sets it to null before
     * finishing.
     */
    public Handler handler = new Handler();
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day.
     */
    private int oneDayMillis = 1000 * 60 * 60 * 24;
    /**
     * Computed when the instance is constructed, not in onDestroy. If the activity is created at T
     * and destroyed at T+3h, the reminder is still set for T+24h, which is 21 hours after destroy.
     */
    private long notificationTimeMillis = Calendar.getInstance().getTimeInMillis() + oneDayMillis;

    //region Home_item
    private RecyclerView recyclerView;
    private FolderListAdapter homeAdapter;
    private List<ListItem> homeItems;

    //endregion

    //region Cross

    private CrossTrackingListenner crossTrackingListener = new CrossTrackingListenner() {
        @Override
        public void onDisplayView(String name) {
            AnalyticsTracker.logEvent(name);
        }

        @Override
        public void onClickView(String name) {
            AnalyticsTracker.logEvent(name);
        }

        @Override
        public void onCloseView(String name) {
            AnalyticsTracker.logEvent(name);
        }

        @Override
        public void onSponsoredAllClick(String fromSource) {
            AnalyticsTracker.logEvent("HOME_CLICK_SPONSORED");
            Intent intent = new Intent(activity, MyActivityCrossMoreListTracking.class);
            activity.startActivity(intent);
        }
    };
//endregion

    private void initCrossView() {
        crossIconView = findViewById(R.id.crossIconView);
        crossIconView.setListenner(crossTrackingListener);
        refreshCrossIcon();
        CrossAdManagerUtils.get().setSyncListener(new CrossAdManagerUtils.CrossAdSyncListener() {
            @Override
            public void onSyncSuccess() {
                refreshCrossIcon();
            }

            @Override
            public void onSyncFail(String error) {
                AdsTestUtils.logs("onSyncFail", error);
            }
        });
    }

    private void initFields() {
        // Must be set before initHomeList, which passes activity to the adapter and the layout
        // manager.
        activity = this;
        new MediaScanHelper(this);
        isClickLocked = false;
        // Starts as the empty string so contentEquals in onActivityResult never sees null. Left
        // empty, a picker result goes to the Beauty editor.
        selectedType = "";
        permissionRequester = new PermissionDialog(this);

        initHomeList();
    }

    /**
     * Finds the update views before the first checkForAppUpdate, so onInAppUpdateStatus always has
     * non-null views to fill. 530 is the request code that onActivityResult matches when the
     * update flow returns.
     */
    private void initInAppUpdate() {
        availableVersionText = findViewById(R.id.tv_available_version);
        updateAvailableText = findViewById(R.id.tv_update_available);
        updateLayout = findViewById(R.id.ll_update);
        updateUiLayout = findViewById(R.id.ll_update_ui);
        updateButton = findViewById(R.id.bt_update);
        updateProgressBar = findViewById(R.id.progressBarUpdate);
        inAppUpdateManager = InAppUpdateManager.Builder(this, 530);
        inAppUpdateManager.resumeUpdates(true);
        inAppUpdateManager.handler(this);
        // A flag from AdsTestUtils picks the mode. Forced updates use IMMEDIATE. Otherwise
        // FLEXIBLE is used with a custom notification, so progress is shown only through the
        // status callbacks below.
        if (AdsTestUtils.getIsforceupdate(this)) {
            inAppUpdateManager.mode(Constants.UpdateMode.IMMEDIATE);
        } else {
            inAppUpdateManager.mode(Constants.UpdateMode.FLEXIBLE);
            inAppUpdateManager.useCustomNotification(true);
        }
        inAppUpdateManager.checkForAppUpdate();
        // Bound to the same call that starts the flow, then rebound when a status arrives that
        // passes status.isDownloaded().
        updateButton.setOnClickListener(view -> inAppUpdateManager.checkForAppUpdate());
        // When the update panel is shown, checkForAppUpdate runs a second time in this method.
        if (AdsTestUtils.getIs_show_ui_update(this)) {
            updateUiLayout.setVisibility(View.VISIBLE);
            inAppUpdateManager.checkForAppUpdate();
        } else {
            updateUiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * onBackPressed shows this dialog whenever it is non-null, so after onCreate the back key
     * opens the exit dialog instead of closing the screen.
     */
    private void initExitDialog() {
        exitAdsUtils = new OneDialogBottomExitAdsUtils(this,getLifecycle(),"",crossTrackingListener);
    }

    /**
     * Builds the fixed item list in display order: four folder tiles, a divider and a section
     * title. A tile's path string is its type key, read later by the click listener.
     */
    private void initHomeList() {
        recyclerView = findViewById(R.id.recyclerView);
        homeItems = new ArrayList<>();
        homeItems.add(new FolderItem("Beauty", "Home_type_beauty", R.drawable.ic_home_beauty));
        homeItems.add(new FolderItem("MakeUp", "Home_type_makeup", R.drawable.ic_home_makeup));
        homeItems.add(new FolderItem("Creative", "Home_type_creative", R.drawable.ic_home_creative));
        homeItems.add(new FolderItem("Ads", "Home_type_ads", R.drawable.ic_home_ads_new));
        homeItems.add(new DividerItem());
        homeItems.add(new TitleItem("Slide banner"));
        homeAdapter = new FolderListAdapter(activity, homeItems);
        // Khởi tạo GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Đăng ký SpanSizeLookup để xác định SpanSize cho từng item
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Positions greater than the list size get one column. For the six items here,
                // positions 0–3 take one column each and fill two rows of two, while the divider
                // (4) and the title (5) each take a full row.
                if (homeItems.size() < position) {
                    return 1;
                }

                // Nếu item là PlaceholderItem, AppInstallAdItem, DividerItem hoặc TitleItem, đặt chiếm cả hai cột (SpanSize là 2)
                if (homeItems.get(position) instanceof PlaceholderItem ||
                        homeItems.get(position) instanceof AppInstallAdItem ||
                        homeItems.get(position) instanceof DividerItem ||
                        homeItems.get(position) instanceof TitleItem) {
                    return 2;
                }
                // Ngược lại, đặt SpanSize là 1 (chiếm một cột)
                return 1;
            }
        });
        // setLayoutManager is called before setAdapter, so the span lookup is in place when the
        // first items are laid out.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeAdapter);


    }

    private void reserved() {
    }

    /**
     * Requires homeAdapter, which initHomeList creates inside initFields. Calling this first would
     * dereference null.
     */
    private void initClickListeners() {
        findViewById(R.id.imageViewCamera).setOnClickListener(this);
        findViewById(R.id.imageViewSetting).setOnClickListener(this);
        findViewById(R.id.imageViewRate).setOnClickListener(this);
        homeAdapter.setOnFolderActionListener(new FolderListAdapter.OnFolderActionListener() {
            @Override
            public void onFolderClick(int position, FolderItem item) {
                // selectedType is set only after the click lock is checked, so a tap dropped by
                // the lock leaves it. onActivityResult later reads it to choose between the
                // MakeUp and Beauty editors.
                if (isClickLocked) return;
                selectedType = item.getPath();
                isClickLocked = true;
                // The lock is cleared by a message posted to recyclerView's queue after 1000 ms.
                // Taps within that second return early.
                recyclerView.postDelayed(() -> isClickLocked = false, 1000);
                // The branches compare selectedType with the type keys set in initHomeList. Beauty
                // and MakeUp go through openImagePicker, and Creative goes through openGallery.
                // Each of these first resets the ad counters.
                if (selectedType == "Home_type_beauty") {
                    AnalyticsTracker.logEvent("HOME_CLICK_BEAUTY");
                    ConstantAds.resetAllCount();
                    openImagePicker();
                } else if (selectedType == "Home_type_makeup") {
                    AnalyticsTracker.logEvent("HOME_CLICK_MAKEUP");
                    ConstantAds.resetAllCount();
                    openImagePicker();
                } else if (selectedType == "Home_type_creative") {
                    AnalyticsTracker.logEvent("HOME_CLICK_MYCREATE");
                    ConstantAds.resetAllCount();
                    openGallery();
                } else if (selectedType.contentEquals("Home_type_ads")) {
                    AnalyticsTracker.logEvent("HOME_CLICK_STOREAPP");
                    // If a cross more-apps list has been loaded, it opens the in-app list screen;
                    // otherwise AppActions opens the developer's store page.
                    if (CrossAdManagerUtils.get().getCrossMoreApp() != null) {
                        Intent intent = new Intent(MyHomeActivity.this, MyActivityCrossMoreListTracking.class);
                        startActivity(intent);
                    } else {
                        AppActions.openDeveloperStore(activity);
                    }

                }
            }

            @Override
            public void onSectionClick(int position) {
                selectedType = "Home_type_makeup";
                AnalyticsTracker.logEvent("HOME_CLICK_MAKEUP_NEW");
                ConstantAds.resetAllCount();
                openImagePicker();
            }
        });
    }

    /**
     * Only creates the scheduler. The alarm itself is set in onDestroy, which requires
     * notificationHelper to be non-null by then.
     */
    private void scheduleNotification() {
        notificationHelper = new LocalNotificationScheduler(this);
    }

    private void initPopupAds() {
        // adManager is created at the start of onCreate, which is required because this
        // dereferences it.
        adManager.initPopupOpenDiscard();
    }

    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed, so the drawer cannot be swiped open. onBackPressed still checks for an
        // open drawer first.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        settingImage = findViewById(R.id.imageViewSetting);
        rateImage = findViewById(R.id.imageViewRate);
        topLayout = findViewById(R.id.llview_top);

    }

    private void openCameraIfPermitted() {
        // Runtime permissions exist only from API 23 (M). Below that they are granted at install,
        // so the popup is shown directly. When the check fails, a dialog is shown and the flow
        // continues in onRequestPermissionsResult with code 44.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraPermissions()) {
                showCameraPopup();
            }
        } else {
            showCameraPopup();
        }
    }

    private void openImagePicker() {
        // Same gate as the camera, but for storage. A failed check continues in
        // onRequestPermissionsResult with code 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkStoragePermissions()) {
                showImagePickerAds();
            }
        } else {
            showImagePickerAds();
        }
    }

    private void showImagePickerAds() {
        // The picker is started only from onAdsClose, with request code 1202, which
        // onActivityResult handles. onAdOpened counts each shown popup in
        // ConstantAds.countDiscard.
        adManager.showPopupOpenWithCacheFANTypeDiscard(new OnAdsPopupListenner() {
            @Override
            public void onAdsClose() {
                MediaPickerHelper.chooseImage(MyHomeActivity.this, 1202);
            }

            @Override
            public void onAdOpened() {
                ConstantAds.countDiscard++;
            }

            @Override
            public void onPreloadIfNeed() {

            }
        });
    }

    /**
     * Collects only the permissions not yet granted. For example, if both storage permissions are
     * granted and the camera is denied, the list is [CAMERA], the method returns false and shows
     * dialog type 3. The callback named onOkClicked opens this app's system settings page with
     * code 1007. onSettingsClicked requests just the missing permissions with cameraRequestCode.
     */
    private boolean checkCameraPermissions() {
        boolean canOpenCamera = true;
        int readStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraResult = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        // The listener captures this list, so the request asks for exactly the permissions found
        // missing at check time.
        List<String> permissions = new ArrayList<>();
        if (readStorage != PackageManager.PERMISSION_GRANTED)
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeStorage != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (cameraResult != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);
        if (!permissions.isEmpty()) {
            canOpenCamera = false;
            permissionRequester.show(3, new PermissionDialog.PermissionListener() {
                @Override
                public void onOkClicked() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1007);
                }

                @Override
                public void onSettingsClicked() {
                    ActivityCompat.requestPermissions(MyHomeActivity.this, permissions.toArray(new String[permissions.size()]), cameraRequestCode);
                }
            });
        }

        return canOpenCamera;
    }

    /**
     * Checks read and write storage, shows dialog type 2 when either is missing, and requests with
     * galleryRequestCode (6001) so that a grant opens the gallery.
     */
    private boolean checkGalleryPermissions() {
        boolean canOpenGallery = true;
        int readGalleryStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeGalleryStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> galleryPermissions = new ArrayList<>();
        if (readGalleryStorage != PackageManager.PERMISSION_GRANTED)
            galleryPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeGalleryStorage != PackageManager.PERMISSION_GRANTED)
            galleryPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!galleryPermissions.isEmpty()) {
            canOpenGallery = false;
            permissionRequester.show(2, new PermissionDialog.PermissionListener() {
                @Override
                public void onOkClicked() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1007);
                }

                @Override
                public void onSettingsClicked() {
                    ActivityCompat.requestPermissions(MyHomeActivity.this, galleryPermissions.toArray(new String[galleryPermissions.size()]), galleryRequestCode);
                }
            });
        }

        return canOpenGallery;
    }

    /**
     * Performs the same check as checkGalleryPermissions. The only difference is
     * storageRequestCode (22), which makes a grant continue to the image picker instead of the
     * gallery.
     */
    private boolean checkStoragePermissions() {
        boolean canOpenStorage = true;
        int readGalleryStorage = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeGalleryStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> galleryPermissions = new ArrayList<>();
        if (readGalleryStorage != PackageManager.PERMISSION_GRANTED)
            galleryPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeGalleryStorage != PackageManager.PERMISSION_GRANTED)
            galleryPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!galleryPermissions.isEmpty()) {
            canOpenStorage = false;
            permissionRequester.show(2, new PermissionDialog.PermissionListener() {
                @Override
                public void onOkClicked() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent, 1007);
                }

                @Override
                public void onSettingsClicked() {
                    ActivityCompat.requestPermissions(MyHomeActivity.this, galleryPermissions.toArray(new String[galleryPermissions.size()]), storageRequestCode);
                }
            });
        }

        return canOpenStorage;
    }

    private void openGallery() {
        // The else-if condition is the exact complement of the if, so exactly one branch runs.
        // Both branches start MyGalleryActivity only after the popup closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkGalleryPermissions()) {
                adManager.showPopupOpenWithCacheFANTypeDiscard(new OnAdsPopupListenner() {
                    @Override
                    public void onAdsClose() {
                        startActivity(new Intent(MyHomeActivity.this, MyGalleryActivity.class));
                    }

                    @Override
                    public void onAdOpened() {
                        ConstantAds.countDiscard++;
                    }

                    @Override
                    public void onPreloadIfNeed() {

                    }
                });
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //permissions granted.
            adManager.showPopupOpenWithCacheFANTypeDiscard(new OnAdsPopupListenner() {
                @Override
                public void onAdsClose() {
                    startActivity(new Intent(MyHomeActivity.this, MyGalleryActivity.class));
                }

                @Override
                public void onAdOpened() {
                    ConstantAds.countDiscard++;
                }

                @Override
                public void onPreloadIfNeed() {

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // This is a separate if, not part of the chain below, so a 1001 result also falls through
        // to the chain. A toast shows only the first selected path.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ArrayList<String> selectedImagePaths = MediaPickerHelper.getSelectedImagePaths(RESULT_OK, intent);
            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                Toast.makeText(activity, "Collage path " + selectedImagePaths.get(0), Toast.LENGTH_LONG).show();
            }
        }

        // A canceled update flow triggers another update check. Other result codes for 530 are
        // ignored.
        if (requestCode == 530) {
            if (resultCode == RESULT_CANCELED) {
                inAppUpdateManager.checkForAppUpdate();
                AdsTestUtils.logs(TAG, "Update flow failed! Result code: " + resultCode);
            }
        } else if (requestCode == 1007) {

        } else if (resultCode == RESULT_OK && (requestCode == 1357 || requestCode == 1358)) {
        } else if (requestCode == 1202 && resultCode == RESULT_OK) {
            imagePath = MediaPickerHelper.getSelectedImagePath(resultCode, intent);
            if (imagePath != null) {
                // onActivityResult runs on the main thread, so runOnUiThread runs the block at
                // once.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any type other than the MakeUp key, including Beauty and the initial
                        // empty string, goes to the Beauty editor with code 1357. MakeUp uses code
                        // 1358, and both results are ignored on return.
                        if (selectedType.contentEquals("Home_type_makeup")) {
                            Intent intent = new Intent(activity, MakeUpActivity.class);
                            intent.putExtra("imagePath", imagePath);
                            launchForResult(intent, 1358);
                        } else {
                            Intent intent = new Intent(activity, BeautyEditorActivity.class);
                            intent.putExtra("imagePath", imagePath);
                            launchForResult(intent, 1357);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Checks in this order: close an open drawer, else show the exit dialog, else fall back to
        // the default back action.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))  drawerLayout.closeDrawers();
        else if(exitAdsUtils != null) {
            exitAdsUtils.showDialog();
        } else super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewCamera:
                // Only the camera button uses the click lock. The rate and settings buttons
                // respond to every tap.
                if (isClickLocked) return;
                isClickLocked = true;
                recyclerView.postDelayed(() -> isClickLocked = false, 1000);
                AnalyticsTracker.logEvent("HOME_CLICK_CAMERA");
                ConstantAds.resetAllCount();
                openCameraIfPermitted();

                break;
            case R.id.imageViewRate:
                AnalyticsTracker.logEvent("HOME_CLICK_RATESTAR");
                onRateClick(activity);
                break;
            case R.id.imageViewSetting:
                AnalyticsTracker.logEvent("HOME_CLICK_FEEDBACK");
                startActivity(new Intent(activity, MySettingsActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes are made before super.onCreate and setContentView, because a window
        // feature cannot be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Created before any init method, because initAds, the popup helpers and onResume all use
        // adManager.
        adManager = new AdManager(this, getLifecycle(), crossTrackingListener);

        AnalyticsTracker.logEvent("SCREEN_HOME");
        scheduleNotification();
        initFields();
        initInAppUpdate();
        initViews();
        initClickListeners();
        reserved();

        initAds();
        initCrossView();
    }

    @Override
    protected void onDestroy() {
        ConstantAds.destroyAds();
        FiveStarsDialog.restartCountShowRate();
        Log.v("LocalNoti", "oNDestroy");
        // The trigger time is fixed at construction, so each destroyed instance sets the reminder
        // for one day after that instance was created.
        notificationHelper.startAlarm(notificationTimeMillis, "Camera Selfie Beauty", "I miss you!", R.drawable.ic_launcher_196, R.drawable.ic_launcher_196);
        super.onDestroy();
    }

    /**
     * The context argument is ignored; the dialog is always shown on this activity.
     */
    public void onRateClick(Context context) {
        showRateDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event, with repeat count 0, triggers onBackPressed. If that
        // throws, the activity is finished directly. The event is then still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            try {
                onBackPressed();
            } catch (Exception e2) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsTestUtils.logs("Main onPause");
    }

    /**
     * Reads the current grant state of each permission instead of the grantResults array. An empty
     * array would return true, which is why every caller checks the length first.
     */
    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants lead to different next steps. Gallery (6001) and storage (22) start their screens
        // directly with no ad popup. Camera (44) goes through showCameraPopup, which shows the ad
        // first.
        if (requestCode == galleryRequestCode) {
            // Every requested permission is rechecked.
            if (permissions.length > 0 && allGranted(permissions))
                startActivity(new Intent(this, MyGalleryActivity.class));
            else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == storageRequestCode) {
            if (permissions.length > 0 && allGranted(permissions))
                MediaPickerHelper.chooseImage(this, 1202);
            else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == cameraRequestCode) {
            if (permissions.length > 0 && allGranted(permissions)) {
                showCameraPopup();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsTestUtils.logs("Main onResume");
        // Reloads the popup ad each time the screen returns to the foreground, so the next tap has
        // a fresh ad ready.
        if (adManager != null) {
            adManager.reloadAdsOpenDiscard();
        }
    }

    /**
     * Polls ExitStateHolder every 100 ms. Once the flag is set, it clears the flag, drops its own
     * callbacks, nulls itself and the handler, and finishes the activity. After that it must not
     * run again, because handler is null.
     */
    public Runnable exitCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (ExitStateHolder.getEnabled()) {
                ExitStateHolder.setEnabled(false);
                handler.removeCallbacks(exitCheckRunnable);
                exitCheckRunnable = null;
                handler = null;
                finish();
            } else {
                // Reposts this same instance, so the check repeats about ten times a second until
                // the flag turns true.
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AdsTestUtils.logs("Main onUserInteraction");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        AdsTestUtils.logs("Main onUserLeaveHint");
    }


    private void showRateDialog() {
        // Passes 0 as the second argument and reads the support email from RateConfig and the app
        // name from resources.
        FiveStarsDialog.forceShowDialogRateApp(this, 0, RateConfig.supportEmail, getResources().getString(R.string.app_name));
    }

    private void showCameraPopup() {
        // The camera starts only after the popup closes, which is why a granted camera permission
        // also goes through this method.
        adManager.showPopupOpenWithCacheFANTypeDiscard(new OnAdsPopupListenner() {
            @Override
            public void onAdsClose() {
                CameraBeautyActivity.launch(MyHomeActivity.this);
                System.gc();
            }

            @Override
            public void onAdOpened() {
                ConstantAds.countDiscard++;
            }

            @Override
            public void onPreloadIfNeed() {

            }
        });
    }

    /**
     * Banner and native ads are set up first, then the exit dialog, then the popup ad. Everything
     * here depends on adManager from onCreate.
     */
    private void initAds() {
        initBannerAd();
        initNativeAd();
        initExitDialog();
        initPopupAds();
    }

    private void initBannerAd() {
        OneBannerContainer bannerContainer = findViewById(R.id.ad_view_container);
        // The banner is placed in the container's inner frame, and the outer container is passed
        // along with it.
        adManager.initBannerHome(bannerContainer, bannerContainer.getFrameContainer());
    }

    private void initNativeAd() {
        OneNativeContainer nativeContainer = findViewById(R.id.ad_view_container_native);
        // Two native layouts are supplied: the first for Google ads and the second for Facebook
        // ads.
        adManager.initNativeTopHome(nativeContainer, R.layout.layout_adsnative_google1, R.layout.layout_adsnative_facebook1);
        nativeContainer.getCrossNativeView().setTagAd(false);
    }

    private void refreshCrossIcon() {
        // Reads the latest home icon data each time, so calling this after a sync shows the
        // updated promotion.
        crossIconView.initCrossIcon(CrossAdManagerUtils.get().getCrossIconHome());
    }

    /**
     * Every editor launch goes through here, so editor results return to onActivityResult with the
     * code given.
     */
    private void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        System.gc();
    }

    @Override
    public void onInAppUpdateError(int code, Throwable error) {
        // Errors are only logged. The update views keep their last state.
        AdsTestUtils.logs(TAG, "code: " + code + "error " + error);
    }

    /**
     * Views are updated on every status. The progress bar shows only while downloading, and the
     * version and availability texts are refreshed. When the status reports downloaded, the button
     * is relabeled.
     */
    @Override
    public void onInAppUpdateStatus(InAppUpdateStatus status) {
        updateProgressBar.setVisibility(status.isDownloading() ? View.VISIBLE : View.GONE);
        availableVersionText.setText(String.format("Available version code: %d", status.availableVersionCode()));
        updateAvailableText.setText(String.format("Update available: %s", String.valueOf(status.isUpdateAvailable())));
        if (status.isDownloaded()) {
            updateButton.setText("Complete Update");
            updateButton.setOnClickListener(view -> inAppUpdateManager.completeUpdate());
        }
    }

}
