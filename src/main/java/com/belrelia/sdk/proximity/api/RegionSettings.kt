/*
 * Groups beacon and geofence settings, which Gson reads from the JSON keys "beacon" and "region"
 * into its two fields.
 */
package com.belrelia.sdk.proximity.api

import com.google.gson.annotations.SerializedName

data class RegionSettings(
    @SerializedName("beacon")
    val beaconSettings: BeaconSettings = BeaconSettings(),
    @SerializedName("region")
    var geofenceSettings: GeofenceSettings = GeofenceSettings()
) {
    data class BeaconSettings(
        val arrivalRssi: Int = 0,
        val departureRssi: Int = 0,
        val departureInterval: Int = 0,
        val cacheTtl: Int = 0,
        val userPromptDelay: Int = 0
    )

    data class GeofenceSettings(
        var getLocationInterval: Int = 0,
        var sendLocationInterval: Int = 0
    )
}
