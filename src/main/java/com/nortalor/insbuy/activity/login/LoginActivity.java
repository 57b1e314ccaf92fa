/*
 * Shows login and registration as two tabbed pages of a ViewPager, linked to the tab strip. On
 * creation it marks the app's WeChat-login state as "login", reports a startup event and stamps
 * the start time. initEvents then caches the server's activity list in preferences. Invitation
 * codes arrive through onActivityResult or a "result" intent extra, and both reach the
 * registration page at index 1. A successful registration flag sends the user back to the login
 * tab on resume, and two back presses within two seconds exit the app.
 */
package com.nortalor.insbuy.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.login.LoginFragment;
import com.nortalor.insbuy.fragment.login.RegistFragment;
import com.nortalor.insbuy.util.MdrUtil;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.AppManager;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.DateUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.activity.request.ReqListActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 * 登陆页面Activity
 * 
 */
@NBSInstrumented
public class LoginActivity extends BaseInsbuyActivity implements TraceFieldInterface {
	private HeadAdaper headAdaper = null;
	ViewPager vp_login_regist;
	/**
	 * Filled only by initViewPager, so the get(1) casts in onActivityResult and onResume rely on
	 * initViews having run first.
	 */
	ArrayList<Fragment> fragments;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择结果回调
		switch (resultCode) {
			// Any OK result, whatever its requestCode, is treated as a scanned invitation code and
			// its "code" extra goes to the registration page.
			case RESULT_OK:
				((RegistFragment) fragments.get(1)).setInvitationCode(data.getStringExtra("code"));
				break;
			default:
				break;
		}
	}

	@Override
	protected void contentView() {
		this.setContentView(R.layout.layout_login_main);
		application.getApp().setIsWechatLogin("login");
		MdrUtil mdrUtil = new MdrUtil(this,"ReportStartup", "", "");
		mdrUtil.recordMdr();//上报开机启动信息
		Constants.STARTTIME = "";
		// Overwrites the shared Constants.STARTTIME with the moment this screen was created.
		Constants.STARTTIME = DateUtil.getNow();
		Log.e("---进入时间---",DateUtil.getNow());

	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent in onResume would keep returning the first launch intent and
		// miss a newly delivered "result" extra.
		setIntent(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The app-wide success flag is reset after use, so the switch to the login tab and the
		// form clearing happen once per success; otherwise a "result" extra fills the invitation
		// code.
		if (application.getApp().isSuccess()){
			vp_login_regist.setCurrentItem(0);
			((RegistFragment) fragments.get(1)).clearEdit();
			application.getApp().setSuccess(false);
		}else if (getIntent() != null && getIntent().getStringExtra("result") != null){
			((RegistFragment)fragments.get(1)).setInvitationCode(getIntent().getStringExtra("result"));
		}
	}
	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.INVISIBLE, View.INVISIBLE, View.VISIBLE,
				View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
		initViewTitle(R.string.login_title_login_regist);

		vp_login_regist = (ViewPager) this.findViewById(R.id.vp_login_regist);
		initViewPager();//初始化ViewPager
	}

	@Override
	protected void initEvents() {
		getActivityList();
	}

	/**
	 * 初始化 viewpager数据
	 */
	private void initViewPager() {
		// The order is load-bearing: index 0 is login and index 1 is registration. It matches the
		// TITLES and the casts on get(1).
		fragments = new ArrayList<>();

		fragments.add(new LoginFragment());
		fragments.add(new RegistFragment());
		// The adapter serves the prebuilt fragments rather than creating new pages.
		headAdaper = new HeadAdaper(this.getSupportFragmentManager());
		vp_login_regist.setAdapter(headAdaper);
		// 将标签栏与ViewPager关联起来
		psts_head.setViewPager(vp_login_regist);
		psts_head.setVisibility(View.VISIBLE);
		tr_content.setVisibility(View.GONE);
	}

	/**
	 * Page titles come from TITLES and pages from the outer fragments list, indexed by the same
	 * position.
	 */
	class HeadAdaper extends FragmentPagerAdapter {
		// 新建一个常量
		private final String[] TITLES = new String[] { "登录","注册" };

		public HeadAdaper(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position stays within 0 to 1 because getCount bounds it.
			return TITLES[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The page count comes from the titles, so TITLES and fragments must keep the same
			// length.
			return TITLES.length;
		}

	}
	/**
	 * With 0 here, the first back press always falls in the toast branch.
	 */
	private long exitTime = 0;
	@Override
	public void onBackPressed() {
		//点击两次退出应用
		ExitApp();
	}
	public void ExitApp() {
		// A press at t shows the toast and stores t, a second press at t+1500 ms exits, and one at
		// t+2500 ms shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// finish closes this screen, and AppManager's ExitApp is then asked to end the app.
			AppManager.getAppManager().ExitApp(this);
		}
	}
	/**
	 * Requests the activity list silently and stores the payload string under "activityList" in
	 * the "activity" preferences; a failure or empty payload leaves any earlier cached value as it
	 * is.
	 */
	private void getActivityList(){

		ReqListActivity data = new ReqListActivity();
		data.setCmd("ListActivity");
		try {
			CustomHttp.getInstance(AppConfig.ACTIVITYS_URL, this, data)
					.showMsg(false, "", false)
					.setInterf(new CustomHttp.Callback() {
						@Override
						public void onSuccess(String url, Res data) {
							if (data.getResult() && data.getPayload() != null) {
								PreferenceUtil.getInstance(LoginActivity.this,
										"activity").setPrefString("activityList",data.getPayload().toString());
							}
						}

						@Override
						public void onFailure(String url, Object data, Throwable err) {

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
