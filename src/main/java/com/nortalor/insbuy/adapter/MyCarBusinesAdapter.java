/*
 * Lists customer vehicle records, each row showing owner name, phone, plate and a grid of tag
 * labels. getView binds each CustomInfo into a recycled row through ViewHolder. When the phone or
 * plate is null or empty, it shows fixed placeholder text instead. It also hands the row's tag
 * list to a new TableAdapter for the inner GridView. Tapping the phone area starts a direct call
 * through the hosting activity, or shows a toast when there is no number.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.account.api.CustomInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MyCarBusinesAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Typed as BaseInsbuyActivity because TableAdapter's constructor requires that type; it also
	 * starts the call intent and shows toasts.
	 */
	private BaseInsbuyActivity context;
	private List<CustomInfo> list;

	public MyCarBusinesAdapter(BaseInsbuyActivity context, List<CustomInfo> list) {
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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView inflates the item layout and stores a ViewHolder as its tag;
		// otherwise the stored holder is reused, so every field below must be set on each bind to
		// overwrite the previous row's values.
		ViewHolder viewHoler = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_car_busines_item, null);
			viewHoler = new ViewHolder(convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		viewHoler.txt_car_busines_name.setText(list.get(position).getCarowner());
		// Null and empty phone both show the placeholder; the click listener repeats the same
		// check so what is shown and what is dialed agree.
		if (list.get(position).getCellphone()!=null && !"".equals(list.get(position).getCellphone())) {
			viewHoler.txt_car_busines_phone.setText(list.get(position).getCellphone());
		}else {
			viewHoler.txt_car_busines_phone.setText("暂无手机号");
		}
		if (list.get(position).getLicno()!= null && !"".equals(list.get(position).getLicno())) {
			viewHoler.txt_car_busines_num.setText(list.get(position).getLicno()+" ");
		}else {
			viewHoler.txt_car_busines_num.setText("新车无牌照");
		}
		// Each bind builds a new TableAdapter over this row's tag list; the null branch clears the
		// grid so a recycled row does not keep the previous customer's tags, while an empty list
		// gives an empty grid.
		if (list.get(position).getTags()!=null) {
			viewHoler.grid_table.setAdapter(new TableAdapter(context, list.get(position).getTags()));
		} else {
			viewHoler.grid_table.setAdapter(null);
		}
		viewHoler.grid_table.setClickable(false);
		viewHoler.grid_table.setPressed(false);
		// Returning false leaves long presses on the tag grid unconsumed.
		viewHoler.grid_table.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				return false;
			}
		});
		// A new listener capturing the final position is attached on every bind, so a recycled row
		// dials the customer it currently shows.
		viewHoler.ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracing enter and exit calls bracket the handler body, with exit placed
				// after both branches so each click is closed.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (list.get(position).getCellphone()!=null &&!"".equals(list.get(position).getCellphone())) {
				// ACTION_CALL dials at once using the number as a tel: URI, e.g. 12345 becomes
				// tel:12345.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+list.get(position).getCellphone()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				}else {
					Toast.makeText(context, "无电话号码", Toast.LENGTH_SHORT).show();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView txt_car_busines_num = null;
		TextView txt_car_busines_name = null;
		TextView txt_car_busines_phone = null;
		GridView grid_table = null;
		LinearLayout ll_phone = null;

		public ViewHolder(View view) {

			txt_car_busines_num = (TextView) view
					.findViewById(R.id.txt_car_busines_num);
			txt_car_busines_name = (TextView) view
					.findViewById(R.id.txt_car_busines_name);
			txt_car_busines_phone = (TextView) view
					.findViewById(R.id.txt_car_busines_phone);
			grid_table = (GridView) view.findViewById(R.id.grid_table);
			ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		}
	}

	class TableAdapter extends BaseAdapter {
		private Activity context = null;
		private List<String> listtable;

		public TableAdapter(BaseInsbuyActivity context, List<String> list) {
			this.context = context;
			listtable = list;
		}

		@Override
		public int getCount() {
			return listtable.size();
		}

		@Override
		public Object getItem(int position) {
			return listtable.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler viewHolder = null;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(
						R.layout.layout_car_busines_item_table, null);
				viewHolder = new ViewHoler(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}
			// Tag strings fall into four groups: two pairs use biaoqian1, biaoqian2 and biaoqian3,
			// and one single value uses biaoqian4; any other string sets no background here.
			if ("VIP".equals(listtable.get(position))|| "沟通中".equals(listtable.get(position))) {
				viewHolder.txt_busines_table.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.biaoqian1));
			} else if ("正常".equals(listtable.get(position))||"潜在".equals(listtable.get(position))) {
				viewHolder.txt_busines_table.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.biaoqian2));
			} else if ("新客户".equals(listtable.get(position))||"老客户".equals(listtable.get(position))) {
				viewHolder.txt_busines_table.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.biaoqian3));
			} else if ("无效".equals(listtable.get(position))) {
				viewHolder.txt_busines_table.setBackgroundDrawable(context
						.getResources().getDrawable(R.drawable.biaoqian4));
			}
			viewHolder.txt_busines_table.setText(listtable.get(position));
			viewHolder.txt_busines_table.setEnabled(false);
			viewHolder.txt_busines_table.setClickable(false);
			viewHolder.txt_busines_table.setPressed(false);
			return convertView;
		}

		class ViewHoler {
			TextView txt_busines_table = null;

			public ViewHoler(View view) {
				txt_busines_table = (TextView) view
						.findViewById(R.id.txt_busines_table);
			}
		}

	}

}
