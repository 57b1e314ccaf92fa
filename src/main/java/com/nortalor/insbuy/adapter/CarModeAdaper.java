/*
 * Shows a list of Model rows, each with its brand name, purchase price, alias and a tab-separated
 * summary built by introduction. Only row 0 shows the iv_zuidi image. addAll and clearAll change
 * the list passed to the constructor in place and then call notifyDataSetChanged, so that list
 * must be modifiable and is shared with the caller.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.mobile.basic.response.Model;

import java.util.List;

public class CarModeAdaper extends BaseAdapter{
	
	private List<Model> modelList = null ;
	private Activity mActivity = null ;
	private LayoutInflater mInflater = null ;
	
	public CarModeAdaper(List<Model> modelList , Activity mActivity)
	{
		
		this.modelList = modelList ;
		this.mActivity = mActivity ;
		this.mInflater=LayoutInflater.from(mActivity);
	}
	@Override
	public int getCount() {
		return modelList.size();
	}
	@Override
	public Object getItem(int position) {
		return modelList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_car_mode_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the image must be hidden again on every other position, or a row
		// reused from position 0 would keep showing it.
		if (position == 0) {
			viewHolder.iv_zuidi.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_zuidi.setVisibility(View.GONE);
		}
		viewHolder.tv_car_mode_introduction.setText(introduction(modelList.get(position)));
		viewHolder.tv_car_mode_price.setText(modelList.get(position).getPurchasePrice());
		viewHolder.tv_car_mode_name.setText(modelList.get(position).getBrandName());
		viewHolder.tv_car_mode_othername.setText(modelList.get(position).getVehicleAlias());
		return convertView;
	}
	
	/**
	 * Appends to the shared list and does not replace it, so earlier rows stay in place and the
	 * new ones follow them.
	 */
	public void  addAll( List<Model> modelList){
		this.modelList.addAll(modelList);
		this.notifyDataSetChanged();
	}
	public void  clearAll(){
		this.modelList.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * getSeatCount must be non-null. Example: name "X", 5 seats, exhaust 1598 and derailleur "AT"
	 * give "X\t\t5座\t1598ML\tAT". With a null derailleur the last tab and field are dropped.
	 */
	private String introduction(final Model model){
		String text = null ;
		if (model.getDerailleurType()!=null) {
			text = String.format("%s\t\t%s座\t%sML\t%s", model.getModelName(), model.getSeatCount().intValue(),model.getExhaustScale(),model.getDerailleurType());
		}else{
			text = String.format("%s\t\t%s座\t%sML", model.getModelName(), model.getSeatCount().intValue(),model.getExhaustScale());
		}
		return text;
	}
	
	 class ViewHolder{
		 TextView tv_car_mode_name = null ;//车型名称
		 TextView tv_car_mode_price = null ;//参考价格
		 TextView tv_car_mode_introduction = null ;//车型简介
		 TextView tv_car_mode_othername = null ;
		 ImageView iv_zuidi = null ;
		 public ViewHolder(View convertView){
			 tv_car_mode_name = (TextView)convertView.findViewById(R.id.tv_car_mode_name);
			 tv_car_mode_price = (TextView)convertView.findViewById(R.id.tv_car_mode_price);
			 tv_car_mode_introduction = (TextView)convertView.findViewById(R.id.tv_car_mode_introduction);
			 tv_car_mode_othername = (TextView)convertView.findViewById(R.id.tv_car_mode_othername);
			 iv_zuidi = (ImageView)convertView.findViewById(R.id.iv_zuidi);
		 }
	 }

}
