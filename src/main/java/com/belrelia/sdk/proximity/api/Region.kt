/*
 * Holds one region's id, type, name, a center point with an integer radius, and a list of
 * latitude/longitude points.
 */
package com.belrelia.sdk.proximity.api

data class Region(
    var id: String,
    var typeId: Int,
    var name: String,
    var center: Center,
    var coordinates: List<Coordinate>,
) {
    data class Center(
        var latitude: Double,
        var longitude: Double,
        var radius: Int
    )

    data class Coordinate(
        var latitude: Double,
        var longitude: Double
    )
}
