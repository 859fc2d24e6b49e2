/*
 * Helpers that fill cards with source data and splice inline ad cards into a card list.
 * addCardWithData uses needsDataFromSource to decide whether to pull items and numItemsToExtract
 * to size the pull. It appends the card only when it gets data or needs none. insertInlineAds
 * rebuilds the list in place, with an ad at a starting index and then one at a fixed frequency.
 */
package com.belravel.nba.mobile.home.cards.transformations.internal

import android.util.Log
import com.belravel.common.android.ads.AdsData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.Parameters
import com.belravel.nba.mobile.home.sources.Source

private const val TAG = "CardsExtensions"

/**
 * Returns false without adding the card when its sourceID is missing from sources, or when a
 * positive count yields no items; data and the style override are still set on the card first.
 */
internal fun MutableList<Card>.addCardWithData(
    sources: Map<String, Source>,
    card: Card,
): Boolean {
    if (card.needsDataFromSource()) {
        val source = sources[card.parameters.sourceID] ?: return false
        val numItemsToExtract = numItemsToExtract(
            card.cardType,
            card.parameters,
            card.resolvedPreset
        )

        val data = source.extractItems(numItemsToExtract)
        card.data = data
        card.updateStyleOverride()

        if (numItemsToExtract > 0 && data.isEmpty()) {
            return false
        }
    }

    add(card)
    return true
}

/**
 * With starting_index 2, frequency 3 and six cards, the result is C0 C1 Ad C2 C3 C4 Ad C5, and ads
 * cycle through iAds.ads by modulo.
 */
internal fun MutableList<Card>.insertInlineAds(iAds: AdsData.InlineAds?): MutableList<Card> {
    Log.d(TAG, "Will insert inline ads")
    if (isEmpty() || iAds == null || iAds.isEmpty() || iAds.frequency <= 0)
        return this

    val list: MutableList<Card> = mutableListOf()
    var cardIndex = 0
    var adIndex = 0

    // insert the start cards
    if (iAds.starting_index < size) {
        for (i in 1..iAds.starting_index)
            list.add(this[cardIndex++])

        list.add(Card(iAds.ads[adIndex++ % iAds.ads.size], true))
        Log.d(TAG, "Inserted inline ad at position ${list.lastIndex}")
    }

    // insert the rest of the cards
    var next = 0
    while (cardIndex != size) {
        // next counts the cards added since the last ad, and an ad is placed before the following
        // card, so no ad ever ends the list.
        if (next != 0 && next % iAds.frequency == 0) {
            list.add(Card(iAds.ads[adIndex++ % iAds.ads.size], true))
            Log.d(TAG, "Inserted inline ad at position ${list.lastIndex}")
            next = 0
        }
        list.add(this[cardIndex++])
        next++
    }

    clear()
    addAll(list)
    return this
}

/**
 * All four conditions must hold; a card with a path, a blank preset or Views content is added
 * without extracting items.
 */
internal fun Card.needsDataFromSource(): Boolean =
    parameters.sourceID.isNotBlank() &&
            parameters.path.isBlank() &&
            resolvedPreset.isNotBlank() &&
            contentType != ContentType.Views

internal fun numItemsToExtract(
    cardType: CardType,
    parameters: Parameters,
    preset: String,
): Int =
    when (cardType) {
        CardType.Carousel -> parameters.carouselMaxLength
        CardType.Pager -> parameters.carouselMaxLength
        CardType.TimedPager -> parameters.carouselMaxLength
        CardType.Stack -> parameters.carouselMaxLength
        CardType.Grid -> parameters.carouselMaxLength
        // Single cards size by preset, and unlisted presets take one item; card types not listed
        // get 0, so empty data never rejects them.
        CardType.Single -> when (preset) {
            "A11" -> parameters.carouselMaxLength
            "A14" -> 2
            "B11" -> 6
            "E29" -> 100
            else -> 1
        }
        else -> 0
    }
