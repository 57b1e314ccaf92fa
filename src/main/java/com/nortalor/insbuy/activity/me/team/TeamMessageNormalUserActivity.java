/*
 * Loads the partner-detail page for ordinary users into a WebView, with no header search.
 * initViews enables JavaScript and sends a GetGroupMembersDetail request without a vFlag. The
 * success callback joins GROUP_URL with the returned groupurl, loads that page and clears the
 * "fristteamessage" preference, which TeamMessageActivity reads and writes too. The WebViewClient
 * holds back every link the page tries to open.
 */
package com.nortalor.insbuy.activity.me.team;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.group.request.ReqGetGroupMembersDetail;
import com.telnedex.mobile.group.response.ResGetGroupMembersDetail;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 伙伴 - 我要组队
 * 
 * 普通的用户
 * 
 */
@NBSInstrumented
public class TeamMessageNormalUserActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private WebView web_team_message;//webview组建
	
	/**
	 * Assigned only in onSuccess; it stays null when the response fails or has no payload.
	 */
	private String path;//组队明细的url
	
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_team_message);
	}

	@Override
	protected void initViews() {
		super.initHead();
		// The last flag is GONE here, and unlike the search-enabled screen no icon or listener is
		// attached to the header's right text.
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
				View.VISIBLE, View.GONE, View.GONE);
		super.initViewTitle(R.string.team_message);

		web_team_message = (WebView) findViewById(R.id.web_team_message);
		
		
		setWebView();
		initDate();
	}

	
	@Override
	protected void initEvents() {
		web_team_message.setWebViewClient(new ProgrammeWebViewClient());
	}
	
	class ProgrammeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the page from navigating for any link, matched by these
			// prefixes or not.
			super.shouldOverrideUrlLoading(view, url);
			// 所有链接都在此拦截，不交给WebView加载
			if (url.startsWith("kitapps://kindDetail/amount/modify?param=")) {
			}else if (url.startsWith("kitapps://kindDetail/kindDetail/confirm?param=")) {
			}else if (url.startsWith("kitapps://kindDetail/project/modify?param")) {
			}
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the back frame is handled; every other id falls through.
		switch (v.getId()) {
		case R.id.fl_back://返回
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		WebSettings webSettings = web_team_message.getSettings();
		// JavaScript is enabled for the page's own scripts; this screen makes no javascript:
		// calls.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);// 打开本地缓存
	}
	
	private void initDate() {

		ReqGetGroupMembersDetail reqGetGroupMembersDetail = new ReqGetGroupMembersDetail();
		reqGetGroupMembersDetail.setCmd("GetGroupMembersDetail");
		
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this,"loading");
		// Default true means a first visit asks for showCount "1"; once either team screen has
		// loaded successfully the stored false makes it "0".
		boolean flag = preferenceUtil.getPrefBoolean("fristteamessage", true);
		if (flag) {
			reqGetGroupMembersDetail.setShowCount("1");	
		}else {
			reqGetGroupMembersDetail.setShowCount("0");
		}
		
		try {
			CustomHttp.getInstance(AppConfig.GROUP_URL, TeamMessageNormalUserActivity.this,reqGetGroupMembersDetail).showMsg(true, "正在获取伙伴明细...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					// A failed result or missing payload only shows the server error; nothing
					// loads and the flag is left unchanged.
					if (!response.getResult() || response.getPayload() == null) {
						Toast(response.getError());
						return;
					}else {
						
						ResGetGroupMembersDetail resGetGroupMembersDetail = JsonUtil.json2entity(response.getPayload().toString(), ResGetGroupMembersDetail.class);
						// For example, a groupurl of "a/b" yields GROUP_URL + "/a/b".
						path = AppConfig.GROUP_URL+"/"+resGetGroupMembersDetail.getGroupurl();
						web_team_message.loadUrl(path);
						PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(TeamMessageNormalUserActivity.this,"loading");
						// The flag is cleared only after the page URL has been passed to the
						// WebView.
						preferenceUtil.setPrefBoolean("fristteamessage", false);
				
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
	
	/** 日志统计 */
	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook reports to the tracing engine before calling the base class.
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
