/*
 * Lets the user edit the nickname of the account passed in the launching intent, and bind a WeChat
 * number if the account has none yet, with level and phone shown alongside. onResume fills the
 * four fields from the "account" extra. The header's right-hand text triggers onClick, which
 * always sends a nickname change and sends a bind request only while the WeChat field is enabled.
 * Each success callback writes the submitted value to the "account" preferences, and a rejected
 * result shows the server error as a toast.
 */
package com.nortalor.insbuy.activity.me.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.StringUtil;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqBindWechat_no;
import com.telnedex.mobile.account.request.ReqModiNickname;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EditActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	/**
	 * The input fields are bound in initViews, and onResume and both save methods assume that has
	 * already happened.
	 */
	private EditText edit_nikename = null;
	private EditText edit_level = null;
	private EditText edit_webchatno = null;
	private EditText edit_phone = null;

	public EditActivity() {
		super();
	}

	/**
	 * Read from the intent in onResume and replaced on every resume.
	 */
	private AccountInfo accountInfo = null;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_business_edit);
	}

	@Override
	protected void initViews() {
		super.initHead();
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		txt_head_right.setText("\u4fdd\u5b58");
		txt_head_centre.setText("\u7f16\u8f91");
		txt_head_right.setTextColor(getResources().getColor(R.color.color_font_orange));

		edit_nikename = (EditText) findViewById(R.id.edit_nikename);
		edit_level = (EditText) findViewById(R.id.edit_level);
		edit_webchatno = (EditText) findViewById(R.id.edit_webchatno);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
	}

	@Override
	protected void initEvents() {
		// Only the header's right-hand text gets a listener here, and its clicks reach onClick
		// below.
		txt_head_right.setOnClickListener(this);
	}

	/**
	 * Runs on every resume, so all fields are reset from the intent extra each time and text typed
	 * before the screen was left is replaced. The launching intent must carry a Serializable
	 * AccountInfo under the key "account".
	 */
	protected void onResume() {
		super.onResume();
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("account");
		edit_nikename.setText(accountInfo.getNickname());
		edit_nikename.requestFocus();
		// Puts the cursor after the prefilled nickname; a five-character name puts it at index 5.
		edit_nikename.setSelection(edit_nikename.getText().toString().length());
		// The numeric level is turned into a string before StringUtil.getLevel produces the text
		// shown.
		edit_level.setText(StringUtil.getLevel(String.valueOf(accountInfo.getLevel())));
		edit_webchatno.setText(accountInfo.getWechat_no());
		edit_phone.setText(accountInfo.getCellphone());
		// A WeChat number can only be bound once
		edit_webchatno.setEnabled((com.telnedex.library.util.StringUtil.isEmpty(accountInfo.getWechat_no())));

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right:
			hideKeyborad();
			saveNikeName();
			// The enabled state set in onResume doubles as the "not yet bound" flag, so an account
			// that already has a WeChat number never sends a bind request.
			if (edit_webchatno.isEnabled()) {
				saveWechatno();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Sends the field's current text as the WeChat number with command "BindWechatno" to the
	 * account endpoint, showing a progress message while the request runs.
	 */
	private void saveWechatno() {
		ReqBindWechat_no wechatNo = new ReqBindWechat_no();
		wechatNo.setBindWechat_no(edit_webchatno.getText().toString());
		wechatNo.setCmd("BindWechatno");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, wechatNo).showMsg(true, "\u6b63\u5728\u4fee\u6539\u5fae\u4fe1\u53f7...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					// Success needs both a true result and a non-null payload. The stored
					// "wechatno" value is the field's text read again when the response arrives.
					if (response.getResult() && response.getPayload() != null) {
						PreferenceUtil.getInstance(EditActivity.this, "account").setPrefString("wechatno", edit_webchatno.getText().toString());
					} else {
						Toast(response.getError());
					}
				}

				@Override
				public void onFailure(String url, Object request, Throwable ex) {

				}

			}).runGet();
		} catch (Exception e) {
			// Exceptions raised while building or starting the request are only printed, and the
			// user sees no message.
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same pattern as saveWechatno, but also sets the global Constants.ACCOUNT and
	 * uses command "ModiNickname". On success it stores the text under the "nickname" preference.
	 */
	private void saveNikeName() {
		ReqModiNickname reqnickname = new ReqModiNickname();
		reqnickname.setAccount(Constants.ACCOUNT);
		reqnickname.setCmd("ModiNickname");
		reqnickname.setNickname(edit_nikename.getText().toString());
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqnickname).showMsg(true, "\u6b63\u5728\u4fee\u6539\u6635\u79f0...", false).setInterf(new CustomHttp.Callback() {

				@Override
				public void onSuccess(String url, Res response) {
					if (response.getResult() && response.getPayload() != null) {
						PreferenceUtil.getInstance(EditActivity.this, "account").setPrefString("nickname", edit_nikename.getText().toString());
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
		// Each lifecycle override reports the event to the tracing agent before delegating to the
		// base class.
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
