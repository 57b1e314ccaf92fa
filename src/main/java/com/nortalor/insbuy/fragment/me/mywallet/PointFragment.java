/*
 * Hosts a bundled points page in a JavaScript-enabled WebView, passes it the stored wallet data
 * once it has loaded, and handles the page's custom-scheme links inside the app. The root view is
 * inflated once and reused, and the views and the WebView are set up again on every onCreateView.
 */
package com.nortalor.insbuy.fragment.me.mywallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.mywallet.faq.PointsWalleActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.base.BaseFragment;
import com.telnedex.library.log.TLog;
import com.telnedex.library.util.PreferenceUtil;

import org.json.JSONObject;

/**
 * 积分
 */
public class PointFragment extends BaseFragment {
    View v_root;
    WebView wv_me_wallet_jifen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v_root == null) {
            v_root = inflater.inflate(R.layout.fragment_me_wallet_jifen, null);
        }
        // The reused root may still sit in an earlier container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup vg = (ViewGroup) v_root.getParent();
        if (vg != null) {
            vg.removeView(v_root);
        }

        // This runs on every onCreateView call, so each time the view is recreated the page
        // reloads and initPage is called again with the current preference value.
        initViews(v_root);
        initEvents();
        return v_root;
    }

    @Override
    public void initViews(View view) {
        wv_me_wallet_jifen = (WebView) view.findViewById(R.id.wv_me_wallet_jifen);
        initWebView();
    }

    @Override
    public void initEvents() {

    }

    private void initWebView() {
        // JavaScript must be on for the javascript: URL in onPageFinished to reach initPage.
        wv_me_wallet_jifen.getSettings().setJavaScriptEnabled(true);
        wv_me_wallet_jifen.loadUrl("file:///android_asset/Points.html");
        wv_me_wallet_jifen.setWebViewClient(new WebViewClient() {
            private String walledata;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Data is passed only after the page has finished loading, since initPage lives in
                // that page; the stored string goes in as a quoted JavaScript string, with "%" kept
                // from the URL decoding of javascript: URLs.
                walledata = PreferenceUtil.getInstance(getMactivity(), "walle").getPrefString("walledata", "");
                if (walledata != null)
                    wv_me_wallet_jifen.loadUrl("javascript:initPage(" + JSONObject.quote(walledata).replace("%", "%25") + ")");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                TLog.e("", url + "");
                // Spend-list and left-list links, market links and any unmatched URL fall through
                // with no action.
                if (url.startsWith("kitapps://points/spend/list?param=") || url.startsWith("kitapps://points/left/list?param=")) {
                } else if (url.startsWith("kitapps://points/rule/read?param=")) {
                    ((BaseInsbuyActivity) getActivity()).openActivity(PointsWalleActivity.class);
                } else if (url.startsWith("kitapps://points/market/shopping?param=")) {
                }
                // Returning true marks every URL as handled by the app, so no link, not even an
                // ordinary web link, navigates the WebView itself.
                return true;
            }
        });
    }
}
