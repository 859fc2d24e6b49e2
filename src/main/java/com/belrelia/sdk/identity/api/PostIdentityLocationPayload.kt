/*
 * Nested data classes that give the JSON shape of the identity location post once serialized by
 * the parser. location and user are nullable and are left null when the region has no geofence or
 * no user ID is given.
 */
package com.belrelia.sdk.identity.api

data class PostIdentityLocationPayload(
    val app: App,
    val meta: Meta,
    val region: Region,
    val location: Location?,
    val user: User?,
) {
    data class App(
        val appId: String,
        val clientId: Int,
    )

    data class Meta(
        val createdOn: Long,
    )

    data class Region(
        val typeId: Int,
        val id: String,
        val action: Int,
        val timestamp: Long,
        val coordinates: List<Coordinate>,
    ) {
        data class Coordinate(
            val latitude: Double,
            val longitude: Double,
            val timestamp: Long,
        )
    }

    data class Location(
        val latitude: Double,
        val longitude: Double,
    )

    data class User(
        val userId: String,
    )
}
