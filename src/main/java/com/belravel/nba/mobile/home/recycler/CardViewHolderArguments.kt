/*
 * Bundles into one immutable value the parent ViewGroup, the card type and five nullable
 * collaborators: loader, popup, cache provider, data provider and action provider.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.ViewGroup
import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup

data class CardViewHolderArguments(val parent: ViewGroup, val loader: RecyclerViewDataLoader?, val popup: RedesignCardsListPopup?, val cacheProvider: ViewHolderCacheProvider?, val dataProvider: MiscDataProvider?, val actionProvider: CardsActionProvider?, val cardType: CardType)
