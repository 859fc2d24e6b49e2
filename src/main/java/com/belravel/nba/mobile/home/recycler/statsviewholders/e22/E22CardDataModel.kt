package com.belravel.nba.mobile.home.recycler.statsviewholders.e22

import com.belravel.nba.mobile.statistics.data.StatisticsSection

/**
 * What the E22 card draws: the league ranking (a stats section) of its card, none before bind.
 */
data class E22CardDataModel(val boxScoreStat: StatisticsSection? = null)
