package com.belravel.nba.mobile.statistics.team.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A TeamStats feed item (a Team element): the team's stats (overview, highlight and grouped), its
 * stat leaders with their heading, and its division standings.
 */
class TeamData(node: Node) : Serializable {

    /**
     * One team stat: name and value, how the team ranks in the league as a fraction (1 is first),
     * and a short detail such as "3rd".
     */
    class Stat(node: Node) : Serializable {
        val name: String? = node.getAttributeWithName("Name") ?: node.getTextForChild("Name")
        val value: String? = node.getAttributeWithName("Value") ?: node.getTextForChild("Value")
        val rankPercentage: String = node.getAttributeWithName("RankPercentage") ?: node.getTextForChild("RankPercentage") ?: "0"
        val shortDetail: String = node.getAttributeWithName("ShortDetail") ?: node.getTextForChild("ShortDetail") ?: ""
    }

    /**
     * A stat leader of the team: the player, his stat line and picture, and where a tap leads.
     */
    class Leader(node: Node) : Serializable {
        val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
        val name: String = node.getTextForChild("Name") ?: ""
        val statLineText: String = node.getTextForChild("StatLine") ?: ""
        val imageUrl: String? = node.getTextForChild("ImageURL")
        val cardData: CardData = CardData(node.getChildWithName("CardData"))
    }

    /**
     * A team of the division standings.
     */
    class DivisionTeam(node: Node) : Serializable {
        val triCode: String = node.getTextForChild("TriCode") ?: ""
        val city: String? = node.getTextForChild("City")
        val mascot: String = node.getTextForChild("Mascot") ?: ""
        val divRecord: String? = node.getTextForChild("DivRecord")
        val confRecord: String = node.getTextForChild("ConfRecord") ?: ""
        val leagueRecord: String = node.getTextForChild("LeagueRecord") ?: ""
        val gpStat: String = node.getTextForChild("GP") ?: ""
        val pctStat: String = node.getTextForChild("PCT") ?: ""
        val ptsStat: String = node.getTextForChild("PTS") ?: ""
    }

    class Division(node: Node) : Serializable {
        val name: String = node.getAttributeWithName("Name") ?: ""
        val teams: List<DivisionTeam> = node.getChildrenWithName("Team").map { DivisionTeam(it) }
    }

    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val name: String = node.getTextForChild("Name") ?: ""
    val overviewStats: ArrayList<Stat> = ArrayList(node.getChildWithName("OverviewStats").getChildrenWithName("Stat").map { Stat(it) })
    val highlightOverviewStats: ArrayList<Stat> = ArrayList(node.getChildWithName("HighlightOverviewStats").getChildrenWithName("Stat").map { Stat(it) })
    val stats: ArrayList<List<Stat>> = ArrayList(node.getChildWithName("Stats").getChildrenWithName("Group").map { group -> group.getChildrenWithName("Stat").map { Stat(it) } })
    val leaderHeading: String = node.getTextForChild("LeaderHeading") ?: ""
    val teamLeaders: ArrayList<Leader> = ArrayList(node.getChildWithName("Leaders").getChildrenWithName("Leader").map { Leader(it) })
    val division: Division = Division(node.getChildWithName("Division"))
    val cardData: CardData = CardData(node.getChildWithName("CardData"))
}
