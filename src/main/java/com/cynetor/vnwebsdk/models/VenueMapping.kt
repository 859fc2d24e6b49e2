package com.cynetor.vnwebsdk.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ordering instance that serves a set of external (ticketing) venue ids.
 */
@Serializable
data class VenueMapping(
    @SerialName("org")
    val org: String? = null,
    @SerialName("instance")
    val instance: String? = null,
    @SerialName("external_ref_ids")
    val externalRefIds: List<String> = listOf(),
)
