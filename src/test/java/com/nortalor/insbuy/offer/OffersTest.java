/*
 * Seeds one offer in the account's province and one in another, then opens SpecialOffersActivity
 * under Robolectric. Only the first offer may list, and rows with a picture must load it. The
 * offer's page must load its enterUrl and send two kitapps links to a quote screen and the wallet.
 * Seeding goes through AppTests.call, which takes a class name, a method, an argument type and a
 * JSON argument, and every asynchronous load is awaited by polling.
 */
package com.nortalor.insbuy.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.car.QueryPriceCarActivity;
import com.nortalor.insbuy.activity.me.mywallet.WalletActivity;
import com.telnedex.activity.api.ActivityNewInfo;
import com.telnedex.library.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The offers of the account's region list (not another region's); an offer's page links to a quote and the wallet. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
	}

	@Test
	public void regionsOffersListAndOpenTheirPage() throws Exception {
		// One suffix ties the account and both offer codes to this run, so rows from earlier runs
		// are told apart by title.
		final String id = Long.toString(System.nanoTime(), 36);
		Constants.ACCOUNT = "ao" + id;
		// The account gets province 440000, the value the GD offer is saved with; the SH offer
		// gets 310000 and must not list.
		AppTests.call("com.telnedex.account.api.AccountMgrApi", "saveAccount", "com.telnedex.account.api.AccountInfo",
				"{account:'ao" + id + "',province:'440000',level:'Level0'}");
		offer("GD" + id, "440000");
		offer("SH" + id, "310000");

		SpecialOffersActivity screen = Robolectric.buildActivity(SpecialOffersActivity.class).setup().get();
		final ListView offers = (ListView) screen.findViewById(R.id.lv_offers);
		// The adapter appears only once the load has returned, so its presence marks the list as
		// ready.
		AppTests.await(new Callable<Boolean>() {
			public Boolean call() {
				return offers.getAdapter() != null;
			}
		});
		// mine ends as the row of this run's GD offer; images counts rows whose picture loaded.
		int mine = -1, images = 0;
		for (int i = 0; i < offers.getAdapter().getCount(); i++) {
			String title = ((ActivityNewInfo) offers.getAdapter().getItem(i)).getTitle();
			// A row titled with this run's SH code fails the test, and the title is the message.
			assertTrue(title, !title.equals("SH" + id));
			mine = title.equals("GD" + id) ? i : mine;
			// a seeded offer's row shows its picture from the image server
			if (((ActivityNewInfo) offers.getAdapter().getItem(i)).getImageNoSmall() != null) {
				final ImageView image = (ImageView) offers.getAdapter().getView(i, null, offers).findViewById(R.id.iv_content_image);
				AppTests.await(new Callable<Boolean>() {
					public Boolean call() {
						return image.getDrawable() instanceof BitmapDrawable;
					}
				});
				images++;
			}
		}
		// At least one row must have shown a picture.
		assertTrue(images > 0);
		offers.performItemClick(null, mine, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		SpecialOffersInfoActivity page = Robolectric.buildActivity(SpecialOffersInfoActivity.class, open).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wv_offer_info);
		// The page loads the enterUrl that offer saved for the GD code.
		assertEquals(AppConfig.GATEWAY_URL + "/activitypage/GD" + id, shadowOf(web).getLastLoadedUrl());
		// true means the page's client handles the kitapps link itself. param=shiyong starts
		// QueryPriceCarActivity and param=qianbao starts WalletActivity.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kitapps://register?param=shiyong"));
		assertEquals(QueryPriceCarActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kitapps://register?param=qianbao");
		assertEquals(WalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Saves a published offer whose code doubles as its title, with an enterUrl under the
	 * gateway's activitypage path.
	 */
	private static void offer(String code, String province) throws Exception {
		AppTests.call("com.telnedex.stubs.activity.ActivityMgrStandIn", "saveActivity", "com.telnedex.activity.api.ActivityNewInfo",
				"{activityCode:'" + code + "',title:'" + code + "',province:'" + province + "',status:'Publish',startDate:'2024-01-01',"
						+ "endDate:'2030-12-31',enterUrl:'" + AppConfig.GATEWAY_URL + "/activitypage/" + code + "'}");
	}
}
