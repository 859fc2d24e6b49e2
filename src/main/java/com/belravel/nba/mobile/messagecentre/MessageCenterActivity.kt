package com.belravel.nba.mobile.messagecentre

import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.rockets.R

/**
 * The message center: the card list of the message center's path, whose Messages source lists the
 * pushes this device received (MessageCache), newest first. Opened from its link and when a push
 * that Rover shows is tapped.
 */
class MessageCenterActivity : CardsListActivity() {

    override fun populateViews() {
        if (path.isNullOrEmpty()) path = getString(R.string.message_center_path)
        if (mTitle.isNullOrEmpty()) mTitle = getString(R.string.message_center_title)
        super.populateViews()
    }
}
