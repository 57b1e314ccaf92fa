/*
 * Drives one customer reminder from end to end under Robolectric. A customer is made through
 * CustomersTest, and a fake calendars cursor is registered on the ContentResolver shadow. The
 * reminder sheet opened from the customer list must then record a calendar event followed by its
 * reminder. RemindActivity lists the alert the gateway stored, a row click leads to the detail
 * screen, and a confirmed long press removes both the row and its event. The resolver shadow's
 * recorded inserts and deletes are the evidence, and Constants.ACCOUNT is set first so the
 * customer and alert belong to a new account.
 */
package com.nortalor.insbuy.activity.me.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ListView;
import android.widget.TextView;

import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.CarBusinesActivity;
import com.nortalor.insbuy.activity.car.CustomersTest;
import com.telnedex.account.api.AlertInfo;
import com.telnedex.library.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;

/** A system reminder of a customer at a picked date: its calendar event, the list, the detail, the delete. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	/**
	 * The gateway is started once for the class, before any test builds an activity that calls it.
	 */
	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Test
	public void systemReminderListedShownAndDeletedWithItsEvent() throws Exception {
		// A new account name on each run, nanoTime in base 36, keeps rows left by earlier runs out
		// of the lists, since the awaits below expect exactly one row.
		Constants.ACCOUNT = "ar" + Long.toString(System.nanoTime(), 36);
		CustomersTest.customer("王五", "13800000003");
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Any lookup on the calendars URI sees one row, and since getColumnIndex maps every name
		// to 0 and getString ignores the column, every string the app reads from it is "1".
		shadowOf(resolver).setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() {
			public int getCount() {
				return 1;
			}

			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return "1";
			}

			public void close() {
			}
		});
		CarBusinesActivity customers = Robolectric.buildActivity(CarBusinesActivity.class).setup().get();
		ListView list = (ListView) customers.findViewById(R.id.id_listview);
		// The customer made above must be the only row before the reminder sheet is opened from
		// it.
		AppTests.awaitRows(list, 1);
		// 31 March next year, 08:38: a day that April lacks
		Calendar at = new GregorianCalendar(Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MARCH, 31, 8, 38);
		Dialog sheet = CustomersTest.remind(list, R.id.car_img_editsystem, "保养提醒", at);
		String year = Integer.toString(at.get(Calendar.YEAR));
		// With 31 March the sheet must read <year>年03月31日 08:38, with the month zero-padded; a
		// date that rolled past the month's end would show another month here.
		assertEquals(year + "年03月31日 08:38", ((TextView) sheet.findViewById(R.id.txt_time)).getText().toString());
		// the event, then its reminder once the gateway took the alert
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(resolver).getInsertStatements().size() == 2;
			}
		});
		assertEquals(CalendarContract.Events.CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
		assertEquals("保养提醒", shadowOf(resolver).getInsertStatements().get(0).getContentValues().get(CalendarContract.Events.DESCRIPTION));

		RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
		ListView rows = (ListView) remind.findViewById(R.id.list_remind);
		// The list reads the alerts back from the gateway, so one row means the alert was stored
		// under this account.
		AppTests.awaitRows(rows, 1);
		// The alert's getAndriod_str value is the event id used at the end to build the deleted
		// event URI.
		long event = ((AlertInfo) rows.getItemAtPosition(0)).getAndriod_str();
		rows.performItemClick(null, 0, 0);
		// The detail is built from the intent the row click started, so it shows the same alert.
		RemindDDetailActivity detail = Robolectric.buildActivity(RemindDDetailActivity.class,
				shadowOf(remind).getNextStartedActivity()).setup().get();
		assertEquals("王五", ((TextView) detail.findViewById(R.id.remind_name)).getText().toString());
		assertEquals("保养提醒", ((TextView) detail.findViewById(R.id.remind_message)).getText().toString());
		// The same time in yyyy-MM-dd HH:mm:ss form; seconds are 00 because the calendar was built
		// without them.
		assertEquals(year + "-03-31 08:38:00", ((TextView) detail.findViewById(R.id.remind_time)).getText().toString());

		// a long press asks, and the answer deletes the alert and its calendar event
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		Intent ask = shadowOf(remind).getNextStartedActivityForResult().intent;
		// The confirm screen's answer comes back with DIALOGCODE as its result code and no data,
		// which leads to the delete.
		shadowOf(remind).receiveResult(ask, RemindActivity.DIALOGCODE, null);
		AppTests.awaitRows(rows, 0);
		// The event id appended to Events.CONTENT_URI must be among the deleted URIs; an id of 5,
		// for instance, gives the events URI ending in /5.
		assertTrue(shadowOf(resolver).getDeletedUris().contains(
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event)));
	}
}
