/*
 * Holds data classes, each keyed by an id or url, that kotlinx.serialization can encode and
 * decode.
 */
package com.belrelia.sdk.events

object AXSEventsUI {
    /**
     * Fields with defaults may be absent from decoded input and then take null or false.
     */
    @kotlinx.serialization.Serializable
    data class PurchaseTickets(val url: String, val title: String? = null, val encoded: Boolean = false)

    @kotlinx.serialization.Serializable
    data class EventDetails(val id: String, val tags: String? = null, val fromDeeplink: Boolean = false)

    @kotlinx.serialization.Serializable
    data class VenueDetails(val id: String, val fromDeeplink: Boolean = false)

    @kotlinx.serialization.Serializable
    data class ArtistDetails(val id: String, val fromDeeplink: Boolean = false)

    /**
     * imageUrl has no default, so under default settings its key must be present even when null.
     */
    @kotlinx.serialization.Serializable
    data class EventSeriesDetails(val id: String, val title: String, val imageUrl: String?)
}
