package com.belravel.nba.mobile.roster.coaches

import com.belravel.common.android.model.CardData
import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A coach of the staff feed (a Coach element): name, title, picture, whether he is the head coach
 * (emphasis), his biography lines, and where a tap on him leads.
 */
class Coach(node: Node) : Serializable {
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val name: String = node.getTextForChild("Name") ?: ""
    val title: String = node.getTextForChild("Title") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
    val emphasis: Boolean = node.getBooleanChildWithName("Emphasis")
    val biography: String = node.getTextForChild("Biography") ?: ""
    /** Label / value lines of the coach's details (born, seasons, record ...). */
    val details: List<Pair<String, String>> = node.getChildWithName("Details").getChildrenWithName("Detail").map {
        Pair(it.getAttributeWithName("Label") ?: "", it.text ?: "")
    }
    val cardData: CardData = CardData(node.getChildWithName("CardData"))
}
