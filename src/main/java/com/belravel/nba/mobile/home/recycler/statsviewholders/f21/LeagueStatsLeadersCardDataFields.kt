package com.belravel.nba.mobile.home.recycler.statsviewholders.f21

/**
 * How a league stats leaders card draws: without emphasis the first leader gets a regular row,
 * limit counts the rows in all, showLogos shows the team logos, and the expanded header is used
 * for every card type but Single.
 */
data class LeagueStatsLeadersCardDataFields(
    val emphasisDisabled: Boolean,
    val limit: Int,
    val showLogos: Boolean,
    val useExpandedView: Boolean = false
)
