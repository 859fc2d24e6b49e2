package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.content.Intent
import com.belravel.common.android.radio.RadioService

/**
 * The player docked under the screens, which plays through RadioService. Inline playback in a
 * card puts it aside (suspendDockedPlayer) or stops it (stopDockedPlayer), so two players never
 * sound together.
 */
object DockedMediaPlayer {

    /** True from suspendDockedPlayer until the docked player is stopped. */
    var isSuspended = false
        private set

    fun suspendDockedPlayer() {
        isSuspended = true
    }

    fun stopDockedPlayer(context: Context) {
        isSuspended = false
        if (RadioService.isRunning(context)) {
            context.stopService(Intent(context, RadioService::class.java))
        }
    }
}
