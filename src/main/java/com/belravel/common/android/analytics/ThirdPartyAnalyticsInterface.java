package com.belravel.common.android.analytics;

import java.util.ArrayList;

/**
 * Implemented by an Application that forwards events and media tracking to its third-party
 * analytics.
 */
public interface ThirdPartyAnalyticsInterface {
    void trackEvent(String event);

    void trackEventWithExtras(String key, ArrayList<String> value);

    void trackMediaEvent(String key, String eventType, double timestamp);

    void startTrackingMediaItem(String key, double streamLength, String mediaName, String mediaType);
}
