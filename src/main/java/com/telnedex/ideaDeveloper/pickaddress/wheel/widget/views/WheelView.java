/*
 * Draws a vertical wheel of adapter item views centred on currentItem and moves it by drag, fling
 * or programmatic scroll. rebuildItems fills a vertical LinearLayout with views for a range of
 * indexes around the current item, recycling old views and using empty items where an index is out
 * of range; onDraw translates that layout so the current item sits in the centre, shifted by
 * scrollingOffset. Touch moves and Scroller animation frames both feed doScroll, which turns
 * accumulated pixels into whole-item steps of currentItem plus a leftover offset, and justify then
 * animates that leftover back to zero. Listeners hear item changes, scroll start and finish, and
 * taps on an item.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dorrolix.pickaddress.R;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel: draws the adapter's item views around the current item, scrolls them by touch,
 * flings, settles on the nearest item and reports changes, scrolling and clicks to its listeners.
 */
public class WheelView extends View {

	/**
	 * Default number of item rows; onMeasure asks for item height times this.
	 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/**
	 * Horizontal inset in pixels on each side of the items.
	 */
	private static final int PADDING = 10;
	private static final int SCROLL_DURATION = 400;
	private static final int JUSTIFY_DURATION = 300;
	/**
	 * Delay in ms between animation frames of scrollStep.
	 */
	private static final int ANIMATION_STEP = 16;
	/**
	 * Gradient colours of the top and bottom shadows, listed from the edge inwards.
	 */
	private static final int[] SHADOWS_COLORS = { 0xEFFFFFFF, 0xAFFFFFFF, 0x00FFFFFF };

	/**
	 * Index of the item in the centre; setCurrentItem and invalidateWheel keep it within
	 * 0..count-1, or 0 when there are no items.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * 0 means not yet known; getItemHeight measures and caches it, and invalidateWheel and
	 * onMeasure reset it.
	 */
	private int itemHeight = 0;
	private boolean isCyclic = false;
	private boolean drawShadows = true;
	private Drawable wheelBackground;
	private Drawable centerDrawable;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private WheelViewAdapter viewAdapter;
	private LinearLayout itemsLayout;
	/**
	 * Index range currently built in itemsLayout, which may reach below 0 or past the last item;
	 * lastItem -1 together with itemsChanged true forces the first rebuild.
	 */
	private int firstItem;
	private int lastItem = -1;
	private boolean itemsChanged = true;
	/**
	 * Views taken out of itemsLayout and handed back to the adapter as convertView; real and empty
	 * items are pooled apart so each kind gets its own kind of view back.
	 */
	private List<View> recycledItems = new LinkedList<View>();
	private List<View> recycledEmptyItems = new LinkedList<View>();
	/**
	 * Marks which children of itemsLayout are empty items, so rebuildItems returns them to the
	 * right pool.
	 */
	private Set<View> shownEmptyItems = new HashSet<View>();

