/*
 * Binds a WeChat account to a phone number by SMS verification, with an optional invitation code.
 * The WeChat data, account and phone number come from the launching intent in contentView. Tapping
 * the security label starts a countdown thread and requests a code for that phone, WeChat openid
 * and account, and the scan icon opens the QR scanner, whose result fills the invitation field.
 * The next button checks the inputs and calls bindWechat. On success it saves the account globally
 * and in preferences, closes this screen plus two AppManager finishActivity calls, saves the user
 * info and opens MainActivity.
 */
package com.nortalor.insbuy.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.me.phone.SecurityThread;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.model.OAuthWeChatResult;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqCheckCodeBycellphone;
import com.telnedex.mobile.account.request.ReqRegAccountWechat;
import com.telnedex.mobile.account.response.ResRegAccountWechat;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zbar.lib.CaptureActivity;

/**
 * 微信绑定第三方页面Activity
 * 
 */
@NBSInstrumented
public class OAuthCodeActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	private TextView tv_icon_security = null;
	private Button btn_next = null;
	private EditText et_securitycode = null;
	/**
	 * wechatInfo and accountInfo are read from intent extras and dereferenced in checkSecurityCode
	 * and bindWechat, so the caller must supply both.
	 */
	private OAuthWeChatResult wechatInfo=null;
	private AccountInfo accountInfo=null;
	private String phoneNo="";
	/**
	 * Replaced on each tap of the security label; the previous thread's i is set to 0 before a new
	 * one starts.
	 */
	SecurityThread securityThread;
	View iv_code;

	private EditText et_regist_invitation_code;
	@Override
	protected void contentView() {
		this.setContentView(R.layout.layout_oauth_code);

		wechatInfo = (OAuthWeChatResult) getIntent().getSerializableExtra("wechatinfo");
		accountInfo= (AccountInfo) getIntent().getSerializableExtra("accountinfo");
		// phoneNo falls back to "" when the "phone" key is absent, but getExtras must not return
		// null.
		phoneNo=getIntent().getExtras().getString("phone","");
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
				View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		txt_head_centre.setText("绑定手机号");
		tv_icon_security = (TextView) this
				.findViewById(R.id.tv_icon_security);
		et_securitycode = (EditText) this.findViewById(R.id.et_securitycode);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		iv_code =findViewById(R.id.iv_code);
		et_regist_invitation_code = (EditText) this.findViewById(R.id.et_regist_invitation_code);
	}

	@Override
	protected void initEvents() {
		tv_icon_security.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		iv_code.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every exit from this method, including the early returns, must call onClickEventExit to
		// pair with this enter call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.iv_code:
				Intent openCameraIntent = new Intent(OAuthCodeActivity.this,
						CaptureActivity.class);
				openCameraIntent.putExtra("title","邀请码扫描");
				// Request code 111 is not checked in onActivityResult, which acts on resultCode
				// alone.
				startActivityForResult(openCameraIntent, 111);
				break;
			case R.id.tv_icon_security:
				if (securityThread != null)
					securityThread.i = 0;
				securityThread = new SecurityThread(
						tv_icon_security,
						getResources().getColor(R.color.color_font_orange),
						getResources().getColor(R.color.color_font_gray));
				securityThread.start();
				// The countdown and the code request both run on every tap.
				checkSecurityCode();
				break;
			case R.id.btn_next:
				// A blank or whitespace-only verification code stops the bind before any request
				// is made.
				if (StringUtil.isEmpty(et_securitycode.getText().toString().trim())) {
					this.Toast("请输入验证码");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!StringUtil.isEmpty(et_regist_invitation_code.getText().toString().trim())){
					// A non-empty invitation code must have a trimmed length of 10, 11, 15 or 18;
					// for example, 12 characters is rejected with a toast, while an empty field
					// binds with "".
					if (et_regist_invitation_code.getText().toString().trim().length() != 11
							&& et_regist_invitation_code.getText().toString().trim().length() != 10
							&& et_regist_invitation_code.getText().toString().trim().length() != 15
							&& et_regist_invitation_code.getText().toString().trim().length() != 18){
						Toast.makeText(this,"邀请码不正确",Toast.LENGTH_SHORT).show();
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					bindWechat(et_regist_invitation_code.getText().toString().trim());
				}else{
					bindWechat("");
				}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择结果回调
		switch (resultCode) {
			case RESULT_OK:
				// Fills the invitation field from the scanner's "code" extra; the user can still
				// edit it before pressing next.
				et_regist_invitation_code.setText(data.getStringExtra("code"));
				break;
			default:
				break;
		}
	}
	/**
	 * Sends CheckCodeWechat as a GET to the account URL with a progress message; each outcome
	 * shows a toast.
	 */
	private void checkSecurityCode() {
		ReqCheckCodeBycellphone data = new ReqCheckCodeBycellphone();
		data.setCmd("CheckCodeWechat");
		data.setCellphone(phoneNo);
		data.setWechat_openid(wechatInfo.getOpenid());
		data.setAccount(accountInfo.getAccount());
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, data)
					.showMsg(true, getResources().getString(R.string.checkcode), false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res data) {
							// A code counts as sent only with a true result and a non-null
							// payload. Otherwise the server's error text is shown, and onFailure
							// shows a message too.
							if (data.getResult()&&data.getPayload()!= null) {
								Toast("验证码已发送至您手机，请查看");
							} else {
								Toast(data.getError());
							}
						}
						@Override
						public void onFailure(String url, Object data, Throwable err) {
							Toast("获取验证码失败，请重试");
						}
					}).runGet();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parent is the invitation code or "". The partner code from the "user" preferences is sent
	 * only when it is non-empty.
	 */
	private void bindWechat(String parent) {
		ReqRegAccountWechat data = new ReqRegAccountWechat();
		String partnerCode=PreferenceUtil.getInstance(AppContext.getInstance(),
				"user").getPrefString("partnercode","");
		if (!TextUtils.isEmpty(partnerCode)) {
			data.setPartnerCode(partnerCode);
		}
		data.setCmd("RegAccountWechat");
		data.setCellphone(phoneNo);
		data.setWechat_openid(wechatInfo.getOpenid());
		data.setParent(parent);
		data.setCheckcode(et_securitycode.getText().toString());
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, data)
					.showMsg(true, "信息绑定中...", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res data) {
							if (data.getResult()&&data.getPayload()!= null) {
								ResRegAccountWechat reswechat = JsonUtil
										.json2entity(data.getPayload().toString(),
												ResRegAccountWechat.class);
								// The returned account number becomes both the global
								// Constants.ACCOUNT and the "useraccount" preference.
								Constants.ACCOUNT=reswechat.getAccountInfo().getAccount();
								PreferenceUtil.getInstance(OAuthCodeActivity.this,"user").
										setPrefString("useraccount", reswechat.getAccountInfo().getAccount());
								// What the two no-argument finishActivity calls close depends on
								// AppManager's activity stack at that moment.
								finish();
								AppManager.getAppManager().finishActivity();
								AppManager.getAppManager().finishActivity();
								// The phone number is set on accountInfo before it is saved, so
								// the stored user info includes the bound phone.
								accountInfo.setCellphone(phoneNo);
								ActivityUtil.saveUserInfo(OAuthCodeActivity.this, accountInfo);

								Bundle bundle = new Bundle();
								// MainActivity receives "goto" set to "here".
								bundle.putString("goto", "here");
								openActivity(MainActivity.class, bundle);
							} else {
								// A false result and a null payload give the same message as a
								// network failure.
								Toast("信息绑定失败...");
							}
						}

						@Override
						public void onFailure(String url, Object data, Throwable err) {
							Toast("信息绑定失败...");
						}
					}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// Each lifecycle override reports to the NBS agent before calling the superclass.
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
