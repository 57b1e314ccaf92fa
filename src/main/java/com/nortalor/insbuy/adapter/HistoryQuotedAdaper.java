/*
 * Shows one row per MyQuotationInfo from the given list, with its date, package name and insurer
 * count. A Holder kept in each row's tag lets recycled rows skip the view lookups, and a null list
 * shows no rows.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.account.api.MyQuotationInfo;

import java.util.List;

/**
 * 历史报价Adapter: one earlier quote of a plate, its date, plan and number of insurers.
 */
public class HistoryQuotedAdaper extends BaseAdapter {
	private List<MyQuotationInfo> list;
	private LayoutInflater inflater;

	public HistoryQuotedAdaper(Activity activity, List<MyQuotationInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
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
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history_quoted, parent, false);
			holder = new Holder(convertView);
			// The holder is stored on the row so the else branch can take it back when the view is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyQuotationInfo info = list.get(position);
		// Each missing field shows as empty text, so a recycled row never keeps the previous
		// quote's value.
		holder.tv_quoted_date.setText(info.getQuotation_date() == null ? "" : info.getQuotation_date());
		holder.tv_quoted_package.setText(info.getPackage_name() == null ? "" : info.getPackage_name());
		// The insurer count gets the suffix 家报价, so 3 becomes "3家报价"; a null count shows nothing.
		holder.tv_quoted_count.setText(info.getParter_num() == null ? "" : info.getParter_num() + "家报价");
		return convertView;
	}

	class Holder {
		TextView tv_quoted_date = null;
		TextView tv_quoted_package = null;
		TextView tv_quoted_count = null;

		public Holder(View view) {
			tv_quoted_date = (TextView) view.findViewById(R.id.tv_quoted_date);
			tv_quoted_package = (TextView) view.findViewById(R.id.tv_quoted_package);
			tv_quoted_count = (TextView) view.findViewById(R.id.tv_quoted_count);
		}
	}
}
