/*
 * Shows the partner-detail page in a WebView and adds a header search that passes its query into
 * that page. initViews sets up the header with a search icon, enables JavaScript and sends a
 * GetGroupMembersDetail request. The success callback joins GROUP_URL with the returned groupurl,
 * loads that page and clears the "fristteamessage" flag in the "loading" preferences, which
 * decides whether the request asks for showCount "1" or "0". Tapping the header's right text opens
 * a top-anchored dialog; its search action hands the escaped query to the page's searchGroupmember
 * JavaScript function. The dialog and its content view live in fields so the close and search
 * handlers can reach them.
 */
package com.nortalor.insbuy.activity.me.team;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.AnimUtil;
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
 * 伙伴 - 伙伴明细
 */
@NBSInstrumented
public class TeamMessageActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private WebView web_team_message;//webview组建
	
	/**
	 * Both are rebuilt on each showSearch call and set to null by the dialog's close button;
	 * showKeyborad reads view, so it sees null after a close.
	 */
	private Dialog dialog = null;
	private View view = null;
	
	/**
	 * Assigned only in onSuccess, so it stays null if the request fails or returns no payload.
	 */
	private String path;//组队明细的url
	
	private EditText search;
	
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_team_message);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
				View.VISIBLE, View.GONE, View.VISIBLE);
		super.initViewTitle(R.string.team_message);

		web_team_message = (WebView) findViewById(R.id.web_team_message);

		// The bounds must be set by hand because setCompoundDrawables, unlike the
		// WithIntrinsicBounds variant, draws a drawable with empty bounds as nothing.
		Drawable img = getResources().getDrawable(R.drawable.ico_search_green);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		txt_head_right.setCompoundDrawables(img, null, null, null);
		txt_head_right.setTranslationX(-20.0f);
		
		setWebView();
		initDate();
	}

	
	@Override
	protected void initEvents() {
		web_team_message.setWebViewClient(new ProgrammeWebViewClient());
		txt_head_right.setOnClickListener(this);
	}
	
	class ProgrammeWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The base result is ignored: returning true stops the WebView from navigating for
			// every link, whether or not it matches one of the prefixes below.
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
		// Only the back frame and the header's right text are handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.fl_back://返回
			finish();
			break;
		case R.id.txt_head_right://搜索
			
			showSearch(TeamMessageActivity.this);
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		WebSettings webSettings = web_team_message.getSettings();
		// JavaScript must be on for the javascript: URL in the search handler to call
		// searchGroupmember on the loaded page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);// 打开本地缓存
	}
	
	private void initDate() {

		ReqGetGroupMembersDetail reqGetGroupMembersDetail = new ReqGetGroupMembersDetail();
		reqGetGroupMembersDetail.setCmd("GetGroupMembersDetail");
		// Only this screen sets vFlag; the normal-user screen sends the same command without it.
		reqGetGroupMembersDetail.setvFlag("v");
		
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this,"loading");
		// Defaults to true, so a first visit sends showCount "1"; after any successful load has
		// stored false, later visits send "0". TeamMessageNormalUserActivity uses the same file
		// and key, so a load on either screen changes both.
		boolean flag = preferenceUtil.getPrefBoolean("fristteamessage", true);
		if (flag) {
			reqGetGroupMembersDetail.setShowCount("1");	
		}else {
			reqGetGroupMembersDetail.setShowCount("0");
		}
		
		try {
			CustomHttp.getInstance(AppConfig.GROUP_URL, TeamMessageActivity.this,reqGetGroupMembersDetail).showMsg(true, "正在获取伙伴明细...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					// On a failed result or a missing payload the server error is shown, no page
					// is loaded and the flag stays as it was.
					if (!response.getResult() || response.getPayload() == null) {
						Toast(response.getError());
						return;
					}else {
						ResGetGroupMembersDetail resGetGroupMembersDetail = JsonUtil.json2entity(response.getPayload().toString(), ResGetGroupMembersDetail.class);
						// For example, a groupurl of "a/b" gives GROUP_URL + "/a/b".
						path = AppConfig.GROUP_URL+"/"+resGetGroupMembersDetail.getGroupurl();
						web_team_message.loadUrl(path);
						PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(TeamMessageActivity.this,"loading");
						// The flag is cleared only after the page URL has been handed to the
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
	
	
	/**
	 * 隐藏键盘
	 */
	@Override
	public void hideKeyborad() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 显示搜索
	 * @param mActivity
	 */
	private void showSearch(final Activity mActivity) {
		view = mActivity.getLayoutInflater().inflate(R.layout.dialog_search_view, null);
		dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Integer division: a screen 1920 px tall gives a dialog 147 px high, as wide as the
		// screen.
		lp.height = getResources().getDisplayMetrics().heightPixels / 13; //高度设置为屏幕的1/13
		lp.width = getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.TOP; // 显示在顶部
		dialog.getWindow().setAttributes(lp);
		
		AnimUtil.translationYAnim(view, 200, lp.height, 0);//动画效果
		
		TextView search_close  =  (TextView) view.findViewById(R.id.search_close);
		search_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The keyboard is hidden only if the dialog was showing and the window already has
				// a decor view; the fields are cleared in every case.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					View decorView = getWindow().peekDecorView();
					if (decorView != null) {
						hideKeyborad();
					}
				}
				dialog = null;
				view = null;
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		search = (EditText) view.findViewById(R.id.search_editext);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					String str = search.getText().toString().trim();
					// 转义后作为JS字符串参数传入
					String escaped = str.replace("\\", "\\\\").replace("'", "\\'");
					web_team_message.loadUrl(String.format("javascript:searchGroupmember('%s')", escaped));
					dialog.dismiss();
					hideKeyborad();
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs after the search.
				return false;
			}
		});
		dialog.show();
	}
	
	/**
	 * 显示键盘
	 */
	public void showKeyborad() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// Targets the dialog content held in view, which is null once the close button has run.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	/** 日志统计 */
	@Override
	public void onPostCreate(Bundle bundle) {
		// The tracing engine is told of each lifecycle step before the base class handles it.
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
