/*
 * Stand-in for Google Pay (com.google.android.gms.wallet, play-services-wallet: no version is
 * served). Only the members the concessions code calls. There is no Google Pay on this host:
 * isReadyToPay answers false and loadPaymentData fails, so the Google Pay button never shows.
 */
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {}

    /** With no payment sheet to show, a failed task is dropped: no result reaches the activity. */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
    }

    public static Status getStatusFromIntent(Intent data) {
        return Status.RESULT_INTERNAL_ERROR;
    }
}
