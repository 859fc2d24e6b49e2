/*
 * Reads one sport of a games feed from an XML Node into serializable fields when the item is
 * constructed. A missing text falls back to an empty string, and a missing medal count falls back
 * to 0.
 */
package com.belravel.nba.mobile.home.recycler.gamesportviewholders

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A GameSport feed item (a sport of a multi-sport games feed): the sport's name and icon, its medal
 * count, its medalists and its stat lines.
 */
class GameSportItem(node: Node) : Serializable, CardData.CardDataProvider {

    class Medalist(node: Node) : Serializable {
        val name: String = node.getTextForChild("Name") ?: ""
        val medal: String = node.getTextForChild("Medal") ?: ""
        val event: String = node.getTextForChild("Event") ?: ""
    }

    /**
     * The ID attribute is preferred over an ID child; if neither is present, the id is empty.
     */
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    /**
     * SportsName is preferred, and Name is the fallback.
     */
    val sportsName: String = node.getTextForChild("SportsName") ?: node.getTextForChild("Name") ?: ""
    val iconUrl: String = node.getTextForChild("IconURL") ?: ""
    val gold: Int = node.getChildWithName("Medals").getIntChildWithName("Gold", 0)
    val silver: Int = node.getChildWithName("Medals").getIntChildWithName("Silver", 0)
    val bronze: Int = node.getChildWithName("Medals").getIntChildWithName("Bronze", 0)
    val medalists: List<Medalist> = node.getChildWithName("Medalists").getChildrenWithName("Medalist").map { Medalist(it) }
    val stats: List<Pair<String, String>> = node.getChildWithName("Stats").getChildrenWithName("Stat").map {
        // A stat's value comes from its Value attribute, else the element's text, else an empty
        // string.
        Pair(it.getAttributeWithName("Name") ?: "", it.getAttributeWithName("Value") ?: it.text ?: "")
    }
    /**
     * Parsed once here and returned by getCardData, which is where the holders read the
     * clickthrough URL from.
     */
    private val cardData = CardData(node.getChildWithName("CardData"))

    override fun getCardData(): CardData = cardData
}
