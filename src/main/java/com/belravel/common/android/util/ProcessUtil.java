package com.belravel.common.android.util;

import android.app.Application;
import android.content.Context;

/** Tells which of the app's processes the code runs in. */
public class ProcessUtil {
    public static boolean isRunningInMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
