package com.nortalor.insbuy.util;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animations the screens share.
 */
public class AnimUtil {

	/** Slides view vertically from translation from to translation to in duration ms. */
	public static void translationYAnim(View view, long duration, float from, float to) {
		if (view == null) {
			return;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, to);
		animator.setDuration(duration);
		animator.start();
	}
}
