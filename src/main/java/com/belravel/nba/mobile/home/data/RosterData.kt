/*
 * Builds a roster from an XML node. Each Group child adds its position filter labels and one
 * StatisticsPlayer per PlayerStats child, and both lists grow across groups in document order.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer

class RosterData(node: Node) {
    val players = ArrayList<StatisticsPlayer>()
    val filters = ArrayList<String>()
    init {
        // Any parse error is logged and ends reading, so both lists keep only what was added
        // before it.
        try {
            for (groupNode in node.getChildrenWithName("Group")) {
                if (groupNode.hasChildWithName("PositionFilters")) {
                    groupNode.getChildWithName("PositionFilters")
                        .getChildrenWithName("Position").forEach {
                            filters.add(it.text)
                        }
                }
                groupNode.getChildrenWithName("PlayerStats").forEach {
                    players.add(StatisticsPlayer(it))
                }
            }
        } catch (e: Exception) {
            DLog.e("Error reading roster data", e)
        }
    }
}
