package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class RejectedAchievement: Serializable {

    @SerializedName("IsMaxed")
    var isMaxed: Boolean = false

    /**
     * Reason message for why the achievement was rejected, if any
     */
    @SerializedName("Reason")
    var reason: String? = null

    /**
     * Defaults to an empty Achievement when the response omits this key.
     */
    @SerializedName("Achievement")
    var achievement: Achievement = Achievement()
}
