/*
 * Loads a photo named by the "imagePath" intent extra, lets the user place accessory stickers over
 * it at positions derived from detected face landmarks, and saves the composed image to the
 * gallery. LoadImageTask decodes the image, scales it and applies its EXIF rotation, then calls
 * loadFaceData, which builds the views and ads and starts DetectFaceTask. DetectFaceTask fills the
 * landmark groups and faceRect. Each accessory tab then computes sticker geometry into shared
 * fields, and the sticker row's item listener reads those fields and the mode flags to add
 * StickerImageView children to stickerContainer. Saving a tab captures the container into
 * resultBitmap, and Done hands resultBitmap to SaveImageTask, which then opens the saved image
 * behind a popup ad.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.selfie.beautycamera.cameraselfhd.AppActions;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.analytics.AnalyticsTracker;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ColorCircleAdapter;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FaceLandmarks;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FacePoint;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.ImageEffects;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.RecyclerItemClickListener;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.StickerImageView;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageRotator;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;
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

import dmax.dialog.SpotsDialog;

/**
 * Serves as the click listener for every tab and button it registers, and dispatches on the view
 * id in onClick.
 */
public class MakeUpActivity extends BaseAppAdsActivity implements View.OnClickListener {

	/**
	 * Sized in initViews to the source bitmap's pixel size, so sticker positions computed from
	 * landmark coordinates line up with the photo; its drawing is what gets captured into
	 * resultBitmap.
	 */
	private FrameLayout stickerContainer;
	LinearLayout hairColorLayout;

	LinearLayout hairPatternLayout;
	private LinearLayout gogglesLayout;
	private LinearLayout hairLayout;
	private LinearLayout crownLayout;
	private LinearLayout necklaceLayout;
	private LinearLayout hairbandLayout;
	private LinearLayout accessoriesDoneLayout;
	private LinearLayout accessoriesBackLayout;
	private LinearLayout earLayout;
	private RelativeLayout accessoriesRelativeLayout;
	private ImageView gogglesImage;
	private ImageView hairImage;
	private ImageView hairbandImage;
	private ImageView crownImage;
	private ImageView necklaceImage;
	private ImageView earImage;
	private TextView gogglesText;
	private TextView hairText;
	private TextView hairbandText;
	private TextView crownText;
	private TextView necklaceText;
	private TextView earText;
	private TextView accessoriesText;
	private TextView hairColorText;
	private TextView hairPatternText;
	/**
	 * The three colours are read from resources in initViews; activeColor marks the selected
	 * accessory tab, and activeColorNew marks the selected hair colour or pattern sub-tab.
	 */
	private int deactiveColor;
	private int activeColor;
	private int activeColorNew;
	private LinearLayout saveStickerLayout;
	private LinearLayout closeStickerLayout;
	private RecyclerView stickersRecyclerView;
	private ColorCircleAdapter stickerAdapter;
	private ColorCircleAdapter patternColorAdapter;
	/**
	 * Assigned inline while the colour row's listener is registered in initViews; the sticker
	 * row's listener forwards taps to it when allowSticker is false.
	 */
	private RecyclerItemClickListener.OnItemClickListener hairColorClickListener;
	LinearLayout colorPatternLayout;
	private RecyclerView patternColorRecyclerView;
	StickerImageView currentSticker;
	/**
	 * Drawable ids for the current tab; the tapped position indexes this array, and position 0
	 * clears instead of placing, so a tab's list starts with its clear entry.
	 */
	private int[] stickerResIds;
	/**
	 * stickerWidth, stickerHeight, stickerX, stickerY and stickerAngle are written by the layout
	 * methods when a tab opens and read on each item tap, so they hold the values of the most
	 * recently opened tab.
	 */
	private int stickerWidth;
	private int stickerHeight;
	private int stickerX;
	private int stickerY;
	int stickerAngle;
	/**
	 * Parsed from the same intent extra that LoadImageTask decodes.
	 */
	public Uri imageUri;
	/**
	 * Scaled and rotated result of LoadImageTask; shown in sourceImageView, sizes stickerContainer
	 * and is the input to face detection.
	 */
	private Bitmap sourceBitmap;
	private Context activityContext;
	private Activity hostActivity;
	private ImageView sourceImageView;
	private OneDialogBottomDiscardAdsUtils discardDialogUtils;
	private String imagePath;
	private int screenWidth;
	private AlertDialog loadingDialog;
	private AdManager adManager;
	/**
	 * Set when a tab opens and combined as prefix + "_ITEM_" + position to name the event for each
	 * sticker tap.
	 */
	private String analyticsPrefix = "";
	/**
	 * Forwards each ad callback string to AnalyticsTracker unchanged.
	 */
	private CrossTrackingListenner crossTrackingListener = new CrossTrackingListenner() {
		@Override
		public void onDisplayView(String s) {
			AnalyticsTracker.logEvent(s);
		}

		@Override
		public void onClickView(String s) {
			AnalyticsTracker.logEvent(s);
		}

		@Override
		public void onSponsoredAllClick(String s) {
			AnalyticsTracker.logEvent(s);
		}

		@Override
		public void onCloseView(String s) {
			AnalyticsTracker.logEvent(s);
		}
	};

