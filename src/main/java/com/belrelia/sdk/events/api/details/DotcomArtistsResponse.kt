/*
 * JSON model for a performers response: the artist list plus a total read from events_meta.
 */
package com.belrelia.sdk.events.api.details

import com.belrelia.sdk.shared.models.AXSArtist
import com.google.gson.annotations.SerializedName

internal data class DotcomArtistsResponse(
    val performers: List<AXSArtist>,
    @SerializedName("events_meta")
    val meta: Meta
) {
    data class Meta(
        val total: Int
    )
}
