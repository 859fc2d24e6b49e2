/*
 * Gson-mapped, Serializable tier progression holding an ID, a name and a list of tier strings,
 * each empty when its key is absent.
 */
package com.belravel.loyalty.model.tiers

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TierProgression : Serializable {
    @SerializedName("TierProgressionID")
    var id: String = ""

    @SerializedName("Name")
    var name: String = ""

    @SerializedName("Tiers")
    var tiers: List<String> = listOf()
}
