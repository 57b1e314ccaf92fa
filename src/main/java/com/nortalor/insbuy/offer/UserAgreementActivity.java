/*
 * Shows the user agreement from the bundled asset Protocol.html in a WebView, under a fixed header
 * title. initViews finds the WebView and enables JavaScript, and initEvents then loads the page,
 * so initEvents must run after initViews or wv_agreement is still null. The lifecycle overrides
 * report each stage to the tracing agent before calling the superclass.
 */
package com.nortalor.insbuy.offer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UserAgreementActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    private WebView wv_agreement;
    @Override
    protected void contentView() {
        setContentView(R.layout.layout_useragreement);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        txt_head_centre.setText("用户协议");
        wv_agreement= (WebView) findViewById(R.id.wv_agreement);
        wv_agreement.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void initEvents() {
        wv_agreement.loadUrl("file:///android_asset/Protocol.html");
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports the class name to the agent and then calls the superclass.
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
