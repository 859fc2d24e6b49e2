package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * An event of a game (a GameEvent of GameEvents): its type, time and description.
 */
class GameEvent(node: Node) : Serializable {
    val type: String? = node.getAttributeWithName("Type")
    val time: String? = node.getAttributeWithName("Time")
    val description: String? = node.getAttributeWithName("Description")
}
