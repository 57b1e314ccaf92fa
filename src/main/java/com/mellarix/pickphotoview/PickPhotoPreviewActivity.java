/*
 * Shows the image at the INTENT_PATH extra, scaled to about the screen width, under a toolbar
 * built from the same picker options, titled with the file's name and with a back action that
 * finishes. The bar holding that action is kept so that hideOrShowToolbar can hide or show it.
 */
package com.mellarix.pickphotoview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;

/** The picker's preview of one photo; a tap on the photo hides or shows the toolbar. */
public class PickPhotoPreviewActivity extends Activity {

	static final String INTENT_PATH = "intent_path";

	private View toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra(INTENT_PATH);
		FrameLayout root = new FrameLayout(this);
		ImageView image = new ImageView(this);
		image.setImageBitmap(PickPhotoView.decode(path, getResources().getDisplayMetrics().widthPixels));
		image.setOnClickListener(new ToolbarToggleListener(this));
		// The image is added before the toolbar, so in the FrameLayout the bar lies over the
		// image.
		root.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View back = PickPhotoView.of(getIntent()).toolbar(this, root, new File(path).getName(), "返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The action's parent is the bar that toolbar() built, so hiding it hides the title and
		// the action together.
		toolbar = (View) back.getParent();
		setContentView(root);
	}

	void hideOrShowToolbar() {
		// GONE rather than INVISIBLE, so no space is kept for the bar.
		toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
