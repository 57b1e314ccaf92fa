/*
 * Shows the bundled question.html in a WebView with wide-viewport and overview settings. The
 * settings are applied before the page loads. No WebViewClient is set, so tapped links are handed
 * to the system rather than loaded in place. Clicks go to the base class inside NBS trace
 * brackets. The lifecycle overrides report to the NBS monitoring agent.
 */
package com.nortalor.insbuy.activity.assist;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CommonProActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    private WebView wv_commonpro;
    private String title = "";

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_assist_commonproblem);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        super.initViewTitle(R.string.commonpro);
        txt_head_centre.setText(R.string.commonpro);
        wv_commonpro = (WebView) findViewById(R.id.wv_commonproblem);

        // Settings are applied before loadUrl so the first layout already uses them.
        setWebView();

        initData();
    }

    private void initData() {
        wv_commonpro.loadUrl("file:///android_asset/question.html");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket the handling; the switch has no cases, so only
        // super.onClick acts.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {

        }
        NBSEventTraceEngine.onClickEventExit();
    }
    void setWebView(){
        WebSettings settings = wv_commonpro.getSettings();
        // With both enabled, the page lays out to its viewport width and is zoomed out to fit the
        // screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override notifies the NBS engine, keyed by class name, before delegating
        // to super.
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
