/*
 * Builds AlertDialogs over one activity, with a fixed cancelable flag chosen when the instance is
 * made. showDialog returns the created dialog without showing it; the caller calls show().
 */
package com.telnedex.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Message dialogs with one or two buttons over an activity; the caller shows the dialog.
 */
public class DialogUtil {

    private final Activity activity;
    private final boolean cancelable;

    private DialogUtil(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    /**
     * Dialogs built through this instance are cancelable with back or an outside tap.
     */
    public static DialogUtil getInstance(Activity activity) {
        return new DialogUtil(activity, true);
    }

    public static DialogUtil getInstance(Activity activity, boolean cancelable) {
        return new DialogUtil(activity, cancelable);
    }

    /**
     * Gives a dialog with only the positive button.
     */
    public AlertDialog showDialog(String title, String msg, String positive, DialogInterface.OnClickListener onPositive) {
        return showDialog(title, msg, positive, onPositive, null, null);
    }

    /** The dialog; the negative button is left out when its text is null. */
    public AlertDialog showDialog(String title, String msg, String positive, DialogInterface.OnClickListener onPositive,
            String negative, DialogInterface.OnClickListener onNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(positive, onPositive);
        // With a null text the negative button is left out, even when onNegative is given.
        if (negative != null) {
            builder.setNegativeButton(negative, onNegative);
        }
        return builder.create();
    }
}
