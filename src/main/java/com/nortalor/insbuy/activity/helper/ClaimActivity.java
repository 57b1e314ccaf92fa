/*
 * Shows a static page in a WebView, loaded from the app's assets as lipeifuwu.html, under the
 * header title R.string.tv_lpfw. The WebView is found in initViews and loaded in initEvents, so
 * that order is required. The lifecycle overrides report each stage to the NBS trace engine before
 * calling super.
 */
package com.nortalor.insbuy.activity.helper;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ClaimActivity extends BaseInsbuyActivity implements
		TraceFieldInterface {

	private WebView wv_claim;

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_claim);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		initViewTitle(R.string.tv_lpfw);

		// Must be assigned here, before initEvents calls loadUrl on it.
		wv_claim = (WebView) findViewById(R.id.wv_claim);
	}

	@Override
	protected void initEvents() {
		wv_claim.loadUrl("file:///android_asset/lipeifuwu.html");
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
		// Start and stop are reported under the class name before super runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
