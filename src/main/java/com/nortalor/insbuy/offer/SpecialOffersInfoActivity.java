package com.nortalor.insbuy.offer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.QueryPriceCarActivity;
import com.nortalor.insbuy.activity.me.mywallet.WalletActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.library.Constants;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("SetJavaScriptEnabled")
@NBSInstrumented
public class SpecialOffersInfoActivity extends BaseInsbuyActivity implements TraceFieldInterface {
    private WebView wv_offers_info;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_specialoffer_info);
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        if(getIntent()!=null){
            // Taking the substring from 0 to the full length gives the whole title, so the header
            // shows the extra unchanged.
            txt_head_centre.setText(getIntent().getStringExtra("title").substring(0,getIntent().getStringExtra("title").length()));
        }
        wv_offers_info= (WebView) findViewById(R.id.wv_offer_info);
        // JavaScript must be on for the setAccount call injected in onPageFinished to run.
        wv_offers_info.getSettings().setJavaScriptEnabled(true);
        wv_offers_info.setVerticalScrollBarEnabled(false);
        initData();
    }

    @Override
    protected void initEvents() {
        wv_offers_info.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view,url);
                if(url.indexOf("kitapps://register?param=")>=0){
                    if(UrlUtils.parseUrl(url).get("param").equals("shiyong")){
                        openActivity(QueryPriceCarActivity.class);
                    }else{
                        openActivity(WalletActivity.class);
                    }
                    return true;
                } else {
                    // Every other URL is left to the WebView to load normally.
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load and puts Constants.ACCOUNT inside single
                // quotes in the script, for example javascript:setAccount('abc');.
                view.loadUrl(String.format("javascript:setAccount('%s');", Constants.ACCOUNT));
            }
        });
    }
    public void initData(){
        // Loads the "url" extra that SpecialOffersActivity passes from the tapped item's enterUrl.
        wv_offers_info.loadUrl(getIntent().getStringExtra("url"));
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
