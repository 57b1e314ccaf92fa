/*
 * Builds one gateway request through getInstance plus the chained setters, then runGet sends it
 * and reports back. runGet wraps the request with Constants.ACCOUNT in a BasePacket and turns it
 * into JSON on the calling thread. It may show a progress dialog, then runs post and parse on a
 * shared thread pool. The outcome is handed to a main-looper Handler, which dismisses the dialog
 * and calls the callback. showMsg has to be called before runGet, because the dialog is decided
 * when runGet starts.
 */
package com.telnedex.library.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnedex.common.gateway.Res;
import com.telnedex.library.Constants;
import com.telnedex.library.log.TLog;

/**
 * Sends one request to a gateway URL as the parameter req (see BasePacket) off the main thread and
 * hands the Res to the callback on the main thread. The payload of the Res stays a JSON element
 * (a string payload becomes a String), so payload.toString() is JSON text.
 */
public class CustomHttp {

    /**
     * At most one of these methods runs per runGet, on the main thread and after the dialog is
     * gone. Neither runs when no callback was set.
     */
    public interface Callback {

        void onSuccess(String url, Res response);

        void onFailure(String url, Object request, Throwable ex);
    }

    /**
     * Shared by every instance; parse uses it only for the fields other than payload.
     */
    private static final Gson gson = new Gson();
    /**
     * The cached pool starts threads as they are needed, so requests from different instances run
     * at the same time and may finish in any order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private final String url;
    private final Context context;
    private final Object request;
    /**
     * show, msg and cancelable are read only by runGet when it decides on the dialog.
     */
    private boolean show;
    private String msg;
    private boolean cancelable;
    private Callback interf;
    /**
     * Set by runGet only when a dialog was shown; dismiss sets it back to null.
     */
    private ProgressDialog dialog;

    private CustomHttp(String url, Context context, Object request) {
        this.url = url;
        this.context = context;
        this.request = request;
    }

    public static CustomHttp getInstance(String url, Context context, Object request) {
        return new CustomHttp(url, context, request);
    }

    /** Shows msg in a progress dialog while the request runs. */
    public CustomHttp showMsg(boolean show, String msg, boolean cancelable) {
        this.show = show;
        this.msg = msg;
        this.cancelable = cancelable;
        return this;
    }

    public CustomHttp setInterf(Callback interf) {
        this.interf = interf;
        return this;
    }

    /**
     * Sends the request. The envelope goes in the body of a form POST, which the gateway takes as
     * it takes a GET, so that large payloads (images) fit.
     */
    public void runGet() {
        // The envelope is serialized before any thread starts, so later changes to request do not
        // reach the body.
        final String reqJson = new BasePacket(request, Constants.ACCOUNT).toJson();
        // A dialog needs a live Activity; with an application context, or a finishing activity,
        // the request still runs, just without a dialog.
        if (show && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(msg);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
        // The Handler is bound to the main looper whatever thread calls runGet, so callbacks can
        // touch views.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network error, a non-200 status or a body that will not parse all land in
                    // the catch below and take the failure path.
                    final Res res = parse(post(reqJson));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (interf != null) {
                                interf.onSuccess(url, res);
                            }
                        }
                    });
                } catch (final Exception e) {
                    TLog.e("CustomHttp", url + ": " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            if (interf != null) {
                                interf.onFailure(url, request, e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The dismiss call is wrapped because it can throw once the activity's window is gone.
     * Clearing the field makes a second call do nothing.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                TLog.e("CustomHttp", e);
            }
        }
        dialog = null;
    }

    private String post(String reqJson) throws Exception {
        // Each call opens its own connection, and the finally block disconnects it on success and
        // on failure.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The connect timeout is 15 s; the read timeout is 120 s, which leaves room for slow
            // answers to large uploads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(120000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The JSON is form-encoded as the single field req; e.g. {"a":1} is sent as
            // req=%7B%22a%22%3A1%7D.
            byte[] body = ("req=" + URLEncoder.encode(reqJson, "UTF-8")).getBytes("UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // Only 200 counts as success; any other code, including other 2xx codes, throws
            // without reading the error body.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // All chunks are collected first and decoded as UTF-8 once, so a multi-byte character
            // split between two reads stays intact.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** The Res of the body, with its payload kept as a JSON element (or String). */
    static Res parse(String body) {
        // The body must be a JSON object; anything else throws, and runGet turns that into
        // onFailure.
        JsonObject obj = JsonParser.parseString(body).getAsJsonObject();
        // payload is taken out before Gson binds the rest, so Gson never has to map it to a type.
        // It is then set by hand: missing or null gives null, "abc" gives the String abc, {"x":1}
        // gives a JsonObject, and 5 stays a JsonPrimitive.
        JsonElement payload = obj.remove("payload");
        Res res = gson.fromJson(obj, Res.class);
        if (payload == null || payload.isJsonNull()) {
            res.setPayload(null);
        } else if (payload.isJsonPrimitive() && payload.getAsJsonPrimitive().isString()) {
            res.setPayload(payload.getAsString());
        } else {
            res.setPayload(payload);
        }
        return res;
    }
}
