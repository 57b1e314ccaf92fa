package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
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
import com.nortalor.insbuy.activity.claims.ClaimsActivity;
import com.nortalor.insbuy.activity.claims.ClaimsContentActivity;
import com.nortalor.insbuy.activity.claims.FinalClaimsActivity;
import com.nortalor.insbuy.fragment.mynormalbusiness.CarBusinessAccidentInsuranceFragment;
import com.nortalor.insbuy.noninsurance.AccidentInsuranceInformationActivity;
import com.telnedex.common.DateFormat;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.response.AccidentOrder;
import com.telnedex.mobile.basic.response.Order;
import com.telnedex.mobile.basic.response.Partner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.concurrent.Callable;

/** My car orders, my accident-insurance orders and the insurers' claim pages, against the gateway. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static final String PERSON = "\"insuredName\":\"张三\",\"identifyType\":\"01\",\"identifyNumber\":\"370102198001011237\",\"mobile\":\"13800000002\"";

	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Before
	public void login() {
		Constants.ACCOUNT = "ao" + Long.toString(System.nanoTime(), 36);
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "user").setPrefString("useraccount", Constants.ACCOUNT);
	}

	@Test
	public void carOrdersFilteredOpenedAndDeleted() throws Exception {
		String payable = order("CPIC", 1), issued = order("CAIC", 1), lapsed = order("CAIC", 0);
		AppTests.call("com.telnedex.mobile.basic.BasicMgr", "procReqLand", "com.telnedex.mobile.basic.request.ReqLand",
				"{\"cartype\":\"car\",\"orderNo\":\"" + issued + "\"}");
		MyBusinessActivity2 screen = Robolectric.buildActivity(MyBusinessActivity2.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.id_listview);
		awaitRows(list, 3);
		status(screen, "已完成");
		awaitRows(list, 1);
		assertEquals(issued, ((Order) list.getItemAtPosition(0)).getOrderNo());
		status(screen, "待支付");
		awaitRows(list, 2);
		status(screen, "全部");
		awaitRows(list, 3);

		// the unpaid order opens the pay screen, the issued one its detail
		assertEquals(InsurePayActivity.class.getName(), tap(screen, list, payable).getComponent().getClassName());
		Intent detail = tap(screen, list, issued);
		OrderItemInfoActivity info = Robolectric.buildActivity(OrderItemInfoActivity.class, detail).setup().get();
		String text = ((TextView) info.findViewById(R.id.tv_order_info)).getText().toString();
		assertTrue(text, text.contains(issued) && text.contains("商业险保单号"));

		// an unpaid order whose cover has not begun stays; one whose cover began is deleted
		swipeDelete(list, payable);
		assertEquals("该状态下无法删除", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		swipeDelete(list, lapsed);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitRows(list, 2);
	}

	@Test
	public void accidentOrdersListedOpenedAndDeleted() throws Exception {
		String submitted = accident("2"), saved = accident("1");
		MyNormalBusinessActivity host = Robolectric.buildActivity(MyNormalBusinessActivity.class).setup().get();
		Fragment tab = host.getSupportFragmentManager().getFragments().get(1);
		assertTrue(tab instanceof CarBusinessAccidentInsuranceFragment);
		ListView list = (ListView) tab.getView().findViewById(R.id.slv_my_business);
		awaitRows(list, 2);
		assertEquals("3", ((AccidentOrder) list.getItemAtPosition(row(list, submitted))).getOrderStauts());

		// the submitted order, not yet begun, opens its page to pay; the saved one its page to finish
		Intent pay = tap(host, list, submitted);
		assertEquals("1", pay.getStringExtra("flag"));
		AccidentInsuranceInformationActivity page = Robolectric.buildActivity(AccidentInsuranceInformationActivity.class, pay).setup().get();
		assertEquals(pay.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_claims)).getLastLoadedUrl());
		assertTrue(tap(host, list, saved).getStringExtra("url").contains(saved));

		swipeDelete(list, submitted);
		assertTrue(AppTests.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "该状态下无法删除") != null);
		swipeDelete(list, saved);
		AppTests.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确认").performClick();
		awaitRows(list, 1);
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
				claims.getAssets().open(code + "_H5.html").close();
				pages++;
			}
		}
		assertEquals(3, pages);
		ClaimsActivity notes = Robolectric.buildActivity(ClaimsActivity.class).setup().get();
		assertEquals("file:///android_asset/lipei.html", shadowOf((WebView) notes.findViewById(R.id.web_claims)).getLastLoadedUrl());
		notes.getAssets().open("lipei.html").close();
	}

	/** Quotes a car cover starting in days days at the insurer and orders it (unpaid): its order number. */
	private static String order(String partner, int days) throws Exception {
		String start = DateFormat.convent_yyyyMMdd(new Date(System.currentTimeMillis() + days * 86400000L));
		String businessNo = send("{\"cmd\":\"VehicleModel\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"licenseNo\":\"鲁A12345\"}").get("businessNo").getAsString();
		String quoteNo = send("{\"cmd\":\"Quotation\",\"partnerCode\":\"" + partner + "\",\"areaCode\":\"370100\",\"quoteTimes\":\"1\",\"quoteDate\":\""
				+ DateFormat.convent_yyyyMMdd(new Date()) + "\",\"startDateBI\":\"" + start + "\",\"startDateCI\":\"" + start
				+ "\",\"carInfo\":{\"licenseNo\":\"鲁A12345\",\"frameNo\":\"LSVAB2BJ5CN123456\",\"engineNo\":\"CKT123456\","
				+ "\"enrollDate\":\"2019-05-20\",\"modelCode\":\"DZAAHD0001\",\"purchasePrice\":139900,\"seatCount\":5,\"exhaustScale\":1.395},"
				+ "\"ownerInfo\":{\"carOwner\":\"张三\",\"identifyNumber\":\"370102198001011237\"},\"insuredInfoList\":[],"
				+ "\"kindList\":[{\"kindCode\":\"BZ\"},{\"kindCode\":\"A\"}]}").get("quoteNo").getAsString();
		return send("{\"cmd\":\"Insure\",\"quoteNo\":\"" + quoteNo + "\",\"areaCode\":\"370100\",\"businessNo\":\"" + businessNo
				+ "\",\"userTicket\":0,\"insuredList\":[{\"insuredFlag\":\"1000000\"," + PERSON + "},{\"insuredFlag\":\"0100000\"," + PERSON
				+ "},{\"insuredFlag\":\"0010000\"," + PERSON + "}]}").get("orderNo").getAsString();
	}

	/** An accident-insurance order starting tomorrow, saved (flag 1) or also submitted (flag 2): its number. */
	private static String accident(String flag) throws Exception {
		String orderNo = send("{\"cmd\":\"AccidentInsure\",\"insureFlag\":\"1\",\"riskCode\":\"2701\",\"riskName\":\"驾乘意外险\",\"partnerCode\":\"CAIC\",\"userId\":\""
				+ Constants.ACCOUNT + "\",\"sumQuantity\":1,\"insuredList\":[{" + PERSON + "}]}").get("orderNo").getAsString();
		if ("2".equals(flag)) {
			send("{\"cmd\":\"AccidentInsure\",\"insureFlag\":\"2\",\"orderNo\":\"" + orderNo + "\",\"riskCode\":\"2701\",\"partnerCode\":\"CAIC\",\"userId\":\""
					+ Constants.ACCOUNT + "\",\"insuredList\":[{" + PERSON + "}]}");
		}
		return orderNo;
	}

	private static JsonObject send(String json) throws Exception {
		com.telnedex.common.gateway.Res res = AppTests.send(AppConfig.BASIC_URL, JsonParser.parseString(json));
		assertTrue(res.getError(), res.getResult());
		return (JsonObject) res.getPayload();
	}

	/** Waits until the list shows rows rows (its footer aside). */
	private static void awaitRows(final ListView list, final int rows) throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	/** Picks a status of the status filter. */
	private static void status(MyBusinessActivity2 screen, String label) {
		screen.findViewById(R.id.ctv_my_status).performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_status);
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			if (label.equals(choices.getAdapter().getItem(i))) {
				choices.getAdapter().getView(i, null, choices).findViewById(R.id.ctv_status).performClick();
			}
		}
	}

	private static int row(ListView list, String orderNo) {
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
	private static Intent tap(final android.app.Activity screen, ListView list, String orderNo) throws Exception {
		list.performItemClick(null, row(list, orderNo), 0);
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Swipes the order's row open and presses its delete button. */
	private static void swipeDelete(ListView list, String orderNo) {
		View row = list.getAdapter().getView(row(list, orderNo), null, list);
		row.findViewById(R.id.item_right_txt).performClick();
	}
}
