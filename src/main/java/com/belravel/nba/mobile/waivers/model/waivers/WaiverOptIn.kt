package com.belravel.nba.mobile.waivers.model.waivers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A check box on the waiver: [value] is its HTML text; a required one must be checked to sign. */
class WaiverOptIn : Serializable {
    @SerializedName("key")
    var key: String = ""

    @SerializedName("value")
    var value: String = ""

    @SerializedName("isRequired")
    var isRequired: Boolean = false
}
