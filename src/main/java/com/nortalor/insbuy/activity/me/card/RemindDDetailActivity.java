/*
 * Read-only screen showing one reminder's name, time and message, taken from the intent extras
 * that RemindActivity's item click writes. initViews binds the three text views, copies the extras
 * into fields and calls initDate to display them. Nothing is fetched or edited here.
 */
package com.nortalor.insbuy.activity.me.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RemindDDetailActivity extends BaseInsbuyActivity implements View.OnClickListener, TraceFieldInterface {

	public RemindDDetailActivity() {
		super();
	}

	private String name;
	private String time;
	private String message;

	private TextView remind_name, remind_time, remind_message;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_business_remind_detail);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		super.initViewTitle(R.string.me_team_remind_detail);

		remind_name = (TextView) findViewById(R.id.remind_name);
		remind_time = (TextView) findViewById(R.id.remind_time);
		remind_message = (TextView) findViewById(R.id.remind_message);
		// The keys must match those RemindActivity puts in the bundle, and a missing extra yields
		// null.
		name = getIntent().getStringExtra("name");
		time = getIntent().getStringExtra("time");
		message = getIntent().getStringExtra("message");
		initDate();
	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Must run after both the views and the fields are assigned, which initViews ensures by
	 * calling it last.
	 */
	private void initDate() {
		remind_name.setText(name);
		remind_time.setText(time);
		remind_message.setText(message);
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Reports the lifecycle event to the tracing agent before delegating to the base class.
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
