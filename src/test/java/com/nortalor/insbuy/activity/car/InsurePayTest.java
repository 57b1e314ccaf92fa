/*
 * Runs the car purchase path that follows a quote against the gateway. quote and insure post their
 * requests straight to the gateway. They leave the requests and answers in the "car" preferences
 * the way the quote screens would. The policy form, pay and payment screens are then built in
 * Robolectric and driven through their pages' kitapps links, dialogs and started intents. Pages
 * run no script here, so links and page-finished calls are fed by hand, and the URL the screen
 * loads back is read. Server state is checked with further gateway calls (OrderItem, the wallet)
 * and plain HTTP to pay pages. quote must run before insureds, which reads the businessNo it sets.
 */
package com.nortalor.insbuy.activity.car;

import static com.nortalor.insbuy.AppTests.await;
import static com.nortalor.insbuy.activity.me.AppGateway.WALLET;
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
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.hybridwebview.CaicPayActivity;
import com.nortalor.insbuy.activity.login.FindBackSuccessActivity;
import com.telnedex.common.DateFormat;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.test.YeePayNotice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;

/** From a quote: the policy form submitted or re-quoted at a picked start, a pay mode chosen (the order stays unpaid), and a paid notice issuing the policy. */
@RunWith(RobolectricTestRunner.class)
public class InsurePayTest {

	/**
	 * One ID number serves as holder, insured and owner; the form test also sends one that differs
	 * in the last digit to get the ID error.
	 */
	private static final String ID = "370102198001011237";

	/**
	 * The "car" preferences the tests fill through quote and insure and read back after the
	 * screens act.
	 */
	private PreferenceUtil car;
	/**
	 * Set by quote and read by insureds, so insureds only gives a valid request after quote has
	 * run in the same test.
	 */
	private String businessNo;

