/*
 * Shows a photo in a GPU-rendered preview and lets the user try filter effects on it, with a
 * slider for the active effect's strength and a press-and-hold view of the unfiltered original.
 * onCreate takes the source bitmap from a static field of FullImageActivity when the "Value" extra
 * is "1", and from MainActivity otherwise. It then builds a filtered thumbnail for each effect
 * button with an offscreen GPUImage and wires every button to applyFilter. applyFilter and the
 * slider listener share currentFilter and filterSettings. The done button captures the rendered
 * image and either writes it as a JPEG and reopens FullImageActivity (mode "1") or stores it back
 * into MainActivity.pickedBitmap and returns RESULT_OK.
 */
package com.garrezo.TextOnPhoto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import unnamed.FilterTools;

public class EffectsActivity extends Activity {
	private ImageView closeButton;
	/**
	 * Live preview that draws sourceBitmap through currentFilter; its capture() result is what the
	 * done button and onBackPressed save or hand back.
	 */
	GPUImageView gpuImageView;
	ImageView doneButton;
	/**
	 * sourceBitmap is the image being edited and is never changed here. previewBitmap is scratch
	 * space that loadThumbnails overwrites for each thumbnail in turn.
	 */
	Bitmap sourceBitmap, previewBitmap;
	/**
	 * Offscreen filter runner used only by loadThumbnails, one instance whose filter is replaced
	 * before each thumbnail.
	 */
	GPUImage filterProcessor;
	/**
	 * Strength control for the active filter. It starts at 50 and is reset to 50 by applyFilter
	 * whenever the filter type changes.
	 */
	SeekBar seekBar;
	Button compareButton;
	/**
	 * Holds the unfiltered sourceBitmap and is kept invisible except while the compare button is
	 * held down.
	 */
	ImageView originalImageView;
	Button sepiaButton, hueButton, pixelationButton, grayscaleButton,
			gammaButton, posterizeButton, embossButton,
			highlightShadowButton, rgbButton, monochromeButton,
			whiteBalanceButton, vignetteButton, toneCurveButton,
			lookupAmatorkaButton, gaussianBlurButton, dilationButton,
			kuwaharaButton, rgbDilationButton, toonButton,
			bulgeDistortionButton, exposureButton, swirlButton,
			falseColorButton, colorBalanceButton, levelsFilterMinButton;
	/**
	 * footerLayout holds the effect buttons and slides up on creation; rootLayout is looked up in
	 * onCreate.
	 */
	RelativeLayout footerLayout, rootLayout;
	SharedPreferences prefs;
	Animation slideUpAnimation, slideDownAnimation;
	/**
	 * Last filter passed to the preview. applyFilter compares its class with a new one to decide
	 * whether to switch.
	 */
	private GPUImageFilter currentFilter;
	/**
	 * Adjuster bound to currentFilter. The slider listener forwards progress to it, and it stays
	 * null until the first effect is chosen, which is why that listener checks for null.
	 */
	private FilterTools.FilterAdjuster filterSettings;
	/**
	 * The "Value" intent extra. "1" selects the FullImageActivity round trip for input, done and
	 * back; any other value works with MainActivity.pickedBitmap.
	 */
	private String launchMode;
	/**
	 * Set to 1 only by the done button's non-"1" branch. In mode "1", onBackPressed reads it to
	 * choose between capturing and saving the preview or returning the unchanged path.
	 */
	private int savedToMain;
	/**
	 * kalingaFont is applied to the compare button in onCreate.
	 */
	Typeface kalingaFont, picowaFont;

	// A method to add borders
	private Bitmap addBorder(Bitmap bitmap, int border, int color) {
		// The result is larger by the border on every side, for example 200x200 with border 3
		// gives 206x206. It is filled with the colour first, and the original is drawn at (border,
		// border) so only the frame keeps that colour. Callers pass -1, which as an ARGB int is
		// opaque white.
		Bitmap bordered = Bitmap.createBitmap(
				bitmap.getWidth() + border * 2, bitmap.getHeight()
						+ border * 2, bitmap.getConfig());
		Canvas canvas = new Canvas(bordered);
		canvas.drawColor(color);
		canvas.drawBitmap(bitmap, border, border, null);
		return bordered;
	}

