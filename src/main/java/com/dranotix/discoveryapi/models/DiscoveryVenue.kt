package com.dranotix.discoveryapi.models

import com.google.gson.annotations.SerializedName

/** A venue a search found, for the market it was searched in. */
data class DiscoveryVenue(
    val id: String,
    val name: String,
    val city: String?,
    val market: String?
)

/** The venue search's answer: its venues under "_embedded". */
data class DiscoveryVenueSearchResponse(
    @SerializedName("_embedded")
    val venuesEmbedded: DiscoveryVenuesEmbedded?
)

data class DiscoveryVenuesEmbedded(
    @SerializedName("venues")
    val venues: List<DiscoveryVenueDetails>?
)

data class DiscoveryVenueDetails(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String?,
    @SerializedName("city")
    val city: DiscoveryCity?
)

data class DiscoveryCity(
    @SerializedName("name")
    val name: String?
)
