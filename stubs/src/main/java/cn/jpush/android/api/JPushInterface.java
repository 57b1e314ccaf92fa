/*
 * Stand-in for the JPush SDK (not served): the app starts it and reads its push id; no push channel is
 * opened here.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** This install's push id, made once and kept in the app's preferences (the SDK gets it from its server). */
    public static String getRegistrationID(Context ctx) {
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
