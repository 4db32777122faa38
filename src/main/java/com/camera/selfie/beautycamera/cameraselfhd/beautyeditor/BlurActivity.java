/*
 * Lets the user blur parts of a photo by hand. The image stored under
 * BeautyEditorActivity.tempFileName is loaded, and a stack-blurred copy is kept as the lower
 * layer. A sharp copy in drawnBitmap sits on top as an overlay. Touch strokes clear overlay pixels
 * through maskCanvas so the lower layer shows through. Apply keeps the blur underneath and Erase
 * puts the original underneath, with refreshImages first flattening both layers into a fresh
 * overlay; Zoom instead forwards touches to both views so they pan and scale together. Done
 * composes the layers on an AsyncTask, overwrites the temp file, shows an editor ad popup and
 * returns a result only when that popup closes.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.selfie.beautycamera.cameraselfhd.MyApplication;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.glowlabels.ImageViewTouchAndDraw;
import com.camera.selfie.beautycamera.cameraselfhd.glowlabels.TouchImageView;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;

import dmax.dialog.SpotsDialog;

/**
 * Acts as its own seek bar listener for blur strength and its own touch listener for the overlay
 * view, so all editing state lives in the fields below.
 */
public class BlurActivity extends BaseAppAdsActivity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    private TouchImageView blurImageView;
    private TouchImageView overlayImageView;
    private SeekBar seekBar;
    private LinearLayout applyButton;
    private LinearLayout eraseButton;
    private LinearLayout zoomButton;
    private LinearLayout doneButton;
    private LinearLayout backButton;

    private ImageView zoomIcon;
    private ImageView applyIcon;
    private ImageView eraseIcon;
    private TextView zoomTextView;
    private TextView applyTextView;
    private TextView eraseTextView;
    private TextView editTextView;

    /**
     * Tab highlight colours read from resources in initViews and used by the three select*Tab
     * methods.
     */
    private int activeColor;
    private int inactiveColor;

    /**
     * Holds at most the segment currently being drawn; continueStroke resets it after every flush
     * to maskCanvas.
     */
    private Path strokePath;
    private Paint strokePaint;
    /**
     * Draws onto drawnBitmap. mergeBitmaps recreates it without a matrix, so onTouch sets the
     * view-to-bitmap matrix again on every touch.
     */
    private Canvas maskCanvas;

    private View seekBarLayout;
    /**
     * Last touch point in view coordinates. It serves as the control point of the next quadratic
     * segment.
     */
    private float lastX;
    private float lastY;
    /**
     * Size of the loaded image. Every working bitmap is created at this size so the layers line up
     * when drawn at (0, 0).
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    /**
     * Set by the Zoom tab and cleared by Apply and Erase. onTouch uses it to choose between
     * pan/zoom and drawing.
     */
    boolean zoomEnabled = false;
    /**
     * Overlay layer: it starts as a copy of originalBitmap, strokes clear it, mergeBitmaps
     * replaces it, and BlurTask finally overwrites it with the composed result.
     */
    private Bitmap drawnBitmap = null;

    /**
     * Scratch result of flattening the two layers, recycled and rebuilt on each mergeBitmaps call.
     */
    private Bitmap combinedBitmap = null;
    private Canvas combinedCanvas = null;
    /**
     * Latest seek bar value. The blur is recomputed from it only when the user releases the bar.
     */
    private int blurProgress = 0;
    private Bitmap blurredBitmap = null;
    /**
     * One-shot flag set by initDrawing so the first refreshImages call shows the layers without
     * merging.
     */
    private boolean redrawPending = false;
    /**
     * State passed to the first refreshImages call; 1 puts the blurred image under the overlay.
     */
    private int initialMode = 1;
    /**
     * Gates the Done button and picks the result code in finishWithResult. Any touch, Apply or
     * Erase sets it.
     */
    private Boolean hasChanges = false;
    private Bitmap originalBitmap = null;

    private AdManager adManager;

    /**
     * Prepares the editor popup that showEditorAdPopup later shows; adManager must already exist.
     */
    private void initAdPopup() {
        adManager.initPopupExEditor();
    }

    private void showEditorAdPopup() {
        // Closing this popup is how the Done flow ends. onAdsClose sets hasChanges first, so
        // finishWithResult reports blurRequestCode on this path.
        adManager.showPopupExWithCacheFANTypeEditor(new OnAdsPopupListenner() {
            @Override
            public void onAdsClose() {
                hasChanges = true;
                finishWithResult();
            }

            @Override
            public void onAdOpened() {
                ConstantAds.countEditor++;
            }

            @Override
            public void onPreloadIfNeed() {
            }
        });
    }

    /**
     * Called on ACTION_UP to discard the pending segment so the next stroke starts from an empty
     * path.
     */
    private void resetPath() {
        strokePath.reset();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Result is RESULT_CANCELED with an empty intent, so the caller gets no file name back
        // from this path.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the temp image cannot be loaded, or is already recycled, no views are wired and the
        // activity finishes at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        originalBitmap = ImageStorage.loadBitmapFromInternal(this, BeautyEditorActivity.tempFileName, "jpg");
        AnalyticsTracker.logEvent("SCREEN_BEAUTY_BLUR");
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            bitmapWidth = originalBitmap.getWidth();
            bitmapHeight = originalBitmap.getHeight();
            zoomButton = (LinearLayout) findViewById(R.id.blur_zoom);
            applyButton = (LinearLayout) findViewById(R.id.blur_apply_blur);
            eraseButton = (LinearLayout) findViewById(R.id.blur_eraser);
            blurImageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
            overlayImageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);
            doneButton = (LinearLayout) findViewById(R.id.blur_done_btn);
            backButton = (LinearLayout) findViewById(R.id.blur_back_btn);
            overlayImageView.setOnTouchListener(this);
            seekBar = (SeekBar) findViewById(R.id.blur_seekbar);
            seekBarLayout = findViewById(R.id.blur_seekbar_linearlayout);
            seekBar.setOnSeekBarChangeListener(this);
            // Progress is set while the default maximum still applies; the starting blur below
            // uses radius 70, the bar's maximum, whatever the bar shows.
            seekBar.setProgress(1);
            seekBar.setMax(70);
            seekBar.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
            // The blurred layer must exist before initDrawing, because its first refreshImages
            // call shows blurredBitmap.
            blurredBitmap = stackBlur(originalBitmap, 70);
            // initDrawing needs bitmapWidth, bitmapHeight and originalBitmap. initViews must run
            // before any select*Tab call, since those use the icons and texts it finds.
            initDrawing();
            initViews();
            initAds();
            seekBar.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.VISIBLE);
            applyButton.setOnClickListener(new View.OnClickListener() {

                // Flattens the current layers into a new overlay, then puts the blur underneath so
                // new strokes reveal blur.
                public void onClick(View v) {
                    selectApplyTab();
                    hasChanges = true;
                    zoomEnabled = false;
                    seekBar.setVisibility(View.VISIBLE);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    refreshImages(1, 1);
                }
            });
            eraseButton.setOnClickListener(new View.OnClickListener() {

                // State 2 puts originalBitmap under the flattened overlay, so strokes now reveal
                // sharp pixels and undo earlier blurring.
                public void onClick(View v) {
                    selectEraseTab();
                    zoomEnabled = false;
                    hasChanges = true;
                    refreshImages(1, 2);
                    seekBar.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                // The flag is cleared before the task starts, so a second tap while it runs does
                // not start another save. Without changes, Done only hides the seek bar.
                public void onClick(View v) {
                    seekBar.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                    if (hasChanges) {
                        hasChanges = false;
                        new BlurTask().execute();
                    }
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                // Finishes without calling setResult, so the caller gets whatever result was last
                // set, by default RESULT_CANCELED.
                public void onClick(View v) {
                    finish();
                }
            });
            zoomButton.setOnClickListener(new View.OnClickListener() {
                // Only switches onTouch into pan/zoom mode; the drawn mask is left as it is.
                public void onClick(View v) {
                    selectZoomTab();
                    seekBar.setVisibility(View.GONE);
                    seekBarLayout.setVisibility(View.GONE);
                    if (!zoomEnabled) {
                        zoomEnabled = true;
                    }
                }
            });
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawnBitmap != null && !drawnBitmap.isRecycled()) {
            drawnBitmap.recycle();
            drawnBitmap = null;
            System.gc();
        }
        if (combinedBitmap != null && !combinedBitmap.isRecycled()) {
            combinedBitmap.recycle();
            combinedBitmap = null;
            System.gc();
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
            System.gc();
        }
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            System.gc();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Only records the value; the costly blur runs once in onStopTrackingTouch, not on every step.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        blurProgress = progress;
    }

    protected void onResume() {
        super.onResume();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // stackBlur returns null for a radius below 1, and the copy call below would then throw,
        // so 0 is raised to 1, the lightest blur.
        if (blurProgress == 0) {
            blurProgress = 1;
        }
        // Always blurs from originalBitmap, so repeated adjustments set the radius instead of
        // stacking blur on blur.
        blurredBitmap = stackBlur(originalBitmap, blurProgress).copy(Bitmap.Config.ARGB_8888, true);
        refreshImages(1, 1);
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Set before the mode check, so even panning or zooming marks the image as changed.
        hasChanges = true;
        ImageViewTouchAndDraw imageViewTouchAndDraw = (ImageViewTouchAndDraw) v;
        // In zoom mode both views get the same event in MATRIX scale type and IMAGE draw mode,
        // which keeps the two layers aligned while panning and zooming; an
        // IllegalArgumentException from either view is swallowed and the event reported as
        // unhandled.
        if (zoomEnabled) {
            imageViewTouchAndDraw.setScaleType(ImageView.ScaleType.MATRIX);
            this.blurImageView.setScaleType(ImageView.ScaleType.MATRIX);
            try {
                ((ImageViewTouchAndDraw) this.blurImageView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                ((ImageViewTouchAndDraw) this.overlayImageView).setDrawMode(ImageViewTouchAndDraw.DrawMode.IMAGE);
                this.blurImageView.onTouchEvent(event);
                return imageViewTouchAndDraw.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        // Map touch coordinates from view space into bitmap space
        Matrix matrix = new Matrix();
        // matrixValues must be read before invert() because invert overwrites imageMatrix in place.
        Matrix imageMatrix = new Matrix(imageViewTouchAndDraw.getImageMatrix());
        matrix.reset();
        float[] matrixValues = getMatrixValues(imageMatrix);
        imageMatrix.invert(imageMatrix);
        float[] inverseValues = getMatrixValues(imageMatrix);
        // Only translation and scale are used, so rotation or skew
        // in the image matrix is ignored. Example: image scaled 2x and shifted by (100, 50); a
        // touch at (300, 250) lands on bitmap point (100, 100).
        matrix.postTranslate(-matrixValues[Matrix.MTRANS_X], -matrixValues[Matrix.MTRANS_Y]);
        matrix.postScale(inverseValues[Matrix.MSCALE_X], inverseValues[Matrix.MSCALE_Y]);
        // With this matrix, path coordinates given in view space land on the matching bitmap
        // pixels of drawnBitmap.
        this.maskCanvas.setMatrix(matrix);
        // Other actions only refresh the view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                resetPath();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(event.getX(), event.getY());
                break;
        }
        // Setting the bitmap again makes the overlay view show the pixels just cleared on
        // drawnBitmap.
        imageViewTouchAndDraw.setImageBitmap(this.drawnBitmap);
        return true;
    }

    /**
     * The intent always carries the temp file name, where BlurTask saved the result. The result
     * code is blurRequestCode only when hasChanges is set, and the flag is cleared before
     * finishing.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(BeautyEditorActivity.tempBitmapExtra, BeautyEditorActivity.tempFileName);
        if (hasChanges) {
            setResult(BeautyEditorActivity.blurRequestCode, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        hasChanges = false;
        finish();
    }

    /**
     * The three tab selectors each paint one icon and label in the active colour and the other two
     * in the inactive colour.
     */
    private void selectApplyTab() {
        this.applyIcon.setColorFilter(this.activeColor);
        this.applyTextView.setTextColor(this.activeColor);
        this.zoomIcon.setColorFilter(this.inactiveColor);
        this.zoomTextView.setTextColor(this.inactiveColor);
        this.eraseIcon.setColorFilter(this.inactiveColor);
        this.eraseTextView.setTextColor(this.inactiveColor);
    }

    private void selectEraseTab() {
        this.applyIcon.setColorFilter(this.inactiveColor);
        this.applyTextView.setTextColor(this.inactiveColor);
        this.zoomIcon.setColorFilter(this.inactiveColor);
        this.zoomTextView.setTextColor(this.inactiveColor);
        this.eraseIcon.setColorFilter(this.activeColor);
        this.eraseTextView.setTextColor(this.activeColor);
    }

    private void selectZoomTab() {
        this.applyIcon.setColorFilter(this.inactiveColor);
        this.applyTextView.setTextColor(this.inactiveColor);
        this.zoomIcon.setColorFilter(this.activeColor);
        this.zoomTextView.setTextColor(this.activeColor);
        this.eraseIcon.setColorFilter(this.inactiveColor);
        this.eraseTextView.setTextColor(this.inactiveColor);
    }

    /**
     * Draws the lower view's current bitmap, blurred or original depending on the last tab, then
     * the overlay at (0, 0) unscaled. This relies on all layers sharing the original's size. It
     * runs on BlurTask's background thread.
     */
    private Bitmap composeResultBitmap() {
        Bitmap result = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap = ((BitmapDrawable) this.blurImageView.getDrawable()).getBitmap();
        Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.drawnBitmap, 0.0f, 0.0f, null);
        return result;
    }

    private void initViews() {
        // The shared font is loaded from assets once and applied to all four labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), BeautyAssets.fontPath);
        this.activeColor = getResources().getColor(R.color.drawable_active_new);
        this.inactiveColor =  getResources().getColor(R.color.drawable_deactive);
        this.zoomIcon = (ImageView) findViewById(R.id.img_blurZoom);
        this.applyIcon = (ImageView) findViewById(R.id.img_blurApply);
        this.eraseIcon = (ImageView) findViewById(R.id.img_blurErase);
        this.zoomTextView = (TextView) findViewById(R.id.txt_blurZoom);
        this.zoomTextView.setTypeface(typeface);
        this.applyTextView = (TextView) findViewById(R.id.txt_blurApply);
        this.applyTextView.setTypeface(typeface);
        this.eraseTextView = (TextView) findViewById(R.id.txt_blurErase);
        this.eraseTextView.setTypeface(typeface);
        this.editTextView = (TextView) findViewById(R.id.txt_blurEdit);
        this.editTextView.setTypeface(typeface);
        // All tabs are dimmed first, then Apply is highlighted, matching initialMode 1.
        resetTabColors();
        selectApplyTab();
    }

    private void resetTabColors() {
        this.applyIcon.setColorFilter(this.inactiveColor);
        this.applyTextView.setTextColor(this.inactiveColor);
        this.zoomIcon.setColorFilter(this.inactiveColor);
        this.zoomTextView.setTextColor(this.inactiveColor);
        this.eraseIcon.setColorFilter(this.inactiveColor);
        this.eraseTextView.setTextColor(this.inactiveColor);
    }

    private void initAds() {
        // adManager must be created here before loadBannerAd and initAdPopup use it.
        // crossTrackingListener is a field initializer, so it already exists at this point.
        adManager = new AdManager(this, getLifecycle(), crossTrackingListener);
        loadBannerAd();
        initAdPopup();
    }

    private void loadBannerAd() {
        OneBannerContainer oneBannerContainer = (OneBannerContainer) findViewById(R.id.ad_view_container);
        adManager.initBannerOther(oneBannerContainer, oneBannerContainer.getFrameContainer());
    }

    /**
     * Forwards each ad id reported by the cross-promotion views to analytics unchanged.
     */
    private CrossTrackingListenner crossTrackingListener = new CrossTrackingListenner() {
        @Override
        public void onSponsoredAllClick(String id) {
            AnalyticsTracker.logEvent(id);
        }

        @Override
        public void onClickView(String id) {
            AnalyticsTracker.logEvent(id);
        }

        @Override
        public void onCloseView(String id) {
            AnalyticsTracker.logEvent(id);
        }

        @Override
        public void onDisplayView(String id) {
            AnalyticsTracker.logEvent(id);
        }
    };

    /**
     * Returns the nine values in android.graphics.Matrix index order, so callers can read them
     * with the Matrix.MSCALE_X and MTRANS_X constants.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Smooths a stroke with quadratic segments ending at midpoints. For example, last (10, 10) and
     * new (20, 14) give a curve with control (10, 10) ending at (15, 12), and the next segment
     * starts at (15, 12). Moves under 1 pixel on both axes are ignored, and lastX and lastY stay
     * put.
     */
    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        if (dx >= 1.0f || dy >= 1.0f) {
            this.strokePath.quadTo(this.lastX, this.lastY, (x + this.lastX) / 2.0f, (y + this.lastY) / 2.0f);
            // Each segment is drawn to the mask at once and the path is emptied, so the path never
            // grows over a long stroke.
            this.maskCanvas.drawPath(this.strokePath, this.strokePaint);
            this.strokePath.reset();
            this.strokePath.moveTo((this.lastX + x) / 2.0f, (this.lastY + y) / 2.0f);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void startStroke(float x, float y) {
        this.strokePath.reset();
        this.strokePath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        // Width is reset to 55 for every stroke, matching initDrawing.
        this.strokePaint.setStrokeWidth(55.0f);
    }

    /**
     * Flattens lower plus overlay into combinedBitmap, then copies that into a fresh drawnBitmap.
     * The overlay argument is normally drawnBitmap itself, so it must be drawn into combinedBitmap
     * before drawnBitmap is recycled below.
     */
    protected void mergeBitmaps(Bitmap lower, Bitmap overlay) {
        if (this.combinedBitmap != null) {
            this.combinedBitmap.recycle();
            this.combinedBitmap = null;
        }
        this.combinedBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.combinedCanvas = new Canvas();
        this.combinedCanvas.setBitmap(this.combinedBitmap);
        this.combinedCanvas.drawBitmap(lower, 0.0f, 0.0f, null);
        this.combinedCanvas.drawBitmap(overlay, 0.0f, 0.0f, null);
        // A new blank drawnBitmap is made only when one exists; initDrawing creates the first one,
        // before any merge can run.
        if (this.drawnBitmap != null) {
            this.drawnBitmap.recycle();
            this.drawnBitmap = null;
            this.drawnBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        // maskCanvas is rebuilt for the new drawnBitmap, which it then fills with the flattened
        // image so later strokes cut into it.
        this.maskCanvas = new Canvas();
        this.maskCanvas.setBitmap(this.drawnBitmap);
        this.maskCanvas.drawBitmap(this.combinedBitmap, 0.0f, 0.0f, null);
    }

    /**
     * blurValue decides whether to flatten first, and state picks the lower layer: 1 is blur, 2 is
     * the original, and any other value changes nothing.
     */
    public void refreshImages(int blurValue, int state) {
        // Taken only once, after initDrawing. It shows the layers with the three-argument
        // setImageBitmap of the custom view and never merges.
        if (this.redrawPending) {
            this.redrawPending = false;
            switch (state) {
                case 1:
                    this.blurImageView.setImageBitmap(this.blurredBitmap, true, null);
                    this.overlayImageView.setImageBitmap(this.drawnBitmap, true, null);
                    return;
                case 2:
                    this.blurImageView.setImageBitmap(this.originalBitmap, true, null);
                    this.overlayImageView.setImageBitmap(this.drawnBitmap, true, null);
                    return;
                default:
                    return;
            }
        }
        // Only the initDrawing call passes 0; each tab click passes 1, so the current look is
        // baked into the overlay before the lower layer changes.
        if (blurValue != 0) {
            mergeBitmaps(((BitmapDrawable) this.blurImageView.getDrawable()).getBitmap(), ((BitmapDrawable) this.overlayImageView.getDrawable()).getBitmap());
        }
        switch (state) {
            case 1:
                this.blurImageView.setImageBitmap(this.blurredBitmap);
                this.overlayImageView.setImageBitmap(this.drawnBitmap);
                // The touch listener is attached again each time the lower layer changes.
                this.overlayImageView.setOnTouchListener(this);
                return;
            case 2:
                this.blurImageView.setImageBitmap(this.originalBitmap);
                this.overlayImageView.setImageBitmap(this.drawnBitmap);
                this.overlayImageView.setOnTouchListener(this);
                return;
            default:
                return;
        }
    }

    // Stack blur over the RGB channels of a mutable copy; the alpha channel is kept.
    public Bitmap stackBlur(Bitmap sentBitmap, int radius) {
        // A mutable copy is made before the radius check, so a radius below 1 returns null and
        // leaves the input untouched.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int i;
        int pixel;
        int index;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are packed ARGB ints in row-major order; index y * w + x.
        int[] pix = new int[(w * h)];
        Log.e("pix", w + " " + h + " " + pix.length);
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // Window width; a radius of 1 gives 3 taps.
        int div = (radius + radius) + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vMin = new int[Math.max(w, h)];
        // Sum of the triangular weights, (radius + 1) squared. For radius 1 the weights 1, 2, 1
        // give 4; for radius 70 it is 5041.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int temp = divsum * 256;
        // Lookup table turning a weighted channel sum into its average. Its size, divsum * 256,
        // covers the largest sum, 255 * divsum.
        int[] dv = new int[temp];
        for (i = 0; i < temp; i++) {
            dv[i] = i / divsum;
        }
        // Ring buffer of the div RGB triples currently in the window, shared by both passes.
        int[][] stack = new int[div][3];
        int rbs = radius + 1;
        int yi = 0;
        int yw = 0;
        int p = 0;
        // Horizontal pass: blurs each row into the separate r, g and b arrays.
        while (p < h) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            i = -radius;
            while (i <= radius) {
                int[] sir;
                // Indexes outside the row are clamped to the first or last pixel, so edges repeat.
                pixel = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (pixel & 16711680) >> 16;
                sir[1] = (65280 & pixel) >> 8;
                sir[2] = pixel & 255;
                // Weight falls off linearly from radius + 1 at the centre to 1 at the window ends.
                int rbs1 = rbs - Math.abs(i);
                rsum += sir[0] * rbs1;
                gsum += sir[1] * rbs1;
                bsum += sir[2] * rbs1;
                // The out sums hold the left half including the centre, the in sums the right
                // half. Sliding the window moves one pixel from in to out and updates the weighted
                // sum by plain additions.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                i++;
            }
            int stackpointer = radius;
            i = 0;
            while (i < w) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // Slot of the pixel leaving the window on the left, which is reused for the pixel
                // entering on the right.
                int[] sir = stack[((stackpointer - radius) + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The entering column for each x is computed on the first row only and reused for
                // all rows, since it does not depend on the row.
                if (p == 0) {
                    vMin[i] = Math.min(i + radius + 1, wm);
                }
                pixel = pix[yw + vMin[i]];
                sir[0] = (pixel & 16711680) >> 16;
                sir[1] = (65280 & pixel) >> 8;
                sir[2] = pixel & 255;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
                i++;
            }
            yw += w;
            p++;
        }
        // Vertical pass: blurs each column of the row-blurred arrays and writes the result back
        // into pix.
        p = 0;
        while (p < w) {
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            // Starts radius rows above the image; Math.max below clamps those taps to row 0.
            int yp = (-radius) * w;
            i = -radius;
            while (i <= radius) {
                yi = Math.max(0, yp) + p;
                int[] sir2 = stack[i + radius];
                sir2[0] = r[yi];
                sir2[1] = g[yi];
                sir2[2] = b[yi];
                int rbs1 = rbs - Math.abs(i);
                rsum += r[yi] * rbs1;
                gsum += g[yi] * rbs1;
                bsum += b[yi] * rbs1;
                if (i > 0) {
                    rinsum += sir2[0];
                    ginsum += sir2[1];
                    binsum += sir2[2];
                } else {
                    routsum += sir2[0];
                    goutsum += sir2[1];
                    boutsum += sir2[2];
                }
                // Stops advancing at the last row, so taps past the bottom repeat the last row.
                if (i < hm) {
                    yp += w;
                }
                i++;
            }
            yi = p;
            int stackpointer = radius;
            i = 0;
            while (i < h) {
                int[] sir3;
                // Keeps each pixel's original alpha byte and replaces only the three colour bytes.
                pix[yi] = (pix[yi] & -16777216) | (((dv[rsum] << 16) | (dv[gsum] << 8)) | dv[bsum]);
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                sir3 = stack[((stackpointer - radius) + div) % div];
                routsum -= sir3[0];
                goutsum -= sir3[1];
                boutsum -= sir3[2];
                if (p == 0) {
                    // Stored as a row offset (row times w) here, unlike the column index stored in
                    // the horizontal pass.
                    vMin[i] = Math.min(i + rbs, hm) * w;
                }
                index = vMin[i] + p;
                sir3[0] = r[index];
                sir3[1] = g[index];
                sir3[2] = b[index];
                rinsum += sir3[0];
                ginsum += sir3[1];
                binsum += sir3[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir3 = stack[stackpointer];
                routsum += sir3[0];
                goutsum += sir3[1];
                boutsum += sir3[2];
                rinsum -= sir3[0];
                ginsum -= sir3[1];
                binsum -= sir3[2];
                yi += w;
                i++;
            }
            p++;
        }
        Log.e("pix", w + " " + h + " " + pix.length);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public void initDrawing() {
        // Strokes drawn with this paint clear the overlay, revealing the image below it.
        this.strokePaint = new Paint();
        // DST_IN keeps the destination scaled by the source alpha, which is 0 along the stroke, so
        // stroked pixels turn transparent. The blur mask filter of 15 feathers the stroke edges.
        this.strokePaint.setAlpha(0);
        this.strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(55.0f);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL);
        this.strokePaint.setMaskFilter(blurMaskFilter);
        this.strokePaint.setFilterBitmap(false);
        this.strokePath = new Path();
        // The overlay starts as an exact copy of the original, so nothing looks blurred until the
        // user strokes.
        this.drawnBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.maskCanvas = new Canvas();
        this.maskCanvas.setBitmap(this.drawnBitmap);
        this.maskCanvas.drawBitmap(this.originalBitmap, 0.0f, 0.0f, null);
        // Makes the first refreshImages skip merging, since the views hold no bitmaps yet to
        // merge.
        this.redrawPending = true;
        refreshImages(0, this.initialMode);
    }

    /**
     * Composes and saves off the main thread while a spinner dialog shows, then hands over to the
     * ad popup, which finishes the activity.
     */
    public class BlurTask extends AsyncTask<Void, Void, Void> {
        SpotsDialog progressDialog;

        protected Void doInBackground(Void... voids) {
            // The composite replaces drawnBitmap, so the overlay field now holds the final image.
            drawnBitmap = composeResultBitmap();
            try {
                // A failed save is only printed; the popup is still shown and the caller is still
                // given the temp file name.
                ImageStorage.saveBitmapToInternal(MyApplication.getInstance(), drawnBitmap, BeautyEditorActivity.tempFileName, "jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new SpotsDialog(BlurActivity.this, R.style.Processing);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A failed dismiss is only printed, so the popup still appears.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            showEditorAdPopup();
        }
    }
}
