/*
 * Drives the three picker dialogs of this package's MainActivity under Robolectric: address, date
 * and time, opened by button1, button2 and button3. Each dialog's wheels are the children of
 * ly_dialog_picker, in order, and are read through their view adapters. Drags and taps are sent as
 * MotionEvents, and settle then runs the main looper forward so scrolling finishes before the
 * current item is read. Each choice is checked in the latest toast.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dorrolix.pickaddress.R;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

	/**
	 * Set at the start of the test; open clicks buttons on it.
	 */
	private MainActivity activity;

	@Test
	public void sampleScreenPicksAddressDateAndTime() {
		activity = Robolectric.setupActivity(MainActivity.class);

		// each dialog at the bottom, then (rbnDialogMode) in the centre; cancel closes it
		int[] buttons = { android.R.id.button1, android.R.id.button2, android.R.id.button3 };
		// primary selects bottom mode and checkbox centre mode. gravities holds the vertical
		// gravity expected for each, compared after masking off the horizontal bits.
		int[] modes = { android.R.id.primary, android.R.id.checkbox };
		int[] gravities = { Gravity.BOTTOM, Gravity.CENTER_VERTICAL };
		for (int mode = 0; mode < 2; mode++) {
			activity.findViewById(modes[mode]).performClick();
			for (int button : buttons) {
				Dialog dialog = open(button);
				assertEquals(gravities[mode], ((LinearLayout) dialog.findViewById(R.id.ly_dialog)).getGravity()
						& Gravity.VERTICAL_GRAVITY_MASK);
				dialog.findViewById(R.id.btn_dialog_cancel).performClick();
				// Cancel must dismiss the dialog.
				assertFalse(dialog.isShowing());
			}
		}

		// address: opens on 四川/自贡; 广东 brings its cities; a drag moves the city wheel
		Dialog dialog = open(android.R.id.button1);
		WheelView province = wheel(dialog, 0), city = wheel(dialog, 1);
		assertEquals("四川", text(province));
		assertEquals("自贡", text(city));
		// Index 18 of the province wheel is 广东. Changing the province resets the city wheel to
		// 广东's first city.
		province.setCurrentItem(18);
		assertEquals("广东", text(province));
		assertEquals("广州", text(city));
		// Dragging up by two items moves from 广州 at index 0 to 珠海 at index 2.
		drag(city, 2);
		assertEquals("珠海", text(city));
		// Sure shows province-city in a toast and closes the dialog.
		assertTrue(dialog.findViewById(R.id.btn_dialog_sure).performClick());
		assertEquals("广东-珠海", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		// date: 2000-02 has 29 days; the day wheel is cyclic; scroll() moves it
		dialog = open(android.R.id.button2);
		WheelView year = wheel(dialog, 0), month = wheel(dialog, 1), day = wheel(dialog, 2);
		// Year indexes count from DatePickerDialog.MIN_YEAR, so 2000 - MIN_YEAR selects 2000;
		// month index 1 is February.
		year.setCurrentItem(2000 - DatePickerDialog.MIN_YEAR);
		month.setCurrentItem(1);
		// 2000 is a leap year, so the day wheel holds 29 items.
		assertEquals(29, day.getViewAdapter().getItemsCount());
		day.setCurrentItem(27);
		// Index 27 is day 28. The wheel is cyclic, so scrolling 3 forward wraps: 27 + 3 = 30, and
		// 30 - 29 = 1, which is day 2.
		day.scroll(3, 300);
		settle();
		assertEquals(1, day.getCurrentItem());
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		assertEquals("2000-02-02", ShadowToast.getTextOfLatestToast());

		// time: a tap on the item below the centre selects it
		dialog = open(android.R.id.button3);
		WheelView hour = wheel(dialog, 0), minute = wheel(dialog, 1);
		hour.setCurrentItem(8);
		minute.setCurrentItem(29);
		// y is the centre plus one item height. For a wheel 500 px high showing 5 items, 250 + 100
		// = 350, the middle of the item below the centre, so minute 29 becomes 30.
		tap(minute, minute.getHeight() / 2 + minute.getHeight() / minute.getVisibleItems());
		assertEquals(30, minute.getCurrentItem());
		dialog.findViewById(R.id.btn_dialog_sure).performClick();
		// The toast must end with the picked time.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 08:30"));
	}

	private Dialog open(int button) {
		activity.findViewById(button).performClick();
		// Idling the main looper runs the click's posted work, so the dialog is showing before it
		// is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static WheelView wheel(Dialog dialog, int index) {
		return (WheelView) ((LinearLayout) dialog.findViewById(R.id.ly_dialog_picker)).getChildAt(index);
	}

	private static String text(WheelView wheel) {
		// getItem with a null convert view and parent builds the TextView for the current index,
		// whose text is the label shown.
		return ((android.widget.TextView) wheel.getViewAdapter().getItem(wheel.getCurrentItem(), null, null)).getText().toString();
	}

	private static void settle() {
		// Two seconds of looper time lets the wheel's scrolling finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Drags the wheel up by items items, slowly (no fling), and lets it settle. */
	private static void drag(WheelView wheel, int items) {
		// A zero height would give a zero distance, and the drag would not move the wheel.
		assertTrue(wheel.getHeight() > 0);
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		// One item is the wheel height over its visible items; items of them give the distance.
		// For 500 px, 5 visible and 2 items, that is 200 px.
		float distance = items * wheel.getHeight() / (float) wheel.getVisibleItems();
		long down = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		long time = down;
		// Twenty moves 100 ms apart keep the speed low.
		for (int i = 1; i <= 20; i++) {
			time += 100;
			wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y - distance * i / 20, 0));
		}
		// A 500 ms hold at the end point before the up keeps the release from flinging.
		time += 500;
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y - distance, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, time + 10, MotionEvent.ACTION_UP, x, y - distance, 0));
		settle();
	}

	private static void tap(WheelView wheel, float y) {
		long down = SystemClock.uptimeMillis();
		// Down and up at one point 50 ms apart, so the wheel reads a tap rather than a scroll.
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, y, 0));
		settle();
	}
}
