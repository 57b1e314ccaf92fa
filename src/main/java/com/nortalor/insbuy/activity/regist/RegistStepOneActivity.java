/*
 * Collects the new password twice, checks it, and sends a "RegAccount" request to the account
 * gateway with the phone number, check code, invitation code and nickname carried in the Intent
 * from the previous screen. A successful reply opens either ShowingActivity or
 * RegistSuccessActivity, and both get the phone number and password so the next screen can log in.
 * loginIn and readAccountInfo form a second chain: login stores the account in the shared
 * Constants fields, then the basic-info request reads Constants.ACCOUNT back, saves the profile
 * and opens MainActivity.
 */
package com.nortalor.insbuy.activity.regist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.request.ReqRegAccount;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.telnedex.mobile.account.response.ResRegAccount;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 注册第二步
 */
@NBSInstrumented
public class RegistStepOneActivity extends BaseInsbuyActivity implements TraceFieldInterface {

	// 输入第一次密码
	EditText et_new_pwd;

	// 输入确认密码
	EditText et_new_again_pwd;

	// 确认按钮
	Button btn_confirm;
	/**
	 * Passed to MainActivity by readAccountInfo; nothing in this class puts values into it, so
	 * MainActivity gets an empty bundle from here.
	 */
	Bundle bundle = new Bundle();
	private String isShowing;
	private String phoneNum,securityCode,invitationCode,nickName;

