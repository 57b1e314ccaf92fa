/*
 * Shows the user's partner list from a cached wallet response instead of a live request.
 * onCreateView reuses one root view across view recreation, detaches it from any old parent, binds
 * the ListView, then calls initDtae. initDtae reads the JSON stored under "shareotayonii" in the
 * "walle" preferences and parses it into ResDeposisMemberSta. A new inner adapter is then built
 * over that entry list. Each row shows a nickname, a payment text and an avatar, loaded from the
 * image server by image number or set to a default drawable.
 */
package com.nortalor.insbuy.fragment.me.mywallet.share;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.util.CircleImageView2;
import com.lidroid.xutils.BitmapUtils;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.request.ResDeposisMemberSta;
import com.telnedex.wallet.api.DeposisMemberStaInfo;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的合伙人
 * 
 */
public class ShareOtayoniiMePartnerFragment extends BaseInsbuyFragment {
	private ListView list_walle_share_me_partner;
	private View perlayout = null;
	/**
	 * After a successful load this field is the very list the adapter holds, so clearing it later
	 * also empties the adapter's data.
	 */
	private List<DeposisMemberStaInfo> deposisMemberStaInfosList = new ArrayList<DeposisMemberStaInfo>();
	private ShareOtayoniiMePartnerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once per fragment instance and kept in perlayout, so
		// state in the view tree survives recreation of the fragment's view.
		if (perlayout == null) {
			perlayout = inflater.inflate(
					R.layout.fragment_me_wallet_share_me_partner, null);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) perlayout.getParent();
		if (parent != null) {
			parent.removeView(perlayout);
		}
		// Order matters: initViews must run first because initDtae calls setAdapter on the
		// ListView that initViews looks up.
		initViews(perlayout);
		initEvents();
		initDtae();
		return perlayout;
	}

	@Override
	public void initViews(View view) {
		list_walle_share_me_partner = (ListView) view
				.findViewById(R.id.list_walle_share_me_partner);
	}

	@Override
	public void initEvents() {

	}

	private void initDtae() {
		PreferenceUtil preferences = PreferenceUtil.getInstance(getActivity(),
				"walle");
		// When nothing is stored under the key, the default passed here goes straight to the JSON
		// parser.
		String respones = preferences.getPrefString("shareotayonii", "");
		ResDeposisMemberSta deposisMember = JsonUtil.json2entity(respones,
				ResDeposisMemberSta.class);
		// A null result from json2entity takes the else branch, which empties any list shown
		// before.
		if (deposisMember != null) {
			deposisMemberStaInfosList.clear();
			// The list reference is replaced, not filled, so each load builds and sets a fresh
			// adapter over the parsed list.
			deposisMemberStaInfosList = deposisMember.getDeposisMemberStaInfos();
			adapter = new ShareOtayoniiMePartnerAdapter(getActivity(),
					deposisMemberStaInfosList);
			list_walle_share_me_partner.setAdapter(adapter);
		} else {
			// Because the adapter from an earlier load shares this list object, clearing it and
			// notifying shows an empty list; if no adapter exists yet, there is nothing to
			// refresh.
			deposisMemberStaInfosList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Row adapter over a partner list; its count, items and ids all come straight from the list
	 * given to the constructor, which must be non-null.
	 */
	class ShareOtayoniiMePartnerAdapter extends BaseAdapter {

		private Context context;
		private List<DeposisMemberStaInfo> list;

		public ShareOtayoniiMePartnerAdapter(Context context,
				List<DeposisMemberStaInfo> list) {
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
			// Row ids are the positions, so an id changes when the list order changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.fragment_me_wallet_share_partners_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.txt_walle_share_partner_name.setText(list.get(position)
					.getNickname());
			viewHolder.txt_walle_share_otayonii_me_money.setText(list
					.get(position).getPayment_cn());
			final BitmapUtils btm = new BitmapUtils(getActivity());
			// The avatar URL is IMAGE_SERVER_URL plus "/download?image_no=" and the image number;
			// for example, image number 123 gives IMAGE_SERVER_URL/download?image_no=123. A null
			// or empty number uses the default photo. On a recycled row this also replaces the
			// previous row's avatar.
			if (list.get(position).getImgNo() != null
					&& !"".equals(list.get(position).getImgNo())) {
				btm.display(
						viewHolder.iv_head_photo,
						String.format(
								com.nortalor.insbuy.AppConfig.IMAGE_SERVER_URL + "/download?image_no=%s",
								list.get(position).getImgNo()));
			} else {
				viewHolder.iv_head_photo.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.default_null_photo));
			}

			return convertView;
		}

		/**
		 * Holds the three child views of one row so getView can rebind them without searching the
		 * tree again.
		 */
		class ViewHolder {

			TextView txt_walle_share_partner_name = null;
			TextView txt_walle_share_otayonii_me_money = null;
			CircleImageView2 iv_head_photo = null;

			public ViewHolder(View convertView) {
				txt_walle_share_partner_name = (TextView) convertView
						.findViewById(R.id.txt_walle_share_partner_name);
				txt_walle_share_otayonii_me_money = (TextView) convertView
						.findViewById(R.id.txt_walle_share_otayonii_me_money);
				iv_head_photo = (CircleImageView2) convertView
						.findViewById(R.id.iv_head_photo);

			}

		}

		/**
		 * Although declared after the constructor, this null initializer runs before the
		 * constructor body, so the inflater set in the constructor is kept.
		 */
		private LayoutInflater mInflater = null;

	}
}
