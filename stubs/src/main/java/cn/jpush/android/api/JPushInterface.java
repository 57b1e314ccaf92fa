/*
 * Stand-in for the JPush SDK (not served): the app only starts it; no push channel is opened here.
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
}
