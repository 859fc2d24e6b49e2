package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The loyalty program's achievements JSON: its achievement groups, each with its achievements and
 * how many of them exist and the fan completed.
 */
class LoyaltyProgramAchievements : Serializable {

    class Counts : Serializable {
        @SerializedName("uniqueAchievements")
        var uniqueAchievements: Int = 0

        @SerializedName("uniqueCompletions")
        var uniqueCompletions: Int = 0
    }

    class Group : Serializable {
        @SerializedName("uuid")
        var uuid: String = ""

        @SerializedName("name")
        var name: String = ""

        @SerializedName("counts")
        var counts: Counts = Counts()

        @SerializedName("achievements")
        var achievements: List<LoyaltyAchievement> = emptyList()
    }

    @SerializedName("groups")
    var groups: List<Group> = emptyList()
}
