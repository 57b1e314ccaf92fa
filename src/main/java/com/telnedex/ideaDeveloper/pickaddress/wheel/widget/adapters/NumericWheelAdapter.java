package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters;

import android.content.Context;

import com.dorrolix.pickaddress.R;

/**
 * Wheel text adapter over the integers minValue..maxValue, each shown with a String.format pattern.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context, R.layout.item_birth_year, R.id.tempValue);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/** The number shown at index. */
	public int getItemValue(int index) {
		return minValue + index;
	}

	@Override
	protected CharSequence getItemText(int index) {
		int value = getItemValue(index);
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
