/*
 * Shows a list of tag strings, inflating one label per row. A label gets one of four background
 * drawables only if its text also appears in the tags list given at construction. The context and
 * list fields are static, so each construction replaces them for the static getBackgtound method.
 * That method colors check1, the label from the latest getView call, by position modulo 4.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;

import java.util.List;

public class MyCarBusinesTabelAdapter extends BaseAdapter {

	private  LayoutInflater mInflater = null;
	private static  Context context;
	private  static List<String> list;
	/**
	 * Holds whichever label getView inflated last; getBackgtound writes to it.
	 */
	public static TextView check1;
	private List<String> tags;

	public MyCarBusinesTabelAdapter(Context context, List<String> list, List<String> tags) {
		MyCarBusinesTabelAdapter.context = context;
		MyCarBusinesTabelAdapter.list = list;
		this.tags=tags;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	/**
	 * Acts only when positions is a valid index into list, picking the drawable by positions % 4:
	 * position 5 gives 5 % 4 = 1, so biaoqian2. Negative or out-of-range values change nothing.
	 */
	public static void getBackgtound(int positions) {
		for (int j = 0; j < list.size(); j++) {
        	if(positions==j){
    			if (positions%4==0) {
    	        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian1));
    			}else if(positions%4==1) {
    	        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian2));
				}else if(positions%4==2) {
					check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian3));
				}else if(positions%4==3) {
					check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian4));
				}
        	}
    	}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new view on every call without reusing convertView, then points the shared
		// check1 at this row's label.
		final View view = mInflater.inflate(R.layout.layout_car_busines_tabel_item, null);
		check1 = (TextView) view.findViewById(R.id.check1);
		check1.setText(list.get(position));
		// A null tags list leaves every label uncolored; otherwise a label is colored only when
		// its text equals some entry in tags.
		if (tags!= null) {
			for (int j = 0; j < tags.size(); j++) {
		    	if (list.get(position).equals(tags.get(j))) {
					if ("VIP".equals(list.get(position))|| "沟通中".equals(list.get(position))) {
			        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian1));
					}else if ("正常".equals(list.get(position))||"潜在".equals(list.get(position))) {
			        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian2));
					}else if ("新客户".equals(list.get(position))||"老客户".equals(list.get(position))) {
			        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian3));
					}else if ("无效".equals(list.get(position))) {
			        	check1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.biaoqian4));
					}
		    	}
			}
		}
		return view;
	}

}
