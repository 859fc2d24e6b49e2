package com.belravel.common.android.consents.events;

/** Asks the profile screens to reload after a consent change. */
public class ForceRefreshProfileOnConsentUpdate {
}
