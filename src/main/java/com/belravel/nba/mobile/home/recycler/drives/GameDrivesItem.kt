package com.belravel.nba.mobile.home.recycler.drives

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A GameDrives feed item: a game's drives, each with the team that had the ball, how it ended, and
 * its plays, yards and time of possession.
 */
class GameDrivesItem(node: Node) : Serializable {

    class Drive(node: Node) : Serializable {
        val team: String = node.getTextForChild("Team") ?: ""
        val result: String = node.getTextForChild("Result") ?: ""
        val plays: Int = node.getIntChildWithName("Plays", 0)
        val yards: Int = node.getIntChildWithName("Yards", 0)
        val duration: String = node.getTextForChild("Duration") ?: ""
    }

    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val title: String = node.getTextForChild("Title") ?: ""
    val drives: List<Drive> = node.getChildrenWithName("Drive").map { Drive(it) }
}
