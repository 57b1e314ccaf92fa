package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentero.datepicker.wheelview.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.telnedex.account.api.CustomInfo;
import com.telnedex.library.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

/** My customers against the gateway: figures, list, tags given and taken, SMS reminders at picked dates, delete. */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Test
	public void customersTaggedTextedAndDeleted() throws Exception {
		Constants.ACCOUNT = "ac" + Long.toString(System.nanoTime(), 36);
		customer("张三", "13800000001");
		customer("李四", "13800000002");
		final CarBusinesActivity screen = Robolectric.buildActivity(CarBusinesActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.id_listview);
		AppTests.awaitRows(list, 2);
		assertEquals("2", ((TextView) screen.findViewById(R.id.txt_car_sum)).getText().toString());
		final Field tags = CarBusinesActivity.class.getDeclaredField("listTags");
		tags.setAccessible(true);
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !((List<?>) tags.get(screen)).isEmpty();
			}
		});

		// a tap on a tag of the customer's sheet gives it, a second takes it off
		list.performItemClick(null, 0, 0);
		GridView labels = (GridView) dialogWith(R.id.grid_car_label).findViewById(R.id.grid_car_label);
		String tag = (String) labels.getItemAtPosition(0);
		labels.performItemClick(null, 0, 0);
		awaitTagged(tag, 1);
		labels.performItemClick(null, 0, 0);
		awaitTagged(tag, 0);

		// an SMS reminder from the same sheet, picked for 30 January next year, keeps its day, month and year
		int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
		Dialog sheet = dialogWith(R.id.grid_car_label);
		sheet.findViewById(R.id.but_sms).performClick();
		pick(new GregorianCalendar(next, Calendar.JANUARY, 5, 7, 5));
		sheet.findViewById(R.id.but_sms).performClick(); // the picker opens again on the 5th
		assertEquals(next + "年01月05日07:05", ((TextView) sheet.findViewById(R.id.txt_time)).getText().toString());
		pick(new GregorianCalendar(next, Calendar.JANUARY, 30, 7, 5));
		assertEquals(next + "年01月30日 07:05", ((TextView) sheet.findViewById(R.id.txt_time)).getText().toString());
		((EditText) sheet.findViewById(R.id.et_idcard_problem)).setText("年检提醒");
		sheet.findViewById(R.id.confirm).performClick();

		// an SMS reminder picked for December is saved and opens the messages app with its text
		CustomInfo first = (CustomInfo) list.getItemAtPosition(0);
		TextView time = (TextView) remind(list, R.id.car_img_edimessage, "续保提醒", new GregorianCalendar(next, Calendar.DECEMBER, 24, 8, 38))
				.findViewById(R.id.txt_time);
		assertEquals(next + "年12月24日 08:38", time.getText().toString());
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + first.getCellphone(), sms.getDataString());
		assertEquals("续保提醒", sms.getStringExtra("sms_body"));
		final String stored = "[" + next + "-01-30 07:05:00, " + next + "-12-24 08:38:00]";
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return stored.equals(alertTimes().toString());
			}
		});

		// a customer swiped off is deleted
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_right_txt).performClick();
		AppTests.awaitRows(list, 1);
		assertEquals(1, customers(null).size());
	}

	/** A customer of Constants.ACCOUNT, as the quote flow saves one. */
	public static void customer(String owner, String cellphone) throws Exception {
		Object customs = AppTests.bean("com.telnedex.account.api.CustomMgrApi");
		for (Method m : customs.getClass().getMethods()) {
			if (m.getName().equals("updateCustom")) {
				m.invoke(customs, owner, "LFV" + cellphone, "E" + cellphone, null, null, null, cellphone, "京A" + cellphone.substring(6),
						"110100", Constants.ACCOUNT, null, null, "car");
			}
		}
	}

	/** From the row's edit sheet, a reminder (SMS or system) with text, at the time picked on the wheels; returns the sheet. */
	public static Dialog remind(ListView list, int kind, String text, Calendar at) {
		list.getAdapter().getView(0, null, list).findViewById(R.id.edit_img).performClick();
		list.getAdapter().getView(0, null, list);
		dialogWith(kind).findViewById(kind).performClick();
		pick(at);
		Dialog sheet = dialogWith(R.id.et_usertract_context);
		((EditText) sheet.findViewById(R.id.et_usertract_context)).setText(text);
		sheet.findViewById(R.id.dia_confirm).performClick();
		return sheet;
	}

	/** Turns the time picker's wheels to at and confirms. */
	static void pick(Calendar at) {
		Dialog wheels = dialogWith(R.id.minute);
		((WheelView) wheels.findViewById(R.id.year)).setCurrentValue(at.get(Calendar.YEAR));
		((WheelView) wheels.findViewById(R.id.month)).setCurrentValue(at.get(Calendar.MONTH) + 1);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentValue(at.get(Calendar.DATE));
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentValue(at.get(Calendar.HOUR_OF_DAY));
		((WheelView) wheels.findViewById(R.id.minute)).setCurrentValue(at.get(Calendar.MINUTE));
		wheels.findViewById(R.id.confirm).performClick();
	}

	/** The last dialog shown that holds the view id. */
	public static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError(id);
	}

	private static com.google.gson.JsonArray customers(String tag) throws Exception {
		JsonObject req = JsonParser.parseString("{\"cmd\":\"ListCustom\",\"size\":100}").getAsJsonObject();
		req.addProperty("tags", tag);
		return ((JsonObject) AppTests.send(AppConfig.BUSINES_URL, req).getPayload()).getAsJsonArray("customInfos");
	}

	/** The times of Constants.ACCOUNT's reminders as the gateway keeps them. */
	private static List<String> alertTimes() throws Exception {
		List<String> times = new ArrayList<String>();
		JsonObject req = JsonParser.parseString("{\"cmd\":\"ListAlert\",\"size\":100}").getAsJsonObject();
		for (JsonElement alert : ((JsonObject) AppTests.send(AppConfig.BUSINES_URL, req).getPayload()).getAsJsonArray("alertInfos")) {
			times.add(alert.getAsJsonObject().get("alerttime").getAsString());
		}
		return times;
	}

	private static void awaitTagged(final String tag, final int customers) throws Exception {
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return customers(tag).size() == customers;
			}
		});
	}
}
