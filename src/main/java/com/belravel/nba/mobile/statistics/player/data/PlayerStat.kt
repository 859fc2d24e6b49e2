package com.belravel.nba.mobile.statistics.player.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * One stat of a player: its short and long label and its value.
 */
class PlayerStat(node: Node) : Serializable {
    val name: String = node.getAttributeWithName("Name") ?: node.getTextForChild("Name") ?: ""
    val abbreviation: String = node.getAttributeWithName("Abbreviation") ?: name
    val value: String = node.getAttributeWithName("Value") ?: node.text ?: ""
}
