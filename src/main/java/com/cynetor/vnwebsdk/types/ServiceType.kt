/*
 * Delivery or pickup service kinds, serialized by their SerialName text and also exposed through
 * value.
 */
package com.cynetor.vnwebsdk.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ServiceType(val value: String) {
    @SerialName("Delivery")
    DELIVERY("Delivery"),

    @SerialName("Pickup")
    PICKUP("Pickup")
}