	// scrolling
	private int scrollingOffset;
	/**
	 * True from the first scroll step until finishScrolling; a tap is reported only while it is
	 * false.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while the settle-back animation runs, so scrollStep finishes scrolling when it ends
	 * instead of justifying again.
	 */
	private boolean justifying;
	private float lastTouchedY;
	/**
	 * downY is where the touch began and is measured against touchSlop; lastTouchedY is the last
	 * point a move was applied from.
	 */
	private float downY;
	private int touchSlop;
	/**
	 * Scroller position already applied, so each frame applies only the difference.
	 */
	private int lastScrollY;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Animation frames are posted to the main looper.
	 */
	private final Handler animationHandler = new Handler(Looper.getMainLooper());

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * A change keeps the view caches; an invalidation clears them.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	/**
	 * One animation frame: applies the scroller's movement since the last frame, reposts itself
	 * while the scroller runs, and when it stops either finishes after a justify or starts a
	 * justify to settle on an item. Example: lastScrollY 0 and getCurrY 30 give doScroll(30) and
	 * lastScrollY 30.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				animationHandler.postDelayed(this, ANIMATION_STEP);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	/**
	 * Shared setup of all three constructors.
	 */
	private void initData(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// Cleared so that when the fling ends scrollStep settles on an item with justify.
				justifying = false;
				lastScrollY = 0;
				// Flings from 0 with the vertical velocity over a huge range, so only deceleration
				// or doScroll's end-of-items clamp stops it.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				startScrollAnimation();
				return true;
			}
		});
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		wheelBackground = getResources().getDrawable(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
	}

	// ---------------------------------------------------------------- adapter and items

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * Moves the observer from the old adapter to the new one, then drops all cached views, since
	 * views built by the old adapter must not be reused.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel(true);
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Changes both the measured height and the range of items rebuildItems builds.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel(false);
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Makes index the current item, scrolling to it when animated. */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// An out-of-range index is ignored on a non-cyclic wheel and wrapped on a cyclic one, e.g.
		// -1 with 10 items becomes 9.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = cyclicIndex(index, count);
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// On a cyclic wheel the shorter way round is taken: from 1 to 9 of 10 items, 8
				// steps forward becomes 2 steps back (-2).
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			// An animated change leaves currentItem to doScroll, which updates it step by step as
			// items pass the centre.
			scroll(itemsToScroll, SCROLL_DURATION);
		} else {
			// Jumping drops any partial offset so the new item sits exactly in the centre.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/** Scrolls the wheel by itemsToScroll items (negative: back) in time ms. */
	public void scroll(int itemsToScroll, int time) {
		// The current offset is included so the wheel lands exactly on the target, and the scroll
		// is negated because positive doScroll deltas move toward earlier items. Example: 2 items
		// of height 40 with offset 10 give 90 and a scroll of -90, which leaves offset -80, two
		// steps forward and offset 0.
		int distance = itemsToScroll * getItemHeight() + scrollingOffset;
		scroller.forceFinished(true);
		startScrolling();
		justifying = false;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -distance, time);
		startScrollAnimation();
	}

	/** Drops the item views built so far; clearCaches also forgets the recycled ones. */
	public void invalidateWheel(boolean clearCaches) {
		// Empties the pools and the layout and resets lastItem and offset, so nothing built for
		// the old items is reused.
		if (clearCaches) {
			recycledItems.clear();
			recycledEmptyItems.clear();
			shownEmptyItems.clear();
			itemsLayout.removeAllViews();
			lastItem = -1;
			scrollingOffset = 0;
		}
		int count = getItemsCount();
		// Keeps currentItem inside a shrunken list, or at 0 when it is empty, without notifying
		// change listeners.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		// itemsChanged forces rebuildItems to refill even when the range is unchanged, and
		// itemHeight 0 makes it be measured again.
		itemsChanged = true;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int cyclicIndex(int index, int count) {
		// Wraps negative indexes too: -1 with count 5 gives ((-1 % 5) + 5) % 5 = 4; count must be
		// above 0.
		return ((index % count) + count) % count;
	}

	private boolean isValidItemIndex(int index) {
		int count = getItemsCount();
		// On a cyclic wheel every index is valid when there are items, since it wraps.
		return count > 0 && (isCyclic || (index >= 0 && index < count));
	}

	/** Builds the item views around the current item; false when they are already there. */
	private boolean rebuildItems() {
		// One item more than half the visible count on each side, so items scrolling into view are
		// already built: 5 visible items give half 3 and the range current-3..current+3, 7 views.
		int half = visibleItems / 2 + 1;
		int first = currentItem - half;
		int last = currentItem + half;
		if (!itemsChanged && first == firstItem && last == lastItem) {
			return false;
		}
		// Every child is pooled before the layout is cleared.
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			View child = itemsLayout.getChildAt(i);
			if (shownEmptyItems.remove(child)) {
				recycledEmptyItems.add(child);
			} else {
				recycledItems.add(child);
			}
		}
		itemsLayout.removeAllViews();
		firstItem = first;
		lastItem = last;
		itemsChanged = false;
		// The range is recorded even without an adapter, so the next call returns false until
		// something changes.
		if (viewAdapter == null) {
			return true;
		}
		int count = viewAdapter.getItemsCount();
		for (int i = first; i <= last; i++) {
			View view;
			if (isValidItemIndex(i)) {
				// Takes the oldest pooled view of the matching kind; null lets the adapter inflate
				// a new one.
				View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
				view = viewAdapter.getItem(isCyclic ? cyclicIndex(i, count) : i, convert, itemsLayout);
			} else {
				View convert = recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0);
				view = viewAdapter.getEmptyItem(convert, itemsLayout);
				if (view != null) {
					shownEmptyItems.add(view);
				}
			}
			if (view != null) {
				// A returned view still attached elsewhere is detached first, because addView
				// rejects a view that has a parent.
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				itemsLayout.addView(view);
			}
		}
		return true;
	}

	private void layoutItems(int width) {
		// Items get exactly the width minus the padding on both sides, and their natural height.
		int itemsWidth = Math.max(0, width - 2 * PADDING);
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsWidth, itemsLayout.getMeasuredHeight());
	}

	/** Height of one item, measured from the item views (or from one built for it). */
	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		// With no children the adapter builds a fresh view for item 0, or an empty item when there
		// are none, only to measure it; that view is not added or pooled.
		View sample = null;
		if (itemsLayout.getChildCount() > 0) {
			sample = itemsLayout.getChildAt(0);
		} else if (viewAdapter != null) {
			sample = getItemsCount() > 0 ? viewAdapter.getItem(0, null, itemsLayout)
					: viewAdapter.getEmptyItem(null, itemsLayout);
		}
		if (sample != null) {
			if (sample.getMeasuredHeight() == 0) {
				sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			itemHeight = sample.getMeasuredHeight();
		}
		// Falls back to an equal share of the view's height, or 1, so callers never divide by
		// zero.
		if (itemHeight <= 0) {
			itemHeight = getHeight() > 0 ? getHeight() / visibleItems : 1;
		}
		return itemHeight;
	}

	// ---------------------------------------------------------------- measuring and drawing

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Builds the items first so their natural width and height can be measured.
		rebuildItems();
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Forces getItemHeight to read the child just measured.
		itemHeight = 0;
		int width = Math.max(itemsLayout.getMeasuredWidth() + 2 * PADDING, getSuggestedMinimumWidth());
		// Asks for room for visibleItems rows, e.g. 5 rows of 40 px ask for 200.
		int height = Math.max(getItemHeight() * visibleItems, getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutItems(right - left);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		wheelBackground.setBounds(0, 0, width, height);
		wheelBackground.draw(canvas);
		if (getItemsCount() > 0) {
			// Lays the items out again only when rebuildItems changed them.
			if (rebuildItems()) {
				layoutItems(width);
			}
			int h = getItemHeight();
			canvas.save();
			// Centres the current item's row: with height 200, h 40, currentItem 10 and firstItem
			// 7, top = 100 - 20 - 120 = -40 at rest, putting row 3 at 80..120.
			int top = height / 2 - h / 2 - (currentItem - firstItem) * h + scrollingOffset;
			canvas.translate(PADDING, top);
			itemsLayout.draw(canvas);
			canvas.restore();
			int center = height / 2;
			centerDrawable.setBounds(0, center - h / 2, width, center + h / 2);
			centerDrawable.draw(canvas);
			if (drawShadows) {
				// Each shadow covers one and a half rows from its edge.
				int shadow = (int) (1.5 * h);
				topShadow.setBounds(0, 0, width, shadow);
				topShadow.draw(canvas);
				bottomShadow.setBounds(0, height - shadow, width, height);
				bottomShadow.draw(canvas);
			}
		}
	}

	// ---------------------------------------------------------------- touch and scrolling

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still consumes touches but does nothing.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastTouchedY = event.getY();
			// A touch stops any running animation; isScrollingPerformed stays set, so the drag
			// continues the same scroll.
			scroller.forceFinished(true);
			animationHandler.removeCallbacks(scrollStep);
			ViewParent parent = getParent();
			if (parent != null) {
				// Keeps a scrolling parent from taking over the gesture.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging starts only once the finger has moved more than touchSlop from where it
			// went down, then follows every move.
			if (isScrollingPerformed || Math.abs(event.getY() - downY) > touchSlop) {
				int distance = (int) (event.getY() - lastTouchedY);
				if (distance != 0) {
					startScrolling();
					doScroll(distance);
					// lastTouchedY advances only when a whole pixel was applied, so sub-pixel
					// moves add up.
					lastTouchedY = event.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isScrollingPerformed) {
				int distance = (int) event.getY() - getHeight() / 2;
				int h = getItemHeight();
				// Rounds the tap's distance from the centre to whole rows: distance 50 with h 40
				// gives (50 + 20) / 40 = 1, the item below the current one.
				int items = (distance + (distance > 0 ? h / 2 : -h / 2)) / h;
				int index = currentItem + items;
				if (isValidItemIndex(index)) {
					notifyClickListenersAboutClick(isCyclic ? cyclicIndex(index, getItemsCount()) : index);
				}
			}
			break;
		default:
			break;
		}
		// The detector sees every event; a fling starts its own animation, and otherwise a
		// released or cancelled drag is settled by justify.
		boolean flung = gestureDetector.onTouchEvent(event);
		if (!flung && isScrollingPerformed && (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	/** Moves the items by delta pixels (positive: down, towards the earlier items). */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		// Whole items passed, rounded to the nearest: offset 70 with h 40 gives 2 steps back and
		// leaves -10.
		int steps = Math.round((float) scrollingOffset / h);
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = cyclicIndex(pos, count);
		} else if (pos < 0) {
			// A non-cyclic wheel stops at the first or last item; steps is recomputed so the
			// leftover offset holds the overshoot.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * h;
		if (!isCyclic && ((pos == 0 && offset > h / 2) || (pos == count - 1 && offset < -h / 2))) {
			// the end of the items: no further than half an item, and a fling stops there
			offset = offset > 0 ? h / 2 : -h / 2;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			// The non-animated setCurrentItem notifies change listeners but zeroes
			// scrollingOffset, so the leftover is stored after it.
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset;
		invalidate();
	}

	/** Scrolls back to the nearest item's place. */
	private void justify() {
		// Already aligned, so scrolling ends at once.
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		// Animates the leftover offset to zero; when that ends scrollStep sees justifying and
		// finishes.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		startScrollAnimation();
	}

	private void startScrollAnimation() {
		// Removing first keeps a single chain of frames running.
		animationHandler.removeCallbacks(scrollStep);
		animationHandler.post(scrollStep);
	}

	private void startScrolling() {
		// Start listeners hear once per scroll, however many steps follow.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops frames posted to the main looper for a detached view and resets scroll state
		// without notifying listeners.
		animationHandler.removeCallbacks(scrollStep);
		scroller.forceFinished(true);
		scrollingOffset = 0;
		isScrollingPerformed = false;
		justifying = false;
	}

	// ---------------------------------------------------------------- listeners

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}
}
