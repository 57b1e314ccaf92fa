/*
 * Displays a user's feedback entries, each row showing a time, the feedback text and a thumbnail.
 * getView binds FeedbackInfo items into recycled rows through Holder. It loads the first
 * referenced image from the image server with the xUtils BitmapUtils created in the constructor.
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
import com.telnedex.library.util.DateUtil;
import com.telnedex.message.api.FeedbackInfo;

import java.util.List;

public class MyFeedBackAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<FeedbackInfo> feedbackInfoList;

    /**
     * One loader per adapter, reused for every row's image request.
     */
    private BitmapUtils bitmapUtils;

    public MyFeedBackAdapter(Context context, List<FeedbackInfo> feedbackInfoList) {
        this.context = context;
        this.feedbackInfoList = feedbackInfoList;
        layoutInflater = LayoutInflater.from(context);

        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {

        return feedbackInfoList.size();
    }

    @Override
    public Object getItem(int position) {

        return feedbackInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_feedback, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // A null or empty start time is replaced with DateUtil.getNow(), so a recycled row never
        // keeps the previous entry's time.
        if (feedbackInfoList.get(position).getStart_time() != null
                && !"".equals(feedbackInfoList.get(position).getStart_time())) {
            holder.tv_time_feedback.setText(feedbackInfoList.get(position).getStart_time());
        } else {
            holder.tv_time_feedback.setText(DateUtil.getNow());
        }
        holder.tv_content_feedback.setText(feedbackInfoList.get(position).getBack_name());

        // The image number field may hold several comma-separated numbers and only the first is
        // requested: "a1,b2" loads IMAGE_SERVER_URL + "/download?image_no=a1".
        if (feedbackInfoList.get(position).getImageno() != null) {
            bitmapUtils.display(holder.iv_feedback,
                    String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
                    feedbackInfoList.get(position).getImageno().split(",")[0]));
        } else {
            // Clearing the drawable when there is no image number stops a recycled row from
            // showing the previous entry's picture.
            holder.iv_feedback.setImageDrawable(null);
        }

        return convertView;
    }

    class Holder {
        TextView tv_time_feedback = null;
        TextView tv_content_feedback = null;
        ImageView iv_feedback = null;

        public Holder(View view) {
            tv_time_feedback = (TextView) view.findViewById(R.id.tv_time_feedback);
            tv_content_feedback = (TextView) view.findViewById(R.id.tv_content_feedback);
            iv_feedback = (ImageView) view.findViewById(R.id.iv_feedback);
        }
    }
}
