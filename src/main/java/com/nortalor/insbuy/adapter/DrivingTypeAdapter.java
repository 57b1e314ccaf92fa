/*
 * Lists the given licence type strings one per row, using each string as the row's text and
 * reusing recycled rows.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;

/**
 * 驾驶证类型Adapter: one licence class per row, its check mark (iv_ischeck) hidden until tapped.
 */
public class DrivingTypeAdapter extends BaseAdapter {
	private String[] types;
	private LayoutInflater inflater;

	public DrivingTypeAdapter(Context context, String[] types) {
		this.types = types;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The array must not be null; its length is the row count.
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching it, so the row keeps its layout params; a
			// recycled row only gets its text replaced.
			convertView = inflater.inflate(R.layout.item_driving_type, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_drivingtype_name)).setText(types[position]);
		return convertView;
	}
}
