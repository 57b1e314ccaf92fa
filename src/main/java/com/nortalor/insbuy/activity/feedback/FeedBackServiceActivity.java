/*
 * Shows the questions and answers tied to one back_no taken from the launching Intent. They are
 * fetched from AppConfig.MESSAGE_URL with a ListQuesMessage command and bound to a ListView
 * through MyFeedBackServiceAdapter. initViews sets up the header and the list and starts the first
 * fetch, initEvents wires the header's right button and the list, and onRestart fetches again when
 * the screen comes back into view. The right header button passes the same back_no on to
 * FeedBackActivity. The lifecycle overrides report each stage to the NBS trace engine before
 * calling super.
 */
package com.nortalor.insbuy.activity.feedback;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.MyFeedBackServiceAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.message.api.QusetionMessageInfo;
import com.telnedex.mobile.message.request.ReqListQuesMessage;
import com.telnedex.mobile.message.response.ResListQuesMessage;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FeedBackServiceActivity extends BaseInsbuyActivity implements
		AdapterView.OnItemClickListener, TraceFieldInterface {

	/**
	 * Assigned in initViews, and both initEvents and the success callback use it, so initViews has
	 * to run before either of them.
	 */
	private ListView lv_exchange;

	/**
	 * 问题和答案集合
	 */
	private List<QusetionMessageInfo> qusetionMessageInfoList = new ArrayList<QusetionMessageInfo>();

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_exchange);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);

		txt_head_centre.setText("保单问题");

		// The icon's bounds are set from its own minimum size because setCompoundDrawables draws
		// nothing for a drawable whose bounds are empty.
		Drawable icon_jia = getResources().getDrawable(R.drawable.icon_jia);
		icon_jia.setBounds(0, 0, icon_jia.getMinimumWidth(),
				icon_jia.getMinimumHeight());
		txt_head_right.setCompoundDrawables(icon_jia, null, null, null);
		// Shifts the header's right button 20 pixels left of its laid-out position.
		txt_head_right.setTranslationX(-20);

		lv_exchange = (ListView) findViewById(R.id.lv_exchange);

		// The first fetch starts only after lv_exchange is found, since the success callback sets
		// the adapter on it.
		initData();
	}

	@Override
	protected void initEvents() {
		txt_head_right.setOnClickListener(this);

		lv_exchange.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap is only reported to the trace engine, and tapping a row opens nothing.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// super.onClick runs first so the base class can handle its own header views; only
		// txt_head_right is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			Bundle bundle = new Bundle();
			// The back_no from this screen's Intent is forwarded unchanged, so FeedBackActivity
			// receives the same value used to load this list.
			bundle.putString("back_no", getIntent().getStringExtra("back_no"));
			openActivity(FeedBackActivity.class, bundle);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		ReqListQuesMessage reqListQuesMessage = new ReqListQuesMessage();
		// If the launching Intent has no back_no extra, this value is null and is sent as is.
		reqListQuesMessage.setBack_no(getIntent().getStringExtra("back_no"));
		reqListQuesMessage.setCmd("ListQuesMessage");
		try {
			// The request goes out through runGet with a progress message taken from
			// R.string.geting, and the reply is handled in the callback below.
			CustomHttp
					.getInstance(AppConfig.MESSAGE_URL, this,
							reqListQuesMessage)
					.showMsg(true, getResources().getString(R.string.geting),
							false).setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							// A reply is parsed only when the result is successful and a payload
							// is present; otherwise the list and its adapter stay as they were.
							if (response.getResult()
									&& null != response.getPayload()) {
								ResListQuesMessage resListQuesMessage = JsonUtil
										.json2entity(response.getPayload()
												.toString(),
												ResListQuesMessage.class);
								// The whole list is replaced and a fresh adapter is built each
								// time, so a refresh from onRestart shows only the latest server
								// data.
								qusetionMessageInfoList = resListQuesMessage
										.getListQues();
								MyFeedBackServiceAdapter myFeedBackAdapter = new MyFeedBackServiceAdapter(
										FeedBackServiceActivity.this,
										qusetionMessageInfoList);
								lv_exchange.setAdapter(myFeedBackAdapter);

							}
						}

						// Failures are ignored, and whatever list was shown before stays on
						// screen.
						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();

		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are only printed.
			e.printStackTrace();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches again whenever the activity returns from being stopped, for instance after
		// coming back from FeedBackActivity, so new entries appear.
		initData();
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
		// Start and stop are reported to NBSApplicationStateMonitor under the class name, before
		// super runs.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
