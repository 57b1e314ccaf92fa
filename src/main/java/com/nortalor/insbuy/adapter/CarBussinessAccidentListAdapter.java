/*
 * Binds a list of AccidentOrder rows to list items, reusing each inflated row through a ViewHolder
 * kept in the view's tag. getView turns the order status code into a status icon, fills the
 * insured name, order date and risk name, shows the balance only when it is non-zero, and renders
 * the premium as bold colored HTML. Each row's right-side text sends its clicks to the listener
 * given to setOnRightItemClickListener, with the row's parent view and position; with no listener
 * set, clicks do nothing.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CarBussinessAccidentListAdapter extends BaseAdapter{
	
	/**
	 * Holds the most recently built balance text; it is shared by all rows but is only read in the
	 * same getView call that sets it.
	 */
	private Spanned text;
	private Context context;
	/**
	 * Held by reference, so getCount and getView see whatever the caller later puts in or removes
	 * from this list.
	 */
	private List<AccidentOrder> list ;	
	private LayoutInflater mInflater = null ;
	
	public CarBussinessAccidentListAdapter(Context context , List<AccidentOrder> list ){
		this.context = context;
		this.list = list ;
		this.mInflater=LayoutInflater.from(context);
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
		// The id is just the position, so ids shift whenever the list is reordered or rows are
		// removed.
		return position;
	}
	
	/**
	 * Caches the findViewById lookups once per inflated row, so a recycled row is rebound without
	 * searching its view tree again.
	 */
	class ViewHolder{
		TextView txt_car_number = null ;
		CircleImageView2 iv_order_status = null ;
		TextView txt_owner = null ;
		TextView txt_car_name = null ;
		TextView txt_car_time = null ;
		TextView tv_jindou = null ;
		
		LinearLayout item_left ;
		LinearLayout item_right ;
		TextView item_right_txt ;
		public ViewHolder(View convertView){
			txt_car_number = (TextView) convertView.findViewById(R.id.txt_car_number);
			iv_order_status = (CircleImageView2) convertView.findViewById(R.id.iv_order_status);
			txt_owner = (TextView) convertView.findViewById(R.id.txt_owner_my);
			txt_car_name = (TextView) convertView.findViewById(R.id.txt_car_name_my);
			tv_jindou = (TextView) convertView.findViewById(R.id.tv_jindou);
			txt_car_time = (TextView) convertView.findViewById(R.id.txt_car_time);
			item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
			item_left = (LinearLayout)convertView.findViewById(R.id.item_left) ;
			item_right = (LinearLayout)convertView.findViewById(R.id.item_right) ;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null ;
		if(convertView == null){
			// With a null parent the root's own layout params are not applied; the widths of
			// item_left and item_right are set in code below instead.
			convertView = mInflater.inflate(R.layout.layout_my_business_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getOrderStauts must be non-null. Codes "1" to "8" each pick one drawable. Any other
		// string clears the icon, so a recycled row never keeps the previous row's status.
		if (list.get(position).getOrderStauts().equals("1")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_failed));
		}else if (list.get(position).getOrderStauts().equals("2")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_underwrite));
		}else if (list.get(position).getOrderStauts().equals("3")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_daizhifu));
		}else if (list.get(position).getOrderStauts().equals("4")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_yizhifu));
		}else if (list.get(position).getOrderStauts().equals("5")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_yiwancheng));
		}else if (list.get(position).getOrderStauts().equals("6")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_hebaoshibai));
		}else if (list.get(position).getOrderStauts().equals("7")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_zhifushibai));
		}else if (list.get(position).getOrderStauts().equals("8")) {
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_luodishibai));
		}else {
			viewHolder.iv_order_status.setImageDrawable(null);
		}
		viewHolder.txt_car_number.setText(list.get(position).getInsuredName());
		viewHolder.txt_owner.setText(list.get(position).getOrderDate());
		viewHolder.txt_car_name.setText(list.get(position).getRiskName());
		// A null or exactly zero balance hides the view. INVISIBLE keeps its space, so rows with
		// and without a balance stay aligned. For example, a balance of 12.5 shows a red bold
		// "12.5" before the suffix.
		if (list.get(position).getBalance() != null && list.get(position).getBalance().doubleValue()!=0.00) {
			viewHolder.tv_jindou.setVisibility(View.VISIBLE);
			text = Html.fromHtml("<font color=#FF0000><b>"+list.get(position).getBalance()+"</b></font>金豆");
			viewHolder.tv_jindou.setText(text );
		}else{
			viewHolder.tv_jindou.setVisibility(View.INVISIBLE);
		}
		// The premium is concatenated as is, so a value of 300 shows as a bold orange "300" before
		// the suffix.
		Spanned text1 = Html.fromHtml("<font color=#FF9000><b>"+list.get(position).getSumPremium()+"</b></font>金额");
		viewHolder.txt_car_time.setText(text1);
		//右侧操作
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT);
		viewHolder.item_right.setLayoutParams(lp2);
		// A new listener is made on each bind and captures the current position, so a recycled row
		// reports its new position and not the one it was first built for.
		viewHolder.item_right_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				if (mListener != null) {
					mListener.onRightItemClick((View) view.getParent() ,position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	

	/**
	 * Set through setOnRightItemClickListener and read at click time, so a listener set after the
	 * rows are shown still gets clicks.
	 */
	private onRightItemClickListener mListener = null; 
    
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
    	
        mListener = listener; 
        
    }
	/**
	 * Receives the clicked text's parent view, which is item_right in the layout, together with
	 * the row position.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v , int position);
	}
	
}
