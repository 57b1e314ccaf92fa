/*
 * Shows the bundled Protocol.html in a WebView under the about_agreement title. AboutActivity
 * opens this screen when its protocol link is tapped. The lifecycle overrides report to the NBS
 * monitoring agent.
 */
package com.nortalor.insbuy.activity.assist;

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
public class AgreementActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private WebView wv_abuot;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_assist_about_agreement);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.INVISIBLE,
				View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		super.initViewTitle(R.string.about_agreement);
		wv_abuot = (WebView) findViewById(R.id.wv_about_agreement);
		// No client or JavaScript setting is applied here, so the page renders with default
		// WebView settings.
		wv_abuot.loadUrl("file:///android_asset/Protocol.html");
	}

	@Override
	protected void initEvents() {
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle override notifies the NBS engine, keyed by class name, before delegating
		// to super.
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
