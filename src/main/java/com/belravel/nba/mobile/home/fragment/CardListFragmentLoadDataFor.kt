/*
 * Fetches items for a ShadowCard from the network using its path and content type, trims them to
 * the configured count, and passes them to the card list adapter.
 */
package com.belravel.nba.mobile.home.fragment

import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.SourceLoader
import com.belravel.nba.mobile.home.cards.transformations.internal.numItemsToExtract
import com.belravel.nba.mobile.home.recycler.PresetItemViewResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CardListFragment.loadDataForShadowCard(shadowCard: ShadowCard, atIndex: Int) {
    val isCustomCarousel = PresetItemViewResolver.isCustomCarousel(shadowCard.contentType)
    val response = SourceLoader(DataConverter()) .fetchDataFromNetwork(shadowCard.parameters.path, shadowCard.contentType)
    // Custom carousels keep every item; other cards are trimmed to their configured count
    val items = if(!isCustomCarousel) {
        response.take(numItemsToExtract(shadowCard.cardType, shadowCard.parameters, shadowCard.resolvedPreset))
    } else { response }
    // An empty result skips the update, so the card at atIndex keeps its current data; the adapter
    // call runs on Dispatchers.Main, the Android UI thread.
    if (items.isNotEmpty()) { withContext(Dispatchers.Main) { cardsAdapter.updateDataForCardAtIndex(items, atIndex) }
    }
}
