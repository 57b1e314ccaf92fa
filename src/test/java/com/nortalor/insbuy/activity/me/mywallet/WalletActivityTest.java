/*
 * Exercises the wallet screens against the gateway, with amounts stored in fen and shown in yuan.
 * Before each test, wallet() makes a new certified account with a 150000 commission and a 20000
 * reward, so the screens show 1500 and 200. Tests build activities with Robolectric and use await
 * and awaitRows to wait for asynchronous gateway replies. They then read views, toasts, started
 * intents, or the wallet JSON kept in the "walle" preferences. cashLink fakes the WebView page
 * load and its cash link, withdrawFrom walks the dialogs that follow, and balance reads the wallet
 * back. Because account() sets Constants.ACCOUNT, tests that make another account switch back to
 * me before opening screens.
 */
package com.nortalor.insbuy.activity.me.mywallet;

import static com.nortalor.insbuy.AppTests.await;
import static com.nortalor.insbuy.AppTests.awaitRows;
import static com.nortalor.insbuy.activity.me.AppGateway.ACCOUNTS;
import static com.nortalor.insbuy.activity.me.AppGateway.WALLET;
import static com.nortalor.insbuy.activity.me.AppGateway.account;
import static com.nortalor.insbuy.activity.me.AppGateway.call;
import static com.nortalor.insbuy.activity.me.AppGateway.shown;
import static com.nortalor.insbuy.activity.me.AppGateway.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentero.datepicker.TypeDialog;
import com.google.gson.Gson;
import com.nortalor.insbuy.AppTests;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.mywallet.bank.AddBankCardActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.ChoseBankCarActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawActivity;
import com.nortalor.insbuy.activity.me.mywallet.bank.WithdrawWeChatActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareOtayoniiActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareOtayoniiDetailActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareRewardsActivity;
import com.telnedex.account.api.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** A salesman with a commission, a reward and coupons sees, details and withdraws them to a card and WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

	/**
	 * The salesman each test acts as, made anew before every test so balances never carry over.
	 */
	private AccountInfo me;

	@Before
	public void wallet() throws Exception {
		// Audit "2" makes the account certified, the state the withdraw tests need to pass the
		// real-name check.
		me = account("张三", null, "2");
		// 1500 yuan commission of a landed order, 200 yuan reward (fen)
		call(WALLET, "saveWalletDraw", me.getAccount(), 150000, "owner", "0", "O1" + me.getAccount(), "CAIC", null,
				null, "长安", "张三", "沪A12345", new Date(), 300000, 95000, 395000, 40d, 4d, null, "310100", "car",
				null, null, null);
		// The reward draw has no order and type "reward"; with the 150000 commission the total is
		// 170000 fen, the 1700.00 seen on the reward withdraw intent.
		call(WALLET, "saveWalletDraw", me.getAccount(), 20000, "reward", "0", null, null, "保费奖励", null, null, null,
				null, new Date(), null, null, null, null, null, null, null, "car", null, null, null);
	}

	private static Date days(int n) {
		// n is multiplied by a long literal, so the product is computed in long and cannot
		// overflow int even for large n.
		return new Date(System.currentTimeMillis() + n * 86400000L);
	}

	/** Opens the wallet and waits for its tabs. */
	private static WalletActivity open() throws Exception {
		// setup() runs create, start and resume, but the pager's adapter is set only after the
		// gateway replies, hence the await.
		final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		await(() -> ((ViewPager) wallet.findViewById(R.id.vp_wallet)).getAdapter() != null);
		return wallet;
	}

	@Test
	public void walletTabsShowBalanceCouponsAndPoints() throws Exception {
		// One coupon worth 100 that is valid for 30 days, and one that expired ten days ago; the
		// coupons tab shows 100, so only the live one counts.
		call(WALLET, "saveTicket", me.getAccount(), "V" + me.getAccount(), 100, "通用券", "CAIC", null, "1", new Date(), days(30), null, null);
		call(WALLET, "saveTicket", me.getAccount(), "E" + me.getAccount(), 50, "注册券", "CAIC", null, "1", days(-40), days(-10), null, null);
		call(WALLET, "saveWalletCredit", me.getAccount(), 20, "order", "0", "O1" + me.getAccount(), "出单积分", "car");
		// This credit's text has an apostrophe and a percent sign, characters that must survive
		// being embedded in a javascript: URL, as the loop at the end checks.
		call(WALLET, "saveWalletCredit", me.getAccount(), 5, "order", "0", "O3" + me.getAccount(), "Tom's 100%Cash", "car");
		WalletActivity wallet = open();
		// The wallet screen keeps its raw reply under walledata; the 150000 fen commission shows
		// there as balance 1500.0.
		String data = com.telnedex.library.util.PreferenceUtil.getInstance(wallet, "walle").getPrefString("walledata", "");
		assertTrue(data, data.contains("\"balance\":1500.0") && data.contains("出单积分"));

		((ViewPager) wallet.findViewById(R.id.vp_wallet)).setCurrentItem(1);
		// The coupon list exists only once the second page has been built.
		await(() -> wallet.findViewById(R.id.lv_ticker) != null);
		assertEquals("100", ((TextView) wallet.findViewById(R.id.txt_walle_yindou_number)).getText().toString());
		assertEquals("通用券", ((TextView) ((ListView) wallet.findViewById(R.id.lv_ticker)).getAdapter()
				.getView(0, null, null).findViewById(R.id.txt_walle_type)).getText().toString());

		// the beans and points pages get the stored wallet back as it was, once their javascript: URL is decoded
		for (int id : new int[] { R.id.wv_me_wallet_jindou, R.id.wv_me_wallet_jifen }) {
			WebView page = (WebView) wallet.findViewById(id);
			// Finishing any page makes the client load javascript:initPage(...); after
			// URL-decoding and stripping the prefix and the final ")", a JSON string literal
			// remains whose value must equal the stored data exactly.
			shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/page.html");
			String js = android.net.Uri.decode(shadowOf(page).getLastLoadedUrl());
			assertEquals(data, new org.json.JSONTokener(js.substring("javascript:initPage(".length(), js.length() - 1)).nextValue());
		}
	}

	@Test
	public void earningsDetail() throws Exception {
		// account() signs the partner in, so Constants.ACCOUNT is switched back to me before
		// opening screens.
		AccountInfo partner = account("李四", me.getAccount(), null);
		// A 5000 fen shared draw credited to me with the partner as sharer; the share page shows
		// it as +50.0.
		call(WALLET, "saveWalletDraw", me.getAccount(), 5000, "sharedOne", "0", "O2" + me.getAccount(), "CPIC", "分享",
				partner.getAccount(), "太平洋", "李四", "沪B54321", new Date(), 100000, 0, 100000, 5d, 0d, null,
				"310100", "car", null, null, null);
		com.telnedex.library.Constants.ACCOUNT = me.getAccount();
		// Opening the wallet first stores its reply in the preferences that the detail screens
		// read.
		open();

		final ShareOtayoniiDetailActivity detail = Robolectric.buildActivity(ShareOtayoniiDetailActivity.class,
				new Intent().putExtra("type", "owner")).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lv_walle_share_detail);
		awaitRows(rows, 1);
		// DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 indexes the string;
		// Monday (2), for example, gives index 1 and the cell 周一. The draws are dated today.
		assertEquals("周" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1),
				cell(rows, 0, R.id.txt_walle_share_detail_week));
		final ShareRewardsActivity rewards = Robolectric.buildActivity(ShareRewardsActivity.class).setup().get();
		awaitRows((ListView) rewards.findViewById(R.id.list_walle_share), 1);
		final ShareOtayoniiActivity share = Robolectric.buildActivity(ShareOtayoniiActivity.class).setup().get();
		await(() -> share.findViewById(R.id.list_walle_share_me_partner) != null);
		// The partner line counts only the 5000 fen shared draw, shown to one decimal.
		assertEquals("+50.0", ((TextView) share.findViewById(R.id.txt_walle_share_otayonii_me_partner)).getText().toString());
		assertEquals(1, ((ListView) share.findViewById(R.id.list_walle_share_me_partner)).getAdapter().getCount());

		// a sharer the account service no longer has fails the list: the page still shows
		call(WALLET, "saveWalletDraw", me.getAccount(), 100, "sharedOne", "0", "O3" + me.getAccount(), "CPIC", "分享",
				"gone" + me.getAccount(), "太平洋", "王五", "沪C1", new Date(), 2000, 0, 2000, 5d, 0d, null, "310100", "car", null, null, null);
		// The new draw names a sharer that has no account; the pager adapter being set shows the
		// page is still built.
		final ShareOtayoniiActivity again = Robolectric.buildActivity(ShareOtayoniiActivity.class).setup().get();
		await(() -> ((ViewPager) again.findViewById(R.id.vPager)).getAdapter() != null);
	}

	@Test
	public void detailOpensForAWalletWithoutBigVBeans() throws Exception {
		// The static flag outlives each test in this JVM, so it is reset before the detail reads
		// the stored wallet.
		com.nortalor.insbuy.fragment.me.mywallet.GoldenRiceFragment.isGetWallet = false;
		com.telnedex.library.util.PreferenceUtil.getInstance(RuntimeEnvironment.getApplication(), "walle").setPrefString("walledata",
				"{\"walletInfo\":{\"balance\":10.25,\"bal_reward\":2.125,\"bal_reward_surplus\":2.125}}");
		ShareOtayoniiDetailActivity detail = Robolectric.buildActivity(ShareOtayoniiDetailActivity.class).setup().get();
		// The detail shows balance plus bal_reward to two places: 10.25 + 2.125 = 12.375, shown as
		// 12.38.
		assertEquals("12.38", ((TextView) detail.findViewById(R.id.txt_walle_share_detail)).getText().toString());
	}

	@Test
	public void bindTwoCardsAndDeleteOne() throws Exception {
		// The first number's bank is filled in from the number itself, while the second one's bank
		// must be picked from a list.
		for (String card : new String[] { "6222020200001111", "6217000000002222" }) {
			final AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
			// the province picker is left without a choice
			add.findViewById(R.id.et_bankProvince).performClick();
			// Canceling the province picker's result leaves that field empty, and the card is
			// still saved.
			shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
			final EditText bank = (EditText) add.findViewById(R.id.et_bankName);
			// Appending one digit at a time changes the text once per digit, as typing would, so
			// text watchers see every prefix.
			for (char digit : card.toCharArray()) {
				((EditText) add.findViewById(R.id.et_bank_num)).append(String.valueOf(digit));
			}
			if (card.startsWith("622202")) { // FindBankTypeOcr
				await(() -> "中国工商银行".equals(bank.getText().toString()));
			} else { // from FindByBankName's list
				// The click is retried on each poll until the bank list dialog appears, because
				// the list exists only after the lookup answers.
				await(() -> bank.performClick() && ShadowDialog.getLatestDialog() instanceof TypeDialog);
				ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
			}
			add.findViewById(R.id.btn_confirm).performClick();
			// tap fails the test if no view reading 确认 is in the latest dialog, then clicks it and
			// idles the main looper.
			tap("确认");
			// The screen finishes once the gateway has stored the card, which must happen before
			// the next card is added.
			await(add::isFinishing);
		}
		final ChoseBankCarActivity cards = Robolectric.buildActivity(ChoseBankCarActivity.class).setup().get();
		final ListView list = (ListView) cards.findViewById(R.id.lv_bankCar);
		awaitRows(list, 2);
		// Position 1 is the second card; confirming deletes it, leaving one row and a toast.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		tap("确认");
		awaitRows(list, 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		try { // another account cannot unbind the card left
			// The request names another account and the remaining card; reflection wraps the
			// service's refusal in InvocationTargetException, and my card list must still hold one
			// card.
			AppTests.call("com.telnedex.mobile.account.AccountMgr", "procReqUnbindBankNo", "com.telnedex.common.gateway.Req",
					"{\"account\":\"other\",\"payload\":\"{\\\"bankno\\\":\\\"6222020200001111\\\"}\"}");
			fail("unbound");
		} catch (InvocationTargetException refused) {
			assertEquals(1, ((List<?>) call(ACCOUNTS, "listBankno", me.getAccount())).size());
		}
	}

	@Test
	public void withdrawToCardAndWeChatBehindRealName() throws Exception {
		// A card is bound directly so that the withdraw channel dialog has one to offer.
		call(ACCOUNTS, "bindBankNo", me.getAccount(), "6222020200001111", null, "工商银行", null, null, null, null);
		// An account with no audit status becomes the signed-in one, so following the cash link
		// must bring up the real-name prompt instead.
		account(null, null, null);
		cashLink(open());
		await(() -> ShadowDialog.getLatestDialog() != null && shown("您未实名认证,是否现在认证？") != null);

		com.telnedex.library.Constants.ACCOUNT = me.getAccount();
		WalletActivity wallet = open();
		// The ll_gendan row withdraws the balance: lxType "1" and money "1500.0", the 150000 fen
		// commission.
		Intent fromBalance = withdrawFrom(wallet, R.id.ll_gendan, false);
		assertEquals("1", fromBalance.getStringExtra("lxType"));
		assertEquals("1500.0", fromBalance.getStringExtra("money"));
		Intent toCard = withdrawFrom(wallet, R.id.ll_jiangli, false);
		// The ll_jiangli row offers commission plus reward, 170000 fen, as 1700.00 with two
		// decimals.
		assertEquals("1700.00", toCard.getStringExtra("money"));
		final WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, toCard).setup().get();
		EditText amount = (EditText) withdraw.findViewById(R.id.ed_chose_money);
		// 1800 exceeds the 1700.00 offered, so a toast refuses it and the screen stays open.
		amount.setText("1800");
		withdraw.findViewById(R.id.btn_withdraw).performClick();
		assertEquals("对不起，您可提现的金额已不足", ShadowToast.getTextOfLatestToast());
		amount.setText("1600");
		withdraw.findViewById(R.id.btn_withdraw).performClick();
		await(withdraw::isFinishing);
		// 1700 less the 1600 withdrawn leaves 100.0 in the stored wallet's balance.
		assertEquals(100.0, balance(), 0);

		final WithdrawWeChatActivity weChat = Robolectric.buildActivity(WithdrawWeChatActivity.class,
				withdrawFrom(wallet, R.id.ll_jiangli, true)).setup().get();
		((EditText) weChat.findViewById(R.id.ed_chose_money)).setText("100");
		weChat.findViewById(R.id.btn_withdraw).performClick();
		await(weChat::isFinishing);
		// Withdrawing the last 100 leaves 0.0.
		assertEquals(0.0, balance(), 0);
		// nothing left ("0.00") is no withdrawal
		final WalletActivity emptied = open();
		cashLink(emptied);
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_jiangli) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_jiangli).performClick();
		// With nothing left, the row starts a message screen instead of a withdraw screen; peek
		// waits for it without consuming it.
		await(() -> shadowOf(emptied).peekNextStartedActivity() != null);
		assertEquals("提现金额必须大于0！", shadowOf(emptied).getNextStartedActivity().getStringExtra("message"));
		final ShareOtayoniiDetailActivity detail = Robolectric.buildActivity(ShareOtayoniiDetailActivity.class,
				new Intent().putExtra("type", "withdrawals")).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lv_walle_share_detail);
		// Both withdrawals are listed, each as "- amount"; their order is not fixed, so the two
		// cells are joined and checked with contains.
		awaitRows(rows, 2);
		String amounts = cell(rows, 0, R.id.txt_walle_share_partners) + "," + cell(rows, 1, R.id.txt_walle_share_partners);
		assertTrue(amounts, amounts.contains("- 1600.0") && amounts.contains("- 100.0"));
	}

	private static String cell(ListView rows, int row, int id) {
		// Builds the row's view from the adapter with the list as parent, then reads the cell's
		// text.
		return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
	}

	private double balance() throws Exception {
		// The returned bean is read as a JSON tree, so its balance is reached without naming its
		// class.
		return new Gson().toJsonTree(call(WALLET, "getWallet", me.getAccount())).getAsJsonObject().get("balance").getAsDouble();
	}

	/** From the page's 提现 link through the account and channel dialogs to the withdraw screen. */
	private static Intent withdrawFrom(final WalletActivity wallet, final int row, boolean weChat) throws Exception {
		cashLink(wallet);
		// The dialog after the cash link offers the sources; row picks one.
		await(() -> ShadowDialog.getLatestDialog().findViewById(row) != null);
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		if (weChat) {
			ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
		}
		tap("确认");
		await(() -> shadowOf(wallet).peekNextStartedActivity() != null);
		// peek only waits for the started intent, while get consumes it, so a later call sees only
		// its own intent.
		return shadowOf(wallet).getNextStartedActivity();
	}

	/** The page has loaded; its 提现 link is followed as the WebView would. */
	private static void cashLink(Activity wallet) {
		WebView page = (WebView) wallet.findViewById(R.id.wv_me_wallet_jindou);
		// Marking the page loaded comes first; shouldOverrideUrlLoading then gets the same kitapps
		// cash URL the page's link would request.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/GoldenBean.html");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "kitapps://goldenBean/cash/get?param=");
	}
}
