package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import java.io.Serializable

/**
 * A PlayerStats / StatsPlayer feed item: the player's card, his stat groups (season, career, last
 * game ...), his social buttons and where a tap on him leads.
 */
class PlayerData(node: Node) : Serializable {

    /**
     * A titled group of stats.
     */
    class StatGroup(node: Node) : Serializable {
        val title: String = node.getAttributeWithName("Title") ?: node.getTextForChild("Title") ?: ""
        val stats: List<PlayerStat> = node.getChildrenWithName("Stat").map { PlayerStat(it) }
    }

    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val player_card: PlayerCard = PlayerCard(node.getChildWithName("PlayerCard"))
    val statGroups: List<StatGroup> = node.getChildWithName("Stats").getChildrenWithName("Group").map { StatGroup(it) }
    val socialButtons: ArrayList<BoxScoreData.HeadlineButton> = ArrayList(
        node.getChildWithName("SocialButtons").getChildrenWithName("Button").map { BoxScoreData.HeadlineButton(it) })
    val cardData: CardData = CardData(node.getChildWithName("CardData"))
}
