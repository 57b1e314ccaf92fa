/*
 * Shows the bank-card payment page in a WebView for the URL passed in the launching Intent's
 * "reallyUrl" extra, under a title from a string resource. initViews sets up the header, finds the
 * WebView, turns on JavaScript and copies the URL into reallyUrl. initEvents loads reallyUrl, so
 * it has to run after initViews. The back button opens a confirmation dialog that can return to
 * MainActivity, and clicks and lifecycle events are sent to the tracing and app-state monitors.
 */
package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.DialogUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UnionPayActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	/**
	 * Stays null when the Intent carries no URL or an empty one.
	 */
	private String reallyUrl;
	private WebView wv_unionpay;
	@Override
	protected void contentView() {
		setContentView(R.layout.activity_unionpay);		
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.INVISIBLE);
		// Unlike a per-launch title, this one is always the fixed resource string.
		super.initViewTitle(R.string.title_unionpay);		
		wv_unionpay = (WebView)findViewById(R.id.wv_unionpay);
		setWebView();
		initData();
	}

	@Override
	protected void initEvents() {
		// Uses the URL captured in initData; a null reallyUrl at this point means initViews found
		// no usable extra.
		wv_unionpay.loadUrl(reallyUrl);
		wv_unionpay.setWebViewClient(new WebViewClient() {
			// A certificate problem stops the page load outright instead of proceeding.
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			// False keeps navigation inside this WebView for every URL.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			};

		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		wv_unionpay.getSettings().setJavaScriptEnabled(true);
	}
	
	private void initData() {
		// Both an empty and a missing "reallyUrl" leave the field null.
		if (getIntent() != null && !"".equals(getIntent().getExtras().getString("reallyUrl"))) {
			reallyUrl = getIntent().getExtras().getString("reallyUrl");
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.fl_back:// 返回
			// Confirm navigates to MainActivity before dismissing the dialog; Cancel just
			// dismisses it, leaving this screen open.
			DialogUtil.getInstance(this).showDialog("提示", "是否返回首页?","确定", new View.OnClickListener() {
				
	        	@Override
				public void onClick(View v) {
	        		// this refers to the listener here, so the trace records the dialog button,
	        		// not the activity.
	        		NBSEventTraceEngine.onClickEventEnter(v, this);
	        		returnActivity(MainActivity.class);
					DialogUtil.getInstance(UnionPayActivity.this).dissMissDialog();
					NBSEventTraceEngine.onClickEventExit();
				}
			},"取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					DialogUtil.getInstance(UnionPayActivity.this).dissMissDialog();
					NBSEventTraceEngine.onClickEventExit();
				}
			}).show();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Lifecycle hooks notify the monitoring agent first, then call the superclass.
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
