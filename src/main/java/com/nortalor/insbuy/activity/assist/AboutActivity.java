/*
 * Shows the bundled about.html in a WebView. When the page finishes loading, the app version is
 * pushed into it through JavaScript. A protocol link inside the page is intercepted and opens
 * AgreementActivity instead of loading. The page reloads whenever the activity restarts. The
 * lifecycle overrides report to the NBS monitoring agent.
 */
package com.nortalor.insbuy.activity.assist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.Constants;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("SetJavaScriptEnabled")
@NBSInstrumented
public class AboutActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private WebView wv_abuot;

    private String version = "";

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_assist_about);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE, View.INVISIBLE);
        super.initViewTitle(R.string.about);
        wv_abuot = (WebView) findViewById(R.id.wv_about);
        // initData also runs from onRestart, so coming back from a stopped state reloads the page
        // and installs a fresh client.
        initData();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    private void initData() {
        wv_abuot.loadUrl("file:///android_asset/about.html");
        // JavaScript must stay enabled, or the setVersionNo call injected in onPageFinished will
        // not run.
        wv_abuot.getSettings().setJavaScriptEnabled(true);
        wv_abuot.getSettings().setUseWideViewPort(true);
        wv_abuot.getSettings().setJavaScriptEnabled(true);
        // The version is read before the client is installed, so onPageFinished always has it
        // available.
        version = Constants.VERSION_NAME;
        wv_abuot.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Returning true stops the WebView from trying to load this custom scheme; every
                // other URL falls through to the default handling.
                if (url.startsWith("kitapps://about/jump/Protocol?param=")) {
                    openActivity(AgreementActivity.class);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The version is wrapped in single quotes, so "2.1.0" becomes
                // javascript:setVersionNo('2.1.0'); the page has to define setVersionNo.
                wv_abuot.loadUrl("javascript:setVersionNo('" + version + "')");
            }
        });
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
