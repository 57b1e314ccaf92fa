package com.nortalor.insbuy.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortalor.insbuy.AppContext;
import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.assist.AboutActivity;
import com.nortalor.insbuy.activity.assist.CommonProActivity;
import com.nortalor.insbuy.activity.assist.UseGuideActivity;
import com.nortalor.insbuy.activity.contactus.ContactusActivity;
import com.nortalor.insbuy.activity.feedback.MyFeedBackActivity;
import com.nortalor.insbuy.activity.helper.ClaimActivity;
import com.nortalor.insbuy.activity.helper.CompanyActivity;
import com.nortalor.insbuy.activity.hybridwebview.HybridWebView;
import com.nortalor.insbuy.activity.platform.MessagePush;
import com.nortalor.insbuy.activity.platform.MessengerActivity;
import com.nortalor.insbuy.activity.platform.PlatformMessengerActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.nortalor.insbuy.fragment.main.HelperFragment;
import com.nortalor.insbuy.offer.SpecialOffersActivity;
import com.nortalor.insbuy.util.ScreenShotListenManager;

import java.io.File;

/**
 * The home screen after login: the home tab and the me tab list the entries to the screens, the
 * helper tab hosts HelperFragment. The extra "goto" picks where it opens ("here": home). While it
 * shows, a screenshot offers to share itself (MainActivity$1). It uses named classes only: javac
 * would name its first anonymous class MainActivity$1, the name of the screenshot listener.
 */
public class MainActivity extends BaseInsbuyActivity {

	/** The service host's address, resolved by AppStart$1 on start. */
	static String RESOLVE;

