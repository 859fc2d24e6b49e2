package com.belravel.nba.mobile.home.data

import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.scores.data.Game
import java.io.Serializable

/**
 * The score bar of a feed (a ScoreBar element): the games it shows, one Game element each.
 */
class ScoreBar(node: Node) : Serializable {
    val games: ArrayList<Game> = ArrayList(node.getChildrenWithName("Game").map { Game(it) })
}
