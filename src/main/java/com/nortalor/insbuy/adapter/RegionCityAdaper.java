/*
 * Binds a list of Area entries to buttons showing each area's name, with the row at selectionIndex
 * drawn white on green and every other row black on gray. Callers move the highlight with
 * setSelectionIndex and replace the data through refreshAdapter.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nortalor.insbuy.R;
import com.telnedex.mobile.basic.response.Area;

import java.util.List;

public class RegionCityAdaper extends BaseAdapter {
	private List<Area> citys = null;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;

	public RegionCityAdaper(List<Area> citys, Activity mActivity) {
		this.citys = citys;
		this.mActivity = mActivity;
		this.mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.layout_region_city_item, null);
			viewHoler = new ViewHolder(convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		viewHoler.btn_region_city.setText(citys.get(position).getAreaCName());
		// Both branches set colours because a recycled row may still carry the highlight.
		if (position == selectionIndex) {
			viewHoler.btn_region_city.setTextColor(mActivity.getResources().getColor(R.color.color_white));
			viewHoler.btn_region_city.setBackgroundColor(mActivity.getResources().getColor(R.color.dbb_green));
		} else {
			viewHoler.btn_region_city.setTextColor(mActivity.getResources().getColor(R.color.color_black));
			viewHoler.btn_region_city.setBackgroundColor(mActivity.getResources().getColor(R.color.color_font_gray));
		}
		return convertView;
	}

	/**
	 * Starts at 0, so the first row is highlighted until a caller changes it.
	 */
	int selectionIndex = 0;

	public int getSelectionIndex() {
		return selectionIndex;
	}

	/**
	 * Does not call notifyDataSetChanged, so the highlight moves on the next redraw.
	 */
	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}

	/**
	 * Clears and refills the list given to the constructor, which the caller may also hold;
	 * passing that same list leaves it empty, since clear runs first. selectionIndex stays as it
	 * was.
	 */
	public void refreshAdapter(List<Area> list) {
		citys.clear();
		citys.addAll(list);
		notifyDataSetChanged();
	}

	class ViewHolder {
		Button btn_region_city = null;

		public ViewHolder(View convertView) {
			btn_region_city = (Button) convertView.findViewById(R.id.btn_region_city);
		}
	}
}
