package com.telnedex.ideaDeveloper.pickaddress;

import java.util.Calendar;

import android.content.Context;
import android.widget.LinearLayout;

import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters.NumericWheelAdapter;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;

/**
 * Picks an hour and a minute; opens on the time of day it was created.
 */
public class TimePickerDialog extends BasePickerDialog {

	public interface OnTimePickListener {
		/**
		 * currentHour/currentMinute: the time the dialog opened on; scrollHour: hours the hour
		 * wheel moved from it (forward, 0-23); clickHour/clickMinute: the picked time, "HH" and "mm".
		 */
		public void onClick(int currentHour, int currentMinute, int scrollHour, String clickHour, String clickMinute);
	}

	private int currentHour;
	private int currentMinute;
	private WheelView wvHour;
	private WheelView wvMinute;
	private OnTimePickListener timePickListener;

	public TimePickerDialog(Context context) {
		super(context);
		Calendar now = Calendar.getInstance();
		currentHour = now.get(Calendar.HOUR_OF_DAY);
		currentMinute = now.get(Calendar.MINUTE);
	}

	public void setTimePickListener(OnTimePickListener timePickListener) {
		this.timePickListener = timePickListener;
	}

	@Override
	protected CharSequence getPickerTitle() {
		return "选择时间";
	}

	@Override
	protected void initWheels(LinearLayout picker) {
		wvHour = addWheel(picker, new NumericWheelAdapter(context, 0, 23, "%02d"), currentHour, true);
		wvMinute = addWheel(picker, new NumericWheelAdapter(context, 0, 59, "%02d"), currentMinute, true);
	}

	@Override
	protected void onSure() {
		if (timePickListener != null) {
			int hour = wvHour.getCurrentItem();
			timePickListener.onClick(currentHour, currentMinute, (hour - currentHour + 24) % 24,
					String.format("%02d", hour), String.format("%02d", wvMinute.getCurrentItem()));
		}
	}
}
