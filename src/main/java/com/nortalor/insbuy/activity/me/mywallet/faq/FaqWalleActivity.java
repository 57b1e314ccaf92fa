/*
 * Shows the wallet FAQ as a bundled HTML asset in a WebView with JavaScript enabled. When a page
 * load finishes, the WebViewClient calls the page's DefineName function with the app's name
 * string, so the page can show it. The other overrides only report lifecycle events to the
 * NetworkBench agent.
 */
package com.nortalor.insbuy.activity.me.mywallet.faq;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**  
 * 功能性描述：常见问题
 */
@NBSInstrumented
public class FaqWalleActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private WebView web_me_walle_fqa;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_me_wallet_fqa);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        super.initViewTitle(R.string.commonpro);
        web_me_walle_fqa = (WebView) findViewById(R.id.web_me_walle_fqa);
        // initWebview runs only after the WebView field is found, because it uses that field
        // straight away.
        initWebview();
    }

    @Override
    protected void initEvents() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        // JavaScript must be on for the DefineName call that the client makes once the page has
        // loaded.
        web_me_walle_fqa.getSettings().setJavaScriptEnabled(true);
        web_me_walle_fqa.loadUrl("file:///android_asset/gold_rule.html");
        // The client's onPageFinished hook is the only place where the page receives the app name.
        web_me_walle_fqa.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完成后把应用名传给页面脚本
                web_me_walle_fqa.loadUrl("javascript:DefineName('" + getResources().getString(R.string.app_name_thb) + "')");
            }
        });

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each of these lifecycle hooks calls NetworkBench first and then the superclass.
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
