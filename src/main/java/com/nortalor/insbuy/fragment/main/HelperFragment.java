/*
 * Shows a help page from a bundled asset in a WebView, plus a list of partners where a tap opens a
 * claims screen; changeUrl switches which of the two is visible. The layout is inflated once and
 * cached in perlayout, and onActivityCreated then finds the views and wires up the asset page and
 * the item click. initData fills partnerList from the "account" preferences or, failing that, from
 * a "Partner" request, and each path sets a new ClaimsAdapter on the list. onItemClick reads
 * partnerList by position, so that field must hold the list behind the current adapter.
 */
package com.nortalor.insbuy.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.claims.ClaimsContentActivity;
import com.nortalor.insbuy.adapter.ClaimsAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.base.BaseInsbuyFragment;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResPartner;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HelperFragment extends BaseInsbuyFragment implements AdapterView.OnItemClickListener {
    private WebView wv_helper;
    private WebView wv_helper_1;
    private View perlayout;
    private ListView lv_claims;
    private List<Partner> partnerList;

    public HelperFragment() {
        partnerList = new ArrayList<Partner>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated view reuses the same tree instead
        // of inflating it again.
        if (perlayout == null) {
            perlayout = inflater.inflate(R.layout.fragment_helper_main, null);
        }
        // A cached view may still be attached to the container from an earlier call, and Android
        // throws if a view that has a parent is added again, so it is detached first.
        ViewGroup vg = (ViewGroup) perlayout.getParent();
        if (vg != null) {
            vg.removeView(perlayout);
        }
        return perlayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so wv_helper and lv_claims stay
        // null until this runs, which is why changeUrl checks them.
        initViews(perlayout);
    }

    @Override
    public void initViews(View view) {
        wv_helper = (WebView) view.findViewById(R.id.wv_helper);
        wv_helper_1 = (WebView) view.findViewById(R.id.wv_helper_1);
        lv_claims = (ListView) view.findViewById(R.id.lv_claims);
        initEvents();
    }

    @Override
    public void initEvents() {
        // Only wv_helper gets a page; wv_helper_1 is looked up but never loaded.
        wv_helper.loadUrl("file:///android_asset/miji.html");
        lv_claims.setOnItemClickListener(this);

    }

    public void initData() {
        // Clearing first keeps repeated calls from stacking entries.
        partnerList.clear();
        // With "dedicate" set, partner codes come from the comma-separated "partner" preference
        // with one Partner per piece, so "A,B" gives two rows with codes A and B and no network
        // call.
        if (PreferenceUtil.getInstance(getMyActivity(), "account").getPrefBoolean("dedicate", false)) {
            String[] array = PreferenceUtil.getInstance(getMyActivity(), "account").getPrefString("partner", "").split(",");
            for (int i = 0; i < array.length; i++) {
                Partner p = new Partner();
                p.setPartnerCode(array[i]);
                partnerList.add(p);
            }
            if (partnerList != null) {
                ClaimsAdapter adapter = new ClaimsAdapter(getActivity(), partnerList);
                lv_claims.setAdapter(adapter);
            }
        } else {
            // The cleared list is shown at once and is replaced only if getPartner succeeds.
            ClaimsAdapter adapter = new ClaimsAdapter(getActivity(), partnerList);
            lv_claims.setAdapter(adapter);
            getPartner();
        }
    }

    public void changeUrl(String event) {
        // Matching is by substring and checked in this order, so an event containing both markers
        // takes the first branch, and one containing neither changes nothing.
        if (event.indexOf("lipei") != -1) {
            if (wv_helper == null || lv_claims == null) {
                return;
            }
            wv_helper.setVisibility(View.GONE);
            lv_claims.setVisibility(View.VISIBLE);
        } else if (event.indexOf("miji") != -1) {
            if (wv_helper == null || lv_claims == null) {
                return;
            }
            wv_helper.setVisibility(View.VISIBLE);
            lv_claims.setVisibility(View.GONE);
        }
    }

    private void getPartner() {
        ReqPartner reqPartner = new ReqPartner();
        reqPartner.setAreaCode(null);
        reqPartner.setRiskCode("0501");
        reqPartner.setCmd("Partner");
        try {
            CustomHttp.getInstance(AppConfig.BASIC_URL, getActivity(), reqPartner)
                    .showMsg(true, getResources().getString(R.string.geting), false).setInterf(new CustomHttp.Callback() {
                @Override
                public void onSuccess(String url, Res response) {
                    // Only a successful result with a payload replaces the list; a failure or a
                    // null partner array keeps the adapter that initData set.
                    if (response.getResult() && response.getPayload() != null) {
                        ResPartner resPartner = JsonUtil.json2entity(response.getPayload().toString(), ResPartner.class);
                        if (resPartner.getPartners() != null) {
                            // The field is reassigned rather than filled, so onItemClick indexes
                            // the same list as the new adapter.
                            partnerList = resPartner.getPartners();
                            ClaimsAdapter adapter = new ClaimsAdapter(getActivity(), partnerList);
                            lv_claims.setAdapter(adapter);
                        }
                    }
                }

                @Override
                public void onFailure(String url, Object o, Throwable throwable) {

                }
            }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        Bundle bundle = new Bundle();
        // Position i indexes partnerList directly, and that partner's code goes to
        // ClaimsContentActivity under "gist".
        bundle.putString("gist", partnerList.get(i).getPartnerCode());
        ((BaseInsbuyActivity) getActivity()).openActivity(ClaimsContentActivity.class, bundle);
        NBSEventTraceEngine.onItemClickExit();
    }
}
