package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.util.tablet.StatsGroup
import com.belravel.common.android.xml.Node

/**
 * A table of players' stats (a Section element: starters, bench ...): its heading, its heading
 * rows (its Group elements, holding the column names) and one row of stats per player.
 */
class PlayerStatSection(node: Node) : ArrayList<StatsGroup>() {

    /**
     * A player's line in the table (a Player element): who he is, his stat rows (Stats/Group, in
     * the columns of the section's heading rows) and where a tap on him leads.
     */
    class Season(node: Node) : ArrayList<StatsGroup>(), CardData.CardDataProvider {
        val id: String = node.getAttributeWithName("ID").ifEmpty { node.getTextForChild("ID") ?: "" }
        val name: String = node.getTextForChild("Name") ?: ""
        val number: String = node.getTextForChild("Number") ?: ""
        val position: String = node.getTextForChild("Position") ?: ""
        val positionLong: String? = node.getTextForChild("PositionLong")
        private val cardData: CardData = CardData(node.getChildWithName("CardData"))

        init {
            node.getChildWithName("Stats").getChildrenWithName("Group").forEach { add(StatsGroup(it)) }
        }

        override fun getCardData(): CardData = cardData
    }

    val heading: String = node.getAttributeWithName("Heading").ifEmpty { node.getTextForChild("Heading") ?: "" }
    val seasons: ArrayList<Season> = ArrayList(node.getChildrenWithName("Player").map { Season(it) })

    init {
        node.getChildrenWithName("Group").forEach { add(StatsGroup(it)) }
    }
}
