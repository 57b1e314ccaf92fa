/*
 * Lists special-agreement EngageInfo entries, each with its name and a checkbox, and keeps the
 * checked states in a boolean array indexed by position. Tapping a row's check area does not
 * change the array. It reports the position and the opposite of the current state to the
 * registered OnChoiceItem. The checkbox therefore only changes once the array is updated through
 * getListSpecialChoice or setListSpecialChoice. Each click is wrapped in trace engine enter and
 * exit calls.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.mobile.basic.response.EngageInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 特别约定列表适配器
 * 
 * 
 */
public class SpecialAdapter extends BaseAdapter {
	private Context activity;
	private List<EngageInfo> engageInfoList;

	private LayoutInflater layoutInflater = null;
	/**
	 * One flag per entry, sized to the list at construction. getView reads it by position, so a
	 * replacement array needs at least as many elements as the list.
	 */
	private boolean listChoiceSpecial[];

	public interface OnChoiceItem {
		public void onChoiceItem(int position, boolean isChoce);
	}

	private OnChoiceItem onChoiceItemL;

	public SpecialAdapter(Context activity, List<EngageInfo> engageInfoList) {
		this.activity = activity;
		this.engageInfoList = engageInfoList;

		this.layoutInflater = LayoutInflater.from(activity);
		this.listChoiceSpecial = new boolean[engageInfoList.size()];
	}

	/**
	 * Replaces the whole array, then redraws so every checkbox reflects the new states.
	 */
	public void setListSpecialChoice(boolean listChoiceSpecial[]) {
		this.listChoiceSpecial = listChoiceSpecial;
		this.notifyDataSetChanged();
	}

	public boolean[] getListSpecialChoice() {
		return listChoiceSpecial;
	}

	@Override
	public int getCount() {
		return engageInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return engageInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_special, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_engage_title.setText(engageInfoList.get(position)
				.getEngageName());
		holder.cb_check.setChecked(listChoiceSpecial[position]);
		// A fresh listener is attached on every bind, so the captured position matches the row now
		// shown and not one the recycled view showed before.
		holder.ll_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Without a registered callback the tap does nothing, not even a redraw.
				if (onChoiceItemL != null) {
					onChoiceItemL.onChoiceItem(position,
							!listChoiceSpecial[position]);
					notifyDataSetChanged();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	public void setOnChoiceItem(OnChoiceItem onChoiceItem) {
		this.onChoiceItemL = onChoiceItem;
	}

	class Holder {
		private TextView tv_engage_title = null;
		private CheckBox cb_check = null;
		private LinearLayout ll_check = null;

		public Holder(View convertView) {

			tv_engage_title = (TextView) convertView
					.findViewById(R.id.tv_engage_title);
			cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			ll_check = (LinearLayout) convertView.findViewById(R.id.ll_check);
		}
	}
}
