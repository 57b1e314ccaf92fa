/*
 * Adapter that binds Order records exactly as CarBusinessModeAdaper does, over the same row
 * layout, and also splits each row into a left and a right pane. On every bind the left pane is
 * set to fill its parent, and the right pane gets a fixed pixel width: the constructor's
 * rightWidth when positive, otherwise 120. A click on the right pane's text is passed to the
 * registered onRightItemClickListener with that text's parent view and the row position. Clicks
 * are dropped while no listener has been registered.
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
import com.telnedex.mobile.basic.response.Order;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class CarBusinessModeAdaper2 extends BaseAdapter {
	private List<Order> list;
	private LayoutInflater mInflater = null;
	private Context context;
	private Spanned text;
    /**
     * This stays 0 when the two-argument constructor is used, which selects the 120-pixel default.
     */
    private int mRightWidth = 0;   
    /**
     * This is null until setOnRightItemClickListener is called, and clicks are ignored while it is
     * null.
     */
    private onRightItemClickListener mListener = null;     
	/**
	 * Receives the parent of the tapped right-pane text and the position of the row that was bound
	 * when the tap happened.
	 */
	public interface onRightItemClickListener {   
	        void onRightItemClick(View v,   
	                int position);    
	    }  
	public CarBusinessModeAdaper2(Context context, List<Order> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}		
    /**
     * rightWidth is in pixels. A zero or negative value falls back to the 120-pixel default.
     */
    public CarBusinessModeAdaper2(Context context, List<Order> list,int rightWidth){  
		this.context = context;
		this.list = list;
        mRightWidth = rightWidth;         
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_my_business_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Status codes "1" to "8" each choose an icon. Any other code clears it.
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
			viewHolder.iv_order_status.setImageDrawable(null);
		}
		
		
		// getOrderStatus must be non-null for the status checks above, since equals is called on
		// it directly.
		viewHolder.txt_car_number.setText(list.get(position).getCarOwner());
		viewHolder.txt_owner.setText(list.get(position).getOrderDate());
		
		
		if(list.get(position).getLicenseNo() != null && !"".equals(list.get(position).getLicenseNo())){
			viewHolder.txt_car_name.setText(list.get(position).getLicenseNo());
		}else {
			viewHolder.txt_car_name.setText("新车无牌照");
		}

		if(list.get(position).getBalance() != null && list.get(position).getBalance().doubleValue() != 0.0){
			viewHolder.tv_jindou.setVisibility(View.VISIBLE);
			
			text= Html.fromHtml(
					  "<font color=#FF0000><b>"+list.get(position).getBalance()+"</b></font>"+"金豆");
			
			viewHolder.tv_jindou.setText(text);
		}   else{
			viewHolder.tv_jindou.setVisibility(View.INVISIBLE);
		}
		
		Spanned text1= Html.fromHtml(
				  "<font color=#FF9000><b>"+list.get(position).getSumPremium()+"</b></font>"+"金额");
		
		
		viewHolder.txt_car_time.setText(text1);
		
		
		 // The layout parameters are rebuilt on every bind, so a recycled row always gets the
		 // current pane sizes.
		 LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(  
	                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);  
	        viewHolder.item_left.setLayoutParams(lp1);
		
	        // The right pane takes the width given to the constructor, or 120 pixels when none is given.
	        // LayoutParams takes pixels, not dp.
	        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.MATCH_PARENT);                  	        
	        // For example, a rightWidth of 200 gives a 200-pixel right pane, while 0 leaves it at
	        // 120.
	        if (mRightWidth > 0) {
	            lp2.width = mRightWidth;
	        }
	        viewHolder.item_right.setLayoutParams(lp2);
	        // A new listener replaces the old one on each bind, so a recycled view reports the
	        // position it now shows.
	        viewHolder.item_right_txt.setOnClickListener(new View.OnClickListener() {   
	            @Override  
	            public void onClick(View v) {   
	                if (mListener != null) {             
	                    // The listener gets the parent of the tapped text rather than the text
	                    // itself. The listener is read at click time, so one set after binding
	                    // still receives clicks.
	                    mListener.onRightItemClick((View) v.getParent(), position);        
	                }   
	            }    
	        });       
	        
	        
		return convertView;
	}
	
	/**
	 * Adds the two panes and the right-hand text to the fields used by CarBusinessModeAdaper. All
	 * of them are looked up once per inflated row.
	 */
	class ViewHolder {
		
		TextView txt_car_number = null;
		CircleImageView2 iv_order_status = null;
		TextView txt_owner = null;
		TextView txt_car_name = null;
		TextView txt_car_time = null;
		TextView  tv_jindou = null;
		LinearLayout  item_left;
	    LinearLayout  item_right;  
	    TextView item_right_txt;
		public ViewHolder(View convertView) {
			txt_car_number = (TextView) convertView.findViewById(R.id.txt_car_number);
			iv_order_status =  (CircleImageView2)convertView.findViewById(R.id.iv_order_status);
			txt_owner = (TextView) convertView.findViewById(R.id.txt_owner_my);
			txt_car_name = (TextView) convertView.findViewById(R.id.txt_car_name_my);
			tv_jindou =(TextView) convertView.findViewById(R.id.tv_jindou);
			txt_car_time = (TextView) convertView.findViewById(R.id.txt_car_time);
			item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);   
			item_left = (LinearLayout) convertView.findViewById(R.id.item_left);
			item_right = (LinearLayout) convertView.findViewById(R.id.item_right);
		}
	}
	/**
	 * Only one listener is kept: a later call replaces the earlier one, and passing null stops
	 * click forwarding.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener){  
        mListener = listener;  
    }          
    
}
