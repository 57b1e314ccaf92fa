/*
 * Turns JSON text into objects and back through one shared Gson instance, calling it via
 * NBSGsonInstrumentation; both methods lock on the class, so their calls never overlap.
 */
package com.mellarix.pickphotoview.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * Json 解析工具
 * Json Parse tool
 */

public class PickGson {

    private static Gson gson = new Gson();

    public synchronized static <T> T fromJson(Class<T> type, String json) {
        T obj = null;
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(json)) return obj;
        try {
            obj = NBSGsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception ex) {
            // A parse failure is only printed, so the caller gets null.
            ex.printStackTrace();
        }

        return obj;
    }

    public synchronized static String toJson(Object content) {
        return NBSGsonInstrumentation.toJson(gson, content);
    }

}
