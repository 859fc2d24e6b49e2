/*
 * Parses a response Node into a Style, four card lists (main, repetition, footer and header), a
 * source list and optional dynamic title bar data, all filled once during construction. Cards and
 * sources whose type or content type resolves to Unknown are dropped. The card lists share
 * addCardsTo, which also gives a default sourceID to cards that need source data but name neither
 * a path nor a source.
 */
package com.belravel.nba.mobile.home.cards

import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.xml.Node
import com.belravel.nba.mobile.home.sources.Source

class CardsListResponse(
    val response: Node
) {

    val style: Style
    val mainCards : MutableList<Card> = mutableListOf()
    val repetitionCards : MutableList<Card> = mutableListOf()
    val footerCards : MutableList<Card> = mutableListOf()
    val headerCards : MutableList<Card> = mutableListOf()
    val sources : MutableList<Source> = mutableListOf()
    var dynamicTitleBarData: DynamicTitleBarData? = null

    init {

        // Style
        style = Style(response.getChildWithName("Style"))

        // Cards
        addCardsTo(mainCards, response.getChildWithName("Cards").getChildrenWithName("Card"))

        // Repetitions
        addCardsTo(repetitionCards, response.getChildWithName("Repetitions").getChildrenWithName("Card"))

        // FooterCards
        addCardsTo(footerCards, response.getChildWithName("FooterCards").getChildrenWithName("Card"))

        // HeaderCards
        addCardsTo(headerCards, response.getChildWithName("HeaderCards").getChildrenWithName("Card"))

        // Sources
        for (sourceNode in response.getChildWithName("Sources").getChildrenWithName("Source")) {
            val source = Source(sourceNode)
            // Sources with an Unknown content type are skipped, so sources holds only recognised
            // ones.
            if (source.contentType != ContentType.Unknown) {
                sources.add(source)
            }
        }

        // DynamicTitleBarData
        val style = response.getChildWithName("Style")
        // Title bar data is built only when at least one of the three location-type children
        // exists; otherwise it stays null.
        if (style.hasChildWithName("TitleBarLeftLocationType") ||
            style.hasChildWithName("TitleBarMidLocationType") ||
            style.hasChildWithName("TitleBarRightLocationType")
        ) {
            dynamicTitleBarData = DynamicTitleBarData(style)
        }
    }

    private fun addCardsTo(destination: MutableList<Card>, source: List<Node>) {
        for (cardNode in source) {
            val card = Card(cardNode)
            if (card.cardType != CardType.Unknown && card.contentType != ContentType.Unknown) {
                // requiresDataFromSource runs first and may clear sourceID as a side effect, so a
                // Countdown card given sourceID "x" ends with an empty sourceID and is not
                // defaulted.
                if (requiresDataFromSource(card) && card.parameters.path.isEmpty() && card.parameters.sourceID.isEmpty()) {
                    // If the card has no sourceID or path and it requires data from a source we
                    // assume that the implicit/default source passed as a start param will be used.
                    card.parameters.sourceID = Source.keyForContentType(card.contentType)
                }

                destination.add(card)
            }
        }
    }

    /**
     * Returns false for content types that render without a source, blanking their sourceID; every
     * other content type returns true.
     */
    private fun requiresDataFromSource(card: Card): Boolean {
        return when (card.contentType) {

            // Basic cards that don't require sources
            ContentType.Countdown,
            ContentType.AutoRefreshToggle,
            ContentType.ArticleTextPicker,
            ContentType.AppVersion,
            ContentType.HTML -> { card.parameters.sourceID = ""; false }

            ContentType.LoyaltyVoucher -> { card.parameters.sourceID = ""; false }

            // Wallet returns false but, unlike the other basic types, keeps whatever sourceID it
            // was given.
            ContentType.Wallet -> false

            ContentType.UserInput -> { card.parameters.sourceID = ""; false }

            ContentType.Storyteller -> { card.parameters.sourceID = ""; false }

            else ->  true
        }
    }
}
