/*
 * Routes every screen view and event to one of two trackers, chosen by the consent flag on each
 * call. Because the flag is read per call, a consent change takes effect on the next call.
 */
package com.belrelia.sdk.analytics

internal class AnalyticsTrackerProvider(
    private val trackerImpl: AnalyticsTracker,
    private val nonSupportedTrackerImpl: AnalyticsTracker,
    private val consentProvider: AnalyticsConsentProvider
) : AnalyticsTracker {

    private val tracker: AnalyticsTracker
        get() = if (consentProvider.analyticsEnabled) trackerImpl else nonSupportedTrackerImpl

    override fun trackScreenView(label: String?) {
        tracker.trackScreenView(label)
    }

    override fun trackEvent(
        key: String,
        vararg args: Pair<String, String>
    ) {
        // The spread operator forwards the pairs as separate vararg entries rather than as one
        // array argument.
        tracker.trackEvent(key, *args)
    }
}
