/*
 * Wraps one private SharedPreferences file, opened by name. Each setter opens its own editor and
 * commits it synchronously before returning, so several setters in a row mean several separate
 * disk writes.
 */
package com.telnedex.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SharedPreferences file of one name ("account", "car", "user", ...); every call for a
 * name reads and writes the same file.
 */
public class PreferenceUtil {

    private final SharedPreferences sp;

    private PreferenceUtil(SharedPreferences sp) {
        this.sp = sp;
    }

    public static PreferenceUtil getInstance(Context context, String fileName) {
        // The application context is used when there is one, so a long-lived instance does not
        // hold an activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new PreferenceUtil(app.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getPrefString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setPrefString(String key, String value) {
        // commit blocks the calling thread until the write is done, which adds disk I/O when
        // called from the main thread.
        sp.edit().putString(key, value).commit();
    }

    public boolean getPrefBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setPrefBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getPrefInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setPrefInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public boolean hasKey(String key) {
        return sp.contains(key);
    }

    /**
     * Removing a key that is absent leaves the file unchanged.
     */
    public void removeKey(String key) {
        sp.edit().remove(key).commit();
    }
}
