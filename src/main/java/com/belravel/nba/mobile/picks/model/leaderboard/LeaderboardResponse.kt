package com.belravel.nba.mobile.picks.model.leaderboard

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The picks game's leaderboard: its ranked entries. */
class LeaderboardResponse : Serializable {
    @SerializedName("entries")
    val entries: List<Entry> = emptyList()

    class Entry : Serializable {
        @SerializedName("rank")
        val rank: Int = 0

        @SerializedName("name")
        val name: String = ""

        @SerializedName("points")
        val points: Int = 0
    }
}