	private View bottomLayout;
	/**
	 * Blocks repeat Done taps for one second after a save starts.
	 */
	private boolean saveInProgress = false;
	/**
	 * Set inside DetectFaceTask before the model is copied or loaded.
	 */
	String faceModelPath;
	/**
	 * The four landmark groups start empty and are replaced by DetectFaceTask; while any group is
	 * empty every accessory tab shows the face-not-found message instead of opening.
	 */
	private List<FacePoint> jawPoints = new ArrayList<>();
	private List<FacePoint> browPoints = new ArrayList<>();
	private List<FacePoint> contourPoints = new ArrayList<>();
	private List<FacePoint> cheekContourPoints = new ArrayList<>();
	/**
	 * Starts as the loaded bitmap and is replaced by each capture of the sticker container;
	 * SaveImageTask writes whatever it holds.
	 */
	private Bitmap resultBitmap = null;
	/**
	 * Static and reset in loadFaceData before each detection run; DetectFaceTask appends to the
	 * list and overwrites the bounds.
	 */
	public static List<FacePoint> landmarkPoints;
	public static int[] faceBounds;
	public static Rect detectedFaceRect;
	/**
	 * Set together with the landmark groups; read by the crown, hat, hair and hairband layouts.
	 */
	private Rect faceRect;
	/**
	 * True while the hair tab or its pattern sub-tab is active; a sticker placed in this mode sets
	 * hasStickerApplied, which the colour sub-tab requires.
	 */
	Boolean hairMode;
	/**
	 * When true, a sticker tap places a left and a right earring instead of one sticker.
	 */
	private boolean earMode = false;
	/**
	 * Set only by the hair tab; when true, placing a sticker also shows the colour swatch row.
	 */
	private boolean colorPatternEnabled = false;
	/**
	 * False after the colour sub-tab is chosen, so sticker row taps tint the current sticker
	 * instead of adding a new one.
	 */
	boolean allowSticker = true;
	/**
	 * Untinted bitmap of the last placed sticker; each tint is drawn from it, and it is recycled
	 * on save, close and after the save task.
	 */
	Bitmap stickerBitmap = null;
	/**
	 * True after a hair sticker is placed, and cleared by close, save, Done and any non-hair
	 * placement.
	 */
	Boolean hasStickerApplied = false;
	/**
	 * Earring pair positions written by layoutEarringSticker and read when an earring is tapped.
	 */
	private int leftStickerX;
	private int leftStickerY;
	private int rightStickerX;
	private int rightStickerY;
	private HorizontalScrollView stickerScrollView;
	private ImageView hatImage;
	private LinearLayout hatLayout;
	private TextView hatText;

	/**
	 * Sets up the views and ads, then starts the face detection task
	 */
	private void loadFaceData() {
		// initViews needs sourceBitmap already set, the static landmark holders are reset before
		// DetectFaceTask appends to them, and any exception here shows a toast and closes the
		// activity.
		try {
			initViews();
			initServices();
			landmarkPoints = new ArrayList<>();
			faceBounds = new int[4];
			detectedFaceRect = new Rect();
			new DetectFaceTask().execute();
		} catch (Exception ex) {
			showToast("unsupported image file");
			finish();
		}
	}

	/**
	 * Shared by the accessory tabs and both failure paths of DetectFaceTask.
	 */
	private void showFaceNotFound() {
		showToast("Could not find face...");
	}

	private void initBannerAd() {
		OneBannerContainer adView = findViewById(R.id.ad_view_container);
		// Needs adManager, so initServices creates it first.
		adManager.initBannerOther(adView, adView.getFrameContainer());
	}

