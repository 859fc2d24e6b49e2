/*
 * Forwards analytics to the host. Each method reads the callbacks from the ConcessionsSDK
 * singleton on every call, so callbacks set later take effect at once.
 */
package com.belravel.concessions.analytics;

import com.belravel.concessions.ConcessionsSDK;

/**
 * Hands page views and actions to the host's AnalyticsCallbacks; without callbacks they are
 * dropped.
 */
public final class AnalyticsManager {

    private AnalyticsManager() {}

    public static void viewPage(Page page, long durationMillis) {
        AnalyticsCallbacks callbacks = ConcessionsSDK.getInstance().getAnalyticsCallbacks();
        if (callbacks == null || page == null) return;
        // The minor key comes from Page, which turns null into an empty string.
        callbacks.onPageView(page.getPageType().name(), page.getMinor(), durationMillis, page.getParameters());
    }

    public static void performAction(Actions.Action action, Page page) {
        AnalyticsCallbacks callbacks = ConcessionsSDK.getInstance().getAnalyticsCallbacks();
        if (callbacks == null || action == null) return;
        // Without a page, the type and minor are sent as null rather than empty.
        callbacks.onAction(action.getName(),
                page != null ? page.getPageType().name() : null,
                page != null ? page.getMinor() : null,
                action.getParameters());
    }
}
