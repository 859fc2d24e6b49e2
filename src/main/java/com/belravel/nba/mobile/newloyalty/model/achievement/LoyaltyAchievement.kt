package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One achievement of the loyalty program: its badge, how often the user completed it and its link. */
class LoyaltyAchievement : Serializable {
    @SerializedName("uuid")
    val uuid: String = ""

    @SerializedName("name")
    val name: String = ""

    @SerializedName("badgeImageUrl")
    val badgeImageUrl: String = ""

    @SerializedName("acknowledged")
    val acknowledged: Boolean = false

    @SerializedName("completions")
    val completions: Int = 0

    @SerializedName("link")
    val link: String = ""
}
