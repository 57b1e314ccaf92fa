/*
 * Tests the team screens against the gateway. team() makes an owner and two members whose parent
 * is the owner, and records today's performance for each (150050 and 50000) in the owner's group.
 * It then signs the owner in, and groupInfo reads group fields back through the gateway as JSON.
 * Tests cover MyTeamActivity's ranking pager and rename dialog, the members WebView page and its
 * search, and joining a parent by phone after a rejected scan. A downline registered from the team
 * tab must reach the week's ranking once its order lands. send posts JSON to gateway URLs and
 * fails on an unsuccessful reply, while smsCode reads codes from the stub outbox.
 */
package com.nortalor.insbuy.activity.me.team;

import static com.nortalor.insbuy.AppTests.await;
import static com.nortalor.insbuy.activity.me.AppGateway.ACCOUNTS;
import static com.nortalor.insbuy.activity.me.AppGateway.GROUPS;
import static com.nortalor.insbuy.activity.me.AppGateway.account;
import static com.nortalor.insbuy.activity.me.AppGateway.call;
import static com.nortalor.insbuy.activity.me.AppGateway.inDialog;
import static com.nortalor.insbuy.activity.me.AppGateway.shown;
import static com.nortalor.insbuy.activity.me.AppGateway.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.invite.InviteCodeActivity;
import com.telnedex.common.DateFormat;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.group.api.PerformanceStaInfo;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** An account with two invited members sees its team, rankings and members' page; a third joins by phone. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

	/**
	 * The team leader; team() ends by signing it in, and each test acts as it unless it switches.
	 */
	private AccountInfo owner;
	/**
	 * The member with the larger performance, expected first in every ranking.
	 */
	private AccountInfo one;

	@Before
	public void team() throws Exception {
		owner = account("王队长", null, null);
		// account() gives both members the owner as parent, which makes them the owner's team.
		one = account("李一", owner.getAccount(), null);
		AccountInfo two = account("张二", owner.getAccount(), null);
		// The group number is needed to record performance in the owner's group.
		String groupNo = groupInfo("group_no");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 150050 against 50000, both dated today, puts one ahead in the week, month and year
		// rankings alike.
		call(GROUPS, "updatePerformanceSta", groupNo, one.getAccount(), "O-" + one.getAccount(), today, 150050, 1, null);
		call(GROUPS, "updatePerformanceSta", groupNo, two.getAccount(), "O-" + two.getAccount(), today, 50000, 1, null);
		Constants.ACCOUNT = owner.getAccount();
	}

	private String groupInfo(String field) throws Exception {
		// The group is looked up by the owner's account alone, with null for the first and third
		// arguments; the reply is read as a JSON tree.
		Object info = call(GROUPS, "getGroupInfo", null, owner.getAccount(), null);
		return new Gson().toJsonTree(info).getAsJsonObject().get(field).getAsString();
	}

	@Test
	public void myTeamRankingsAndRename() throws Exception {
		final MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
		final ViewPager pager = (ViewPager) team.findViewById(R.id.viewpager);
		await(() -> pager.getAdapter() != null);
		// The count covers the two invited members.
		assertTrue(((TextView) team.findViewById(R.id.txt_number)).getText().toString().startsWith("团队成员2人"));
		int[] lists = { R.id.list_week, R.id.list_month, R.id.list_year };
		for (int i = 0; i < lists.length; i++) {
			pager.setCurrentItem(i);
			// Idling the main looper lets the page's list be built after the page change.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			ListView list = (ListView) team.findViewById(lists[i]);
			// Both members appear in every period, since their performance is dated today.
			assertEquals(2, list.getAdapter().getCount());
			assertEquals("李一", ((PerformanceStaInfo) list.getAdapter().getItem(0)).getNickname());
		}

		team.findViewById(R.id.txt_team_name).performClick();
		inDialog(EditText.class).setText("飞虎队");
		tap("确定");
		// The title changes only after the gateway answers; groupInfo then confirms the new name
		// reached the group.
		await(() -> "飞虎队".equals(((TextView) team.findViewById(R.id.txt_team_name)).getText().toString()));
		assertEquals("飞虎队", groupInfo("nickname"));
	}

	@Test
	public void membersPageAndSearch() throws Exception {
		final TeamMessageActivity page = Robolectric.buildActivity(TeamMessageActivity.class).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.web_team_message);
		// The page URL is loaded asynchronously and must carry the owner's account.
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/group/groupmember?account=" + owner.getAccount()));

		page.findViewById(R.id.txt_head_right).performClick();
		EditText search = inDialog(EditText.class);
		search.setText("李");
		// The search action makes the page run a javascript call with the typed text in quotes.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("javascript:searchGroupmember('李')", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void joinParentByPhone() throws Exception {
		AccountInfo newcomer = account("赵三", null, null);
		JoinPartnerActivity join = Robolectric.buildActivity(JoinPartnerActivity.class).setup().get();
		Intent scanned = new Intent().putExtra("code", "12345");
		join.findViewById(R.id.btn_join_other).performClick();
		// The scan result carrying the code 12345 goes back to the intent the join button started,
		// and the join screen rejects it with a toast.
		shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK, scanned);
		assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast());

		((EditText) join.findViewById(R.id.et_num)).setText(owner.getCellphone());
		join.findViewById(R.id.btn_join).performClick();
		await(() -> "关联上级成功".equals(ShadowToast.getTextOfLatestToast()));
		Object stored = call(ACCOUNTS, "findByAccount", newcomer.getAccount());
		assertEquals(owner.getAccount(), new Gson().toJsonTree(stored).getAsJsonObject().get("parent").getAsString());
		// Three members: the two from team() plus the newcomer.
		assertEquals("3", groupInfo("members"));
	}

	@Test
	public void inviteCodeAndDownlineJoinsTeamAndRankings() throws Exception {
		// my invitation QR code carries my phone
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "account").setPrefString("cellphone", owner.getCellphone());
		// The invite screen encodes the phone from the "account" preferences as a QR bitmap;
		// decoding its pixels must give the same phone back.
		InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		Bitmap code = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.img_team_code)).getDrawable()).getBitmap();
		int w = code.getWidth(), h = code.getHeight();
		int[] px = new int[w * h];
		code.getPixels(px, 0, w, 0, 0, w, h);
		// RGBLuminanceSource takes the ARGB ints from getPixels, and HybridBinarizer thresholds
		// them for QRCodeReader.
		assertEquals(owner.getCellphone(), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());

		// a downline registered for me on the team's 帮注册 tab
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "user").setPrefString("userName", owner.getCellphone());
		MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
		final ViewPager pager = (ViewPager) team.findViewById(R.id.viewpager);
		await(() -> pager.getAdapter() != null);
		pager.setCurrentItem(4);
		// 136 plus eight digits of nanoTime gives a phone unlikely to match an earlier account,
		// since findByCellphone below takes the first match.
		final String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
		((EditText) team.findViewById(R.id.et_regist_phonef)).setText(phone);
		team.findViewById(R.id.tv_icon_securityf).performClick();
		// Requesting the code makes the stub outbox record it; await polls until a code exists for
		// this phone.
		await(() -> smsCode(phone) != null);
		((EditText) team.findViewById(R.id.et_regist_security_codef)).setText(smsCode(phone));
		((EditText) team.findViewById(R.id.et_regist_nicknamef)).setText("钱四");
		team.findViewById(R.id.btn_nextf).performClick();
		await(() -> shown("确定") != null);
		tap("确定");
		// Confirming restarts MyTeamActivity, and the stored member must have the owner as parent.
		assertEquals(MyTeamActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
		JsonObject member = new Gson().toJsonTree(((List<?>) call(ACCOUNTS, "findByCellphone", phone)).get(0)).getAsJsonObject();
		assertEquals(owner.getAccount(), member.get("parent").getAsString());

		// its order lands (/basic tells it in its inbox): it shows in my team and my week's ranking
		Constants.ACCOUNT = member.get("account").getAsString();
		// Cover starts tomorrow, in the format convent_yyyyMMdd produces.
		String start = DateFormat.convent_yyyyMMdd(new Date(System.currentTimeMillis() + 86400000L));
		String car = "'licenseNo':'鲁A12345','frameNo':'LSVAB2BJ5CN123456'";
		// VehicleModel gives businessNo, Quotation gives quoteNo, and Insure needs both to give
		// orderNo, so the three calls must run in this order.
		String businessNo = send(AppConfig.BASIC_URL, "{'cmd':'VehicleModel'," + car + "}").get("businessNo").getAsString();
		String quoteNo = send(AppConfig.BASIC_URL, "{'cmd':'Quotation','partnerCode':'CAIC','areaCode':'370100','quoteTimes':'1','quoteDate':'" + DateFormat.convent_yyyyMMdd(new Date()) + "','startDateBI':'" + start
				+ "','startDateCI':'" + start + "','carInfo':{" + car + ",'engineNo':'CKT123456','enrollDate':'2019-05-20','modelCode':'DZAAHD0001',"
				+ "'purchasePrice':139900,'seatCount':5},'ownerInfo':{'carOwner':'张三'},'insuredInfoList':[],'kindList':[{'kindCode':'BZ'},{'kindCode':'A'}]}").get("quoteNo").getAsString();
		// person ends with a closing brace, so each insured entry closes itself; the three entries
		// differ only in insuredFlag.
		String person = "'insuredName':'张三','identifyType':'01','identifyNumber':'370102198001011237'}";
		String orderNo = send(AppConfig.BASIC_URL, "{'cmd':'Insure','quoteNo':'" + quoteNo + "','areaCode':'370100','businessNo':'" + businessNo
				+ "','userTicket':0,'insuredList':[{'insuredFlag':'1000000'," + person + ",{'insuredFlag':'0100000'," + person + ",{'insuredFlag':'0010000'," + person + "]}")
				.get("orderNo").getAsString();
		// The order is landed by calling BasicMgr directly; the member's inbox must then hold the
		// success message with that order number.
		AppTests.call("com.telnedex.mobile.basic.BasicMgr", "procReqLand", "com.telnedex.mobile.basic.request.ReqLand", "{\"cartype\":\"car\",\"orderNo\":\"" + orderNo + "\"}");
		assertTrue(send(AppConfig.MESSAGE_URL, "{'cmd':'ListMessage'}").toString().contains("【成功投保】您已成功投保订单号" + orderNo));
		// Switching back to the owner makes the team screen show the owner's team.
		Constants.ACCOUNT = owner.getAccount();
		final MyTeamActivity again = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
		await(() -> ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter() != null);
		assertTrue(((TextView) again.findViewById(R.id.txt_number)).getText().toString().startsWith("团队成员3人"));
		// The new member's landed order puts it in the week list beside the two from team().
		assertEquals(3, ((ListView) again.findViewById(R.id.list_week)).getAdapter().getCount());
		// The team screen keeps the week ranking JSON in the "team" preferences.
		assertTrue(PreferenceUtil.getInstance(again, "team").getPrefString("week", "").contains("\"nickname\":\"钱四\""));
	}

	private static JsonObject send(String url, String json) throws Exception {
		// Single quotes become double quotes so that JSON can be written inline; an apostrophe
		// inside a value would be turned into a quote too.
		com.telnedex.common.gateway.Res res = AppTests.send(url, JsonParser.parseString(json.replace('\'', '"')));
		// An unsuccessful reply fails the test, with the reply's error as the message.
		assertTrue(res.getError(), res.getResult());
		return (JsonObject) res.getPayload();
	}

	private static String smsCode(String phone) throws Exception {
		// The stub outbox is loaded through the system class loader, and its static lastCode is
		// invoked with a null target.
		return (String) ClassLoader.getSystemClassLoader().loadClass("com.telnedex.stubs.account.SmsOutbox")
				.getMethod("lastCode", String.class).invoke(null, phone);
	}
}
