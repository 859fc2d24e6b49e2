package com.belravel.nba.mobile.statistics.data

import com.belravel.common.android.model.CardData
import com.belravel.common.android.util.tablet.StatsGroup
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A player of a roster or a stats feed (a PlayerStats element): who he is, his number, position
 * and body, his team and whether he is of the app's own team (client), his stat rows (Stats/Group;
 * player[0][0] is his first stat) and where a tap on him leads.
 */
class StatisticsPlayer(node: Node) : Serializable {
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val firstName: String = text(node, "FirstName")
    val lastName: String = text(node, "LastName")
    val name: String = text(node, "Name").ifEmpty { "$firstName $lastName".trim() }
    val fullName: String = text(node, "FullName").ifEmpty { name }
    val number: String = text(node, "Number")
    val position: String = text(node, "Position")
    val height: String = text(node, "Height")
    val weight: String = text(node, "Weight")
    val college: String = text(node, "College")
    val heading: String = text(node, "Heading")
    val imageUrl: String = text(node, "ImageURL")
    val teamLogoId: String = text(node, "TeamID")
    val isClient: Boolean = node.getBooleanChildWithName("IsClient")
    val cardData: CardData = CardData(node.getChildWithName("CardData"))
    private val statsGroups: List<StatsGroup> = node.getChildWithName("Stats").getChildrenWithName("Group").map { StatsGroup(it) }

    operator fun get(index: Int): StatsGroup = statsGroups[index]

    private fun text(node: Node, name: String): String = node.getTextForChild(name) ?: ""
}
