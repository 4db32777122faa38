/*
 * Lets the user restyle the photo that BeautyEditorActivity saved under its temp file name. A
 * strip of vintage thumbnails filters the photo through GPUImage. A strip of shapes sets the
 * background behind a FaceEditView that shows the photo, and a picked colour can tint that
 * background. Three bottom tabs switch between a plain preview, the shape screen and sharing. The
 * editing flag turns true on the first visit to the shapes tab and stays true, while shapeMode
 * decides whether sharing saves the filtered bitmap or a drawing-cache capture of the shape
 * screen.
 */
package com.camera.selfie.beautycamera.cameraselfhd.beautyeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.selfie.beautycamera.cameraselfhd.AppActions;
import com.camera.selfie.beautycamera.cameraselfhd.R;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.BeautyAssets;
import com.camera.selfie.beautycamera.cameraselfhd.beautylib.FaceEditView;
import com.camera.selfie.beautycamera.cameraselfhd.utils.ImageStorage;

import debug.app.util.log.Logger;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ShapesActivity  extends Activity implements OnClickListener {

	/**
	 * Text labels for the three bottom tabs, recoloured together by the select*Tab methods.
	 */
	private TextView editText, shareText,editShareText;
	private ImageView editIcon, shareIcon,shapesEditIcon;
	private int displayWidth;
	private GPUImageFilter gpuFilter;
	/**
	 * Shared GPUImage instance; loadGpuFilter and setGpuFilter set its filter, and the vintage
	 * gallery renders through it.
	 */
	private GPUImage gpuImage;
	/**
	 * originalBitmap is the unfiltered photo that every vintage pick starts from, and
	 * filteredBitmap is the current tinted background shape, replaced and recycled on each tint.
	 */
	private Bitmap originalBitmap,filteredBitmap;

	private int inactiveColor;
	private int activeColor;
	/**
	 * Resource id of the last chosen vintage image, or -1 before any is chosen. It is static, so
	 * onCreate sets it back to -1 for each new photo.
	 */
	public static int selectedFilterId = -1;
	/**
	 * Once a colour is picked, this stays true, so every later shape pick is tinted with
	 * selectedColor instead of drawn plain.
	 */
	private boolean colorChanged = false;


	/**
	 * Static, so a toast from any instance is cancelled before the next one shows, and messages
	 * don't queue up.
	 */
	private static Toast toast;
	private LinearLayout scrollLayout, vintageGallery, editButton, shareButton,shapesLayout;
	private  LinearLayout shapesEditLayout;
	private RelativeLayout parentLayout;
	private FrameLayout imageFrame,backgroundFrame;
	private RelativeLayout shapeScreen;
	private ImageView colorButton;
	private View drawingView = null;
	private Bitmap screenshot = null;
	/**
	 * Resource id of the background shape now shown, drawn from stickerResIds; it starts at genda,
	 * the first entry.
	 */
	private int currentBackgroundRes = 0;
	private int canvasWidth,selectedColor;

	ImageView previewImage;
	private Activity activity;
	private Bitmap currentBitmap=null;
	/**
	 * Set only when a lookup is applied while editing, and it gates recycling
	 * BeautyFilterFactory.lookupBitmap on the next pick.
	 */
	private Boolean lookupApplied=false;
	/**
	 * Turns true on the first tap of the shapes tab and is never reset, so the edit tab keeps
	 * showing the shape screen from then on.
	 */
	private Boolean editing=false;
	private TextView shapesEditLabel,shapesEditText;
	/**
	 * When true, sharing captures the shape screen as drawn; when false, it shares currentBitmap.
	 */
	private boolean shapeMode=false;
	private int previewSize=700;
	/**
	 * True for one second after a share starts, so repeated taps don't start overlapping saves.
	 */
	private boolean shareCooldown=false;



	/**
	 * Thumbnails shown in the shape strip; a tap on index i selects stickerResIds[i], so the two
	 * arrays pair by position and must keep the same length (20 each).
	 */
	int[] shapeResIds={R.drawable.shape_face2, R.drawable.shape_face1,
			R.drawable.shape_face3,R.drawable.shape_face4
			,R.drawable.shape_face5,R.drawable.shape_face6
			,R.drawable.shape_face7,R.drawable.shape_face8
			,R.drawable.shape_face9,R.drawable.shape_face10,
			R.drawable.shape_face11, R.drawable.shape_face12
			,R.drawable.shape_face13, R.drawable.shape_face14
			,R.drawable.shape_face15,R.drawable.shape_face16
			,R.drawable.shape_face17, R.drawable.shape_face18
			,R.drawable.shape_face19,R.drawable.shape_face20

			};


	/**
	 * Drawables used as the background of the shape screen, picked by the index of the tapped
	 * thumbnail in shapeResIds.
	 */
	final int[] stickerResIds = new int[]{

			R.drawable.genda, R.drawable.cloud, R.drawable.tree,
			R.drawable.butterfly,R.drawable.flower,R.drawable.rabbit,
			R.drawable.deer,R.drawable.zebra,R.drawable.lion,
			R.drawable.snale,R.drawable.crushedheart,R.drawable.heartcld,
			R.drawable.complte2hrt,R.drawable.heartbulb,R.drawable.bettlehert,
			R.drawable.bettle,R.drawable.ocatgon,R.drawable.shape_circle,
			R.drawable.star,R.drawable.rhombous
	};



	/**
	 * Small thumbnails for the vintage strip; index i applies the full-size image at
	 * vintageResIds[i], so both arrays hold 13 entries in the same order.
	 */
	int []vintageThumbResIds={R.drawable.vintage_pic_small1,R.drawable.vintage_pic_small2
			,R.drawable.vintage_pic_small3,R.drawable.vintage_pic_small4
			,R.drawable.vintage_pic_small5,R.drawable.vintage_pic_small6
			,R.drawable.vintage_pic_small7,R.drawable.vintage_pic_small8
			,R.drawable.vintage_pic_small9,R.drawable.vintage_pic_small10
			,R.drawable.vintage_pic_small11,R.drawable.vintage_pic_small12
			,R.drawable.vintage_pic_small13};

	int []vintageResIds={R.drawable.vintage_pic1,R.drawable.vintage_pic2
			,R.drawable.vintage_pic3,R.drawable.vintage_pic4
			,R.drawable.vintage_pic5,R.drawable.vintage_pic6
			,R.drawable.vintage_pic7,R.drawable.vintage_pic8
			,R.drawable.vintage_pic9,R.drawable.vintage_pic10
			,R.drawable.vintage_pic11,R.drawable.vintage_pic12
			,R.drawable.vintage_pic13};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		// Dispatches the three bottom tabs and the colour button by view id.
		switch (v.getId()) {

			case R.id.factune_shapes_color:
				showColorPicker();
				break;

			case R.id.shapesEdit:


				// Rebuilds the face view from currentBitmap so a vintage filter applied in preview
				// mode carries into the shape screen.
				selectShapesTab();
				if(currentBitmap!=null){
					imageFrame.removeAllViews();
					FaceEditView mFaceOverlayView = new FaceEditView(this, currentBitmap);
					imageFrame.addView(mFaceOverlayView);
				}

				shapeMode=true;
				editing= true;
				colorButton.setVisibility(View.VISIBLE);
				shapeScreen.setVisibility(View.VISIBLE);
				scrollLayout.setVisibility(View.VISIBLE);
				shapesLayout.setVisibility(View.VISIBLE);
				// The shapes tab shows the shape strip and colour button and hides the vintage
				// strip and plain preview.
				vintageGallery.setVisibility(View.GONE);

				previewImage.setVisibility(View.GONE);
				break;


			case R.id.facetune_share:
				selectShareTab();
				// A second tap within the cooldown saves nothing, so it can't recycle the bitmap that
				// the first save still uses.
				if (shareCooldown) {
					break;
				}
				if(!shapeMode){
					// currentBitmap is the original photo, or the last vintage-filtered result.
					new ShareImageTask().execute(currentBitmap);
					if(!shareCooldown) {
						shareCooldown = true;
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								shareCooldown = false;
							}
						}, 1000);
					}
				}else{
					// The capture must come first, because it refreshes the screenshot field that
					// is passed to the task.
					captureScreenshot();
					new ShareImageTask().execute(screenshot);
					if(!shareCooldown) {
						shareCooldown = true;
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								shareCooldown = false;
							}
						}, 1000);
					}
				}

				break;


			case R.id.facetune_edit:
				selectEditTab();
				// After the shapes tab has been visited, the edit tab keeps the shape screen and
				// only swaps the shape strip for the vintage strip; before that, it shows the
				// plain preview.
				if(editing){
					shapeMode = true;

					colorButton.setVisibility(View.GONE);
					shapeScreen.setVisibility(View.VISIBLE);
					shapesLayout.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.VISIBLE);
					vintageGallery.setVisibility(View.VISIBLE);
					previewImage.setVisibility(View.GONE);

				}else{
					shapeMode = false;

					colorButton.setVisibility(View.GONE);
					shapeScreen.setVisibility(View.GONE);
					shapesLayout.setVisibility(View.GONE);
					scrollLayout.setVisibility(View.VISIBLE);
					vintageGallery.setVisibility(View.VISIBLE);
					previewImage.setVisibility(View.VISIBLE);

				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shapes);
		activity = this;
		// Clears the static choice left by an earlier instance, so the first vintage tap is never
		// skipped as a repeat.
		selectedFilterId = -1;
		currentBackgroundRes = R.drawable.genda;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		displayWidth = displaymetrics.widthPixels;
		// The canvas width is capped at 550: a 1080-pixel-wide display gives 550, and a
		// 480-pixel-wide one gives 480.
		canvasWidth = displayWidth;
		if (canvasWidth>550) {
			canvasWidth=550;
		}

		originalBitmap = ImageStorage.loadBitmapFromInternal(this,
				BeautyEditorActivity.tempFileName, "jpg");
		// Without a readable temp photo there is nothing to edit, so the activity closes before
		// any view is wired.
		if (originalBitmap == null || originalBitmap.isRecycled()) {
			finish();
			return;
		}

		gpuImage = new GPUImage(this);
		currentBitmap=originalBitmap;
		parentLayout = (RelativeLayout) findViewById(R.id.facetuneshapeparentLayout);
		backgroundFrame = (FrameLayout) findViewById(R.id.facetuneshapes_background);
		colorButton = (ImageView) findViewById(R.id.factune_shapes_color);
		shapeScreen = (RelativeLayout) findViewById(R.id.facetune_shape_screen);
		imageFrame = (FrameLayout) findViewById(R.id.facetuneimg_frame);
		shapesLayout = (LinearLayout) findViewById(R.id.factuneshapeslayout);
		vintageGallery = (LinearLayout) findViewById(R.id.vintage_gallery);

		shapesEditLabel = (TextView) findViewById(R.id.txt_shapesEdit);
		editShareText  = (TextView) findViewById(R.id.txt_editShare);

		scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
		// The bottom strips stay hidden until a tab is tapped.
		scrollLayout.setVisibility(View.GONE);
		shareButton = (LinearLayout) findViewById(R.id.facetune_share);
		shareButton.setOnClickListener(this);
		editButton = (LinearLayout) findViewById(R.id.facetune_edit);
		editButton.setOnClickListener(this);
		shapesEditLayout = (LinearLayout) findViewById(R.id.shapesEdit);
		shapesEditLayout.setOnClickListener(this);

		previewImage = (ImageView) findViewById(R.id.previewImage);
		previewImage.setImageBitmap(originalBitmap);
		shapeScreen.setVisibility(View.GONE);
		// This call must come after the tab views exist, because initTabViews ends with
		// selectEditTab, which recolours them.
		initTabViews();
		Typeface font_type = Typeface.createFromAsset(getAssets(),
				BeautyAssets.fontPath);
		shapesEditLabel.setTypeface(font_type);
		editShareText.setTypeface(font_type);

		colorButton.setOnClickListener(this);

		setupShapeGallery();
		setupLookupGallery();

		// The shape screen is made square, as tall as the display is wide
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shapeScreen.getLayoutParams();
		// With height equal to displayWidth, a 1080-pixel-wide display gives a 1080 by 1080 shape
		// screen.
		params.height = displayWidth;
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		shapeScreen.setLayoutParams(params);
		if (originalBitmap != null) {
			FaceEditView mFaceOverlayView = new FaceEditView(this, currentBitmap);
			imageFrame.addView(mFaceOverlayView);

		} else {
			showToast("unsupported image file");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases each bitmap this activity owns, nulling the field so nothing redraws a recycled
		// bitmap.
		if (screenshot != null && !screenshot.isRecycled()) {
			screenshot.recycle();
			screenshot = null;
			System.gc();
		}

		if (originalBitmap != null && !originalBitmap.isRecycled()) {
			originalBitmap.recycle();
			originalBitmap = null;
			System.gc();
		}

		if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
			filteredBitmap.recycle();
			filteredBitmap = null;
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

	private void showColorPicker() {

		// The picker opens at green; only OK changes state, and it records the colour for later
		// shape picks and tints the current shape at once.
		AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(ShapesActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						colorChanged = true;
						selectedColor = color;
						applyColorFilter(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {

					}
				});

		colorPicker.show();
	}

	private void initTabViews() {

		Typeface font_type = Typeface.createFromAsset(getAssets(),
				BeautyAssets.fontPath);

		// The active and inactive tab colours are read once here and reused by all three
		// select*Tab methods.
		activeColor = getResources().getColor(R.color.drawable_active);
		inactiveColor = getResources().getColor(R.color.drawable_deactive);

		editIcon = (ImageView) findViewById(R.id.img_edit);
		shareIcon = (ImageView) findViewById(R.id.img_share);
		shapesEditIcon = (ImageView)findViewById(R.id.img_shapesEdit);

		editText = (TextView) findViewById(R.id.txt_edit);
		editText.setTypeface(font_type);
		shareText = (TextView) findViewById(R.id.txt_share);
		shareText.setTypeface(font_type);
		shapesEditText = (TextView)findViewById(R.id.txt_shapesEdit);
		shapesEditText.setTypeface(font_type);
		selectEditTab();

	}

	// Renders the shape screen into a bitmap through its drawing cache
	private void captureScreenshot() {
		// The old cache and old capture are dropped before a new capture, so each share reflects
		// the screen as it is now.
		if (drawingView != null)
			drawingView.destroyDrawingCache();

		if (screenshot != null && !screenshot.isRecycled()) {
			screenshot.recycle();
			screenshot = null;
			System.gc();
		}
		drawingView = parentLayout
				.findViewById(R.id.facetune_shape_screen);
		drawingView.setDrawingCacheEnabled(true);
		// The captured bitmap is whatever the shape screen currently draws: the background shape
		// and the face view inside it.
		screenshot = drawingView.getDrawingCache();
	}


	private void setupLookupGallery(){
		for (int i = 0; i < vintageThumbResIds.length; i++) {
			View v1 = getLayoutInflater().inflate(R.layout.pic_lookup_layout, null);

			final ImageView lookupImage = (ImageView) v1.findViewById(R.id.lookup_img);

			// The view id is set to the loop index, so the click handler can find the matching
			// full-size image in vintageResIds.
			lookupImage.setId(i);
			lookupImage.setImageResource(vintageThumbResIds[i]);
			lookupImage.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			vintageGallery.addView(v1);
			lookupImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping the already selected image does nothing.
					if (selectedFilterId == vintageResIds[lookupImage.getId()]){
						return;
					}

					selectedFilterId =vintageResIds[lookupImage.getId()];
					// Filtering always starts from the unfiltered photo, so picking a second image
					// replaces the first effect instead of stacking on it.
					currentBitmap =originalBitmap;

					if(lookupApplied && BeautyFilterFactory.lookupBitmap!=null && !BeautyFilterFactory.lookupBitmap.isRecycled()) {

						BeautyFilterFactory.lookupBitmap.recycle();
						BeautyFilterFactory.lookupBitmap = null;
						System.gc();
					}


					loadGpuFilter(BeautyFilterFactory.LOOKUP_FILTER_ID);
					// The lookup filter is loaded by its factory id and applied once to the photo,
					// giving a new bitmap in currentBitmap.
					currentBitmap=gpuImage.getBitmapWithFilterApplied(currentBitmap);

					if(editing){
						// While editing, the face view is rebuilt around the filtered bitmap;
						// otherwise only the preview image changes.
						imageFrame.removeAllViews();
						FaceEditView mFaceOverlayView = new FaceEditView(activity, currentBitmap);
						imageFrame.addView(mFaceOverlayView);
						lookupApplied=true;
					}else{
						try {
							previewImage.setImageBitmap(currentBitmap);
						} catch (NullPointerException npe) {
							// If showing the result fails, the GPUImage source is set back to the
							// original photo.
							gpuImage.setImage(originalBitmap);
						} catch (OutOfMemoryError e) {
							gpuImage.setImage(originalBitmap);
							System.gc();
						} catch (Exception ex) {
						}

					}

				}
			});
		}

	}

	private void setupShapeGallery(){

		for (int i = 0; i < shapeResIds.length; i++) {
			View v1 = getLayoutInflater().inflate(R.layout.item_shape_image, null);

			final ImageView shapeImage = (ImageView) v1.findViewById(R.id.gallery_img);

			shapeImage.setId(i);
			shapeImage.setImageResource(shapeResIds[i]);
			shapeImage.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			shapesLayout.addView(v1);
			shapeImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// With the view id as the index, tapping index 0 first does nothing, because
					// currentBackgroundRes already starts at genda.
					if (currentBackgroundRes == stickerResIds[shapeImage.getId()])
						return;

					currentBackgroundRes = stickerResIds[shapeImage.getId()];
					// After any colour pick, new shapes are tinted with that colour instead of
					// shown as plain resources.
					if (colorChanged) {
						applyColorFilter(selectedColor);
					} else {
						backgroundFrame.setBackgroundResource(currentBackgroundRes);
					}

					backgroundFrame.invalidate();
				}
			});
		}

	}

	/**
	 * Saves one bitmap to the gallery on a background thread, with a progress dialog shown on the
	 * UI thread for the duration, then opens the saved image.
	 */
	private class ShareImageTask extends AsyncTask<Object, Object, Object> {

		Bitmap bitmap = null;
		Uri uri = null;
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {
			if (params != null)
				bitmap = (Bitmap) params[0];

			try {
				// If saving throws, uri stays null, and onPostExecute then closes the dialog
				// without opening anything.
				uri = ImageStorage.saveBitmapToGallery(getApplicationContext(),
						bitmap);
			} catch (Exception e) {
				Logger.log("Out of Memory");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
			} catch (Exception e) {
			}

			if (uri != null) {
				// The saved image opens through AppActions with request code 0.
				shareImageUri(uri.toString(), 0);
			}
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity
					.getString(R.string.save_image_lib_saving_message));
			progressDialog.show();
		}
	}

	/**
	 * Exactly one of the three tabs is drawn in the active colour; this method and the two that
	 * follow each pick a different one.
	 */
	private void selectShareTab() {

		shapesEditIcon.setColorFilter(inactiveColor);
		shapesEditText.setTextColor(inactiveColor);
		editIcon.setColorFilter(inactiveColor);
		editText.setTextColor(inactiveColor);

		shareIcon.setColorFilter(activeColor);
		shareText.setTextColor(activeColor);
	}

	private void selectShapesTab(){
		shapesEditIcon.setColorFilter(activeColor);
		shapesEditText.setTextColor(activeColor);
		editIcon.setColorFilter(inactiveColor);
		editText.setTextColor(inactiveColor);

		shareIcon.setColorFilter(inactiveColor);
		shareText.setTextColor(inactiveColor);
	}

	private void selectEditTab() {

		shapesEditIcon.setColorFilter(inactiveColor);
		shapesEditText.setTextColor(inactiveColor);
		editIcon.setColorFilter(activeColor);
		editText.setTextColor(activeColor);

		shareIcon.setColorFilter(inactiveColor);
		shareText.setTextColor(inactiveColor);
	}



	// Tints the current background shape with the chosen colour
	private void applyColorFilter(int color) {
		// The old tinted bitmap is kept until the new one is installed, so the frame never points
		// at a recycled bitmap.
		Bitmap previousBitmap = filteredBitmap;
		// LightingColorFilter(0, color) multiplies each RGB channel by zero and adds the colour,
		// so every pixel takes the chosen colour while alpha keeps the shape outline.
		ColorFilter filter = new LightingColorFilter(0, color);
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		try {

			filteredBitmap = BitmapFactory.decodeResource(getResources(),
					currentBackgroundRes).copy(Bitmap.Config.ARGB_8888, true);
			Canvas myCanvas = new Canvas(filteredBitmap);
			myCanvas.drawBitmap(filteredBitmap, 0, 0, paint);
			backgroundFrame.setBackgroundDrawable(new BitmapDrawable(
					filteredBitmap));

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the previous bitmap is not recycled, so the background set earlier stays
			// valid.
			return;
		}

		if (previousBitmap != null && !previousBitmap.isRecycled()) {
			previousBitmap.recycle();
			System.gc();
		}
	}

	private void shareImageUri(String imageUri, int requestCode) {
		AppActions.openDetailImage(this, imageUri, requestCode);
	}


	private void showToast(String text) {
		// Cancelling the earlier toast lets a new message replace it at once.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		toast.show();

	}



	protected void loadGpuFilter(int filterId){


		// Filters are loaded through BeautyFilterFactory, and the listener installs the loaded
		// filter on gpuImage and then requests a render.
		BeautyFilterFactory.loadFilter(filterId, this, new BeautyFilterFactory.OnFilterLoadedListener() {
			@Override
			public void onFilterLoaded(GPUImageFilter gpuFilter) {
				setGpuFilter(gpuFilter);

				gpuImage.requestRender();

			}
		});

	}


	public void setGpuFilter(GPUImageFilter gpuFilter) {
		// Once a filter is set, a null from the loader is ignored, so the previous filter stays in
		// effect.
		if (this.gpuFilter!=null && gpuFilter==null){
			return;
		}
		this.gpuFilter = gpuFilter;
		gpuImage.setFilter(this.gpuFilter);

		new BeautyFilterFactory.FilterSelectedEvent(this.gpuFilter);
	}


}
