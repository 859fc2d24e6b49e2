package com.belravel.nba.mobile.injury

import com.belravel.common.android.xml.Node

/**
 * An injury report feed: its week label and one InjuryTeam per Team element, in feed order.
 *
 * <Injuries Week="..."><Team Name="..."><Row><Cell>PLAYER</Cell><Cell>STATUS</Cell>..</Row>
 * <Row><Cell>J. Doe</Cell><Cell>Out</Cell>..</Row>..</Team>..</Injuries>
 */
class InjuryData(root: Node?) : ArrayList<InjuryTeam>() {
    var week: String = ""

    init {
        if (root != null) {
            week = root.getAttributeWithName("Week")
            val parent = if (root.hasChildWithName("Teams")) root.getChildWithName("Teams") else root
            parent.getChildrenWithName("Team").forEach { add(InjuryTeam(it)) }
        }
    }
}

/**
 * One team of the report. The feed lists rows (the first is the header row); columnData holds the
 * same cells by column: each column's header first, then that column's value for every row.
 */
class InjuryTeam(node: Node) {
    val name: String = node.getAttributeWithName("Name")
    val columnData: List<List<String>>

    init {
        val rows = node.getChildrenWithName("Row").map { row -> row.getChildrenWithName("Cell").map { it.text ?: "" } }
        val width = rows.maxOfOrNull { it.size } ?: 0
        columnData = (0 until width).map { column -> rows.map { it.getOrElse(column) { "" } } }
    }
}
