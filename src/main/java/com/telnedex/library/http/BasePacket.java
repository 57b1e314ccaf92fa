package com.telnedex.library.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import android.os.Build;

import com.google.gson.Gson;
import com.telnedex.common.OpenID;
import com.telnedex.common.gateway.Req;
import com.telnedex.library.Constants;

/**
 * The envelope of one gateway call: the request's JSON text as payload, the account, the time and
 * the digest the gateway checks. getParams gives it as the parameter req.
 */
public class BasePacket {

    private static final Gson gson = new Gson();

    private final Req req = new Req();

    public BasePacket(Object payload, String account) {
        String text = gson.toJson(payload);
        long now = System.currentTimeMillis();
        req.setPayload(text);
        req.setAccount(account == null ? "" : account);
        req.setTs(String.valueOf(now));
        req.setT1(now);
        req.setOstype("android");
        req.setOsmodel(Build.MODEL);
        req.setOsversion(Build.VERSION.RELEASE);
        req.setAppversion(Constants.VERSION_NAME);
        // The gateway signs with getMd5Pw(account), which no controller overrides: its key is null,
        // and so the text "null" follows payload and ts.
        String md5pw = null;
        try {
            req.setDigest(OpenID.genMD5(text + req.getTs() + md5pw, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON text of the envelope, the value of the parameter req. */
    public String toJson() {
        return gson.toJson(req);
    }

    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("req", toJson()));
        return params;
    }
}
