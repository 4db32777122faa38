/*
 * Runs the beauty editor screen. A background task loads the image named by the intent's
 * "imagePath" extra, scales it down to the screen width and rotates it by its EXIF orientation.
 * initViews then wires the tool tabs and starts a second task that fills the public static face
 * landmark fields. Each tool button opens another activity for a result, and a returned image,
 * read back from internal storage, replaces sourceBitmap. The effect list runs a GPU lookup filter
 * from sourceBitmap into currentBitmap, while shapes mode shows a sticker background that can be
 * tinted. Done writes one of these bitmaps to the gallery and shows an interstitial before opening
 * the saved image.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.AppActions;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FaceEditView;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FacePoint;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.RecyclerItemClickListener;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ColorCircleAdapter;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageRotator;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.camera.selfie.beautycamera.cameraselfhd.utils.MediaScanHelper;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.openbeta.AdsTestUtils;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;
import com.core.adslib.sdk.viewcustom.OneDialogBottomDiscardAdsUtils;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BeautyEditorActivity extends BaseAppAdsActivity implements View.OnClickListener {
    /**
     * Name under which initViews writes the loaded bitmap to internal storage as a jpg.
     */
    public static String tempFileName="BeautyEditTemp";
    /**
     * Intent extra key whose string value loadResultBitmap uses as the internal-storage name of
     * the image a tool activity returns.
     */
    public static String tempBitmapExtra = "TEMP_BITMAP_INTENT";
    /**
     * Selected list positions, where 0 means no effect or no sticker. The Done listener compares
     * both with 0 to decide which bitmap to save.
     */
    private int effectSelectedIndex = 0, shapesSelectedIndex = 0;
    private FrameLayout shapesBackground;
    private RecyclerView shapesList, effectList;
    private ColorCircleAdapter shapesAdapter, effectAdapter;
    private LinearLayout doneButton, shapesEditButton, editButton;
    /**
     * These are boxed Booleans, so they are null until initState sets them to false. Code that
     * unboxes them, such as onClick reading shapeMode, depends on initState having run first.
     */
    private Boolean isBitmapCached, shapeMode;
    /**
     * backgroundResId is the drawable of the current sticker, 0 until one is picked. selectedColor
     * holds the last colour-picker choice. The three tab colours are read from resources in
     * initTabViews.
     */
    private int backgroundResId, selectedColor, activeColor, activeColorNew, deactiveColor, screenWidth;
    private View backButton, shapesColorButton, shapeView;
    /**
     * sourceBitmap is the latest committed image. currentBitmap is either sourceBitmap itself or a
     * filtered copy of it. colorBitmap is the tinted sticker, and shapeBitmap is the drawing-cache
     * capture of the shape screen.
     */
    private Bitmap sourceBitmap, currentBitmap, colorBitmap, shapeBitmap;
    private TextView editorLabel, shapesEditLabel, editLabel;
    private ImageView editorImage, shapesEditIcon, editIcon;
    private RelativeLayout shapeParentLayout, shapeScreen;
    private LinearLayout scrollLayout;
    public Uri imageUri;
    private Activity activity;
    private jp.co.cyberagent.android.gpuimage.GPUImageFilter gpuFilter;
    private jp.co.cyberagent.android.gpuimage.GPUImage gpuImageManager;
    /**
     * Becomes true after the first colour-picker OK. From then on every newly picked sticker is
     * tinted with selectedColor instead of being shown plain.
     */
    private boolean shapeColorApplied;
    private MediaScanHelper imageStorageHelper;

    private FrameLayout imageFrame;
    private LinearLayout blemishButton;
    private LinearLayout whittenButton;
    private TextView foundationLabel;
    private LinearLayout foundationButton;
    private ImageView foundationIcon;
    private ImageView whittenIcon;
    private TextView whittenLabel;
    private ImageView eyesIcon;
    private TextView eyesLabel;
    private LinearLayout eyesButton;
    private LinearLayout lipsButton;
    private LinearLayout blushButton;
    private LinearLayout blurButton;

    private TextView lipsLabel;
    private TextView blushLabel;
    private TextView blurLabel;
    private TextView blemishLabel;
    private ImageView lipsIcon;
    private ImageView blushIcon;
    private ImageView blurIcon;
    private ImageView blemishIcon;

    /**
     * Static, so each new toast cancels the previous one even when it came from an earlier
     * instance of this activity.
     */
    private static Toast currentToast;
    /**
     * Spinner created by BitmapLoadTask and dismissed by FaceDetectTask or by the load-failure
     * paths. SaveImageTask uses its own field of the same name.
     */
    private AlertDialog progressDialog;

    /**
     * Request codes are assigned in the constructor. onActivityResult also compares them against
     * the result code to decide whether a tool returned an image.
     */
    public static int blemishRequestCode;
    public static int colorRequestCode;
    public static int eyesRequestCode;
    public static int blurRequestCode;
    public static int whittenRequestCode;
    public static int faceTuneRequestCode;
    public static int shapeRequestCode;
    /**
     * Face data written by FaceDetectTask. When several faces are found, the bounds and faceRect
     * end up holding the last face, while the landmark list collects the points of all faces, with
     * the FacePoint index restarting at 0 for each face.
     */
    public static List<FacePoint> faceLandmarkList = null;
    public static int[] faceBounds = null;
    public static Rect faceRect = null;
    /**
     * Path of the landmark model file. FaceDetectTask sets it before copyLandmarkModel writes to
     * it.
     */
    String dataFilePath;
    /**
     * Sent as the "isBlushChecked" extra, so the three makeup buttons can share LipColorActivity
     * and colorRequestCode.
     */
    public enum MakeupType {
        LIPCOLOR, BLUSH, FOUNDATION
    }

    // ads
    private AdManager adManager;
    private OneDialogBottomDiscardAdsUtils discardDialogUtils;

    /**
     * Each new instance writes the same values into the static request codes.
     */
    public BeautyEditorActivity() {
        blemishRequestCode = 300;
        colorRequestCode = 200;
        eyesRequestCode = 100;
        blurRequestCode = 400;
        whittenRequestCode = 500;
        faceTuneRequestCode = 600;
        shapeRequestCode = 700;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facetune_editor);
        activity = this;
        // The static face data and chosen filter id are replaced on each creation, so results from
        // an earlier editor do not carry over. FaceDetectTask fills the face data.
        ShapesActivity.selectedFilterId = -1;
        faceLandmarkList = new ArrayList<>();
        faceBounds = new int[4];
        faceRect = new Rect();
        new ImageStorage();
        imageStorageHelper = new MediaScanHelper(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Used both to cap the loaded bitmap's size and to make the shape screen square.
        screenWidth = metrics.widthPixels;
        AnalyticsTracker.logEvent("SCREEN_BEAUTY");
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            // The same string is parsed again inside BitmapLoadTask. imageUri is kept public on
            // the activity.
            imageUri = Uri.parse(imagePath);
            new BitmapLoadTask().execute(imagePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutBlemish:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_BLEMISH");
                selectBlemishTab();
                startActivityForResult(new Intent(BeautyEditorActivity.this, BlemishActivity.class), blemishRequestCode);
                break;
            case R.id.layoutLips:
            {
                AnalyticsTracker.logEvent("BEAUTY_CLICK_LIPS");
                selectLipsTab();
                Intent mIntent = new Intent(BeautyEditorActivity.this, LipColorActivity.class);
                mIntent.putExtra("isBlushChecked", MakeupType.LIPCOLOR);
                startActivityForResult(mIntent, colorRequestCode);
                break;
            }
            case R.id.layoutBlush:
            {
                AnalyticsTracker.logEvent("BEAUTY_CLICK_BLUSH");
                selectBlushTab();
                Intent mIntent = new Intent(BeautyEditorActivity.this, LipColorActivity.class);
                mIntent.putExtra("isBlushChecked", MakeupType.BLUSH);
                startActivityForResult(mIntent, colorRequestCode);
                break;
            }
            case R.id.layoutEyes:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_EYES");
                selectEyesTab();
                startActivityForResult(new Intent(BeautyEditorActivity.this, EyeColorActivity.class), eyesRequestCode);
                break;
            case R.id.layoutWhitten:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_WHITTEN");
                selectWhittenTab();
                startActivityForResult(new Intent(BeautyEditorActivity.this, WhittenTeethActivity.class), whittenRequestCode);
                break;
            case R.id.layoutBlur:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_BLUR");
                selectBlurTab();
                startActivityForResult(new Intent(BeautyEditorActivity.this, BlurActivity.class), blurRequestCode);
                break;
            case R.id.layoutFoundation:
            {
                AnalyticsTracker.logEvent("BEAUTY_CLICK_FOUNDATION");
                selectFoundationTab();
                Intent mIntent = new Intent(BeautyEditorActivity.this, LipColorActivity.class);
                mIntent.putExtra("isBlushChecked", MakeupType.FOUNDATION);
                startActivityForResult(mIntent, colorRequestCode);
                break;
            }
            case R.id.factune_shapes_color:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_SHAPE_COLORCHOICE");
                showColorPicker();
                break;
            case R.id.facetuneditor_back_btn:
                onBackPressed();
                break;
            case R.id.shapesEdit:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_SHAPE");
                selectShapesTab();
                // shapeMode stays true for the rest of this activity once the shapes tab has been
                // opened. After that, the effects tab keeps the shape screen visible instead of
                // the plain editor image.
                shapeMode = true;
                shapesColorButton.setVisibility(View.VISIBLE);
                shapeScreen.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.VISIBLE);
                shapesList.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                editorImage.setVisibility(View.GONE);
                break;
            case R.id.facetune_edit:
                AnalyticsTracker.logEvent("BEAUTY_CLICK_EFFECT");
                selectEditTab();
                // In shape mode the effect list is shown over the square shape screen. Otherwise
                // the shape screen is hidden and editorImage shows the result.
                if (shapeMode) {
                    shapesColorButton.setVisibility(View.GONE);
                    shapeScreen.setVisibility(View.VISIBLE);
                    shapesList.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.VISIBLE);
                    editorImage.setVisibility(View.GONE);
                } else {
                    shapesColorButton.setVisibility(View.GONE);
                    shapeScreen.setVisibility(View.GONE);
                    shapesList.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    effectList.setVisibility(View.VISIBLE);
                    editorImage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Each of the seven tool-tab selectors paints its own icon and label with activeColor and the
     * other six with deactiveColor. Each one also greys out the shapes and edit pair, so only one
     * tab across both rows looks active.
     */
    private void selectWhittenTab() {

        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(activeColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(activeColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);

    }

    private void selectBlurTab() {
        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(activeColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(activeColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);

    }

    private void selectFoundationTab() {

        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(activeColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(activeColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);

    }

    private void selectLipsTab() {

        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(activeColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(activeColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);
    }

    private void selectEyesTab(){
        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(activeColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(activeColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);
    }

    private void selectBlushTab(){
        blemishIcon.setColorFilter(deactiveColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(activeColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(deactiveColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(activeColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);
    }

    private void selectBlemishTab(){
        blemishIcon.setColorFilter(activeColor);
        lipsIcon.setColorFilter(deactiveColor);
        blushIcon.setColorFilter(deactiveColor);
        blurIcon.setColorFilter(deactiveColor);
        foundationIcon.setColorFilter(deactiveColor);
        whittenIcon.setColorFilter(deactiveColor);
        eyesIcon.setColorFilter(deactiveColor);

        blemishLabel.setTextColor(activeColor);
        lipsLabel.setTextColor(deactiveColor);
        eyesLabel.setTextColor(deactiveColor);
        blushLabel.setTextColor(deactiveColor);
        blurLabel.setTextColor(deactiveColor);
        foundationLabel.setTextColor(deactiveColor);
        whittenLabel.setTextColor(deactiveColor);
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);
    }

    /**
     * Touches only the bottom shapes/edit pair and uses activeColorNew. The tool tabs keep
     * whatever colours they had.
     */
    private void selectEditTab(){
        shapesEditIcon.setColorFilter(deactiveColor);
        shapesEditLabel.setTextColor(deactiveColor);
        editIcon.setColorFilter(activeColorNew);
        editLabel.setTextColor(activeColorNew);
    }

    private void selectShapesTab() {
        shapesEditIcon.setColorFilter(activeColorNew);
        shapesEditLabel.setTextColor(activeColorNew);
        editIcon.setColorFilter(deactiveColor);
        editLabel.setTextColor(deactiveColor);
    }

    /**
     * Must run before any select*Tab call, because it loads the three colours and finds every icon
     * and label those methods paint. It ends by highlighting the blemish tab as the default.
     */
    private void initTabViews() {
        Typeface font = Typeface.createFromAsset(getAssets(), BeautyAssets.fontPath);
        activeColor = getResources().getColor(R.color.drawable_active);
        activeColorNew = getResources().getColor(R.color.drawable_active_new);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);

        blemishIcon = (ImageView)findViewById(R.id.img_blemish);
        eyesIcon = (ImageView)findViewById(R.id.img_eyes);
        lipsIcon = (ImageView)findViewById(R.id.img_lips);
        blushIcon = (ImageView)findViewById(R.id.img_blush);
        blurIcon = (ImageView)findViewById(R.id.img_blur);
        whittenIcon = (ImageView)findViewById(R.id.img_whitten);
        foundationIcon = (ImageView)findViewById(R.id.img_foundation);

        blemishLabel = (TextView)findViewById(R.id.txt_blemish);
        blemishLabel.setTypeface(font);
        eyesLabel = (TextView)findViewById(R.id.txt_eyes);
        eyesLabel.setTypeface(font);
        lipsLabel = (TextView)findViewById(R.id.txt_lips);
        lipsLabel.setTypeface(font);
        blushLabel = (TextView)findViewById(R.id.txt_blush);
        blushLabel.setTypeface(font);
        blurLabel = (TextView)findViewById(R.id.txt_blur);
        blurLabel.setTypeface(font);
        whittenLabel = (TextView)findViewById(R.id.txt_whitten);
        whittenLabel.setTypeface(font);
        editorLabel = (TextView)findViewById(R.id.txt_editor);
        editorLabel.setTypeface(font);
        foundationLabel = (TextView)findViewById(R.id.txt_foundation);
        foundationLabel.setTypeface(font);
        editIcon = (ImageView)findViewById(R.id.img_edit);
        shapesEditIcon = (ImageView)findViewById(R.id.img_shapesEdit);
        editLabel = (TextView)findViewById(R.id.txt_edit);
        editLabel.setTypeface(font);
        shapesEditLabel = (TextView)findViewById(R.id.txt_shapesEdit);
        shapesEditLabel.setTypeface(font);
        selectBlemishTab();

    }

    /**
     * adManager has to be created first, because the banner and popup setup both call into it.
     */
    private void initAds() {
        adManager = new AdManager(this, getLifecycle(), crossTrackingListener);
        initBannerAd();
        initPopupAd();
        initDiscardDialog();
    }

    private void initBannerAd() {
        OneBannerContainer adViewContainer = findViewById(R.id.ad_view_container);
        adManager.initBannerOther(adViewContainer, adViewContainer.getFrameContainer());
    }

    /**
     * The dialog's confirm listener logs the event and exits through exitEditor, which deletes the
     * working pictures folder.
     */
    private void initDiscardDialog() {
        discardDialogUtils = new OneDialogBottomDiscardAdsUtils(this, getLifecycle(),
                getResources().getString(R.string.str_quit_without_saving), crossTrackingListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.logEvent("BEAUTY_CLICK_BACK");
                        exitEditor(BeautyEditorActivity.this);
                    }
                });
    }

    /**
     * Forwards every ad display, click, close and sponsored-click event to analytics under the
     * string the ad library supplies.
     */
    private CrossTrackingListenner crossTrackingListener = new CrossTrackingListenner() {
        @Override
        public void onDisplayView(String value) {
            AnalyticsTracker.logEvent(value);
        }

        @Override
        public void onClickView(String value) {
            AnalyticsTracker.logEvent(value);
        }

        @Override
        public void onCloseView(String value) {
            AnalyticsTracker.logEvent(value);
        }

        @Override
        public void onSponsoredAllClick(String value) {
            AnalyticsTracker.logEvent(value);
        }
    };

    /**
     * Resets the editing flags, builds the GPU image helper and both horizontal lists, then adds a
     * FaceEditView for sourceBitmap to the image frame. initViews calls it after the load has
     * produced a non-null bitmap.
     */
    private void initState() {
        shapeColorApplied = false;
        shapeBitmap = null;
        isBitmapCached = false;

        shapeMode = false;
        backgroundResId = 0;
        currentBitmap = null;
        gpuImageManager = new jp.co.cyberagent.android.gpuimage.GPUImage(this);

        shapeView = null;

        shapeParentLayout = (RelativeLayout) findViewById(R.id.facetuneshapeparentLayout);
        shapeScreen = (RelativeLayout) findViewById(R.id.facetune_shape_screen);
        imageFrame = (FrameLayout) findViewById(R.id.facetuneimg_frame);
        shapesBackground = (FrameLayout) findViewById(R.id.facetuneshapes_background);
        scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
        // The bottom list area stays hidden until the shapes or edit tab is chosen, and
        // onActivityResult hides it again.
        scrollLayout.setVisibility(View.GONE);
        shapesColorButton = findViewById(R.id.factune_shapes_color);
        shapesList = (RecyclerView) findViewById(R.id.shapesRecyclerView);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapesList.setLayoutManager(horizontalLayoutManagaer);

        effectList = (RecyclerView) findViewById(R.id.effectRecyclerView);
        LinearLayoutManager efflayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(efflayoutManagaer);

        shapesEditButton = (LinearLayout) findViewById(R.id.shapesEdit);
        shapesEditButton.setOnClickListener(this);
        editButton = (LinearLayout) findViewById(R.id.facetune_edit);
        editButton.setOnClickListener(this);

        shapesColorButton.setOnClickListener(this);
        setupShapesList();
        setupEffectList();
        // The shape screen height is set to the screen width, which makes a square area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)  shapeScreen.getLayoutParams();
        params.height = screenWidth;
        params.addRule(RelativeLayout.CENTER_IN_PARENT
                , RelativeLayout.TRUE);
        shapeScreen.setLayoutParams(params);
        if(sourceBitmap!=null) {
            currentBitmap = sourceBitmap;
            FaceEditView faceOverlayView = new FaceEditView(this, currentBitmap);
            imageFrame.addView(faceOverlayView);
        }else
            showToast("unsupported image file");

    }

    private void initPopupAd() {
        adManager.initPopupInApp();
    }

    /**
     * Runs once the loaded bitmap is ready. It saves a temp copy, binds views, installs listeners,
     * sets up ads and starts face detection. If any step throws, the spinner is dismissed, a toast
     * is shown and the activity finishes without a Done listener.
     */
    private void initViews() {
        try {
            // Stores the loaded image under tempFileName before anything else touches it.
            ImageStorage.saveBitmapToInternal(this, sourceBitmap, tempFileName, "jpg");
            editorImage = (ImageView) findViewById(R.id.editor_image_view);
            doneButton = (LinearLayout) findViewById(R.id.facetuneditor_done_btn);
            backButton = findViewById(R.id.facetuneditor_back_btn);
            backButton.setOnClickListener(this);

            editorImage.setImageBitmap(sourceBitmap);
            initTabViews();
            initState();

            blemishButton = (LinearLayout) findViewById(R.id.layoutBlemish);
            lipsButton = (LinearLayout) findViewById(R.id.layoutLips);
            eyesButton = (LinearLayout) findViewById(R.id.layoutEyes);
            blushButton = (LinearLayout) findViewById(R.id.layoutBlush);
            whittenButton = (LinearLayout) findViewById(R.id.layoutWhitten);
            blurButton = (LinearLayout) findViewById(R.id.layoutBlur);
            foundationButton = (LinearLayout) findViewById(R.id.layoutFoundation);
            blemishButton.setOnClickListener(this);
            lipsButton.setOnClickListener(this);
            eyesButton.setOnClickListener(this);
            blushButton.setOnClickListener(this);
            whittenButton.setOnClickListener(this);
            blurButton.setOnClickListener(this);
            foundationButton.setOnClickListener(this);
            initAds();

            // Detection runs in the background. Its onPostExecute dismisses the spinner that
            // BitmapLoadTask opened, so the spinner covers loading and detection together.
            new FaceDetectTask().execute();

         } catch (Exception e) {
            progressDialog.dismiss();
            showToast("unsupported image file");
            finish();
            return;
        }

         doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.logEvent("BEAUTY_CLICK_SAVE");
                // Worked cases: both indices 0 saves sourceBitmap. A shape index of 0 with effect
                // 3 saves the filtered currentBitmap. Shape index 2 captures the shape screen and
                // saves that capture, whatever the effect index is.
                if (shapesSelectedIndex == 0 && effectSelectedIndex == 0) {
                     if (sourceBitmap != null) {
                         new SaveImageTask().execute(sourceBitmap);
                     }
                } else {

                     if (shapesSelectedIndex == 0) {
                         new SaveImageTask().execute(currentBitmap);
                     } else {
                         captureShapeBitmap();
                         new SaveImageTask().execute(shapeBitmap);
                     }
                }
             }
        });
    }

    /**
     * Streams the landmark model from raw resources into dataFilePath in 4096-byte chunks. The
     * try-with-resources closes both streams whether or not the copy succeeds.
     */
    private void copyLandmarkModel() {
        try (InputStream is = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
             FileOutputStream fos = new FileOutputStream(dataFilePath)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            // read returns -1 at end of stream, and the loop also stops on a 0-byte read.
            while((bytesRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A partial copy is removed, so the next detection copies the model again.
            new File(dataFilePath).delete();
        }
    }

    /**
     * Runs the dlib face detector on sourceBitmap and fills the static face fields. Every path
     * ends in onPostExecute, which dismisses the spinner.
     */
    private class FaceDetectTask extends AsyncTask<Void, Void, Void> {

        public FaceDetectTask() {
            super();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The model lives in the app's files directory. It is copied only when the file is
                // missing, so later runs reuse the existing copy.
                dataFilePath = (new File(getFilesDir().getAbsolutePath()
                        + "/shape_predictor_68_face_landmarks.dat")).toString();
                File dataFile = new File(dataFilePath);

                // copy model file if it does not exists
                if (!dataFile.exists()) {
                    copyLandmarkModel();
                }
                FaceDet faceDet = new FaceDet(dataFilePath);
                List<VisionDetRet> faceList = faceDet.detect(sourceBitmap);
                // When no face is found the detector is released, a toast is shown and the spinner
                // is closed on the UI thread. The face fields keep the empty values set in
                // onCreate.
                if (faceList == null || faceList.size() <= 0) {
                    faceDet.release();

                    // In mainthread
                    runOnUiThread(new Runnable() {
                        public void run() {

                            showToast("Could not find face...");
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    return null;
                }
                // Each face overwrites faceBounds and faceRect with its left, top, right and
                // bottom, in that order.
                for (VisionDetRet face : faceList) {
                    ArrayList<Point> marks = face.getFaceLandmarks();
                    faceBounds[0] = face.getLeft();
                    faceBounds[1] = face.getTop();
                    faceBounds[2] = face.getRight();
                    faceBounds[3] = face.getBottom();

                    faceRect.left = faceBounds[0];
                    faceRect.top = faceBounds[1];
                    faceRect.right = faceBounds[2];
                    faceRect.bottom = faceBounds[3];
                    // Each landmark is wrapped with its position i within the face, so a 68-point
                    // model yields indices 0 to 67 per face.
                    if (marks.size() > 0) {
                        for (int i = 0; i < marks.size(); i++) {

                            PointF pt = new PointF();
                            pt.set(marks.get(i).x, marks.get(i).y);
                            faceLandmarkList.add(new FacePoint(pt, i));
                        }
                    }
                }
                faceDet.release();
            } catch (Exception ex) {
                // In mainthread
                runOnUiThread(new Runnable() {
                    public void run() {

                        showToast("Could not find face...");
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Asks BeautyFilterFactory for the filter with this id. The callback installs it on
     * gpuImageManager and requests a render.
     */
    protected void applyFilter(int filterName) {
        BeautyFilterFactory.loadFilter(filterName, this, new BeautyFilterFactory.OnFilterLoadedListener() {
            @Override
            public void onFilterLoaded(jp.co.cyberagent.android.gpuimage.GPUImageFilter filter) {
                setGpuFilter(filter);
                gpuImageManager.requestRender();
            }
        });
    }

    /**
     * Replaces the filter when none is set yet or when the new one is non-null. A null filter is
     * ignored once a filter exists.
     */
    public void setGpuFilter(jp.co.cyberagent.android.gpuimage.GPUImageFilter filter) {
        if (this.gpuFilter == null || filter != null) {
            this.gpuFilter = filter;
            gpuImageManager.setFilter(this.gpuFilter);
            new BeautyFilterFactory.FilterSelectedEvent(this.gpuFilter);
        }
    }

    /**
     * The effect thumbnails come from BeautyAssets.overlayThumbs, and a tapped position is mapped
     * to an id through BeautyAssets.overlays.
     */
    private void setupEffectList() {
        effectAdapter = new ColorCircleAdapter(activity, BeautyAssets.overlayThumbs, true);
        effectList.setAdapter(effectAdapter);

        //Click
        effectList.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The index is stored before the early returns, so the Done button sees the tapped
                // position even when nothing is re-rendered.
                effectSelectedIndex = position;
                // Tapping the effect whose id is already stored in the static
                // ShapesActivity.selectedFilterId does nothing.
                if (ShapesActivity.selectedFilterId == BeautyAssets.overlays[position]) {
                    return;
                }

                if( sourceBitmap == null ) {
                    return;
                }
                // Position 0 restores the unfiltered source in both the editor image and the
                // overlay frame, and clears the stored filter id so that filter can be picked again.
                if( effectSelectedIndex <= 0 ) {
                    ShapesActivity.selectedFilterId = -1;
                    currentBitmap = sourceBitmap;
                    editorImage.setImageBitmap(currentBitmap);
                    imageFrame.removeAllViews();
                    FaceEditView faceOverlayView = new FaceEditView(activity, currentBitmap);
                    imageFrame.addView(faceOverlayView);
                    return;
                }
                // The chosen id is stored before refreshEditedBitmap, which then renders with the
                // lookup filter.
                ShapesActivity.selectedFilterId = BeautyAssets.overlays[position];
                refreshEditedBitmap();
            }
        }));
    }

    /**
     * Always filters a fresh sourceBitmap, so effects do not stack. For example, picking effect 2
     * and then effect 3 shows effect 3 applied to the source, not to the effect-2 result.
     */
    private void refreshEditedBitmap() {
        if (sourceBitmap == null) {
            return;
        }
        currentBitmap = sourceBitmap;
        // isBitmapCached becomes true only in the shapeMode branch below. Once set, the factory's
        // cached lookupBitmap is dropped so it gets loaded again.
        if ( isBitmapCached ) {
            Bitmap b = BeautyFilterFactory.lookupBitmap;
            if(b != null && !b.isRecycled()) {
                BeautyFilterFactory.lookupBitmap = null;
                System.gc();
            }
        }
        applyFilter(BeautyFilterFactory.LOOKUP_FILTER_ID);
        if (currentBitmap == null ) {
            return;
        }
        // getBitmapWithFilterApplied uses whichever filter gpuImageManager holds when this line
        // runs.
        currentBitmap = gpuImageManager.getBitmapWithFilterApplied(currentBitmap);
        // In shape mode the overlay frame is rebuilt with the filtered bitmap. Otherwise the
        // filtered bitmap is shown in editorImage.
        if (shapeMode){
            imageFrame.removeAllViews();
            FaceEditView faceOverlayView = new FaceEditView(activity, currentBitmap);
            imageFrame.addView(faceOverlayView);
            isBitmapCached = true;
        } else {
            try {
                editorImage.setImageBitmap(currentBitmap);
            }
            catch (NullPointerException e) {
                gpuImageManager.setImage(sourceBitmap);
            } catch (OutOfMemoryError oome) {
                gpuImageManager.setImage(sourceBitmap);
                System.gc();
            } catch (Exception ex){
            }
        }
    }
    /**
     * Sticker taps map a position through BeautyAssets.stickers. Tapping the sticker already shown
     * is ignored, while a new sticker is tinted when a colour has been picked and shown plain
     * otherwise.
     */
    private void setupShapesList() {
        shapesAdapter = new ColorCircleAdapter(activity, BeautyAssets.faceShapeThumbs, true);
        shapesList.setAdapter(shapesAdapter);

        //Click
        shapesList.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                shapesSelectedIndex = position;
                if (backgroundResId == BeautyAssets.stickers[position]) {
                    return;
                }
                backgroundResId = BeautyAssets.stickers[position];
                if (shapeColorApplied) {
                    applyColorOverlay(selectedColor);
                } else {
                    shapesBackground.setBackgroundResource(backgroundResId);
                }
                shapesBackground.invalidate();

            }
        }));

    }

    /**
     * LightingColorFilter(0, color) multiplies each pixel's RGB by 0 and adds the colour's RGB,
     * keeping alpha. Drawing the sticker over itself with this filter turns its opaque areas into
     * the picked colour, so an opaque red pixel with green picked becomes opaque green.
     */
    private void applyColorOverlay(int color) {
        Bitmap colorOld = colorBitmap;
        LightingColorFilter filter = new LightingColorFilter(0, color);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        try {
            // If backgroundResId is still 0 or decoding fails, the exception is caught, the method
            // returns, and the background stays as it was.
            colorBitmap = BitmapFactory.decodeResource(this.getResources(), backgroundResId);
            colorBitmap = colorBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(colorBitmap);
            canvas.drawBitmap(colorBitmap, 0, 0, paint);

            shapesBackground.setBackgroundDrawable(new BitmapDrawable(colorBitmap));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if(colorOld != null && !colorOld.isRecycled()) {
            System.gc();
        }
    }

    /**
     * The picker opens on green. OK marks colour as applied, stores it and tints the current
     * sticker, while cancel leaves all state unchanged.
     */
    private void showColorPicker() {
        // default color
        int color = Color.GREEN;

        yuku.ambilwarna.AmbilWarnaDialog colorPicker = new yuku.ambilwarna.AmbilWarnaDialog(this,
                color, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                shapeColorApplied = true;
                selectedColor = color;
                applyColorOverlay(selectedColor);
            }


        });
        colorPicker.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops the references to the three bitmaps and deletes every temp file ImageStorage wrote,
     * including the copy saved in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (shapeBitmap != null  && !shapeBitmap.isRecycled()) {
                shapeBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (sourceBitmap != null  && !sourceBitmap.isRecycled()) {
                sourceBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (colorBitmap != null  && !colorBitmap.isRecycled()) {
                colorBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        ImageStorage.deleteAllTempFiles();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsTestUtils.logs(BeautyEditorActivity.class.getSimpleName(), "requestCode: " + requestCode + ",resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from another screen hides the bottom list area until a tab is chosen again.
        scrollLayout.setVisibility(View.GONE);

        if (resultCode == blemishRequestCode || resultCode == blurRequestCode || resultCode == colorRequestCode || resultCode == eyesRequestCode || resultCode == whittenRequestCode || resultCode == faceTuneRequestCode || resultCode == shapeRequestCode) {

            Bitmap oldBitmap = sourceBitmap;
            if(oldBitmap != null && !oldBitmap.isRecycled()) {
                sourceBitmap = null;
                System.gc();
            }

            // The views are updated only when loadResultBitmap returns a bitmap.
            sourceBitmap = loadResultBitmap(data, resultCode, requestCode);
            if ( sourceBitmap != null ) {
                editorImage.setImageBitmap(sourceBitmap);
                currentBitmap = sourceBitmap;
                imageFrame.removeAllViews();
                FaceEditView faceOverlayView = new FaceEditView(activity, currentBitmap);
                imageFrame.addView(faceOverlayView);
            }

            if ( effectSelectedIndex != 0 ) {
                refreshEditedBitmap();
            }

        }
        // A cancelled result resets the editor image to sourceBitmap.
        if(resultCode==RESULT_CANCELED){
            editorImage.setImageBitmap(sourceBitmap);
         }

        // 19998 is the request code SaveImageTask passes when opening the saved image. Coming back
        // from that screen cancelled reloads the ads.
        if (requestCode == 19998 && resultCode == RESULT_CANCELED) {
            adManager.reloadAds();
        }
    }

    /**
     * Reads the internal-storage key from the result intent and loads that jpg. A null intent, a
     * missing key or a failed load all give null through the catch.
     */
    private Bitmap loadResultBitmap(Intent data, int resultCode, int requestCode) {
        try {
            String tempKey = data.getStringExtra(tempBitmapExtra);
            if ( tempKey != null ) {
                return ImageStorage.loadBitmapFromInternal(this, tempKey, "jpg");
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Back never finishes directly, because it always goes through the discard dialog or its
     * fallback.
     */
    @Override
    public void onBackPressed() {
        showDiscardDialog(activity);
    }

    /**
     * Saves one bitmap to the gallery off the UI thread behind its own progress dialog. When
     * saving succeeds, the interstitial is shown before the saved image opens. When it fails,
     * savedUri stays null and only the dialog closes.
     */
    private class SaveImageTask extends AsyncTask<Object, Object, Object> {
        Bitmap bitmapToSave = null;
        Uri savedUri = null;
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object... objects) {
            if ( objects != null ) {
                bitmapToSave = (Bitmap)objects[0];
            }

            try {
                savedUri = ImageStorage.saveBitmapToGallery(getApplicationContext(), bitmapToSave);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                if( progressDialog != null && progressDialog.isShowing() )
                    progressDialog.cancel();
            } catch ( Exception e ) {
            }
            if( savedUri != null ) {
                showInterstitialThen(savedUri.toString(), 19998);
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getString(R.string.save_image_lib_saving_message));
            progressDialog.show();
        }
    }

    /**
     * The saved image opens only when the ad closes. The count in ConstantAds is incremented when
     * the ad opens.
     */
    private void showInterstitialThen(final String imagePath, final int requestCode) {
        adManager.showPopupInappWithCacheFAN(new OnAdsPopupListenner() {
            @Override
            public void onPreloadIfNeed() {
            }
            @Override
            public void onAdsClose() {
                AppActions.openDetailImage(BeautyEditorActivity.this, imagePath, requestCode);
            }

            @Override
            public void onAdOpened() {
                ConstantAds.countPreviewPhoto++;
            }
        });
    }

    /**
     * Decodes the image from its URI, scales it so neither side exceeds screenWidth, then corrects
     * its orientation. A null result makes onPostExecute finish the activity.
     */
    private class BitmapLoadTask extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        public Bitmap doInBackground(String... params) {
            try {
                Uri uri = Uri.parse(params[0]);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                float w = bitmap.getWidth();
                float h = bitmap.getHeight();
                // Worked case with screenWidth 1080 and a 4000x3000 image: the ratios are 3.70 and
                // 2.78, so maxSize is 3.70 and the image becomes 1080x810. Images already within
                // the width keep their size.
                float maxSize = Math.max(w / screenWidth,
                        h / screenWidth);
                if (maxSize > 1) {
                    w /= maxSize;
                    h /= maxSize;
                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) w,
                            (int) h, false);
                }

                Bitmap rotatedBitmap = null;
                androidx.exifinterface.media.ExifInterface exif;
                // EXIF is read from a fresh stream of the original file, since the scaled bitmap
                // carries no metadata. The orientation defaults to 1 when the tag is missing.
                try (InputStream exifStream = getContentResolver().openInputStream(uri)) {
                    exif = new androidx.exifinterface.media.ExifInterface(exifStream);
                }
                int rotation = exif.getAttributeInt("Orientation", 1);
                rotatedBitmap = ImageRotator.rotateBitmap(bitmap, rotation);
                // The pre-rotation bitmap is recycled only when rotation produced a new one, so
                // the bitmap returned is never the recycled one.
                if( rotatedBitmap != bitmap ) {
                    bitmap.recycle();
                }

                return rotatedBitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            // Stored in the activity field so that FaceDetectTask and the failure paths can
            // dismiss it later.
            progressDialog = new dmax.dialog.SpotsDialog(activity, R.style.DetectFace);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPostExecute(Bitmap result) {
            sourceBitmap = result;
            if(sourceBitmap != null){
                initViews();
            } else{
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                finish();
            }
        }

    }

    /**
     * Captures the square shape screen through the view's drawing cache. The previous cache is
     * destroyed first so the capture reflects what is on screen now.
     */
    private void captureShapeBitmap() {
        if (shapeView != null) {
            shapeView.destroyDrawingCache();
        }
        Bitmap bitmapOld = shapeBitmap;
        if (bitmapOld != null && !bitmapOld.isRecycled()) {
            shapeBitmap = null;
            System.gc();
        }
        shapeView = shapeParentLayout.findViewById(R.id.facetune_shape_screen);
        shapeView.setDrawingCacheEnabled(true);
        shapeBitmap = shapeView.getDrawingCache();
    }

    /**
     * Clears the shared landmarks, drops the source bitmap and recursively deletes the
     * BeautyAssets.picturesPath folder before finishing with RESULT_OK. If any step throws, the
     * activity still finishes.
     */
    private void exitEditor(Activity activity) {
        try {
            faceLandmarkList.clear();
            if( sourceBitmap != null && !sourceBitmap.isRecycled() ) {
                sourceBitmap = null;
                System.gc();
            }

            File file = new File(BeautyAssets.picturesPath);
            if (file.exists()) {
                imageStorageHelper.deleteRecursively(file);
            }
            setResult(RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            activity.finish();
        }
    }

    /**
     * Cancelling the previous toast first keeps rapid messages from queuing up.
     */
    private void showToast(String message) {
        if ( currentToast != null ) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * discardDialogUtils exists only after initViews has set up ads. Before that, for example
     * while the image is still loading, back finishes the activity at once.
     */
    public void showDiscardDialog(final Activity activity) {
        if (discardDialogUtils != null) {
            discardDialogUtils.showDialog();
        } else {
            finish();
        }
    }
}
