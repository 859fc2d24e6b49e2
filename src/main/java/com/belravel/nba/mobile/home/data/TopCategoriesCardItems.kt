/*
 * Collects top-category entries from the Card children of a Cards node. Each card is parsed, and
 * only a MenuSection card with MenuItem content whose first view is a MenuItem adds one
 * TopCategoriesCardItem, in card order.
 */
package com.belravel.nba.mobile.home.data

import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.View

class TopCategoriesCardItems(node: Node) {
    val categories = ArrayList<TopCategoriesCardItem>()

    init {
        try {
            // A missing Cards child makes the !! throw, which is caught and logged, leaving
            // categories empty; a failure partway keeps the entries already added.
            node
                .getChildWithName("Cards")!!
                .getChildrenWithName("Card")
                .forEach { cardNode ->
                    val card = Card(cardNode)
                    if (card.cardType == CardType.MenuSection && card.contentType == ContentType.MenuItem){
                        if (card.views.isNotEmpty() && card.views[0].type == View.ViewType.MenuItem){
                            val item = card.views[0]
                            if (item != null) {
                                // Joins analyticsId and title with no separator, so "12" and
                                // "Scores" give "12Scores".
                                val id = "${item.analyticsId}${item.title}"
                                categories.add(TopCategoriesCardItem(id, item.title, item.imageUrl, item.URL))
                            }
                        }
                    }
                }
        } catch (e: Exception){
            DLog.e("Error reading menu items for top 5 card", e)
        }
    }
}
