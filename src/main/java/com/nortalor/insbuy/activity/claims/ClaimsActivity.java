/*
 * Shows a claims guide page, bundled in the app's assets, inside a WebView. contentView sets the
 * layout. initViews sets up the header, finds the WebView, applies its settings and only then
 * loads the page. The lifecycle overrides report create, resume, start and stop events to a
 * tracing engine under the class name before handing off to the superclass.
 */
package com.nortalor.insbuy.activity.claims;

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

/**
 * 理赔指南
 */
@NBSInstrumented
public class ClaimsActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    /**
     * Null until initViews assigns it, so setWebView and initData must only run after
     * findViewById.
     */
    private WebView web_claims;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_claims);
    }

    @Override
    protected void initViews() {
        super.initHead();
        // Header element visibilities are passed by position, so their order must match the
        // parameter order of initViewVisible.
        super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        super.initViewTitle(R.string.clains);

        web_claims = (WebView) findViewById(R.id.web_claims);

        // Settings are applied before initData calls loadUrl, so the first load already runs with
        // JavaScript and the wide viewport.
        setWebView();
        initData();
    }

    @Override
    protected void initEvents() {

    }

    private void initData() {
        web_claims.loadUrl("file:///android_asset/lipei.html");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        web_claims.setWebViewClient(new WebViewClient());
    }

    /**
     * 设置WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    void setWebView() {
        WebSettings webSetting = web_claims.getSettings();
        // Together with the wide viewport below, overview mode zooms the page out so its full
        // width fits the screen.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true); //开启javascript
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容自适应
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
        // The start and stop events are reported with the class name before the superclass handles
        // them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
