/*
 * Lists the claims partners and opens the claims detail screen for the one tapped. The list comes
 * from one of two sources. If the "dedicate" flag in the "account" preferences is set, it comes
 * from a comma-separated partner string stored there; otherwise it comes from a Partner request to
 * the basic server. partnerList is shared by the adapter and onItemClick: a tapped position
 * indexes straight into it. The tapped partner's code goes to ClaimsContentActivity as the "gist"
 * extra.
 */
package com.nortalor.insbuy.activity.claims;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.ClaimsAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqPartner;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.mobile.basic.response.ResPartner;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 理赔服务
 */
@NBSInstrumented
public class FinalClaimsActivity extends BaseInsbuyActivity implements AdapterView.OnItemClickListener,
        TraceFieldInterface {

    private ListView lv_claims;
    /**
     * Starts empty. The preference path appends to it, while the network path replaces the whole
     * list. Either way, it must stay the same list the adapter was given, or tapped positions will
     * point at the wrong partner.
     */
    private List<Partner> partnerList = new ArrayList<Partner>();

    @Override
    protected void contentView() {
        setContentView(R.layout.activity_claims);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.INVISIBLE);
        txt_head_centre.setText("理赔服务");

        lv_claims = (ListView) findViewById(R.id.lv_claims);
    }

    @Override
    protected void initEvents() {
        lv_claims.setOnItemClickListener(this);
        // Data loading starts here, after the click listener is attached, rather than in
        // initViews.
        initData();
    }

    private void initData() {
        // When the "dedicate" flag has never been stored, it reads as false, so the network path
        // is taken.
        if (PreferenceUtil.getInstance(this, "account")
                .getPrefBoolean("dedicate",false)) {
            // For example, "CAIC,CPIC" splits into two partners. An empty stored string still
            // splits into one empty element, giving a single partner with an empty code.
            String[] partnerName = PreferenceUtil.getInstance(this, "account")
                    .getPrefString("partner", "").split(",");
            for (int i = 0; i < partnerName.length; i++) {
                // Only the partner code is filled in; every other Partner field keeps its default.
                Partner partner = new Partner();
                partner.setPartnerCode(partnerName[i]);
                partnerList.add(partner);
            }
            ClaimsAdapter claimsAdapter = new ClaimsAdapter(this, partnerList);
            lv_claims.setAdapter(claimsAdapter);
        } else {
            getPartner();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Bundle bundle = new Bundle();
        // The list position is used directly as the index into partnerList, so the order must
        // match the adapter's rows.
        bundle.putString("gist", partnerList.get(position).getPartnerCode());
        openActivity(ClaimsContentActivity.class, bundle);
        NBSEventTraceEngine.onItemClickExit();
    }

    private void getPartner() {
        //请求参数
        ReqPartner reqPartner = new ReqPartner();
        // Area code is left null. The risk code and command name are fixed values sent with every
        // request.
        reqPartner.setAreaCode(null);
        reqPartner.setRiskCode("0501");
        reqPartner.setCmd("Partner");
        //发送请求

        try {
            // A GET to BASIC_URL, showing the R.string.geting text as a progress message while it
            // runs.
            CustomHttp.getInstance(AppConfig.BASIC_URL, this, reqPartner)
                    .showMsg(true, getResources().getString(R.string.geting), false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String TAG, Res res) {

                            if (res.getResult() && res.getPayload() != null) {
                                // The payload is turned into a string first and then parsed with
                                // json2entity.
                                ResPartner resPartner = JsonUtil.json2entity(res.getPayload().toString(), ResPartner.class);
                                // If the response has no partner list, the current list and
                                // adapter stay as they are.
                                if (resPartner.getPartners() != null) {
                                    // Assigning the new list to the field means onItemClick and
                                    // the new adapter read the same list.
                                    partnerList = resPartner.getPartners();
                                    ClaimsAdapter claimsAdapter = new ClaimsAdapter(FinalClaimsActivity.this, partnerList);
                                    lv_claims.setAdapter(claimsAdapter);
                                }
                            } else {
                                // Reached when the result flag is false or the payload is null;
                                // the error text is shown as a toast.
                                Toast(res.getError().toString());
                            }
                        }

                        @Override
                        public void onFailure(String TAG, Object httpRequest, Throwable t) {
                        }
                    }).runGet();
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
