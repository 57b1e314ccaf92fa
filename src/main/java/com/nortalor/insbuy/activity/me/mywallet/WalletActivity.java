/*
 * Loads three wallet answers one after another into the "walle" preferences, then builds the three
 * tabs that read them. send runs one command per step; on a good answer it stores the payload and
 * starts the next step. The last step merges the credit data into the stored wallet data. An
 * error, a failure or the final step each end in showTabs, which builds the pager only once. The
 * share, rewards and bank links just open other screens.
 */
package com.nortalor.insbuy.activity.me.mywallet;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortalor.insbuy.AppConfig;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.me.mywallet.bank.ChoseBankCarActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareOtayoniiActivity;
import com.nortalor.insbuy.activity.me.mywallet.share.ShareRewardsActivity;
import com.nortalor.insbuy.adapter.SliverAdapter;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.me.mywallet.GoldenRiceFragment;
import com.nortalor.insbuy.fragment.me.mywallet.PointFragment;
import com.nortalor.insbuy.fragment.me.mywallet.SliverRiceFragment;
import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.mobile.wallet.request.ReqGetWallet;
import com.telnedex.mobile.wallet.request.ReqListTickets;
import com.telnedex.mobile.wallet.request.ReqMyCredit;

import java.util.ArrayList;

/**
 * 我的钱包: the coupons (ListTickets, which also counts them into the wallet), the wallet
 * (GetWallet) and the points detail (MyCredit, kept in the wallet data as "sInfos" for the points
 * page) go to the "walle" preferences the tabs read; then the tabs 金豆, 银豆 and 积分 show.
 */
public class WalletActivity extends BaseInsbuyActivity {

	private ViewPager vp_wallet;
	/**
	 * The preferences shared by every step of send; the keys "wallelist" and "walledata" hold the
	 * stored payloads.
	 */
	private PreferenceUtil walle;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_me_wallet);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		psts_head.setVisibility(View.VISIBLE);
		vp_wallet = (ViewPager) findViewById(R.id.vp_wallet);
		walle = PreferenceUtil.getInstance(this, "walle");
		ReqListTickets tickets = new ReqListTickets();
		// The ticket list is requested with index 1 and size 100.
		tickets.setIndex(1);
		tickets.setSize(100);
		// Only this first step is started here; the other two follow from its callback.
		send(tickets, 0);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.txt_wallet_share).setOnClickListener(this);
		findViewById(R.id.txt_wallet_rewards).setOnClickListener(this);
		findViewById(R.id.txt_wallet_bank).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_wallet_share) {
			openActivity(ShareOtayoniiActivity.class);
		} else if (v.getId() == R.id.txt_wallet_rewards) {
			openActivity(ShareRewardsActivity.class);
		} else if (v.getId() == R.id.txt_wallet_bank) {
			openActivity(ChoseBankCarActivity.class);
		}
	}

	/** Step 0 ListTickets, 1 GetWallet, 2 MyCredit; each answer is kept, then the next step or the tabs. */
	private void send(Parameter req, final int step) {
		// step picks the command name (0 ListTickets, 1 GetWallet, 2 MyCredit), so the request
		// object passed in must match the step.
		req.setCmd(new String[] { "ListTickets", "GetWallet", "MyCredit" }[step]);
		req.setAccount(Constants.ACCOUNT);
		// The progress message is requested only for step 0, the start of the chain.
		CustomHttp.getInstance(AppConfig.WALLET_URL, this, req).showMsg(step == 0, "正在加载数据...", false)
				.setInterf(new CustomHttp.Callback() {
					@Override
					public void onSuccess(String url, Res response) {
						// A failed answer stops the chain here and shows the tabs with whatever
						// the earlier steps stored.
						if (!response.getResult() || response.getPayload() == null) {
							Toast(response.getError());
							showTabs();
							return;
						}
						String payload = response.getPayload().toString();
						if (step == 0) {
							walle.setPrefString("wallelist", payload);
							send(new ReqGetWallet(), 1);
						} else if (step == 1) {
							walle.setPrefString("walledata", payload);
							send(new ReqMyCredit(), 2);
						} else {
							// Step 2 does not store its own payload. It reads the GetWallet data,
							// or an empty object if none is stored, adds the "sInfos" member of
							// the MyCredit answer and writes the result back under "walledata".
							JsonObject wallet = JsonParser.parseString(walle.getPrefString("walledata", "{}")).getAsJsonObject();
							wallet.add("sInfos", JsonParser.parseString(payload).getAsJsonObject().get("sInfos"));
							walle.setPrefString("walledata", wallet.toString());
							showTabs();
						}
					}

					@Override
					public void onFailure(String url, Object request, Throwable ex) {
						// A network failure at any step also ends the chain in the tabs.
						showTabs();
					}
				}).runGet();
	}

	private void showTabs() {
		// Tabs are built only once: an adapter already set means they exist, and a finishing
		// activity gets none.
		if (isFinishing() || vp_wallet.getAdapter() != null) {
			return;
		}
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new GoldenRiceFragment());
		fragments.add(new SliverRiceFragment());
		fragments.add(new PointFragment());
		// Titles are in the same order as the fragments they label.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("金豆");
		titles.add("银豆");
		titles.add("积分");
		vp_wallet.setAdapter(new SliverAdapter(getSupportFragmentManager(), titles, fragments));
		psts_head.setViewPager(vp_wallet);
	}
}
