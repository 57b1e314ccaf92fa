/*
 * Shows the payment gateway page in a WebView and watches for navigation to the configured front
 * notify URL. initViews sets the header and loads the "reallyUrl" extra at once, while initEvents
 * enables JavaScript and wide-viewport scaling and attaches yeebaoPayClient. When the client sees
 * a URL matching the notify address, it blocks that load and opens FindBackSuccessActivity with a
 * success bundle built from the launching Intent's order extras.
 */
package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.login.FindBackSuccessActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 易宝支付
 */
@NBSInstrumented
public class YeeBaoPayActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private WebView wv_yeebao;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_yeebao);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE);
		txt_head_centre.setText("易宝支付");
		wv_yeebao = (WebView) findViewById(R.id.wv_yeebao);
		if (getIntent() != null) {
			// The extra is loaded as given, with no empty-string check.
			wv_yeebao.loadUrl(getIntent().getStringExtra("reallyUrl"));
		}
		
	}

	@Override
	protected void initEvents() {
		setWebView();
		wv_yeebao.setWebViewClient(new yeebaoPayClient());
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	void setWebView() {
		wv_yeebao.getSettings().setLoadWithOverviewMode(true);	//屏幕自适应
		wv_yeebao.getSettings().setUseWideViewPort(true);
		wv_yeebao.getSettings().setJavaScriptEnabled(true);
	}
	
	/**
	 * Only URLs matching the notify address are intercepted; any other URL, and a null one,
	 * returns false so the WebView loads it itself.
	 */
	class yeebaoPayClient extends WebViewClient {
		// 支付结果通知地址时跳转到支付成功页
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = false;
			// The superclass result is ignored; flag alone decides the return value.
			super.shouldOverrideUrlLoading(view, url);
			if (url == null) {
				return flag;
			}
			if (isNotifyUrl(url, AppConfig.YEEPAY_FRONT_NOTIFY_URL)) {
				// True stops the WebView from loading the notify page, since the success screen
				// takes over instead.
				flag = true;
				gotoSuccess();
			}
			return flag;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Defers to the default WebViewClient handling, which cancels the load on a
			// certificate error.
			super.onReceivedSslError(view, handler, error);
		}

	}
	
	/**
	 * Matches when url is notifyUrl itself or notifyUrl followed by '?', '#' or '/'. With
	 * notifyUrl N: "N", "N?id=1" and "N/done" give true, "Nx" gives false because x extends the
	 * path, and anything not starting with N gives false. url must be non-null, which the caller
	 * checks first.
	 */
	private static boolean isNotifyUrl(String url, String notifyUrl) {
		if (!url.startsWith(notifyUrl)) {
			return false;
		}
		if (url.length() == notifyUrl.length()) {
			return true;
		}
		char next = url.charAt(notifyUrl.length());
		return next == '?' || next == '#' || next == '/';
	}

	private void gotoSuccess(){
		// orderNo, cityCode and partnercode are copied from the launching Intent, so any absent
		// extra reaches the success screen as null.
		Bundle bundle = new Bundle();
  		bundle.putString("title", "支付成功");
  		bundle.putString("result", "支付成功");
  		bundle.putBoolean("payFlag", true);
  		bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
  		bundle.putString("cityCode", getIntent().getStringExtra("cityCode"));
  		bundle.putString("partnercode", getIntent().getStringExtra("partnercode"));
  		openActivity(FindBackSuccessActivity.class, bundle);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports to the monitor by class name, then calls the superclass.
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
