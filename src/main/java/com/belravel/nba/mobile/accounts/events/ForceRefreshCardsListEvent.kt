package com.belravel.nba.mobile.accounts.events

/**
 * Posted on the bus when account data the cards show has changed; card lists reload their feed.
 */
class ForceRefreshCardsListEvent
