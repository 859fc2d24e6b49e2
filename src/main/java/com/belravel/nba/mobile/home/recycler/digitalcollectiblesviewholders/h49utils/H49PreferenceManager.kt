package com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.h49utils

import android.content.Context

/**
 * Whether the digital collectible (H49) cards play their media by themselves; the user turns it
 * on and off from a collectible's options and the choice is kept on the device. On by default.
 */
object H49PreferenceManager {
    private const val PREFERENCES = "H49 Preferences"
    private const val KEY_AUTO_PLAY = "H49 auto play"

    fun getAutoPlay(context: Context?): Boolean =
        context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.getBoolean(KEY_AUTO_PLAY, true) ?: true

    fun setAutoPlay(context: Context?, enabled: Boolean) {
        context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.edit()?.putBoolean(KEY_AUTO_PLAY, enabled)?.apply()
    }
}
