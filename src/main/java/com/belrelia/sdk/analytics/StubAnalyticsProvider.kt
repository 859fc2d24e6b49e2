/*
 * Implements every analytics operation as a no-op, so code that needs an AnalyticsProvider can run
 * without recording or sending anything. Koin registers it as a single instance.
 */
package com.belrelia.sdk.analytics

import com.belrelia.sdk.shared.models.AXSLocation

import org.koin.core.annotation.Single

@Single
class StubAnalyticsProvider : AnalyticsProvider {
    override fun identifyLocation(location: AXSLocation) {}

    override fun identifyLocationPermission(locationService: String) { }

    override fun identifyPushClient(deviceId: String) {}

    override fun optOut() { }

    override fun trackEvent(eventName: String) {}

    override fun trackEventWithValue(eventName: String, mapping: Map<String, Any?>) { }

    /**
     * Both trackEventWithValue overloads discard their data, so null values are accepted and
     * dropped.
     */
    override fun trackEventWithValue(eventName: String, vararg data: Pair<String, Any?>) { }
}
