package com.belrelia.sdk.account.cache

import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.shared.models.AXSDistanceUnit
import com.belrelia.sdk.shared.models.AXSLocation
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.ui.providers.AXSAppearance
import com.belrelia.sdk.utils.FlowSource
import com.belrelia.sdk.utils.GsonPrefsSource
import com.google.gson.Gson
import org.koin.core.annotation.Single

/** Stores the app settings of the account screens: the theme, the distance unit and the home location. */
@Single
class CacheManager(cacheStorageProvider: CacheStorageProvider) {
    private val prefs = cacheStorageProvider.preferences("account")

    /** Follows the device (Auto) until a theme is chosen. */
    var appearance: AXSAppearance
        get() = prefs.getString(KEY_APPEARANCE, null)?.let { name -> AXSAppearance.entries.firstOrNull { it.name == name } }
            ?: AXSAppearance.Auto
        set(value) {
            prefs.edit().putString(KEY_APPEARANCE, value.name).apply()
        }

    /** The region's own unit until one is chosen. */
    var distanceUnit: AXSDistanceUnit
        get() = prefs.getString(KEY_DISTANCE_UNIT, null)?.let { name -> AXSDistanceUnit.entries.firstOrNull { it.name == name } }
            ?: if (AXSRegionData.getCurrent().usesMetricSystem) AXSDistanceUnit.Kilometre else AXSDistanceUnit.Mile
        set(value) {
            prefs.edit().putString(KEY_DISTANCE_UNIT, value.name).apply()
        }

    /** The location chosen as home; null follows the device's location. */
    val homeLocation: FlowSource<AXSLocation?> = GsonPrefsSource.ofGson<AXSLocation>(prefs, KEY_HOME_LOCATION, Gson())

    private companion object {
        const val KEY_APPEARANCE = "appearance"
        const val KEY_DISTANCE_UNIT = "distance_unit"
        const val KEY_HOME_LOCATION = "home_location"
    }
}
