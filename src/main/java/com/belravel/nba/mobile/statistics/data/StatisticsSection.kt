package com.belravel.nba.mobile.statistics.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A section of a stats feed (a Section element): its title and the players ranked in it.
 */
class StatisticsSection(node: Node) : Serializable {
    val title: String = node.getAttributeWithName("Title") ?: node.getTextForChild("Title") ?: ""
    val players: ArrayList<StatisticsPlayer> = ArrayList(node.getChildrenWithName("PlayerStats").map { StatisticsPlayer(it) })
}
