/*
 * Lists feedback entries fetched from AppConfig.MESSAGE_URL with a ListFeedback command and shows
 * them through MyFeedBackAdapter. Tapping an entry opens FeedBackServiceActivity with that entry's
 * back_no, and the header's right button opens FeedBackActivity with flag "add". The list is
 * fetched once from initViews and again in onRestart, so it reflects changes made on the screens
 * this one opens. The lifecycle overrides report each stage to the NBS trace engine before calling
 * super.
 */
package com.nortalor.insbuy.activity.feedback;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.adapter.MyFeedBackAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.message.api.FeedbackInfo;
import com.telnedex.mobile.message.request.ReqListFeedback;
import com.telnedex.mobile.message.response.ResListFeedback;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyFeedBackActivity extends BaseInsbuyActivity implements
		AdapterView.OnItemClickListener, TraceFieldInterface {

	/**
	 * Assigned in initViews, and initEvents registers the item listener on it, so initViews must
	 * run before initEvents.
	 */
	private ListView lv_myfeedback;

	/**
	 * 用户反馈信息
	 */
	private List<FeedbackInfo> feedbackInfosList = new ArrayList<FeedbackInfo>();

	@Override
	protected void contentView() {
		setContentView(R.layout.activity_myfeedback);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		txt_head_centre.setText("我的意见");
		// +图标
		Drawable icon_jia = getResources().getDrawable(R.drawable.icon_jia);
		// Bounds from the drawable's minimum size are needed because setCompoundDrawables does not
		// draw a drawable whose bounds are empty.
		icon_jia.setBounds(0, 0, icon_jia.getMinimumWidth(),
				icon_jia.getMinimumHeight());
		txt_head_right.setCompoundDrawables(icon_jia, null, null, null);
		// Moves the button 20 pixels left of its laid-out position.
		txt_head_right.setTranslationX(-20);

		lv_myfeedback = (ListView) findViewById(R.id.lv_myfeedback);

		// The fetch starts only after lv_myfeedback is found, since the success callback sets its
		// adapter.
		initData();
	}

	@Override
	protected void initEvents() {
		lv_myfeedback.setOnItemClickListener(this);
		txt_head_right.setOnClickListener(this);
	}

	/**
	 * 初始化用户反馈信息
	 */
	private void initData() {
		ReqListFeedback reqListFeedback = new ReqListFeedback();
		// Only the command is set, so the request carries no back_no or other filter.
		reqListFeedback.setCmd("ListFeedback");
		try {
			CustomHttp
					.getInstance(AppConfig.MESSAGE_URL, this, reqListFeedback)
					.showMsg(true, getResources().getString(R.string.geting),
							false).setInterf(new CustomHttp.Callback() {

						@Override
						public void onSuccess(String url, Res response) {
							// A reply is parsed only when the result is successful and a payload
							// is present; anything else leaves the current list in place.
							if (response.getResult()
									&& null != response.getPayload()) {
								ResListFeedback resListFeedback = JsonUtil
										.json2entity(response.getPayload()
												.toString(),
												ResListFeedback.class);
								// If the server returns a null list, the previous list and adapter
								// are kept, so onItemClick still indexes the list that is shown.
								if (resListFeedback.getlInfos() != null) {
									// The field and the adapter share this one list, so an item
									// position from the ListView indexes feedbackInfosList
									// directly.
									feedbackInfosList = resListFeedback
											.getlInfos();
									MyFeedBackAdapter myFeedBackAdapter = new MyFeedBackAdapter(
											MyFeedBackActivity.this,
											feedbackInfosList);
									lv_myfeedback.setAdapter(myFeedBackAdapter);
								}

							}
						}

						// Failures are ignored and the previous list stays on screen.
						@Override
						public void onFailure(String url, Object request,
								Throwable ex) {

						}
					}).runGet();

		} catch (Exception e) {
			// Exceptions from building or sending the request are only printed.
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Bundle bundle2 = new Bundle();
		// The position comes from the adapter built on feedbackInfosList, so tapping the third row
		// reads index 2 and passes its back_no on. FeedBackServiceActivity then reads that value
		// with getStringExtra("back_no").
		bundle2.putString("back_no", feedbackInfosList.get(position)
				.getBack_no());
		openActivity(FeedBackServiceActivity.class, bundle2);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// super.onClick runs first so the base class can handle its own header views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			Bundle bundle1 = new Bundle();
			// This screen passes flag "add", while FeedBackServiceActivity passes back_no instead,
			// so FeedBackActivity receives one or the other depending on which screen opened it.
			bundle1.putString("flag", "add");
			openActivity(FeedBackActivity.class, bundle1);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches again after returning from a stopped state, for example when FeedBackActivity or
		// FeedBackServiceActivity closes.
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
		// Each lifecycle override hands the class name to the trace agent before calling super.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

}
