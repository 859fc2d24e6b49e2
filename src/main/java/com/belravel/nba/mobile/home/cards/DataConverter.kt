package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.digitalcollectibles.model.DigitalCollectiblesResponse
import com.belravel.nba.mobile.promotions.model.promotion.PromotionList

/**
 * Turns what a source answers into the rows a card draws: the items of an XML feed, built into
 * the model of the card's content type, or a parsed response flattened into its list of items.
 */
class DataConverter {

    /**
     * The item elements of a feed answer (the root's children), each built into the model its
     * content type draws; a type without a model keeps the item's Node. An item that fails to
     * build is left out.
     */
    fun convert(response: Node, contentType: ContentType): List<Any> {
        val items = ArrayList<Any>()
        for (itemNode in response.allChildren) {
            try {
                items.add(
                    when (contentType) {
                        ContentType.Media,
                        ContentType.SavedMedia,
                        ContentType.Highlights,
                        ContentType.LiveCameras -> MediaItem(itemNode)
                        ContentType.Ad -> AdsData.Ad(itemNode)
                        else -> itemNode
                    }
                )
            } catch (e: Exception) {
                // a malformed item is skipped, the others still show
            }
        }
        return items
    }

    /**
     * A list response gives its items, an offers or collectibles answer its offers or tickets; any
     * other response is the card's one item.
     */
    fun flattenResponse(response: Any, contentType: ContentType): List<Any> {
        return when (response) {
            is List<*> -> response.filterNotNull()
            is PromotionList -> response.promotions
            is DigitalCollectiblesResponse -> response.tickets
            else -> listOf(response)
        }
    }
}
