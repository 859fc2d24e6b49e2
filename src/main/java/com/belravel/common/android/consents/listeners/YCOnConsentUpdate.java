package com.belravel.common.android.consents.listeners;

import android.content.Context;

/** Told when the user's consent choices changed. */
public interface YCOnConsentUpdate {
    void onConsentUpdate(Context context, boolean supressPopUp);
}
