/*
 * Lets the user paint teeth whitening onto a photo using two stacked image views. The lower view
 * shows a GPUImage-filtered copy of the loaded photo. The upper view shows an editable copy of the
 * original, and finger strokes punch soft transparent holes in it to reveal the layer below. The
 * apply and erase tabs first flatten both layers into a fresh upper bitmap, then put the whitened
 * or the original image underneath, so erasing paints the original back. Done composites the
 * layers off the main thread, overwrites the shared temp JPEG, shows an interstitial and returns
 * the result when that ad closes.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.MyApplication;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.glowlabels.ImageViewTouchAndDraw;
import com.camera.selfie.beautycamera.cameraselfhd.glowlabels.TouchImageView;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;

import dmax.dialog.SpotsDialog;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Acts as the touch listener of the upper view, painting or forwarding gestures depending on
 * zoomEnabled.
 */
public class WhittenTeethActivity extends BaseAppAdsActivity implements View.OnTouchListener {
    Context context;
    /**
     * Sends each ad click, close, display and sponsored-click callback to analytics, using the ad
     * platform name as the event name.
     */
    private CrossTrackingListenner crossTrackingListener = new CrossTrackingListenner() {

        @Override
        public void onClickView(String adsPlatform) {
            AnalyticsTracker.logEvent(adsPlatform);
        }

        @Override
        public void onCloseView(String adsPlatform) {
            AnalyticsTracker.logEvent(adsPlatform);
        }

        @Override
        public void onDisplayView(String adsPlatform) {
            AnalyticsTracker.logEvent(adsPlatform);
        }

        @Override
        public void onSponsoredAllClick(String adsPlatform) {
            AnalyticsTracker.logEvent(adsPlatform);
        }
    };
    private AdManager adManager;
    private LinearLayout zoomButton;
    private LinearLayout applyButton;
    private LinearLayout eraseButton;
    private LinearLayout doneButton;
    private ImageView zoomIcon;
    private ImageView applyIcon;
    private ImageView eraseIcon;
    private TextView zoomLabel;
    private TextView applyLabel;
    private TextView eraseLabel;
    private TextView editLabel;
    /**
     * Tint colours loaded in initLabels; each highlight method gives its own tab activeColor and
     * the other two inactiveColor.
     */
    private int activeColor;
    private int inactiveColor;
    /**
     * Size of the loaded photo; layer bitmaps are created at this size so they line up pixel for
     * pixel when drawn at 0,0.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Set by the zoom tab and cleared by apply or erase; while true, touches pan and zoom instead
     * of painting.
     */
    private boolean zoomEnabled = false;

    /**
     * Lower layer, showing the whitened or the original image; drawImageView above it shows
     * editedBitmap, whose cleared pixels let this layer show through.
     */
    private TouchImageView sourceImageView;
    private TouchImageView drawImageView;
    private Paint strokePaint;

    /**
     * Upper layer that maskCanvas draws into; combineLayers replaces it and SaveResultTask swaps
     * in the flattened result.
     */
    private Bitmap editedBitmap = null;
    /**
     * Holds only the current curve segment, since drawStrokeTo draws and resets it on each move.
     */
    protected Path strokePath;
    protected float lastX;
    protected float lastY;
    /**
     * Bound to editedBitmap; its matrix is rebuilt on each touch to map view coordinates onto
     * bitmap pixels.
     */
    private Canvas maskCanvas;
    private Bitmap compositeBitmap = null;
    private Canvas compositeCanvas = null;
    private Bitmap appliedBitmap = null;

    public static Bitmap sharedBitmap;
    /**
     * Set by initEditor so the first setEditMode call only assigns the images instead of
     * flattening layers that are not shown yet.
     */
    private boolean pendingFirstDraw = false;
    private int defaultMode = 1;
    private Bitmap originalBitmap = null;
    /**
     * Gates the done button and picks the result code; set by any touch or tab tap, cleared before
     * saving and on back.
     */
    private Boolean hasChanges = false;

    private void initPopupAd() {
        adManager.initPopupExEditor();
    }

    private void showEditorPopupAd() {
        // On the save path the activity finishes only from onAdsClose, so the result is returned
        // after the ad is dismissed.
        adManager.showPopupExWithCacheFANTypeEditor(new OnAdsPopupListenner() {
            @Override
            public void onPreloadIfNeed() {

            }

            @Override
            public void onAdOpened() {
                ConstantAds.countEditor = ConstantAds.countEditor + 1;
            }

            @Override
            public void onAdsClose() {
                // Done cleared the flag before saving, so it is set again here to return the
                // success code.
                hasChanges = true;
                finishWithResult();
            }
        });
    }

