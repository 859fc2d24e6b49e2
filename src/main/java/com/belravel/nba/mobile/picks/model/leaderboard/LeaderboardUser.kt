package com.belravel.nba.mobile.picks.model.leaderboard

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One ranked player of the picks game's leaderboard (a G37 row). */
class LeaderboardUser : Serializable {
    @SerializedName("userId")
    val userId: String = ""

    @SerializedName("rank")
    val rank: Int = 0

    @SerializedName("name")
    val name: String = ""

    @SerializedName("score")
    val score: Int = 0

    @SerializedName("headshotImageUrl")
    val headshotImageUrl: String = ""
}
