package com.belravel.nba.mobile.standings

import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.rockets.R

/**
 * The full standings, opened from a standings card (F14, F14H) that names no link of its own:
 * the card list of the standings feed (LOADING_PATH_STANDINGS) unless the intent gives a path.
 */
class StandingsFilterActivity : CardsListActivity() {

    override fun populateViews() {
        if (path.isNullOrEmpty()) path = getString(R.string.LOADING_PATH_STANDINGS)
        super.populateViews()
    }
}
