package com.belrelia.sdk.analytics

/**
 * The tracker used when no analytics backend is wired or consent is withheld: nothing is sent.
 */
class StubAnalyticsTracker : AnalyticsTracker {
    override fun trackScreenView(label: String?) {}

    override fun trackEvent(key: String, vararg args: Pair<String, String>) {}
}
