/*
 * Robolectric tests that build each help screen and the hybrid page, drive them through their web
 * view client, dialogs and click handlers, and check which activity, result or stored value each
 * action produces. The help pages come from a table of screen class, web view id and asset name;
 * each is checked for the file URL it loads and for the asset being present. The customer-service
 * tests register chat peers on the shared IMChatManager, wait on the main looper with
 * AppTests.await for the desk list, and click a desk to get the ChatActivity intent that carries
 * its PeerId. Constants.ACCOUNT is static and both chat tests set it, so each sets its own value
 * first.
 */
package com.nortalor.insbuy.activity.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.Peer;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.MainActivity;
import com.nortalor.insbuy.activity.car.InsureConfirmActivity;
import com.nortalor.insbuy.activity.dialog.CityDialogActivity2;
import com.nortalor.insbuy.activity.dialog.DialogIncludeActivity;
import com.nortalor.insbuy.activity.contactus.ContactusActivity;
import com.nortalor.insbuy.activity.feedback.FeedBackActivity;
import com.nortalor.insbuy.activity.helper.ClaimActivity;
import com.nortalor.insbuy.activity.helper.CompanyActivity;
import com.nortalor.insbuy.activity.hybridwebview.HybridWebView;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.nortalor.onlineservice.ChatActivity;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.ideaDeveloper.pickaddress.wheel.widget.views.WheelView;
import com.telnedex.mobile.basic.response.Area;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Each help page and the big-V page load their page and follow its links; the customer service shows its desks and opens a chat. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

	@Test
	public void pagesLoadAndFollowTheirLinks() throws Exception {
		// Each row holds the screen class, the id of its web view, and the asset that view must
		// load. Two screens share Protocol.html, so the asset name alone does not identify a row.
		Object[][] pages = { { AboutActivity.class, R.id.wv_about, "about.html" },
				{ AgreementActivity.class, R.id.wv_about_agreement, "Protocol.html" },
				{ UserAgreementActivity.class, R.id.wv_agreement, "Protocol.html" },
				{ UseGuideActivity.class, R.id.wv_useguide, "Guide.html" },
				{ CommonProActivity.class, R.id.wv_commonproblem, "question.html" },
				{ ClaimActivity.class, R.id.wv_claim, "lipeifuwu.html" },
				{ CompanyActivity.class, R.id.wv_company, "huadong.html" } };
		for (Object[] page : pages) {
			// asSubclass throws at once if a row names a class that is not an Activity.
			Activity screen = Robolectric.buildActivity(((Class<?>) page[0]).asSubclass(Activity.class)).setup().get();
			WebView web = (WebView) screen.findViewById((Integer) page[1]);
			assertEquals("file:///android_asset/" + page[2], shadowOf(web).getLastLoadedUrl());
			// Opening the asset shows the file ships with the app, not only that the URL names it;
			// open throws if it is missing.
			RuntimeEnvironment.getApplication().getAssets().open((String) page[2]).close();
			if (screen instanceof AboutActivity) {
				// On the about page, a kitapps jump link to Protocol is taken by the app (it
				// returns true) and opens AgreementActivity instead of loading in the web view.
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kitapps://about/jump/Protocol?param="));
				assertEquals(AgreementActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void bigVPageCallsIntoTheApp() throws Exception {
		// The hybrid screen loads the page given in its url extra.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class).putExtra("url", "file:///android_asset/bigv.html");
		HybridWebView screen = Robolectric.buildActivity(HybridWebView.class, open).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.web_hybridwebview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The function parameter picks the native action: Team starts a screen with isVIP set to
		// "VIP", and myIdea opens the feedback screen.
		client.shouldOverrideUrlLoading(web, "kitapps://noticenativi?parameter=&function=Team");
		assertEquals("VIP", shadowOf(screen).getNextStartedActivity().getStringExtra("isVIP"));
		client.shouldOverrideUrlLoading(web, "kitapps://noticenativi?parameter=&function=myIdea");
		assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(!client.shouldOverrideUrlLoading(web, "https://www.example.com/news.html")); // a plain link opens in the page
		// saveArea starts the city picker for a result, which is answered below.
		client.shouldOverrideUrlLoading(web, "kitapps://area?Parameter=&function=saveArea");
		Area area = new Area();
		area.setAreaCName("广州");
		// The city picker's request is answered with result code 200 and an Area named 广州. The
		// screen stores the name under areaname in the "car" preferences and passes it back to the
		// page with a javascript: call to initData for saveArea.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 200, new Intent().putExtra("city", area));
		assertEquals("广州", PreferenceUtil.getInstance(screen, "car").getPrefString("areaname", ""));
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:initData('saveArea'"));
		// the main screen has no 当月金豆 entry (its page is the wallet's)
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// withText matches by prefix and returns null when no text under the me section starts
		// with the label.
		assertTrue(AppTests.withText(main.findViewById(R.id.ll_main_me), "当月金豆") == null);
	}

	@Test
	public void policyScreensCustomerServiceOpensAChat() throws Exception {
		// Set before the screen is built, because the other chat test leaves its own value in this
		// static field.
		Constants.ACCOUNT = "ak2";
		// The registered peers make up the desk list. The later peer, 21, is expected as the
		// list's last row.
		IMChatManager.getInstance().addPeer(new Peer("20", "投保客服"));
		IMChatManager.getInstance().addPeer(new Peer("21", "核保客服"));
		// Robolectric reports permissions as denied unless they are granted, so this one is
		// granted before the screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AppTests.gateway();
		// The saved quote under reqquote in the "car" preferences holds only a partner code, and
		// the ticket extra below is empty with a zero amount.
		PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "car").setPrefString("reqquote", "{\"partnerCode\":\"CPIC\"}");
		InsureConfirmActivity policy = Robolectric.buildActivity(InsureConfirmActivity.class,
				new Intent().putExtra("param", "{\"ticketNo\":\"\",\"ticketAmount\":0}")).setup().get();
		// The header's right text opens the customer-service desk list.
		policy.findViewById(R.id.txt_head_right).performClick();
		final ListView[] desks = new ListView[1];
		// Scans every shown dialog rather than only the latest one, and keeps the last showing
		// AlertDialog that has a list.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
					if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) {
						desks[0] = ((AlertDialog) d).getListView();
					}
				}
				return desks[0] != null;
			}
		});
		// The last row is the last peer added, 核保客服, whose id is 21.
		int last = desks[0].getCount() - 1;
		assertEquals("核保客服", desks[0].getAdapter().getItem(last));
		// Even with a null view, the item click runs the dialog's listener for that position,
		// which starts the chat for that desk.
		desks[0].performItemClick(null, last, last);
		Intent open = shadowOf(policy).getNextStartedActivity();
		assertEquals("21", open.getStringExtra("PeerId"));

		// The chat is built from the started intent, so it gets PeerId 21.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		((EditText) chat.findViewById(R.id.et_chat_input)).setText("请问保单何时生效？");
		// Sending puts the typed text into the chat list as item 0.
		chat.findViewById(R.id.btn_chat_send).performClick();
		assertEquals("请问保单何时生效？", ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getItem(0));
	}

	@Test
	public void cityPickerAndDialogScreens() throws Exception {
		CityDialogActivity2 city = Robolectric.buildActivity(CityDialogActivity2.class).setup().get();
		android.view.ViewGroup picker = (android.view.ViewGroup) city.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(0)).setCurrentItem(2);
		((WheelView) picker.getChildAt(1)).setCurrentItem(1);
		// With province item 2 and city item 1 chosen on the wheels above, the button returns them
		// as 河北 and 唐山 in the result intent.
		city.findViewById(R.id.btn).performClick();
		Intent chosen = shadowOf(city).getResultIntent();
		assertEquals("河北", chosen.getStringExtra("Province"));
		assertEquals("唐山", chosen.getStringExtra("City"));
		// the picker's area file reads back the text written to it
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Once external storage is reported mounted just above, the write reaches the area file
		// and the read returns the same text.
		com.nortalor.insbuy.citypicker.FileUtils.writeDataToSD("河北,唐山");
		assertEquals("河北,唐山", com.nortalor.insbuy.citypicker.FileUtils.readDataFromSD());

		// confirm: OK answers the code; call: dials the message; settings: opens the app's settings
		DialogIncludeActivity confirm = dialog(new Intent().putExtra("code", 881));
		// The code extra, 881 here, comes back as the activity's result code after OK.
		confirm.findViewById(R.id.but_dialog_ok).performClick();
		assertEquals(881, shadowOf(confirm).getResultCode());
		// With the call_phone flag, OK dials the message, which becomes a tel: URI.
		DialogIncludeActivity call = dialog(new Intent().putExtra("flag", "call_phone").putExtra("message", "4008000000"));
		call.findViewById(R.id.but_dialog_ok).performClick();
		assertEquals("tel:4008000000", shadowOf(call).getNextStartedActivity().getData().toString());
		// With page set to "main", OK opens the app's details in system settings, as the action
		// asserted below shows.
		DialogIncludeActivity settings = dialog(new Intent().putExtra("page", "main"));
		settings.findViewById(R.id.but_dialog_ok).performClick();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
	}

	/**
	 * Builds DialogIncludeActivity through setup; the extras decide which of its actions OK
	 * performs.
	 */
	private static DialogIncludeActivity dialog(Intent extras) {
		return Robolectric.buildActivity(DialogIncludeActivity.class, extras).setup().get();
	}

	@Test
	public void customerServiceShowsItsDesksAndOpensAChat() throws Exception {
		// Its own account value, because the policy-screen chat test also sets this static field.
		Constants.ACCOUNT = "ak1";
		IMChatManager.getInstance().addPeer(new Peer("10", "车险客服"));
		IMChatManager.getInstance().addPeer(new Peer("11", "理赔客服"));
		ContactusActivity contact = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		// The image opens the desk dialog; the desks come from the peers registered above.
		contact.findViewById(R.id.img).performClick();
		// Waits until the latest dialog is showing and holds a view whose text starts with 理赔客服,
		// so the list has been filled before the click.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "理赔客服") != null;
			}
		});
		View desk = AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "理赔客服");
		// The matching row's parent is the list, and the list's position for that row is passed to
		// performItemClick.
		ListView desks = (ListView) desk.getParent();
		desks.performItemClick(desk, desks.getPositionForView(desk), 0);
		Intent chat = shadowOf(contact).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// 11 is the id registered with 理赔客服 at the start of this test.
		assertEquals("11", chat.getStringExtra("PeerId"));
	}
}
