/*
 * Lists the effective tickets: the root view is inflated once and reused, then initViews reads the
 * "wallelist" JSON from the "walle" preferences. It parses that JSON into ResListTickets and shows
 * the effective entries through a TickerAdapter created with mode "1".
 */
package com.nortalor.insbuy.fragment.me.mywallet.sliver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.TickerAdapter;
import com.telnedex.library.base.BaseFragment;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.response.ResListTickets;

/**
 * 迷你豆界面 有效迷你豆fragment
 * 
 */
public class IndateFragment extends BaseFragment {

	ListView lv_ticker;
	View root;
	private String effecTicket;
	private TickerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The same root view is reused whenever the fragment's view is recreated, so its ListView
		// keeps any adapter set before.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_me_wallet_sliverbean_useddate, null);
		}

		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}

		// Data is reloaded from preferences on each view creation, since initViews does the
		// loading as well as the lookup.
		initViews(root);

		return root;

	}

	@Override
	public void initViews(View view) {
		lv_ticker = (ListView) view.findViewById(R.id.lv_ticker);

		// 取得有效迷你豆的信息
		effecTicket = PreferenceUtil.getInstance(getActivity(), "walle")
				.getPrefString("wallelist", "");
		// A null result from the parser, or a missing or empty effective list, skips the adapter,
		// so the list stays empty or keeps an earlier adapter.
		ResListTickets resListTicket = JsonUtil.json2entity(effecTicket,
				ResListTickets.class);
		
		// The other two ticket fragments read the same cached JSON but pass "3" and "2" with their
		// own lists.
		if (resListTicket!=null && resListTicket.getEffecTicket()!=null && resListTicket.getEffecTicket().size()>0) {
			adapter = new TickerAdapter(getActivity(),
						resListTicket.getEffecTicket(), "1");
	
				lv_ticker.setAdapter(adapter);
		}

	}

	@Override
	public void initEvents() {

	}

}