	// Apply the filter
	private void applyFilter(GPUImageFilter filter) {
		// Switches only when no filter is active yet or the new filter is of a different class.
		// Clicking the effect that is already showing leaves the filter, its adjuster and the
		// slider position untouched.
		if ((currentFilter == null)
				|| ((filter != null) && (!currentFilter.getClass().equals(
						filter.getClass())))) {
			currentFilter = filter;
			gpuImageView.setFilter(currentFilter);
			// A new adjuster is needed because the old one still points at the previous filter
			// object. The slider listener picks up this new field on its next change.
			filterSettings = new FilterTools.FilterAdjuster(currentFilter);
			// Filters the adjuster reports as not adjustable hide the slider entirely (GONE), so
			// it takes no layout space.
			seekBar.setVisibility(filterSettings.canAdjust() ? View.VISIBLE : View.GONE);
			// setProgress notifies the listener only when the value actually changes. The explicit
			// adjust call below makes sure the new filter gets 50 even when the slider already sat
			// at 50.
			seekBar.setProgress(50);
			filterSettings.adjust(seekBar.getProgress());
			gpuImageView.requestRender();
		}
		return;

	}

	// Load all effect thumbnails
	public void loadThumbnails() {
		// Each block below repeats one recipe for one button. It squashes sourceBitmap to 200x200
		// regardless of its aspect ratio, runs it through one filter offscreen, frames it with a
		// 3-pixel white border (206x206) and sets it as the button background. The filter order
		// matches the button order e1 to e25 in onCreate.
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		// A single offscreen processor serves all thumbnails. Each block replaces its filter
		// before rendering, so the blocks must stay sequential.
		filterProcessor = new GPUImage(getApplicationContext());
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.SEPIA));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);
		// setBackground exists only from API level 16. Older platforms need the deprecated
		// setBackgroundDrawable, so every block branches on SDK_INT.
		if(Build.VERSION.SDK_INT<16)
		sepiaButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			sepiaButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));	
		

		// The scaled copy is taken from sourceBitmap again, not from previewBitmap. previewBitmap
		// now holds the bordered sepia result, and reusing it would stack effects and borders.
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.HUE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);		
		if(Build.VERSION.SDK_INT<16)
		hueButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			hueButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));	

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.PIXELATION));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);		
		if(Build.VERSION.SDK_INT<16)
		pixelationButton.setBackgroundDrawable(new BitmapDrawable(
				getResources(), previewBitmap));
		else
			pixelationButton.setBackground(new BitmapDrawable(
					getResources(), previewBitmap));		

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.GRAYSCALE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		grayscaleButton.setBackgroundDrawable(new BitmapDrawable(
				getResources(), previewBitmap));
		else
			grayscaleButton.setBackground(new BitmapDrawable(
					getResources(), previewBitmap));	

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.GAMMA));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);
		if(Build.VERSION.SDK_INT<16)
		gammaButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			gammaButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));	

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.POSTERIZE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);
		if(Build.VERSION.SDK_INT<16)
		posterizeButton.setBackgroundDrawable(new BitmapDrawable(
				getResources(), previewBitmap));
		else
			posterizeButton.setBackground(new BitmapDrawable(
					getResources(), previewBitmap));	

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.EMBOSS));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);			
		if(Build.VERSION.SDK_INT<16)
		embossButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			embossButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));	

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		// Same recipe for the highlight/shadow button (e8), wrapped over two lines only for
		// length.
		filterProcessor
				.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.HIGHLIGHT_SHADOW));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);
		if(Build.VERSION.SDK_INT<16)
		highlightShadowButton
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						previewBitmap));
		else
			highlightShadowButton
			.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.RGB));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);			
		if(Build.VERSION.SDK_INT<16) 
		rgbButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			rgbButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.MONOCHROME));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		monochromeButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			monochromeButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.WHITE_BALANCE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);			
		if(Build.VERSION.SDK_INT<16)
		whiteBalanceButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			whiteBalanceButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
	
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.VIGNETTE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)	
		vignetteButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			vignetteButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
			
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.TONE_CURVE));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);			
		if(Build.VERSION.SDK_INT<16)	
		toneCurveButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			toneCurveButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
	
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		// Same recipe for the lookup filter of button e14. Its filter object comes from
		// FilterTools.createFilter, which receives this activity as context.
		filterProcessor
				.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.LOOKUP_AMATORKA));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);			
		if(Build.VERSION.SDK_INT<16)
		lookupAmatorkaButton
				.setBackgroundDrawable(new BitmapDrawable(getResources(),
						previewBitmap));
		else
			lookupAmatorkaButton
			.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
				

		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this,
				FilterTools.FilterType.GAUSSIAN_BLUR));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		gaussianBlurButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			gaussianBlurButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.DILATION));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);		
		if(Build.VERSION.SDK_INT<16)
		dilationButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			dilationButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
				
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.KUWAHARA));
		previewBitmap = this.filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		kuwaharaButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			kuwaharaButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		// From this block on, the processor is referenced without "this.", which makes no
		// difference to the result.
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.RGB_DILATION));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
			rgbDilationButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
					previewBitmap));
		else
			rgbDilationButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
	
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.TOON));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		toonButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			toonButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.BULGE_DISTORTION));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		bulgeDistortionButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			bulgeDistortionButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.EXPOSURE));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		exposureButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			exposureButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
	
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.SWIRL));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		swirlButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			swirlButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.FALSE_COLOR));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		falseColorButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			falseColorButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.COLOR_BALANCE));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		colorBalanceButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			colorBalanceButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
	
		previewBitmap = Bitmap.createScaledBitmap(sourceBitmap, 200, 200,
				false);
		// Last thumbnail, for button e25. After it, previewBitmap is left holding this bordered
		// levels image.
		filterProcessor.setFilter(FilterTools.createFilter(this, FilterTools.FilterType.LEVELS_FILTER_MIN));
		previewBitmap = filterProcessor.getBitmapWithFilterApplied(previewBitmap);
		previewBitmap = addBorder(previewBitmap, 3, -1);	
		if(Build.VERSION.SDK_INT<16)
		levelsFilterMinButton.setBackgroundDrawable(new BitmapDrawable(getResources(),
				previewBitmap));
		else
			levelsFilterMinButton.setBackground(new BitmapDrawable(getResources(),
					previewBitmap));
		
		return;
	}

	// Save current bitmap
	public boolean saveBitmap(Bitmap bitmap, String fileName) {
		// Writes the bitmap as a quality-100 JPEG into Pictures/<app name>/ under the given name,
		// replacing any file already there. Failures are printed and reported as false.
		File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// Create the storage directory if it does not exist
		File mediaStorageDir = new File(dir + "/"
				+ getString(R.string.app_name));

		// The mkdirs result is not checked. If the folder cannot be made, the FileOutputStream
		// below throws, and the catch turns that into a false return.
		mediaStorageDir.mkdirs();
		// The name is used as given. Callers pass the last path segment of
		// FullImageActivity.imagePath, so the edited photo lands under that same name in this
		// app's Pictures folder.
		File mediaFile = new File(mediaStorageDir, fileName);

		if (mediaFile.exists())
			mediaFile.delete();
		// try-with-resources closes the stream on both the success and the exception paths.
		try (FileOutputStream out = new FileOutputStream(
					mediaFile)) {
			// compress returns false when encoding fails. That value is returned after flushing,
			// so the caller sees encoding failures as well as I/O exceptions.
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					out);
			out.flush();
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Only mode "1" navigates explicitly. In any other mode, back just falls through to the
		// default behaviour at the end of the method.
		if (launchMode.equals("1")) {
			Intent localIntent;
			// When savedToMain is 1, the current preview is captured and saved over the file name
			// taken from imagePath. For example, "a/b/photo.jpg" becomes "photo.jpg", and a path
			// with no "/" gives lastIndexOf -1, so the whole string is used.
			if (savedToMain == 1) {
				try {

					// capture() waits for the GL render. If it is interrupted, the assignment does
					// not happen, and the save below writes whatever bitmap the static field
					// already held.
					FullImageActivity.imageBitmap = gpuImageView.capture();

				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				String path = FullImageActivity.imagePath;
				String fileName = path.substring(path
						.lastIndexOf("/") + 1);
				saveBitmap(FullImageActivity.imageBitmap, fileName);
				localIntent = new Intent(EffectsActivity.this,
						FullImageActivity.class);
				// "activity" "2" tells FullImageActivity that the image at path was rewritten by
				// this screen.
				localIntent.putExtra("path", FullImageActivity.imagePath);
				localIntent.putExtra("activity", "2");
			} else {
		
				// Without a saved edit, the original path is handed back with "activity" "1"
				// instead of "2".
				localIntent = new Intent(EffectsActivity.this,
						FullImageActivity.class);
				localIntent
						.putExtra("path", FullImageActivity.imagePath);
				localIntent.putExtra("activity", "1");
			}

			// Starting the next screen before finish() keeps FullImageActivity as the one the user
			// returns to.
			startActivity(localIntent);
			finish();
		}
		// This runs in every mode, including after finish() in mode "1".
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or the platform rejects it,
		// so these window calls stay at the top.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.effect_activity);
	
		prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());

		// Set close button
		closeButton = (ImageView) findViewById(R.id.close_btn);
		// Routing close through onBackPressed gives it exactly the same navigation and saving
		// behaviour as the hardware back key.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The launching intent must carry extras with a "Value" string, because launchMode is
		// compared with "1" in onCreate, onBackPressed and the done button.
		launchMode = getIntent().getExtras().getString("Value");
		rootLayout = (RelativeLayout) findViewById(R.id.rel);
		footerLayout = (RelativeLayout) findViewById(R.id.footer);
		footerLayout.setVisibility(View.INVISIBLE);
		// Initialize gpu;
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		doneButton = (ImageView) findViewById(R.id.done);
		seekBar = (SeekBar) findViewById(R.id.seek);
		// Matches the midpoint that applyFilter resets to, so the first effect chosen starts from
		// the same position.
		seekBar.setProgress(50);
		compareButton = (Button) findViewById(R.id.compare);
		originalImageView = (ImageView) findViewById(R.id.image1);
		// Layout ids e1 to e25 are bound in the same order as the thumbnails built in
		// loadThumbnails and the listeners attached below.
		sepiaButton = (Button) findViewById(R.id.e1);
		hueButton = (Button) findViewById(R.id.e2);
		pixelationButton = (Button) findViewById(R.id.e3);
		grayscaleButton = (Button) findViewById(R.id.e4);
		gammaButton = (Button) findViewById(R.id.e5);
		posterizeButton = (Button) findViewById(R.id.e6);
		embossButton = (Button) findViewById(R.id.e7);
		highlightShadowButton = (Button) findViewById(R.id.e8);
		rgbButton = (Button) findViewById(R.id.e9);
		monochromeButton = (Button) findViewById(R.id.e10);
		whiteBalanceButton = (Button) findViewById(R.id.e11);
		vignetteButton = (Button) findViewById(R.id.e12);
		toneCurveButton = (Button) findViewById(R.id.e13);
		lookupAmatorkaButton = (Button) findViewById(R.id.e14);
		gaussianBlurButton = (Button) findViewById(R.id.e15);
		dilationButton = (Button) findViewById(R.id.e16);
		kuwaharaButton = (Button) findViewById(R.id.e17);
		rgbDilationButton = (Button) findViewById(R.id.e18);
		toonButton = (Button) findViewById(R.id.e19);
		bulgeDistortionButton = (Button) findViewById(R.id.e20);
		exposureButton = (Button) findViewById(R.id.e21);
		swirlButton = (Button) findViewById(R.id.e22);
		falseColorButton = (Button) findViewById(R.id.e23);
		colorBalanceButton = (Button) findViewById(R.id.e24);
		levelsFilterMinButton = (Button) findViewById(R.id.e25);
		// Load animations
		slideUpAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.down_to_top);
		slideDownAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.up_to_bottom);
		// Show footer
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.startAnimation(slideUpAnimation);
		// Mode "1" edits the image FullImageActivity left in its static field; otherwise it edits
		// the one MainActivity picked.
		sourceBitmap = launchMode.equals("1") ? FullImageActivity.imageBitmap
				: MainActivity.pickedBitmap;
		// With no source image, a toast is shown and the activity finishes. The return skips
		// thumbnails and listeners, which would all need sourceBitmap.
		if (sourceBitmap == null) {		
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.selectingerror),
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The preview ratio is width over height, for example 1200x800 gives 1.5, so the GPU view
		// keeps the photo's proportions.
		gpuImageView.setRatio((float) sourceBitmap.getWidth()
				/ sourceBitmap.getHeight());
		gpuImageView.setImage(sourceBitmap);
		// The compare view gets the unfiltered bitmap once here. Later filter changes affect only
		// gpuImageView.
		originalImageView.setImageBitmap(sourceBitmap);
		originalImageView.setVisibility(View.INVISIBLE);
		kalingaFont = Typeface.createFromAsset(getAssets(), "kalinga.ttf");
		picowaFont = Typeface.createFromAsset(getAssets(), "PICOWA__.ttf");
		compareButton.setTypeface(kalingaFont);
		// Thumbnails are rendered on the UI thread after the source is set and before any listener
		// is attached, so a tap cannot arrive before they exist.
		loadThumbnails();
		
		// The first nine buttons use the named listener classes at the end of the class, and the
		// rest use anonymous ones. Both forms create a fresh filter and pass it to applyFilter.
		sepiaButton.setOnClickListener(new SepiaListener());

		hueButton.setOnClickListener(new HueListener());

		pixelationButton.setOnClickListener(new PixelationListener());

		grayscaleButton.setOnClickListener(new GrayscaleListener());

		gammaButton.setOnClickListener(new GammaListener());

		posterizeButton.setOnClickListener(new PosterizeListener());

		embossButton.setOnClickListener(new EmbossListener());

		highlightShadowButton.setOnClickListener(new HighlightShadowListener());

		rgbButton.setOnClickListener(new RgbListener());		

		monochromeButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.MONOCHROME));
				// A render is requested even when applyFilter kept the current filter because the
				// same effect was tapped again.
				gpuImageView.requestRender();
				
			}
		});
		
		whiteBalanceButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.WHITE_BALANCE));
				gpuImageView.requestRender();
				
			}
		});	
		
		vignetteButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.VIGNETTE));
				gpuImageView.requestRender();
				
			}
		});
		
		toneCurveButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.TONE_CURVE));
				gpuImageView.requestRender();
				
			}
		});
		
		lookupAmatorkaButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.LOOKUP_AMATORKA));
				gpuImageView.requestRender();
				
			}
		});
		
		gaussianBlurButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.GAUSSIAN_BLUR));
				gpuImageView.requestRender();
				
			}
		});
		
		dilationButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.DILATION));
				gpuImageView.requestRender();
				
			}
		});
		
		kuwaharaButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.KUWAHARA));
				gpuImageView.requestRender();
				
			}
		});
		
		rgbDilationButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.RGB_DILATION));
				gpuImageView.requestRender();
				
			}
		});
		
		toonButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.TOON));
				gpuImageView.requestRender();
				
			}
		});
		
		bulgeDistortionButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.BULGE_DISTORTION));
				gpuImageView.requestRender();
				
			}
		});
		
		exposureButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.EXPOSURE));
				gpuImageView.requestRender();
				
			}
		});
		
		swirlButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.SWIRL));
				gpuImageView.requestRender();
				
			}
		});
		
		falseColorButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.FALSE_COLOR));
				gpuImageView.requestRender();
				
			}
		});
		
		colorBalanceButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.COLOR_BALANCE));
				gpuImageView.requestRender();
				
			}
		});
		
		levelsFilterMinButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				applyFilter(FilterTools.createFilter(
						EffectsActivity.this, FilterTools.FilterType.LEVELS_FILTER_MIN));
				gpuImageView.requestRender();
				
			}
		});
		
		
		// Only progress changes matter. The start- and stop-tracking callbacks are intentionally
		// empty.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {			
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean flag) {
				// Before any effect has been chosen there is no adjuster, so moving the slider
				// only re-renders the unfiltered preview.
				if (filterSettings != null)
					filterSettings.adjust(progress);
				gpuImageView.requestRender();
			}
		});

		doneButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				try {
					// In mode "1" the rendered result overwrites the file named by the last
					// segment of FullImageActivity.imagePath, and FullImageActivity is reopened
					// with that path and "activity" set to "2"; if the write fails, a toast says
					// so and this screen stays.
					if (launchMode.equals("1")) {
						FullImageActivity.imageBitmap = gpuImageView.capture();
						String localFileName = FullImageActivity.imagePath;
						String fileName = localFileName.substring(localFileName.lastIndexOf("/") + 1);
					
						// On a failed save, the return leaves the user on this screen with the
						// filter still applied, so they can retry.
						if (!saveBitmap(FullImageActivity.imageBitmap, fileName)) {
							Toast.makeText(EffectsActivity.this, "Can't save image", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent localIntent = new Intent(EffectsActivity.this,
								FullImageActivity.class);
						localIntent.putExtra("path", FullImageActivity.imagePath);
						localIntent.putExtra("activity", "2");
						startActivity(localIntent);
						finish();					
						
					} else {
						// The result goes back through the static field that onCreate read the
						// source from. The caller receives only RESULT_OK with an empty intent and
						// must read MainActivity.pickedBitmap itself.
						MainActivity.pickedBitmap = gpuImageView.capture();
						Intent localIntent = new Intent();						
						setResult(RESULT_OK, localIntent);					
						finish();
						// Recorded after finish() has been requested. onBackPressed reads it in
						// mode "1" to decide whether to capture and save.
						savedToMain = 1;					
						
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});

		compareButton.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int i = event.getAction();
				switch (i) {
				case MotionEvent.ACTION_DOWN: {
					// Pressing shows the untouched original on top of the filtered preview for as
					// long as the finger stays down.
					originalImageView.setVisibility(View.VISIBLE);	
					break;
				}
				// Releasing hides the original again, so the filtered preview is what shows by
				// default.
				case MotionEvent.ACTION_UP: {	
					originalImageView.setVisibility(View.INVISIBLE);								
				}
				}
				// Returning true consumes ACTION_DOWN, which is what makes the listener receive
				// the matching ACTION_UP. It also means the button never reports a normal click.
				return true;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// Image filters
	class RgbListener implements View.OnClickListener {
		/**
		 * Each tap builds a new filter instance. applyFilter compares only its class, so
		 * re-tapping RGB keeps the existing filter and slider setting.
		 */
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.RGB));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e8 in onCreate; its thumbnail is built with the same filter type.
	 */
	class HighlightShadowListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,
					FilterTools.FilterType.HIGHLIGHT_SHADOW));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e7. Like the other named listeners, it relies on applyFilter for the
	 * slider visibility and reset.
	 */
	class EmbossListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.EMBOSS));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e6, the posterize effect.
	 */
	class PosterizeListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.POSTERIZE));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e5. Whether the slider appears depends on what the adjuster reports for
	 * this filter.
	 */
	class GammaListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.GAMMA));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e4, the grayscale effect.
	 */
	class GrayscaleListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.GRAYSCALE));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e3, the pixelation effect.
	 */
	class PixelationListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.PIXELATION));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e2, the hue effect.
	 */
	class HueListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.HUE));
			gpuImageView.requestRender();
		}
	}

	/**
	 * Attached to button e1, whose sepia thumbnail is the first one loadThumbnails builds.
	 */
	class SepiaListener implements View.OnClickListener {
		public void onClick(View v) {
			applyFilter(FilterTools.createFilter(EffectsActivity.this,FilterTools.FilterType.SEPIA));
			gpuImageView.requestRender();
		}
	}

}
