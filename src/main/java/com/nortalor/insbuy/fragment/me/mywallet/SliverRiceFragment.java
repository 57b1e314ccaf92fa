/*
 * Shows wallet ticket counts for three tabs over a ViewPager whose pages are three child
 * fragments. The wallet JSON is read from the "walle" preferences and parsed into reswalle in
 * initViews. The number text shows the count for the selected tab, or 0 when any step of that
 * lookup is null. ischange records the selected tab so that onResume can show the matching count
 * again. A click on the standard-mode text opens StandardWalleActivity.
 */
package com.nortalor.insbuy.fragment.me.mywallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.mywallet.faq.StandardWalleActivity;
import com.nortalor.insbuy.adapter.SliverAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.nortalor.insbuy.fragment.me.mywallet.sliver.IndateFragment;
import com.nortalor.insbuy.fragment.me.mywallet.sliver.OutdateFragment;
import com.nortalor.insbuy.fragment.me.mywallet.sliver.UseddateFragment;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.response.ResGetWallet;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class SliverRiceFragment extends BaseInsbuyFragment {
    PagerSlidingTabStrip pager_sliding_tab_strip;
    ViewPager vp_ticker_list;
    View v_root;
    ArrayList<Fragment> fragments;
    private TextView txt_walle_yindou_number, txt_walle_conter_norm;
    private String walledata;
    private ResGetWallet reswalle;
    /**
     * Index of the selected tab, 0 to 2, matching ViewPager positions; it starts at 0 because the
     * pager opens on its first page.
     */
    private int ischange = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and kept, so later calls reuse the same tree and the same ViewPager, which
        // is why getFragmentList checks for an existing adapter.
        if (v_root == null) {
            v_root = inflater.inflate(R.layout.fragment_me_wallet_yinmili, null);
        }
        ViewGroup vg = (ViewGroup) v_root.getParent();
        if (vg != null) {
            vg.removeView(v_root);
        }
        // Runs on every onCreateView, so the preferences are re-read and the text is reset to the
        // valid count; onResume, which follows, then shows the count for the tab in ischange.
        initViews(v_root);
        initEvents();
        return v_root;
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same three cases as onPageSelected. For example, after leaving on tab 2 and coming
        // back, initViews shows the valid count and this switch then shows the expired one. Any
        // other value leaves the text untouched.
        switch (ischange) {
            case 0://有效
                if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_valid() != null) {
                    txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_valid() + "");
                } else {
                    // Adding "" makes a String, so setText shows the digit instead of treating an
                    // int as a string resource id.
                    txt_walle_yindou_number.setText(0 + "");
                }
                break;
            case 1://已使用
                if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_used() != null) {
                    txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_used() + "");
                } else {
                    txt_walle_yindou_number.setText(0 + "");
                }

                break;
            case 2://过期
                if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_expired() != null) {
                    txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_expired() + "");
                } else {
                    txt_walle_yindou_number.setText(0 + "");
                }

                break;
        }
    }

    @Override
    public void initViews(View view) {

        pager_sliding_tab_strip = (PagerSlidingTabStrip) view.findViewById(R.id.psts_programme);
        vp_ticker_list = (ViewPager) view.findViewById(R.id.viewpager);
        txt_walle_yindou_number = (TextView) view.findViewById(R.id.txt_walle_yindou_number);
        txt_walle_conter_norm = (TextView) view.findViewById(R.id.txt_walle_conter_norm);
        walledata = PreferenceUtil.getInstance(getActivity(), "walle").getPrefString("walledata", "");
        // reswalle is set once per initViews and is read later by onResume and by the page
        // listener, so both show the data as of the last view creation, not live preference
        // changes.
        reswalle = JsonUtil.json2entity(walledata, ResGetWallet.class);
        if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_valid() != null) {
            txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_valid() + "");
        } else {
            txt_walle_yindou_number.setText(0 + "");
        }
        //标准模式
        txt_walle_conter_norm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ((BaseInsbuyActivity) getActivity()).openActivity(StandardWalleActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        getFragmentList();
    }

    private void getFragmentList() {
        // A new list and adapter are built on every call, but they are used only if the pager has
        // no adapter yet; with the cached root, later calls keep the first adapter and its
        // fragments.
        fragments = new ArrayList<>();
        fragments.clear();
        //创建子页面
        fragments.add(new IndateFragment());
        fragments.add(new UseddateFragment());
        fragments.add(new OutdateFragment());
        // Titles are added in the same order as the fragments, so tab n is labelled with the title
        // at index n.
        ArrayList<String> stirngs = new ArrayList<>();
        stirngs.clear();
        stirngs.add("有效期");
        stirngs.add("已使用");
        stirngs.add("已过期");
        // The pages are hosted by the activity's fragment manager, not this fragment's child
        // manager.
        FragmentPagerAdapter pagerAdapter = new SliverAdapter(getActivity().getSupportFragmentManager(), stirngs, fragments);
        if (vp_ticker_list.getAdapter() == null) {
            vp_ticker_list.setAdapter(pagerAdapter);
            // Binding the strip to the pager here, inside the same check, keeps it bound only
            // once.
            pager_sliding_tab_strip.setViewPager(vp_ticker_list);
        }
        // The listener goes on the tab strip after setViewPager has tied the strip to the pager.
        getFragment();
    }

    public void getFragment() {
        pager_sliding_tab_strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Example: if the stored JSON has 3 used tickets, selecting position 1 shows "3";
                // if the wallet info is missing, it shows "0".
                switch (position) {
                    case 0://有效
                        // ischange is set before the text so that onResume repeats this choice.
                        ischange = 0;
                        if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_valid() != null) {
                            txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_valid() + "");
                        } else {
                            txt_walle_yindou_number.setText(0 + "");
                        }
                        break;
                    case 1://已使用
                        ischange = 1;
                        if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_used() != null) {
                            txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_used() + "");
                        } else {
                            txt_walle_yindou_number.setText(0 + "");
                        }
                        break;
                    case 2://过期
                        ischange = 2;
                        if (reswalle != null && reswalle.getWalletInfo() != null && reswalle.getWalletInfo().getTicket_expired() != null) {
                            txt_walle_yindou_number.setText(reswalle.getWalletInfo().getTicket_expired() + "");
                        } else {
                            txt_walle_yindou_number.setText(0 + "");
                        }
                        break;
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
