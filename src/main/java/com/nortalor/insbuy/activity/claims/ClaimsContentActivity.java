/*
 * Shows the claims detail page that matches the partner code passed in the "gist" extra, by
 * loading one of several bundled HTML assets. The page is chosen by substring match, so the extra
 * only needs to contain a code. getSpecialAgreement builds a special-agreement request for a
 * partner code and sends it as a GET to the account server. On a good reply it parses the payload
 * into a ResSpecialAgreement. The lifecycle overrides forward events to the tracing engine.
 */
package com.nortalor.insbuy.activity.claims;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.basic.request.ReqSpecialAgreement;
import com.telnedex.mobile.basic.response.ResSpecialAgreement;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 理赔内容详情
 */
@NBSInstrumented
public class ClaimsContentActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private WebView wv_claims_content;

    @Override
    protected void contentView() {
        setContentView(R.layout.activity_claims_content);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.INVISIBLE);
        // The title is set as literal text on the header view rather than through initViewTitle
        // with a string resource.
        txt_head_centre.setText("理赔详情");

        wv_claims_content = (WebView) findViewById(R.id.wv_claims_content);
        initData();
    }

    @Override
    protected void initEvents() {

    }

    private void initData() {
        // Codes are tested in the order CAIC, CPIC, GPIC, and the first hit wins. For example,
        // "XCAIC01" loads the CAIC page. A null extra, or one with none of the codes, loads
        // nothing and leaves the WebView blank. indexOf is used instead of equals, so "CPIC_SH"
        // still matches CPIC.
        if (getIntent().getStringExtra("gist") != null && -1 != getIntent().getStringExtra("gist").indexOf("CAIC")) {
            wv_claims_content.loadUrl("file:///android_asset/CAIC_H5.html");
        } else if (getIntent().getStringExtra("gist") != null && -1 != getIntent().getStringExtra("gist").indexOf("CPIC")) {
            wv_claims_content.loadUrl("file:///android_asset/CPIC_H5.html");
        } else if (getIntent().getStringExtra("gist") != null && -1 != getIntent().getStringExtra("gist").indexOf("GPIC")) {
            wv_claims_content.loadUrl("file:///android_asset/GPIC_H5.html");
        }
    }

    private void getSpecialAgreement(String partnerCode) {
        // Area code, type "claim" and the command name are fixed. Only the partner code varies per
        // call.
        ReqSpecialAgreement reqSpecialAgreement = new ReqSpecialAgreement();
        reqSpecialAgreement.setAreaCode("000000");
        reqSpecialAgreement.setFuelType("claim");
        reqSpecialAgreement.setCmd("SpecialAgreement");
        reqSpecialAgreement.setPartnerCode(partnerCode);

        try {
            // The request goes as a GET to ACCOUNT_URL. Its outcome arrives through the Callback
            // passed to setInterf.
            CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqSpecialAgreement)
                    .showMsg(false, "", false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String TAG, Res res) {

                            // The payload is parsed only when the result flag is true and a
                            // payload exists. obj2entity takes the payload object itself, not its
                            // string form.
                            if (res.getResult() && res.getPayload() != null) {
                                ResSpecialAgreement resSpecialAgreement = JsonUtil.obj2entity(res.getPayload(), ResSpecialAgreement.class);

                            }
                        }

                        // A failed request runs no code here, so the screen stays as it was.
                        @Override
                        public void onFailure(String TAG, Object httpRequest, Throwable t) {
                        }
                    }).runGet();
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are only printed, not shown
            // to the user.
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