	/**
	 * 布局
	 */
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_findpwd_regist_two);
		// getStringExtra returns null for a missing extra, and these values go into the
		// registration request unchanged, so a missing extra is sent as null.
		phoneNum=getIntent().getStringExtra("phoneNum");
		securityCode=getIntent().getStringExtra("securityCode");
		invitationCode=getIntent().getStringExtra("invitationCode");
		nickName=getIntent().getStringExtra("nickName");
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.regist);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_again_pwd = (EditText) findViewById(R.id.et_new_again_pwd);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// The hints and button text set here replace the layout's own texts so the screen reads as
		// a registration form.
		et_new_pwd.setHint(getResources().getString(R.string.pwd));
		et_new_again_pwd.setHint(getResources().getString(R.string.confirmpwd));
		btn_confirm.setText(getResources().getString(R.string.regist));
	}

	/**
	 * 注册事件
	 */
	@Override
	protected void initEvents() {
		btn_confirm.setOnClickListener(this);
	}
	
	/**
	 * 点击事件：校验密码并提交注册
	 */
	@Override
	public void onClick(View v) {
		// Opens the click trace; the matching exit at the end is still reached because every case
		// leaves the switch with break, never return.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		// 确定按钮
		case R.id.btn_confirm:
			// 密码不能为空
			if (StringUtil.isEmpty(et_new_pwd.getText().toString())) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				et_new_pwd.requestFocus();
				break;
			}
			// 新密码不能为空
			if (StringUtil.isEmpty(et_new_again_pwd.getText().toString())) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
				et_new_again_pwd.requestFocus();
				break;
			}
			// 密码小于6位数
			if (et_new_pwd.getText().toString().length() < 6) {
				Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
				et_new_pwd.requestFocus();
				break;
			}
			// 新密码不能小于6位数
			if (et_new_again_pwd.getText().toString().length() < 6) {
				Toast.makeText(this, "新密码不能小于6位", Toast.LENGTH_SHORT).show();
				et_new_again_pwd.requestFocus();
				break;
			}
			// 两次的密码不一致
			if (!et_new_pwd.getText().toString()
					.equals(et_new_again_pwd.getText().toString())) {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				et_new_again_pwd.requestFocus();
				break;
			} 
			
			//注册接口
			ReqRegAccount regInfo = new ReqRegAccount();
			// The partner code comes from the "user" preferences and is set only when non-empty,
			// so an empty stored value leaves the request field unset.
			String partnerCode=PreferenceUtil.getInstance(AppContext.getInstance(),"user").getPrefString("partnercode","");
			if(!TextUtils.isEmpty(partnerCode)){
				regInfo.setPartnerCode(partnerCode);
			}
			regInfo.setCellphone(phoneNum);
			regInfo.setCheckcode(securityCode);
			regInfo.setParent(invitationCode);
			regInfo.setNickName(nickName);
			// Taken from the confirm field, which equals the first field after the check above.
			regInfo.setPassword(et_new_again_pwd.getText().toString());
			regInfo.setCmd("RegAccount");
			try {
				// runGet sends the request and the reply arrives in the callback below. An
				// exception thrown while building or sending it is only printed, so the user sees
				// no message in that case.
				CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, regInfo).showMsg(true,getResources().getString(R.string.registing), false).setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						// Both a true result and a non-null payload are needed; a true result with
						// a null payload falls to the else branch and shows getError().
						if(response.getResult()&&response.getPayload()!=null){
							ResRegAccount resRegAccount=JsonUtil.json2entity(response.getPayload().toString(), ResRegAccount.class);
							Bundle info=new Bundle();
							// The server's isShow flag picks the next screen.
							// RegistSuccessActivity also gets "title" and "result", which it puts
							// in its header and result text.
							if(resRegAccount.getIsShow()){
								info.putString("content", resRegAccount.getContent());
								info.putString("phoneNum", phoneNum);
								info.putString("passWord", et_new_again_pwd.getText().toString());
								openActivity(ShowingActivity.class,info);
							}else{
								info.putString("title", "注册");
								info.putString("result", "注册成功");
								info.putString("phoneNum", phoneNum);
								info.putString("passWord", et_new_again_pwd.getText().toString());
								openActivity(RegistSuccessActivity.class,info);
							}
						}else{
							Toast.makeText(RegistStepOneActivity.this, response.getError(), Toast.LENGTH_LONG).show();;
						}
					}

					@Override
					public void onFailure(String url, Object response, Throwable ex) {
						// Any transport failure shows the same fixed message, whatever the cause.
						Toast.makeText(RegistStepOneActivity.this, "注册失败，请检查网络后重试", Toast.LENGTH_LONG).show();
					}
				}).runGet();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	
	/**
	 * 自动登录
	 * @param phoneNum
	 * @param passWord
	 */
	private void loginIn(final String phoneNum, final String passWord) {
		// On a successful reply it stores the account and password in Constants and saves the
		// phone number as "userName". It then calls readAccountInfo, which depends on
		// Constants.ACCOUNT having just been set.
		ReqLoginByCellphone loginInfo=new ReqLoginByCellphone();
		loginInfo.setCellphone(phoneNum);
		loginInfo.setPasswd(passWord);
		loginInfo.setCmd("LoginByCellphone");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, loginInfo).showMsg(true,getResources().getString(R.string.melogining), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult()){
						// A successful result with no payload still continues, so
						// Constants.ACCOUNT keeps whatever value it held before.
						if(response.getPayload()!=null){
							ResLoginByCellphone loginReturn=JsonUtil.obj2entity(response.getPayload().toString(), ResLoginByCellphone.class);
							Constants.ACCOUNT=loginReturn.getAccountInfo().getAccount();
							Constants.PARTNER=loginReturn.getAccountInfo().getAccount();
						}
						Constants.PASSWORD=passWord;
						PreferenceUtil.getInstance(RegistStepOneActivity.this, "user").setPrefString("userName", phoneNum);
						readAccountInfo();
					}else{
						Toast.makeText(RegistStepOneActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(String url, Object response,Throwable ex) {
				}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取用户信息
	 */
	@SuppressLint("SimpleDateFormat")
	public void readAccountInfo(){
		ReqGetUserBasicInfo reqGetUserBasicInfo=new ReqGetUserBasicInfo();
		// Reads Constants.ACCOUNT, so this must run after a login has set it.
		reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
		reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqGetUserBasicInfo).showMsg(false,getResources().getString(R.string.reading), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult()){
						if(response.getPayload()!=null){
							ResGetUserBasicInfo resGetUserBasicInfo=JsonUtil.json2entity(response.getPayload().toString(),ResGetUserBasicInfo.class);
							ActivityUtil.saveUserInfo(RegistStepOneActivity.this, resGetUserBasicInfo.getAccountInfo());
						}
						// Success, error and failure all open MainActivity; the profile is saved
						// only when the reply carries a payload.
						openActivity(MainActivity.class, bundle);
					}else{
						openActivity(MainActivity.class, bundle);
					}
				}
					
					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						openActivity(MainActivity.class, bundle);
					}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPostCreate(Bundle bundle) {
		// The monitoring hooks in these lifecycle overrides run before the superclass call.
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
