package com.belravel.nba.mobile.home.recycler.countdownviewholders

import com.belravel.common.android.model.CardData
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.xml.Node
import java.io.Serializable
import java.util.Date

/**
 * A Countdown feed item: the moment counted down to (an ISO-8601 Date, or EpochDate in seconds),
 * its title and the sponsor shown under the clock.
 */
class CountdownItem(node: Node) : Serializable, CardData.CardDataProvider {
    val id: String = node.getTextForChild("ID") ?: ""
    val title: String = node.getTextForChild("Title") ?: ""
    val sponsorImageUrl: String = node.getTextForChild("SponsorImageURL") ?: ""
    val sponsorLabel: String = node.getTextForChild("SponsorText") ?: ""
    val date: Date? = parseDate(node)
    private val cardData = CardData(node.getChildWithName("CardData"))

    override fun getCardData(): CardData = cardData

    private fun parseDate(node: Node): Date? {
        val epoch = node.getLongChildWithName("EpochDate", 0L)
        if (epoch > 0) return Date(epoch * 1000)
        val iso = node.getTextForChild("Date")
        if (iso.isNullOrEmpty()) return null
        return try {
            DateFormatter.parseIso8601(iso)
        } catch (e: Exception) {
            null
        }
    }
}
