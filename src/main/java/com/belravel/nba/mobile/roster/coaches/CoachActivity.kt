package com.belravel.nba.mobile.roster.coaches

import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.rockets.R

/**
 * A coach's page, opened from the coaches card (F42) with the coach in the intent: the card list
 * of the coach's feed (LOADING_PATH_COACH + the coach's id), titled with his name.
 */
class CoachActivity : CardsListActivity() {

    override fun populateViews() {
        val coach = intent.getSerializableExtra(EXTRA_COACH_DATA) as? Coach
        if (coach != null) {
            if (path.isNullOrEmpty()) path = getString(R.string.LOADING_PATH_COACH) + coach.id
            if (mTitle.isNullOrEmpty()) mTitle = coach.name
        }
        super.populateViews()
    }

    companion object {
        const val EXTRA_COACH_DATA = "coach activity extra coach data"
    }
}
