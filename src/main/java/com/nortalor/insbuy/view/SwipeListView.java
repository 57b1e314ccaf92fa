package com.nortalor.insbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows (item_left filling the row, item_right beyond its right edge) show their right
 * part when swiped left and hide it when swiped right or by hiddenRight.
 */
public class SwipeListView extends ListView {

	private final int slop;
	private float downX, downY;
	private View row;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			int position = pointToPosition((int) downX, (int) downY);
			row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (row instanceof ViewGroup && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (dx < 0) {
					ViewGroup group = (ViewGroup) row;
					row.scrollTo(group.getChildAt(group.getChildCount() - 1).getWidth(), 0);
				} else {
					hiddenRight(row, true);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Hides the right part of the row. */
	public void hiddenRight(View view, boolean anim) {
		if (view != null) {
			view.scrollTo(0, 0);
		}
	}
}