	private void setupDiscardDialog() {
		// Confirming the dialog logs the back event and finishes with RESULT_OK; the dialog is
		// tied to this activity's lifecycle.
		discardDialogUtils = new OneDialogBottomDiscardAdsUtils(
				MakeUpActivity.this,
				getLifecycle(),
				getResources().getString(R.string.str_quit_without_saving),
				crossTrackingListener,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticsTracker.logEvent("MAKEUP_CLICK_BACK");
						finishWithResult(MakeUpActivity.this);
					}
				});
	}

	private void initPopupAd() {
		adManager.initPopupInApp();
	}

	private void captureStickerView() {
		// Controls are hidden first so their handles are not part of the captured image.
		hideStickerControls();

		stickerContainer.refreshDrawableState();
		stickerContainer.setDrawingCacheEnabled(true);

		// The cache is copied before destroyDrawingCache frees it, and the copy is shown in
		// sourceImageView so later stickers are laid over the already composed photo.
		resultBitmap = Bitmap.createBitmap(stickerContainer.getDrawingCache());
		sourceImageView.setImageBitmap(resultBitmap);
		stickerContainer.destroyDrawingCache();
		// resetControls is called on every sticker after the capture.
		resetStickerControls();
		resetStickerControls();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdsTestUtils.logs(MakeUpActivity.class.getSimpleName(), "requestCode: " + requestCode + ",resultCode: " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// 19998 is the request code used when opening the saved image.
		if (requestCode == 19998 && resultCode == RESULT_CANCELED) {
			// Returning from the opened image with a cancel result reloads the ads.
			adManager.reloadAds();
		}
	}

	@Override
	public void onBackPressed() {
		// Back from any state goes through the discard dialog instead of closing directly.
		closeWithDiscardDialog(hostActivity);
	}

	@Override
	public void onClick(View view) {
		// Each handled case returns; unknown ids fall through to the default and do nothing.
		switch (view.getId()) {

			case R.id.HairColorLayout: {

				// The colour sub-tab only opens once a hair sticker has been placed, and it turns
				// the sticker row into skin tone swatches whose taps are forwarded to
				// hairColorClickListener with the same position.
				if (hasStickerApplied) {
					highlightColorTab();
					allowSticker = false;
					patternColorAdapter = new ColorCircleAdapter(activityContext, ImageEffects.skinTones, false);
					stickersRecyclerView.setAdapter(patternColorAdapter);
				} else {
					showToast("select hair pattern first");
				}
				return;
			}
			case R.id.HairPatternLayout:

				// Switches the sticker row back to hairstyles and re-enables placing, keeping the
				// hair mode on.
				highlightPatternTab();

				hairMode = true;
				allowSticker = true;
				stickerResIds = BeautyAssets.hairstyles;
				stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.hairstyleThumbs, true);
				stickersRecyclerView.setAdapter(stickerAdapter);
				return;
			case R.id.accessoriesBack:
				onBackPressed();
				return;
			case R.id.accessoriesDone:
				// A second tap within the one-second window is ignored.
				if (saveInProgress) {
					return;
				}
				// The capture runs before the task starts so that resultBitmap holds every placed
				// sticker.
				hasStickerApplied = false;
				hairMode = false;
				captureStickerView();

				bottomLayout.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.VISIBLE);


				// The argument 3 is unboxed and not used by doInBackground.
				new SaveImageTask().execute(3);

				AnalyticsTracker.logEvent("MAKEUP_CLICK_SAVE");

				// Set after the task starts and cleared by the posted runnable one second later,
				// not when the save ends.
				saveInProgress = true;
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						saveInProgress = false;
					}
				}, 1000L);

				return;

			case R.id.closeSticker:
				// Returns to the accessory strip with the back and Done buttons showing again.
				accessoriesText.setText(hostActivity.getResources().getString(R.string.Accessories));
				accessoriesBackLayout.setVisibility(View.VISIBLE);
				accessoriesDoneLayout.setVisibility(View.VISIBLE);

				hairMode = false;
				hasStickerApplied = false;
				resetStickerControls();
				resetStickerControls();
				bottomLayout.setVisibility(View.GONE);
				patternColorRecyclerView.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.VISIBLE);

				// Closing drops the placed sticker views and recycles stickerBitmap without a
				// capture, so resultBitmap keeps its earlier content.
				removeStickerViews();
				if (stickerBitmap != null) {
					stickerBitmap.recycle();
					stickerBitmap = null;
				}
				return;
			case R.id.crownLayout:
				// The tab sets the flags the sticker row reads, swaps the row to its crown
				// thumbnails and computes geometry before any item is tapped.
				analyticsPrefix = "MAKEUP_CLICK_CROWN";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_CROWN");
				// faceRect is set in the same try block as these groups. So when the jaw, contour and
				// cheek contour points are filled, faceRect is too, and layoutCrownSticker can read it.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.crowns;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.crownThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightCrownTab();
					// Must run after DetectFaceTask has set faceRect, which the landmark check
					// above ensures.
					layoutCrownSticker();

					earMode = false;
					// The bottom panel with the sticker row replaces the accessory strip, and back
					// and Done stay hidden until the tab is saved or closed.
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.Crown));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);

					return;
				}
				showFaceNotFound();
				return;
			case R.id.earLayout:
				analyticsPrefix = "MAKEUP_CLICK_EARRING";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_EARRING");
				// Same landmark check as the other tabs; the earring layout also reads index 1 of
				// the contour lists.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.earrings;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.earringThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightEarTab();

					// Makes the next sticker tap place a pair at the two ear positions.
					earMode = true;
					layoutEarringSticker();

					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.EarRings));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.expandLayout:

				accessoriesText.setText(hostActivity.getResources().getString(R.string.Accessories));
				accessoriesBackLayout.setVisibility(View.VISIBLE);
				accessoriesDoneLayout.setVisibility(View.VISIBLE);

				hairMode = false;
				bottomLayout.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.VISIBLE);

				return;
			case R.id.gogglesLayout:

				analyticsPrefix = "MAKEUP_CLICK_GLASS";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_GLASS");
				// Same landmark check; the goggles layout also reads brow point 0 and jaw points
				// up to index 5.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.glasses;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.glassesThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightGogglesTab();
					layoutGogglesSticker();

					earMode = false;
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.Glasses));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.hairLayout:
				analyticsPrefix = "MAKEUP_CLICK_HAIR";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_HAIR");
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					// Marks the pattern sub-tab as selected, since the hair tab opens on
					// hairstyles.
					highlightPatternTab();

					hairMode = true;
					// The hair tab is the only one that shows the colour and pattern switcher and
					// enables the swatch row after placing.
					colorPatternLayout.setVisibility(View.VISIBLE);
					allowSticker = true;
					colorPatternEnabled = true;

					stickerResIds = BeautyAssets.hairstyles;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.hairstyleThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightHairTab();
					layoutHairSticker();

					earMode = false;
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.Hair));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.hairbandLayout:
				analyticsPrefix = "MAKEUP_CLICK_HAIRBAND";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_HAIRBAND");
				// Same landmark check as the other tabs before the hairband geometry is computed
				// from faceRect.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.hairbands;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.hairbandThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightHairbandTab();
					layoutHairbandSticker();

					earMode = false;
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.HairBand));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.hatLayout:
				analyticsPrefix = "MAKEUP_CLICK_HAT";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_HAT");
				// Same landmark check as the other tabs before the hat geometry is computed from
				// faceRect.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.hats;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.hatThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightHatTab();
					layoutHatSticker();

					earMode = false;
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.Hat));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.necklaceLayout:
				analyticsPrefix = "MAKEUP_CLICK_NECKLACE";
				AnalyticsTracker.logEvent("MAKEUP_CLICK_NECKLACE");
				// Same landmark check as the other tabs; the necklace layout reads index 1 of the
				// contour lists.
				if (jawPoints != null && jawPoints.size() > 0 && cheekContourPoints != null && cheekContourPoints.size() > 0 && contourPoints != null && contourPoints.size() > 0) {
					hairMode = false;
					colorPatternLayout.setVisibility(View.GONE);
					allowSticker = true;
					colorPatternEnabled = false;

					stickerResIds = BeautyAssets.necklaces;
					stickerAdapter = new ColorCircleAdapter(activityContext, BeautyAssets.necklaceThumbs, true);
					stickersRecyclerView.setAdapter(stickerAdapter);

					highlightNecklaceTab();
					layoutNecklaceSticker();

					earMode = false;
					bottomLayout.setVisibility(View.VISIBLE);
					stickerScrollView.setVisibility(View.INVISIBLE);

					accessoriesText.setText(hostActivity.getResources().getString(R.string.necklace));
					accessoriesBackLayout.setVisibility(View.INVISIBLE);
					accessoriesDoneLayout.setVisibility(View.INVISIBLE);
					return;
				}
				showFaceNotFound();
				return;
			case R.id.saveSticker:


				// Keeps the tab's stickers by capturing them into resultBitmap before their views
				// are removed; removing first would lose them.
				accessoriesText.setText(hostActivity.getResources().getString(R.string.Accessories));
				accessoriesBackLayout.setVisibility(View.VISIBLE);
				accessoriesDoneLayout.setVisibility(View.VISIBLE);

				hairMode = false;
				hasStickerApplied = false;
				captureStickerView();
				removeStickerViews();

				bottomLayout.setVisibility(View.GONE);
				patternColorRecyclerView.setVisibility(View.GONE);
				stickerScrollView.setVisibility(View.VISIBLE);

				// The sticker bitmap is no longer needed once the capture has drawn it.
				if (stickerBitmap != null) {
					stickerBitmap.recycle();
					stickerBitmap = null;
				}

				return;
			case R.id.stickersView:
				// A tap on the container itself hides the handles of every sticker.
				hideStickerControls();
				return;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		activityContext = this;
		hostActivity = this;
		setContentView(R.layout.activity_makeup);
		getWindowManager();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// LoadImageTask uses this width as the cap for both image dimensions.
		screenWidth = displayMetrics.widthPixels;
		imagePath = getIntent().getStringExtra("imagePath");
		AnalyticsTracker.logEvent("SCREEN_MAKEUP");
		// Without the extra no image is loaded and no face detection runs.
		if (imagePath != null) {
			imageUri = Uri.parse(imagePath);
			new LoadImageTask().execute(imagePath);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each highlight method sets one accessory tab's icon and label to activeColor and all the
	 * others to deactiveColor.
	 */
	private void highlightHairTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(activeColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		hairbandText.setTextColor(deactiveColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(activeColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	/**
	 * Sub-tab highlight, separate from the accessory tabs, using activeColorNew.
	 */
	private void highlightColorTab() {
		hairColorText.setTextColor(activeColorNew);
		hairPatternText.setTextColor(deactiveColor);
	}

	private void highlightPatternTab() {
		hairColorText.setTextColor(deactiveColor);
		hairPatternText.setTextColor(activeColorNew);
	}

	private void highlightHairbandTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(activeColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		hairbandText.setTextColor(activeColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(deactiveColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	private void highlightHatTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		hairbandText.setTextColor(deactiveColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(deactiveColor);
		hatText.setTextColor(activeColor);
		hatImage.setColorFilter(activeColor);
	}

	private void highlightNecklaceTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(activeColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		hairbandText.setTextColor(deactiveColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(activeColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(deactiveColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	private void highlightCrownTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(activeColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		hairbandText.setTextColor(deactiveColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(activeColor);
		hairText.setTextColor(deactiveColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	/**
	 * Copies the bundled landmark model from raw resources to the model path
	 */
	private void copyLandmarkModel() {
		// Both streams close via try-with-resources; the model is written in 4096-byte chunks.
		try (InputStream inStream = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
			 FileOutputStream fileOutputStream = new FileOutputStream(faceModelPath)) {
			byte[] buffer = new byte[4096];
			while (true) {
				int bytesRead = inStream.read(buffer);
				// A read result of -1 at end of stream, or 0, ends the copy.
				if (bytesRead <= 0) {
					break;
				}
				fileOutputStream.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A partial model would pass the exists check on every later run.
			new File(faceModelPath).delete();
		}
	}

	private void layoutCrownSticker() {
		// The sticker is 1.2 times the face width, square (400 * w / 400 is w), shifted left by w
		// / 8 and raised so three quarters of it sits above the face top. A face at left 100, top
		// 200, width 200 gives w 240, x 70, y 200 - 240 + 60 = 20.
		stickerAngle = 0;
		stickerWidth = (int) (faceRect.width() * 1.2f);
		stickerHeight = (400 * stickerWidth) / 400;
		stickerX = (int) (faceRect.left - (stickerWidth / 8.0f));
		stickerY = (faceRect.top - stickerHeight) + (stickerHeight / 4);
	}

	private void layoutEarringSticker() {
		// Earring positions come from contour points 0 and 1 and cheek contour point 1, so both
		// lists must hold at least two points.
		stickerAngle = 120;
		if (jawPoints != null && jawPoints.size() > 0) {
			if (cheekContourPoints != null && cheekContourPoints.size() > 0) {
				if (contourPoints != null && contourPoints.size() > 0) {
					float leftSide = contourPoints.get(0).getPoint().y;
					float rightSide = contourPoints.get(1).getPoint().y;
					// The cast applies to the y difference before the multiply; contour y values
					// of 400 and 300 give 100 * 3 / 4 = 75 px height and a width of (int)
					// (0.7142857 * 75) = 53.
					stickerHeight = (int) (contourPoints.get(0).getPoint().y - contourPoints.get(1).getPoint().y) * 3 / 4;
					stickerWidth = (int) (0.7142857f * stickerHeight);
					// Each earring is centred on its point horizontally: 53 / 2 is 26 in integer
					// division, so a contour x of 150 gives 124.
					leftStickerX = (int) (contourPoints.get(1).getPoint().x - (stickerWidth / 2));
					// The left earring rises by height / 3.5 in float (75 gives 21.4), while the
					// right one rises by height / 3 in integer division (75 gives 25).
					leftStickerY = (int) ((int) contourPoints.get(1).getPoint().y - (stickerHeight / 3.5f));
					rightStickerX = (int) (cheekContourPoints.get(1).getPoint().x - (stickerWidth / 2));
					rightStickerY = (int) cheekContourPoints.get(1).getPoint().y - (stickerHeight / 3);
				}
			}
		}
	}

	private void layoutGogglesSticker() {
		if (jawPoints != null && jawPoints.size() > 0) {
			if (cheekContourPoints != null && cheekContourPoints.size() > 0) {
				if (contourPoints != null && contourPoints.size() > 0) {
					// Only set when all three groups are present, unlike the other layouts, which
					// set the angle first.
					stickerAngle = 120;
					// The square sticker is as wide as contour point 1 to cheek contour point 1,
					// centred between jaw point 3 and brow point 0 and vertically on jaw point 0.
					// With x 100 and 300 for the first two and a centre of 200, it spans x 100 to 300.
					float centerX = (jawPoints.get(3).getPoint().x + browPoints.get(0).getPoint().x) / 2.0f;
					stickerHeight = (int) (jawPoints.get(5).getPoint().y - jawPoints.get(1).getPoint().y);
					stickerWidth = (int) (cheekContourPoints.get(1).getPoint().x - contourPoints.get(1).getPoint().x);
					stickerHeight = stickerWidth;
					stickerX = (int) (centerX - (stickerWidth / 2));
					// The sticker's vertical centre lands on jaw point 0's y.
					stickerY = (int) (jawPoints.get(0).getPoint().y - (stickerHeight / 2));
				}
			}
		}
	}

	private void layoutHatSticker() {
		// 1.5 times the face width, square, shifted left by w / 8 plus a fixed 75 px. A face at
		// left 100, width 200 gives w 300 and x (int) (100 - 37.5 - 75) = -12; y leaves a quarter
		// of the hat below the face top.
		stickerAngle = 0;
		stickerWidth = (int) (faceRect.width() * 1.5f);
		stickerHeight = (800 * stickerWidth) / 800;
		stickerX = (int) (faceRect.left - (stickerWidth / 8.0f) - 75.0f);
		stickerY = (faceRect.top - stickerHeight) + (stickerHeight / 4);
	}

	private void layoutNecklaceSticker() {
		stickerAngle = 0;
		if (jawPoints != null && jawPoints.size() > 0) {
			if (cheekContourPoints != null && cheekContourPoints.size() > 0) {
				if (contourPoints != null && contourPoints.size() > 0) {
					// The square spans contour point 1 to cheek contour point 1, its left edge at the
					// former and its top below it by width / 2.5. A width of 200 puts it 80 px lower.
					stickerWidth = (int) (cheekContourPoints.get(1).getPoint().x - contourPoints.get(1).getPoint().x);
					stickerHeight = stickerWidth;
					stickerX = (int) contourPoints.get(1).getPoint().x;
					stickerY = (int) ((int) contourPoints.get(1).getPoint().y + (stickerHeight / 2.5f));
				}
			}
		}
	}

	private void layoutHairSticker() {
		// 1.3 times the face width, square and centred on the face. Left 100, width 200, height
		// 240 gives w 260, x 100 + 100 - 130 = 70 and a top 160 px above the face top.
		stickerAngle = 0;
		stickerWidth = (int) (faceRect.width() * 1.3f);
		stickerHeight = stickerWidth;
		stickerX = (faceRect.left + (faceRect.width() / 2)) - (stickerWidth / 2);
		stickerY = (int) (faceRect.top - (faceRect.height() / 1.5f));
	}

	private void layoutHairbandSticker() {
		// Same width rule as the crown and same top as the hair, so a face width of 200 gives a
		// 240 px square starting 30 px left of the face.
		stickerAngle = 0;
		stickerWidth = (int) (faceRect.width() * 1.2f);
		stickerHeight = stickerWidth;
		stickerX = (int) (faceRect.left - (stickerWidth / 8.0f));
		stickerY = (int) (faceRect.top - (faceRect.height() / 1.5f));
	}

	private void initViews() {
		// Requires sourceBitmap to be set; the container gets the bitmap's pixel size, not the
		// screen size, so detection coordinates and sticker coordinates share one space.
		stickerContainer = findViewById(R.id.stickersView);
		stickerContainer.setOnClickListener(this);

		sourceImageView = findViewById(R.id.sourceImageView);
		sourceImageView.setImageBitmap(sourceBitmap);

		ViewGroup.LayoutParams params = stickerContainer.getLayoutParams();
		params.width = sourceBitmap.getWidth();
		params.height = sourceBitmap.getHeight();
		stickerContainer.setLayoutParams(params);
		// The resource-colour getter used here is the form without a theme argument.
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);
		activeColorNew = getResources().getColor(R.color.drawable_active_new);
		hairColorLayout = findViewById(R.id.HairColorLayout);
		hairPatternLayout = findViewById(R.id.HairPatternLayout);
		colorPatternLayout = findViewById(R.id.ColorPatternLayout);
		gogglesLayout = findViewById(R.id.gogglesLayout);
		hairLayout = findViewById(R.id.hairLayout);
		crownLayout = findViewById(R.id.crownLayout);
		necklaceLayout = findViewById(R.id.necklaceLayout);
		hairbandLayout = findViewById(R.id.hairbandLayout);
		accessoriesDoneLayout = findViewById(R.id.accessoriesDone);
		accessoriesBackLayout = findViewById(R.id.accessoriesBack);
		earLayout = findViewById(R.id.earLayout);
		gogglesLayout.setOnClickListener(this);
		hairLayout.setOnClickListener(this);
		crownLayout.setOnClickListener(this);
		necklaceLayout.setOnClickListener(this);
		hairbandLayout.setOnClickListener(this);
		accessoriesDoneLayout.setOnClickListener(this);
		accessoriesBackLayout.setOnClickListener(this);
		earLayout.setOnClickListener(this);
		hairColorLayout.setOnClickListener(this);
		hairPatternLayout.setOnClickListener(this);

		gogglesImage = findViewById(R.id.img_goggles);
		hairImage = findViewById(R.id.img_hair);
		hairbandImage = findViewById(R.id.img_hairband);
		crownImage = findViewById(R.id.img_crown);
		necklaceImage = findViewById(R.id.img_necklace);
		earImage = findViewById(R.id.img_ear);
		gogglesText = findViewById(R.id.txt_goggles);
		hairText = findViewById(R.id.txt_hair);
		hairbandText = findViewById(R.id.txt_hairband);
		crownText = findViewById(R.id.txt_crown);
		necklaceText = findViewById(R.id.txt_necklace);
		accessoriesText = findViewById(R.id.txt_Accessories);
		earText = findViewById(R.id.txt_ear);
		hairColorText = findViewById(R.id.haircolortext);
		hairPatternText = findViewById(R.id.patterntext);
		// One typeface from the assets is applied to every tab label.
		Typeface typeface = Typeface.createFromAsset(getAssets(), BeautyAssets.fontPath);
		gogglesText.setTypeface(typeface);
		hairText.setTypeface(typeface);
		crownText.setTypeface(typeface);
		necklaceText.setTypeface(typeface);
		accessoriesText.setTypeface(typeface);
		hairbandText.setTypeface(typeface);
		earText.setTypeface(typeface);
		hairColorText.setTypeface(typeface);
		hairPatternText.setTypeface(typeface);

		hatLayout = findViewById(R.id.hatLayout);
		hatText = findViewById(R.id.txt_hat);
		hatImage = findViewById(R.id.img_hat);

		hatLayout.setOnClickListener(this);
		hatText.setTypeface(typeface);

		LinearLayoutManager llmStickers = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		stickersRecyclerView = findViewById(R.id.stickersRecyclerView);
		patternColorRecyclerView = findViewById(R.id.patternColorRecyclerView);
		stickersRecyclerView.setLayoutManager(llmStickers);
		patternColorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

		// The row starts with the glasses list, while the ear tab is the one highlighted at the
		// end of this method.
		stickerResIds = BeautyAssets.glasses;
		stickerAdapter = new ColorCircleAdapter(activityContext, stickerResIds, true);
		stickersRecyclerView.setAdapter(stickerAdapter);

		// The colour row is filled once here and rebuilt each time a hair sticker is placed.
		patternColorAdapter = new ColorCircleAdapter(activityContext, ImageEffects.skinTones, false);
		patternColorRecyclerView.setAdapter(patternColorAdapter);
		stickersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activityContext, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Every tap is logged with the current tab's prefix before anything else.
				AnalyticsTracker.logEvent(analyticsPrefix + "_ITEM_" + position);
				// Position 0 places nothing; it resets the controls and hides the colour row.
				if (position == 0) {
					resetStickerControls();
					resetStickerControls();
					patternColorRecyclerView.setVisibility(View.GONE);
					return;
				}
				if (!earMode) {
					if (allowSticker) {
						// Flags a hair sticker so the colour sub-tab accepts it; any other sticker
						// clears the flag.
						if (hairMode) {
							hasStickerApplied = true;
						} else {
							hasStickerApplied = false;
						}
						// The bitmap is built at the current tab's geometry, so a tab must have
						// been opened for its width and height to be set.
						stickerBitmap = drawableToBitmap(getResources().getDrawable(stickerResIds[position]), stickerWidth, stickerHeight);
						// Placed at the container coordinates and angle computed by the tab's
						// layout method.
						currentSticker = new StickerImageView(activityContext, stickerX, stickerY, stickerBitmap, stickerAngle);
						currentSticker.setImageBitmap(stickerBitmap);

						hideStickerControls();
						// Only the hair tab sets colorPatternEnabled, so only hair stickers bring
						// up the swatch row.
						if (colorPatternEnabled && position > 0) {
							patternColorRecyclerView.setVisibility(View.VISIBLE);
							patternColorAdapter = new ColorCircleAdapter(activityContext, ImageEffects.skinTones, false);
							patternColorRecyclerView.setAdapter(patternColorAdapter);
						} else {
							patternColorRecyclerView.setVisibility(View.GONE);
						}
					}
					resetStickerControls();
					// With placing disabled by the colour sub-tab, the tap goes to the colour
					// listener with the same position, which tints currentSticker instead.
					if (allowSticker) stickerContainer.addView(currentSticker); else hairColorClickListener.onItemClick(view, position);
					return;
				}

				// Earrings are placed as a pair, one sticker per ear
				hasStickerApplied = false;
				resetStickerControls();
				resetStickerControls();
				// One bitmap is shared by both earring views, so recycling stickerBitmap affects
				// both.
				stickerBitmap = drawableToBitmap(getResources().getDrawable(stickerResIds[position]), stickerWidth, stickerHeight);

				StickerImageView leftEarringView = new StickerImageView(activityContext, leftStickerX, leftStickerY, stickerBitmap, stickerAngle);
				StickerImageView rightEarringView = new StickerImageView(activityContext, rightStickerX, rightStickerY, stickerBitmap, stickerAngle);

				leftEarringView.setImageBitmap(stickerBitmap);
				rightEarringView.setImageBitmap(stickerBitmap);

				stickerContainer.addView(leftEarringView);
				stickerContainer.addView(rightEarringView);
			}
		}));
		// The listener is assigned to hairColorClickListener in the same expression, so the
		// sticker row can reuse it.
		patternColorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activityContext, hairColorClickListener = new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Needs a placed sticker and its untinted source bitmap; after save or close
				// stickerBitmap is null, so taps do nothing.
				if (currentSticker != null && currentSticker.getImageBitmap() != null && stickerBitmap != null) {
					try {
						// The tinted copy is one pixel narrower and shorter than the bitmap the
						// sticker currently shows.
						Bitmap bitmapWithPattern = Bitmap.createBitmap(currentSticker.getImageBitmap().getWidth() - 1, currentSticker.getImageBitmap().getHeight() - 1, Bitmap.Config.ARGB_8888);
						Paint patternPaint = new Paint();
						// LightingColorFilter multiplies each RGB channel by the swatch's channel
						// / 255 and adds the colour 1, which raises blue by one; a white pixel
						// therefore takes on the swatch colour.
						patternPaint.setColorFilter(new LightingColorFilter(ImageEffects.skinTones[position], 1));
						currentSticker.setImageBitmap(bitmapWithPattern);
						// Drawing from the untinted stickerBitmap each time keeps repeated taps
						// from stacking tints.
						new Canvas(bitmapWithPattern).drawBitmap(stickerBitmap, 0.0f, 0.0f, patternPaint);
						resetStickerControls();
						// Re-adds the sticker only if it has no parent.
						if (currentSticker.getParent() == null) stickerContainer.addView(currentSticker);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}));
		closeStickerLayout = findViewById(R.id.closeSticker);
		closeStickerLayout.setOnClickListener(this);
		saveStickerLayout = findViewById(R.id.saveSticker);
		saveStickerLayout.setOnClickListener(this);
		bottomLayout = findViewById(R.id.bottomLayout);
		accessoriesRelativeLayout = findViewById(R.id.accessoriesrelative);
		// Tapping the area around the photo hides sticker handles.
		accessoriesRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideStickerControls();
			}
		});
		stickerScrollView = findViewById(R.id.horizontalStickerScrollView);

		// The ear tab starts highlighted, but earMode stays false until the ear tab is clicked.
		highlightEarTab();
	}

	private void initServices() {
		// The ad manager is created first because the banner, the popup and the discard dialog use
		// it or its listener.
		adManager = new AdManager(this,getLifecycle(), crossTrackingListener);
		initBannerAd();
		initPopupAd();
		setupDiscardDialog();
	}

	private void highlightEarTab() {
		gogglesImage.setColorFilter(deactiveColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(activeColor);
		earText.setTextColor(activeColor);
		hairbandText.setTextColor(deactiveColor);
		gogglesText.setTextColor(deactiveColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(deactiveColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	private void highlightGogglesTab() {
		gogglesImage.setColorFilter(activeColor);
		necklaceImage.setColorFilter(deactiveColor);
		crownImage.setColorFilter(deactiveColor);
		hairImage.setColorFilter(deactiveColor);
		hairbandImage.setColorFilter(deactiveColor);
		earImage.setColorFilter(deactiveColor);
		earText.setTextColor(deactiveColor);
		gogglesText.setTextColor(activeColor);
		necklaceText.setTextColor(deactiveColor);
		crownText.setTextColor(deactiveColor);
		hairText.setTextColor(deactiveColor);
		hairbandText.setTextColor(deactiveColor);
		hatText.setTextColor(deactiveColor);
		hatImage.setColorFilter(deactiveColor);
	}

	private void finishWithResult(Activity act) {
		// The result is RESULT_OK even when the user quits without saving.
		setResult(Activity.RESULT_OK);
		act.finish();
	}

	public void resetStickerControls() {
		// Only StickerImageView children get resetControls; other children of the container are
		// skipped.
		for (int i = 0; i < stickerContainer.getChildCount(); i++) {
			if (stickerContainer.getChildAt(i) instanceof StickerImageView) {
				((StickerImageView) stickerContainer.getChildAt(i)).resetControls();
			}
		}
	}

	/**
	 * Once a tab's stickers are captured into the photo or closed, their views go, so none stays
	 * over the photo on a recycled bitmap or on a tinted copy.
	 */
	private void removeStickerViews() {
		// Iterates backwards so removing a child does not shift the indexes still to be visited.
		for (int i = stickerContainer.getChildCount() - 1; i >= 0; i--) {
			if (stickerContainer.getChildAt(i) instanceof StickerImageView) {
				stickerContainer.removeViewAt(i);
			}
		}
	}

	public void closeWithDiscardDialog(Activity act) {
		// Falls back to a plain finish when the dialog has not been built yet, as before
		// initServices runs or when the image failed to load.
		if (discardDialogUtils != null) {
			discardDialogUtils.showDialog();
		} else {
			finish();
		}
	}

	private void showAdThenOpen(String imagePath, int requestCode) {
		// The saved image opens only after the popup closes; opening an ad increments the shared
		// preview counter.
		adManager.showPopupInappWithCacheFAN(new OnAdsPopupListenner() {
			@Override
			public void onAdsClose() {
				AppActions.openDetailImage(MakeUpActivity.this, imagePath, requestCode);
			}

			@Override
			public void onPreloadIfNeed() {
			}

			@Override
			public void onAdOpened() {
				ConstantAds.countPreviewPhoto++;
			}
		});
	}

	/**
	 * Static, so one toast is shared across instances; cancelling the previous one stops messages
	 * from queuing up.
	 */
	private static Toast toast = null;

	/**
	 * Uses the application context so the toast does not hold the activity.
	 */
	private void showToast(String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		// ARGB_8888 keeps the drawable's transparent areas. The drawable is stretched to exactly
		// width x height, and both must be positive or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public void hideStickerControls() {
		// Calls hideControls on each StickerImageView child; other children are skipped.
		for (int i = 0; i < stickerContainer.getChildCount(); i++) {
			if (stickerContainer.getChildAt(i) instanceof StickerImageView) {
				((StickerImageView) stickerContainer.getChildAt(i)).hideControls();
			}
		}
	}

	/**
	 * Decodes on a background thread; the loading dialog opened here stays up through face
	 * detection.
	 */
	private class LoadImageTask extends AsyncTask<String, Bitmap, Bitmap> {
		LoadImageTask() {
		}

		@Override
		public Bitmap doInBackground(String... args) {
			try {
				Bitmap finalBitmap;
				Uri uriFile = Uri.parse(args[0]);
				finalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFile);
				float width = finalBitmap.getWidth();
				float height = finalBitmap.getHeight();
				// Both sides are compared to the screen width, so the longer side ends at most at
				// screen width: 3000 x 4000 on a 1000 px screen gives a ratio of 4 and 750 x 1000.
				float maxRatio = Math.max(width / screenWidth, height / screenWidth);
				// Images that already fit are kept at their size.
				if (maxRatio > 1.0f) {
					finalBitmap = Bitmap.createScaledBitmap(finalBitmap, (int) (width / maxRatio), (int) (height / maxRatio), false);
				}
				Bitmap bmpRotated;
				// EXIF is read from a second stream on the same URI; orientation 1 is used when
				// the tag is absent.
				try (InputStream exifStream = getContentResolver().openInputStream(uriFile)) {
					bmpRotated = ImageRotator.rotateBitmap(finalBitmap, new ExifInterface(exifStream).getAttributeInt("Orientation", 1));
				}
				// When the rotator returns the same bitmap it must not be recycled; when it
				// returns a new one, the scaled input is recycled.
				if (bmpRotated == finalBitmap) {
					return bmpRotated;
				}
				finalBitmap.recycle();
				return bmpRotated;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure yields null, which closes the activity in onPostExecute.
			return null;
		}

		@Override
		public void onPreExecute() {
			// Created before the task runs; DetectFaceTask dismisses it on success and failure
			// alike.
			loadingDialog = new SpotsDialog(activityContext, R.style.DetectFace);
			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPostExecute(Bitmap result) {
			// On success the dialog stays open; loadFaceData starts detection, which dismisses it.
			if (result != null) {
				sourceBitmap = result;
				resultBitmap = sourceBitmap;
				loadFaceData();
				return;
			}
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	private class SaveImageTask extends AsyncTask<Object, Object, Object> {
		ProgressDialog progressDialog;
		Uri savedUri = null;

		@Override
		protected Object doInBackground(Object... args) {
			if (args != null) {
				((Integer) args[0]).intValue();
			}
			try {
				// A save failure leaves savedUri null, so no ad or viewer follows.
				savedUri = ImageStorage.saveBitmapToGallery(getApplicationContext(), resultBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// Cancelling is wrapped because the window may be gone by the time the save ends.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			} catch (Exception e) {
			}
			if (savedUri != null) {
				// Uses the request code that onActivityResult checks to reload ads on return.
				showAdThenOpen(savedUri.toString(), 19998);
			}
			// Drops the sticker bitmap after the save, whatever its outcome.
			if (stickerBitmap != null) {
				stickerBitmap.recycle();
				stickerBitmap = null;
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activityContext);
			progressDialog.setMessage(activityContext.getString(R.string.save_image_lib_saving_message));
			progressDialog.show();
		}
	}

	/**
	 * Async Task for face detection of image
	 */
	private class DetectFaceTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The model lives in app-private storage under a fixed file name.
			faceModelPath = new File(getFilesDir().getAbsolutePath() + "/shape_predictor_68_face_landmarks.dat").toString();
			// Copied from raw resources only when the file is missing, so later runs reuse it.
			if (!new File(faceModelPath).exists()) {
				copyLandmarkModel();
			}
			FaceDet faceDet = new FaceDet(faceModelPath);
			// Detection runs on sourceBitmap, so landmark coordinates are in its pixel space,
			// matching the container size.
			List<VisionDetRet> faceDetList = faceDet.detect(sourceBitmap);
			// With no face the landmark groups stay empty, and the message and dismissal run on
			// the UI thread.
			if (faceDetList == null || faceDetList.size() == 0) {
				faceDet.release();
				runOnUiThread(() -> {
					showFaceNotFound();
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			} else {
				// Each face overwrites faceBounds and detectedFaceRect, so the last face's box
				// remains, while landmarkPoints gathers every face's points, with indexes
				// restarting at 0 for each face.
				for (final VisionDetRet ret : faceDetList) {
					final ArrayList<Point> faceLandMarks = ret.getFaceLandmarks();
					faceBounds[0] = ret.getLeft();
					faceBounds[1] = ret.getTop();
					faceBounds[2] = ret.getRight();
					faceBounds[3] = ret.getBottom();
					detectedFaceRect.left = faceBounds[0];
					detectedFaceRect.top = faceBounds[1];
					detectedFaceRect.right = faceBounds[2];
					detectedFaceRect.bottom = faceBounds[3];
					if (faceLandMarks.size() > 0) {
						for (int k = 0; k < faceLandMarks.size(); k++) {
							PointF facePoint = new PointF();
							facePoint.set(faceLandMarks.get(k).x, faceLandMarks.get(k).y);
							// Each point keeps its landmark index k alongside the position.
							landmarkPoints.add(new FacePoint(facePoint, k));
						}
					}
				}
				faceDet.release();
				try {
					// Grouping is done by FaceLandmarks from the gathered points and bounds; if it
					// throws, the groups stay empty and the tabs keep refusing to open.
					FaceLandmarks faceLandmarks = new FaceLandmarks(landmarkPoints, faceBounds);
					jawPoints = faceLandmarks.getJawPoints();
					browPoints = faceLandmarks.getBrowPoints();
					contourPoints = faceLandmarks.getContourPoints();
					cheekContourPoints = faceLandmarks.getCheekContourPoints();
					faceRect = faceLandmarks.getBounds();
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showFaceNotFound();
							try {
								loadingDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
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
			// Dismissal runs after every path, including the failure branches that already
			// dismissed it, and is wrapped in case the window is gone.
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
