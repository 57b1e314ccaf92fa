/*
 * Shows a ranked performance list of PerformanceStaInfo entries, each row with a two-digit rank,
 * avatar, VIP badge, nickname, premium, count and a progress bar scaled against the first entry's
 * premium. Rows are recycled through a ViewHolder stored in the view tag. Rank text, colors, bar,
 * image and badge visibility are all reset on each bind, so reused rows carry nothing over. Rank
 * numbers come straight from list positions, in the order the list is given.
 */
package com.nortalor.insbuy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.group.api.PerformanceStaInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class TeamModeAdaper extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater = null;
	private List<PerformanceStaInfo> list;

	public TeamModeAdaper(Context context, List<PerformanceStaInfo> list) {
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

	@SuppressLint("UseValueOf")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.layout_message_group_itme, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The first entry holds the highest premium and sets the bar maximum
		viewHolder.progressBar.setMax(new Double(list.get(0).getInsurance_fee().doubleValue()).intValue());

		// The premium is converted to a double and truncated to an int, so a fee of 1234.9 fills
		// 1234 units of the bar.
		viewHolder.progressBar.setProgress(new Double(list.get(position).getInsurance_fee().doubleValue()).intValue());
		
		// Rows at positions 0 to 2, the top three ranks, use red text and a red bar; all later
		// rows use black text and a blue bar.
		if (position < 3) {
			viewHolder.txt_position.setTextColor(context.getResources()
					.getColor(R.color.color_red));
			viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_red));
		} else {
			viewHolder.txt_position.setTextColor(context.getResources()
					.getColor(R.color.color_black));
			viewHolder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_blue));
		}

		// Pads single-digit ranks with a leading zero: position 0 shows 01, position 8 shows 09,
		// and position 9 shows 10.
		if (position < 9) {
			viewHolder.txt_position.setText("0" + (position + 1));
		} else {
			viewHolder.txt_position.setText("" + (position + 1));
		}

		// A new loader is created on every bind. Entries without an image number get the bundled
		// default photo, decoded from resources, instead of a server download.
		BitmapUtils btm = new BitmapUtils(context);
		if (list.get(position).getImgno() != null) {
			btm.display(viewHolder.iv_head_photo, String.format(
					com.nortalor.insbuy.AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
					list.get(position).getImgno()));
		} else {
			viewHolder.iv_head_photo
					.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(
							context.getResources(),
							R.drawable.default_null_photo));
		}
		
		// A flag of 1 shows the ico_myvip badge and 2 shows ico_vip; null or any other value hides
		// the badge.
		String vipFlag = list.get(position).getVipFlag();
		if (vipFlag == null) {
			viewHolder.is_vip_head.setVisibility(View.GONE);
		} else if (vipFlag.equals("1")) {
			viewHolder.is_vip_head.setVisibility(View.VISIBLE);
			viewHolder.is_vip_head.setImageResource(R.drawable.ico_myvip);
		} else if (vipFlag.equals("2")) {
			viewHolder.is_vip_head.setVisibility(View.VISIBLE);
			viewHolder.is_vip_head.setImageResource(R.drawable.ico_vip);
		} else {
			viewHolder.is_vip_head.setVisibility(View.GONE);
		}

		viewHolder.txt_team_name.setText(list.get(position).getNickname());
		// Premium and count are shown in their default string form, produced by concatenation with
		// an empty string.
		viewHolder.txt_premium.setText("" + list.get(position).getInsurance_fee());
		viewHolder.txt_number.setText("" + list.get(position).getInsurance_amt());
		return convertView;
	}

	class ViewHolder {
		TextView txt_position = null;
		CircleImageView2 iv_head_photo = null;
		TextView txt_team_name = null;
		TextView txt_premium = null;
		TextView txt_number = null;
		ProgressBar progressBar = null;
		ImageView is_vip_head = null;

		public ViewHolder(View convertView) {
			txt_position = (TextView) convertView
					.findViewById(R.id.txt_position);
			iv_head_photo = (CircleImageView2) convertView
					.findViewById(R.id.iv_head_photo);
			txt_team_name = (TextView) convertView
					.findViewById(R.id.txt_team_name);
			txt_premium = (TextView) convertView.findViewById(R.id.txt_premium);
			txt_number = (TextView) convertView.findViewById(R.id.txt_number);
			progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			is_vip_head =  (ImageView) convertView.findViewById(R.id.is_vip_head);
		}
	}
}
