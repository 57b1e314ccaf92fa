package com.nortalor.insbuy.activity;

import android.os.Handler;

import com.nortalor.insbuy.R;
import com.nortalor.insbuy.activity.login.LoginActivity;
import com.nortalor.insbuy.base.BaseInsbuyActivity;
import com.telnedex.library.Constants;
import com.telnedex.library.util.PreferenceUtil;
import com.telnedex.library.util.StringUtil;

import java.net.InetAddress;

/**
 * The launcher: shows the start picture, resolves the service host (AppStart$1) off the main
 * thread, then opens MainActivity when a login is saved, else LoginActivity. It uses named classes
 * only: javac would name its first anonymous class AppStart$1, the name of the resolver.
 */
public class AppStart extends BaseInsbuyActivity {

	/** How long the start picture shows, in ms. */
	static final long START_DELAY = 1500;

	private final Handler handler = new Handler();
	private final Route route = new Route();

	@Override
	protected void contentView() {
		setContentView(R.layout.layout_app_start);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initEvents() {
		new Thread(new AppStart$1(this)).start();
		handler.postDelayed(route, START_DELAY);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(route);
		super.onDestroy();
	}

	/** The address of host, or null when it cannot be resolved. Blocks: not on the main thread. */
	String getIP(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The saved login (ActivityUtil.saveUserInfo sets app/islogin, the login stores the account in
	 * user/useraccount) gives back the session's account.
	 */
	private boolean restoreLogin() {
		String account = PreferenceUtil.getInstance(this, "user").getPrefString("useraccount", "");
		if (!PreferenceUtil.getInstance(this, "app").getPrefBoolean("islogin", false) || StringUtil.isEmpty(account)) {
			return false;
		}
		Constants.ACCOUNT = account;
		return true;
	}

	private class Route implements Runnable {
		@Override
		public void run() {
			if (isFinishing()) {
				return;
			}
			if (restoreLogin()) {
				openActivity(MainActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			finish();
		}
	}
}