    private void resetPath() {
        strokePath.reset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports cancellation with an empty intent and clears the flag so no edit is returned.
        setResult(RESULT_CANCELED, new Intent());
        hasChanges = false;
    	finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whitten_teeth);
        context = this;
        // Reads the working photo from the temp JPEG shared with the editor; a missing or recycled
        // bitmap closes the screen before any view is used.
        originalBitmap = ImageStorage.loadBitmapFromInternal(this, BeautyEditorActivity.tempFileName, "jpg");
        AnalyticsTracker.logEvent("SCREEN_BEAUTY_WHITTEN");
        if (originalBitmap == null || originalBitmap.isRecycled()) {
            finish();
            return;
        }

        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        zoomButton = (LinearLayout) findViewById(R.id.whitten_button_zoom_img);
        applyButton = (LinearLayout) findViewById(R.id.whitten_button_apply_whitten);
        eraseButton = (LinearLayout) findViewById(R.id.whitten_button_erasor_img);
        sourceImageView = (ImageViewTouchAndDraw) findViewById(R.id.whittenimg);
        drawImageView = (ImageViewTouchAndDraw) findViewById(R.id.whittenimg1);

        doneButton = (LinearLayout) findViewById(R.id.whittenteeth_done_btn);

        drawImageView.setOnTouchListener(this);

