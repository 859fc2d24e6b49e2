package com.belravel.common.android.consents.events;

import android.content.Context;

/** Posted after the consent states were refreshed. */
public class YCConsentUpdate {
    public final Context context;

    public YCConsentUpdate(Context context) {
        this.context = context;
    }
}
