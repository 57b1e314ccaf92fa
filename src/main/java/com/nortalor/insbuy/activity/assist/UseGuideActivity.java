/*
 * Shows the bundled Guide.html in a WebView with JavaScript on and a single-column layout. The
 * settings are applied before loading. A plain WebViewClient keeps link navigation inside the
 * view. Clicks go to the base class inside NBS trace brackets, and the lifecycle overrides report
 * to the NBS monitoring agent.
 */
package com.nortalor.insbuy.activity.assist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UseGuideActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private WebView wv_useguid;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_assist_useguide);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        super.initViewTitle(R.string.useguid);
        wv_useguid = (WebView) findViewById(R.id.wv_useguide);

        // Settings have to be in place before initData starts loading the page.
        setWebView();

        initData();

    }

    private void initData() {

        wv_useguid.loadUrl("file:///android_asset/Guide.html");
        // A plain WebViewClient makes tapped links load in this WebView instead of being handed to
        // another app.
        wv_useguid.setWebViewClient(new WebViewClient());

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

    @SuppressLint("SetJavaScriptEnabled")
    void setWebView() {
        WebSettings settings = wv_useguid.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN asks the WebView to reflow content into one column that fits the screen
        // width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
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
