/*
 * Product categories serialized by kotlinx.serialization under their SerialName text, which each
 * constant also carries in value.
 */
package com.cynetor.vnwebsdk.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProductType(val value: String) {
    @SerialName("Food")
    FOOD("Food"),

    @SerialName("Merchandise")
    MERCHANDISE("Merchandise"),

    @SerialName("Experience")
    EXPERIENCE("Experience"),

    @SerialName("All")
    ALL("All")
}
