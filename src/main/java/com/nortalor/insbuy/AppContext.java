/*
 * Sets up the process-wide Application. onCreate starts JPush, records this object as the shared
 * instance, resets cached area-loading preferences on a worker thread, creates the screenshot
 * listener and registers lifecycle callbacks. Those callbacks count started activities and
 * broadcast an action when the app enters the foreground or the background. A public home-key
 * receiver records the time of each Home press in the "car" preferences, but it acts only once
 * something registers it for ACTION_CLOSE_SYSTEM_DIALOGS.
 */
package com.nortalor.insbuy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nortalor.insbuy.model.App;
import com.nortalor.insbuy.util.ScreenShotListenManager;
import com.nortalor.onlineservice.FaceConversionUtil;
import com.telnedex.library.base.BaseApplication;
import com.telnedex.library.util.PreferenceUtil;

public class AppContext extends BaseApplication {

    /**
     * Set by initApp during onCreate; getInstance constructs one itself only when this is still
     * null.
     */
    private static AppContext instance = null;
    /**
     * Created in onCreate, so getScreenManage returns null before the Application has been
     * created.
     */
    public static ScreenShotListenManager manager;

    public static boolean isKFSDK = false;

    /**
     * Number of activities currently between onStart and onStop; the 0→1 and 1→0 transitions
     * trigger the foreground and background broadcasts.
     */
    public int count = 0;

    private App app = null;

    public static ScreenShotListenManager getScreenManage() {
        return manager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        // initApp has to run before initFaceConversionUtil, because that worker thread calls
        // getInstance and must receive this object.
        initApp();
        initLoad();
        manager = ScreenShotListenManager
                .newInstance(this);
        isReception();
        initFaceConversionUtil();
    }

    private void initFaceConversionUtil(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread so onCreate does not wait for FaceConversionUtil to
                // load its data.
                FaceConversionUtil.getInstace().getFileText(AppContext.getInstance());
            }
        }).start();
    }

    private void initApp() {
        instance = this;
        if (app == null) {
            app = new App();
        }
    }

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded during startup.
        MultiDex.install(this);
    }

    private void initLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On each process start, the "loading" preferences get isNeedLoadArea set to false
                // and the cached "area" key removed.
                PreferenceUtil.getInstance(getApplicationContext(), "loading").setPrefBoolean("isNeedLoadArea", false);
                PreferenceUtil.getInstance(getApplicationContext(), "loading").removeKey("area");

            }
        }).start();
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * Time of the last Home press in epoch milliseconds; 0 until the receiver sees one.
     */
    private long START_TIME = 0;

    public BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Only the "homekey" reason stores a time; the "recentapps" branch does nothing.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    START_TIME = System.currentTimeMillis();
                    // The time is stored as a decimal string, so 1500000000000 becomes
                    // "1500000000000" under "starttime".
                    PreferenceUtil.getInstance(AppContext.this, "car").setPrefString("starttime", START_TIME+"");
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //long press the Home key
                }
            }
        }
    };

    /**
     * 前后台切换
     */
    public void isReception() {
        // Each call registers another set of callbacks that all change count, so this is called
        // only once, from onCreate.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.v("feel", activity+"onActivityCreated");

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.v("feel", activity+"onActivityStarted");
                // Android starts the new activity before it stops the old one. When A opens B,
                // count goes 1→2→1 and never reaches 0, so only a real return to the foreground
                // sends this broadcast.
                if(count == 0){
                    Log.e("feel", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    Intent intent = new Intent("com.nortalor.insbuy.isReception");
                    sendBroadcast(intent);
                }
                count++;

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.v("feel", activity+"onActivityResumed");

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.v("feel", activity+"onActivityPaused");

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v("feel", activity+"onActivityStopped");
                // The decrement comes before the test, so the broadcast fires when the last
                // started activity stops.
                count--;
                if(count == 0){
                    //后台
                    Log.e("feel", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    Intent intent = new Intent("com.nortalor.insbuy.isBackstage");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.v("feel", activity+"onActivitySaveInstanceState");

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.v("feel", activity+"onActivityDestroyed");

            }
        });
    }

}
