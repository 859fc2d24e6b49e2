/*
 * Reads one cheerleader from an XML node into serializable fields, using empty strings for missing
 * elements, and keeps the node's CardData for the card's link.
 */
package com.belravel.nba.mobile.home.recycler.cheerleaderviewholders

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A cheerleader of the Cheerleaders / CheerleaderDetail feeds: name, picture, hometown, and her
 * question/answer details.
 */
class CheerleaderItem(node: Node) : Serializable, CardData.CardDataProvider {
    /**
     * The ID attribute wins over an ID child element.
     */
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val name: String = node.getTextForChild("Name") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
    val hometown: String = node.getTextForChild("Hometown") ?: ""
    /**
     * Each Detail becomes a pair of its Label attribute and its text. For example, <Detail
     * Label="Favorite color">Blue</Detail> gives ("Favorite color", "Blue").
     */
    val details: List<Pair<String, String>> = node.getChildWithName("Details").getChildrenWithName("Detail").map {
        Pair(it.getAttributeWithName("Label") ?: "", it.text ?: "")
    }
    private val cardData = CardData(node.getChildWithName("CardData"))

    override fun getCardData(): CardData = cardData
}
