/*
 * Keeps a static stack of open activities, filled and emptied by BaseActivity on create and
 * destroy, and finishes the top one, those of one class, or all of them. Each finishActivity
 * removes the activity from the stack before calling finish, so the later removeActivity from
 * onDestroy finds nothing left to remove.
 */
package com.telnedex.library;

import java.util.ArrayList;
import java.util.Stack;

import android.app.Activity;
import android.content.Context;

/**
 * The stack of open activities: BaseActivity adds itself on create and leaves on destroy.
 */
public class AppManager {

    /**
     * Static, so it is shared however many instances exist.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** Finishes the activity on top. */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /** Finishes every open activity of the class. */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from the stack.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        // Finishes from the top down until the stack is empty.
        while (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void ExitApp(Context context) {
        finishAllActivity();
    }
}
