/*
 * Draws a vertical picker wheel from a text adapter and turns drags and flings into changes of the
 * current item. Each touch move feeds doScroll, which adds to scrollingOffset and, for every item
 * height crossed, steps currentItem through setCurrentItem, which tells the changing listeners. A
 * release either starts a Scroller fling or calls justify; both are run frame by frame by the
 * animation runnable on the main-thread handler, which feeds the same doScroll. A fling that ends
 * is justified to the nearest item, and a justify that ends calls finishScrolling, which tells the
 * scrolling listeners. onDraw paints the rows around currentItem, shifted by scrollingOffset.
 */
package com.fentero.datepicker.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fentero.datepicker.wheelview.adapter.AbstractWheelTextAdapter;

/**
 * A vertical wheel of items: the user drags or flings it, and it comes to rest with one item (the
 * current item) in the middle. Changing listeners hear every change of the current item; scrolling
 * listeners hear when a drag starts and when the wheel has come to rest.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the snap that justify starts.
     */
    private static final int JUSTIFY_DURATION = 300;
    /**
     * Milliseconds between animation frames while the scroller runs.
     */
    private static final int FRAME_DELAY = 10;

    private AbstractWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;

    /** How far the items are moved from their rest position, in pixels (down is positive). */
    private int scrollingOffset;
    /**
     * Set by the first move past the touch slop and cleared only by finishScrolling, so it spans
     * the drag, any fling and the closing justify.
     */
    private boolean scrollingPerformed;
    /**
     * True while the scroller runs a justify rather than a fling; doScroll then lets the scroller
     * run on at an edge.
     */
    private boolean justifying;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final LinearLayout itemsParent;
    /**
     * One row view shared by every row: getItemView hands it back to the adapter for reuse, and
     * onDraw lays it out and draws it once per row.
     */
    private View cachedItem;
    private final Paint linePaint = new Paint();

    private final Scroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The scroller's last Y, so the animation passes doScroll only the change since the previous
     * frame; it is reset to 0 because every fling and justify starts at 0.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    /**
     * Last Y already passed to doScroll; downY is where the touch went down and only decides the
     * touch slop.
     */
    private float lastTouchY;
    private float downY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // The measured height is the item height times visibleItems, so a new count needs a new
        // layout.
        requestLayout();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** Sets the items; the current item is kept, within the new items. */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // The old cached row and height may come from another adapter, so both are dropped and
        // remeasured on demand.
        cachedItem = null;
        itemHeight = 0;
        int count = getItemsCount();
        // For example, a current item of 30 with a new adapter of 28 items becomes 27; the
        // listeners are not told of this change.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to the item (kept within the items) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items there is nothing to move to, and the clamp below would give -1.
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The item now sits at its rest position; doScroll saves and restores the offset
            // around this call for that reason.
            scrollingOffset = 0;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /** The value of the current item: the adapter's minimum value plus its index. */
    public int getCurrentValue() {
        return viewAdapter.getMinValue() + currentItem;
    }

    public void setCurrentValue(int value) {
        setCurrentItem(value - viewAdapter.getMinValue());
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        // The adapter answers null for an index outside its items; the cache is only replaced by a
        // real view.
        View view = viewAdapter.getItem(index, cachedItem, itemsParent);
        if (view != null) {
            cachedItem = view;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return view;
    }

    private int getItemHeight() {
        // Measured once, from the first item with no size limits, and kept until setViewAdapter
        // resets it.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = getItemView(0);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            itemHeight = view.getMeasuredHeight();
        }
        // With no items, or a row that measures to nothing, a height of 40dp stands in, so later
        // divisions by the height never see zero.
        if (itemHeight <= 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int width = resolveSize(Math.max(minWidth, getSuggestedMinimumWidth()), widthMeasureSpec);
        // For example, rows of 40px and 5 visible items ask for 200px, which the parent's spec may
        // still override.
        int height = resolveSize(getItemHeight() * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        int width = getWidth();
        // Top of the middle row, where the current item rests when the offset is 0.
        int centerTop = (getHeight() - h) / 2;
        // One row beyond each visible half is drawn so that rows sliding in by the offset are
        // already there; 5 visible items draw i from -3 to 3, seven rows.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            // The shared view is measured and laid out again for each row, since its text changes
            // between rows.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, h);
            canvas.save();
            // Row i sits i heights from the middle row, plus the offset of the moving wheel.
            canvas.translate(0, centerTop + i * h + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the middle row and do not move with the offset.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + h, width, centerTop + h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Events are consumed even when nothing can scroll, so they do not reach views behind
            // the wheel.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A touch stops a running fling or justify where it is; scrollingPerformed stays
                // set, so the release still justifies and finishes.
                stopAnimation();
                lastTouchY = event.getY();
                downY = lastTouchY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Small movements from the down point are ignored until they pass the touch slop,
                // so a tap does not scroll.
                if (!scrollingPerformed && Math.abs(event.getY() - downY) < touchSlop) {
                    break;
                }
                startScrolling();
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    // Advancing by the integer delta rather than jumping to the event Y keeps the
                    // fractional remainder for the next move.
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fast release flings; a slow one, or a fling stopped by a touch with an offset
                // left over, snaps to the nearest item; a plain tap does neither.
                if (scrollingPerformed && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    justifying = false;
                    // The fling starts at 0 with bounds wide enough never to limit it; doScroll
                    // stops it at the first or last item instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    handler.post(animation);
                } else if (scrollingPerformed || scrollingOffset != 0) {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startScrolling() {
        // Listeners hear the start once per gesture, however many moves follow.
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scrolling was under way, so the settled position is painted.
        invalidate();
    }

    private void stopAnimation() {
        handler.removeCallbacks(animation);
        scroller.forceFinished(true);
    }

    /** Moves the items by delta pixels, passing the current item on for every item height crossed. */
    private void doScroll(int delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates towards zero, so the offset left over keeps the sign of the
        // drag and stays within one item height.
        int crossed = scrollingOffset / h;
        int pos = currentItem - crossed;
        boolean edge = false;
        // For example, with rows of 40px, current item 1 and a delta of +100, crossed is 2 and pos
        // -1, so crossed is cut to 1 and pos to 0.
        if (pos < 0) {
            crossed = currentItem;
            pos = 0;
            edge = true;
        } else if (pos >= count) {
            crossed = currentItem - count + 1;
            pos = count - 1;
            edge = true;
        }
        // setCurrentItem resets scrollingOffset to 0, so the offset is saved here and what was not
        // consumed is put back below.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // For example, with rows of 40px, current item 5 and an offset of 95, two items are
        // crossed, the current item becomes 3 and 15px are left.
        scrollingOffset = offset - crossed * h;
        // Offset beyond the first or last item is dropped, so the wheel cannot be dragged past its
        // ends.
        if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            edge = true;
        }
        // A fling reaching an end is stopped; a justify is let run, since its target is always
        // within the items.
        if (edge && !justifying) {
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Scrolls the nearest item into the middle. */
    private void justify() {
        int h = getItemHeight();
        int count = getItemsCount();
        int offset = scrollingOffset;
        int distance;
        // Past half an item height, the snap goes on to the neighbouring item, if there is one:
        // with rows of 40px and an offset of 25, distance is 15, which doScroll turns into one
        // item crossed and an offset of 0.
        if (offset > h / 2 && currentItem > 0) {
            distance = h - offset;
        } else if (offset < -h / 2 && currentItem < count - 1) {
            distance = -h - offset;
        } else {
            distance = -offset;
        }
        // Already at rest, so the gesture ends here without an animation.
        if (distance == 0) {
            finishScrolling();
            return;
        }
        // Marks the scroll as a justify for doScroll and for the animation's closing branch.
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        handler.post(animation);
    }

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            // Advances the scroller to the current time; it answers false once the scroll has
            // ended.
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A scroller forced to finish at an edge also ends the loop here.
            if (more && !scroller.isFinished()) {
                handler.postDelayed(this, FRAME_DELAY);
            } else if (justifying) {
                justifying = false;
                if (scrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
            } else {
                // A fling that has ended, on its own or at an edge, is always followed by a
                // justify that snaps to an item.
                justify();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending frames, so the runnable does not keep scrolling a view that is no longer
        // shown.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
