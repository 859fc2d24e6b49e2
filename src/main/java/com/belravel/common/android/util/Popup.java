/*
 * Shows alert dialogs from any thread. Every public method leads to one of two builders. Each
 * builder returns at once when the activity is missing or finishing, and otherwise builds and
 * shows the dialog through runOnUi. The info popup has a single button. The action popup cannot be
 * cancelled by back or an outside touch, so its buttons are the only way out, and each button
 * closes the dialog before running its action.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows simple alert dialogs: an information popup with an OK button, or an action popup whose
 * buttons run the given actions.
 */
public class Popup {
    private static final String OK = "OK";

    public static void popup(Activity activity, String title, String message) {
        // The default listener only closes the dialog.
        popup(activity, (dialog, which) -> dialog.dismiss(), title, message);
    }

    public static void popup(Activity activity, DialogInterface.OnClickListener listener, String title, String message) {
        if (activity == null || activity.isFinishing()) return;
        runOnUi(activity, null, () -> new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(OK, listener)
                .show());
    }

    public static void actionPopup(Activity activity, String title, String message, Runnable action) {
        actionPopup(activity, null, title, message, action, OK, null, null);
    }

    public static void actionPopup(Activity activity, String title, String message, Runnable action, String actionLabel) {
        actionPopup(activity, null, title, message, action, actionLabel, null, null);
    }

    public static void actionPopup(Activity activity, String title, String message, Runnable action, String actionLabel,
                                   Runnable secondAction, String secondLabel) {
        actionPopup(activity, null, title, message, action, actionLabel, secondAction, secondLabel);
    }

    public static void actionPopup(Activity activity, Handler handler, String title, String message, Runnable action, String actionLabel) {
        actionPopup(activity, handler, title, message, action, actionLabel, null, null);
    }

    /**
     * The positive button runs action; when secondLabel is given a negative button runs
     * secondAction (or only closes the dialog when it is null). The dialog is built on the
     * handler's thread, or on the main thread when the handler is null.
     */
    public static void actionPopup(Activity activity, Handler handler, String title, String message, Runnable action, String actionLabel,
                                   Runnable secondAction, String secondLabel) {
        if (activity == null || activity.isFinishing()) return;
        runOnUi(activity, handler, () -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(actionLabel == null ? OK : actionLabel, (dialog, which) -> {
                        dialog.dismiss();
                        if (action != null) action.run();
                    });
            // Without a second label there is no negative button, even when secondAction is given.
            if (secondLabel != null) {
                builder.setNegativeButton(secondLabel, (dialog, which) -> {
                    dialog.dismiss();
                    if (secondAction != null) secondAction.run();
                });
            }
            builder.show();
        });
    }

    /**
     * A given handler always wins, and the block is posted to it even when the caller is already
     * on that thread. On the main thread with no handler, the block runs at once, so the dialog
     * shows before the call returns. From any other thread it goes through runOnUiThread.
     */
    private static void runOnUi(Activity activity, Handler handler, Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            activity.runOnUiThread(r);
        }
    }
}
