/*
 * Renders a feedback conversation in which each QusetionMessageInfo is drawn with one of two
 * layouts. Messages whose PcOrApp equals "APP" use the user-side layout with time, text and an
 * optional image. All others use the service-side layout with time and text only. In both, a null
 * or empty start time falls back to DateUtil.getNow(), and images come from the image server
 * through one shared BitmapUtils.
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
import com.telnedex.message.api.QusetionMessageInfo;

import java.util.List;

public class MyFeedBackServiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<QusetionMessageInfo> qusetionMessageInfoList;

    private BitmapUtils bitmapUtils;

    public MyFeedBackServiceAdapter(Context context, List<QusetionMessageInfo> qusetionMessageInfoList) {
        super();
        this.context = context;
        this.qusetionMessageInfoList = qusetionMessageInfoList;
        layoutInflater = LayoutInflater.from(context);

        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return qusetionMessageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return qusetionMessageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: a layout is inflated on every call, so a row never receives a
        // view of the other type. The holders are only used to look up views and are not stored as
        // tags.
        View view;
        // equals is called on the literal, so a null PcOrApp is safe and falls to the service-side
        // layout; the match is case-sensitive.
        if ("APP".equals(qusetionMessageInfoList.get(position).getPcOrApp())) {
            view = layoutInflater.inflate(R.layout.item_myfeedback, null);
            MineHolder mineHolder = new MineHolder(view);

            if (qusetionMessageInfoList.get(position).getStart_time() != null
                    && !"".equals(qusetionMessageInfoList.get(position).getStart_time())) {
                mineHolder.tv_time.setText(qusetionMessageInfoList.get(position).getStart_time());
            } else {
                mineHolder.tv_time.setText(DateUtil.getNow());
            }
            mineHolder.tv_content.setText(qusetionMessageInfoList.get(position).getContext());
            // Only the first comma-separated image number is requested; with a null number the
            // freshly inflated ImageView keeps whatever the layout defines, so no stale image can
            // appear.
            if (qusetionMessageInfoList.get(position).getImage_no() != null) {
                bitmapUtils.display(mineHolder.iv_errorimage,
                        String.format(AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
                        qusetionMessageInfoList.get(position).getImage_no().split(",")[0]));
            }
        } else {
            // Service replies carry no image, so this layout binds only time and text.
            view = layoutInflater.inflate(R.layout.item_myfeedbakc_service, null);
            ServiceHolder serviceHolder = new ServiceHolder(view);
            if (qusetionMessageInfoList.get(position).getStart_time() != null
                    && !"".equals(qusetionMessageInfoList.get(position).getStart_time())) {
                serviceHolder.tv_time_service.setText(qusetionMessageInfoList.get(position).getStart_time());
            } else {
                serviceHolder.tv_time_service.setText(DateUtil.getNow());
            }
            serviceHolder.tv_content_service.setText(qusetionMessageInfoList.get(position).getContext());
        }
        return view;
    }

    /**
     * Looks up the two text views of the service-side layout for one freshly inflated row.
     */
    class ServiceHolder {
        private TextView tv_time_service;
        private TextView tv_content_service;

        public ServiceHolder(View view) {
            tv_time_service = (TextView) view.findViewById(R.id.tv_time_service);
            tv_content_service = (TextView) view.findViewById(R.id.tv_content_service);
        }
    }

    /**
     * Looks up time, text and image views of the user-side layout for one freshly inflated row.
     */
    class MineHolder {
        private TextView tv_time;
        private TextView tv_content;
        private ImageView iv_errorimage;

        public MineHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            iv_errorimage = (ImageView) view.findViewById(R.id.iv_errorimage);
        }
    }
}
