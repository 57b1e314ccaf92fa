/*
 * Runs the account screens of the app against the gateway that is started once for the class,
 * building each next screen from the intent the previous one started. Accounts and phone numbers
 * are made fresh for each test through AppGateway and nanoTime, and passwords are set on the
 * gateway directly. Results are read back from the gateway's account service with stored, from the
 * SMS outbox with smsCode, and from its MDR H2 database with mdr. Constants.ACCOUNT is shared
 * state: logIn and the start tests reset it to null, and await checks that it is set once
 * MainActivity opens.
 */
package com.nortalor.insbuy.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.fentero.datepicker.TypeDialog;
import com.fentero.datepicker.wheelview.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.AppStart;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.car.CarModeInfoActivity;
import com.nortalor.insbuy.activity.car.ProgrammeActivity;
import com.nortalor.insbuy.activity.car.QueryPriceCarActivity;
import com.nortalor.insbuy.activity.general.RegionSelectionActivity;
import com.nortalor.insbuy.activity.me.AppGateway;
import com.nortalor.insbuy.activity.me.MeActivity;
import com.nortalor.insbuy.activity.me.certification.CertificationActivity;
import com.nortalor.insbuy.activity.me.nickname.NickNameActivity;
import com.nortalor.insbuy.activity.me.phone.ChangePasswordActivity;
import com.nortalor.insbuy.activity.me.phone.GetNewPhoneNumActivity;
import com.nortalor.insbuy.activity.me.phone.GetPhoneSecurityCodeActivity;
import com.nortalor.insbuy.activity.regist.RegistStepOneActivity;
import com.nortalor.insbuy.activity.regist.RegistSuccessActivity;
import com.nortalor.insbuy.wxapi.WXEntryActivity;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.Gender;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/**
 * The account screens against the running gateway: register, log in (a wrong password shows the
 * gateway's error), WeChat first login, password recovery, profile, phone and password, real-name
 * certification, and the usage reports (MDR) of a session from the app's start.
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
		// Builds an 11-digit number: "137" plus nanoTime mod 10^8, zero-padded to 8 digits, so
		// 12345 gives "13700012345".
		final String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_regist_phone, phone);
		// Asks for the SMS code and waits until the gateway's outbox holds one for this phone.
		login.findViewById(R.id.tv_icon_security).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return smsCode(phone) != null;
			}
		});
		// Two spaces count as no code: the screen must toast and not move on.
		text(login, R.id.et_regist_security_code, "  ");
		login.findViewById(R.id.btn_next).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		text(login, R.id.et_regist_security_code, smsCode(phone));
		// The inviter's cellphone serves as the invitation code; the later getParent check proves
		// that it linked the new account to the inviter.
		text(login, R.id.et_regist_invitation_code, inviter.getCellphone());
		login.findViewById(R.id.btn_next).performClick();

		RegistStepOneActivity stepOne = open(login, RegistStepOneActivity.class);
		text(stepOne, R.id.et_new_pwd, "secret1");
		text(stepOne, R.id.et_new_again_pwd, "secret1");
		stepOne.findViewById(R.id.btn_confirm).performClick();
		// await returns the built success screen, which itself must then start MainActivity.
		final RegistSuccessActivity success = (RegistSuccessActivity) await(stepOne, RegistSuccessActivity.class);
		await(success, MainActivity.class);

		AccountInfo stored = stored(Constants.ACCOUNT);
		assertEquals(phone, stored.getCellphone());
		assertEquals(inviter.getAccount(), stored.getParent());
		// The login is remembered under useraccount in the "user" preferences.
		assertEquals(Constants.ACCOUNT, PreferenceUtil.getInstance(login, "user").getPrefString("useraccount", ""));
		// the next start opens MainActivity
		Constants.ACCOUNT = null;
		// With the account cleared, only what was remembered can lead AppStart to MainActivity and
		// put the same account back into Constants.ACCOUNT. Idling the looper for 2 s lets its
		// delayed start run.
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals(stored.getAccount(), Constants.ACCOUNT);
	}

	@Test
	public void successScreenLeftAtOnceLogsNobodyIn() throws Exception {
		AccountInfo user = AppGateway.account("早退", null, null);
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "pass123");
		Intent shown = new Intent().putExtra("phoneNum", user.getCellphone()).putExtra("passWord", "pass123");
		// The success screen gets the phone and password it would log in with, and is torn down
		// straight after setup.
		ActivityController<RegistSuccessActivity> success = Robolectric.buildActivity(RegistSuccessActivity.class, shown).setup();
		success.pause().stop().destroy();
		Intent next = null;
		// Polls for up to 80 rounds of 50 ms (4 s), idling the main looper each round, to give any
		// late login the chance to start a screen. None may appear.
		for (int i = 0; i < 80 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(success.get()).getNextStartedActivity();
		}
		assertEquals(null, next);
	}

	@Test
	public void wrongPasswordShowsTheGatewaysError() throws Exception {
		AccountInfo user = AppGateway.account("用户", null, null);
		// The real password differs from the typed one, so the login must fail.
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "right12");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_login_phone, user.getCellphone());
		text(login, R.id.et_login_pwd, "wrong12");
		login.findViewById(R.id.btn_login).performClick();
		// The toast must carry the gateway's own error text, and no screen may start.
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
		// The header's right button saves the nickname. The screen finishing marks the save, after
		// which both the gateway record and the result intent must hold the new name.
		nickName.findViewById(R.id.txt_head_right).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return nickName.isFinishing();
			}
		});
		assertEquals("新昵称", stored(user.getAccount()).getNickname());
		assertEquals("新昵称", shadowOf(nickName).getResultIntent().getStringExtra("nick_name"));
	}

	@Test
	public void wechatFirstLoginBindsAPhone() throws Exception {
		String phone = newPhone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installs a package under WeChat's name so the login screen finds WeChat present and
		// starts its request.
		shadowOf(login.getPackageManager()).installPackage(wechat);
		login.findViewById(R.id.tv_login_wechat).performClick();
		// This request carries the appId and type extras used below.
		Intent ask = shadowOf(login).getNextStartedActivity();
		// the user agrees in WeChat, which answers the app's wxapi entry with a one-time code
		HttpURLConnection agree = (HttpURLConnection) new URL(AppConfig.WECHAT_API_URL + "/connect/authorize").openConnection();
		agree.setDoOutput(true);
		agree.getOutputStream().write(("appid=" + ask.getStringExtra("appId") + "&nickname=" + URLEncoder.encode("微" + phone, "UTF-8")).getBytes("UTF-8"));
		String code = JsonParser.parseReader(new InputStreamReader(agree.getInputStream(), "UTF-8")).getAsJsonObject().get("code").getAsString();
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()
				.putExtra("type", ask.getIntExtra("type", 0)).putExtra("errCode", 0).putExtra("code", code)).setup().get();
		// The phone field appears once the code has been exchanged and no account is bound to it
		// yet.
		AppTests.await(() -> entry.findViewById(R.id.ll_wx_phone).getVisibility() == View.VISIBLE);
		text(entry, R.id.et_wx_phone, phone);
		entry.findViewById(R.id.btn_wx_next).performClick();
		OAuthCodeActivity bind = open(entry, OAuthCodeActivity.class);
		bind.findViewById(R.id.tv_icon_security).performClick();
		text(bind, R.id.et_securitycode, awaitCode(phone));
		bind.findViewById(R.id.btn_next).performClick();
		await(bind, MainActivity.class);
		AccountInfo stored = stored(Constants.ACCOUNT);
		assertEquals(phone, stored.getCellphone());
		// The nickname given at authorization becomes the new account's nickname.
		assertEquals("微" + phone, stored.getNickname());
	}

	@Test
	public void recoveredPasswordLogsIn() throws Exception {
		AccountInfo user = AppGateway.account("找回", null, null);
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "old123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_login_forget).performClick();
		FindBackPwdStepOneActivity one = open(login, FindBackPwdStepOneActivity.class);
		// Seven digits are too short: the screen toasts and sends no code.
		text(one, R.id.et_regist_phone, "1380000");
		one.findViewById(R.id.tv_icon_security).performClick();
		AppTests.await(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
		text(one, R.id.et_regist_phone, user.getCellphone());
		one.findViewById(R.id.tv_icon_security).performClick();
		text(one, R.id.et_regist_security_code, awaitCode(user.getCellphone()));
		one.findViewById(R.id.btn_next).performClick();
		FindBackPwdStepTwoActivity two = open(one, FindBackPwdStepTwoActivity.class);
		text(two, R.id.et_new_pwd, "new123");
		text(two, R.id.et_new_again_pwd, "new123");
		two.findViewById(R.id.btn_confirm).performClick();
		// The success screen leads to MainActivity; logging in again with the new password proves
		// the change reached the gateway.
		await(await(two, FindBackSuccessActivity.class), MainActivity.class);
		logIn(user.getCellphone(), "new123");
	}

	@Test
	public void profileSexBirthdayCareerRegionAndAvatar() throws Exception {
		AccountInfo user = AppGateway.account("资料", null, null);
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.tab_me_sex).performClick();
		TypeDialog sex = (TypeDialog) ShadowDialog.getLatestDialog();
		// Choosing index 1 and confirming must store Gender.Female on the gateway.
		sex.getOnFisish().onFinish(1);
		sex.findViewById(R.id.confirm).performClick();
		AppTests.await(() -> stored(user.getAccount()).getGender() == Gender.Female);

		me.findViewById(R.id.tab_me_age).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) date.findViewById(R.id.year);
		// Moves the year wheel 30 items back; the age label must then read "30".
		year.setCurrentItem(year.getCurrentItem() - 30);
		date.findViewById(R.id.confirm).performClick();
		AppTests.await(() -> "30".equals(((TextView) me.findViewById(R.id.tv_me_age)).getText().toString()));

		EditText work = (EditText) me.findViewById(R.id.tv_me_work);
		work.setText("理赔专员");
		// The Done action on the career field sends it, and it is stored as the user type name.
		work.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppTests.await(() -> "理赔专员".equals(stored(user.getAccount()).getUserTypeName()));

		me.findViewById(R.id.tab_me_city).performClick();
		// MeActivity starts the region screen for a result. The test builds that screen itself,
		// taps the first city and the first district if there are any, and hands the result back
		// by hand.
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		RegionSelectionActivity region = Robolectric.buildActivity(RegionSelectionActivity.class, pick).setup().get();
		GridView cities = (GridView) region.findViewById(R.id.gv_region_city);
		AppTests.await(() -> cities.getCount() > 0);
		cities.performItemClick(null, 0, 0);
		GridView districts = (GridView) region.findViewById(R.id.gv_region_district);
		if (districts.getCount() > 0) {
			districts.performItemClick(null, 0, 0);
		}
		AppTests.await(region::isFinishing);
		shadowOf(me).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		AccountInfo stored = stored(user.getAccount());
		// The city label begins with the province and city the gateway stored, joined by "-".
		assertTrue(((TextView) me.findViewById(R.id.tv_me_city)).getText().toString().startsWith(stored.getProvince() + "-" + stored.getCity()));

		// avatar: picked, uploaded to the image server, its number saved
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		me.findViewById(R.id.iv_me_head_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_photo).performClick();
		Uri picked = Uri.parse("content://media/external/images/7");
		shadowOf(me.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
		shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		// Done when the gateway has an image number and the upload dialog is closed; the same
		// number must also be kept under imgno in the "account" preferences.
		AppTests.await(() -> stored(user.getAccount()).getImgno() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(stored(user.getAccount()).getImgno(), PreferenceUtil.getInstance(me, "account").getPrefString("imgno", ""));
	}

	@Test
	public void newPhoneAndPasswordThenLogIn() throws Exception {
		AccountInfo user = AppGateway.account("换号", null, null);
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "old123");
		// Logs in first, so the phone change and password screens act for this account.
		logIn(user.getCellphone(), "old123");
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(R.id.tab_me_phone).performClick();
		GetNewPhoneNumActivity check = open(me, GetNewPhoneNumActivity.class);
		text(check, R.id.et_login_pwd, "old123");
		check.findViewById(R.id.btn_next).performClick();
		GetPhoneSecurityCodeActivity phone = open(check, GetPhoneSecurityCodeActivity.class);
		String newPhone = newPhone();
		text(phone, R.id.et_regist_phone, newPhone);
		phone.findViewById(R.id.tv_icon_security).performClick();
		// the code goes to the phone the account has now
		text(phone, R.id.et_regist_security_code, awaitCode(user.getCellphone()));
		phone.findViewById(R.id.btn_next).performClick();
		// Finishing means the number was changed; the final logIn with newPhone proves it.
		AppTests.await(phone::isFinishing);

		me.findViewById(R.id.tab_me_pwd).performClick();
		ChangePasswordActivity password = open(me, ChangePasswordActivity.class);
		text(password, R.id.et_used_pwd, "old123");
		text(password, R.id.et_new_pwd, "new456");
		text(password, R.id.et_new_again_pwd, "new456");
		password.findViewById(R.id.btn_confirm).performClick();
		AppTests.await(password::isFinishing);
		logIn(newPhone, "new456");
	}

	@Test
	public void certificationUploadsBothIdPhotos() throws Exception {
		AccountInfo user = AppGateway.account(null, null, null);
		// The fake media provider gives the inserted row a DATA path, and a PNG is written at that
		// path. The supplier opens a new stream on every read, because the same Uri is read once
		// for each ID side.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "id.png");
		Uri photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor cursor = media.query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png());
		shadowOf(media).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png()));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		CertificationActivity screen = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		text(screen, R.id.edit_me_certification_name, "王五");
		text(screen, R.id.edit_me_certification_idcard, "11010519491231002X");
		text(screen, R.id.edit_me_certification_date, "2036-01-01");
		// Does the same for the front and the back: open the picker, choose from photos, return
		// the Uri, then wait for that side's upload dialog to close.
		for (int side : new int[] { R.id.iv_me_certification_just, R.id.iv_me_certification_against }) {
			screen.findViewById(side).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_photo).performClick();
			shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
			Dialog uploading = ShadowDialog.getLatestDialog();
			AppTests.await(() -> !uploading.isShowing());
		}
		screen.findViewById(R.id.btn_me_certification_ok).performClick();
		// After the OK click, AppGateway.tap is given the text 确认 before the screen is expected to
		// finish.
		AppGateway.tap("确认");
		AppTests.await(screen::isFinishing);
		AccountInfo stored = stored(user.getAccount());
		assertEquals("1", stored.getAudit_status());
		// Two different photo numbers show that each side was uploaded on its own.
		assertTrue(!stored.getId_card_posit_no().equals(stored.getId_card_back_no()));
	}

	@Test
	public void usageFromTheStartIsReported() throws Exception {
		AccountInfo user = AppGateway.account("统计", null, null);
		AppGateway.call(AppGateway.ACCOUNTS, "setPassword", user.getAccount(), "mdr123");
		// Counts the startup rows first, so the wait below passes only on a new startup logged for
		// this session.
		int startups = mdr("SELECT id FROM log_startup").size();
		Constants.ACCOUNT = null;
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// With no account, AppStart must lead to the login screen after its 2 s delay.
		assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		logIn(user.getCellphone(), "mdr123");
		AppTests.await(() -> mdr("SELECT id FROM log_startup").size() > startups);

		Robolectric.buildActivity(QueryPriceCarActivity.class).setup();
		Robolectric.buildActivity(CarModeInfoActivity.class).setup();
		ActivityController<ProgrammeActivity> left = Robolectric.buildActivity(ProgrammeActivity.class).setup();
		// Idles 3 s so that the stay times have some length; ProgrammeActivity is then torn down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		left.pause().stop().destroy();
		String pages = "SELECT page_name FROM log_staytime WHERE account = ? ORDER BY id";
		// Three stay-time rows are expected for this account, in id order, matching the three
		// screens built.
		AppTests.await(() -> mdr(pages, user.getAccount()).size() == 3);
		assertEquals("[车辆查询, 车型确定, 方案]", mdr(pages, user.getAccount()).toString());
	}

	/** The first column of the rows of the gateway's MDR database (its H2 outside the sandbox). */
	private static List<String> mdr(String sql, String... args) throws Exception {
		List<String> rows = new ArrayList<String>();
		// Loads the driver through the system class loader rather than Robolectric's sandbox
		// loader, so it reaches the same in-memory database the gateway writes to.
		// DB_CLOSE_DELAY=-1 keeps that named database alive between connections.
		Driver h2 = (Driver) ClassLoader.getSystemClassLoader().loadClass("org.h2.Driver").getDeclaredConstructor().newInstance();
		try (Connection db = h2.connect("jdbc:h2:mem:mdr;DB_CLOSE_DELAY=-1;USER=sa", new Properties())) {
			PreparedStatement query = db.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				// JDBC parameters count from 1, so args[0] binds the first "?".
				query.setString(i + 1, args[i]);
			}
			ResultSet result = query.executeQuery();
			while (result.next()) {
				rows.add(result.getString(1));
			}
		}
		return rows;
	}

	/** Logs in on the login screen: MainActivity opens as the account of the phone. */
	private static void logIn(String phone, String password) throws Exception {
		// Clearing the account lets await prove that this login set it.
		Constants.ACCOUNT = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		text(login, R.id.et_login_phone, phone);
		text(login, R.id.et_login_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		await(login, MainActivity.class);
		assertEquals(phone, stored(Constants.ACCOUNT).getCellphone());
	}

	private static String newPhone() {
		// "136" plus 8 zero-padded digits of nanoTime, so it does not share the "137" prefix used
		// in the registration test.
		return "136" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	private static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A new 8x8 PNG is encoded on each call, so every caller gets its own bytes.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	private static String awaitCode(String phone) throws Exception {
		// Waits for the code, then reads it again, because the lambda's value cannot be returned.
		AppTests.await(() -> smsCode(phone) != null);
		return smsCode(phone);
	}

	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Builds the screen from's last started intent asks for. */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next start.
		// The assertion fails if it is for another screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Waits until from starts a screen of the type, then builds it. */
	private static Activity await(final Activity from, Class<? extends Activity> type) throws Exception {
		// A one-slot array lets the anonymous Callable keep the first intent it finds. A second
		// poll would take a later start off the queue, or none.
		final Intent[] next = new Intent[1];
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = next[0] != null ? next[0] : shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		assertTrue(type != MainActivity.class || Constants.ACCOUNT != null);
		// MainActivity is only checked, not built, and then null is returned; the check requires
		// Constants.ACCOUNT to be set once it opens.
		return type == MainActivity.class ? null : Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The SMS code the gateway's stand-in sent to the phone last. */
	private static String smsCode(String phone) throws Exception {
		// The outbox class is loaded by reflection through the system class loader, and lastCode
		// is called as a static method with the phone.
		return (String) ClassLoader.getSystemClassLoader().loadClass("com.telnedex.stubs.account.SmsOutbox")
				.getMethod("lastCode", String.class).invoke(null, phone);
	}

	/** The account as the gateway's account service keeps it. */
	private static AccountInfo stored(String account) throws Exception {
		Gson gson = new Gson();
		// A round trip through JSON turns whatever object the gateway returns into the test's
		// AccountInfo, field by field.
		return gson.fromJson(gson.toJson(AppGateway.call(AppGateway.ACCOUNTS, "getUserBasicInfo", account)), AccountInfo.class);
	}
}
