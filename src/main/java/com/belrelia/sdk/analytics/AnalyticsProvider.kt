/*
 * Declares the analytics operations callers rely on: identifying the location, location permission
 * and push client, opting out, and tracking named events with or without attached values.
 */
package com.belrelia.sdk.analytics

import com.belrelia.sdk.shared.models.AXSLocation

interface AnalyticsProvider {
    fun identifyLocation(location: AXSLocation)

    fun identifyLocationPermission(locationService: String)

    fun identifyPushClient(deviceId: String)

    fun optOut()

    fun trackEvent(eventName: String)

    fun trackEventWithValue(eventName: String, mapping: Map<String, Any?>)

    fun trackEventWithValue(eventName: String, vararg data: Pair<String, Any?>)
}
