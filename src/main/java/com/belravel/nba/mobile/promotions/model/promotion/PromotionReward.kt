package com.belravel.nba.mobile.promotions.model.promotion

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * A reward of a promotion the user can claim (a Reward element of the promotions server's
 * answer): its id, the promotion it belongs to, its name and its picture.
 */
class PromotionReward(node: Node) : Serializable {
    val id: String = node.getAttributeWithName("ID") ?: node.getTextForChild("ID") ?: ""
    val promotionUuid: String = node.getTextForChild("PromotionUUID") ?: ""
    val name: String = node.getTextForChild("Name") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
}
