package com.nortalor.insbuy.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.AppStart;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.me.AppGateway;
import com.nortalor.insbuy.activity.me.MeActivity;
import com.nortalor.insbuy.activity.me.nickname.NickNameActivity;
import com.nortalor.insbuy.activity.regist.RegistStepOneActivity;
import com.nortalor.insbuy.activity.regist.RegistSuccessActivity;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The account screens against the running gateway: registering from the login screen logs in and
 * the next start opens MainActivity; a wrong password shows the gateway's error; a nickname
 * changed from the profile reaches the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Test
	public void registerWithInvitationCodeLogsInAndIsRemembered() throws Exception {
		final AccountInfo inviter = AppGateway.account("邀请人", null, null);
		final String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_regist_phone, phone);
		login.findViewById(R.id.tv_icon_security).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return smsCode(phone) != null;
			}
		});
		text(login, R.id.et_regist_security_code, smsCode(phone));
		text(login, R.id.et_regist_invitation_code, inviter.getCellphone());
		login.findViewById(R.id.btn_next).performClick();

		RegistStepOneActivity stepOne = open(login, RegistStepOneActivity.class);
		text(stepOne, R.id.et_new_pwd, "secret1");
		text(stepOne, R.id.et_new_again_pwd, "secret1");
		stepOne.findViewById(R.id.btn_confirm).performClick();
		final RegistSuccessActivity success = (RegistSuccessActivity) await(stepOne, RegistSuccessActivity.class);
		await(success, MainActivity.class);

		AccountInfo stored = stored(Constants.ACCOUNT);
		assertEquals(phone, stored.getCellphone());
		assertEquals(inviter.getAccount(), stored.getParent());
		assertEquals(Constants.ACCOUNT, PreferenceUtil.getInstance(login, "user").getPrefString("useraccount", ""));
		// the next start opens MainActivity
		Constants.ACCOUNT = null;
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals(stored.getAccount(), Constants.ACCOUNT);
	}

	@Test
	public void wrongPasswordShowsTheGatewaysError() throws Exception {
		AccountInfo user = AppGateway.account("用户", null, null);
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "right12");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_login_phone, user.getCellphone());
		text(login, R.id.et_login_pwd, "wrong12");
		login.findViewById(R.id.btn_login).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void nicknameChangedInTheProfileReachesTheGateway() throws Exception {
		AccountInfo user = AppGateway.account("旧名", null, null);
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.tab_me_name).performClick();
		final NickNameActivity nickName = open(me, NickNameActivity.class);
		text(nickName, R.id.tv_nick_name, "新昵称");
		nickName.findViewById(R.id.txt_head_right).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return nickName.isFinishing();
			}
		});
		assertEquals("新昵称", stored(user.getAccount()).getNickname());
		assertEquals("新昵称", shadowOf(nickName).getResultIntent().getStringExtra("nick_name"));
	}

	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Builds the screen from's last started intent asks for. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Waits until from starts a screen of the type, then builds it. */
	private static Activity await(final Activity from, Class<? extends Activity> type) throws Exception {
		final Intent[] next = new Intent[1];
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = next[0] != null ? next[0] : shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		assertTrue(type != MainActivity.class || Constants.ACCOUNT != null);
		return type == MainActivity.class ? null : Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The SMS code the gateway's stand-in sent to the phone last. */
	private static String smsCode(String phone) throws Exception {
		return (String) ClassLoader.getSystemClassLoader().loadClass("com.telnedex.stubs.account.SmsOutbox")
				.getMethod("lastCode", String.class).invoke(null, phone);
	}

	/** The account as the gateway's account service keeps it. */
	private static AccountInfo stored(String account) throws Exception {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(AppGateway.call(AppGateway.ACCOUNTS, "getUserBasicInfo", account)), AccountInfo.class);
	}
}
