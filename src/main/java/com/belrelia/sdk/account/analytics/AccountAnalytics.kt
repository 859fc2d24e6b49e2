/*
 * Each public method names an event, adds its own key-value pairs and hands them to track. track
 * appends the current region id, whether a profile exists and the current time, then sends
 * everything through the analytics provider. These shared values are read at each call, not
 * cached.
 */
package com.belrelia.sdk.account.analytics

import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.ui.providers.LocationProvider
import org.koin.core.annotation.Single

/**
 * The events of the account screens. Each carries the member's region, whether they are signed
 * in and when it happened.
 */
@Single
internal class AccountAnalytics(
    private val analyticsProvider: AnalyticsProvider,
    private val profileManager: ProfileManager,
    private val regionsManager: RegionsManager,
    private val locationProvider: LocationProvider,
    private val timeProvider: TimeProvider,
) {
    /**
     * With no argument the screen is OrderHistory; an explicit null is sent as a null value.
     */
    fun trackScreenView(screen: String? = ORDER_HISTORY) =
        track(EVENT_SCREEN_VIEW, "screen" to screen)

    fun appearanceChanged(from: AXSAppearance, to: AXSAppearance) =
        track(EVENT_APPEARANCE_CHANGED, "from" to from.name, "to" to to.name)

    fun bioAuthChanged(enabled: Boolean) =
        track(EVENT_BIO_AUTH_CHANGED, "enabled" to enabled)

    /**
     * Tells the provider the new location first, then logs only whether location permission is
     * granted, not the location itself.
     */
    fun homeLocationChanged(location: AXSLocation) {
        analyticsProvider.identifyLocation(location)
        track(EVENT_HOME_LOCATION_CHANGED, "location_permission" to locationProvider.locationPermissionGranted)
    }

    /**
     * Both pick methods share one event name; the source value, history or search, tells them
     * apart.
     */
    fun locationPickedFromHistory(location: AXSLocation, history: List<AXSLocation>) =
        track(EVENT_LOCATION_PICKED, "source" to "history", "city" to location.city, "history_size" to history.size)

    fun locationPickedFromSearch(location: AXSLocation, query: String) =
        track(EVENT_LOCATION_PICKED, "source" to "search", "city" to location.city, "query" to query)

    /**
     * Joined with commas and no spaces: [A, B] gives A,B, and an empty list gives an empty string.
     */
    fun notificationsSettingsSaved(enabledTypes: List<Any?>) =
        track(EVENT_NOTIFICATION_SETTINGS_SAVED, "enabled" to enabledTypes.joinToString(","))

    /**
     * The caller's pairs come first and the shared ones last.
     */
    private fun track(event: String, vararg data: Pair<String, Any?>) =
        analyticsProvider.trackEventWithValue(
            event,
            *data,
            "region" to regionsManager.current.regionId,
            "signed_in" to (profileManager.getProfile() != null),
            "time" to timeProvider.currentTimeInMillis,
        )

    private companion object {
        const val ORDER_HISTORY = "OrderHistory"
        const val EVENT_SCREEN_VIEW = "account_screen_view"
        const val EVENT_APPEARANCE_CHANGED = "account_appearance_changed"
        const val EVENT_BIO_AUTH_CHANGED = "account_bio_auth_changed"
        const val EVENT_HOME_LOCATION_CHANGED = "account_home_location_changed"
        const val EVENT_LOCATION_PICKED = "account_home_location_picked"
        const val EVENT_NOTIFICATION_SETTINGS_SAVED = "account_notification_settings_saved"
    }
}
