/*
 * Defines the HLS haptics metadata key and an ExoPlayer extension that attaches a haptics
 * listener, doing nothing when the context has no default vibrator.
 */
package com.belravel.common.android.ahap.domain

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer

/**
 * Media item metadata key for the HLS haptics URL
 */
const val HAPTICS_ID = "com.apple.hls.haptics.url"

@OptIn(UnstableApi::class)
fun ExoPlayer.addHapticsListener(context: Context) {
    context.getDefaultVibrator()?.let { vibrator ->
        addListener(ExoplayerHapticsListener(this, vibrator))
    }
}
