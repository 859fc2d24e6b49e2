package com.belravel.nba.mobile.picks.model.leaderboard

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The picks game's leaderboard: its ranked users. */
class LeaderboardResponse : Serializable {
    @SerializedName("entries")
    val entries: List<LeaderboardUser> = emptyList()
}
