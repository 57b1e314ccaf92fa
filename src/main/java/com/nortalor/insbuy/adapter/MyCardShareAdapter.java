/*
 * A fixed two-cell adapter: the position picks both the icon from ICONS and the label from NAMES,
 * and each row keeps a Holder in its view tag.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalor.insbuy.R;

/**
 * The WeChat share targets of a share grid: item 0 the timeline (朋友圈), item 1 a chat (微信好友).
 */
public class MyCardShareAdapter extends BaseAdapter {
	/**
	 * Parallel to NAMES: both entries at an index belong to the same target, and the length of
	 * ICONS sets the item count.
	 */
	private static final int[] ICONS = {R.drawable.ico_share_timeline, R.drawable.ico_share_session};
	private static final int[] NAMES = {R.string.share_timeline, R.string.share_session};

	private LayoutInflater inflater;

	public MyCardShareAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the label's string resource id, boxed, rather than the text itself.
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mycard_share, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.iv_share_icon.setImageResource(ICONS[position]);
		// The int overload of setText treats the NAMES entry as a string resource id.
		holder.tv_share_name.setText(NAMES[position]);
		return convertView;
	}

	class Holder {
		ImageView iv_share_icon = null;
		TextView tv_share_name = null;

		public Holder(View view) {
			iv_share_icon = (ImageView) view.findViewById(R.id.iv_share_icon);
			tv_share_name = (TextView) view.findViewById(R.id.tv_share_name);
		}
	}
}
