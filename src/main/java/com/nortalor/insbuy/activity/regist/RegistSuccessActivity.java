/*
 * Shows the registration result, slides the content up from the bottom, and after two seconds logs
 * in automatically with the phone number and password passed in the Intent. A one-shot Timer fires
 * on its own thread and posts a message to a Handler, so loginIn runs on the UI thread. A
 * successful login stores the account in Constants, and readAccountInfo reads it back. Every
 * outcome of that read opens MainActivity and closes both this screen and RegistStepOneActivity.
 * onDestroy stops the timer and clears pending messages, so a login never starts after the screen
 * is gone.
 */
package com.nortalor.insbuy.activity.regist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.util.ActivityUtil;
import com.nortalor.insbuy.util.AnimUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.account.request.ReqGetUserBasicInfo;
import com.telnedex.mobile.account.request.ReqLoginByCellphone;
import com.telnedex.mobile.account.response.ResGetUserBasicInfo;
import com.telnedex.mobile.account.response.ResLoginByCellphone;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册成功页面
 */
@NBSInstrumented
public class RegistSuccessActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	
	// 操作结果
	private TextView txt_operation_result = null;
	/**
	 * The handler puts "goto" = "here" into it before logging in, and it is then passed to
	 * MainActivity.
	 */
	private Bundle bundle = new Bundle();

	/**
	 * 布局
	 */
	@Override
	protected void contentView() {
		setContentView(R.layout.layout_operate_succeed);
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.find_back_pwd);
		txt_operation_result = (TextView) findViewById(R.id.txt_operation_result);
		if(getIntent()!=null){
			// "title" and "result" are supplied by RegistStepOneActivity; if either is missing,
			// the view is given null text.
			txt_head_centre.setText(getIntent().getStringExtra("title"));
			txt_operation_result.setText(getIntent().getStringExtra("result"));
		}
		application.getApp().setSuccess(true);
	}

	/**
	 * 注册事件
	 */
	@Override
	protected void initEvents() {
		//从屏幕底部移入
		AnimUtil.translationYAnim(findViewById(R.id.ll_success_view), 1500, getResources().getDisplayMetrics().heightPixels, 0f);
		//两秒后自动登录
		timer.schedule(timerTask,2000);
		
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this activity, the
	 * main thread, so the login request and its dialog start on the UI thread rather than the
	 * timer's thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override 
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        bundle.putString("goto", "here");
			// The phone number and password come from the extras RegistStepOneActivity put in the
			// Intent.
			loginIn(getIntent().getStringExtra("phoneNum"), getIntent().getStringExtra("passWord"));
	    }
	};
	
	Timer timer=new Timer();
	/**
	 * The task runs once after the 2000 ms delay. It cancels the timer first so the timer thread
	 * ends, then hands off to the handler.
	 */
	TimerTask timerTask=new TimerTask() {
		public void run() {
			timer.cancel();
			Message message = handler.obtainMessage();
			handler.sendMessage(message);
		}
	};
	
	/**
	 * 读取用户信息
	 */
	@SuppressLint("SimpleDateFormat")
	public void readAccountInfo(){
		ReqGetUserBasicInfo reqGetUserBasicInfo=new ReqGetUserBasicInfo();
		// Uses the Constants.ACCOUNT that loginIn set just before calling this method.
		reqGetUserBasicInfo.setAccount(Constants.ACCOUNT);
		reqGetUserBasicInfo.setCmd("GetUserBasicInfo");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, reqGetUserBasicInfo).showMsg(false,getResources().getString(R.string.reading), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult()){
						if(response.getPayload()!=null){
							ResGetUserBasicInfo resGetUserBasicInfo=JsonUtil.json2entity(response.getPayload().toString(),ResGetUserBasicInfo.class);
							ActivityUtil.saveUserInfo(RegistSuccessActivity.this, resGetUserBasicInfo.getAccountInfo());
						}
						// All three outcomes do the same thing: open MainActivity, remove
						// RegistStepOneActivity through AppManager, and finish this activity. The
						// profile is saved only on a successful reply that has a payload.
						openActivity(MainActivity.class, bundle);
						AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
						finish();
					}else{
						openActivity(MainActivity.class, bundle);
						AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
						finish();
					}
				}
					
					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						openActivity(MainActivity.class, bundle);
						AppManager.getAppManager().finishActivity(RegistStepOneActivity.class);
						finish();
					}
			}).runGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 自动登录
	 * @param phoneNum
	 * @param passWord
	 */
	private void loginIn(final String phoneNum, final String passWord) {
		// A successful reply stores the account and its parent in Constants, saves the password,
		// and writes the phone number and account to the "user" preferences before reading the
		// profile.
		ReqLoginByCellphone loginInfo=new ReqLoginByCellphone();
		loginInfo.setCellphone(phoneNum);
		loginInfo.setPasswd(passWord);
		loginInfo.setCmd("LoginByCellphone");
		try {
			CustomHttp.getInstance(AppConfig.ACCOUNT_URL, this, loginInfo).showMsg(true,getResources().getString(R.string.melogining), false).setInterf(new CustomHttp.Callback() {
				@Override
				public void onSuccess(String url, Res response) {
					if(response.getResult()){
						// With a null payload, Constants.ACCOUNT keeps its earlier value, and that
						// value is what gets saved as "useraccount".
						if(response.getPayload()!=null){
							ResLoginByCellphone loginReturn=JsonUtil.obj2entity(response.getPayload().toString(), ResLoginByCellphone.class);
							Constants.ACCOUNT=loginReturn.getAccountInfo().getAccount();
							Constants.PARTNER=loginReturn.getAccountInfo().getParent();
						}
						Constants.PASSWORD=passWord;
						PreferenceUtil.getInstance(RegistSuccessActivity.this, "user").setPrefString("userName", phoneNum);
						PreferenceUtil.getInstance(RegistSuccessActivity.this, "user").setPrefString("useraccount", Constants.ACCOUNT);
						readAccountInfo();
					}else{
						Toast.makeText(RegistSuccessActivity.this, response.getError(), Toast.LENGTH_SHORT).show();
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

	@Override
	public void onPostCreate(Bundle bundle) {
		// These lifecycle hooks report to the monitoring agent before calling the superclass.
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

	@Override
	public void onDestroy() {
		// Cancelling the timer and removing all handler messages stops an automatic login that is
		// still pending when the activity is destroyed.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
