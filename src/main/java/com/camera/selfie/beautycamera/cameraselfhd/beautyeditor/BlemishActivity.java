/*
 * Loads the editor's temporary JPEG from internal storage and copies it into an OpenCV Mat that
 * holds the working pixels. Auto mode denoises that whole Mat once on a background thread. Manual
 * mode turns each tap into a small blurred, circle-clipped patch cut from the same Mat. Patches
 * are kept in four parallel lists and handed to the spot-tap view. On Done an ad popup is shown,
 * and when it closes the spots are applied, the canvas layout is captured, saved over the temp
 * file, and its name is returned to the caller.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.CircleView;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ImageViewSpotSingleTap;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.OpenCvLoader;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
import com.core.adslib.sdk.AdManager;
import com.core.adslib.sdk.BaseAppAdsActivity;
import com.core.adslib.sdk.ConstantAds;
import com.core.adslib.sdk.OnAdsPopupListenner;
import com.core.adslib.sdk.crossads.CrossTrackingListenner;
import com.core.adslib.sdk.viewcustom.OneBannerContainer;

import dmax.dialog.SpotsDialog;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/**
 * Listens for button clicks, spot taps from the image view, and touches on the before/after
 * control. onCreate ends by clicking Auto, so every session starts with the auto denoise pass.
 */
public class BlemishActivity extends BaseAppAdsActivity implements View.OnClickListener, ImageViewSpotSingleTap.OnSpotTapListener, View.OnTouchListener {


    private RelativeLayout zoomLayout;
    private LinearLayout sizeLayout, brushSizeLayout1, brushSizeLayout2, brushSizeLayout3, brushSizeLayout4, undoLayout;
    private TextView autoText, manualText, zoomText, blemishEditText;
    private CircleView sizeCircle1, sizeCircle2, sizeCircle3, sizeCircle4;
    private View backManualView, sizeBrushView;

    /**
     * Working image as 8-bit RGBA. The auto pass denoises it in place, and manual blurs write
     * through sub-matrices into it, so later patches are cut from already edited pixels.
     */
    Mat mat;
    /**
     * Source pixels shown while the before/after control is held. bitmapToMat copies the pixels
     * into the Mat, so later Mat edits do not reach this bitmap.
     */
    Bitmap originalBitmap = null;
    private Bitmap patchBitmap = null;
    /**
     * Starts as the same object as originalBitmap. The first auto pass replaces it with a new
     * denoised bitmap.
     */
    private Bitmap resultBitmap = null;

    private Path currentPath;
    private Point currentPoint;
    /**
     * paths, points, patches and brushSizes grow together in addBlemishStroke and shrink together
     * in undoLastStroke, so index i in each list describes the same tap.
     */
    private ArrayList<Path> paths = new ArrayList<Path>();
    private ArrayList<Point> points = new ArrayList<Point>();
    private ArrayList<Bitmap> patches = new ArrayList<Bitmap>();
    private ArrayList<Integer> brushSizes = new ArrayList<Integer>();

    private boolean manualMode = false;
    /**
     * Counts presses of the zoom control and is never reset. Its parity picks the highlight
     * colours, and zero makes Manual reset the brush to 20.
     */
    int zoomToggleCount=0;
    /**
     * Set to true only after the Done ad closes. From then on every setSpots call passes true.
     */
    private boolean applyRequested = false;
    private boolean clickCooldown = false;
    /**
     * Once true, later Auto taps return the stored resultBitmap instead of denoising the Mat
     * again.
     */
    private boolean autoDone = false;

    Context context;
    private RelativeLayout canvasLayout;
    private LinearLayout beforeAfterLayout, doneButton, backButton;

    private int activeColor, activeColorNew, inactiveColor;
    /**
     * Used both as the view's brush size and as the box-blur kernel size for new patches. The size
     * buttons set it to 10, 15, 20 or 25.
     */
    private int brushSize = 15;

    static {
        // Runs when the class is initialised, so both native libraries are loaded before onCreate
        // uses OpenCV.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("android_dlib");
    }

    /**
     * Static so that a new message cancels the one still showing, even one raised by another
     * instance.
     */
    private static Toast currentToast;

    ImageViewSpotSingleTap imageView;
    private ImageView zoomIcon;

    private AdManager adManager;

    /**
     * Forwards every ad view event string unchanged to the analytics tracker.
     */
    private CrossTrackingListenner adListener = new CrossTrackingListenner() {
        @Override
        public void onClickView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onCloseView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onDisplayView(String s) {
            AnalyticsTracker.logEvent(s);
        }

        @Override
        public void onSponsoredAllClick(String s) {
            AnalyticsTracker.logEvent(s);
        }
    };

