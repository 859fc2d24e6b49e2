package com.belravel.common.android.consents.listeners;

import android.content.Context;

/** A feature (third-party SDK) that re-reads its consent when the consents change. */
public interface YCFeatureOnConsentUpdateListener {
    void consentUpdated(Context context);
}
