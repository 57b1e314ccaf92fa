package com.telnedex.library.base;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.telnedex.library.Constants;

/**
 * The library's Application: keeps the version name for the screens that show it.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            Constants.VERSION_NAME = info.versionName;
        } catch (Exception e) {
            Constants.VERSION_NAME = "";
        }
    }
}
