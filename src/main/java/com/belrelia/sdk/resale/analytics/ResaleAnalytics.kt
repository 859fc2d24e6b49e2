package com.belrelia.sdk.resale.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.ui.providers.LocationProvider
import org.koin.core.annotation.Factory

/**
 * The events of the resale hub. Each carries the member's id and whether the location permission
 * was granted.
 */
@Factory
class ResaleAnalytics(
    private val analytics: AnalyticsProvider,
    private val locationProvider: LocationProvider,
    private val profileManager: ProfileManager,
) {
    /**
    Reports `resaleScreenViewed` event
     */
    fun screenViewed(activeListings: Int, soldListings: Int) =
        track(EVENT_SCREEN_VIEWED, "activeListings" to activeListings, "soldListings" to soldListings)

    /**
    Reports `resaleKycStarted` event
     */
    fun kycStarted() = track(EVENT_KYC_STARTED)

    private fun track(event: String, vararg data: Pair<String, Any?>) =
        analytics.trackEventWithValue(
            event,
            *data,
            "userID" to profileManager.getProfile()?.id,
            "location_permission" to locationProvider.locationPermissionGranted,
        )

    private companion object {
        const val EVENT_SCREEN_VIEWED = "resaleScreenViewed"
        const val EVENT_KYC_STARTED = "resaleKycStarted"
    }
}
