/*
 * Models related media as a map from string keys to image entries.
 */
package com.belrelia.sdk.tickets.api.history.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
class RelatedMediaDto: HashMap<String, RelatedMediaDto.Image>() {

    @Serializable
    data class Image(
        @SerializedName("file_name")
        val filename: String
    )
}
