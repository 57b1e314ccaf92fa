/*
 * Robolectric tests start AppStart, read the activity it launches, and build that screen to check
 * its layout. With nothing saved the next screen is LoginActivity; with a saved user and account
 * it is MainActivity. The gateway is started once for the class, because the main-screen test
 * sends a real SyncTime request through AppTests.send and waits for its Res. start idles the
 * looper for two seconds and then requires AppStart to be finishing, so a test fails if AppStart
 * has not routed by then.
 */
package com.nortalor.insbuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.activity.AppStart;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.login.LoginActivity;
import com.nortalor.insbuy.activity.me.mywallet.WalletActivity;
import com.nortalor.insbuy.fragment.login.LoginFragment;
import com.nortalor.insbuy.util.ActivityUtil;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.Gender;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start under Robolectric against the running gateway: AppStart routes to LoginActivity
 * or, with a saved login, to MainActivity, whose entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void gateway() {
		// Runs once before any test of the class; the SyncTime request in the second test needs
		// the gateway up and gateway.url set.
		AppTests.gateway();
	}

	/** Starts the app as the launcher does and returns the screen AppStart opens. */
	private static Intent start() {
		AppStart appStart = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// If AppStart is still running, it has not launched a next screen within those two
		// seconds.
		assertTrue(appStart.isFinishing());
		return shadowOf(appStart).getNextStartedActivity();
	}

	@Test
	public void loggedOutStartsOnLogin() {
		Intent next = start();
		// With no user saved, AppStart routes to login.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) login.findViewById(R.id.vp_login_regist);
		// The pager holds two pages, and the first fragment the manager holds is the login one.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(login.getSupportFragmentManager().getFragments().get(0) instanceof LoginFragment);
		assertNotNull(login.findViewById(R.id.btn_login));
		assertEquals(View.VISIBLE, login.findViewById(R.id.psts_head).getVisibility());
	}

	@Test
	public void savedLoginStartsOnMainAndItsEntriesOpenTheirScreens() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AccountInfo info = new AccountInfo();
		info.setAccount("A100");
		info.setCellphone("13800000000");
		info.setGender(Gender.Male);
		info.setLevel(AccountLevel.Level0);
		// Both the saved user info and the account under useraccount in the "user" preferences are
		// written before start; with them, AppStart routes to MainActivity and Constants.ACCOUNT
		// becomes A100, as asserted below.
		ActivityUtil.saveUserInfo(app, info);
		PreferenceUtil.getInstance(app, "user").setPrefString("useraccount", "A100");

		Intent next = start();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A100", Constants.ACCOUNT);

		// With goto set to "here", the home section is what shows after setup, as the next assert
		// checks.
		next.putExtra("goto", "here");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		MainActivity main = controller.get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.sv_main_home).getVisibility());
		// The controller delivers this intent to the running activity's onNewIntent; goto
		// "qianbao" makes it start WalletActivity.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra("goto", "qianbao"));
		assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The helper tab brings up the helper section and its web view.
		main.findViewById(R.id.tv_tab_helper).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_main_helper).getVisibility());
		assertNotNull(main.findViewById(R.id.wv_helper));

		// a request of the app reaches the gateway and its Res comes back to the callback
		Parameter sync = new Parameter();
		sync.setCmd("SyncTime");
		// Sent as Constants.ACCOUNT, now A100. send keeps running the main looper until the
		// callback has filled in the Res, and fails if the request fails.
		Res res = AppTests.send(AppConfig.ACTIVITYS_URL, sync);
		assertEquals("SyncTime", res.getCmd());
		assertTrue(res.getPayload().toString().contains("\"time\""));

		// every entry opens a screen of the manifest
		int[] sections = {R.id.ll_main_home, R.id.ll_main_me};
		for (int section : sections) {
			LinearLayout entries = (LinearLayout) main.findViewById(section);
			for (int i = 0; i < entries.getChildCount(); i++) {
				entries.getChildAt(i).performClick();
				// getNextStartedActivity takes the intent off the queue, so each click is checked
				// against the intent it started.
				Intent opened = shadowOf(main).getNextStartedActivity();
				// The entry's text is the assert message, so a failure names the entry whose
				// screen the manifest cannot resolve.
				assertNotNull(((TextView) entries.getChildAt(i)).getText().toString(),
						main.getPackageManager().resolveActivity(opened, 0));
			}
		}
	}
}
