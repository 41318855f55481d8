/*
 * Shows one selected image fitted to the screen, lets the user stack overlay views on top of it,
 * and passes the composed picture on to the video creator screen. onCreate scales
 * AppBitmaps.selectedImage to the display, sizes the frame to match, and wires the buttons that
 * open the text and sticker screens. addImageOverlay is static and depends on canvasView and
 * activityContext, which onCreate sets. The static currentOverlay holds the single overlay in edit
 * mode, and every button press and base-image touch clears its edit state first. SaveImageTask
 * snapshots mainFrame, renders it at App.outputWidth by App.outputHeight, writes a JPEG to a .temp
 * folder, and then opens Activity_SingleVideoCreator.
 */
package tortavel.birthday4k.video.maker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import o.BaseActivity;
import o.BitmapEffects;
import o.AppBitmaps;
import o.StorageUtils;
import o.StickerView;

import tortavel.birthday4k.video.maker.system.App;

public class Activity_Birthday_EditSingleImage extends BaseActivity {

	/**
	 * Size of the fitted image, computed in onCreate and reused for the frame's layout params.
	 */
	public int scaledWidth = 0, scaledHeight = 0;
	public Bitmap scaledBitmap;
	public RelativeLayout photoFrame;
	public ImageView sizeImageView;

	public LinearLayout adBackButton, saveButton, stickerButton, textButton;
	/**
	 * Static so that addImageOverlay can reach it; it points at the view of the most recently
	 * created instance.
	 */
	public static RelativeLayout canvasView;

	public ProgressDialog progressDialog;

	public static Context activityContext;
	/**
	 * Overlay currently in edit mode, or null until the first overlay is added.
	 */
	public static StickerView currentOverlay;
	public FrameLayout mainFrame;

