/*
 * Parsed form of a reward's ExtraData JSON; no field has a public setter, so values come from
 * Gson, with missing text keys left empty and the others null.
 */
package com.belravel.loyalty.model.rewards

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RewardExtraData : Serializable {

    @SerializedName("Title") val title: String = ""
    @SerializedName("Description") val description: String = ""
    @SerializedName("ImageUrl") var imageURL: String? = null
        private set
    @SerializedName("RewardClaimLabel") val claimLabel: String = ""
    @SerializedName("Terms") var terms: String? = null
        private set
    @SerializedName("Locations") var locations: ArrayList<String>? = null
        private set
}
