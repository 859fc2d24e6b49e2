package com.belravel.nba.mobile.accounts

import com.belravel.nba.mobile.home.CardsListActivity

/**
 * The info gate a feature sends a signed-in user through ("info gate id"): the gate's card list,
 * whose sign-in form cards ask for the profile fields the feature needs. The feature's link and id
 * travel with it in the "auth info gate feature ..." extras.
 */
class InfoGateActivity : CardsListActivity() {

    override fun populateViews() {
        if (path.isNullOrEmpty()) {
            path = "/InfoGate/" + (intent.getStringExtra("info gate id") ?: "")
        }
        super.populateViews()
    }
}
