/*
 * Shows each element of a given array as its toString text in the shared item layout; the array's
 * length is the item count and null elements show as empty text.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters;

import android.content.Context;

import com.dorrolix.pickaddress.R;

/**
 * Wheel text adapter over an array of items, each shown as its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, R.layout.item_birth_year, R.id.tempValue);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	public T getItemValue(int index) {
		// No range check: an index outside the array throws ArrayIndexOutOfBoundsException.
		return items[index];
	}

	@Override
	protected CharSequence getItemText(int index) {
		T item = items[index];
		return item == null ? null : item.toString();
	}
}