	@Before
	public void login() throws Exception {
		AppTests.gateway();
		account("赵六", null, "2");
		// The account just made is stored as the user preference useraccount before any screen is
		// built.
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "user").setPrefString("useraccount", Constants.ACCOUNT);
		car = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "car");
	}

	@Test
	public void policyFormSubmitted() throws Exception {
		JsonObject quote = quote("CPIC");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), InsureConfirmActivity.class)
				.putExtra("param", "{\"ticketNo\":\"\",\"ticketAmount\":0}");
		InsureConfirmActivity screen = Robolectric.buildActivity(InsureConfirmActivity.class, in).setup().get();
		final WebView page = (WebView) screen.findViewById(R.id.wv_insure_confirm);
		// The screen sets its WebViewClient only after setup, so the test waits for it before
		// feeding links.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getWebViewClient() != null;
			}
		});
		assertEquals("file:///android_asset/PreOrder.html", shadowOf(page).getLastLoadedUrl());
		WebViewClient client = shadowOf(page).getWebViewClient();
		// The page-finished callback is fired by hand; the screen answers by loading an
		// initIdentityType script.
		client.onPageFinished(page, "file:///android_asset/PreOrder.html");
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:initIdentityType("));
		// Agreeing to the clauses is what enables the bottom button.
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/clause/agree?param=1");
		assertTrue(screen.findViewById(R.id.btn_layout_bottom_one).isEnabled());

		// drivers are named on their screen and handed back to the page
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/drivers/tiaozhuan?param=%5B%5D");
		assertEquals(InsureConfirmDriverActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// The driver screen's answer comes back with result code 200 and an empty list, which
		// reaches saveDrivers unchanged.
		shadowOf(screen).receiveResult(new Intent(screen, InsureConfirmDriverActivity.class), 200, new Intent().putExtra("param", "[]"));
		assertEquals("javascript:saveDrivers('[]')", shadowOf(page).getLastLoadedUrl());

		// the insurer's special clauses, one ticked
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/specialagr/tankuang?param="
				+ enc("{\"reqEngage\":{\"areaCode\":\"370100\",\"quoteNo\":\"" + quote.get("quoteNo").getAsString() + "\"}}"));
		// The special-clause link carries area and quote number and its dialog appears later,
		// hence the wait; clicking the clause label's parent row ticks it.
		awaitShown("保单生效约定");
		((android.view.View) shown("保单生效约定").getParent()).performClick();

		// the holder's ID is collected (Beijing's check) by an SMS code
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/identityUpload/upload?param="
				+ enc("{\"applicantDto\":{\"certiCode\":\"" + ID + "\"},\"insuredDto\":{}}"));
		// Sending the holder's ID number makes the screen request an SMS code; the toast says it
		// went out.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// 370102198001011238 differs from ID only in its last digit, and the screen rejects it
		// with a toast.
		confirm(client, page, "张三", "370102198001011238");
		assertEquals("亲，请确认您的身份证是否输入正确！", ShadowToast.getTextOfLatestToast());
		// With a valid ID but an empty holder name, the error comes in a dialog instead.
		confirm(client, page, "", ID);
		awaitShown("投保人姓名不能为空");
		// Only the valid pair reaches the pay screen, and the ticked clause is in the stored
		// insure request.
		confirm(client, page, "张三", ID);
		assertEquals(InsurePayActivity.class.getName(), started(screen).getComponent().getClassName());
		assertTrue(car.getPrefString("insure", "").contains("保单生效约定"));
		// resinsure holds the insure answer; the server must keep that order at status 3 with the
		// quoted premium.
		String orderNo = JsonParser.parseString(car.getPrefString("resinsure", "")).getAsJsonObject().get("orderNo").getAsString();
		JsonObject order = send(AppConfig.BASIC_URL, "{\"cmd\":\"OrderItem\",\"orderNo\":\"" + orderNo + "\"}");
		assertEquals("3", order.get("orderStatus").getAsString());
		assertEquals(quote.get("sumPremium").getAsDouble(), order.get("sumPremium").getAsDouble(), 0.001);
	}

	@Test
	public void policyFormReQuotesAtPickedStart() throws Exception {
		JsonObject quote = quote("CPIC");
		// Model and engine number are preset for the re-quote, since quote() writes only reqquote,
		// resquote and areacode.
		car.setPrefString("car_mode", "{\"brandName\":\"大众\",\"modelCode\":\"DZAAHD0001\"}");
		car.setPrefString("vehicleInfo", "{\"engineNo\":\"CKT123456\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), InsureConfirmActivity.class)
				.putExtra("param", "{\"ticketNo\":\"\",\"ticketAmount\":0}");
		final InsureConfirmActivity screen = Robolectric.buildActivity(InsureConfirmActivity.class, in).setup().get();
		final WebView page = (WebView) screen.findViewById(R.id.wv_insure_confirm);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getWebViewClient() != null;
			}
		});
		WebViewClient client = shadowOf(page).getWebViewClient();

		// the time wheel hands a day that the next month lacks (e.g. 30 January) to the page as picked
		Calendar at = Calendar.getInstance();
		// Example: from 28 January in a non-leap year, 28 is not above February's 28 days, so the
		// loop moves on to 29 January, where 29 above 28 stops it; it gives up after 55 days.
		at.add(Calendar.DATE, 1);
		at.set(Calendar.HOUR_OF_DAY, 10);
		at.set(Calendar.MINUTE, 15);
		for (int i = 0; i < 55 && at.get(Calendar.DATE) <= daysOfNextMonth(at); i++) {
			at.add(Calendar.DATE, 1);
		}
		// Opens the start-date wheel for the business cover, with setBI as the page function to
		// call back.
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/startDateBI/modify?param=" + enc("{\"effectFlag\":true,\"date\":\"\"}") + "&func=setBI");
		CustomersTest.pick(at);
		String start = new SimpleDateFormat("yyyy-MM-dd").format(at.getTime());
		// The page must get the picked day as is, with the 10:15 time.
		assertEquals("javascript:setBI('" + start + " 10:15')", shadowOf(page).getLastLoadedUrl());

		// the changed start, with a third-party cover added, is quoted anew; the new quote is shown and insured
		JsonObject req = JsonParser.parseString(car.getPrefString("reqquote", "")).getAsJsonObject();
		// The stored quote request is reused with the new start and a third-party kind B of 500000
		// added, then sent as reqQuotation with reQuoteFlag true.
		req.addProperty("startDateBI", start);
		req.getAsJsonArray("kindList").add(JsonParser.parseString("{\"kindCode\":\"B\",\"amount\":500000}"));
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/preOrder/confirm?param="
				+ enc("{\"reQuoteFlag\":true,\"reqQuotation\":" + req + ",\"reqInsure\":{" + insureds("张三", ID) + "}"));
		// web_insure is private, so reflection reads it; it becomes non-null once the new quote's
		// result page is shown.
		final Field result = InsureConfirmActivity.class.getDeclaredField("web_insure");
		result.setAccessible(true);
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return result.get(screen) != null;
			}
		});
		WebView compare = (WebView) result.get(screen);
		assertEquals("file:///android_asset/QuotationResult.html", shadowOf(compare).getLastLoadedUrl());
		// Firing page-finished brings up the dialog; its OK accepts the new quote, which is then
		// stored in resquote.
		shadowOf(compare).getWebViewClient().onPageFinished(compare, "file:///android_asset/QuotationResult.html");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
		JsonObject requote = JsonParser.parseString(car.getPrefString("resquote", "")).getAsJsonObject();
		// The added cover must raise the premium above the first quote.
		assertTrue(requote.get("sumPremium").getAsDouble() > quote.get("sumPremium").getAsDouble());
		// Confirming the ticket choice on the result page insures the new quote and opens the pay
		// screen.
		shadowOf(compare).getWebViewClient().shouldOverrideUrlLoading(compare,
				"kitapps://quotationResult/tickets/confirm?param=" + enc("{\"ticketNo\":\"\",\"ticketAmount\":\"0\"}"));
		assertEquals(InsurePayActivity.class.getName(), started(screen).getComponent().getClassName());
		String orderNo = JsonParser.parseString(car.getPrefString("resinsure", "")).getAsJsonObject().get("orderNo").getAsString();
		JsonObject order = send(AppConfig.BASIC_URL, "{\"cmd\":\"OrderItem\",\"orderNo\":\"" + orderNo + "\"}");
		// The order carries the re-quote's premium and the picked start date.
		assertEquals(requote.get("sumPremium").getAsDouble(), order.get("sumPremium").getAsDouble(), 0.001);
		assertEquals(start, order.get("startDateBI").getAsString());
	}

	@Test
	public void payModeChosenOrderStaysUnpaid() throws Exception {
		insure("CPIC");
		InsurePayActivity pay = Robolectric.buildActivity(InsurePayActivity.class).setup().get();
		assertEquals("太平洋保险车险投保单", ((TextView) pay.findViewById(R.id.txt_head_centre)).getText().toString());
		pay.findViewById(R.id.btn_layout_bottom_right).performClick();
		// The first dialog names the insurer being paid and offers 复制; tapping it leads to the
		// pay-mode dialog.
		awaitShown("复制");
		assertTrue(shown("您正在向太平洋保险支付保费") != null);
		tap("复制");
		awaitShown("太平洋支付");
		// The grid sits in the dialog, and the bottom button in the grid's root view confirms the
		// mode, which the intent shows as taibaoPay.
		inDialog(GridView.class).getRootView().findViewById(R.id.btn_layout_bottom_one).performClick();
		Intent scan = started(pay);
		assertEquals("taibaoPay", scan.getStringExtra("payCode"));
		String page = scan.getStringExtra("reallyUrl");
		// reallyUrl lies on the pay host and is fetched later to read the order's state.
		assertTrue(page, page.startsWith(AppConfig.PAY_HOST_URL));

		ScanPaymentActivity screen = Robolectric.buildActivity(ScanPaymentActivity.class, scan).setup().get();
		// About four seconds of idling the main looper give the screen time to react; with the
		// order unpaid it must start no other screen.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// A plain GET of the pay page shows it still waiting for payment.
		assertTrue(http("GET", page).contains("待支付"));
		// A long press on the QR code opens the insurer's pay page, which loads the same address.
		screen.findViewById(R.id.iv_qr_code).performLongClick();
		TaiBaoPayActivity taibao = Robolectric.buildActivity(TaiBaoPayActivity.class, started(screen)).setup().get();
		assertEquals(page, shadowOf((WebView) taibao.findViewById(R.id.wv_unionpay)).getLastLoadedUrl());
	}

	@Test
	public void apicPaysOnItsPayPage() throws Exception {
		insure("APIC");
		InsurePayActivity pay = Robolectric.buildActivity(InsurePayActivity.class).setup().get();
		pay.findViewById(R.id.btn_layout_bottom_right).performClick();
		awaitShown("易宝支付");
		GridView modes = inDialog(GridView.class);
		// APIC offers two pay modes; confirming opens CaicPayActivity on the URL its intent
		// carries.
		assertEquals(2, modes.getAdapter().getCount());
		modes.getRootView().findViewById(R.id.btn_layout_bottom_one).performClick();
		Intent caic = started(pay);
		assertEquals(CaicPayActivity.class.getName(), caic.getComponent().getClassName());
		CaicPayActivity screen = Robolectric.buildActivity(CaicPayActivity.class, caic).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.mwebview);
		assertEquals(caic.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		// The alipay link is handled by the screen itself; here it ends in the 支付失败 toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kitapps://payment/alipay?param=x&alipay_sdk=a&func=alipaypay");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void paidNoticeIssuesPolicy() throws Exception {
		JsonObject order = insure("APIC");
		// Asks the payment service for eBao's payUrl and reallyUrl for the order; the intent below
		// carries them with order, area and partner.
		JsonObject qr = send(AppConfig.PAYMENT_URL, "{\"cmd\":\"PayQRCode\",\"payType\":\"eBao\",\"flag\":\"1\",\"areaCode\":\"370100\","
				+ "\"partnerCode\":\"APIC\",\"orderNo\":\"" + order.get("orderNo").getAsString() + "\"}");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ScanPaymentActivity.class).putExtra("payName", "易宝支付")
				.putExtra("payCode", "eBao").putExtra("payUrl", qr.get("payUrl").getAsString())
				.putExtra("reallyUrl", qr.get("reallyUrl").getAsString()).putExtra("orderNo", order.get("orderNo").getAsString())
				.putExtra("cityCode", "370100").putExtra("partnercode", "APIC");
		ScanPaymentActivity scan = Robolectric.buildActivity(ScanPaymentActivity.class, in).setup().get();

		// YeePay's return to the app opens the success page
		scan.findViewById(R.id.iv_qr_code).performLongClick();
		// A long press on the QR code starts YeePay's screen.
		YeeBaoPayActivity yee = Robolectric.buildActivity(YeeBaoPayActivity.class, started(scan)).setup().get();
		WebView web = (WebView) yee.findViewById(R.id.wv_yeebao);
		// The client claims the front-notify URL (returns true) and opens the success page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConfig.YEEPAY_FRONT_NOTIFY_URL + "?orderid=1"));
		assertEquals(FindBackSuccessActivity.class.getName(), started(yee).getComponent().getClassName());

		// the provider's notice (a test alone may send it) lands the order; the polling screen sees it issued
		assertEquals("success", YeePayNotice.send(qr.get("payUrl").getAsString(), "370100", "APIC"));
		Thread.sleep(3000); // ticks pile up: several status queries go out together
		Intent success = started(scan);
		// payFlag marks the success page started by the scan screen as the paid case.
		assertTrue(success.getBooleanExtra("payFlag", false));
		FindBackSuccessActivity done = Robolectric.buildActivity(FindBackSuccessActivity.class, success).setup().get();
		// The success page starts the info screen, whose order text fills in once the policy
		// number has come.
		final TextView info = (TextView) Robolectric.buildActivity(PaySuccessShowInfoActivity.class, started(done)).setup().get()
				.findViewById(R.id.txt_pay_success_order);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return info.getText().toString().contains("保单号");
			}
		});
		assertTrue(info.getText().toString().contains(order.get("orderNo").getAsString()));
		// A non-empty wallet lookup for this account and order shows the payment was booked.
		assertTrue(!((java.util.List<?>) call(WALLET, "findByOrderno", Constants.ACCOUNT, order.get("orderNo").getAsString(), null, null, null)).isEmpty());
		assertEquals(null, shadowOf(scan).getNextStartedActivity()); // the success page opened once
	}

	/** The partner's quote as the quote screens leave it in prefs "car" (request, answer, area). */
	private JsonObject quote(String partner) throws Exception {
		// 86400000 ms is one day, so both covers start tomorrow at 00:00.
		String start = DateFormat.convent_yyyyMMdd(new Date(System.currentTimeMillis() + 86400000L));
		businessNo = send(AppConfig.BASIC_URL, "{\"cmd\":\"VehicleModel\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"licenseNo\":\"鲁A12345\"}")
				.get("businessNo").getAsString();
		String name = null;
		// The partner's name is taken from the Partner list for area 370100 and risk 0501; if more
		// than one entry matches, the last one wins.
		for (JsonElement p : send(AppConfig.BASIC_URL, "{\"cmd\":\"Partner\",\"areaCode\":\"370100\",\"riskCode\":\"0501\"}").getAsJsonArray("partners")) {
			if (partner.equals(p.getAsJsonObject().get("partnerCode").getAsString())) {
				name = p.getAsJsonObject().get("partnerName").getAsString();
			}
		}
		String req = "{\"cmd\":\"Quotation\",\"partnerCode\":\"" + partner + "\",\"partnerName\":\"" + name + "\",\"areaCode\":\"370100\","
				+ "\"businessNo\":\"" + businessNo + "\",\"quoteTimes\":\"1\",\"quoteDate\":\"" + DateFormat.convent_yyyyMMdd(new Date())
				+ "\",\"startDateBI\":\"" + start + "\",\"startHourBI\":\"00:00\",\"startDateCI\":\"" + start + "\",\"startHourCI\":\"00:00\","
				+ "\"carInfo\":{\"licenseNo\":\"鲁A12345\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"engineNo\":\"CKT123456\",\"enrollDate\":\"2019-05-20\","
				+ "\"modelCode\":\"DZAAHD0001\",\"purchasePrice\":139900,\"seatCount\":5,\"exhaustScale\":1.395},"
				+ "\"ownerInfo\":{\"carOwner\":\"张三\",\"identifyNumber\":\"" + ID + "\"},\"insuredInfoList\":[],\"kindList\":[{\"kindCode\":\"BZ\"},{\"kindCode\":\"A\"}]}";
		JsonObject res = send(AppConfig.BASIC_URL, req);
		// These three prefs are what the policy form expects the quote screens to have left.
		car.setPrefString("reqquote", req);
		car.setPrefString("resquote", res.toString());
		car.setPrefString("areacode", "370100");
		return res;
	}

	/** An order insured from the partner's quote, as the policy form leaves it (prefs resinsure). */
	private JsonObject insure(String partner) throws Exception {
		JsonObject quote = quote(partner);
		// quoteNo and userTicket 0 open the object; insureds supplies the rest and closes it.
		JsonObject insure = send(AppConfig.BASIC_URL, "{\"cmd\":\"Insure\",\"userTicket\":0,\"quoteNo\":\""
				+ quote.get("quoteNo").getAsString() + "\"," + insureds("张三", ID));
		car.setPrefString("resinsure", insure.toString());
		return insure;
	}

	/** PreOrder.html's confirm link with holder, insured and owner one person. */
	private void confirm(WebViewClient client, WebView page, String holder, String id) throws Exception {
		// insureds closes the insured list and reqInsure; the trailing brace closes the outer
		// param.
		client.shouldOverrideUrlLoading(page, "kitapps://preOrder/preOrder/confirm?param="
				+ enc("{\"reQuoteFlag\":false,\"reqInsure\":{" + insureds(holder, id) + "}"));
	}

	/** The area, car and persons of an insure request, the holder first. */
	private String insureds(String name, String id) {
		// person ends with a brace that closes each list entry; flags 1000000, 0100000 and 0010000
		// put one person in three roles, holder first.
		String person = "\"insuredName\":\"" + name + "\",\"identifyType\":\"01\",\"identifyNumber\":\"" + id + "\"}";
		return "\"areaCode\":\"370100\",\"businessNo\":\"" + businessNo + "\",\"insuredList\":[{\"insuredFlag\":\"1000000\","
				+ person + ",{\"insuredFlag\":\"0100000\"," + person + ",{\"insuredFlag\":\"0010000\"," + person + "]}";
	}

	private static int daysOfNextMonth(Calendar day) {
		// Counting from the first keeps the result in the month right after the day's own; any
		// January day gives 28 or 29.
		Calendar next = (Calendar) day.clone();
		next.set(Calendar.DATE, 1);
		next.add(Calendar.MONTH, 1);
		return next.getActualMaximum(Calendar.DATE);
	}

	private static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	private static JsonObject send(String url, String json) throws Exception {
		// A failed call fails the test with the gateway's error text; the payload is re-parsed
		// into a Gson object.
		Res res = AppTests.send(url, JsonParser.parseString(json));
		assertTrue(res.getError(), res.getResult());
		return JsonParser.parseString(res.getPayload().toString()).getAsJsonObject();
	}

	/** Waits for the screen the activity opens next. */
	private static Intent started(final Activity screen) throws Exception {
		// peek waits without taking the intent; get then removes it, so the next call sees the
		// screen opened after this one.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void awaitShown(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog null check comes first, and shown is only asked once a dialog exists.
				return ShadowDialog.getLatestDialog() != null && shown(text) != null;
			}
		});
	}

	private static String http(String method, String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		// An error status makes getInputStream throw, failing the test; otherwise the whole body
		// is read as UTF-8.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
