/*
 * Three wheels for year, month and day: the year spans MIN_YEAR through the current year, and the
 * month and day wheels are cyclic. A single listener on both the year and month wheels recomputes
 * the month's length and replaces the day adapter only when the count changes, clamping the
 * selected day. onSure turns wheel positions back into values: the year through its adapter, and
 * month and day as index plus one, zero-padded.
 */
package com.telnedex.ideaDeveloper.pickaddress;

import java.util.Calendar;

import android.content.Context;
import android.widget.LinearLayout;

import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.NumericWheelAdapter;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.OnWheelChangedListener;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

/**
 * Picks a date from MIN_YEAR to this year (opens on today); the day wheel follows the month's length.
 */
public class DatePickerDialog extends BasePickerDialog {

	public static final int MIN_YEAR = 1950;

	public interface OnDatePickListener {
		public void onClick(String year, String month, String day);
	}

	private WheelView wvYear;
	private WheelView wvMonth;
	private WheelView wvDay;
	private NumericWheelAdapter yearAdapter;
	private OnDatePickListener datePickListener;

	public DatePickerDialog(Context context) {
		super(context);
	}

	public void setDatePickListener(OnDatePickListener datePickListener) {
		this.datePickListener = datePickListener;
	}

	@Override
	protected CharSequence getPickerTitle() {
		return "选择日期";
	}

	@Override
	protected void initWheels(LinearLayout picker) {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		yearAdapter = new NumericWheelAdapter(context, MIN_YEAR, year, null);
		// Wheel positions are offsets from MIN_YEAR, so the current year is the last item, at
		// index year - 1950.
		wvYear = addWheel(picker, yearAdapter, year - MIN_YEAR, false);
		// Calendar.MONTH is already zero-based, with January as 0, which matches the wheel index
		// of month 1.
		wvMonth = addWheel(picker, new NumericWheelAdapter(context, 1, 12, "%02d"), today.get(Calendar.MONTH), true);
		wvDay = addWheel(picker, new NumericWheelAdapter(context, 1, getDays(year, today.get(Calendar.MONTH) + 1),
				"%02d"), today.get(Calendar.DAY_OF_MONTH) - 1, true);
		OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = getDays(yearAdapter.getItemValue(wvYear.getCurrentItem()), wvMonth.getCurrentItem() + 1);
				if (days != wvDay.getViewAdapter().getItemsCount()) {
					// Keeps the chosen day where possible: day 31 (index 30), on a switch to a
					// 30-day month, becomes min(30, 29) = index 29, which is day 30.
					changeAdapter(wvDay, new NumericWheelAdapter(context, 1, days, "%02d"),
							Math.min(wvDay.getCurrentItem(), days - 1));
				}
			}
		};
		wvYear.addChangingListener(daysFollow);
		wvMonth.addChangingListener(daysFollow);
	}

	/** Number of days in month (1-12) of year. */
	static int getDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month is shifted to zero-based for Calendar, and clear() has already dropped the
		// current time fields, so getActualMaximum gives 28 or 29 for month 2 depending on the
		// leap year.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onSure() {
		if (datePickListener != null) {
			datePickListener.onClick(String.valueOf(yearAdapter.getItemValue(wvYear.getCurrentItem())),
					String.format("%02d", wvMonth.getCurrentItem() + 1), String.format("%02d", wvDay.getCurrentItem() + 1));
		}
	}
}