	/**
	 * Wraps the bitmap in a new overlay view that fills canvasView and becomes the only one in
	 * edit mode; onCreate must have run first, or activityContext and canvasView are unset.
	 */
	public static void addImageOverlay(Bitmap overlayBitmap) {
		final StickerView item = new StickerView(activityContext);

		item.setBitmap(overlayBitmap);
		item.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onSelected(StickerView stickerView) {
				// Selecting an overlay moves edit mode from the previous one to the selected one.
				currentOverlay.setInEdit(false);
				currentOverlay = stickerView;
				stickerView.setInEdit(true);
			}

			@Override
			public void onDelete() {
				// Deletion only detaches the view from canvasView.
				canvasView.removeView(item);
			}

			@Override
			public void onEdit(StickerView stickerView) {
			}
		});
		canvasView.addView(item, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Clear the old overlay before promoting the new one so that at most one stays in edit
		// mode.
		if (currentOverlay != null)
			currentOverlay.setInEdit(false);
		currentOverlay = item;
		item.setInEdit(true);
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen, returns to Activity_FirstMain with the activities above it
		// cleared, and then releases the session.
		finish();
		Intent mainIntent = new Intent(
				Activity_Birthday_EditSingleImage.this,
				Activity_FirstMain.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		SessionReleaser.release();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editsingleimage);
		activityContext = this;
		PreferenceManager.getDefaultSharedPreferences(this);
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		canvasView = findViewById(R.id.canvasView);

		sizeImageView = findViewById(R.id.imgSize);
		// selectedImage must be set before launch; a null would throw on getWidth.
		Bitmap originalBitmap = AppBitmaps.selectedImage;
		int originalBitMapWidth = originalBitmap.getWidth();
		int originalBitMapHeight = originalBitmap.getHeight();
		// Fit the source image inside the screen while keeping its aspect ratio
		if (originalBitMapHeight != screenHeight
				|| originalBitMapWidth != screenWidth) {
			// The smaller ratio keeps both sides within the screen, e.g. a 2000x1000 image on a
			// 1080x1920 screen gives wr 0.54 and hr 1.92, so it scales to 1080x540.
			float wr = (float) screenWidth / (float) originalBitMapWidth;
			float hr = (float) screenHeight / (float) originalBitMapHeight;

			if (wr < hr) {
				scaledWidth = (int) (wr * originalBitMapWidth);
				scaledHeight = (int) (wr * originalBitMapHeight);

			} else {
				scaledWidth = (int) (hr * originalBitMapWidth);
				scaledHeight = (int) (hr * originalBitMapHeight);
			}
		} else {
			scaledWidth = screenWidth;
			scaledHeight = screenHeight;
		}
		// The filter flag enables bilinear filtering when resizing.
		scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth,
				scaledHeight, true);

		photoFrame = findViewById(R.id.frame);
		mainFrame = findViewById(R.id.frame_main);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				scaledWidth, scaledHeight);
		// The frame takes exactly the fitted image's size.
		photoFrame.setLayoutParams(params);
		sizeImageView.setImageBitmap(scaledBitmap);
		adBackButton = findViewById(R.id.lin_ad_back);
		adBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike onBackPressed, this only finishes; it does not restart Activity_FirstMain
				// or release the session.
				finish();
			}
		});
		saveButton = findViewById(R.id.imgSave);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOverlay != null)
					currentOverlay.setInEdit(false);

				// A fresh task is made each time because an AsyncTask instance can execute only
				// once.
				new SaveImageTask().execute();

			}
		});
		textButton = findViewById(R.id.imgText);
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOverlay != null)
					currentOverlay.setInEdit(false);
				Intent textActivity = new Intent(
						Activity_Birthday_EditSingleImage.this,
						Activity_AddText.class);

				// The extra tells the opened screen which caller it serves.
				textActivity.putExtra("text_type", "Single_Photo_Text");
				textActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(textActivity);
			}
		});

		stickerButton = findViewById(R.id.imgSticker);
		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOverlay != null)
					currentOverlay.setInEdit(false);
				Intent stickerActivity = new Intent(
						Activity_Birthday_EditSingleImage.this,
						MyStickerActivity.class);

				stickerActivity.putExtra("sticker_type", "Single_Photo");
				stickerActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(stickerActivity);
			}
		});

		// Touching the base image deselects the active overlay and hands the event to the
		// activity's own onTouchEvent.
		sizeImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (currentOverlay != null)
					currentOverlay.setInEdit(false);
				return Activity_Birthday_EditSingleImage.this
						.onTouchEvent(event);
			}
		});
	}

	/**
	 * Captures the frame on the UI thread, renders and writes the JPEG in the background, and then
	 * moves on or shows a toast.
	 */
	public class SaveImageTask extends AsyncTask<Void, Void, Void> {
		Bitmap capturedBitmap;
		boolean saved;
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (currentOverlay != null)
				currentOverlay.setInEdit(false);
			progressDialog = new ProgressDialog(
					Activity_Birthday_EditSingleImage.this);
			// show can throw BadTokenException if the window is no longer valid; that case is
			// ignored.
			try {
				progressDialog.show();
			} catch (WindowManager.BadTokenException ignored) {
			}
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.save_progressdialog);
			progressDialog.setMessage("Saving Picture...");
			progressDialog.show();
			mainFrame.postInvalidate();
			// The cache bitmap is copied with createBitmap before destroyDrawingCache releases it.
			mainFrame.setDrawingCacheEnabled(true);
			mainFrame.buildDrawingCache();
			capturedBitmap = Bitmap.createBitmap(mainFrame
					.getDrawingCache());
			mainFrame.setDrawingCacheEnabled(false);
			mainFrame.destroyDrawingCache();
		}

		@Override
		public Void doInBackground(Void[] params) {
			String temp_bg_file = "single_temp_image.jpg";
			// The prepareSketch result for capturedBitmap at output size goes into
			// adjustToColorize with the factors 1.0 and 0.0.
			Bitmap viewBitmap = BitmapEffects
					.adjustToColorize(capturedBitmap,
							BitmapEffects
									.prepareSketch(capturedBitmap, App.outputWidth,
											App.outputHeight), App.outputWidth, App.outputHeight, 1.0F, 0.0F);

			Bitmap finalBitmap = Bitmap.createBitmap(App.outputWidth, App.outputHeight,
					Bitmap.Config.ARGB_8888);
			Canvas finalCanvas = new Canvas(finalBitmap);

			finalCanvas.drawBitmap(viewBitmap, 0.0F, 0.0F, null);

			// image receives viewBitmap and then finalBitmap, which holds the same pixels, drawn
			// over it with a default Paint.
			Bitmap image = Bitmap.createBitmap(App.outputWidth, App.outputHeight,
					Bitmap.Config.ARGB_8888);
			Canvas imageCanvas = new Canvas(image);

			imageCanvas.drawBitmap(viewBitmap, 0.0F, 0.0F, null);
			imageCanvas.drawBitmap(finalBitmap, 0.0F, 0.0F, new Paint());
			File imageFile = new File(StorageUtils.getFolderPath(".temp"), temp_bg_file);
			try {
				// Any earlier temp file is deleted so each save replaces it.
				if (imageFile.exists())
					imageFile.delete();
				try (OutputStream fout = new FileOutputStream(imageFile)) {
					// Quality 100; saved stays false if compress fails or an exception is caught
					// below.
					saved = image.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On failure the user stays on this screen with a toast; on success the video creator
			// opens with the activities above it cleared.
			progressDialog.dismiss();
			if (!saved) {
				Toast.makeText(Activity_Birthday_EditSingleImage.this, "Picture not saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent photoVideo = new Intent(
					Activity_Birthday_EditSingleImage.this,
					Activity_SingleVideoCreator.class);
			photoVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(photoVideo);
		}
	}
}
