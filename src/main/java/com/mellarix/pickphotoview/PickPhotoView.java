/*
 * Holds the picker's options and the Builder that sets them: start serializes them with PickGson
 * into the INTENT_PICK_DATA extra, and both activities read them back through of(). toolbar builds
 * the shared title bar and status bar colouring from the colour options, and decode loads a photo
 * scaled down for both the grid and the preview. The selection comes back as a list of paths under
 * INTENT_IMG_LIST_SELECT.
 */
package com.mellarix.pickphotoview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellarix.pickphotoview.util.PickGson;

/**
 * The photo picker: the options of the Builder go to PickPhotoActivity as JSON; the chosen photos'
 * paths come back to the caller's onActivityResult(PICK_PHOTO_DATA) in INTENT_IMG_LIST_SELECT.
 */
public class PickPhotoView {

	/**
	 * The request code the caller matches in its onActivityResult.
	 */
	public static final int PICK_PHOTO_DATA = 0x5521;
	public static final String INTENT_IMG_LIST_SELECT = "intent_img_list_select";
	static final String INTENT_PICK_DATA = "intent_pick_data";

	/**
	 * The most photos one pick may select; the activities read these fields directly.
	 */
	int pickPhotoSize = 1;
	boolean showCamera;
	/**
	 * Columns of the grid; the screen width is divided by it to size each cell.
	 */
	int spanCount = 4;
	boolean lightStatusBar;
	String statusBarColor = "#000000";
	String toolbarColor = "#ffffff";
	String toolbarIconColor = "#000000";

	public static class Builder {
		private final Activity activity;
		private final PickPhotoView options = new PickPhotoView();

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setPickPhotoSize(int size) {
			options.pickPhotoSize = size;
			return this;
		}

		public Builder setShowCamera(boolean showCamera) {
			options.showCamera = showCamera;
			return this;
		}

		public Builder setSpanCount(int spanCount) {
			options.spanCount = spanCount;
			return this;
		}

		public Builder setLightStatusBar(boolean lightStatusBar) {
			options.lightStatusBar = lightStatusBar;
			return this;
		}

		public Builder setStatusBarColor(String color) {
			options.statusBarColor = color;
			return this;
		}

		public Builder setToolbarColor(String color) {
			options.toolbarColor = color;
			return this;
		}

		public Builder setToolbarIconColor(String color) {
			options.toolbarIconColor = color;
			return this;
		}

		public void start() {
			Intent intent = new Intent(activity, PickPhotoActivity.class);
			// The options travel as a JSON string, read back by of().
			intent.putExtra(INTENT_PICK_DATA, PickGson.toJson(options));
			activity.startActivityForResult(intent, PICK_PHOTO_DATA);
		}
	}

	/** The options an intent of the picker carries (defaults when it carries none). */
	static PickPhotoView of(Intent intent) {
		// When PickGson gives null, as for an intent without this extra, the defaults are used.
		PickPhotoView options = PickGson.fromJson(PickPhotoView.class, intent.getStringExtra(INTENT_PICK_DATA));
		return options == null ? new PickPhotoView() : options;
	}

	/** Colours the status bar and adds a toolbar (title, action) to parent; answers the action. */
	TextView toolbar(Activity activity, ViewGroup parent, String title, String action) {
		// The status bar colour and the light-status-bar flag are set only from Android M (API 23)
		// on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
			// Setting 0 clears every system UI flag, not just the light one.
			activity.getWindow().getDecorView().setSystemUiVisibility(lightStatusBar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
		}
		LinearLayout bar = new LinearLayout(activity);
		bar.setBackgroundColor(Color.parseColor(toolbarColor));
		TextView name = new TextView(activity);
		TextView button = new TextView(activity);
		name.setText(title);
		button.setText(action);
		// 16dp converted to pixels with the screen density.
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		for (TextView text : new TextView[] { name, button }) {
			text.setTextColor(Color.parseColor(toolbarIconColor));
			text.setPadding(pad, pad, pad, pad);
		}
		// The title takes all the spare width, which pushes the action to the right end.
		bar.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(button);
		parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The caller sets the action's click handling; its parent is the bar itself.
		return button;
	}

	/** The photo at path scaled down to about size pixels on its shorter side. */
	static Bitmap decode(String path, int size) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A first pass reads only the image's size, without loading its pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The sample is the shorter side divided by the wanted size, at least 1: a 4000x3000 photo
		// for a 270px cell gives 11, which the decoder may round down to a power of two such as 8.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / Math.max(1, size));
		opts.inJustDecodeBounds = false;
		// When the file cannot be decoded, the bounds stay negative, the sample falls back to 1
		// and this decode gives null.
		return BitmapFactory.decodeFile(path, opts);
	}
}
