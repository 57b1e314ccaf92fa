/*
 * Generic web screen driven by the intent extras "title", "url" and "rate". When "rate" is
 * non-empty, "url" holds HTML markup that is rendered directly with zoom enabled. Otherwise "url"
 * is loaded as an address, and Myclient calls the page's initPage with two strings from the "car"
 * preferences each time a page finishes loading.
 */
package com.nortalor.insbuy.activity.assist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.util.PreferenceUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class CommonActivity extends BaseInsbuyActivity implements TraceFieldInterface {

    private String title = "";
    private String url = "";
    private WebView wv_common = null;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_common);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
                View.VISIBLE, View.GONE, View.INVISIBLE);
        wv_common = (WebView) findViewById(R.id.wv_common);//属性绑定
        wv_common.getSettings().setJavaScriptEnabled(true);
        wv_common.getSettings().setDefaultTextEncodingName("utf-8");
        txt_head_centre.setText(getIntent().getStringExtra("title"));//赋值控件

        url = getIntent().getStringExtra("url");
        // A non-empty "rate" (for example "1") selects markup mode; a missing or empty extra
        // selects URL mode.
        if(getIntent().getStringExtra("rate") != null && !TextUtils.isEmpty(getIntent().getStringExtra("rate"))){
            wv_common.getSettings().setBuiltInZoomControls(true);
            wv_common.getSettings().setSupportZoom(true);
            wv_common.getSettings().setUseWideViewPort(true);
            wv_common.getSettings().setLoadWithOverviewMode(true);
            // No client is installed in this branch, so the initPage injection in Myclient never
            // runs for markup content.
            wv_common.loadData(url, "text/html;charset=UTF-8", null);
        }else{
            initData();
            wv_common.setWebViewClient(new Myclient());
            wv_common.setWebChromeClient(new WebChromeClient());
        }

    }

    @Override
    protected void initEvents() {

    }

    private void initData() {
        wv_common.loadUrl(url);

    }

    /**
     * Installed only in URL mode, so it runs for pages opened from an address.
     */
    class Myclient extends WebViewClient {

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(getIntent().getStringExtra("rate") == null || TextUtils.isEmpty(getIntent().getStringExtra("rate"))){
                Log.e("else","else");
                // JSONObject.quote escapes each stored string and wraps it in double quotes, so a
                // value a"b gives initPage("a\"b",...). Missing preferences default to "", which
                // gives initPage("","").
                wv_common.loadUrl("javascript:initPage(" + JSONObject.quote(PreferenceUtil.getInstance(CommonActivity.this,"car").getPrefString("resquote",""))
                        + "," + JSONObject.quote(PreferenceUtil.getInstance(CommonActivity.this,"car").getPrefString("reqquote",""))+ ")");
            }
        }

    }
    /**
     * Installs a plain WebViewClient, so calling this after initViews would replace Myclient and
     * stop the initPage injection.
     */
    void setWebView(){
        wv_common.setWebViewClient(new WebViewClient());
        WebSettings settings = wv_common.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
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