	private View sv_main_home;
	private View ll_main_helper;
	private View sv_main_me;
	private LinearLayout ll_main_home;
	private LinearLayout ll_main_me;
	private HelperFragment helperFragment;
	private TextView messagesEntry;

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_main);
	}

	@Override
	protected void initViews() {
		initHead();
		initViewVisible(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		initViewTitle(R.string.main_tab_home);
		sv_main_home = findViewById(R.id.sv_main_home);
		ll_main_helper = findViewById(R.id.ll_main_helper);
		sv_main_me = findViewById(R.id.sv_main_me);
		ll_main_home = (LinearLayout) findViewById(R.id.ll_main_home);
		ll_main_me = (LinearLayout) findViewById(R.id.ll_main_me);
		initEntries();
		MessagePush.registerDevice(this);
		helperFragment = (HelperFragment) getSupportFragmentManager().findFragmentById(R.id.fl_main_helper);
		if (helperFragment == null) {
			helperFragment = new HelperFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fl_main_helper, helperFragment).commit();
		}
	}

	/**
	 * The entries to the screens nothing else opens; each screen joins here as it is written.
	 */
	private void initEntries() {
		addEntry(ll_main_home, "车险报价", com.nortalor.insbuy.activity.car.QueryPriceCarActivity.class);
		addEntry(ll_main_home, "优惠活动", SpecialOffersActivity.class);
		addEntry(ll_main_me, "消息", MessengerActivity.class);
		messagesEntry = (TextView) ll_main_me.getChildAt(ll_main_me.getChildCount() - 1);
		addEntry(ll_main_me, "公告", PlatformMessengerActivity.class);
		addEntry(ll_main_me, "意见反馈", MyFeedBackActivity.class);
		addEntry(ll_main_me, "联系我们", ContactusActivity.class);
		addEntry(ll_main_me, "关于我们", AboutActivity.class);
		addEntry(ll_main_me, "使用指南", UseGuideActivity.class);
		addEntry(ll_main_me, "常见问题", CommonProActivity.class);
		addEntry(ll_main_me, "理赔服务", ClaimActivity.class);
		addEntry(ll_main_me, "保险公司", CompanyActivity.class);
		addEntry(ll_main_me, "大V专区", HybridWebView.class, "url", "file:///android_asset/bigv.html");
		addEntry(ll_main_home, "我的业务", com.nortalor.insbuy.activity.car.MyBusinessActivity2.class);
		addEntry(ll_main_home, "我的保单", com.nortalor.insbuy.activity.car.MyNormalBusinessActivity.class);
		addEntry(ll_main_home, "意外险投保", com.nortalor.insbuy.noninsurance.AccidentInsuranceInformationActivity.class);
		addEntry(ll_main_home, "我的客户", com.nortalor.insbuy.activity.car.CarBusinesActivity.class);
		addEntry(ll_main_me, "业务提醒", com.nortalor.insbuy.activity.me.card.RemindActivity.class);
		addEntry(ll_main_me, "理赔须知", com.nortalor.insbuy.activity.claims.ClaimsActivity.class);
		addEntry(ll_main_me, "保险公司理赔", com.nortalor.insbuy.activity.claims.FinalClaimsActivity.class);
		addEntry(ll_main_me, "我的钱包", com.nortalor.insbuy.activity.me.mywallet.WalletActivity.class);
		addEntry(ll_main_me, "我的团队", com.nortalor.insbuy.activity.me.team.MyTeamActivity.class);
		addEntry(ll_main_me, "提现", com.nortalor.insbuy.activity.me.mywallet.bank.GetCashActivity.class);
		addEntry(ll_main_me, "银行卡列表", com.nortalor.insbuy.activity.me.mywallet.bank.BankCarListActivity.class);
		addEntry(ll_main_me, "选择银行", com.nortalor.insbuy.activity.me.mywallet.bank.SelectBankActivity.class);
		addEntry(ll_main_me, "个人资料", com.nortalor.insbuy.activity.me.MeActivity.class);
		addEntry(ll_main_me, "我的邀请码", com.nortalor.insbuy.activity.me.invite.InviteCodeActivity.class);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.tv_tab_home).setOnClickListener(this);
		findViewById(R.id.tv_tab_helper).setOnClickListener(this);
		findViewById(R.id.tv_tab_me).setOnClickListener(this);
		findViewById(R.id.tv_helper_miji).setOnClickListener(this);
		findViewById(R.id.tv_helper_lipei).setOnClickListener(this);
		toGoto(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		toGoto(intent);
	}

	/**
	 * Where the extra "goto" asks to go: "qianbao" the wallet over the me tab, "baojia" (the car
	 * quote), "here" and none the home tab.
	 */
	private void toGoto(Intent intent) {
		String where = intent == null ? null : intent.getStringExtra("goto");
		if ("qianbao".equals(where)) {
			showTab(R.id.tv_tab_me);
			openActivity(com.nortalor.insbuy.activity.me.mywallet.WalletActivity.class);
		} else if ("baojia".equals(where)) {
			showTab(R.id.tv_tab_home);
			openActivity(com.nortalor.insbuy.activity.car.QueryPriceCarActivity.class);
		} else {
			showTab(R.id.tv_tab_home);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessagePush.showUnread(this, messagesEntry, "消息");
		ScreenShotListenManager manager = AppContext.getScreenManage();
		if (manager != null) {
			manager.setListener(new MainActivity$1(this));
			manager.startListen();
		}
	}

	@Override
	protected void onPause() {
		ScreenShotListenManager manager = AppContext.getScreenManage();
		if (manager != null) {
			manager.stopListen();
			manager.setListener(null);
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_home:
		case R.id.tv_tab_helper:
		case R.id.tv_tab_me:
			showTab(v.getId());
			break;
		case R.id.tv_helper_miji:
			helperFragment.changeUrl("miji");
			break;
		case R.id.tv_helper_lipei:
			helperFragment.changeUrl("lipei");
			helperFragment.initData();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	private void showTab(int tab) {
		sv_main_home.setVisibility(tab == R.id.tv_tab_home ? View.VISIBLE : View.GONE);
		ll_main_helper.setVisibility(tab == R.id.tv_tab_helper ? View.VISIBLE : View.GONE);
		sv_main_me.setVisibility(tab == R.id.tv_tab_me ? View.VISIBLE : View.GONE);
		if (tab == R.id.tv_tab_helper) {
			initViewTitle(R.string.main_tab_helper);
		} else if (tab == R.id.tv_tab_me) {
			initViewTitle(R.string.main_tab_me);
		} else {
			initViewTitle(R.string.main_tab_home);
		}
	}

	/** Adds an entry that opens screen. */
	private void addEntry(LinearLayout section, String label, Class<?> screen) {
		addEntry(section, label, new EntryClick(screen));
	}

	/** Adds an entry that opens screen with the string extra key = value. */
	private void addEntry(LinearLayout section, String label, Class<?> screen, String key, String value) {
		EntryClick click = new EntryClick(screen);
		click.extras.putString(key, value);
		addEntry(section, label, click);
	}

	private void addEntry(LinearLayout section, String label, View.OnClickListener click) {
		TextView entry = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_entry, section, false);
		entry.setText(label);
		entry.setOnClickListener(click);
		section.addView(entry);
	}

	/** Offers to share the screenshot at imagePath through the apps that take an image. */
	void showChooseShare(Activity activity, String imagePath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, imageUri(activity, imagePath));
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.main_share_title)));
	}

	/** The media store's uri of the image, or its file's uri when the store does not know it. */
	private static Uri imageUri(Activity activity, String imagePath) {
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
					new String[]{imagePath}, null);
			if (cursor != null && cursor.moveToFirst()) {
				return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return Uri.fromFile(new File(imagePath));
	}

	private class EntryClick implements View.OnClickListener {
		private final Class<?> screen;
		private final Bundle extras = new Bundle();

		EntryClick(Class<?> screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			openActivity(screen, extras);
		}
	}
}
