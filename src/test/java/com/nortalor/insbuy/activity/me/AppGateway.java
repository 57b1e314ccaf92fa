package com.nortalor.insbuy.activity.me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.nortalor.insbuy.AppTests;
import com.telnedex.account.api.AccountInfo;
import com.telnedex.account.api.AccountLevel;
import com.telnedex.account.api.Gender;
import com.telnedex.library.Constants;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * Beside AppTests: any method of the gateway's stand-ins (their classes are the system class
 * loader's, not the sandbox's, so the app's objects cross as JSON), accounts, a dialog's views.
 */
public class AppGateway {

	public static final String ACCOUNTS = "com.telnedex.account.api.AccountMgrApi";
	public static final String WALLET = "com.telnedex.wallet.api.WalletMgrApi";
	public static final String GROUPS = "com.telnedex.group.api.GroupMgrApi";

	private static final Gson gson = new Gson();

	/** Calls the method of the gateway's bean of the interface api with args. */
	public static Object call(String api, String method, Object... args) throws Exception {
		AppTests.gateway();
		Object bean = AppTests.bean(api);
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				Object[] crossed = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					crossed[i] = args[i] == null || args[i].getClass().getName().startsWith("java.") ? args[i]
							: gson.fromJson(gson.toJson(args[i]), m.getGenericParameterTypes()[i]);
				}
				return m.invoke(bean, crossed);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** A new account signed in (Constants.ACCOUNT) with a unique mobile number; audit "2" is certified. */
	public static AccountInfo account(String name, String parent, String audit) throws Exception {
		AccountInfo info = new AccountInfo();
		long id = System.nanoTime() % 100000000L;
		info.setAccount("t" + id);
		info.setCellphone("139" + String.format("%08d", id));
		info.setName(name);
		info.setParent(parent);
		info.setAudit_status(audit);
		info.setWechat_openid("ox" + id);
		info.setLevel(AccountLevel.Level0);
		info.setGender(Gender.Male);
		call(ACCOUNTS, "saveAccount", info);
		Constants.ACCOUNT = info.getAccount();
		return info;
	}

	/** Taps the view showing text in the latest dialog. */
	public static void tap(String text) {
		View view = shown(text);
		assertTrue(text, view != null && view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view showing text in the latest dialog, or null. */
	public static View shown(String text) {
		return AppTests.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/** The first view of the type in the latest dialog. */
	public static <T extends View> T inDialog(Class<T> type) {
		return first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type);
	}

	private static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
