/*
 * Renders promotion entries, each with a status date, a title, an activity period line, body text
 * and a thumbnail fetched from the configured image server. Rows are recycled through a Holder
 * kept in the view tag. A single BitmapUtils created in the constructor performs every image load.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.library.util.DateUtil;

import java.util.List;

/**
 * 优惠专享列表适配器
 * 
 * 
 */
public class SpecialOffersAdapter extends BaseAdapter {
	private Context context;
	private List<ActivityNewInfo> listActivityInfo;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public SpecialOffersAdapter(Context context,
			List<ActivityNewInfo> listActivityInfo) {
		this.context = context;
		this.listActivityInfo = listActivityInfo;
		inflater = LayoutInflater.from(context);

		// Built once per adapter, so all rows share one image loader instead of creating one per
		// bind.
		bitmapUtils = new BitmapUtils(this.context);
	}

	@Override
	public int getCount() {
		return listActivityInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listActivityInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.layout_specialoffers_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Every shown field is rewritten on each bind, so a recycled row displays only the current
		// entry.
		holder.tv_time
				.setText(listActivityInfo.get(position).getStatusDate());
		holder.tv_content_title.setText(listActivityInfo.get(position)
				.getTitle());

		// Start and end dates arrive as yyyy-MM-dd strings. Each is parsed and rewritten in
		// yyyy.MM.dd form, turning dash separators into dots. The two results are joined with a
		// hyphen after the activity-time label.
		holder.tv_content_date.setText(String.format("活动时间：%s-%s",
				DateUtil.date2String(DateUtil.string2Date(
						listActivityInfo.get(position).getStartDate(),
						"yyyy-MM-dd"), "yyyy.MM.dd"), DateUtil.date2String(
						DateUtil.string2Date(listActivityInfo.get(position)
								.getEndDate(), "yyyy-MM-dd"), "yyyy.MM.dd")));

		holder.tv_content_text.setText(listActivityInfo.get(position)
				.getContent());

		// The small image number is loaded from the image server.
		bitmapUtils.display(holder.iv_content_image, String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s", listActivityInfo.get(
				position).getImageNoSmall()));
		return convertView;
	}

	/**
	 * Looks up the row's views once, when the row is inflated, so recycled rows skip findViewById.
	 */
	class Holder {
		TextView tv_time = null;
		TextView tv_content_title = null;
		TextView tv_content_date = null;
		ImageView iv_content_image = null;
		TextView tv_content_text = null;
		TextView tv_bottom_left = null;

		public Holder(View convertView) {
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_content_title = (TextView) convertView
					.findViewById(R.id.tv_content_title);
			tv_content_date = (TextView) convertView
					.findViewById(R.id.tv_content_date);
			iv_content_image = (ImageView) convertView
					.findViewById(R.id.iv_content_image);
			tv_content_text = (TextView) convertView
					.findViewById(R.id.iv_content_text);
			tv_bottom_left = (TextView) convertView
					.findViewById(R.id.tv_bottom_left);
		}
	}
}
