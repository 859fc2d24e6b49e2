package com.belravel.nba.mobile.newloyalty.model.achievement

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The loyalty program's achievements, in their groups, with the user's completion counts. */
class LoyaltyProgramAchievements : Serializable {
    @SerializedName("groups")
    val groups: List<Group> = emptyList()

    class Group : Serializable {
        @SerializedName("uuid")
        val uuid: String = ""

        @SerializedName("counts")
        val counts: Counts = Counts()

        @SerializedName("achievements")
        val achievements: List<LoyaltyAchievement> = emptyList()
    }

    class Counts : Serializable {
        @SerializedName("uniqueCompletions")
        val uniqueCompletions: Int = 0

        @SerializedName("uniqueAchievements")
        val uniqueAchievements: Int = 0
    }
}