    /**
     * Loads the image first and returns early on failure, so none of the views or listeners below
     * are set up for an unreadable file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blemish);
        context = this;
        OpenCvLoader.initOpenCv(this);

        AnalyticsTracker.logEvent("SCREEN_BEAUTY_BLEMISH");

        try {
            originalBitmap = ImageStorage.loadBitmapFromInternal(BlemishActivity.this,BeautyEditorActivity.tempFileName, "jpg");
            // A null or recycled bitmap ends the screen silently, while an exception shows a toast
            // before finishing.
            if (originalBitmap == null || originalBitmap.isRecycled() == true) {
                finish();
                return;
            }
            // CV_8UC4 matches the four-channel layout that Utils.bitmapToMat produces from an
            // ARGB_8888 bitmap.
            mat = new Mat(originalBitmap.getHeight(), originalBitmap.getWidth(), CvType.CV_8UC4);
            Utils.bitmapToMat(originalBitmap, mat);
            resultBitmap = originalBitmap;
        } catch (Exception e) {
            showToast("Image not supported ");
            finish();
            return;
        }

        Resources res = getResources();
        res.getDrawable(R.drawable.ic_btn_search_bold);
        activeColor = res.getColor(R.color.drawable_active);
        activeColorNew = res.getColor(R.color.drawable_active_new);
        inactiveColor = res.getColor(R.color.drawable_deactive);

        sizeCircle1 = (CircleView) findViewById(R.id.sizeView1);
        sizeCircle2 = (CircleView) findViewById(R.id.sizeView2);
        sizeCircle3 = (CircleView) findViewById(R.id.sizeView3);
        sizeCircle4 = (CircleView) findViewById(R.id.sizeView4);
        sizeCircle1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle4.paint.setColor(getResources().getColor(R.color.seperator));

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        canvasLayout = (RelativeLayout) findViewById(R.id.layout);

        imageView = (ImageViewSpotSingleTap) findViewById(R.id.faceDetection);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The view is sized to the image in raw pixels. For example, a 1080×1440 image gives a
        // 1080-wide, 1440-high view before FIT_TO_SCREEN scaling.
        if (mat != null) {
            params.width = mat.cols();
            params.height = mat.rows();
        }
        imageView.setLayoutParams(params);
        imageView.setBrushSize(brushSize);
        imageView.setOnTapListener(this);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setImageBitmap(resultBitmap);

        zoomLayout = (RelativeLayout) findViewById(R.id.zoomLayout);

        sizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
        brushSizeLayout1 = (LinearLayout) findViewById(R.id.sizeLayou1);
        brushSizeLayout2 = (LinearLayout) findViewById(R.id.sizeLayou2);
        brushSizeLayout3 = (LinearLayout) findViewById(R.id.sizeLayou3);
        brushSizeLayout4 = (LinearLayout) findViewById(R.id.sizeLayou4);

        undoLayout = (LinearLayout) findViewById(R.id.undoLayout);

        beforeAfterLayout = (LinearLayout) findViewById(R.id.beforeAfterLayout);
        beforeAfterLayout.setOnTouchListener(this);
        doneButton = (LinearLayout) findViewById(R.id.blemishDone);
        backButton = (LinearLayout) findViewById(R.id.blemishBack);

        backManualView = findViewById(R.id.backManual);
        sizeBrushView = findViewById(R.id.layout_sizebrush);

        backManualView.setOnClickListener(this);
        sizeBrushView.setOnClickListener(this);

        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        brushSizeLayout1.setOnClickListener(this);
        brushSizeLayout2.setOnClickListener(this);
        brushSizeLayout3.setOnClickListener(this);
        brushSizeLayout4.setOnClickListener(this);

        autoText = (TextView) findViewById(R.id.txtAuto);
        autoText.setOnClickListener(this);
        manualText = (TextView) findViewById(R.id.txtManual);
        manualText.setOnClickListener(this);

        blemishEditText = (TextView) findViewById(R.id.txt_blemishEdit);

        zoomIcon = (ImageView) findViewById(R.id.zoomView);
        findViewById(R.id.layoutZoomView).setOnClickListener(this);
        zoomText = (TextView) findViewById(R.id.textViewZoomView);

        Typeface tf = Typeface.createFromAsset(getAssets(), BeautyAssets.fontPath);
        autoText.setTypeface(tf);
        manualText.setTypeface(tf);
        blemishEditText.setTypeface(tf);

        // Goes through onClick's txtAuto case, which starts the first BlemishTask and so the
        // denoise pass.
        autoText.performClick();

        initAds();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // These ids are ignored outright. Any other id reaches default and hides the zoom
            // controls; backManual, which has a listener, lands there.
            case R.id.beforeAfterLayout:
            case R.id.beforeAfterView:
            case R.id.faceDetection:
            case R.id.layout:
            case R.id.sizeLayout:
            case R.id.sizeView1:
            case R.id.sizeView2:
            case R.id.sizeView3:
            case R.id.sizeView4:
            case R.id.undoView:
            case R.id.zoomLayout:
                break;

            case R.id.layoutZoomView:
            case R.id.zoomView:
                // Both branches below flip the draw mode, IMAGE to DRAW or DRAW to IMAGE. Parity
                // only chooses the colours: after press 1 the zoom icon is highlighted, and after
                // press 2 it is grey again.
                zoomToggleCount++;

                if(zoomToggleCount%2 == 0) {
                    autoText.setTextColor(inactiveColor);
                    manualText.setTextColor(activeColor);
                    zoomIcon.setColorFilter(inactiveColor);
                    zoomText.setTextColor(inactiveColor);
                    sizeLayout.setVisibility(View.GONE);
                    setDrawMode(imageView.getDrawMode() == ImageViewSpotSingleTap.DrawMode.IMAGE ? ImageViewSpotSingleTap.DrawMode.DRAW : ImageViewSpotSingleTap.DrawMode.IMAGE);
                    manualMode = true;
                } else {
                    autoText.setTextColor(inactiveColor);
                    manualText.setTextColor(activeColor);
                    zoomIcon.setColorFilter(activeColorNew);
                    zoomText.setTextColor(activeColorNew);
                    sizeLayout.setVisibility(View.GONE);
                    setDrawMode(imageView.getDrawMode() == ImageViewSpotSingleTap.DrawMode.DRAW ? ImageViewSpotSingleTap.DrawMode.IMAGE : ImageViewSpotSingleTap.DrawMode.DRAW);
                    manualMode = true;
                }

                break;

            case R.id.layout_sizebrush:
                sizeLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.blemishDone:
                showAdThenSave();
                break;

            case R.id.blemishBack:
                onBackPressed();
                break;

            case R.id.undoLayout:
                undoLastStroke();
                break;

            // The four size buttons repaint the circles so that only the chosen one is active,
            // then store the size both here and in the view.
            case R.id.sizeLayou1:
                selectBrushSize1();
                brushSize = 10;
                imageView.setBrushSize(10);
                break;

            case R.id.sizeLayou2:
                selectBrushSize2();
                brushSize = 15;
                imageView.setBrushSize(15);
                break;

            case R.id.sizeLayou3:
                selectBrushSize3();
                brushSize = 20;
                imageView.setBrushSize(20);
                break;

            case R.id.sizeLayou4:
                selectBrushSize4();
                brushSize = 25;
                imageView.setBrushSize(25);
                break;

            // Auto clears manualMode, so onSpotTap ignores taps until Manual or the zoom control
            // is pressed.
            case R.id.txtAuto:
                autoText.setTextColor(activeColor);
                manualText.setTextColor(inactiveColor);
                zoomIcon.setColorFilter(inactiveColor);
                zoomText.setTextColor(inactiveColor);
                zoomLayout.setVisibility(View.INVISIBLE);
                manualMode = false;
                // Ignore repeated taps for a second while the auto pass starts
                if (!clickCooldown) {
                    clickCooldown = true;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clickCooldown = false;
                        }
                    }, 1000);
                    new BlemishTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }

                break;

            case R.id.txtManual:

                sizeLayout.setVisibility(View.GONE);
                autoText.setTextColor(inactiveColor);
                manualText.setTextColor(activeColor);

                // The brush resets to 20 only while the zoom control has never been pressed. After
                // that, Manual keeps whatever size was last chosen.
                if(zoomToggleCount == 0) {
                    zoomIcon.setColorFilter(inactiveColor);
                    zoomText.setTextColor(inactiveColor);
                    brushSize = 20;
                }

                imageView.setBrushSize(brushSize);

                zoomLayout.setVisibility(View.VISIBLE);
                manualMode = true;
                break;
            default:
                zoomLayout.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                imageView.showOriginal(true, originalBitmap);
                break;

            case MotionEvent.ACTION_MOVE:
                imageView.showOriginal(true, originalBitmap);
                break;

            case MotionEvent.ACTION_UP:
                imageView.showOriginal(false, originalBitmap);
                break;
        }

        return true;
    }

    @Override
    public void onSpotTap(float coords[], float radius) {
        if (manualMode) {
            addBlemishStroke(coords, radius);
        }
    }

    /**
     * Nothing is saved until the popup's close callback runs. If saving throws, the stack trace is
     * printed and the screen stays open.
     */
    private void showAdThenSave() {
        adManager.showPopupExWithCacheFANTypeEditor(new OnAdsPopupListenner() {
            @Override
            public void onPreloadIfNeed() {
            }

            @Override
            public void onAdOpened() {
                ConstantAds.countEditor++;
            }

            @Override
            public void onAdsClose() {
                // Spots are passed and applied before the capture, so the drawing cache includes
                // the patches.
                applyRequested = true;
                imageView.setSpots(applyRequested, paths, points, patches, brushSizes);
                imageView.applySpots();

                // Captures what canvasLayout currently draws, not the Mat. The saved image is
                // therefore the rendered layout.
                canvasLayout.setDrawingCacheEnabled(true);
                Bitmap viewBitmap = canvasLayout.getDrawingCache();

                String temp = BeautyEditorActivity.tempFileName;
                try {
                    // Overwrites the same temp file the screen loaded. The caller receives its
                    // name under tempBitmapExtra.
                    ImageStorage.saveBitmapToInternal(BlemishActivity.this,viewBitmap,temp, "jpg");
                    canvasLayout.destroyDrawingCache();
                    Intent intent = new Intent();
                    intent.putExtra(BeautyEditorActivity.tempBitmapExtra, temp);
                    // blemishRequestCode is passed here as the result code, not as a request code.
                    setResult(BeautyEditorActivity.blemishRequestCode, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the one-time auto denoise off the UI thread and shows a spinner dialog from
     * construction until onPostExecute.
     */
    private class BlemishTask extends AsyncTask<Void, Bitmap, Bitmap> {
        AlertDialog progressDialog;

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Only the first run clears the strokes and denoises. Later runs return the stored
            // bitmap and leave the lists untouched.
            if (autoDone == false) {
                clearStrokes();
                // Writes the result back into mat with h = 5, hColor = 5, template window 21 and
                // search window 21.
                Photo.fastNlMeansDenoisingColored(mat, mat, 5, 5, 21, 21);
                resultBitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mat, resultBitmap);
                return resultBitmap;
            } else {
                return resultBitmap;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * The dialog is shown in the constructor, which runs on the UI thread inside onClick,
         * before execute is called. Errors from show are only logged.
         */
        private BlemishTask() {
            progressDialog = new SpotsDialog(BlemishActivity.this.context, R.style.Custom);
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks the auto pass as done before showing the result, so the next Auto tap skips
            // the denoise.
            autoDone = true;
            imageView.setImageBitmap(result);
            // The current brushSize is handed to the view once the auto pass ends.
            imageView.setBrushSize(brushSize);
        }
    }

    /**
     * Drops all manual strokes from the four lists together, keeping them the same length.
     */
    private void clearStrokes() {
        paths.clear();
        points.clear();
        patches.clear();
        brushSizes.clear();
    }

    /**
     * Builds one patch per tap. A small rectangle around the tap is blurred in the Mat, copied to
     * a bitmap, clipped to a circle, and then the full lists are handed to the view.
     */
    private void addBlemishStroke(float coords[], float radius) {
        Mat mMat = new Mat();

        // The bounds check uses the Mat size, so coords must already be in image pixels.
        int w = mat.cols();
        int h = mat.rows();

        org.opencv.core.Rect rectangle = new org.opencv.core.Rect();
        int coordx = (int) coords[0];
        int coordy = (int) coords[1];
        currentPath = new Path();
        currentPath.reset();
        currentPoint = new Point();
        currentPoint.x = coordx;
        currentPoint.y = coordy;

        // Taps outside the image add no point, path or patch. Coordinates equal to the width or
        // height still pass this check and clamp below.
        if (coordx < 0 || coordy < 0 || coordx > w || coordy > h) return;
        // The point, path, size and patch for a tap are added one after another, keeping the four
        // lists aligned for undo.
        points.add(currentPoint);

        // Small region around the tap, clamped to the image bounds
        rectangle.x = coordx > 4 ? (coordx - 4) : 0;
        rectangle.y = coordy > 4 ? (coordy - 4) : 0;
        // Example: in a 200×300 image, a tap at (2, 100) gives x 0, y 96, width 6 and height 8. A
        // tap at (198, 100) gives x 194 and width 200 − 194 = 6.
        rectangle.width = coordx + 4 < w ? ((coordx + 4) - rectangle.x) : (w - rectangle.x);
        rectangle.height = coordy + 4 < h ? ((coordy + 4) - rectangle.y) : (h - rectangle.y);
        currentPath.moveTo(coordx, coordy);
        paths.add(currentPath);

        // A submat shares memory with mat, so the in-place blurs below change those pixels of the
        // working image.
        mMat = mat.submat(rectangle);
        // The box blur kernel is brushSize square and can be larger than the patch, for example
        // 15×15 over an 8×8 region. OpenCV fills in the border values.
        Imgproc.blur(mMat, mMat, new Size(brushSize, brushSize));
        Imgproc.GaussianBlur(mMat, mMat, new Size(0, 0), 10, 15);
        patchBitmap = Bitmap.createBitmap(mMat.cols(), mMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mMat, patchBitmap);
        mMat.release();
        // Scales to the same width and height, so the result has the same size as the patch.
        patchBitmap = Bitmap.createScaledBitmap(patchBitmap, patchBitmap.getWidth(), patchBitmap.getHeight(), false);
        // Clipping to a circle makes the patch read as a round spot instead of a square.
        patchBitmap = toCircularBitmap(patchBitmap);
        brushSizes.add(brushSize);
        patches.add(patchBitmap);
        imageView.setSpots(applyRequested, paths, points, patches, brushSizes);
    }

    /**
     * Does nothing when no stroke exists. Otherwise it removes the newest entry from all four
     * lists, then refreshes the view.
     */
    private void undoLastStroke() {
        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);
            points.remove(points.size() - 1);
            patches.remove(patches.size() - 1);
            brushSizes.remove(brushSizes.size() - 1);
            imageView.setSpots(applyRequested, paths, points, patches, brushSizes);
        }
    }

    // Clips the bitmap to a circle centred on it
    private Bitmap toCircularBitmap(Bitmap source) {
        // A white circle is drawn first, then the source is drawn with SRC_IN, so source pixels
        // survive only where the circle has alpha.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        final Rect dest = src;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(Color.WHITE);
        // The centre uses integer halves plus 0.7 and the radius comes from the width only. For an
        // 8×8 patch that is centre (4.7, 4.7) and radius 4.1.
        canvas.drawCircle(source.getWidth() / 2 + 0.7f, source.getHeight() / 2 + 0.7f, source.getWidth() / 2 + 0.1f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(10);
        paint.setFilterBitmap(false);
        canvas.drawBitmap(source, src, dest, paint);
        return bitmap;
    }

    /**
     * Each of the four selectors paints one circle with the active colour and the rest with the
     * separator colour, then redraws all four.
     */
    private void selectBrushSize1() {
        sizeCircle1.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeCircle2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidateSizeViews();
    }

    private void selectBrushSize2() {
        sizeCircle1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle2.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeCircle3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidateSizeViews();
    }

    private void selectBrushSize3() {
        sizeCircle1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle3.paint.setColor(getResources().getColor(R.color.drawable_active));
        sizeCircle4.paint.setColor(getResources().getColor(R.color.seperator));
        invalidateSizeViews();
    }

    private void selectBrushSize4() {
        sizeCircle1.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle2.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle3.paint.setColor(getResources().getColor(R.color.seperator));
        sizeCircle4.paint.setColor(getResources().getColor(R.color.drawable_active));
        invalidateSizeViews();
    }

    /**
     * The circles need a redraw because changing paint colour alone does not repaint them.
     */
    private void invalidateSizeViews() {
        sizeCircle1.invalidate();
        sizeCircle2.invalidate();
        sizeCircle3.invalidate();
        sizeCircle4.invalidate();
    }

    private void setDrawMode(ImageViewSpotSingleTap.DrawMode mode) {
        imageView.setDrawMode(mode);
    }

    /**
     * Cancels the previous toast first, so messages replace each other instead of queueing.
     */
    private void showToast(String message) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * The ad manager is tied to this activity's lifecycle. It must exist before Done is pressed,
     * because showAdThenSave calls it directly.
     */
    private void initAds(){
        adManager = new AdManager(this, getLifecycle(), adListener);
        loadBannerAd();
        loadPopupAd();
    }


    private void loadBannerAd() {
        OneBannerContainer adContainer = (OneBannerContainer) findViewById(R.id.ad_view_container);
        // The banner is placed in the frame that the layout's OneBannerContainer provides.
        adManager.initBannerOther(adContainer, adContainer.getFrameContainer());
    }

    private void loadPopupAd(){
        adManager.initPopupExEditor();
    }
}
