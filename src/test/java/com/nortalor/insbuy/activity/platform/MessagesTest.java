/*
 * Drives the app's message screens under Robolectric against the gateway that AppTests.gateway
 * prepares once per class. Each test sets Constants.ACCOUNT to its own account and posts messages
 * to it through send. It then builds activities and waits for their lists to fill. Screens load
 * asynchronously, so every check polls through AppTests.await or awaitRows instead of asserting at
 * once. The helpers list and unread query the same message endpoint directly, so a test can
 * compare what a screen did with what the server now holds.
 */
package com.nortalor.insbuy.activity.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.library.Constants;
import com.telnedex.mobile.message.request.ReqListMessage;
import com.telnedex.mobile.message.request.ReqSendMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

/** Messages sent to the account show in its notice and message screens, are read and deleted; its device registers for push. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * JUnit makes a new instance for each test, so this base-36 nanoTime suffix gives every test
	 * an account of its own. Messages left by other tests or runs therefore cannot change the
	 * counts asserted here.
	 */
	private final String account = "am" + Long.toString(System.nanoTime(), 36);

	@BeforeClass
	public static void gateway() {
		// Runs once before any test; every send and screen below relies on it.
		AppTests.gateway();
	}

	@Test
	public void listedOpenedAsReadAndCounted() throws Exception {
		// The static account is set before sending or building any screen, so the screens work as
		// this test's account.
		Constants.ACCOUNT = account;
		send("平台公告", "系统维护");
		send("支付成功", "订单已支付");

		// setup() takes the activity through create, start and resume, which starts its
		// asynchronous loads.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView entry = (TextView) AppTests.withText(main.findViewById(R.id.ll_main_me), "消息");
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				// Two unread messages were sent, so the entry settles on 消息(2); the polling covers
				// the time the count takes to arrive.
				return "消息(2)".equals(entry.getText().toString());
			}
		});
		// the device registered with its push id: a message to the account is pushed there
		final Object messages = AppTests.bean("com.telnedex.stubs.message.MessageMgrStandIn");
		final java.lang.reflect.Field devices = messages.getClass().getDeclaredField("devices");
		// getDeclaredField with setAccessible reaches the field whatever its visibility.
		devices.setAccessible(true);
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Registration is asynchronous, so the test waits until the account is a key in
				// devices before sending the message it expects to be pushed.
				return ((java.util.Map<?, ?>) devices.get(messages)).containsKey(account);
			}
		});
		// Sent only after registration, so the push for this message is the one checked below.
		send("支付成功", "再次支付");
		String[] last = null;
		// Keeps the last entry of pushes. As the asserts read it, index 1 is the target
		// registration id and index 2 the title; if nothing was pushed, last stays null and the
		// next line throws.
		for (Object push : (List<?>) messages.getClass().getMethod("pushes").invoke(messages)) {
			last = (String[]) push;
		}
		assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), last[1]);
		assertEquals("再次支付", last[2]);

		MessengerActivity messenger = Robolectric.buildActivity(MessengerActivity.class).setup().get();
		final ListView notices = (ListView) messenger.findViewById(R.id.list_messenger);
		// Only the 平台公告 message is a notice, so the notice list holds one row. The header's right
		// button switches to list_platform, which holds all three messages.
		AppTests.awaitRows(notices, 1);
		messenger.findViewById(R.id.txt_head_right_centre).performClick();
		AppTests.awaitRows((ListView) messenger.findViewById(R.id.list_platform), 3);

		// Clicking the only notice starts an activity. The intent is taken from the shadow and
		// then built by hand into MessageInfoActivity.
		notices.performItemClick(null, 0, 0);
		Intent open = shadowOf(messenger).getNextStartedActivity();
		assertEquals("系统维护", open.getStringExtra("title"));
		Robolectric.buildActivity(MessageInfoActivity.class, open).setup();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Three messages were unread; opening the notice marks it read on the server, so
				// the count drops to 2.
				return unread() == 2;
			}
		});
	}

	@Test
	public void selectedMessagesAreDeleted() throws Exception {
		Constants.ACCOUNT = account;
		send("支付成功", "一");
		send("落地成功", "二");
		// Two non-notice messages and one 平台公告: the push screen lists only the first two, so the
		// notice must survive the delete.
		send("平台公告", "公告");
		PlatformMessengerPushActivity screen = Robolectric.buildActivity(PlatformMessengerPushActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_platform_messenger);
		AppTests.awaitRows(list, 2);
		// The long press on the first row comes first; check-all then selects both rows, and
		// delete asks for confirmation in a dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		screen.findViewById(R.id.but_check_all).performClick();
		screen.findViewById(R.id.but_delete).performClick();
		// The dialog's 确定 button is found by its text in the decor view.
		AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The delete reaches the server asynchronously, so the test polls until one
				// message remains.
				return list().size() == 1;
			}
		});
		// The one left is the notice, which the push screen never listed.
		assertEquals("公告", list().get(0).getAsJsonObject().get("title").getAsString());
	}

	@Test
	public void pickedMonthListsNoticesBeforeATypeIsChosen() throws Exception {
		Constants.ACCOUNT = account;
		send("平台公告", "本月公告");
		PlatformMessengerActivity screen = Robolectric.buildActivity(PlatformMessengerActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_platform_messenger);
		AppTests.awaitRows(list, 1);
		// Confirming a month in the dialog reloads the list. With no type chosen yet, the notice
		// sent this month still shows as one row, and the label keeps 公告类型.
		screen.findViewById(R.id.lin_platform_messenger).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		AppTests.awaitRows(list, 1);
		assertEquals("公告类型", ((TextView) screen.findViewById(R.id.tv_platform_messageType)).getText().toString());
	}

	/**
	 * Posts a SendMessage addressed only to this test's account. type decides which screen lists
	 * it, and the title is also the body.
	 */
	private void send(String type, String title) throws Exception {
		ReqSendMessage message = new ReqSendMessage();
		message.setCmd("SendMessage");
		message.setAppname("insbuy");
		message.setAccounts(new String[] { account });
		message.setType(type);
		message.setTile(title);
		message.setMessage(title);
		AppTests.send(AppConfig.MESSAGE_URL, message);
	}

	/**
	 * Returns the inMessageInfos array of the ListMessage answer.
	 */
	private static JsonArray list() throws Exception {
		ReqListMessage list = new ReqListMessage();
		list.setCmd("ListMessage");
		return ((JsonObject) AppTests.send(AppConfig.MESSAGE_URL, list).getPayload()).getAsJsonArray("inMessageInfos");
	}

	/**
	 * Reads num from the GetUnreadMessage answer.
	 */
	private static int unread() throws Exception {
		Parameter unread = new Parameter();
		unread.setCmd("GetUnreadMessage");
		return ((JsonObject) AppTests.send(AppConfig.MESSAGE_URL, unread).getPayload()).get("num").getAsInt();
	}
}