        getBaseContext();
        appliedBitmap = applyWhitening(originalBitmap);
        // Without a whitened image there is nothing to show below the mask, so the screen closes
        // as cancelled.
        if (appliedBitmap == null) {
            finish();
            return;
        }
        // Order matters: initEditor needs both bitmaps and both views, initLabels must precede any
        // highlight call, and initAds must create adManager before done can show the popup.
        initEditor();
        initLabels();
        initAds();
        
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightApplyTab();
                hasChanges = true;
                zoomEnabled = false;
                // Flattens the current layers into a new upper bitmap, then puts the whitened
                // image underneath so new strokes reveal whitening.
                setEditMode(1, 1);
            }
        });

        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightEraseTab();
                hasChanges = true;
                zoomEnabled = false;
                // Same flattening, but with the original underneath, so strokes restore unwhitened
                // pixels where earlier whitening was revealed.
                setEditMode(1, 2);
            }
        });

        findViewById(R.id.whittenteeth_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved until something changed; clearing the flag first stops a second
                // tap from starting another save.
                if (hasChanges) {
                    hasChanges = false;
                    new SaveResultTask().execute();
                }
            }
        });
        
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightZoomTab();
                if (!zoomEnabled) {
                    zoomEnabled = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases each bitmap this screen holds; the checks skip ones never created, as when
        // onCreate finished early, or already recycled.
        if (editedBitmap != null && !editedBitmap.isRecycled()) {
            editedBitmap.recycle();
            editedBitmap = null;
            System.gc();
        }

        if (sharedBitmap != null && !sharedBitmap.isRecycled()) {
            sharedBitmap.recycle();
            sharedBitmap = null;
            System.gc();
        }

        if (compositeBitmap != null && !compositeBitmap.isRecycled()) {
            compositeBitmap.recycle();
            compositeBitmap = null;
            System.gc();
        }
        
        if (appliedBitmap != null && !appliedBitmap.isRecycled()) {
            appliedBitmap.recycle();
            appliedBitmap = null;
            System.gc();
        }
        
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            System.gc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch, even a zoom gesture, marks the image as changed.
        hasChanges = true;
        ImageViewTouchAndDraw view = (ImageViewTouchAndDraw) v;

        // Both views get the same event so the layers pan and scale together and stay aligned; an
        // IllegalArgumentException ends the gesture as unhandled.
        if (zoomEnabled) {
            view.setScaleType(ImageView.ScaleType.MATRIX);
            sourceImageView.setScaleType(ImageView.ScaleType.MATRIX);
            try {
            	((ImageViewTouchAndDraw) sourceImageView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            	((ImageViewTouchAndDraw) drawImageView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
            	sourceImageView.onTouchEvent(event);
            	return view.onTouchEvent(event);
            }
            catch (IllegalArgumentException ex) {
                return false;
            }
        }

        // Map view touch coordinates into bitmap space.
        Matrix inverse = new Matrix();
        Matrix m = new Matrix(view.getImageMatrix());
        inverse.reset();
        float[] values = getMatrixValues(m);
        m.invert(m);
        float[] invValues = getMatrixValues(m);
        // Undoes the view's translation, then its scale, ignoring rotation or skew. With scale 2
        // and translation (100, 50), a touch at (300, 250) becomes (200, 200), then (100, 100) in
        // bitmap pixels.
        inverse.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
        inverse.postScale(invValues[Matrix.MSCALE_X], invValues[Matrix.MSCALE_Y]);
        // Strokes pass through this matrix, so their width scales too: at zoom 2 the 55-pixel
        // stroke covers 27.5 bitmap pixels.
        maskCanvas.setMatrix(inverse);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                drawStrokeTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger drops the leftover segment; everything already drawn stays in
                // editedBitmap.
                resetPath();
                break;
        }

        // Update the destination image view.
        view.setImageBitmap(editedBitmap);

        return true;
    }

    /**
     * The temp file name is returned either way; the caller tells success by the code
     * whittenRequestCode rather than RESULT_OK.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(BeautyEditorActivity.tempBitmapExtra, BeautyEditorActivity.tempFileName);

        if (hasChanges) {
            setResult(BeautyEditorActivity.whittenRequestCode, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }

        hasChanges = false;
        finish();
    }

    /**
     * Marks the apply tab active and the zoom and erase tabs inactive; the next two methods do the
     * same for their own tab.
     */
    private void highlightApplyTab() {
        applyIcon.setColorFilter(activeColor);
        applyLabel.setTextColor(activeColor);
        
        zoomIcon.setColorFilter(inactiveColor);
        zoomLabel.setTextColor(inactiveColor);
        
        eraseIcon.setColorFilter(inactiveColor);
        eraseLabel.setTextColor(inactiveColor);
    }

    private void highlightEraseTab() {
        applyIcon.setColorFilter(inactiveColor);
        applyLabel.setTextColor(inactiveColor);
        
        zoomIcon.setColorFilter(inactiveColor);
        zoomLabel.setTextColor(inactiveColor);
        
        eraseIcon.setColorFilter(activeColor);
        eraseLabel.setTextColor(activeColor);
    }

    private void highlightZoomTab() {
        applyIcon.setColorFilter(inactiveColor);
        applyLabel.setTextColor(inactiveColor);
        
        zoomIcon.setColorFilter(activeColor);
        zoomLabel.setTextColor(activeColor);
        
        eraseIcon.setColorFilter(inactiveColor);
        eraseLabel.setTextColor(inactiveColor);
    }

    /**
     * Flattens for saving: the lower view's current bitmap, then editedBitmap with its holes, onto
     * a new bitmap the size of the original.
     */
    private Bitmap composeResult() {
        Bitmap composite = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bgBmp = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();
        Canvas canvas = new Canvas();
        canvas.setBitmap(composite);
        canvas.drawBitmap(bgBmp, 0, 0, null);
        canvas.drawBitmap(editedBitmap, 0, 0, null);
        return composite;
    }

    private void initLabels() {
        // Gives all four labels the asset font and starts with the apply tab highlighted, matching
        // default mode 1.
        Typeface typeface = Typeface.createFromAsset(getAssets(), BeautyAssets.fontPath);
        activeColor = this.getResources().getColor(R.color.drawable_active_new);
        inactiveColor = this.getResources().getColor(R.color.drawable_deactive);
        zoomIcon = (ImageView) findViewById(R.id.img_whittenZoom);
        applyIcon = (ImageView) findViewById(R.id.img_whittenApply);
        eraseIcon = (ImageView) findViewById(R.id.img_whittenErase);
        zoomLabel = (TextView) findViewById(R.id.txt_whittenZoom);
        zoomLabel.setTypeface(typeface);
        
        applyLabel = (TextView) findViewById(R.id.txt_whittenApply);
        applyLabel.setTypeface(typeface);
        
        eraseLabel = (TextView) findViewById(R.id.txt_whittenErase);
        eraseLabel.setTypeface(typeface);
        
        editLabel = (TextView) findViewById(R.id.txt_whittenEdit);
        editLabel.setTypeface(typeface);
        highlightApplyTab();
    }
    
    private void initAds(){
    	// Ties the ad manager to the activity lifecycle, loads the banner now and prepares the
    	// interstitial shown after saving.
    	adManager = new AdManager(this, getLifecycle(), crossTrackingListener);
    	loadBannerAd();
    	initPopupAd();
    }
    
    private void loadBannerAd() {
        OneBannerContainer container = (OneBannerContainer) findViewById(R.id.ad_view_container);
        adManager.initBannerOther(container, container.getFrameContainer());
    }
    /**
     * Copies the nine matrix entries, indexable with the Matrix.M* constants.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] result = new float[9];
        matrix.getValues(result);
        return result;
    }

    private void drawStrokeTo(float x, float y) {
        float dX = Math.abs(x - lastX);
        float dY = Math.abs(y - lastY);

        // Moves under one pixel on both axes are skipped, so lastX and lastY advance only on real
        // movement.
        if (dX >= 1 || dY >= 1) {
            // Curves from the previous midpoint, with the last touch as control point, to the
            // midpoint of last and new touch, drawn once before restarting there. From (10, 10) to
            // (20, 30) the segment ends at (15, 20).
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            maskCanvas.drawPath(strokePath, strokePaint);
            strokePath.reset();
            strokePath.moveTo((x + lastX) / 2, (y + lastY) / 2);

            lastX = x;
            lastY = y;
        }
    }

    private void startStroke(float x, float y) {
    	strokePath.reset();
        strokePath.moveTo(x, y);
        lastX = x;
        lastY = y;

        // Every stroke uses width 55, replacing the 30 set in initEditor.
        strokePaint.setStrokeWidth(55);
    }

    /**
     * Draws src then overlay into a fresh composite before editedBitmap is recycled; overlay comes
     * from drawImageView, which shows editedBitmap. The composite then fills a new editedBitmap,
     * so revealed pixels become part of the upper layer.
     */
    protected void combineLayers(Bitmap src, Bitmap overlay) {
        if (compositeBitmap != null) {
            compositeBitmap.recycle();
            compositeBitmap = null;
        }
        // Draw the source + overlay bitmap.
        compositeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        compositeCanvas = new Canvas();
        compositeCanvas.setBitmap(compositeBitmap);
        compositeCanvas.drawBitmap(src, 0, 0, null);
        compositeCanvas.drawBitmap(overlay, 0, 0, null);

        // A new upper bitmap is allocated only when one existed; initEditor creates it before any
        // tab tap.
        if (editedBitmap != null) {
            editedBitmap.recycle();
            editedBitmap = null;
            editedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        }

        maskCanvas = new Canvas();
        maskCanvas.setBitmap(editedBitmap);
        maskCanvas.drawBitmap(compositeBitmap, 0, 0, null);
    }

    /**
     * restore 0 keeps the layers as they are, other values flatten them first; mode 1 puts
     * appliedBitmap underneath, mode 2 originalBitmap.
     */
    public void setEditMode(final int restore, final int mode) {
        if (pendingFirstDraw) {
            pendingFirstDraw = false;
            switch (mode) {
                case 1:
                    sourceImageView.setImageBitmap(appliedBitmap, true, null);
                    drawImageView.setImageBitmap(editedBitmap, true, null);
                    break;
                case 2:
                    sourceImageView.setImageBitmap(originalBitmap, true, null);
                    drawImageView.setImageBitmap(editedBitmap, true, null);
                    break;
            }
        } else {
            if (restore != 0) {
                Bitmap src = ((BitmapDrawable) sourceImageView.getDrawable()).getBitmap();
                Bitmap overlay = ((BitmapDrawable) drawImageView.getDrawable()).getBitmap();
                combineLayers(src, overlay);
            }

            switch (mode) {
                case 1:
                    sourceImageView.setImageBitmap(appliedBitmap);
                    drawImageView.setImageBitmap(editedBitmap);
                    drawImageView.setOnTouchListener(this);
                    break;
                case 2:
                    sourceImageView.setImageBitmap(originalBitmap);
                    drawImageView.setImageBitmap(editedBitmap);
                    drawImageView.setOnTouchListener(this);
                    break;
            }
        }
    }

    public void initEditor() {
        strokePaint = new Paint();
        strokePaint.setAlpha(0);
        // A zero-alpha paint with DST_IN scales destination pixels by the source alpha, so painted
        // areas of editedBitmap turn transparent; the blur softens each hole's edge.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(30);
        strokePaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        strokePaint.setFilterBitmap(false);

        strokePath = new Path();
        // The upper layer starts as a copy of the original, so the screen looks unchanged until
        // the user paints.
        editedBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas();
        maskCanvas.setBitmap(editedBitmap);
        maskCanvas.drawBitmap(originalBitmap, 0, 0, null);
        pendingFirstDraw = true;
        setEditMode(0, defaultMode);
    }

    /**
     * Runs the factory's filter over src with GPUImage and returns a new bitmap; any exception or
     * OutOfMemoryError yields null, which makes onCreate close the screen.
     */
    public Bitmap applyWhitening(final Bitmap src) {
        try {
            BeautyFilterFactory factory = new BeautyFilterFactory();
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(factory.createFilter(context));
            gpuImage.setImage(src);
            return gpuImage.getBitmapWithFilterApplied(src);
        } catch (Exception | OutOfMemoryError exc) {
            return null;
        }
    }

    /**
     * Shows a progress dialog, flattens and writes the result off the main thread, then shows the
     * interstitial; a failed write is only logged, so the screen still returns success.
     */
    public class SaveResultTask extends AsyncTask<Void, Void, Void> {
        SpotsDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            editedBitmap = composeResult();
            try{
                ImageStorage.saveBitmapToInternal(MyApplication.getInstance(), editedBitmap, BeautyEditorActivity.tempFileName, "jpg");
            }catch (Exception exception){
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new SpotsDialog(WhittenTeethActivity.this, R.style.Processing);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            try {
                // A failed dismissal is logged so the ad is still shown.
                progressDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            showEditorPopupAd();
        }
    }
}
