/*
 * Lists payment modes for a selection dialog, each row showing an icon chosen by the mode's
 * display name plus the name itself. The row whose position equals index gets a gray background
 * and all others white. The hosting code reads and changes the selection through getIndex and
 * setIndex; nothing in this adapter changes it.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.mobile.basic.response.Pay;

import java.util.List;

public class PayModeAdaper extends BaseAdapter {

    private Activity mActivity = null;
    private LayoutInflater mInflater = null;
    private List<Pay> list;

    /**
     * Selected row position; the initial -1 matches no row, so nothing is highlighted until
     * setIndex is called.
     */
    private int index = -1;

    public PayModeAdaper(Activity context, List<Pay> list) {
        mActivity = context;
        this.list = list;
        mInflater = LayoutInflater.from(mActivity);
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
            convertView = mInflater.inflate(R.layout.dialog_pay_mode_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon is cleared first because rows are recycled; a name matching none of the checks
        // below then shows no icon instead of the previous row's.
        viewHolder.iv_pay_mode_icon.setImageDrawable(null);
        // getPayName() must not be null, since equals is called on it. The checks are independent
        // ifs, but the names differ, so at most one matches. Two of the names share
        // ico_wechat_paymodel.
        if (list.get(position).getPayName().equals("银联支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_unionpay));
        }
        if (list.get(position).getPayName().equals("支付宝支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_alipay));
        }
        if (list.get(position).getPayName().equals("易宝支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_yibao));
        }
        if (list.get(position).getPayName().equals("微信支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_wechat_paymodel));
        }
        if (list.get(position).getPayName().equals("太平洋支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_taipingyang));
        }
        if (list.get(position).getPayName().equals("大地支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_dadi_pay));
        }
        if (list.get(position).getPayName().equals("中国人寿支付")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_guoshou_pay));
        }
        if (list.get(position).getPayName().equals("快钱")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_yatai_pay));
        }
        if (list.get(position).getPayName().equals("微信")) {
            viewHolder.iv_pay_mode_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ico_wechat_paymodel));
        }
        // The name text is set whether or not an icon matched.
        viewHolder.tv_pay_mode_name.setText(list.get(position).getPayName());
        // Highlight the selected payment mode
        if (position == index) {
            // Both branches set a color, so a recycled row never keeps a stale gray highlight.
            viewHolder.tv_pay_mode_name.setBackgroundColor(Color.GRAY);
        } else {
            viewHolder.tv_pay_mode_name.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only stores the value; the gray highlight moves once rows are rebound, e.g. after the caller
     * invokes notifyDataSetChanged.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Caches the icon and name views, looked up once per inflated row.
     */
    class ViewHolder {
        CircleImageView2 iv_pay_mode_icon = null;
        TextView tv_pay_mode_name = null;

        public ViewHolder(View view) {
            iv_pay_mode_icon = (CircleImageView2) view.findViewById(R.id.iv_pay_mode_icon);
            tv_pay_mode_name = (TextView) view.findViewById(R.id.tv_pay_mode_name);
        }
    }

}
