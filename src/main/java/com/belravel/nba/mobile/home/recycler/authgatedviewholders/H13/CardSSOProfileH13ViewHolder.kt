package com.belravel.nba.mobile.home.recycler.authgatedviewholders.H13

import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH15ViewHolder
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH13Binding
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH15Binding

/**
 * The H13 profile card: the H15 profile (photo, name, buttons, linked accounts) on its own layout,
 * which holds every view H15 looks up.
 */
class CardSSOProfileH13ViewHolder(
    binding: CardSsoProfileH13Binding,
    loader: RecyclerViewDataLoader?,
    provider: MiscDataProvider?,
    viewHolderCache: ViewHolderCacheProvider?,
    popup: RedesignCardsListPopup?
) : CardSSOProfileH15ViewHolder(CardSsoProfileH15Binding.bind(binding.root), loader, provider, viewHolderCache, popup)
