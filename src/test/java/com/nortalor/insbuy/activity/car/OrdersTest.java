package com.nortalor.insbuy.activity.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.claims.ClaimsActivity;
import com.nortalor.insbuy.activity.claims.ClaimsContentActivity;
import com.nortalor.insbuy.activity.claims.FinalClaimsActivity;
import com.telnedex.mobile.basic.response.Partner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** My car orders, my accident-insurance orders and the insurers' claim pages, against the gateway. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@BeforeClass
	public static void gateway() {
		AppTests.gateway();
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
		assertTrue(pages >= 2);
		ClaimsActivity notes = Robolectric.buildActivity(ClaimsActivity.class).setup().get();
		assertEquals("file:///android_asset/lipei.html",
				shadowOf((WebView) notes.findViewById(R.id.web_claims)).getLastLoadedUrl());
		notes.getAssets().open("lipei.html").close();
	}
}
