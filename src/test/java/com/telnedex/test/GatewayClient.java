package com.telnedex.test;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.common.OpenID;
import com.telnedex.common.gateway.Req;

/**
 * Posts a command to the running gateway as the app does: req = JSON of Req, payload the request's
 * JSON text, digest = MD5(payload + ts + "null").
 */
public class GatewayClient {

    public static final String BASE = "http://127.0.0.1:" + System.getProperty("gateway.port", "8080") + "/mobile";

    private static final Gson gson = new Gson();

    /** Sends the request object to BASE + path for the account and returns the Res as JSON. */
    public static JsonObject send(String path, Object request, String account) throws Exception {
        GatewayServer.ensureStarted();
        Req req = new Req();
        String payload = gson.toJson(request);
        req.setPayload(payload);
        req.setAccount(account);
        req.setTs(String.valueOf(System.currentTimeMillis()));
        req.setT1(System.currentTimeMillis());
        req.setOstype("android");
        req.setDigest(OpenID.genMD5(payload + req.getTs() + "null", "UTF-8"));
        return JsonParser.parseString(post(path, gson.toJson(req))).getAsJsonObject();
    }

    /** Posts the form field req to BASE + path and returns the body. */
    public static String post(String path, String reqJson) throws Exception {
        GatewayServer.ensureStarted();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(BASE + path);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("req", reqJson));
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            return EntityUtils.toString(client.execute(post).getEntity(), "UTF-8");
        }
    }
}
