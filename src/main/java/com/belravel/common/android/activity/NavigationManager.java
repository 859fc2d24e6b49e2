package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of the app's open screens (each YinzActivity adds itself when created and is
 * removed when destroyed) and moves in it: back to the root, replace the top screen, or make a
 * screen the second one over the root.
 */
public class NavigationManager {
    private static final List<Activity> stack = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        if (!stack.contains(activity)) stack.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        stack.remove(activity);
    }

    public static synchronized List<Activity> getStack() {
        return new ArrayList<>(stack);
    }

    /** Closes every screen over the root one. */
    public static synchronized void popToRoot() {
        for (int i = stack.size() - 1; i > 0; i--) {
            stack.get(i).finish();
        }
    }

    public static void replaceTopActivity(Context context, Intent intent) {
        replaceTopActivity(context, intent, false);
    }

    /** Opens the intent in place of the top screen. */
    public static void replaceTopActivity(Context context, Intent intent, boolean noAnimation) {
        Activity top;
        synchronized (NavigationManager.class) {
            top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }
        if (noAnimation) intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        if (top != null) top.finish();
        else if (context instanceof Activity) ((Activity) context).finish();
    }

    /** Opens the intent as the second screen: everything over the root is closed first. */
    public static void setSecondIntent(Context context, Intent intent) {
        popToRoot();
        context.startActivity(intent);
    }

    public static void setSecondIntentDelayed(Context context, Intent intent, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> setSecondIntent(context, intent), delayMillis);
    }
}
