package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.statistics.player.data.PlayerStatSection
import java.io.Serializable

/**
 * A game's player stats (a GameStats feed): the stats tables of each team, the team whose table
 * shows first, and the text shown for a team without stats yet.
 */
class PlayerGameStats(node: Node) : Serializable {

    /**
     * The team a card shows: H (home) or A (away). As an int, home is 1 and away 0.
     */
    enum class SelectedTeam {
        H, A;

        companion object {
            @JvmStatic
            fun intToType(value: Int): SelectedTeam = if (value == 1) H else A

            /** "A" (any case) is the away team; anything else, blank too, is home. */
            @JvmStatic
            fun fromString(value: String?): SelectedTeam = if (value.equals("A", ignoreCase = true)) A else H
        }
    }

    /**
     * A team of the game (a HomeTeam or AwayTeam element): its name and its stats tables.
     */
    class Team(node: Node) : Serializable {
        val name: String = node.getAttributeWithName("Name").ifEmpty { node.getTextForChild("Name") ?: "" }
        val gameStats: ArrayList<PlayerStatSection> = ArrayList(node.getChildrenWithName("Section").map { PlayerStatSection(it) })
    }

    val gameId: String = node.getAttributeWithName("GameID").ifEmpty { node.getTextForChild("GameID") ?: "" }
    val selectedTeam: SelectedTeam = SelectedTeam.fromString(node.getTextForChild("SelectedTeam"))
    val unavailableText: String = node.getTextForChild("UnavailableText") ?: ""
    val homeTeam: Team = Team(node.getChildWithName("HomeTeam"))
    val awayTeam: Team = Team(node.getChildWithName("AwayTeam"))
}
