/*
 * Lets the user submit a change request for their account details, with the typed text sent as the
 * account's remarks. On submit, the AccountInfo passed in the launching Intent under "Account"
 * gets the typed text as its remarks and is sent as a ModifyAccountBasickInfo request. Only a
 * successful reply chains into getUserBasicInfo, which refetches the account, stores it through
 * ActivityUtil.saveUserInfo and closes the screen. The lifecycle overrides report to the NBS
 * monitoring agent before delegating to the base class.
 */
package com.nortalor.insbuy.activity.me.certification;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqModifyAccountBasickInfo;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 描述：个人认证--身份认证
 */
@NBSInstrumented
public class AutonymActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	/**
	 * Input whose text becomes the account's remarks; it is bound in initViews and read in
	 * onClick.
	 */
	private EditText et_problem;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_autonym);
	}

	@Override
	protected void initViews() {
		super.initHead();
		// The header's right text is relabelled "提交" and coloured orange so it serves as the
		// submit button handled in onClick.
		super.initViewVisible(View.VISIBLE, View.GONE, View.GONE,
				View.VISIBLE, View.GONE, View.VISIBLE);
		txt_head_centre.setText("修改信息");
		txt_head_right.setText("提交");
		txt_head_right.setTextColor(getResources().getColor(R.color.color_font_orange));
		et_problem = (EditText) findViewById(R.id.et_idcard_problem);
	}

	@Override
	protected void initEvents() {
		// Only the header's right text gets a listener here; onClick routes clicks by view id.
		txt_head_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trace enter and exit bracket the whole switch, and every break path reaches the exit
		// call at the end.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.txt_head_right://提交
			// Empty input stops with a toast; the break skips the request but still reaches the
			// trace exit.
			if (et_problem.getText() == null || "".equals(et_problem.getText().toString())) {
				Toast("请输入修改的信息或原因");
				break;
			}
			ReqModifyAccountBasickInfo basick = new ReqModifyAccountBasickInfo();
			// The full account object from the Intent is sent back with only its remarks replaced
			// by the typed text.
			AccountInfo account  = (AccountInfo) getIntent().getSerializableExtra("Account");
			account.setRemarks(et_problem.getText().toString());
			basick.setAccountInfo(account);
			basick.setCmd("ModifyAccountBasickInfo");
			try {
				// runGet dispatches the request, with a progress text supplied through showMsg.
				CustomHttp.getInstance(AppConfig.ACCOUNT_URL,this,basick)
				.showMsg(true, "正在提交修改信息...", false)
				.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						// Success needs both a true result and a non-null payload; otherwise the
						// server error is shown, and a null error shows as the text "null".
						if(response.getResult() && response.getPayload()!=null){
							hintKbTwo();
							// The account is refetched only after a successful change, so the
							// locally saved info matches the server.
							getUserBasicInfo();
						}else{
							Toast(""+response.getError());
						}
					}
					@Override
					public void onFailure(String url, Object request,
							Throwable ex) {
						Toast("提交失败，请稍后重试");
					}
				}).runGet();
			} catch (Exception e) {
				// Exceptions from building or sending the request are only logged, and the screen
				// stays open.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 获取用户基本信息(账号)
	 * getUserBasicInfo
	 */
	private void getUserBasicInfo(){
		ReqGetUserBasicInfo reqGetUserBasicInfo = new ReqGetUserBasicInfo();
		// This fetches Constants.ACCOUNT, the globally held account, rather than the account from
		// the Intent.
		reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
		reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL,this,reqGetUserBasicInfo).showMsg(false, "", false)
			.setInterf(new CustomHttp.Callback() {
				@Override
				//获取基本信息[账号]
				public void onSuccess(String url, Res response) {
					// Every outcome closes the screen; user info is saved only when the payload
					// parses to a non-null AccountInfo.
					if(response.getResult() && response.getPayload()!=null){
						ResGetUserBasicInfo resGetUserBasicInfo = JsonUtil.obj2entity(response.getPayload(), ResGetUserBasicInfo.class);
							if(resGetUserBasicInfo.getAccountInfo()!=null){
								ActivityUtil.saveUserInfo(AutonymActivity.this, resGetUserBasicInfo.getAccountInfo());
								finish();
							}else{
								finish();
							}
					}else{
						finish();
					}
				}
				
				@Override
				public void onFailure(String url, Object request, Throwable ex) {
					finish();
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//关闭键盘事件
	@Override
	protected void hintKbTwo() {
		// The keyboard is hidden only when the input method is active and a focused view with a
		// window token exists.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()&&getCurrentFocus()!=null){
		if (getCurrentFocus().getWindowToken()!=null) { 
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),    
			InputMethodManager.HIDE_NOT_ALWAYS);
			} 
		}
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle hook notifies the NBS agent first and then calls super.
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
