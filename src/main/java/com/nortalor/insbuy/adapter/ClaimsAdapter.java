/*
 * Lists Partner rows, each showing a company icon and a display name chosen from the partner code.
 * getView reuses rows through a Holder kept in the view tag. It sets both views on every call, so
 * a recycled row never keeps an earlier partner's icon or name.
 */
package com.nortalor.insbuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.util.CircleImageView2;
import com.telnedex.mobile.basic.response.Partner;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class ClaimsAdapter extends BaseAdapter{
	
	/**
	 * Used only to get resources and the inflater, so any Context works here.
	 */
	private Context activity = null ;
	private List<Partner> partnerList = null ;
	private LayoutInflater layoutInflater = null ;
	
	public ClaimsAdapter(Context activity , List<Partner> partnerList){
		this.activity = activity ;
		this.partnerList = partnerList ;
		layoutInflater = LayoutInflater.from(activity);
	}
	
	@Override
	public int getCount() {
		return partnerList.size();
	}

	@Override
	public Object getItem(int position) {
		return partnerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position and not a partner field, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null ;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.item_claims, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Codes are matched by substring, not equality, and the first match in this order wins. A
		// code containing none of these clears both icon and name. getPartnerCode must be
		// non-null.
		if(-1!=partnerList.get(position).getPartnerCode().indexOf("CAIC")){
			holder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.icon_changan));
			holder.tv_name.setText("长安保险");
		}else if(-1!=partnerList.get(position).getPartnerCode().indexOf("CPIC")){
			holder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.icon_taipingyang));
			holder.tv_name.setText("太平洋保险");
		}else if(-1!=partnerList.get(position).getPartnerCode().indexOf("CCIC")){
			holder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.icon_dadi));
			holder.tv_name.setText("大地保险");
		}else if(-1!=partnerList.get(position).getPartnerCode().indexOf("GPIC")){
			holder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.ico_renshou));
			holder.tv_name.setText("中国人寿保险");
		}else if(-1!=partnerList.get(position).getPartnerCode().indexOf("APIC")){
			holder.iv_order_status.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.ico_yatai));
			holder.tv_name.setText("亚太保险");
		}else{
			holder.iv_order_status.setImageBitmap(null);
			holder.tv_name.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Holds both views of a row so they are found only once, when the row is first inflated.
	 */
	class Holder{
		CircleImageView2 iv_order_status = null ;
		TextView tv_name = null ;
		public Holder (View view){
			iv_order_status = (CircleImageView2)view.findViewById(R.id.iv_order_status);
			tv_name = (TextView)view.findViewById(R.id.tv_name);
		}
	}

}
