package com.belravel.nba.mobile.promotions.model.promotion

import com.belravel.common.android.xml.Node
import java.io.Serializable

/**
 * One of the user's entries in a promotion (an Entry element of the picks activity answer): what
 * was entered, its picture and when (an ISO 8601 date).
 */
class PromotionEntry(node: Node) : Serializable {
    val name: String = node.getTextForChild("Name") ?: ""
    val imageUrl: String = node.getTextForChild("ImageURL") ?: ""
    val entryDate: String = node.getTextForChild("EntryDate") ?: ""
}
