/*
 * Shows the points-mall exchange rules from a bundled HTML asset in a WebView with JavaScript
 * enabled, under the points title. Unlike the FAQ screen, no WebViewClient is set and no data is
 * passed to the page. The lifecycle overrides only report events to the NetworkBench agent.
 */
package com.nortalor.insbuy.activity.me.mywallet.faq;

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

/**  
 * 功能性描述：积分商城兑换规则
 */
@NBSInstrumented
public class PointsWalleActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private WebView web_me_walle_fqa;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_wallet_fqa);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        super.initViewTitle(R.string.points);
        web_me_walle_fqa = (WebView) findViewById(R.id.web_me_walle_fqa);
        // The WebView must be found before initWebview, which uses it at once.
        initWebview();
    }

    @Override
    protected void initEvents() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        // JavaScript is enabled so that any scripts inside the local rules page can run; the Java
        // side never calls into them.
        web_me_walle_fqa.getSettings().setJavaScriptEnabled(true);
        // The page is read from the APK's assets folder, so it loads without a network connection.
        web_me_walle_fqa.loadUrl("file:///android_asset/rule.html");


    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // This and the three hooks below notify NetworkBench of each lifecycle step before the
        // superclass runs.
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
