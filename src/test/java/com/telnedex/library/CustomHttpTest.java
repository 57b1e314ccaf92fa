/*
 * Runs CustomHttp against the gateway that GatewayServer runs in this JVM, with Robolectric
 * activities as its context. Each test builds a request and chains showMsg, setInterf and runGet.
 * await then runs the main looper until the callback fills result. The callback records the answer
 * or error and the thread it ran on, plus the request on failure; the tests compare these with the
 * main looper's thread and the request they built.
 */
package com.telnedex.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;

import com.telnedex.common.gateway.Parameter;
import com.telnedex.common.gateway.Res;
import com.telnedex.common.gateway.SyncTime;
import com.telnedex.library.base.BaseApplication;
import com.telnedex.library.http.CustomHttp;
import com.telnedex.library.util.JsonUtil;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/**
 * CustomHttp sends a request to the running gateway and hands the answer (or the failure) to the
 * callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CustomHttpTest {

    /** Any gateway controller answers SyncTime. */
    private static final String URL = GatewayClient.BASE + "/activity";

    /**
     * Written by the callback: index 0 holds the Res or Throwable, 1 the calling thread and 2 the
     * request passed to onFailure. JUnit makes a new instance per test, so every slot starts null.
     */
    private final Object[] result = new Object[3];

    @Test
    public void syncTimeComesBackOnTheMainThread() throws Exception {
        // Started first so the request finds a listener.
        GatewayServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        long before = System.currentTimeMillis() / 1000;
        Parameter req = new Parameter();
        req.setCmd("SyncTime");
        // showMsg(true, ...) shows a progress dialog, which must be showing as soon as runGet
        // returns.
        CustomHttp.getInstance(URL, activity, req).showMsg(true, "同步中...", false).setInterf(callback()).runGet();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Res res = awaitRes();
        // The callback must run on the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        assertEquals("SyncTime", res.getCmd());
        // The payload is turned back into SyncTime to read its seconds.
        long time = JsonUtil.json2entity(res.getPayload().toString(), SyncTime.class).getTime();
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
        // The progress dialog is gone once the answer has been handed over.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedCommandPassesTheDigestCheck() throws Exception {
        GatewayServer.ensureStarted();
        // With a null account, passing the gateway's checks shows that CustomHttp still sends an
        // account value. A missing field would be refused with 账号为空.
        Constants.ACCOUNT = null;
        Parameter req = new Parameter();
        req.setCmd("NoSuchCommand");
        CustomHttp.getInstance(URL, Robolectric.buildActivity(Activity.class).setup().get(), req)
                .showMsg(false, "", false).setInterf(callback()).runGet();
        Res res = awaitRes();
        // The account goes as "" and the digest is accepted: the gateway looked for the command.
        assertFalse(res.getResult());
        assertEquals("NoSuchCommand", res.getCmd());
        assertNotEquals("账号为空", res.getError());
        assertNotEquals("消息验证不合法", res.getError());
    }

    @Test
    public void unreachableGatewayCallsOnFailureWithTheRequest() throws Exception {
        Parameter req = new Parameter();
        req.setCmd("SyncTime");
        // Nothing listens on port 1 of loopback, so the request is expected to fail and reach
        // onFailure.
        CustomHttp.getInstance("http://127.0.0.1:1/mobile/activity", Robolectric.buildActivity(Activity.class).setup().get(), req)
                .showMsg(false, "", false).setInterf(callback()).runGet();
        // The failure is an IOException, and onFailure gets back the very request object that was
        // sent.
        Throwable ex = (Throwable) await();
        assertTrue(ex instanceof java.io.IOException);
        assertSame(req, result[2]);
        assertSame(Looper.getMainLooper().getThread(), result[1]);
    }

    private CustomHttp.Callback callback() {
        return new CustomHttp.Callback() {
            @Override
            public void onSuccess(String url, Res response) {
                result[0] = response;
                result[1] = Thread.currentThread();
            }

            @Override
            public void onFailure(String url, Object request, Throwable ex) {
                result[0] = ex;
                result[1] = Thread.currentThread();
                result[2] = request;
            }
        };
    }

    private Res awaitRes() throws InterruptedException {
        Object answer = await();
        // Any answer that is not a Res fails the test, with its string form as the message.
        assertTrue(String.valueOf(answer), answer instanceof Res);
        return (Res) answer;
    }

    /** Runs the main looper until the callback has been called. */
    private Object await() throws InterruptedException {
        // Polls for up to 20 s. Each pass sleeps 20 ms for the background call, then idles the
        // main looper so posted callbacks run.
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if no callback arrived in time.
        assertNotEquals(null, result[0]);
        return result[0];
    }
}
