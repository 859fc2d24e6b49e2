package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An achievement of the loyalty program's achievements JSON: its name and description, badge,
 * points, how often the fan completed it, whether the fan saw it completed, and its link.
 */
class LoyaltyAchievement : Serializable {
    @SerializedName("uuid")
    var uuid: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("badgeImageUrl")
    var badgeImageUrl: String = ""

    @SerializedName("points")
    var points: Int = 0

    @SerializedName("completions")
    var completions: Int = 0

    @SerializedName("acknowledged")
    var acknowledged: Boolean = false

    @SerializedName("link")
    var link: String = ""
}
