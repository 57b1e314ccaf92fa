package com.nortalor.insbuy.activity.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.Peer;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.contactus.ContactusActivity;
import com.nortalor.insbuy.activity.feedback.FeedBackActivity;
import com.nortalor.insbuy.activity.helper.ClaimActivity;
import com.nortalor.insbuy.activity.helper.CompanyActivity;
import com.nortalor.insbuy.activity.hybridwebview.HybridWebView;
import com.nortalor.insbuy.offer.UserAgreementActivity;
import com.nortalor.onlineservice.ChatActivity;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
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
		Object[][] pages = { { AboutActivity.class, R.id.wv_about, "about.html" },
				{ AgreementActivity.class, R.id.wv_about_agreement, "Protocol.html" },
				{ UserAgreementActivity.class, R.id.wv_agreement, "Protocol.html" },
				{ UseGuideActivity.class, R.id.wv_useguide, "Guide.html" },
				{ CommonProActivity.class, R.id.wv_commonproblem, "question.html" },
				{ ClaimActivity.class, R.id.wv_claim, "lipeifuwu.html" },
				{ CompanyActivity.class, R.id.wv_company, "huadong.html" } };
		for (Object[] page : pages) {
			Activity screen = Robolectric.buildActivity(((Class<?>) page[0]).asSubclass(Activity.class)).setup().get();
			WebView web = (WebView) screen.findViewById((Integer) page[1]);
			assertEquals("file:///android_asset/" + page[2], shadowOf(web).getLastLoadedUrl());
			RuntimeEnvironment.getApplication().getAssets().open((String) page[2]).close();
			if (screen instanceof AboutActivity) {
				assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kitapps://about/jump/Protocol?param="));
				assertEquals(AgreementActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void bigVPageCallsIntoTheApp() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HybridWebView.class).putExtra("url", "file:///android_asset/bigv.html");
		HybridWebView screen = Robolectric.buildActivity(HybridWebView.class, open).setup().get();
		WebView web = (WebView) screen.findViewById(R.id.web_hybridwebview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "kitapps://noticenativi?parameter=&function=Team");
		assertEquals("VIP", shadowOf(screen).getNextStartedActivity().getStringExtra("isVIP"));
		client.shouldOverrideUrlLoading(web, "kitapps://noticenativi?parameter=&function=myIdea");
		assertEquals(FeedBackActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		client.shouldOverrideUrlLoading(web, "kitapps://area?Parameter=&function=saveArea");
		Area area = new Area();
		area.setAreaCName("广州");
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 200, new Intent().putExtra("city", area));
		assertEquals("广州", PreferenceUtil.getInstance(screen, "car").getPrefString("areaname", ""));
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:initData('saveArea'"));
	}

	@Test
	public void customerServiceShowsItsDesksAndOpensAChat() throws Exception {
		Constants.ACCOUNT = "ak1";
		IMChatManager.getInstance().addPeer(new Peer("10", "车险客服"));
		IMChatManager.getInstance().addPeer(new Peer("11", "理赔客服"));
		ContactusActivity contact = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		contact.findViewById(R.id.img).performClick();
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "理赔客服") != null;
			}
		});
		View desk = AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "理赔客服");
		ListView desks = (ListView) desk.getParent();
		desks.performItemClick(desk, desks.getPositionForView(desk), 0);
		Intent chat = shadowOf(contact).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("11", chat.getStringExtra("PeerId"));
	}
}
