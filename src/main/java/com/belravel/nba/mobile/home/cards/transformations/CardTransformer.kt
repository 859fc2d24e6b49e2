package com.belravel.nba.mobile.home.cards.transformations

import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.transformations.internal.RepetitionGenerator
import com.belravel.nba.mobile.home.cards.transformations.internal.addCardWithData
import com.belravel.nba.mobile.home.cards.transformations.internal.insertInlineAds
import com.belravel.nba.mobile.home.sources.Source

/**
 * Turns a card-list response into the cards the adapters show: each card takes its items from its
 * source, Repetition cards are replaced by blocks of the response's repetition cards, the rest of
 * the repetitions follow the main cards, and legacy inline ads are put between them.
 */
class CardTransformer {

    var header: List<Card> = emptyList()
        private set
    var footer: List<Card> = emptyList()
        private set

    /**
     * One-based position of the card the list scrolls to when the style enables auto scrolling.
     */
    var scrollToIndex: Int = 1
        private set

    /**
     * Set by the list once a header grows too tall to stay sticky.
     */
    var disableSticky: Boolean = false

    fun transform(
        response: CardsListResponse,
        inlineAds: AdsData.InlineAds?,
        useLegacyInlineAds: Boolean
    ): List<Card> {
        val sources: Map<String, Source> = response.sources.filter { it.id != null }.associateBy { it.id!! }

        val cards = mutableListOf<Card>()
        val repetitions = RepetitionGenerator(response.repetitionCards, sources)
        for (card in response.mainCards) {
            if (card.cardType == CardType.Repetition) {
                repetitions.addNextEligibleRepetitionBlock(cards, maxOf(1, card.parameters.cluster))
            } else {
                cards.addCardWithData(sources, card)
            }
        }
        // The remaining repetitions run until their sources or repetition counts are used up.
        while (repetitions.isNotEmpty() && cards.size < MAX_CARDS) {
            repetitions.addNextEligibleRepetitionBlock(cards, MAX_CARDS - cards.size)
        }

        if (useLegacyInlineAds) {
            cards.insertInlineAds(inlineAds)
        }
        cards.forEachIndexed { index, card -> card.carouselPosition = index }

        header = mutableListOf<Card>().also { list -> response.headerCards.forEach { list.addCardWithData(sources, it) } }
        footer = mutableListOf<Card>().also { list -> response.footerCards.forEach { list.addCardWithData(sources, it) } }
        scrollToIndex = 1
        return cards
    }

    private companion object {
        const val MAX_CARDS = 500
    }
}
