package com.nortalor.insbuy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * For app tests under Robolectric: the running gateway, waiting for the app's answers on the main
 * looper, the gateway's stand-ins (loaded outside the sandbox) and views found by their text.
 */
public class AppTests {

	public static void gateway() {
		GatewayServer.ensureStarted();
		if (System.getProperty("gateway.url") == null) {
			System.setProperty("gateway.url", GatewayClient.BASE);
		}
	}

	/** Runs the main looper until done is true (at most 10 s). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Runs the main looper until the list shows rows rows. */
	public static void awaitRows(final ListView list, final int rows) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/** Sends the request to the gateway URL as the app does (as Constants.ACCOUNT) and waits for the Res. */
	public static Res send(String url, Object request) throws Exception {
		final Res[] answer = new Res[1];
		CustomHttp.getInstance(url, RuntimeEnvironment.getApplication(), request).setInterf(new CustomHttp.Callback() {
			@Override
			public void onSuccess(String url, Res response) {
				answer[0] = response;
			}

			@Override
			public void onFailure(String url, Object request, Throwable ex) {
				throw new AssertionError(ex);
			}
		}).runGet();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0];
	}

	/** The running gateway's bean of the class named (a stand-in or a service interface). */
	public static Object bean(String className) throws Exception {
		ClassLoader system = ClassLoader.getSystemClassLoader();
		return system.loadClass(GatewayServer.class.getName()).getMethod("bean", Class.class)
				.invoke(null, system.loadClass(className));
	}

	/** Calls the bean's one-argument method with the object of argClass that json describes. */
	public static Object call(String beanClass, String method, String argClass, String json) throws Exception {
		Object bean = bean(beanClass);
		Class<?> type = bean.getClass().getClassLoader().loadClass(argClass);
		for (Method m : bean.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == 1) {
				return m.invoke(bean, new Gson().fromJson(json, type));
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** The first view under root whose text starts with text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
