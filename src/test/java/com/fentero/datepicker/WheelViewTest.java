/*
 * Robolectric tests that drive the wheel widgets through real touch events, and the dialogs of
 * DateWheelView and TimeWhellView through their confirm buttons, then check the values and the
 * text written back. The drag helper turns a count of items into twenty slow move steps scaled by
 * one item's measured height, ends with a release, and idles the main looper for two seconds so
 * the wheel settles before the asserts. Each test builds its own activity, and the looper is idled
 * after the views are shown so layout runs before the first touch.
 */
package com.fentero.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fentero.datepicker.util.DateUtil;
import com.fentero.datepicker.wheelview.OnWheelChangedListener;
import com.fentero.datepicker.wheelview.OnWheelScrollListener;
import com.fentero.datepicker.wheelview.WheelView;
import com.fentero.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.telnedex.library.base.BaseApplication;

/**
 * Dragging a wheel moves its current item and tells the listeners; a date picked on the wheels of
 * DateWheelView comes back into the text view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WheelViewTest {

    @Test
    public void draggingMovesTheCurrentItemAndFiresTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        // Values run from 1 to 12, so an item index is its value minus one: value 3 is item 2, and
        // value 5 is item 4, as asserted below.
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12));
        wheel.setVisibleItems(5);
        wheel.setCurrentValue(3);
        final List<String> events = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                // The listener records item indices, not values: starting at item 2, the expected
                // "2>3, 3>4" is one event for each item passed.
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });
        activity.setContentView(wheel);
        // Runs the pending layout so the wheel has a size before it is dragged.
        shadowOf(Looper.getMainLooper()).idle();

        // An upward drag of 2.3 items settles on the nearest item, two on from item 2, which is
        // item 4 and value 5.
        drag(wheel, -2.3f);

        assertEquals(4, wheel.getCurrentItem());
        assertEquals(5, wheel.getCurrentValue());
        // The started event comes first and the finished event last, with the change events
        // between them in order.
        assertEquals("[started, 2>3, 3>4, finished]", events.toString());

        drag(wheel, 20f); // past the first item: stops there
        // Item 0 is value 1, the first of the adapter's range.
        assertEquals(0, wheel.getCurrentItem());
    }

    @Test
    public void datePickedOnTheWheelsFillsTheTextView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        // The bounds run from 2020-01-01 to 2030-12-31, and the date shown later lies inside them.
        DateWheelView picker = new DateWheelView(activity, DateUtil.getDateObj(2020, 1, 1), DateUtil.getDateObj(2030, 12, 31));
        // Months are passed 1-based, so 2 is February; one month up later gives March, which
        // matches the expected 2024-03-29.
        Dialog dialog = picker.showDateDialog(text, 2024, 2, 27);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // 2024 is a leap year, so February's last day item is 29, not 28.
        drag((WheelView) dialog.findViewById(R.id.day), -3f); // 27 + 3 is past February's 29 days
        WheelView day = (WheelView) dialog.findViewById(R.id.day);
        assertEquals(29, day.getCurrentValue());
        // One item up moves the month from 2 to 3. Day 29 is valid in March, so it stays, which
        // gives 2024-03-29.
        drag((WheelView) dialog.findViewById(R.id.month), -1f); // March: the day range grows again
        // Confirm writes the date as yyyy-MM-dd into the text view and closes the dialog, as the
        // next two asserts check.
        dialog.findViewById(R.id.confirm).performClick();

        assertEquals("2024-03-29", text.getText().toString());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void timePickedOnTheWheelsKeepsItsDayAndTimeWithinTheBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        // same year: any day of the last month but its last day takes any time, the last day stops at the bound
        TimeWhellView months = new TimeWhellView(activity, new GregorianCalendar(2030, Calendar.MARCH, 10, 10, 20),
                new GregorianCalendar(2030, Calendar.MAY, 17, 8, 30));
        // GregorianCalendar months are 0-based (MARCH is 2) while showDateDialog takes them
        // 1-based, so the bounds are 2030-03-10 10:20 and 2030-05-17 08:30, and 5 here is May.
        Dialog dialog = months.showDateDialog(text, 2030, 5, 16, 20, 50);
        // The 16th is before the bound's last day, so 20:50 is kept even though it is later than
        // the bound's 08:30.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("2030-05-16 20:50", text.getText().toString());
        dialog = months.showDateDialog(text, 2030, 5, 16, 20, 50);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentValue(17);
        // The 17th is the bound's own day, so the time is pulled back to the bound, 08:30.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("2030-05-17 08:30", text.getText().toString());

        // same month: a day between the bounds takes any time
        TimeWhellView days = new TimeWhellView(activity, new GregorianCalendar(2030, Calendar.MAY, 10, 10, 20),
                new GregorianCalendar(2030, Calendar.MAY, 17, 8, 30));
        // The 12th lies strictly between the 10th and the 17th of the same month, so 15:45 is
        // kept.
        days.showDateDialog(text, 2030, 5, 12, 15, 45).findViewById(R.id.confirm).performClick();
        assertEquals("2030-05-12 15:45", text.getText().toString());

        // the 31st moved to February becomes its last day
        TimeWhellView years = new TimeWhellView(activity, new GregorianCalendar(2020, Calendar.JANUARY, 1, 0, 0),
                new GregorianCalendar(2060, Calendar.DECEMBER, 31, 23, 59));
        // The bounds span 2020 to 2060, so 2045 is well inside; the dialog starts on January 31 at
        // 09:15.
        dialog = years.showDateDialog(text, 2045, 1, 31, 9, 15);
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentValue(2);
        // 2045 is not divisible by 4, so February has 28 days; the 31st becomes the 28th, and
        // 09:15 is untouched.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals("2045-02-28 09:15", text.getText().toString());
        // reopened on the text it wrote: starts at that day and time
        years.showDateDialog(text).findViewById(R.id.confirm).performClick();
        // The no-argument dialog starts from the text already in the view, so confirming at once
        // writes the same value back.
        assertEquals("2045-02-28 09:15", text.getText().toString());
    }

    /** Drags the wheel slowly by items (up is negative) and lets it come to rest. */
    private static void drag(WheelView wheel, float items) {
        // One row's height, from a fresh item view measured with unspecified specs (0, 0), turns
        // the drag's item count into pixels.
        View item = wheel.getViewAdapter().getItem(0, null, null);
        item.measure(0, 0);
        int itemHeight = item.getMeasuredHeight();
        float y = 1000;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // Half a second between events keeps the release speed low, so the wheel is not flung
            // past where it was dragged.
            t += 500;
            // Each of the 20 steps moves items times height divided by 20. With a 40-pixel row, a
            // drag of -2.3 items is -4.6 pixels a step and -92 in all.
            y += items * itemHeight / steps;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        t += 500;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        // Two seconds of looper time let the wheel finish settling on an item before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
