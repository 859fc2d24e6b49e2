package com.belravel.loyalty.model.achievement

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both lists default to empty, so a missing key parses to an empty list, not null.
 */
class SubmitEarnEventResponse: Serializable {

    /**
     * List of achievement(s) returned by server
     */
    @SerializedName("Achievement")
    var achievement: List<Achievement> = emptyList()

    /**
     * List of rejected achievement(s) returned by server
     */
    @SerializedName("RejectedAchievement")
    var rejectedAchievements: List<RejectedAchievement> = emptyList()
}
