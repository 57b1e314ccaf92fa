/*
 * Shows MessageInfo rows with title, time and body. The check box is hidden once, when a row is
 * first inflated, and the title and body are coloured by read state on every bind.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.telnedex.message.api.MessageInfo;

import java.util.List;

/**
 * The messages of the notice and messenger tabs, without the selection box; a read message is grey.
 */
public class PlatformAdapterNo extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MessageInfo> list;

	public PlatformAdapterNo(Context context, List<MessageInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_platform_messenger_itme, null);
			// Hidden only at inflation; recycled rows keep it gone because nothing here shows it
			// again.
			convertView.findViewById(R.id.check).setVisibility(View.GONE);
		}
		MessageInfo info = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.txt_peas);
		TextView content = (TextView) convertView.findViewById(R.id.txt_content);
		title.setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.txt_date)).setText(info.getTime());
		content.setText(info.getMessage());
		// Only an explicit TRUE counts as read and turns the text grey (#CDCDCD); false or null
		// stays black. Both colours are set on every bind, so a recycled row loses the previous
		// message's colour.
		int color = Boolean.TRUE.equals(info.getIs_read()) ? Color.parseColor("#CDCDCD") : Color.BLACK;
		title.setTextColor(color);
		content.setTextColor(color);
		return convertView;
	}
}
