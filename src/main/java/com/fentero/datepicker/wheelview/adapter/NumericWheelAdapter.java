/*
 * Offers the whole numbers from minValue to maxValue, both included, as wheel items whose values
 * are the numbers themselves.
 */
package com.fentero.datepicker.wheelview.adapter;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue; each item's value is the number it shows.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // For example, a minValue of 1990 makes index 0 read "1990".
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMinValue() {
        return minValue;
    }

    @Override
    public int getMaxValue() {
        return maxValue;
    }
}
