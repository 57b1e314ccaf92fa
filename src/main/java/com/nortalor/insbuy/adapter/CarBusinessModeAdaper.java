/*
 * Adapter that binds Order records into rows of layout_my_business_item, reusing row views through
 * a ViewHolder kept in each view's tag. Each row gets a status icon chosen from eight codes, the
 * car owner, the order date and the licence number (or a fixed placeholder when there is none). It
 * also shows the premium as bold orange HTML text, and the balance as bold red HTML text only when
 * the balance is non-zero. Every bound field is rewritten on each call, so recycled rows never
 * keep a previous order's values.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.mobile.basic.response.Order;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class CarBusinessModeAdaper extends BaseAdapter {

	/**
	 * The list is held by reference. Its size and items are read again on each getCount and
	 * getView.
	 */
	private List<Order> list;

	private LayoutInflater mInflater = null;
	private Context context;
	/**
	 * This field is rewritten for every row that has a balance, so it only ever holds the last one
	 * built.
	 */
	private Spanned text;
	public CarBusinessModeAdaper(Context context, List<Order> list) {
		this.context = context;
		this.list = list;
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

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_my_business_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Status codes "1" to "8" each choose an icon. Any other code clears it. The status must
		// not be null.
		if(list.get(position).getOrderStatus().equals("1")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_failed));

		}else if(list.get(position).getOrderStatus().equals("2")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_underwrite));

		}else if(list.get(position).getOrderStatus().equals("3")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_daizhifu));

		}else if(list.get(position).getOrderStatus().equals("4")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_yizhifu));

		}else if(list.get(position).getOrderStatus().equals("5")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_yiwancheng));

		}else if(list.get(position).getOrderStatus().equals("6")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_hebaoshibai));

		}else if(list.get(position).getOrderStatus().equals("7")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_zhifushibai));

		}else if(list.get(position).getOrderStatus().equals("8")){
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),R.drawable.ico_luodishibai));

		}else {
			// Clearing the icon matters for recycled rows, which may still show the last order's
			// status.
			viewHolder.iv_order_status.setImageDrawable(null);
		}
		
		
		// The car-number view gets the car owner, and the owner view gets the order date.
		viewHolder.txt_car_number.setText(list.get(position).getCarOwner());
		viewHolder.txt_owner.setText(list.get(position).getOrderDate());
		
		// A null or empty licence number shows the fixed placeholder text instead.
		if(list.get(position).getLicenseNo() != null && !"".equals(list.get(position).getLicenseNo())){
			viewHolder.txt_car_name.setText(list.get(position).getLicenseNo());
		}else {
			viewHolder.txt_car_name.setText("新车无牌照");
		}

		// A balance of 12.5, for example, becomes "<font color=#FF0000><b>12.5</b></font>" plus
		// the suffix text. A null or zero balance hides the view.
		if(list.get(position).getBalance() != null && list.get(position).getBalance().doubleValue() != 0.0){
			viewHolder.tv_jindou.setVisibility(View.VISIBLE);
			
			text= Html.fromHtml(
					  "<font color=#FF0000><b>"+list.get(position).getBalance()+"</b></font>"+"金豆");
			
			viewHolder.tv_jindou.setText(text);
		}   else{
			// INVISIBLE keeps the view's space in the row, and resetting it matters for recycled
			// rows that last showed a balance.
			viewHolder.tv_jindou.setVisibility(View.INVISIBLE);
		}
		
		// The premium is always shown, built from its string form. A null premium prints as the
		// text "null".
		Spanned text1= Html.fromHtml(
				  "<font color=#FF9000><b>"+list.get(position).getSumPremium()+"</b></font>"+"金额");
		
		
		viewHolder.txt_car_time.setText(text1);
		
		return convertView;
	}

	class ViewHolder {
		TextView txt_car_number = null;
		CircleImageView2 iv_order_status = null;
		TextView txt_owner = null;
		TextView txt_car_name = null;
		TextView txt_car_time = null;
		TextView tv_jindou = null;
		
		/**
		 * The views are looked up once per inflated row. The owner and name fields use the "_my"
		 * ids.
		 */
		public ViewHolder(View convertView) {
			txt_car_number = (TextView) convertView.findViewById(R.id.txt_car_number);
			iv_order_status =  (CircleImageView2)convertView.findViewById(R.id.iv_order_status);
			txt_owner = (TextView) convertView.findViewById(R.id.txt_owner_my);
			txt_car_name = (TextView) convertView.findViewById(R.id.txt_car_name_my);
			tv_jindou =(TextView) convertView.findViewById(R.id.tv_jindou);
			txt_car_time = (TextView) convertView.findViewById(R.id.txt_car_time);
		}
	}
}
