package com.belravel.nba.mobile.home.recycler.statsviewholders

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * An injury of the Injuries / PlayerInjuries / TeamInjuries feeds: the player, his team and
 * position, the injury, his status and when it was reported.
 */
class InjuryItem(node: Node) : Serializable, CardData.CardDataProvider {
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val playerName: String = node.getTextForChild("PlayerName") ?: ""
    val position: String = node.getTextForChild("Position") ?: ""
    val team: String = node.getTextForChild("Team") ?: ""
    val injury: String = node.getTextForChild("Injury") ?: ""
    val status: String = node.getTextForChild("Status") ?: ""
    val date: String = node.getTextForChild("Date") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
    private val cardData = CardData(node.getChildWithName("CardData"))

    override fun getCardData(): CardData = cardData
}
