package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.adapter.QuotedPriceAdapter2;
import com.nortalor.insbuy.fragment.price.SuperAwesomeCardFragment;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.basic.response.ResQuotation;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * The car quote from the entry screen against the running gateway and its insurer stand-in: a car
 * entered and its model chosen; a plan quoted by every insurer of the area, priced from its kinds;
 * a quote's result shared by WeChat. The pages' links are handed to the screens' WebViewClients
 * with the JSON the pages build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CarQuoteTest {

	/**
	 * Application context, fetched again before each test; it builds the Intents and opens the
	 * "user" and "car" preference stores.
	 */
	private Context app;

	/**
	 * Runs once for the whole class, so every test talks to the same gateway; keeping tests apart
	 * is left to the new account each test signs in with.
	 */
	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Before
	public void signIn() {
		// Taken from RuntimeEnvironment on each run, because Robolectric gives every test a fresh
		// application.
		app = RuntimeEnvironment.getApplication();
		// "ac" plus System.nanoTime() in base 36 gives each test an account no earlier run used,
		// so the history test's count of 1 sees only its own quote.
		Constants.ACCOUNT = "ac" + Long.toString(System.nanoTime(), 36);
		// The same account is written to the "user" preferences under "useraccount", so the
		// preferences and Constants.ACCOUNT name the same user.
		PreferenceUtil.getInstance(app, "user").setPrefString("useraccount", Constants.ACCOUNT);
	}

	@Test
	public void carEnteredLookedUpAndItsModelChosen() throws Exception {
		// goto=baojia makes MainActivity start the quote entry screen as soon as it is set up, and
		// that Intent is read back from the shadow.
		Intent baojia = new Intent(app, MainActivity.class).putExtra("goto", "baojia");
		Intent opened = shadowOf(Robolectric.buildActivity(MainActivity.class, baojia).setup().get()).getNextStartedActivity();
		final QueryPriceCarActivity query = Robolectric.buildActivity(QueryPriceCarActivity.class, opened).setup().get();
		// Pressing the bottom button before any area is chosen tests the first check: the area is
		// checked before the plate.
		query.findViewById(R.id.btn_layout_bottom_one).performClick();
		assertEquals("请选择投保地区", ShadowToast.getTextOfLatestToast());
		chooseArea(query, "济南市");
		EditText licno = (EditText) query.findViewById(R.id.et_query_licno);
		// Choosing the area fills in its plate prefix, so the plate field is no longer empty but
		// is still short of a full number.
		assertEquals("鲁A", licno.getText().toString());
		query.findViewById(R.id.btn_layout_bottom_one).performClick();
		assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());

		// a plate the insurer does not know asks for the car's numbers
		licno.setText("鲁A00000");
		((EditText) query.findViewById(R.id.et_query_owner)).setText("张三");
		// The lookup runs in the background, so the toast is awaited rather than read at once;
		// afterwards the manual-entry block for the car's numbers is shown.
		query.findViewById(R.id.btn_layout_bottom_one).performClick();
		awaitToast("未查询到该车辆信息，请补充车架号、发动机号和注册日期");
		assertEquals(View.VISIBLE, query.findViewById(R.id.ll_query_manual).getVisibility());

		// the licence reader runs behind its SDK's licence check, which the licence server refuses
		Uri picture = Uri.parse("content://media/external/images/7");
		// Registers bytes under the picture's content URI, so the screen's ContentResolver returns
		// that text when it opens the chosen image.
		shadowOf(query.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(
				("号牌号码:鲁A12345\n所有人:张三\n车辆识别代号:LSVAB2BJ5CN123456\n").getBytes("UTF-8")));
		query.findViewById(R.id.tv_query_scan).performClick();
		// The scan tap starts a picker for a result; the test answers it with RESULT_OK and the
		// picture's URI as the result's data.
		shadowOf(query).receiveResult(shadowOf(query).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picture));
		// Drops the picker's Intent and any others, so a later awaitStarted(query) sees only what
		// the screen starts after this point.
		shadowOf(query).clearNextStartedActivities();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// String.valueOf turns a missing toast into "null", so the check simply fails
				// until the recognition toast appears instead of throwing.
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("识别失败");
			}
		});
		assertEquals("识别失败101", ShadowToast.getTextOfLatestToast());
		// A failed read fills in nothing: the frame-number field stays empty.
		assertEquals("", ((TextView) query.findViewById(R.id.et_query_frameno)).getText().toString());

		// the known car: looked up, its model chosen, on to the model screen
		Intent modelScreen = enterKnownCar(query);
		// enterKnownCar leaves its results in the "car" preferences, and the next asserts read
		// them back from there.
		PreferenceUtil car = PreferenceUtil.getInstance(app, "car");
		JSONObject vehicle = JSONObject.parseObject(car.getPrefString("vehicleInfo", ""));
		assertEquals("CKT123456", vehicle.getString("engineNo"));
		JSONObject model = JSONObject.parseObject(car.getPrefString("car_mode", ""));
		assertEquals("DZAAHD0001", model.getString("modelCode"));
		assertFalse(model.getString("businessNo").isEmpty());
		assertEquals("鲁A12345", car.getPrefString("curr_licno", ""));
		// The area code was stored when 济南市 was chosen; carInfo() later copies it into the
		// request.
		assertEquals("370100", car.getPrefString("areacode", ""));
		// Holds the area's per-insurer differences; its first element is the fuel type, which the
		// fuel link below offers as choices.
		assertTrue(car.getPrefString("partnerDifference", "").startsWith("{\"elementList\":[{\"elementCode\":\"fuelType\""));

		// the model page's fuel link offers the area's fuel types; the first is sent back to the page
		CarModeInfoActivity modelInfo = Robolectric.buildActivity(CarModeInfoActivity.class, modelScreen).setup().get();
		// The fuel link carries an empty param; the screen answers with a dialog of fuel types,
		// and confirm takes the first of them.
		follow(modelInfo, R.id.wv_car_mode_confirm, "kitapps://carModel/fuelType/modify?param=");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		WebView page = (WebView) modelInfo.findViewById(R.id.wv_car_mode_confirm);
		// The chosen type goes back to the page as a javascript: URL calling saveFuelType with its
		// code and name, and this is the WebView's last loaded URL.
		assertEquals("javascript:saveFuelType('0','燃油');", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void planQuotedByEveryInsurerPricedFromItsKinds() throws Exception {
		QuotedPriceActivity quoted = quote(100000);
		QuotedPriceAdapter2 rows = (QuotedPriceAdapter2) ((RecyclerView) quoted.findViewById(R.id.lv_quoted_price)).getAdapter();
		// Five rows, one for each insurer quoting in 济南市.
		assertEquals(5, rows.getItemCount());
		// CAIC (factor 0.85): B 500 + 0.45% of 100000 = 950 → 807.5; BZ 950; tax 420 (1.395 L)
		assertEquals("2177.5", premiumShown(quoted, "长安"));
		for (Res res : rows.getResult().values()) {
			// getError() is the failure message, so a failing insurer's own error is reported.
			assertTrue(res.getError(), res.getResult());
		}

		// more third-party cover costs more: B 200000 → 500 + 900 = 1400 → 1190
		QuotedPriceActivity more = quote(200000);
		// Only the third-party part changes: 1190 + 950 + 420 = 2560.0, shown with one decimal.
		assertEquals("2560.0", premiumShown(more, "长安"));
	}

	@Test
	public void quoteResultOpenedAndSharedByWechat() throws Exception {
		QuotedPriceActivity quoted = quote(100000);
		// the car had an earlier insurer: its details come first, then the result
		int caic = rowOf(quoted, "长安");
		// The quote screen takes a chosen row through this broadcast action, carrying the adapter
		// position found by rowOf.
		quoted.sendBroadcast(new Intent("com.telnedex.quotedprice.positions").putExtra("position", caic));
		Intent details = awaitStarted(quoted);
		assertEquals(BusinessRepetition.class.getName(), details.getComponent().getClassName());
		// The earlier insurer's details arrive as the reinsureInfoList extra, a string that names
		// that insurer.
		assertTrue(details.getStringExtra("reinsureInfoList").contains("太平洋"));
		BusinessRepetition repetition = Robolectric.buildActivity(BusinessRepetition.class, details).setup().get();
		// The register link on the details page moves on to the result screen, which is started
		// directly rather than awaited.
		follow(repetition, R.id.wv_someinfo, "kitapps://register");
		Intent result = shadowOf(repetition).getNextStartedActivity();
		BranchOfInsuranceActivity branch = Robolectric.buildActivity(BranchOfInsuranceActivity.class, result).setup().get();
		// By then the chosen insurer's quote is saved as "resquote"; its sumPremium matches the
		// 2177.5 shown in its row.
		JSONObject resquote = JSONObject.parseObject(PreferenceUtil.getInstance(app, "car").getPrefString("resquote", ""));
		assertEquals(2177.5, resquote.getDoubleValue("sumPremium"), 0.001);

		follow(branch, R.id.wv_branch_of_insurance, "kitapps://quotationResult/shareBJ/shareBJ");
		Intent share = shadowOf(branch).getNextStartedActivity();
		assertEquals(QuoteShareActivity.class.getName(), share.getComponent().getClassName());
		// Installing a package under this name lets the share screen find the messaging app
		// installed.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
		final QuoteShareActivity shareScreen = Robolectric.buildActivity(QuoteShareActivity.class, share).setup().get();
		android.widget.GridView targets = (android.widget.GridView) shareScreen.findViewById(R.id.gv_mycardshare);
		// Taps the target at index 1, passing its view as built by the grid's adapter, as a real
		// tap would.
		targets.performItemClick(targets.getAdapter().getView(1, null, targets), 1, 1);
		Intent sent = awaitStarted(shareScreen);
		assertEquals("com.tencent.mm", sent.getPackage());
		// The share Intent goes to the app's package with scene 0 and a web page URL that holds
		// the saved quote's quoteNo.
		assertEquals(0, sent.getIntExtra("scene", -1));
		assertTrue(sent.getStringExtra("webpageUrl"), sent.getStringExtra("webpageUrl").contains(resquote.getString("quoteNo")));
		assertTrue(sent.getStringExtra("description").contains("鲁A12345"));
	}

	@Test
	public void beijingNewCarQuotedAfterItsPictureCode() throws Exception {
		// Beijing's plans take a new car's certificate, which the plan's quote then carries
		ProgrammeActivity programme = plans("北京市");
		View newCar = programme.findViewById(R.id.txt_head_right);
		assertEquals(View.VISIBLE, newCar.getVisibility());
		newCar.performClick();
		ProgrammeNewCarActivity certificate = Robolectric.buildActivity(ProgrammeNewCarActivity.class,
				shadowOf(programme).getNextStartedActivity()).setup().get();
		certificate.findViewById(R.id.btn_car_pogramme).performClick();
		// An empty certificate number is refused with a toast and the screen stays open; once a
		// number is entered, confirming finishes it.
		assertEquals("车辆来历凭证编号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) certificate.findViewById(R.id.ed_newcar_id)).setText("FP20240001");
		certificate.findViewById(R.id.btn_car_pogramme).performClick();
		assertTrue(certificate.isFinishing());
		QuotedPriceActivity quoted = quotes(programme, 100000);
		// The submitted quote is saved as "quote"; its carInfo carries the certificate number with
		// type "01".
		JSONObject car = JSONObject.parseObject(PreferenceUtil.getInstance(app, "car").getPrefString("quote", "")).getJSONObject("carInfo");
		assertEquals("FP20240001", car.getString("certificateNo"));
		assertEquals("01", car.getString("certificateType"));

		// each insurer first shows a picture code: the code read from it prices, a wrong one is refused
		assertEquals("请补充验证码！", ((TextView) row(quoted, "长安").findViewById(R.id.txt_quoted_status)).getText().toString());
		// The correct code comes from the gateway's own record, so pricing follows and the row
		// shows the same 2177.5 as without a code.
		answer(quoted, "长安", pictureCode(quoted, "长安"));
		assertEquals("2177.5", premiumShown(quoted, "长安"));
		answer(quoted, "太平洋", "abcd");
		// Selecting the row after a wrong code shows a dialog with the error; idling the main
		// looper lets that dialog be posted before it is read.
		quoted.sendBroadcast(new Intent("com.telnedex.quotedprice.positions").putExtra("position", rowOf(quoted, "太平洋")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误,请重新输入"));
	}

	@Test
	public void replanOfAnAreaWithoutPlansGoesBack() throws Exception {
		// reprogramme=true with area code 000000, an area with no plans for the screen to load.
		final ProgrammeActivity programme = Robolectric.buildActivity(ProgrammeActivity.class, new Intent(app, ProgrammeActivity.class)
				.putExtra("reprogramme", true).putExtra("areaCode", "000000")).setup().get();
		// Waits until the latest dialog, the loading one, has closed, so the back press lands on a
		// settled screen.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		programme.onBackPressed();
		assertTrue(programme.isFinishing());
	}

	@Test
	public void quotesShownInTheHistoryWithTheirItems() throws Exception {
		// A quote is made first, so the history of this test's new account holds exactly that
		// quotation.
		QuotedPriceActivity quoted = quote(100000);
		QueryPriceCarActivity query = Robolectric.buildActivity(QueryPriceCarActivity.class).setup().get();
		((EditText) query.findViewById(R.id.et_query_licno)).setText("鲁A12345");
		((EditText) query.findViewById(R.id.et_query_owner)).setText("张三");
		// The entry screen's header button opens the last quotes for the plate and owner typed in.
		query.findViewById(R.id.txt_head_right).performClick();
		LastQuotedPriceActivity last = Robolectric.buildActivity(LastQuotedPriceActivity.class, awaitStarted(query)).setup().get();
		assertEquals(1, ((ListView) last.findViewById(R.id.lv_quoted_price)).getAdapter().getCount());

		// each insurer's quote is a quotation of its own in the history; a row opens its items
		last.findViewById(R.id.tv_history).performClick();
		HistoryQuotedActivity history = Robolectric.buildActivity(HistoryQuotedActivity.class, awaitStarted(last)).setup().get();
		ListView rows = (ListView) history.findViewById(R.id.lv_historycontext);
		// The history lists each insurer's quote as a quotation of its own, so five rows each show
		// a count of one quote.
		assertEquals(5, rows.getAdapter().getCount());
		assertEquals("1家报价", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_quoted_count)).getText().toString());
		// A null view is enough here; the list's item listener is given position 0.
		rows.performItemClick(null, 0, 0);
		AnyQuotedPriceActivity items = Robolectric.buildActivity(AnyQuotedPriceActivity.class, awaitStarted(history)).setup().get();
		ListView list = (ListView) items.findViewById(R.id.lv_any_quoted_price);
		assertEquals(1, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		String insurer = ((TextView) item.findViewById(R.id.tv_comName)).getText().toString();
		// The item's premium must equal the one shown for that insurer on the quote screen, looked
		// up by the name the item shows.
		assertEquals(premiumShown(quoted, insurer), ((TextView) item.findViewById(R.id.tv_baofei)).getText().toString());
	}

	@Test
	public void driversAssignedFromTheQuoteForm() throws Exception {
		QueryPriceCarActivity query = Robolectric.buildActivity(QueryPriceCarActivity.class).setup().get();
		query.findViewById(R.id.tv_query_drivers).performClick();
		AssignDriverActivity assign = Robolectric.buildActivity(AssignDriverActivity.class, awaitStarted(query)).setup().get();
		// Choosing nationwide shows its check and hides the province check with INVISIBLE, not
		// GONE.
		assign.findViewById(R.id.rl_nationwide).performClick();
		assertEquals(View.VISIBLE, assign.findViewById(R.id.iv_nationwide).getVisibility());
		assertEquals(View.INVISIBLE, assign.findViewById(R.id.iv_province).getVisibility());
		// A long press on the driver list asks for confirmation before deleting.
		assign.findViewById(R.id.lv_driver).performLongClick();
		assertEquals("删除后不可恢复，确认要删除吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clears anything already started, so the next awaitStarted(assign) returns the add-driver
		// screen.
		shadowOf(assign).clearNextStartedActivities();

		// a driver is entered: name and licence number required, the licence class picked from its list
		assign.findViewById(R.id.iv_jia).performClick();
		DriverEnteringActivity driver = Robolectric.buildActivity(DriverEnteringActivity.class, awaitStarted(assign)).setup().get();
		// Confirm checks the name first and then the licence number, each with its own toast.
		driver.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) driver.findViewById(R.id.et_name)).setText("李四");
		driver.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入您的驾驶证号码", ShadowToast.getTextOfLatestToast());
		driver.findViewById(R.id.rl_drivertype).performClick();
		// The licence-class list is started for a result, and that same request Intent is later
		// used to return the answer.
		Intent pick = shadowOf(driver).getNextStartedActivityForResult().intent;
		DrivingTypeActivity types = Robolectric.buildActivity(DrivingTypeActivity.class, pick).setup().get();
		ListView list = (ListView) types.findViewById(R.id.lv_drivingtype);
		// Idling the main looper lays out the ListView, so getChildAt finds the rows.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(5), 5, 5);
		// Exactly one check is shown: the picked row shows it and the first row hides it.
		assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.iv_ischeck).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_ischeck).getVisibility());
		types.findViewById(R.id.btn_confirm).performClick();
		assertTrue(types.isFinishing());
		// Hands the picker's result code and Intent back to the entry screen, as the framework
		// would on finish; index 5 becomes "C1小型汽车".
		shadowOf(driver).receiveResult(pick, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("C1小型汽车", ((TextView) driver.findViewById(R.id.tv_drivertype)).getText().toString());
	}

	// ------------------------------------------------------------------ steps

	private void chooseArea(QueryPriceCarActivity query, final String name) throws Exception {
		// Opens the area list and waits for its list dialog to be ready.
		query.findViewById(R.id.rl_query_area).performClick();
		AlertDialog areas = awaitChoice();
		CharSequence[] items = shadowOf(areas).getItems();
		// Clicks each item whose label equals the name; the dialog's items are compared as
		// strings.
		for (int i = 0; i < items.length; i++) {
			if (name.equals(items[i].toString())) {
				shadowOf(areas).clickOnItem(i);
			}
		}
		// Clears the recorded dialogs, so a later awaitChoice cannot return this area list as if
		// it were the model list.
		ShadowAlertDialog.reset();
	}

	/** 鲁A12345 of 张三 looked up, its first model chosen; returns the model screen's intent. */
	private Intent enterKnownCar(QueryPriceCarActivity query) throws Exception {
		((EditText) query.findViewById(R.id.et_query_licno)).setText("鲁A12345");
		((EditText) query.findViewById(R.id.et_query_owner)).setText("张三");
		// Reset before the lookup for the same reason: awaitChoice must see only the model list
		// this lookup opens.
		ShadowAlertDialog.reset();
		query.findViewById(R.id.btn_layout_bottom_one).performClick();
		AlertDialog models = awaitChoice();
		// Takes the first model; the screen then starts the model screen, which is awaited because
		// the choice is handled in the background.
		shadowOf(models).clickOnItem(0);
		Intent next = awaitStarted(query);
		assertEquals(CarModeInfoActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** From the entry screen to the quotes of the first plan with third-party cover of amount. */
	private QuotedPriceActivity quote(int amount) throws Exception {
		// Always uses 济南市, the area the five-insurer premiums above are worked out for.
		return quotes(plans("济南市"), amount);
	}

	/** From the entry screen in the area to its plans, loaded. */
	private ProgrammeActivity plans(String area) throws Exception {
		QueryPriceCarActivity query = Robolectric.buildActivity(QueryPriceCarActivity.class).setup().get();
		chooseArea(query, area);
		Intent modelScreen = enterKnownCar(query);

		// the model page confirms the car as ConfirmCarModel.html's getCarModel() sends it
		CarModeInfoActivity model = Robolectric.buildActivity(CarModeInfoActivity.class, modelScreen).setup().get();
		// The JSON from carInfo() is URL-encoded into the link's param, as the page would send it.
		follow(model, R.id.wv_car_mode_confirm, "kitapps://carModel/carModel/confirm?param=" + encode(carInfo()));
		Intent plans = shadowOf(model).getNextStartedActivity();
		assertEquals(ProgrammeActivity.class.getName(), plans.getComponent().getClassName());

		final ProgrammeActivity programme = Robolectric.buildActivity(ProgrammeActivity.class, plans).setup().get();
		// Done only when the insurers are saved under "providers" and the first plan's fragment
		// has a view to take the plan page from.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return PreferenceUtil.getInstance(app, "car").hasKey("providers") && firstPlan(programme) != null;
			}
		});
		return programme;
	}

	/** The quotes of the programme's first plan with third-party cover of amount. */
	private QuotedPriceActivity quotes(ProgrammeActivity programme, int amount) throws Exception {
		SuperAwesomeCardFragment plan = firstPlan(programme);
		// The plan kinds are saved as a JSON array; element 0 is the first plan, the one whose
		// page is used below.
		JSONObject kind = JSONArray.parseArray(PreferenceUtil.getInstance(app, "car").getPrefString("kind", "")).getJSONObject(0);
		// Entry 1 of the plan's kinds is the third-party cover, so its amount sets what is priced.
		kind.getJSONArray("kindDetailList").getJSONObject(1).put("amount", amount);
		// Insurances.html's getReqQuotaiton(): the plan's kinds and the car
		JSONObject carinfo = JSONObject.parseObject(PreferenceUtil.getInstance(app, "car").getPrefString("carinfo", ""));
		JSONObject req = new JSONObject();
		req.put("areaCode", carinfo.getString("areaCode"));
		req.put("businessNo", carinfo.getString("businessNo"));
		req.put("brandName", carinfo.getString("brandName"));
		req.put("packageId", kind.getString("projectCode"));
		req.put("packageName", kind.getString("projectName"));
		// Today's date as yyyy-MM-dd in the default time zone; the start dates come from the saved
		// car details.
		req.put("quoteDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
		req.put("startDateBI", carinfo.getString("startDateBI"));
		req.put("startHourBI", "00:00");
		req.put("startDateCI", carinfo.getString("startDateCI"));
		req.put("startHourCI", "00:00");
		req.put("carInfo", carinfo.getJSONObject("carInfo"));
		JSONObject owner = new JSONObject();
		owner.put("carOwner", carinfo.getJSONObject("ownInfo").getString("carOwner"));
		req.put("ownerInfo", owner);
		JSONObject insured = new JSONObject();
		// The owner is also the only insured, under the flag value the page sends.
		insured.put("insuredFlag", "0010000");
		insured.put("insuredName", owner.getString("carOwner"));
		JSONArray insureds = new JSONArray();
		insureds.add(insured);
		req.put("insuredInfoList", insureds);
		req.put("carTaxInfo", new JSONObject());
		// Round-tripping through JSON text gives the request its own copy of the kinds, separate
		// from the kind object sent next to it.
		req.put("kindList", JSONArray.parseArray(kind.getJSONArray("kindDetailList").toJSONString()));
		JSONObject confirm = new JSONObject();
		confirm.put("kind", kind);
		confirm.put("reqQuotation", req);
		// The plan's WebView is the first child of the fragment's root view.
		WebView page = (WebView) ((ViewGroup) plan.getView()).getChildAt(0);
		// Reports the asset page as loaded before its link is followed, the order a real page load
		// gives the client.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/Insurances.html");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"kitapps://kindDetail/kindDetail/confirm?param=" + encode(confirm.toJSONString()));
		Intent quotes = shadowOf(programme).getNextStartedActivity();
		assertEquals(QuotedPriceActivity.class.getName(), quotes.getComponent().getClassName());

		final QuotedPriceActivity quoted = Robolectric.buildActivity(QuotedPriceActivity.class, quotes).setup().get();
		final RecyclerView list = (RecyclerView) quoted.findViewById(R.id.lv_quoted_price);
		// Waits until the adapter has a result for every row and the screen's static finish flag
		// is set.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				QuotedPriceAdapter2 rows = (QuotedPriceAdapter2) list.getAdapter();
				return rows.getResult().size() == rows.getItemCount() && QuotedPriceActivity.isFinish;
			}
		});
		return quoted;
	}

	/** ConfirmCarModel.html's getCarModel(): the car and its model as the screens fed them. */
	private String carInfo() {
		PreferenceUtil car = PreferenceUtil.getInstance(app, "car");
		JSONObject vehicle = JSONObject.parseObject(car.getPrefString("vehicleInfo", ""));
		JSONObject model = JSONObject.parseObject(car.getPrefString("car_mode", ""));
		JSONObject info = new JSONObject();
		info.put("licenseNo", vehicle.getString("licenseNo"));
		info.put("frameNo", vehicle.getString("frameNo"));
		info.put("engineNo", vehicle.getString("engineNo"));
		info.put("enrollDate", vehicle.getString("enrollDate"));
		info.put("modelCode", model.getString("modelCode"));
		info.put("purchasePrice", model.getDouble("purchasePrice"));
		info.put("seatCount", model.getDouble("seatCount"));
		info.put("exhaustScale", model.getDouble("exhaustScale"));
		// Fuel type "0" is the same code the fuel dialog gives back for its first choice.
		info.put("fuelType", "0");
		info.put("transferVehicleFlag", "0");
		info.put("useNatureCode", "85");
		JSONObject owner = new JSONObject();
		owner.put("carOwner", vehicle.getString("carOwner"));
		JSONObject carinfo = new JSONObject();
		carinfo.put("areaCode", car.getPrefString("areacode", ""));
		carinfo.put("businessNo", model.getString("businessNo"));
		carinfo.put("brandName", model.getString("brandName"));
		// The business and compulsory start dates come from preference keys the screens fill
		// during the lookup.
		carinfo.put("startDateBI", car.getPrefString("sydate", ""));
		carinfo.put("startDateCI", car.getPrefString("jqdate", ""));
		carinfo.put("carInfo", info);
		carinfo.put("ownInfo", owner);
		return carinfo.toJSONString();
	}

	private static SuperAwesomeCardFragment firstPlan(ProgrammeActivity programme) {
		for (Fragment f : programme.getSupportFragmentManager().getFragments()) {
			// A plan fragment counts only once its view exists; position 0 comes from its
			// arguments, so this returns null until the first plan has loaded.
			if (f instanceof SuperAwesomeCardFragment && f.getView() != null && f.getArguments().getInt("position") == 0) {
				return (SuperAwesomeCardFragment) f;
			}
		}
		return null;
	}

	private static int rowOf(QuotedPriceActivity quoted, String partnerName) {
		RecyclerView list = (RecyclerView) quoted.findViewById(R.id.lv_quoted_price);
		// Searches only the rows attached to the RecyclerView, so the insurer must be laid out;
		// the tall screen in @Config lets all five rows fit.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (partnerName.equals(((TextView) row.findViewById(R.id.txt_car_number)).getText().toString())) {
				// Turns the matched view back into its adapter position, the index used by
				// getResult() and the broadcast.
				return list.getChildAdapterPosition(row);
			}
		}
		// A missing insurer fails the test by name instead of returning a position.
		throw new AssertionError(partnerName + " not listed");
	}

	/** The row of the insurer on the quote screen. */
	private static View row(QuotedPriceActivity quoted, String partnerName) {
		// Goes from the position back to the current view holder, so a row that was rebound after
		// an update is read fresh.
		return ((RecyclerView) quoted.findViewById(R.id.lv_quoted_price)).findViewHolderForAdapterPosition(rowOf(quoted, partnerName)).itemView;
	}

	/** Types code into the insurer's picture-code row, resends it and waits for the answer. */
	private static void answer(QuotedPriceActivity quoted, String partnerName, String code) throws Exception {
		final QuotedPriceAdapter2 rows = (QuotedPriceAdapter2) ((RecyclerView) quoted.findViewById(R.id.lv_quoted_price)).getAdapter();
		final int position = rowOf(quoted, partnerName);
		// The current result object; a new result is told apart by reference, not by content.
		final Res before = rows.getResult().get(position);
		// Waits for any run still going, so the typed code is not overwritten by a late answer.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return QuotedPriceActivity.isFinish;
			}
		});
		((EditText) row(quoted, partnerName).findViewById(R.id.et_reset)).setText(code);
		row(quoted, partnerName).findViewById(R.id.bt_reset).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// Done once the row's result object has been replaced and the run has finished
				// again.
				return rows.getResult().get(position) != before && QuotedPriceActivity.isFinish;
			}
		});
	}

	/** The code the insurer stand-in drew in the row's picture, read from the running gateway's bean. */
	private static String pictureCode(QuotedPriceActivity quoted, String partnerName) throws Exception {
		QuotedPriceAdapter2 rows = (QuotedPriceAdapter2) ((RecyclerView) quoted.findViewById(R.id.lv_quoted_price)).getAdapter();
		// The row's result payload is converted to ResQuotation to get its quoteNo.
		Object payload = rows.getResult().get(rowOf(quoted, partnerName)).getPayload();
		String quoteNo = JsonUtil.obj2entity(payload, ResQuotation.class).getQuoteNo();
		// Reads the running gateway's controller bean through reflection, then its map of picture
		// codes keyed by quoteNo.
		Object book = field(AppTests.bean("com.telnedex.stubs.sinosoft.SinoSoftController"), "book");
		return (String) ((java.util.Map<?, ?>) field(book, "pictureCodes")).get(quoteNo);
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not on its
		// superclasses; setAccessible opens private ones.
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	private static String premiumShown(QuotedPriceActivity quoted, String partnerName) {
		RecyclerView list = (RecyclerView) quoted.findViewById(R.id.lv_quoted_price);
		View row = list.findViewHolderForAdapterPosition(rowOf(quoted, partnerName)).itemView;
		TextView money = (TextView) row.findViewById(R.id.txt_money);
		// The premium view must be visible, so a row still waiting or failed cannot pass by
		// showing leftover text.
		assertEquals(View.VISIBLE, money.getVisibility());
		return money.getText().toString();
	}

	/** Hands a page's link to the screen's WebViewClient, as the page's script would follow it. */
	private static void follow(Activity screen, int webView, String url) {
		WebView page = (WebView) screen.findViewById(webView);
		// Fails plainly if the screen has not set its client yet, rather than with a
		// NullPointerException.
		assertNotNull(shadowOf(page).getWebViewClient());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	/** The list dialog the screen shows next (not a progress dialog). */
	private static AlertDialog awaitChoice() throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Each part is checked in turn, because a dialog may be recorded before its list
				// or adapter exists.
				return d != null && d.getListView() != null && d.getListView().getAdapter() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Intent awaitStarted(final Activity screen) throws Exception {
		// A one-element array carries the Intent out of the anonymous Callable, which can only
		// capture final locals.
		final Intent[] next = new Intent[1];
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the Intent from the queue, so each started screen
				// is returned once.
				next[0] = shadowOf(screen).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	private static void awaitToast(final String text) throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String encode(String s) throws Exception {
		// Form-encodes as UTF-8: Chinese text becomes %-escapes and spaces become '+'.
		return URLEncoder.encode(s, "UTF-8");
	}
}
