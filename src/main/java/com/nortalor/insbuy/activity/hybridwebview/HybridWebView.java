/*
 * Shows the page named by the "url" extra in a WebView and turns kitapps links into native
 * screens: the team screen, feedback, or region selection. An http link whose "action" query value
 * is "nextpage" opens in a new instance of this activity, while other http links load in place. A
 * region picked in RegionSelectionActivity is saved in the "car" preferences and sent back to the
 * page as escaped JSON through javascript:initData. getArea fetches the area list and caches it
 * under "area" in the "loading" preferences.
 */
package com.nortalor.insbuy.activity.hybridwebview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.feedback.FeedBackActivity;
import com.nortalor.insbuy.activity.general.RegionSelectionActivity;
import com.nortalor.insbuy.activity.me.team.MyTeamActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.request.ReqArea;
import com.telnedex.mobile.basic.response.Area;

import java.util.Map;

public class HybridWebView extends BaseInsbuyActivity {
    private WebView webview;
    private String url;

    @Override
    protected void contentView() {
        setContentView(R.layout.layout_hybridwebview);
        // The URL is read here so that initViews can load it.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews() {
        super.initHead();
        super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        webview = (WebView) findViewById(R.id.web_hybridwebview);
        webview.loadUrl(url);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.setWebViewClient(new ProgrammeWebViewClient());
        webview.setWebChromeClient(new BigVclient());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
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

            // Both the prefix and the "function=Team" suffix must match, and the team screen is
            // opened with isVIP set to "VIP".
            if (url.startsWith("kitapps://noticenativi?parameter=") && url.endsWith("function=Team")) {
                Bundle bundle = new Bundle();
                bundle.putString("isVIP", "VIP");
                openActivity(MyTeamActivity.class, bundle);
            } else if (url.startsWith("kitapps://bigV/downlodData/finish?paramStr=&action=finishIntercept")) {
                // Intercepted without further action
            } else if (url.startsWith("kitapps://noticenativi?parameter=") && url.endsWith("function=myIdea")) {
                openActivity(FeedBackActivity.class);
            } else if (url.startsWith("kitapps://area?Parameter") && url.endsWith("function=saveArea")) {
                // Both branches open region selection with request code 200 and the same title.
                // When the "loading" preferences have no "area" key yet, getArea is also started
                // first to fetch and cache the list.
                if (!PreferenceUtil.getInstance(HybridWebView.this, "loading").hasKey("area")) {
                    getArea();
                    Intent intent = new Intent(HybridWebView.this, RegionSelectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "投保地区");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                } else {
                    Intent intent = new Intent(HybridWebView.this, RegionSelectionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "投保地区");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                }
            }
            else {
                // parseUrl turns the query into a map, and containsKey is checked before get, so a
                // link without "action" never reaches equals.
                Map<String, String> parseUrl = UrlUtils.parseUrl(url);
                if (parseUrl.containsKey("action") && url.startsWith("http") && parseUrl.get("action").equals("nextpage")) {
                    Bundle bunde = new Bundle();
                    bunde.putString("url", url);
                    // The area list is requested again every time a nextpage link opens.
                    getArea();
                    openActivity(HybridWebView.class, bunde);
                } else if (url.startsWith("http")) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    ;

    class BigVclient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {//接收标题，显示在标题栏
            // The page's title replaces the header text.
            txt_head_centre.setText(title);
            super.onReceivedTitle(view, title);
        }
    }

    ;

    /**
     * Sends a GET "Area" request with risk code "0501" to AppConfig.BASIC_URL and shows a progress
     * message while it runs. Only a true result with a non-null payload is stored: the flag
     * isNeedLoadArea is set and the payload is saved as JSON under "area", the key that
     * shouldOverrideUrlLoading checks. Failures and exceptions leave the preferences unchanged.
     */
    private void getArea() {
        ReqArea req = new ReqArea();
        req.setCmd("Area");
        req.setRiskCode("0501");

        try {
            CustomHttp
                    .getInstance(AppConfig.BASIC_URL, this, req)
                    .showMsg(true, "正在获取地区...", false)
                    .setInterf(new CustomHttp.Callback() {
                        @Override
                        public void onSuccess(String url, Res response) {
                            if (response.getResult() && response.getPayload() != null) {
                                PreferenceUtil.getInstance(HybridWebView.this, "loading").setPrefBoolean("isNeedLoadArea", true);
                                PreferenceUtil.getInstance(HybridWebView.this, "loading").setPrefString("area", JsonUtil.obj2Str(response.getPayload()));
                            }
                        }

                        @Override
                        public void onFailure(String url, Object request, Throwable ex) {

                        }
                    }).runGet();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so any result equal to RESULT_AREA is handled, and its data
        // must carry an Area under "city".
        switch (resultCode) {
            case RegionSelectionActivity.RESULT_AREA:
                Area area = (Area) data.getSerializableExtra("city");
                PreferenceUtil.getInstance(HybridWebView.this, "car").setPrefString("areacode", area.getAreaCode());
                PreferenceUtil.getInstance(HybridWebView.this, "car").setPrefString("areaname", area.getAreaCName());
                PreferenceUtil.getInstance(HybridWebView.this, "car").setPrefString("abbreviation", area.getLicensePrefix());
                PreferenceUtil.getInstance(HybridWebView.this, "car").setPrefString("areafee", area.getFeeChangeFlag());
                // The whole Area is stored as JSON under "areacity" and read back on the next line
                // to be sent to the page.
                PreferenceUtil.getInstance(HybridWebView.this, "car").setPrefString("areacity", JsonUtil.obj2Str(area));
                // A stored value of {"a":"b'"} is sent as
                // javascript:initData('saveArea','{\"a\":\"b\'\"}'), so no quote inside it can end
                // the single-quoted JS literal early.
                webview.loadUrl(String.format("javascript:initData('%s','%s')", "saveArea", escapeJsString(PreferenceUtil.getInstance(HybridWebView.this, "car").getPrefString("areacity", ""))));
                break;
        }
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        // The extra 16 characters are only initial room for escapes, and the builder still grows
        // as needed.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }
}
