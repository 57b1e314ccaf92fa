/*
 * Posts raw gateway envelopes to the /activity path through GatewayClient and checks the JSON
 * answers. The payload is a JSON string inside the envelope, hence the doubled escaping, with ts,
 * account and digest beside it.
 */
package com.telnedex.common.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.mobile.activity.ActivityMgrImpl;
import com.telnedex.test.GatewayClient;
import com.telnedex.test.GatewayServer;

/**
 * The gateway answers a request: the built-in SyncTime, and the error Res that RequestProcBase
 * writes for a req it cannot take.
 */
public class RequestProcBaseTest {

    private static final String PATH = "/activity";

    @Test
    public void syncTimeAnswersServerTime() throws Exception {
        // Seconds taken before the call; the server's time must fall between this and the seconds
        // read after the answer.
        long before = System.currentTimeMillis() / 1000;
        JsonObject res = parse(GatewayClient.post(PATH, "{\"payload\":\"{\\\"cmd\\\":\\\"SyncTime\\\"}\",\"ts\":\"1\",\"account\":\"\"}"));
        assertEquals("SyncTime", res.get("cmd").getAsString());
        long time = res.getAsJsonObject("payload").get("time").getAsLong();
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void refusesWhatItCannotTake() throws Exception {
        // Without an account field the request is refused with 账号为空, even for SyncTime. The first
        // test sends account as an empty string and is answered, so only the missing field is
        // refused.
        JsonObject noAccount = parse(GatewayClient.post(PATH, "{\"payload\":\"{\\\"cmd\\\":\\\"SyncTime\\\"}\",\"ts\":\"1\"}"));
        assertFalse(noAccount.get("result").getAsBoolean());
        assertEquals("账号为空", noAccount.get("error").getAsString());

        // The digest x does not match, so ListActivity is refused with 消息验证不合法.
        String listActivity = "{\"payload\":\"{\\\"cmd\\\":\\\"ListActivity\\\"}\",\"ts\":\"1\",\"account\":\"a\",\"digest\":\"x\"}";
        JsonObject badDigest = parse(GatewayClient.post(PATH, listActivity));
        assertEquals("消息验证不合法", badDigest.get("error").getAsString());
        // a command exempted from the digest check, then no more
        RequestProc activity = GatewayServer.bean(ActivityMgrImpl.class);
        // A command added with addExceptCmd skips the digest check on that bean. Removing it
        // brings the check back and leaves the shared server bean as other tests expect it.
        activity.addExceptCmd("ListActivity");
        assertTrue(parse(GatewayClient.post(PATH, listActivity)).get("result").getAsBoolean());
        activity.removeExceptCmd("ListActivity");
        assertEquals("消息验证不合法", parse(GatewayClient.post(PATH, listActivity)).get("error").getAsString());

        Parameter parameter = new Parameter();
        parameter.setCmd("NoSuchCommand");
        // An unknown command sent through GatewayClient.send still comes back with result false.
        JsonObject unknown = GatewayClient.send(PATH, parameter, "a");
        assertFalse(unknown.get("result").getAsBoolean());
    }

    private static JsonObject parse(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
