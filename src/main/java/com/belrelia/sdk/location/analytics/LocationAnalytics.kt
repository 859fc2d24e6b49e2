/*
 * Reports location outcomes to analytics: each request's result goes out as an event with a
 * success flag, and the permission state goes to the provider's identifyLocationPermission as
 * "enabled" or "disabled".
 */
package com.belrelia.sdk.location.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import org.koin.core.annotation.Factory

@Factory
internal class LocationAnalytics(private val analyticsProvider: AnalyticsProvider) {
    fun locationRequestComplete(success: Boolean) =
        analyticsProvider.trackEventWithValue(EVENT_LOCATION_REQUEST, "success" to success)

    fun locationPermissionChanged(granted: Boolean) =
        analyticsProvider.identifyLocationPermission(if (granted) "enabled" else "disabled")

    private companion object {
        const val EVENT_LOCATION_REQUEST = "location_request_complete"
    }
}
