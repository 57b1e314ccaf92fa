/*
 * Shows a list of Area entries as buttons labelled with each area's Chinese name, highlighting at
 * most one row. The caller picks the highlighted row with setSelectionIndex and then has to
 * trigger a redraw, because the setter does not notify the list. refreshAdapter swaps the contents
 * in place and notifies. Recycled rows keep their ViewHoler in the view tag.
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

/**
 * 区划二级列表适配器
 * 
 */
public class RegionDistrictAdaper extends BaseAdapter {
	
	private List<Area> citys = null;
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	/**
	 * Index of the highlighted row. The initial -1 matches no position, so nothing is highlighted
	 * until the caller sets one.
	 */
	int selectionIndex = -1;
	
	public RegionDistrictAdaper(List<Area> citys, Activity mActivity){
		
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
		ViewHoler viewHoler = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_region_city_item, null);
			viewHoler = new ViewHoler(convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHoler) convertView.getTag();
		}
		
		viewHoler.btn_region_city.setText(citys.get(position).getAreaCName());
		
		// Both branches set text and background color, because a recycled row may still carry the
		// highlight it had at another position.
		if (position == selectionIndex) {
			viewHoler.btn_region_city.setTextColor(mActivity.getResources().getColor(R.color.color_white));
			viewHoler.btn_region_city.setBackgroundColor(mActivity.getResources().getColor(R.color.dbb_green));
		} else {
			viewHoler.btn_region_city.setTextColor(mActivity.getResources().getColor(R.color.color_black));
			viewHoler.btn_region_city.setBackgroundColor(mActivity.getResources().getColor(R.color.color_font_gray));
		}
		
		return convertView;
	}
	
	public int getSelectionIndex() {
		return selectionIndex;
	}

	public void setSelectionIndex(int selectionIndex) {
		this.selectionIndex = selectionIndex;
	}



	/**
	 * Copies the new areas into the list held since construction rather than replacing the
	 * reference, then redraws so the list shows them.
	 */
	public void refreshAdapter(List<Area> citys){
		this.citys.clear();
		this.citys.addAll(citys);
		notifyDataSetChanged();
	}
	
	class ViewHoler {
		Button btn_region_city = null;
		
		public ViewHoler(View convertView) {
			btn_region_city = (Button) convertView.findViewById(R.id.btn_region_city);
		}
		
	}

}
