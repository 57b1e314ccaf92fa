/*
 * Checks the order lists, the order detail and the claims screens against the gateway. Each test
 * makes its orders with direct gateway or HTTP calls under a fresh account, then builds the
 * screens and waits for their lists to load. Helpers find a row by order number, tap it or its
 * delete button, and open the status and insurer filter popups. tapped takes the next intent a
 * screen starts. Accident orders are also bought through the form the accident page posts, then
 * landed with a payment notice. The claims test opens each insurer's page and rechecks the helper
 * tab's list.
 */
package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.me.AppGateway;
import com.nortalor.insbuy.activity.claims.ClaimsActivity;
import com.nortalor.insbuy.activity.claims.ClaimsContentActivity;
import com.nortalor.insbuy.activity.claims.FinalClaimsActivity;
import com.nortalor.insbuy.fragment.mynormalbusiness.CarBusinessAccidentInsuranceFragment;
import com.nortalor.insbuy.fragment.mynormalbusiness.CarNormalBusinessFragment;
import com.nortalor.insbuy.noninsurance.AccidentInsuranceInformationActivity;
import com.telnedex.common.DateFormat;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Partner;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.YeePayNotice;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.Callable;

/** My car orders, my accident-insurance orders and the insurers' claim pages, against the gateway. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * One person's fields without braces, spliced into each insured entry; callers add the braces
	 * and any insuredFlag.
	 */
	private static final String PERSON = "\"insuredName\":\"张三\",\"identifyType\":\"01\",\"identifyNumber\":\"370102198001011237\",\"mobile\":\"13800000002\"";

	@BeforeClass
	public static void gateway() {
		// Runs once for the class, before the per-test logins.
		AppTests.gateway();
	}

	@Before
	public void login() {
		// A new account per test keeps each list limited to the orders that test made; it is
		// stored as the user's useraccount pref.
		Constants.ACCOUNT = "ao" + Long.toString(System.nanoTime(), 36);
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "user").setPrefString("useraccount", Constants.ACCOUNT);
	}

	@Test
	public void carOrdersFilteredOpenedAndDeleted() throws Exception {
		// payable starts tomorrow at CPIC and stays unpaid; issued, at CAIC, is landed below;
		// lapsed starts today, so its cover has begun.
		String payable = order("CPIC", 1), issued = order("CAIC", 1), lapsed = order("CAIC", 0);
		// procReqLand is called by class and method name to land the order as if paid, which puts
		// it under 已完成.
		AppTests.call("com.telnedex.mobile.basic.BasicMgr", "procReqLand", "com.telnedex.mobile.basic.request.ReqLand",
				"{\"cartype\":\"car\",\"orderNo\":\"" + issued + "\"}");
		MyBusinessActivity2 screen = Robolectric.buildActivity(MyBusinessActivity2.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.id_listview);
		awaitRows(list, 3);
		// 已完成 leaves only issued, 待支付 leaves payable and lapsed, and 全部 brings back all three.
		status(screen, "已完成");
		awaitRows(list, 1);
		assertEquals(issued, ((Order) list.getItemAtPosition(0)).getOrderNo());
		status(screen, "待支付");
		awaitRows(list, 2);
		status(screen, "全部");
		awaitRows(list, 3);

		// the unpaid order opens the pay screen, the issued one its detail
		assertEquals(InsurePayActivity.class.getName(), tap(screen, list, payable).getComponent().getClassName());
		// Only the landed order opens the detail, whose text carries its number and a business
		// policy number.
		Intent detail = tap(screen, list, issued);
		OrderItemInfoActivity info = Robolectric.buildActivity(OrderItemInfoActivity.class, detail).setup().get();
		String text = ((TextView) info.findViewById(R.id.tv_order_info)).getText().toString();
		assertTrue(text, text.contains(issued) && text.contains("商业险保单号"));

		// an unpaid order whose cover has not begun stays; one whose cover began is deleted
		swipeDelete(list, payable);
		// The refusal comes as an alert message; deleting lapsed instead asks for confirmation and
		// leaves two rows.
		assertEquals("该状态下无法删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		swipeDelete(list, lapsed);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRows(list, 2);

		// the insurer filter keeps that insurer's orders alone
		insurer(screen, "CAIC");
		// After the delete, CAIC has only the issued order left; CPIC's payable one is filtered
		// out.
		awaitRows(list, 1);
		assertEquals(issued, ((Order) list.getItemAtPosition(0)).getOrderNo());
		// the screen opened anew lists every insurer's orders
		awaitRows((ListView) Robolectric.buildActivity(MyBusinessActivity2.class).setup().get().findViewById(R.id.id_listview), 2);

		// my policies' car tab: its insurer filter ends with its screen
		MyNormalBusinessActivity host = Robolectric.buildActivity(MyNormalBusinessActivity.class).setup().get();
		ListView policies = carTab(host);
		awaitRows(policies, 2);
		insurer(host, "CAIC");
		awaitRows(policies, 1);
		awaitRows(carTab(Robolectric.buildActivity(MyNormalBusinessActivity.class).setup().get()), 2);
	}

	private static ListView carTab(MyNormalBusinessActivity host) {
		// Relies on the fragment order: index 0 is the car tab and index 1 the accident tab, as
		// the tests below also assume.
		Fragment tab = host.getSupportFragmentManager().getFragments().get(0);
		assertTrue(tab instanceof CarNormalBusinessFragment);
		return (ListView) tab.getView().findViewById(R.id.slv_my_business);
	}

	@Test
	public void accidentOrdersListedOpenedAndDeleted() throws Exception {
		// submitted is saved and then submitted; saved is saved only.
		String submitted = accident("2"), saved = accident("1");
		MyNormalBusinessActivity host = Robolectric.buildActivity(MyNormalBusinessActivity.class).setup().get();
		Fragment tab = host.getSupportFragmentManager().getFragments().get(1);
		assertTrue(tab instanceof CarBusinessAccidentInsuranceFragment);
		ListView list = (ListView) tab.getView().findViewById(R.id.slv_my_business);
		awaitRows(list, 2);
		// Rows are looked up by order number, not position; the submitted order is at status 3.
		assertEquals("3", ((AccidentOrder) list.getItemAtPosition(row(list, submitted))).getOrderStauts());

		// the submitted order, not yet begun, opens its page to pay; the saved one its page to finish
		Intent pay = tap(host, list, submitted);
		// flag 1 marks the pay case, and the page loads the url the intent carries.
		assertEquals("1", pay.getStringExtra("flag"));
		AccidentInsuranceInformationActivity page = Robolectric.buildActivity(AccidentInsuranceInformationActivity.class, pay).setup().get();
		assertEquals(pay.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_claims)).getLastLoadedUrl());
		// The saved order's page address includes its number.
		assertTrue(tap(host, list, saved).getStringExtra("url").contains(saved));

		swipeDelete(list, submitted);
		// This refusal is found as text in the dialog's window, not read as its message.
		assertTrue(AppTests.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "该状态下无法删除") != null);
		swipeDelete(list, saved);
		// Confirming the delete of the saved order leaves one row.
		AppTests.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确认").performClick();
		awaitRows(list, 1);
	}

	@Test
	public void accidentInsuranceBoughtPaidAndLanded() throws Exception {
		// A named account is made through AppGateway and stored as the user before the home screen
		// is built.
		AppGateway.account("王五", null, "2");
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "user").setPrefString("useraccount", Constants.ACCOUNT);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppTests.withText(main.findViewById(R.id.ll_main_home), "意外险投保").performClick();
		final AccidentInsuranceInformationActivity buy = Robolectric.buildActivity(AccidentInsuranceInformationActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		final WebView web = (WebView) buy.findViewById(R.id.web_claims);
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		String page = shadowOf(web).getLastLoadedUrl();
		// The page address starts with the gateway base, accident.html and the account parameter.
		assertTrue(page, page.startsWith(GatewayClient.BASE + "/accident.html?account=" + Constants.ACCOUNT + "&"));
		// The page's HTML refers to count/accidentInsure, which insure below posts to the same
		// way.
		assertTrue(http(page, null).contains("count/accidentInsure"));

		// what the page's script does (none runs here): a product and its area, the order saved, then submitted
		JsonObject product = JsonParser.parseString(http(GatewayClient.BASE + "/count/getAccident", null)).getAsJsonObject()
				.getAsJsonArray("products").get(0).getAsJsonObject();
		// The area list for risk 2701 must include 370100 before the order is sent.
		assertTrue(http(GatewayClient.BASE + "/count/getAccarea?riskCode=2701", null).contains("\"areaCode\":\"370100\""));
		String req = "{\"riskCode\":\"" + product.get("riskCode").getAsString() + "\",\"partnerCode\":\"CAIC\",\"cityCode\":\"370100\",\"userId\":\""
				+ Constants.ACCOUNT + "\",\"sumQuantity\":1,\"insuredList\":[{\"insuredFlag\":\"1000000\"," + PERSON + "}]";
		// insureFlag 1 saves the order at status 1; sending it again with its number and flag 2
		// submits it at status 3.
		JsonObject saved = insure(req + ",\"insureFlag\":\"1\"}");
		String orderNo = saved.get("orderNo").getAsString();
		assertEquals("1", saved.get("orderStatus").getAsString());
		assertEquals("3", insure(req + ",\"insureFlag\":\"2\",\"orderNo\":\"" + orderNo + "\"}").get("orderStatus").getAsString());

		// paid as a car order is: YeePay's page shows it unpaid
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"kitapps://accident/pay?orderNo=" + orderNo + "&partnerCode=CAIC&cityCode=370100");
		// The page's pay link opens YeePay's screen; its reallyUrl redirects, and redirects are
		// not followed so Location gives the pay page address.
		Intent yee = tapped(buy);
		assertEquals(YeeBaoPayActivity.class.getName(), yee.getComponent().getClassName());
		HttpURLConnection redirect = (HttpURLConnection) new URL(yee.getStringExtra("reallyUrl")).openConnection();
		redirect.setInstanceFollowRedirects(false);
		String payUrl = redirect.getHeaderField("Location");
		assertTrue(http(payUrl, null).contains("待支付"));

		// YeePay's notice (a test alone sends it) lands the order: issued in my accident orders, commission paid
		assertEquals("success", YeePayNotice.send(payUrl, "370100", "CAIC"));
		// After the notice the accident tab lists the order at status 5.
		MyNormalBusinessActivity host = Robolectric.buildActivity(MyNormalBusinessActivity.class).setup().get();
		ListView list = (ListView) host.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.slv_my_business);
		awaitRows(list, 1);
		assertEquals("5", ((AccidentOrder) list.getItemAtPosition(row(list, orderNo))).getOrderStauts());
		// A non-empty wallet lookup for the order shows the commission record.
		assertFalse(((java.util.List<?>) AppGateway.call(AppGateway.WALLET, "findByOrderno", Constants.ACCOUNT, orderNo, null, null, null)).isEmpty());
	}

	@Test
	public void claimsShowEachInsurersPage() throws Exception {
		FinalClaimsActivity claims = Robolectric.buildActivity(FinalClaimsActivity.class).setup().get();
		final ListView insurers = (ListView) claims.findViewById(R.id.lv_claims);
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return insurers.getAdapter() != null && insurers.getAdapter().getCount() > 0;
			}
		});
		// Each insurer row must open ClaimsContentActivity with its code as gist; rows that load a
		// page load CODE_H5.html from assets, and exactly 3 do.
		int pages = 0;
		for (int i = 0; i < insurers.getAdapter().getCount(); i++) {
			String code = ((Partner) insurers.getAdapter().getItem(i)).getPartnerCode();
			insurers.performItemClick(null, i, i);
			Intent opened = shadowOf(claims).getNextStartedActivity();
			assertEquals(code, opened.getStringExtra("gist"));
			ClaimsContentActivity page = Robolectric.buildActivity(ClaimsContentActivity.class, opened).setup().get();
			String url = shadowOf((WebView) page.findViewById(R.id.wv_claims_content)).getLastLoadedUrl();
			if (url != null) {
				assertEquals("file:///android_asset/" + code + "_H5.html", url);
				// Opening the asset throws if it is missing, so this checks the file ships with
				// the app.
				claims.getAssets().open(code + "_H5.html").close();
				pages++;
			}
		}
		assertEquals(3, pages);

		// the helper tab's claims list, asked for again, keeps showing what its adapter holds
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The claims tab is tapped twice; after the second tap the list must still show what its
		// adapter holds, as many rows as the insurer list.
		main.findViewById(R.id.tv_helper_lipei).performClick();
		final ListView helper = (ListView) main.findViewById(R.id.lv_claims);
		awaitRows(helper, insurers.getAdapter().getCount());
		main.findViewById(R.id.tv_helper_lipei).performClick();
		assertEquals(helper.getAdapter().getCount(), helper.getCount());
		awaitRows(helper, insurers.getAdapter().getCount());
		ClaimsActivity notes = Robolectric.buildActivity(ClaimsActivity.class).setup().get();
		// The claims notes screen loads lipei.html from assets, and the file must exist.
		assertEquals("file:///android_asset/lipei.html", shadowOf((WebView) notes.findViewById(R.id.web_claims)).getLastLoadedUrl());
		notes.getAssets().open("lipei.html").close();
	}

	/** Quotes a car cover starting in days days at the insurer, at the hour Insurances.html sends, and orders it (unpaid): its order number. */
	private static String order(String partner, int days) throws Exception {
		// days * 86400000L is computed in long, giving days from now in milliseconds: 0 is today,
		// 1 tomorrow.
		String start = DateFormat.convent_yyyyMMdd(new Date(System.currentTimeMillis() + days * 86400000L));
		String businessNo = send("{\"cmd\":\"VehicleModel\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"licenseNo\":\"鲁A12345\"}").get("businessNo").getAsString();
		String quoteNo = send("{\"cmd\":\"Quotation\",\"partnerCode\":\"" + partner + "\",\"areaCode\":\"370100\",\"quoteTimes\":\"1\",\"quoteDate\":\""
				+ DateFormat.convent_yyyyMMdd(new Date()) + "\",\"startDateBI\":\"" + start + "\",\"startHourBI\":\"00:00\",\"startDateCI\":\"" + start
				+ "\",\"startHourCI\":\"00:00\",\"carInfo\":{\"licenseNo\":\"鲁A12345\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"engineNo\":\"CKT123456\","
				+ "\"enrollDate\":\"2019-05-20\",\"modelCode\":\"DZAAHD0001\",\"purchasePrice\":139900,\"seatCount\":5,\"exhaustScale\":1.395},"
				+ "\"ownerInfo\":{\"carOwner\":\"张三\",\"identifyNumber\":\"370102198001011237\"},\"insuredInfoList\":[],"
				+ "\"kindList\":[{\"kindCode\":\"BZ\"},{\"kindCode\":\"A\"}]}").get("quoteNo").getAsString();
		// The same PERSON fills three roles; the Insure answer's orderNo is returned.
		return send("{\"cmd\":\"Insure\",\"quoteNo\":\"" + quoteNo + "\",\"areaCode\":\"370100\",\"businessNo\":\"" + businessNo
				+ "\",\"userTicket\":0,\"insuredList\":[{\"insuredFlag\":\"1000000\"," + PERSON + "},{\"insuredFlag\":\"0100000\"," + PERSON
				+ "},{\"insuredFlag\":\"0010000\"," + PERSON + "}]}").get("orderNo").getAsString();
	}

	/** An accident-insurance order starting tomorrow, saved (flag 1) or also submitted (flag 2): its number. */
	private static String accident(String flag) throws Exception {
		// The order is always saved first with insureFlag 1; only flag "2" sends it again with
		// insureFlag 2, any other flag leaves it saved.
		String orderNo = send("{\"cmd\":\"AccidentInsure\",\"insureFlag\":\"1\",\"riskCode\":\"2701\",\"riskName\":\"驾乘意外险\",\"partnerCode\":\"CAIC\",\"userId\":\""
				+ Constants.ACCOUNT + "\",\"sumQuantity\":1,\"insuredList\":[{" + PERSON + "}]}").get("orderNo").getAsString();
		if ("2".equals(flag)) {
			send("{\"cmd\":\"AccidentInsure\",\"insureFlag\":\"2\",\"orderNo\":\"" + orderNo + "\",\"riskCode\":\"2701\",\"partnerCode\":\"CAIC\",\"userId\":\""
					+ Constants.ACCOUNT + "\",\"insuredList\":[{" + PERSON + "}]}");
		}
		return orderNo;
	}

	/** The page's /count/accidentInsure (form field req). */
	private static JsonObject insure(String req) throws Exception {
		// Posted as a form with the JSON URL-encoded in field req; a false result fails the test
		// with the answer text.
		JsonObject res = JsonParser.parseString(http(GatewayClient.BASE + "/count/accidentInsure", "req=" + URLEncoder.encode(req, "UTF-8")))
				.getAsJsonObject();
		assertTrue(res.toString(), res.get("result").getAsBoolean());
		return res;
	}

	private static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With form null the request is a GET; with a form, output is enabled and the form is
		// written as a POST body.
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static JsonObject send(String json) throws Exception {
		com.telnedex.common.gateway.Res res = AppTests.send(AppConfig.BASIC_URL, JsonParser.parseString(json));
		// Fails with the gateway's error text; the payload is cast straight to JsonObject.
		assertTrue(res.getError(), res.getResult());
		return (JsonObject) res.getPayload();
	}

	/** Waits until the list shows rows rows (its footer aside). */
	private static void awaitRows(final ListView list, final int rows) throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// Footer views are subtracted so a loading footer does not count as an order.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** Picks a status of the status filter. */
	private static void status(MyBusinessActivity2 screen, String label) {
		// Opens the popup and clicks the status view in a fresh row view from the adapter for each
		// choice whose label matches.
		screen.findViewById(R.id.ctv_my_status).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_status);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (label.equals(choices.getAdapter().getItem(i))) {
				choices.getAdapter().getView(i, null, choices).findViewById(R.id.ctv_status).performClick();
			}
		}
	}

	/** Picks the insurer (by its code) of the insurer filter, once its list has come. */
	private static void insurer(android.app.Activity screen, String code) throws Exception {
		screen.findViewById(R.id.ctv_my_insurance).performClick();
		final ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_status);
		// The insurer list comes after the popup opens, hence the wait; its items are Partner
		// objects matched by code.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return choices.getAdapter() != null;
			}
		});
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (code.equals(((Partner) choices.getAdapter().getItem(i)).getPartnerCode())) {
				choices.getAdapter().getView(i, null, choices).findViewById(R.id.ctv_insurance_company).performClick();
			}
		}
	}

	private static int row(ListView list, String orderNo) {
		// Matches a car Order or an AccidentOrder; a number not listed fails with an
		// AssertionError carrying it.
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof Order && orderNo.equals(((Order) row).getOrderNo())
					|| row instanceof AccidentOrder && orderNo.equals(((AccidentOrder) row).getOrderNo())) {
				return i;
			}
		}
		throw new AssertionError(orderNo);
	}

	/** Taps the order and waits for the screen it opens. */
	private static Intent tap(android.app.Activity screen, ListView list, String orderNo) throws Exception {
		list.performItemClick(null, row(list, orderNo), 0);
		return tapped(screen);
	}

	/** Waits for the screen the activity opens next. */
	private static Intent tapped(final android.app.Activity screen) throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Swipes the order's row open and presses its delete button. */
	private static void swipeDelete(ListView list, String orderNo) {
		// The adapter builds a fresh view of the row, and its delete button is clicked directly,
		// with no swipe gesture.
		View row = list.getAdapter().getView(row(list, orderNo), null, list);
		row.findViewById(R.id.item_right_txt).performClick();
	}
}
