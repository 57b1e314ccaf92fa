/*
 * Supplies text item views to a wheel: subclasses give the item count and getItemText, and getItem
 * inflates or reuses the item layout, fills its TextView, and sizes and colours the text by
 * whether the index is the current one. setCurrentIndex stores the highlighted index and, only
 * when it changes, calls every registered DataSetObserver, so a wheel that registered itself
 * rebuilds its item views. getEmptyItem gives the same layout with blank, transparent text for
 * slots outside the items.
 */
package com.telnedex.ideaDeveloper.pickaddress.wheel.widget.adapters;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts shown in a layout's TextView; the current item is shown
 * larger and darker than the others.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/**
	 * setTextSize reads these as scaled pixels; the current item gets the max size and every other
	 * item the min.
	 */
	public static final int DEFAULT_MAX_TEXT_SIZE = 22;
	public static final int DEFAULT_MIN_TEXT_SIZE = 16;
	private static final int CURRENT_TEXT_COLOR = 0xFF222222;
	private static final int OTHER_TEXT_COLOR = 0xFF999999;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResource;
	protected int itemTextResource;
	/**
	 * Starts at 0, so item 0 is drawn as current until setCurrentIndex says otherwise.
	 */
	private int currentIndex;
	private int maxTextSize = DEFAULT_MAX_TEXT_SIZE;
	private int minTextSize = DEFAULT_MIN_TEXT_SIZE;
	/**
	 * Created on the first registration and null until then, which is why unregister and notify
	 * both check it.
	 */
	private List<DataSetObserver> observers;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	/** Returns the text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/** Marks the item drawn as current (large text) and redraws the wheel. */
	public void setCurrentIndex(int currentIndex) {
		// An unchanged index returns early so observers do not rebuild their views for nothing.
		if (this.currentIndex != currentIndex) {
			this.currentIndex = currentIndex;
			notifyDataChangedEvent();
		}
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null, and WheelView adds no view for a null result.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A view handed back by the wheel is refilled as it is; only a missing one is inflated,
		// with attachToRoot false so the caller adds it.
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResource);
		// A layout without the text id is returned unfilled rather than failing.
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text from the subclass shows as empty.
			textView.setText(text == null ? "" : text);
			boolean current = index == currentIndex;
			textView.setTextSize(current ? maxTextSize : minTextSize);
			textView.setTextColor(current ? CURRENT_TEXT_COLOR : OTHER_TEXT_COLOR);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemResource, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(itemTextResource);
		if (textView != null) {
			textView.setText("");
			// The blank slot keeps the layout's height but shows nothing.
			textView.setTextColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			observers = new ArrayList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/** Tells the wheels showing this adapter that its items changed. */
	protected void notifyDataChangedEvent() {
		if (observers != null) {
			// Loops over a copy, so an observer that registers or unregisters inside onChanged
			// does not break the iteration.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
				observer.onChanged();
			}
		}
	}
}
