/*
 * Adapter that binds a list of AlertInfo records into list rows, reusing row views through a
 * ViewHolder kept in each view's tag. Each row shows the car owner and the alert time, an icon
 * picked by the alert type, and grey text once the alert time has passed. The holder records the
 * layout's own text colours at inflation, so a recycled row can get them back after being greyed.
 * The parsed alert time and the current time are kept in instance fields shared by all getView
 * calls, and each successful parse overwrites them.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.account.api.AlertInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BusineRemindAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, and getCount reads its size on each call, so changes show
	 * once the adapter is notified.
	 */
	private List<AlertInfo> list;

	private LayoutInflater mInflater = null;
	private Context context;
	private Date systemDate;                          
	private long systemTime;
	private long currentTimeMillis;
	public BusineRemindAdapter(Context context,List<AlertInfo> list) {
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
		// The position doubles as the id, so ids follow row order and not the alert itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A holder is built only for a newly inflated view. Recycled views reuse the one stored in
		// their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_me_business_remind_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null type, or one other than "message" or "system", shows no icon.
		if(list.get(position).getAlerttype() != null && list.get(position).getAlerttype().equals("message")){
			viewHolder.iv_remind_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.msgalert));
		}else if(list.get(position).getAlerttype() != null && list.get(position).getAlerttype().equals("system")){
			viewHolder.iv_remind_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.sysalert));
		}else{
			// The icon is cleared because a recycled row may still carry the previous row's icon.
			viewHolder.iv_remind_status.setImageDrawable(null);
		}
		
		
		// The alert time text must match this pattern, read in the device's default time zone, or
		// parse throws ParseException.
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			systemDate = sf.parse(list.get(position).getAlerttime());
			systemTime = systemDate.getTime();
			// For example, an alert 3000 ms ago gives 3000, so the row is greyed. An alert 5000 ms
			// ahead gives -5000, so it keeps the original colour.
			currentTimeMillis = System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The difference is in milliseconds, so any alert more than 1 ms in the past is greyed.
		// Other rows get the layout's original colour back.
		if(currentTimeMillis - systemTime > 1){
			viewHolder.txt_remind_name.setTextColor(Color.parseColor("#CDCDCD"));
			viewHolder.txt_remind_time.setTextColor(Color.parseColor("#CDCDCD"));
		}else{
			viewHolder.txt_remind_name.setTextColor(viewHolder.nameColors);
			viewHolder.txt_remind_time.setTextColor(viewHolder.timeColors);
		}
		
		viewHolder.txt_remind_name.setText(list.get(position).getCarowner());
		viewHolder.txt_remind_time.setText(list.get(position).getAlerttime());
		return convertView;
	}

	class ViewHolder {
		TextView txt_remind_name = null;
		TextView txt_remind_time = null;
		CircleImageView2 iv_remind_status = null;
		ColorStateList nameColors = null;
		ColorStateList timeColors = null;
		
		/**
		 * The colours are read right after inflation, before any row greys them, so they are the
		 * layout's originals.
		 */
		public ViewHolder(View convertView) {
			txt_remind_name = (TextView) convertView.findViewById(R.id.txt_remind_name);
			txt_remind_time = (TextView) convertView.findViewById(R.id.txt_remind_time);
			iv_remind_status =  (CircleImageView2)convertView.findViewById(R.id.iv_remind_status);
			nameColors = txt_remind_name.getTextColors();
			timeColors = txt_remind_time.getTextColors();
		}
	}
}
