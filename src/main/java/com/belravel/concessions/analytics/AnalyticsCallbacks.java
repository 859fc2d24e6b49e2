package com.belravel.concessions.analytics;

import java.util.Map;

/**
 * Set by the host app (ConcessionsSDK.setAnalyticsCallbacks) to receive the SDK's page views and
 * actions.
 */
public interface AnalyticsCallbacks {

    void onPageView(String pageType, String minor, long durationMillis, Map<String, String> parameters);

    void onAction(String action, String pageType, String minor, Map<String, String> parameters);
}
