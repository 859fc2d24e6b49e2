package com.belravel.nba.mobile.statistics.player

import android.content.Context
import android.content.Intent
import com.belravel.common.android.activity.YinzActivity
import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.rockets.R

/**
 * A player's page: the card list of the player's feed (LOADING_PATH_PLAYER + the player's id),
 * opened from a roster, leaders or box score card.
 */
class PlayerActivity : CardsListActivity() {

    companion object {
        @JvmStatic
        fun getIntent(context: Context, playerId: String?): Intent {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra(YinzActivity.EXTRA_PATH, context.getString(R.string.LOADING_PATH_PLAYER) + (playerId ?: ""))
            intent.putExtra(YinzActivity.EXTRA_ID, playerId)
            return intent
        }
    }
}
