/*
 * Lists MyVehicleInfo rows with a status icon, plate number, owner, brand name and use date.
 * getView reuses rows through a ViewHolder kept in the view tag. It compares getStatus with three
 * MyVehicleStatus values to choose the icon, and sets the four text fields on every call.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.account.api.MyVehicleInfo;
import com.telnedex.account.api.MyVehicleStatus;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

/**
 * 我的车辆适配器
 */
public class MyCarAdapter extends BaseAdapter {

	/**
	 * Used to decode the status drawables and to create the inflater.
	 */
	private Context context;
	private List<MyVehicleInfo> list;
	private LayoutInflater mInflater = null;

	public MyCarAdapter(Context context, List<MyVehicleInfo> list) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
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
		// The id is the position, so it does not follow a vehicle if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_car_business_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getStatus must be non-null, since equals is called on it. The checks run in order, and
		// only the first match sets a bitmap.
		if (list.get(position).getStatus().equals(MyVehicleStatus.Nobid)) {
			// 未报价	
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_weibaojia));
		} else if (list.get(position).getStatus().equals(MyVehicleStatus.Paid)) {
			// 已投保
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_yitoubao));
		} else if (list.get(position).getStatus().equals(MyVehicleStatus.Quotation)) {
			// 已报价
			viewHolder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ico_yibaojia));
		}

		// 车牌号
		viewHolder.txt_car_number.setText(list.get(position).getLicno());
		// 车主
		viewHolder.txt_owner.setText(list.get(position).getCarowner());
		
		// 车型名称
		viewHolder.txt_car_name.setText(list.get(position).getBrandName());
			
		// The use date is shown as the value's own text, with no formatting here.
		viewHolder.txt_car_time.setText(list.get(position).getUsedate());

		return convertView;
	}

	/**
	 * Finds the row's views once, when the row is first inflated. Later binds of a recycled row
	 * use the views stored in its tag.
	 */
	class ViewHolder {
		TextView txt_car_number = null;
		CircleImageView2 iv_order_status = null;
		TextView txt_owner = null;
		TextView txt_car_name = null;
		TextView txt_car_time = null;
		TextView txt_operation = null;

		public ViewHolder(View convertView) {
			txt_car_number = (TextView) convertView.findViewById(R.id.txt_car_number);
			iv_order_status = (CircleImageView2) convertView.findViewById(R.id.iv_order_status);
			txt_owner = (TextView) convertView.findViewById(R.id.txt_owner);
			txt_car_name = (TextView) convertView.findViewById(R.id.txt_car_name);
			txt_car_time = (TextView) convertView.findViewById(R.id.txt_car_time);
			txt_operation = (TextView) convertView.findViewById(R.id.txt_operation);
		}
	}

}
