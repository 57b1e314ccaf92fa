/*
 * Shows the page named by the "urls" extra in a WebView under a fixed header title. The client
 * returns false for every link, so all navigation stays inside this WebView, and JavaScript is
 * left at WebView's default, which is off. Back closes the screen.
 */
package com.nortalor.insbuy.activity.hybridwebview;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;

public class TheSameMonthKimDoa extends BaseInsbuyActivity {
    private WebView webview;
    String urls;
    @Override
    protected void contentView() {

        setContentView(R.layout.layout_hybridwebview);
        // The key here is "urls", not "url" as in the sibling activities.
        urls = getIntent().getStringExtra("urls");
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        txt_head_centre.setText("当月金豆");
        webview= (WebView) findViewById(R.id.web_hybridwebview);
        // The client is installed before loadUrl, so links on the first page already pass through
        // it.
        webview.setWebViewClient(new ProgrammeWebViewClient());
        webview.loadUrl(urls);
        Log.e("接受",urls);
    }
    @Override
    protected void initEvents() {

    }

    class ProgrammeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // WebView loads every link itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    ;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
