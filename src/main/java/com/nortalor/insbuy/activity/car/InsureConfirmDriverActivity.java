package com.nortalor.insbuy.activity.car;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fentero.datepicker.DateWheelView;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.UrlUtils;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.StringUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;
import java.util.Date;

@NBSInstrumented
@SuppressLint("SetJavaScriptEnabled")
public class InsureConfirmDriverActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private WebView web_insureConfirmDriver;
	/**
	 * Both start as the current time, but showDatePackerDialog rebuilds them to now plus and minus
	 * 100 years before each use.
	 */
	private Calendar maxCal = Calendar.getInstance(), minCal = Calendar.getInstance();
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_insureconfirmdriver);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		super.initViewTitle(R.string.insureconfirmdriver);
		web_insureConfirmDriver = (WebView) findViewById(R.id.web_insureConfirmDriver);
		web_insureConfirmDriver.loadUrl("file:///android_asset/driverluru.html");
		web_insureConfirmDriver.getSettings().setJavaScriptEnabled(true); 
		// Installing the client is what routes link clicks and load completion to
		// InsureConfirmWebClient; without it, onPageFinished would never push the extra into the
		// page.
		web_insureConfirmDriver.setWebViewClient(new InsureConfirmWebClient());
	}

	@Override
	protected void initEvents() {
		
	}

	
	class InsureConfirmWebClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL returns true, including those matching neither prefix, so the WebView
			// never navigates away from the asset page on its own.
			super.shouldOverrideUrlLoading(view, url);
			if(url.startsWith("kitapps://driverluru/insuredInfo/creat?param")){
				// Only the "param" query value is forwarded, taken from the map that
				// UrlUtils.parseUrl builds from the link.
				String param = UrlUtils.parseUrl(url).get("param");
				Intent intent = new Intent();
				intent.putExtra("param", param);
				// Both branches set code 200 with the same intent, so the caller gets the same
				// result whatever the "type" extra holds.
				if("code1".equals(getIntent().getStringExtra("type")))
					setResult(200, intent);  
				else
					setResult(200, intent);   
				finish();
			} else if(url.startsWith("kitapps://driverluru/firstDateCon/modify?param")){
				showDatePackerDialog("");
			}
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String param = getIntent().getStringExtra("param");
			// This runs after every page load. The value sits inside single quotes, so escaping
			// keeps quote or backslash characters in the extra from ending the JavaScript string.
			// A null extra stays null through escapeJsString, and String.format prints it as the
			// text null.
			view.loadUrl(String.format("javascript:driversInfo('%s')", escapeJsString(param)));
		}
	}

	private static String escapeJsString(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'))
				sb.append(c);
			else
				sb.append(String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}
	
	/**
	 * 日期选择
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDatePackerDialog(String string) {
		// tvDate is never added to the layout; it only serves as the view handed to showDateDialog
		// and is read back when the user confirms.
		final TextView tvDate = new TextView(InsureConfirmDriverActivity.this);
		// A longer value such as "yyyy-MM-dd HH:mm" is cut at the first space to keep only the
		// date part. Such a value must contain a space, or substring(0, -1) throws.
		if(string.length() > 10){
			string = string.substring(0, string.indexOf(" "));
		}
		
		Date date = null;
		// An empty string, which is what the link handler passes, opens the wheel on the current
		// day.
		if(StringUtil.isEmpty(string))
			date = Calendar.getInstance().getTime();
		else 
			date = DateUtil.string2Date(string, "yyyy-MM-dd");
		maxCal = Calendar.getInstance();
		minCal = Calendar.getInstance();
		maxCal.add(Calendar.YEAR, 100); //最大100年
		minCal.add(Calendar.YEAR, -100); //最小100年
		DateWheelView dateWheel = new DateWheelView(InsureConfirmDriverActivity.this, minCal, maxCal);
		dateWheel.setClick(new DateWheelView.Click() {
			@Override public void onCancel(View v) {}
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				web_insureConfirmDriver.loadUrl(String.format("javascript:savefirstDate('%s')", tvDate.getText().toString()));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dateWheel.showDateDialog(tvDate, date); 
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// These lifecycle overrides report each event to the NBS agent before delegating to super.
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
