package com.nortalor.insbuy.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.telnedex.library.base.BaseActivity;

/**
 * The app's screen: the head (layout include_head) every screen sets up with initHead,
 * initViewVisible and initViewTitle, and the application.
 */
public abstract class BaseInsbuyActivity extends BaseActivity {

	protected AppContext application;

	/** The back area; initHead makes it close the screen, a screen may give it its own listener. */
	protected View fl_back;
	protected View txt_head_back;
	/** The row of the centre title and the two tab titles beside it. */
	protected View tr_content;
	protected TextView txt_head_left_centre;
	protected TextView txt_head_centre;
	protected TextView txt_head_right_centre;
	protected TextView txt_head_right;
	protected TextView txt_head_right_left;
	protected PagerSlidingTabStrip psts_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// contentView may use the application already
		application = (AppContext) getApplication();
		super.onCreate(savedInstanceState);
	}

	/** Finds the head's views of the layout set by contentView. */
	protected void initHead() {
		fl_back = findViewById(R.id.fl_back);
		txt_head_back = findViewById(R.id.txt_head_back);
		tr_content = findViewById(R.id.tr_content);
		txt_head_left_centre = (TextView) findViewById(R.id.txt_head_left_centre);
		txt_head_centre = (TextView) findViewById(R.id.txt_head_centre);
		txt_head_right_centre = (TextView) findViewById(R.id.txt_head_right_centre);
		txt_head_right = (TextView) findViewById(R.id.txt_head_right);
		txt_head_right_left = (TextView) findViewById(R.id.txt_head_right_left);
		psts_head = (PagerSlidingTabStrip) findViewById(R.id.psts_head);
		if (fl_back != null) {
			fl_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * The visibility of the head's parts: back area, back text, left tab title, centre title,
	 * right tab title, right button.
	 */
	protected void initViewVisible(int back, int backText, int leftCentre, int centre, int rightCentre, int right) {
		setVisibility(fl_back, back);
		setVisibility(txt_head_back, backText);
		setVisibility(txt_head_left_centre, leftCentre);
		setVisibility(txt_head_centre, centre);
		setVisibility(txt_head_right_centre, rightCentre);
		setVisibility(txt_head_right, right);
	}

	/** As the six-part form, with the button left of the right button last. */
	protected void initViewVisible(int back, int backText, int leftCentre, int centre, int rightCentre, int right, int rightLeft) {
		initViewVisible(back, backText, leftCentre, centre, rightCentre, right);
		setVisibility(txt_head_right_left, rightLeft);
	}

	protected void initViewTitle(int centre) {
		if (txt_head_centre != null) {
			txt_head_centre.setText(centre);
		}
	}

	/** The centre title and the right button's text. */
	protected void initViewTitle(int centre, int right) {
		initViewTitle(centre);
		if (txt_head_right != null) {
			txt_head_right.setText(right);
		}
	}

	/** The left tab title, the centre title and the right tab title. */
	protected void initViewTitle(int leftCentre, int centre, int rightCentre) {
		initViewTitle(centre);
		if (txt_head_left_centre != null) {
			txt_head_left_centre.setText(leftCentre);
		}
		if (txt_head_right_centre != null) {
			txt_head_right_centre.setText(rightCentre);
		}
	}

	private static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
