package com.belravel.nba.mobile.accounts.events

/**
 * Asks the card list to scroll to a position, or to the card with the given internal name.
 */
class ForceScrollListToPositionEvent(
    val listPosition: Int = 0,
    val internalNameQuery: String? = null
)
