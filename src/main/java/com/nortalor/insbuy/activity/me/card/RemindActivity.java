/*
 * Lists the account's reminders, opens a detail screen on tap, and deletes a reminder after
 * confirmation on long press. getReqListAlert fetches up to 1000 alerts and rebuilds the adapter.
 * A long press remembers the row and starts a confirmation dialog activity, whose result leads to
 * getDelAlert. A successful delete also removes the linked calendar event, if there is one, and
 * reloads the list. The list field is shared by the click handlers and callbacks and stays null
 * until the first load succeeds.
 */
package com.nortalor.insbuy.activity.me.card;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.adapter.BusineRemindAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.account.api.AlertInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.request.ReqDelAlert;
import com.telnedex.mobile.account.request.ReqListAlert;
import com.telnedex.mobile.account.response.ResListAlert;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class RemindActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	/**
	 * Serves three roles: the request code, the dialog's "code" extra, and the result code that
	 * onActivityResult expects. A delete happens only when the finished activity returns exactly
	 * 881.
	 */
	public static final int DIALOGCODE = 881;

	private ListView list_remind = null;
	private BusineRemindAdapter adapter;
	private List<AlertInfo> list;
	// Position of the long-pressed reminder
	private int longPressedPosition;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_business_remind);
	}

	/**
	 * Checks resultCode rather than requestCode. A result of DIALOGCODE deletes the alert at
	 * longPressedPosition, and any other result leaves the list untouched.
	 */
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case DIALOGCODE:
			getDelAlert(list.get(longPressedPosition).getAlertID());
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		super.initViewTitle(R.string.me_team_remind);

		list_remind = (ListView) findViewById(R.id.list_remind);

		// A long press asks for confirmation instead of deleting directly. Returning true consumes
		// the long press.
		list_remind.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(RemindActivity.this, DialogIncludeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("clear", false);
				bundle.putBoolean("ok", false);
				bundle.putString("title", "\u63d0\u793a");
				bundle.putString("message", "\u662f\u5426\u786e\u8ba4\u5220\u9664\u8be5\u63d0\u9192\uff1f");
				bundle.putInt("code", DIALOGCODE);
				intent.putExtras(bundle);
				startActivityForResult(intent, DIALOGCODE);
				// Storing the position after launching the dialog works because the value is read
				// only later, when the result arrives in onActivityResult.
				longPressedPosition = arg2;
				return true;
			}
		});

		// The first load runs here, after the long-press listener exists.
		getReqListAlert();
	}

	@Override
	protected void initEvents() {
		// Passes owner, alert time and message under the keys "name", "time" and "message", which
		// RemindDDetailActivity reads back.
		list_remind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				Bundle bunder = new Bundle();
				bunder.putString("name", list.get(position).getCarowner());
				bunder.putString("time", list.get(position).getAlerttime());
				bunder.putString("message", list.get(position).getMessage());
				openActivity(RemindDDetailActivity.class, bunder);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * Sends command "DelAlert" for a single alert id to the business endpoint.
	 */
	private void getDelAlert(String alertID) {
		ReqDelAlert reqDelAlert = new ReqDelAlert();
		reqDelAlert.setCmd("DelAlert");
		reqDelAlert.setAlertID(alertID);

		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqDelAlert).showMsg(true, "\u6b63\u5728\u5220\u9664\u63d0\u9192...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						// Also remove the matching calendar event
						if (list.get(longPressedPosition).getAndriod_str() != null) {
							Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, list.get(longPressedPosition).getAndriod_str());
							getContentResolver().delete(deleteUri, null, null);
						}

						Toast("\u5220\u9664\u6210\u529f");
						// Reloading replaces list, so later positions match the rows on screen
						// again.
						getReqListAlert();
					} else {
						Toast(response.getError());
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
	 * Requests at most 1000 alerts for Constants.ACCOUNT, so any beyond that are never shown.
	 */
	private void getReqListAlert() {
		ReqListAlert reqListAlert = new ReqListAlert();
		reqListAlert.setAccount(Constants.ACCOUNT);
		reqListAlert.setCmd("ListAlert");
		reqListAlert.setSize(1000);
		try {
			CustomHttp.getInstance(AppConfig.BUSINES_URL, this, reqListAlert).showMsg(true, "\u6b63\u5728\u83b7\u53d6\u6570\u636e...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						// The payload is parsed into ResListAlert. On each success both list and
						// adapter are replaced rather than updated in place.
						ResListAlert resListAlert = JsonUtil.json2entity(response.getPayload().toString(), ResListAlert.class);
						list = resListAlert.getAlertInfos();
						adapter = new BusineRemindAdapter(RemindActivity.this, list);
						list_remind.setAdapter(adapter);
					} else {
						Toast(response.getError());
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

	@Override
	public void onPostCreate(Bundle bundle) {
		// Trace reporting comes before each super call, as in the other lifecycle overrides.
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
