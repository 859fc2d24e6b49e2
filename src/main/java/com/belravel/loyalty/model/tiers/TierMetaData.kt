package com.belravel.loyalty.model.tiers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One label/value pair shown on a tier card; [order] names the slot it fills (e.g. "left", "right").
 */
class TierMetaData : Serializable {
    @SerializedName("Order")
    var order: String? = null

    @SerializedName("Label")
    var label: String? = null

    @SerializedName("Value")
    var value: String? = null
}
