/*
 * Lists the overdue tickets. onCreateView inflates the root view once, reuses it afterwards and
 * detaches it from any old parent. initViews then loads the "wallelist" JSON from the "walle"
 * preferences and parses it into ResListTickets. The overdue entries are shown through a
 * TickerAdapter created with mode "3".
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
 * 迷你豆界面 已过期迷你豆fragment
 * 
 */
public class OutdateFragment extends BaseFragment {

    /**
     * Kept as a field, but only set when overdue data is present.
     */
    private TickerAdapter adapter = null;
    private String overdueTicket;
    ListView lv_ticker;
    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated only once; later view creations reuse the cached tree after removing it from
        // its previous parent.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_me_wallet_sliverbean_useddate, null);
        }

        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }

        // initViews also reloads the data, so every view creation rereads the cached JSON.
        initViews(root);

        return root;

    }

    @Override
    public void initViews(View view) {

        lv_ticker = (ListView) view.findViewById(R.id.lv_ticker);
        // 取得已过期迷你豆的信息
        overdueTicket = PreferenceUtil.getInstance(getActivity(), "walle").getPrefString("wallelist", "");
        // The JSON under "wallelist" holds all three ticket lists; this fragment uses only the
        // overdue part.
        ResListTickets resListTicket = JsonUtil.json2entity(overdueTicket, ResListTickets.class);
        // The adapter is set only for a parsed result with a non-empty overdue list; in other
        // cases nothing changes and an adapter set earlier on the reused view stays.
        if (resListTicket != null && resListTicket.getOverdueTicket() != null && resListTicket.getOverdueTicket().size() > 0) {
            adapter = new TickerAdapter(getActivity(), resListTicket.getOverdueTicket(), "3");
            lv_ticker.setAdapter(adapter);
        }
    }

    @Override
    public void initEvents() {

    }
}
