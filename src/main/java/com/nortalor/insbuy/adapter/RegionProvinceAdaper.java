/*
 * Lists province-level Area entries, each row showing the area's Chinese name beside a line
 * marker, and highlights the row whose position equals isPosition. The highlighted row gets a
 * green marker and green text on white; the others get the layout background color with black
 * text. The caller moves the highlight through setIsPosition and has to refresh the list itself,
 * as the setter does not notify.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.mobile.basic.response.Area;

import java.util.List;

/**
 * 区划省列表适配器
 * 
 */
public class RegionProvinceAdaper extends BaseAdapter{
	
	private List<Area> provinces = null;
	
	private Activity mActivity = null;
	private LayoutInflater mInflater = null;
	/**
	 * Position of the highlighted province. Because it starts at 0, the first row is highlighted
	 * before any selection is made.
	 */
	private int isPosition = 0;
	
	public RegionProvinceAdaper(List<Area> provinces, Activity mActivity){
		
		this.provinces = provinces;
		this.mActivity = mActivity;
		this.mInflater = LayoutInflater.from(mActivity);
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_region_provice_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_region_province_name.setText(provinces.get(position).getAreaCName());
		
		// Each of the three properties is set in both branches, so a recycled row never keeps the
		// highlight state of the row it showed before.
		if (isPosition == position) {
			viewHolder.tv_region_province_line.setBackgroundColor(mActivity.getResources().getColor(R.color.dbb_green));
			viewHolder.tv_region_province_name.setTextColor(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.dbb_green)));
			viewHolder.tv_region_province_name.setBackgroundColor(mActivity.getResources().getColor(R.color.color_white));
		} else {
			viewHolder.tv_region_province_line.setBackgroundColor(mActivity.getResources().getColor(R.color.color_layout_background));
			viewHolder.tv_region_province_name.setTextColor(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.color_black)));
			viewHolder.tv_region_province_name.setBackgroundColor(mActivity.getResources().getColor(R.color.color_layout_background));
		}
		return convertView;
	}
	 
	public int getIsPosition() {
		return isPosition;
	}

	public void setIsPosition(int isPosition) {
		this.isPosition = isPosition;
	}

	/**
	 * Caches the marker and name views, so getView skips the lookups when a row is reused.
	 */
	class ViewHolder{
		TextView tv_region_province_line = null;
		TextView tv_region_province_name = null;
		
		public ViewHolder(View convertView){
			tv_region_province_line = (TextView) convertView.findViewById(R.id.tv_region_province_line);
			 
			tv_region_province_name = (TextView) convertView.findViewById(R.id.tv_region_province_name);
		}
	}
	
}
