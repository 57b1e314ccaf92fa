package com.nortalor.insbuy.activity.car;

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
 * @class: BusinessRepetition 
 * @description: 明细信息
 *  
 */
@NBSInstrumented
public class BusinessRepetition extends BaseInsbuyActivity implements TraceFieldInterface {
	private WebView wv_someinfo;
	/**
	 * The three JSON fields stay null if the intent has no extras; escapeJs then turns each into
	 * the text null.
	 */
	private String reinsureInfoListJson;
	private String claimInfoListJson;
	private String UnsupportKindList;

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_businessrepetition);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		super.initViewTitle(R.string.tv_mxxx);
		wv_someinfo = (WebView) findViewById(R.id.wv_someinfo);
		setWebView();
		initData();
	}
	@Override
	protected void initEvents() {
		wv_someinfo.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each value is escaped because it is placed inside single quotes. For example, an
				// unescaped a'b would end the string early and break the call.
				wv_someinfo.loadUrl(String.format(
						"javascript:initriHtml('%s')", escapeJs(reinsureInfoListJson)));
				wv_someinfo.loadUrl(String.format(
						"javascript:initciHtml('%s')", escapeJs(claimInfoListJson)));
				wv_someinfo.loadUrl(String.format(
						"javascript:initunhtml('%s')", escapeJs(UnsupportKindList)));

			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// indexOf returns -1 when the text is absent, so this opens the branch screen only
				// if the URL contains the register marker.
				if (-1 != url.indexOf("kitapps://register"))
				{
					openActivity(BranchOfInsuranceActivity.class, getIntent().getExtras());
				}

				// Returning true stops the WebView from loading any URL itself, including the
				// register URL handled above.
				return true;
			}
		});
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string.
	 */
	private static String escapeJs(String value) {
		if (value == null) {
			// The result is wrapped in quotes by the caller, so a null field reaches the page as
			// the string 'null', not as a JavaScript null.
			return "null";
		}
		// Backslashes are doubled first. If quotes were escaped first, the backslash added before
		// each quote would be doubled too, turning a'b into a\\'b instead of a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * 加载明细信息WebView
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// JavaScript must be on for the javascript: URLs in onPageFinished to run the page
		// functions.
		wv_someinfo.getSettings().setJavaScriptEnabled(true);
		wv_someinfo.loadUrl("file:///android_asset/mingxi.html"); // 加载明细html信息
	}
	
	private void initData(){
		// getExtras() can return null, so the fields are read only when a bundle is present.
		if(getIntent().getExtras()!=null){
			reinsureInfoListJson=getIntent().getExtras().getString("reinsureInfoList");
			claimInfoListJson=getIntent().getExtras().getString("claimInfoList");
			UnsupportKindList=getIntent().getExtras().getString("UnsupportKindList");
		}
		
	}
	/**
	 * Each lifecycle override reports to the tracing agent before calling the superclass method.
	 */
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
