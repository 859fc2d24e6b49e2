/*
 * Models a named region that is either a beacon or a geofence, where a geofence has a centre, a
 * radius and an optional list of points.
 */
package com.belrelia.sdk.identity.models

data class AXSRegion(
    var id: String,
    var type: Type,
    var name: String,
    var geofence: Geofence?,
) {
    /**
     * Each type carries an integer code next to its name.
     */
    enum class Type(val value: Int) {
        Beacon(1),
        Geofence(2)
    }

    data class Geofence(
        val latitude: Double,
        val longitude: Double,
        val radius: Int,
        val coordinates: List<LatLng>?
    )

    data class LatLng(
        val latitude: Double,
        val longitude: Double
    )
}
