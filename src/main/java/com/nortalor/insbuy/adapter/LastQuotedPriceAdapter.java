/*
 * Lists MyQuotationItemInfo quotes, each with a partner icon, name, fee and discount figures.
 * isCommission is read once, in the constructor, from the "loading" preferences and defaults to
 * true. When it is false, the three discount fields are blanked and show a drawable instead. When
 * it is true, they show the payment and valid ticket, the gen ticket and their sum. The flag is
 * never read again, so a changed preference only takes effect in a new adapter.
 */
package com.nortalor.insbuy.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.account.api.MyQuotationItemInfo;
import com.telnedex.library.util.PreferenceUtil;

import java.util.List;

/** 
 * 最后报价Adapter
 */
public class LastQuotedPriceAdapter extends BaseAdapter{
	private List<MyQuotationItemInfo> list;//保价列表
	private Activity mActivity;
	private LayoutInflater inflater; 
	/**
	 * Unboxed when the discount fields are shown.
	 */
	private Boolean isCommission;
	
	
	public LastQuotedPriceAdapter(Activity activity, List<MyQuotationItemInfo> list){
		this.mActivity = activity;
		this.list = list;
		isCommission = PreferenceUtil.getInstance(activity,"loading").getPrefBoolean("isCommission", true);
		inflater = LayoutInflater.from(activity);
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
		Holder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_lastquoted_price_item, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Matches on equality, not substring. A null or unknown parter_no fails all three checks
		// without throwing and falls back to icon_changan.
		if("CPIC".equals(list.get(position).getParter_no())){
			//太平洋保险
			holder.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_taipingyang));
		}else if("CAIC".equals(list.get(position).getParter_no())){
			//长安保险
			holder.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_changan));
		}else if("CCIC".equals(list.get(position).getParter_no())){
			//大地保险
			holder.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_dadi));
		}else{
			holder.iv_bank_icon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_changan));
		}
		
		// A null partner name is shown as an empty string, not as "null".
		holder.tv_comName.setText(list.get(position).getParter_name()==null?"":list.get(position).getParter_name());
		// getIns_fee must be non-null, since toString is called on it directly.
		holder.tv_baofei.setText(list.get(position).getIns_fee().toString());
		if(!isCommission){//不显示优惠金额，以图标代替
			holder.tv_sum.setText("");
			holder.tv_jin.setText("");
			holder.tv_yin.setText("");
			Drawable img = mActivity.getResources().getDrawable(R.drawable.icon_xinghao);
			// setCompoundDrawables draws using the drawable's bounds, so without this line the
			// image would have zero size and not appear.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			holder.tv_sum.setCompoundDrawables(null, null, img, null);
			holder.tv_jin.setCompoundDrawables(img, null, null, null);
			holder.tv_yin.setCompoundDrawables(img, null, null, null);
		}else{
			// A missing payment or ticket counts as 0, and the ticket adds only its intValue. For
			// example, a payment of 30.0 and a ticket of 20 give 50.0, and both null give 0.
			double sum;
			if(list.get(position).getPayment()!=null&&list.get(position).getValid_ticket()!=null){
				sum = list.get(position).getPayment()+list.get(position).getValid_ticket().intValue();
			}else if(list.get(position).getPayment()!=null&&list.get(position).getValid_ticket()==null){
				sum = list.get(position).getPayment();
			}else if(list.get(position).getPayment()==null&&list.get(position).getValid_ticket()!=null){
				sum = list.get(position).getValid_ticket().intValue();
			}else{
				sum = 0;
			}
			// Joins the raw values with "+", so a payment of 30.5 and a ticket of 20 show as
			// "30.5+20".
			holder.tv_jin.setText(list.get(position).getPayment()+"+"+list.get(position).getValid_ticket());
			holder.tv_yin.setText(list.get(position).getGen_ticket()+"");
			// A double is converted to text, so a whole sum such as 50 shows as "50.0".
			holder.tv_sum.setText(sum+"");
		}
		
		return convertView;
	}
	
	class Holder{
		CircleImageView2 iv_bank_icon = null ;//保险公司图标
		TextView tv_comName = null;//保险公司名称
		TextView tv_baofei = null;//保费
		TextView tv_sum = null;//合计优惠额
		TextView tv_jin = null;//金额优惠额
		TextView tv_yin = null;//银豆优惠额
		public Holder(View view){
			iv_bank_icon = (CircleImageView2)view.findViewById(R.id.iv_bank_icon_last);
			tv_comName = (TextView)view.findViewById(R.id.tv_comName);
			tv_baofei = (TextView)view.findViewById(R.id.tv_baofei);
			tv_sum = (TextView)view.findViewById(R.id.tv_sum);
			tv_jin = (TextView)view.findViewById(R.id.tv_jin);
			tv_yin = (TextView)view.findViewById(R.id.tv_yin);
		}
		
	}
	
}
