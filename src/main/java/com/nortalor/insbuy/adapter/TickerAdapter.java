/*
 * Lists TicketInfo vouchers with name, amount and a date line, and chooses each row's background
 * picture from its amount. The isDate string passed to the constructor decides, for the whole
 * list, whether the date line shows the validity range or the date of use. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.wallet.api.TicketInfo;

import java.util.List;

/**
 * 券详情
 * 
 * 
 */
public class TickerAdapter extends BaseAdapter {

	Context context;
	private List<TicketInfo> list;
	/**
	 * Mode code: 1 or 3 selects the validity range, and 2 selects the date of use.
	 */
	private String isDate;
	LayoutInflater inflater;

	public TickerAdapter(Context context, List<TicketInfo> list, String isDate) {
		this.context = context;
		this.list = list;
		this.isDate = isDate;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.include_list_ticker, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.txt_walle_type.setText(list.get(position).getName());

		// The amount's int value picks the picture: 100, 50 and 30 each get their own, and any
		// other amount falls back to pic_tongyongquan.
		if (list.get(position).getAmount().intValue() == 100) {
			viewHolder.ll_walle_roll.setBackgroundResource(R.drawable.pic_jiangli);
		} else if (list.get(position).getAmount().intValue() == 50) {
			viewHolder.ll_walle_roll.setBackgroundResource(R.drawable.pic_zhucexiadan);
		} else if (list.get(position).getAmount().intValue() == 30) {
			viewHolder.ll_walle_roll.setBackgroundResource(R.drawable.pic_danquan);
		} else {
			viewHolder.ll_walle_roll.setBackgroundResource(R.drawable.pic_tongyongquan);
		}
		viewHolder.txt_walle_money.setText("" + list.get(position).getAmount());
		// Any other mode value leaves the date text untouched, so a recycled row keeps the date
		// line it showed before.
		if ("1".equals(isDate)) {
			viewHolder.txt_walle_date.setText("有效日期："+ list.get(position).getValid_start() + "--"
					+ list.get(position).getValid_end());
		} else if ("2".equals(isDate)) {
			viewHolder.txt_walle_date.setText("使用日期："+ list.get(position).getUsed_date());
		} else if ("3".equals(isDate)) {
			viewHolder.txt_walle_date.setText("有效日期："+ list.get(position).getValid_start() + "--"
					+ list.get(position).getValid_end());
		}
		return convertView;
	}

	/**
	 * Holds the four row views, found once at inflation, so rebinding a recycled row skips the
	 * lookups.
	 */
	class ViewHolder {
		TextView txt_walle_type = null;
		TextView txt_walle_money = null;
		TextView txt_walle_date = null;
		LinearLayout ll_walle_roll = null;

		public ViewHolder(View convertView) {
			txt_walle_type = (TextView) convertView.findViewById(R.id.txt_walle_type);
			txt_walle_money = (TextView) convertView.findViewById(R.id.txt_walle_money);
			txt_walle_date = (TextView) convertView.findViewById(R.id.txt_walle_date);
			ll_walle_roll = (LinearLayout) convertView.findViewById(R.id.ll_walle_roll);
		}
	}

}
