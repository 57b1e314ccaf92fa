/*
 * Draws the image through a circular clip centred in the view, whose diameter is the shorter side;
 * a 200×100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.nortalor.insbuy.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to the largest circle that fits (head photos, insurer
 * logos).
 */
public class CircleImageView2 extends ImageView {

	/**
	 * Reused on every draw and rebuilt from the current size, so no Path is allocated per frame.
	 */
	private final Path clip = new Path();

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		clip.reset();
		clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		int saved = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
