package com.belravel.loyalty.auctions

import com.belravel.loyalty.model.rewards.Reward

/** Taps on auction tiles. */
interface AuctionItemListener {
    fun onAuctionItemClick(auction: Reward)
}
